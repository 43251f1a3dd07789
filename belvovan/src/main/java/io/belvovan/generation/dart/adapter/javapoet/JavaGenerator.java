package io.belvovan.generation.dart.adapter.javapoet;

/**
 * Interface defining generated code.
 */
public interface JavaGenerator {
    /**
     * Generate the content of the file.
     * @return String fileContent
     */
    String fileContent();

    /**
     * Give the filename.
     * @return name of the generated file.
     */
    String className();
}
