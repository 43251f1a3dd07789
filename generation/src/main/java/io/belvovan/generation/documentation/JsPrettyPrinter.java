/*
 * Turns Spoon's parsed Java types into one JavaScript text of JSDoc blocks and declarations.
 * calculate scans each given type, and the class and interface visitors document every type not
 * marked with NoDoc: first a type entry, then its fields, then its methods. Every entry is
 * appended to one shared buffer, which getResult returns and which keeps growing across calculate
 * calls. JavaToJS supplies the declarations, function bodies and JavaScript type names, while this
 * class writes the comment blocks around them.
 */
package io.belvovan.generation.documentation;

import io.belvovan.NoDoc;
import io.belvovan.generation.JavaToJS;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import spoon.reflect.code.CtComment;
import spoon.reflect.code.CtJavaDoc;
import spoon.reflect.code.CtJavaDocTag;
import spoon.reflect.cu.CompilationUnit;
import spoon.reflect.declaration.CtClass;
import spoon.reflect.declaration.CtElement;
import spoon.reflect.declaration.CtField;
import spoon.reflect.declaration.CtInterface;
import spoon.reflect.declaration.CtMethod;
import spoon.reflect.declaration.CtModule;
import spoon.reflect.declaration.CtPackage;
import spoon.reflect.declaration.CtParameter;
import spoon.reflect.declaration.CtType;
import spoon.reflect.declaration.ModifierKind;
import spoon.reflect.reference.CtTypeReference;
import spoon.reflect.visitor.CtScanner;
import spoon.reflect.visitor.PrettyPrinter;

public final class JsPrettyPrinter extends CtScanner implements PrettyPrinter {
    private static final Logger logger = LoggerFactory.getLogger(JsPrettyPrinter.class);
    /**
     * Written in place of a tag's type when the tag is neither a return tag nor a param tag that
     * names a real parameter.
     */
    private static final String UNKNOWN_TYPE = "unknown";

    private final JavaToJS javaToJs;
    /**
     * The only output buffer; every add method appends to it and nothing clears it.
     */
    private final StringBuilder jsFile;

    public JsPrettyPrinter(JavaToJS javaToJs) {
        this.javaToJs = javaToJs;
        this.jsFile = new StringBuilder();
    }

    private enum DocumentedType {
        CLASS("class"),
        INTERFACE("interface");

        public final String keyword;

        DocumentedType(String keyword) {
            this.keyword = keyword;
        }
    }

    @Override
    public <T> void visitCtClass(CtClass<T> ctClass) {
        // Calling super first scans nested members before this type is written, so nested types
        // appear before their enclosing type. Because the NoDoc check comes after it, nested types
        // of a NoDoc class are still documented.
        super.visitCtClass(ctClass);
        if (discardDocGeneration(ctClass)) return;
        logger.debug("Documenting class: " + ctClass.getSimpleName());
        addTypeEntry(ctClass, DocumentedType.CLASS);
        addPropertiesDoc(ctClass);
        Collection<CtMethod<?>> methods = ctClass.getMethods();
        // Only public methods are kept here, and addMethods leaves out those with NoDoc. Methods
        // without Javadoc still get a declaration.
        methods.removeIf(m -> !m.getModifiers().contains(ModifierKind.PUBLIC));
        addMethods(ctClass, methods);
    }

    @Override
    public <T> void visitCtInterface(CtInterface<T> intrface) {
        super.visitCtInterface(intrface);
        if (discardDocGeneration(intrface)) return;
        logger.debug("Documenting interface: " + intrface.getSimpleName());
        addTypeEntry(intrface, DocumentedType.INTERFACE);
        addPropertiesDoc(intrface);
        // Unlike classes, interfaces apply no public filter and use getAllMethods, so inherited
        // methods are documented too.
        addMethods(intrface, intrface.getAllMethods());
    }

    public String printPackageInfo(CtPackage pack) {
        return null;
    }

    public String printModuleInfo(CtModule module) {
        return null;
    }

    @Override
    public String getResult() {
        return jsFile.toString();
    }

    @Override
    public void calculate(CompilationUnit sourceCompilationUnit, List<CtType<?>> types) {
        // The compilation unit is ignored; each type's output is appended after the previous one.
        for (CtType<?> type : types) {
            scan(type);
        }
    }

    public Map<Integer, Integer> getLineNumberMapping() {
        return null;
    }

    private <T> void addTypeEntry(CtType<T> ctType, DocumentedType type) {
        StringBuilder classDoc = new StringBuilder();
        classDoc.append("/**\n");
        appendAvailableJavadoc(ctType, classDoc);
        // The element's own Javadoc comes first, then the kind tag, then one implements line per
        // direct super interface, or one extends line for an interface.
        classDoc.append(" * @").append(type.keyword);
        // For a class Foo implementing A and B, the block ends with " * @class", " * @implements
        // {A}", " * @implements {B}"; an interface gets "@extends" lines instead.
        for (CtTypeReference<?> superInterface : ctType.getSuperInterfaces()) {
            classDoc.append(type == DocumentedType.INTERFACE ? "\n * @extends {" : "\n * @implements {").append(superInterface.getSimpleName()).append("}");
        }
        classDoc.append("\n */\n");
        // The declaration from JavaToJS follows the closing of the block, then a newline.
        jsFile.append(classDoc).append(javaToJs.generateClassDeclaration(ctType)).append("\n");
    }

