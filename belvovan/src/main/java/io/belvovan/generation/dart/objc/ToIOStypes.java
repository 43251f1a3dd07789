/*
 * Maps Java-style type names to Objective-C type spellings, and any unknown name falls back to id.
 */
package io.belvovan.generation.dart.objc;

public enum ToIOStypes {
    String("NSString*"),Void("void"),Boolean("BOOL"),Integer("int"),Long("long"),Float("float"),Double("double");
    private String iosType;
    ToIOStypes(String iostype){
        this.iosType=iostype;
    }

    public String getIosType() {
        return iosType;
    }

    /**
     * valueOf matches constant names exactly, so fromName("Integer") gives int while
     * fromName("integer") gives id.
     */
    public static String fromName(String name){
        try{
            return ToIOStypes.valueOf(name).getIosType();
        }catch (IllegalArgumentException e){
            return "id";
        }
    }
}
