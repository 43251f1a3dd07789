/*
 * Generates a public filter enum for one sprout, with a constant for each filter whose type is not
 * an Enumeration; each constant carries its label and value class. generate must run before
 * className, because the name is built from the sprout's event name, and generate stores that name
 * before using it.
 */
package io.belvovan.generation.dart.java.enums;

import com.squareup.javapoet.TypeSpec;

import io.belvovan.generation.dart.adapter.javapoet.OneShotGenerator;
import io.belvovan.interpretor.main.StringUtils;
import io.belvovan.interpretor.structure.Enumeration;
import io.belvovan.interpretor.structure.Filter;
import io.belvovan.interpretor.structure.Sprout;

import java.util.Collection;

import javax.lang.model.element.Modifier;

public final class GenerateEventFilter
        extends GenerateTypedEnum
        implements OneShotGenerator<Sprout> {

    private static final String CLASS_SUFFIX = "Filter";
    
    private String sproutName;
    
    public GenerateEventFilter(String dartName) {
        super(CLASS_SUFFIX);
        setDartName(dartName);
    }
    
    @Override
    public String className() {
        // Guards calls made before generate has stored the event name.
        if (sproutName == null) {
            throw new IllegalStateException("Cannot use className() until sprout set");
        }
        // For example, event name "opened" gives "OpenedFilter".
        return StringUtils.capitalize(sproutName) + CLASS_SUFFIX;
    }
    
    @Override
    public void generate(Sprout sprout) {
        sproutName = sprout.eventName();
        contentBuilder = TypeSpec.enumBuilder(className())
                .addModifiers(Modifier.PUBLIC);
        contentBuilder.addFields(fields());
        addConstants(sprout);
        contentBuilder.addMethods(genericMethods(currentClass()));
    }

    private void addConstants(Sprout sprout) {
        Collection<Filter> filters = sprout.getFilters();
        for (Filter f : filters) {
            // Enumeration-typed filters get no constant. Every other filter becomes an upper-cased
            // constant, such as TEMP for label "temp", that keeps the original label and the
            // filter's class.
            if (!(f.getType() instanceof Enumeration)) 
                contentBuilder.addEnumConstant(f.getLabel().toUpperCase(), TypeSpec
                        .anonymousClassBuilder("$S, $T.class", f.getLabel(), f.getType().generableClass())
                        .build());
        }
    }

}
