/*
 * Collects documentation pages while the structure of the dart is visited. Rendering is delegated
 * to one GenerateHTML, and the pages are handed back under the lowercased dart directory.
 */
package io.belvovan.generation.dart.html;

import io.belvovan.generation.dart.GenericVisitor;
import io.belvovan.interpretor.structure.Dart;
import io.belvovan.interpretor.structure.Enumeration;
import io.belvovan.interpretor.structure.Seed;
import io.belvovan.interpretor.structure.Sprout;
import io.belvovan.interpretor.structure.Treatment;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class HTMLVisitor extends GenericVisitor {
    private Dart dart;
    private final GenerateHTML genHTML;

    public HTMLVisitor(String dartName, JsDocLinker linker) {
        super(dartName);
        genHTML = new GenerateHTML(dartName, linker);
    }

    @Override
    public void visitDart(Dart dart, File output) throws IOException {
        // Kept for visitSprout, which passes it to filter pages, so visitDart has to come first
        // for those pages to see the dart.
        this.dart = dart;
        genHTML.generateData(dart);
        genHTML.generateIndex(dart);
    }

    @Override
    public void visitSeed(Seed seed) throws IOException {
        // Only seeds of enumeration type get a page of their own.
        if (seed.getType() instanceof Enumeration) {
            genHTML.generateSeedEnum(dartName, seed);
        }
    }

    @Override
    public void visitSprout(Sprout sprout) throws IOException {
        // Sprouts with private filters are skipped here; generateFilter itself skips those that
        // have no filters.
        if(!sprout.areFiltersPrivate()) {
            genHTML.generateFilter(dart, sprout);
        }
    }

    @Override
    public void visitTreatment(Treatment treatment) {
        // Nothing to do
    }

    @Override
    public Map<File, String> results(File parent) {
        return genHTML.filesContent(outputDir(parent));
    }
}
