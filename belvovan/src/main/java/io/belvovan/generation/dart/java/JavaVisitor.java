/*
 * Builds the Java sources for one dart while its structure is visited. Five global generators are
 * created up front and receive the dart and every seed, sprout and treatment. Per-item generators
 * are created and run on the spot for enum seeds and for sprouts with more than one filter, and
 * they are kept in a list. results then gathers the content of each generator as a .java file
 * named after its class inside the lowercased dart directory.
 */
package io.belvovan.generation.dart.java;

import io.belvovan.generation.dart.GenericVisitor;
import io.belvovan.generation.dart.adapter.javapoet.GlobalGenerator;
import io.belvovan.generation.dart.adapter.javapoet.JavaGenerator;
import io.belvovan.generation.dart.adapter.javapoet.OneShotGenerator;
import io.belvovan.generation.dart.java.dart.GenerateDartInterface;
import io.belvovan.generation.dart.java.dart.GenerateDartSkel;
import io.belvovan.generation.dart.java.data.GenerateData;
import io.belvovan.generation.dart.java.enums.GenerateEnumSeed;
import io.belvovan.generation.dart.java.enums.GenerateEnumSprouts;
import io.belvovan.generation.dart.java.enums.GenerateEventFilter;
import io.belvovan.generation.dart.java.enums.GenerateSeed;
import io.belvovan.interpretor.main.StringUtils;
import io.belvovan.interpretor.structure.Dart;
import io.belvovan.interpretor.structure.Enumeration;
import io.belvovan.interpretor.structure.Seed;
import io.belvovan.interpretor.structure.Sprout;
import io.belvovan.interpretor.structure.Treatment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JavaVisitor extends GenericVisitor {
    /**
     * Each entry receives every visited dart, seed, sprout and treatment, in list order.
     */
    private List<GlobalGenerator> commonGenerators;
    /**
     * Grows by one generator per enum seed and per sprout with more than one filter; it is never
     * cleared, so results includes all of them.
     */
    private List<OneShotGenerator> oneShotGenerators;

    public JavaVisitor(String dartName) {
        super(dartName);
        commonGenerators = new ArrayList<>();
        commonGenerators.add(new GenerateDartInterface());
        commonGenerators.add(new GenerateDartSkel());
        commonGenerators.add(new GenerateData());
        commonGenerators.add(new GenerateSeed());
        commonGenerators.add(new GenerateEnumSprouts());
        oneShotGenerators = new ArrayList<>();
    }

    @Override
    public void visitDart(Dart dart, File output) throws IOException {
        for(GlobalGenerator generator:commonGenerators){
            generator.setDart(dart);
        }
    }

    @Override
    public void visitSeed(Seed seed) throws IOException {
        for(GlobalGenerator generator:commonGenerators){
            generator.addSeed(seed);
        }
        // Enum seeds also get their own class, named after the capitalized seed name, and it is
        // generated immediately.
        if(seed.getType() instanceof Enumeration) {
            OneShotGenerator<Seed> enumSeed = new GenerateEnumSeed(dartName,
                    StringUtils.capitalize(seed.getName()));
            enumSeed.generate(seed);
            oneShotGenerators.add(enumSeed);
        }
    }

    @Override
    public void visitSprout(Sprout sprout) throws IOException {
        for(GlobalGenerator generator:commonGenerators){
            generator.addSprout(sprout);
        }
        // E.g. a sprout with two filters gets an event filter class; a sprout with zero or one
        // filter gets none.
        if(sprout.getFilters().size() > 1){
            OneShotGenerator<Sprout> eventFilter = new GenerateEventFilter(dartName);
            eventFilter.generate(sprout);
            oneShotGenerators.add(eventFilter);
        }
    }

    @Override
    public void visitTreatment(Treatment treatment) {
        for(GlobalGenerator generator:commonGenerators){
            generator.addTreatment(treatment);
        }
    }

    @Override
    public HashMap<File, String> results(File parent) {
        HashMap<File, String> res = new HashMap<>();
        // One-shot content is added after global content, so if two generators produce the same
        // file, the one-shot content wins.
        res.putAll(generatedContent(parent, commonGenerators));
        res.putAll(generatedContent(parent, oneShotGenerators));
        return res;
    }

    private Map<File, String> generatedContent(File parent, List<? extends JavaGenerator> generators) {
        File output = outputDir(parent);
        Map<File,String> res = new HashMap<>();
        for(JavaGenerator generator:generators){
            String content = generator.fileContent();
            // Null content means no file is written for that generator.
            if(content != null) {
                res.put(getFile(output, generator), content);
            }
        }
        return res;
    }

    private File getFile(File parent, JavaGenerator generator) {
        // E.g. className "ShopSkel" under out/shop gives out/shop/ShopSkel.java.
        return new File(parent, generator.className() + ".java");
    }
}
