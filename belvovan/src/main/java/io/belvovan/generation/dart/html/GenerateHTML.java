/*
 * Renders Markdown documentation pages for one dart from Velocity templates under /template/HTML.
 * Each generate method loads one template, fills a context built on minimalContext, and stores the
 * text in the generated map. The key it uses is turned into a .md file by getOutputFile, so pages
 * accumulate until filesContent is read.
 */
package io.belvovan.generation.dart.html;

import io.belvovan.generation.dart.adapter.velocity.VelocityGenerator;
import io.belvovan.interpretor.main.StringUtils;
import io.belvovan.interpretor.structure.Dart;
import io.belvovan.interpretor.structure.Seed;
import io.belvovan.interpretor.structure.Sprout;

import java.io.File;
import java.io.IOException;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;

final class GenerateHTML extends VelocityGenerator{
    private static final String INDEX_TEMPLATE = "Index";
    private static final String DATA_TEMPLATE = "Data";
    private static final String SEED_TEMPLATE = "Seed";
    private static final String FILTER_TEMPLATE = "Filter";

    private final JsDocLinker linker;

    GenerateHTML(String dartName, JsDocLinker linker){
        super(dartName);
        this.linker = linker;
    }

    @Override
    protected String getTemplatePath(String name) {
        return "/template/HTML/" + name + ".vm";
    }

    /**
     * Only the index page receives the ForbiddenVariables class and the JsDoc linker; its key is
     * "index", which gives index.md.
     */
    void generateIndex(Dart dart) throws IOException {
        Template t = loadTemplate(INDEX_TEMPLATE);
        VelocityContext context = minimalContext();
        context.put("dart", dart);
        context.put("ForbiddenVariables", ForbiddenVariables.class);
        context.put("jsDocLinker", linker);
        String fileName = INDEX_TEMPLATE.toLowerCase();
        generated.put(fileName, fillTemplate(t, context));
    }

    void generateData(Dart dart) throws IOException {
        Template t = loadTemplate(DATA_TEMPLATE);
        VelocityContext context = minimalContext();
        context.put("dart", dart);
        context.put("sortedSeeds", dart.allSeeds());
        // E.g. dartName "Shop" gives key "ShopData" and file ShopData.md.
        String fileName = dartName + DATA_TEMPLATE;
        generated.put(fileName, fillTemplate(t, context));
    }

    /**
     * Uses the dartName argument, not the field, for both the context and the file key.
     */
    void generateSeedEnum(String dartName, Seed seed) throws IOException {
        Template t = loadTemplate(SEED_TEMPLATE);
        VelocityContext context = minimalContext();
        context.put("dartName", dartName);
        context.put("seed", seed);
        // Two seeds whose names capitalize to the same text share a key, so the later page
        // replaces the earlier one.
        String fileName = dartName + StringUtils.capitalize(seed.getName());
        generated.put(fileName, fillTemplate(t, context));
    }

    void generateFilter(Dart dart, Sprout sprout) throws IOException {
        // A sprout without filters produces no page.
        if(!sprout.getFilters().isEmpty()) {
            Template t = loadTemplate(FILTER_TEMPLATE);
            VelocityContext context = minimalContext();
            context.put("dart", dart);
            context.put("sprout", sprout);
            String fileName = sprout.eventName() + "Filter";
            generated.put(fileName, fillTemplate(t, context));
        }
    }

    @Override
    protected File getOutputFile(File parentDir, String suffix) {
        return new File(parentDir, suffix + ".md");
    }
}