    private <T> void addPropertiesDoc(CtType<T> ctType) {
        Collection<CtField<?>> fields = ctType.getFields();
        // Class fields must be public to stay, while interface fields stay whatever their
        // modifiers; fields with NoDoc are dropped in both cases.
        fields.removeIf(f -> (ctType instanceof CtClass && !f.getModifiers().contains(ModifierKind.PUBLIC)) || discardDocGeneration(f));
        for (CtField<?> field : fields) {
            String typeDoc = generatePropertyDoc(field);
            String typeDec = javaToJs.generateFieldDeclaration(ctType, field);
            // Each property entry is its doc block, then the declaration, then ";".
            jsFile.append(typeDoc).append(typeDec).append(";\n");
        }
    }

    private String generatePropertyDoc(CtField<?> field) {
        StringBuilder typeDoc = new StringBuilder("/**\n");
        appendAvailableJavadoc(field, typeDoc);
        typeDoc.append(" * @type {").append(javaToJs.findJsType(field)).append("}");
        // Final fields get an extra "@const" line after the type line.
        if (field.hasModifier(ModifierKind.FINAL))
            typeDoc.append("\n * @const");
        typeDoc.append("\n */\n");
        return typeDoc.toString();
    }

    private void appendAvailableJavadoc(CtElement element, StringBuilder stringBuilder) {
        // With no doc comment, or an empty one, the block keeps only its tags.
        if (!javadocAvailable(element))
            return;
        List<CtComment> docComment = element.getComments();
        // Every attached comment is copied, not only Javadoc, each content line prefixed with " *
        // "; Javadoc tags follow as type then content.
        for (CtComment line : docComment) {
            stringBuilder.append(" * ").append(line.getContent()).append("\n");
            if (line instanceof CtJavaDoc) {
                List<CtJavaDocTag> tags = ((CtJavaDoc) line).getTags();
                for (CtJavaDocTag tag : tags) {
                    stringBuilder.append(" * ").append(tag.getType()).append(" ").append(tag.getContent()).append("\n");
                }
            }
        }
    }

    private <T> void addMethods(CtType<T> ctType, Collection<CtMethod<?>> methods) {
        for (CtMethod method : methods) {
            if (discardDocGeneration(method)) continue;
            logger.debug("Documenting method: " + method.getSimpleName());
            // A method without Javadoc still gets its declaration, just with no block above it.
            if (javadocAvailable(method)) {
                String javaDoc = generateDocForMethod(method);
                jsFile.append("/**").append(javaDoc).append("\n */\n");
            }
            String methDec = javaToJs.generateFieldDeclaration(ctType, method);
            String methDef = javaToJs.generateFunctionDefinition(method);
            // Each method entry has the form "declaration = definition;".
            jsFile.append(methDec).append(" = ").append(methDef).append(";\n");
        }
    }

    private <T> String generateDocForMethod(CtMethod<T> method) {
        StringBuilder doc = new StringBuilder();
        // The description is re-prefixed line by line so multi-line text stays inside the block.
        // It is the Javadoc's text alone: getDocComment would repeat the tags printed below.
        CtComment javadoc = method.getComments().stream().filter(CtJavaDoc.class::isInstance).findFirst().get();
        // Content "A\nB" becomes "\n * A\n * B".
        for (String docLine : javadoc.getContent().split("\n")) {
            doc.append("\n").append(" * ").append(docLine);
        }
        List<CtComment> commentLines = method.getComments();
        StringBuilder paramsDoc = new StringBuilder();
        for (CtComment content : commentLines) {
            if (content instanceof CtJavaDoc) {
                for (CtJavaDocTag tag : ((CtJavaDoc) content).getTags()) {
                    // Each tag's type is resolved separately, so a block with two param tags and a
                    // return tag makes three lookups.
                    String type = retrieveParamType(method, tag);
                    paramsDoc.append("\n * ").append(tag.getType()).append(" ").append("{").append(type).append("}");
                    // Tags without a parameter name, such as a return tag, print no name.
                    if (tag.getParam() != null)
                        paramsDoc.append(" ").append(tag.getParam());
                    if (!tag.getContent().isEmpty()) {
                        paramsDoc.append(" ").append(tag.getContent());
                    }
                }
            }
        }
        // The bare " *" line separates description from tags and is written only when at least one
        // tag exists.
        if (paramsDoc.length() > 0) {
            doc.append("\n *").append(paramsDoc);
        }
        return doc.toString();
    }

    private <T> String retrieveParamType(CtMethod<T> method, CtJavaDocTag tag) {
        switch (tag.getType()) {
            case PARAM:
                for (CtParameter param : method.getParameters()) {
                    // Params are matched by exact name; "@param count" takes the JavaScript type
                    // of the parameter named count, and a tag naming no parameter gets the unknown
                    // type.
                    if (tag.getParam().equals(param.getSimpleName())) {
                        return javaToJs.findJsType(param);
                    }
                }
                return UNKNOWN_TYPE;
            case RETURN:
                // A return tag takes the JavaScript type found for the method itself.
                return javaToJs.findJsType(method);
            default:
                // Any other tag kind gets the unknown type.
                return UNKNOWN_TYPE;
        }
    }

    private boolean discardDocGeneration(CtElement ctElement) {
        // Any element carrying the NoDoc annotation is skipped, together with its fields and
        // methods when it is a type.
        return ctElement.getAnnotation(NoDoc.class) != null;
    }

    private boolean javadocAvailable(CtElement element) {
        // A null or empty doc comment both count as no Javadoc.
        return element.getDocComment() != null
                && !element.getDocComment().isEmpty();
    }
}
