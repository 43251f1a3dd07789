package io.belvovan.generation.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import spoon.SpoonException;
import spoon.reflect.code.CtComment;
import spoon.reflect.code.CtJavaDoc;
import spoon.reflect.cu.CompilationUnit;
import spoon.reflect.declaration.CtElement;
import spoon.reflect.declaration.CtMethod;
import spoon.reflect.declaration.CtModule;
import spoon.reflect.declaration.CtPackage;
import spoon.reflect.declaration.CtParameter;
import spoon.reflect.declaration.CtType;
import spoon.reflect.visitor.PrettyPrinter;

/**
 * Prints the public types of a library as one JSON document (a JavaScript object literal): the
 * library's name and, for each class, its description and methods with their parameters and
 * return type.
 */
public final class JSONPrettyPrinter implements PrettyPrinter {

    private final String libraryName;
    private final JavaToJsAPI javaToJs;
    /**
     * The public types met so far, by qualified name, so that each one is described once.
     */
    private final Map<String, CtType<?>> types = new LinkedHashMap<>();

    public JSONPrettyPrinter(String libraryName, JavaToJsAPI javaToJs) {
        this.libraryName = libraryName;
        this.javaToJs = javaToJs;
    }

    public JSONPrettyPrinter(String libraryName) {
        this(libraryName, new JavaToJsAPI());
    }

    @Override
    public String printPackageInfo(CtPackage pack) {
        return null;
    }

    @Override
    public String printModuleInfo(CtModule module) {
        return null;
    }

    @Override
    public void calculate(CompilationUnit sourceCompilationUnit, List<CtType<?>> types) {
        for (CtType<?> type : types) {
            addPublicType(type);
        }
    }

    private void addPublicType(CtType<?> type) {
        if (!type.isPublic())
            return;
        types.put(type.getQualifiedName(), type);
        for (CtType<?> nested : type.getNestedTypes()) {
            addPublicType(nested);
        }
    }

    @Override
    public String getResult() {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode library = mapper.createObjectNode().put("name", libraryName);
        ArrayNode classes = library.putArray("classes");
        for (CtType<?> type : types.values()) {
            ObjectNode ctClass = classes.addObject()
                    .put("name", type.getSimpleName())
                    .put("description", description(type));
            ArrayNode methods = ctClass.putArray("methods");
            // All the methods of an interface are its API; a class shows its public ones.
            for (CtMethod<?> method : type.getMethods()) {
                if (type.isInterface() || method.isPublic())
                    addMethod(methods.addObject(), method);
            }
        }
        try {
            return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(library);
        } catch (JsonProcessingException e) {
            throw new SpoonException(e);
        }
    }

    private void addMethod(ObjectNode node, CtMethod<?> method) {
        node.put("name", method.getSimpleName())
                .put("description", description(method));
        ArrayNode parameters = node.putArray("parameters");
        for (CtParameter<?> parameter : method.getParameters()) {
            parameters.addObject()
                    .put("name", parameter.getSimpleName())
                    .put("type", javaToJs.findJsType(parameter));
        }
        node.put("returns", javaToJs.findJsType(method));
    }

    /**
     * @return the text of the element's Javadoc, without its tags, or "" where there is none
     */
    private static String description(CtElement element) {
        for (CtComment comment : element.getComments()) {
            if (comment instanceof CtJavaDoc)
                return comment.getContent().trim();
        }
        return "";
    }

    @Override
    public Map<Integer, Integer> getLineNumberMapping() {
        return null;
    }
}
