/*
 * Rewrites the text of comments attached to model elements, removing star prefixes and extra
 * spaces so they print as plain lines.
 */
package io.belvovan.generation.api;

import spoon.processing.AbstractProcessor;
import spoon.reflect.code.CtComment;
import spoon.reflect.declaration.CtElement;

final class DocCommentProcessor extends AbstractProcessor<CtElement> {

    private static final String SPACE_AFTER_CARRIAGE_RETURN = "\n ";

    private static final String ONE_SPACE_OR_MORE = " +";

    private static final String FIRST_STAR_ON_LINE = "(\\n\\t [*] )";
    /**
     * Elements with a null or empty comment list are skipped.
     */
    public boolean isToBeProcessed(CtElement element) {
        return element.getComments() != null &&
                !element.getComments().isEmpty();
    }

    public void process(CtElement element) {
        // Strip leading stars, collapse runs of spaces and trim line starts.
        for (CtComment comment : element.getComments()) {
            final String out = comment.getContent();
            // Spaces are collapsed before line starts are trimmed, so "\n   x" becomes "\n x" and
            // then "\nx"; in the reverse order it would stay "\n x".
            comment.setContent(out
                        .replaceAll(FIRST_STAR_ON_LINE, "\n")
                        .replaceAll(ONE_SPACE_OR_MORE, " ")
                        .replaceAll(SPACE_AFTER_CARRIAGE_RETURN, "\n"));
        }
    }

}
