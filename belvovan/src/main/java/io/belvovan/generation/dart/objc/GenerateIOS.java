/*
 * Produces the Objective-C header and implementation sources for one dart by filling four Velocity
 * templates with a shared context holding the dart and the ToIOStypes enum. Each filled template
 * is stored under its file suffix in the inherited generated map. The overridden path hooks tell
 * the base class where templates live and how output files are named.
 */
package io.belvovan.generation.dart.objc;

import io.belvovan.generation.dart.adapter.velocity.VelocityGenerator;
import io.belvovan.interpretor.main.StringUtils;
import io.belvovan.interpretor.structure.Dart;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;

/**
 * An helper class for the generation of Objective-C code from a dart description
 */
final class GenerateIOS extends VelocityGenerator {

    /**
     * Maps template name to output suffix. Iteration order of this HashMap is unspecified, which
     * does not matter because each result is stored under its own key.
     */
    private static final Map<String, String> TEMPLATE_TO_SUFFIX = new HashMap<>();

    static {
        TEMPLATE_TO_SUFFIX.put("DataH", "Data.h");
        TEMPLATE_TO_SUFFIX.put("DataM", "Data.m");
        TEMPLATE_TO_SUFFIX.put("StingH", "Sting.h");
        TEMPLATE_TO_SUFFIX.put("StingM", "Sting.m");
    }

    /**
     * Instantiates a new Generate ios.
     *
     * @param dartName the dart name
     */
    GenerateIOS(String dartName) {
        super(dartName);
    }

    void generateIOS(Dart dart) throws IOException {
        VelocityContext context = minimalContext();
        context.put("dart", dart);
        context.put("iosTypes",ToIOStypes.class);

        for (String template : TEMPLATE_TO_SUFFIX.keySet()) {
            Template t = loadTemplate(template);
            String fileSuffix = TEMPLATE_TO_SUFFIX.get(template);
            generated.put(fileSuffix, fillTemplate(t, context));
        }
    }


    @Override
    protected String getTemplatePath(String name) {
        // For example, the name DataH resolves to /template/iOS/DataH.vm.
        return "/template/iOS/"+name+".vm";
    }

    @Override
    protected File getOutputFile(File parentDir, String suffix) {
        // The file name is APS, then the capitalized dart name, then the suffix, e.g.
        // capitalize("gps") followed by Data.h.
        return new File(parentDir, "APS"+StringUtils.capitalize(dartName) + suffix);
    }
}
