package io.belvovan.generation.api;

import io.belvovan.generation.JavaToJsConverter;

/**
 * The JavaScript types of the API description: those of the documentation.
 */
public class JavaToJsAPI extends JavaToJsConverter {
}
