/*
 * Base for Velocity-based generators. Each instance owns a template engine that loads from the
 * classpath. Subclasses render templates into the generated map under a suffix key, and
 * filesContent turns each suffix into an output file through getOutputFile. Template lookup and
 * file naming are left to the subclass.
 */
package io.belvovan.generation.dart.adapter.velocity;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

public abstract class VelocityGenerator {
    private final VelocityEngine engine;
    /**
     * Keys are suffixes passed to getOutputFile; storing a second entry under the same key
     * replaces the first.
     */
    protected Map<String,String> generated;

    protected final String dartName;

    public VelocityGenerator(String dartName){
        this.dartName = dartName;
        engine = new VelocityEngine();
        engine.setProperty("resource.loader", "classpath");
        engine.setProperty("classpath.resource.loader.class", ClasspathResourceLoader.class.getName());
        // The properties must be set before init, since the engine reads its configuration when it
        // is initialized.
        engine.init();
        generated = new HashMap<>();
    }

    protected VelocityContext minimalContext(){
        VelocityContext context = new VelocityContext();
        // Exposes the static helpers of VelocityUtils to templates as $Utils.
        context.put("Utils", VelocityUtils.class);
        return context;
    }

    protected String fillTemplate(Template t, VelocityContext context) {
        StringWriter writer = new StringWriter();
        t.merge(context, writer);
        return writer.toString();
    }

    protected Template loadTemplate(String name) throws IOException{
        return engine.getTemplate(getTemplatePath(name));
    }

    protected abstract String getTemplatePath(String name);
    protected abstract File getOutputFile(File parent, String suffix);

    public Map<File,String> filesContent(File parentDir){
        Map<File,String> res = new HashMap<>();
        for(String suffix: generated.keySet()){
            res.put(getOutputFile(parentDir, suffix), generated.get(suffix));
        }
        return res;
    }
}
