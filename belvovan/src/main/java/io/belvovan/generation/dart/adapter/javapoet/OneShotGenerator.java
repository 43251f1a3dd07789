package io.belvovan.generation.dart.adapter.javapoet;

/**
 * A generator that put generate code for specific single data.
 * It will generate many classes per object type.
 *
 * @param <T> The data to general java code from.
 */
public interface OneShotGenerator<T> extends JavaGenerator {
    /**
     * JavaVisitor calls this once, right after construction, then reads fileContent().
     */
    void generate(T data);
}
