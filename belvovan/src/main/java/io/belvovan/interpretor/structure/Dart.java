package io.belvovan.interpretor.structure;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Unknown JSON fields are skipped, not rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("unused")
public class Dart extends Describable {

    /**
     * Default seeds: every generated dart has them
     */
    private static final List<Seed> commonSeeds = Collections.singletonList(
            new Seed("timestamp", new Primitive(Long.class),
                    Collections.<Parameter>emptyList(),
                    "represents the time of the operation.",
                    Collections.<String, String>emptyMap()));

    /**
     * Default methods: every generated dart has them
     */
    private static final List<Treatment> commonMethods = Collections.singletonList(
            new Treatment("data", null, Collections.<Parameter>emptyList(),
                    "Returns every available seed.",
                    Collections.<String, String>emptyMap()));

    private String name;
    private List<Seed> seeds;
    private List<Sprout> sprouts;
    private List<Treatment> methods;

    public Dart() {
    }

    public Dart(String name, List<Seed> seeds, List<Sprout> sprouts,
                List<Treatment> methods, String description,
                Map<String, String> properties) {
        super(description, properties);
        this.name = name;
        this.seeds = seeds;
        this.sprouts = sprouts;
        this.methods = methods;
    }

    public String getName() {
        return name;
    }

    /**
     * @return seeds of the dart, or an empty list if there are none
     */
    public List<Seed> getSeeds() {
        // A dart without a "seeds" field leaves this null, and an empty immutable list is returned
        // instead.
        return seeds != null ? seeds : Collections.<Seed>emptyList();
    }

    /**
     * @return all seeds of the dart stored in a new list (user and common ones)
     */
    public List<Seed> allSeeds() {
        // User seeds come first, then the common timestamp seed. Duplicates are not removed.
        ArrayList<Seed> allSeeds =
                new ArrayList<>(getSeeds().size() + commonSeeds.size());
        allSeeds.addAll(getSeeds());
        allSeeds.addAll(commonSeeds);
        // Sorted case-insensitively by name on a copy, so the dart's own list keeps its order. The
        // sort is stable, so a user seed named "timestamp" stays ahead of the common one.
        Collections.sort(allSeeds);
        return allSeeds;
    }

    public List<Sprout> getSprouts() {
        return sprouts != null ? sprouts : Collections.<Sprout>emptyList();
    }

    /**
     * @return methods of the dart, or an empty list if there are none
     */
    public List<Treatment> getMethods() {
        return methods != null ? methods : Collections.<Treatment>emptyList();
    }

    /**
     * @return all methods of the dart stored in a new list
     * (user and common ones)
     */
    public List<Treatment> allMethods() {
        ArrayList<Treatment> allMethods =
                new ArrayList<>(getMethods().size() + commonMethods.size());
        allMethods.addAll(getMethods());
        allMethods.addAll(commonMethods);
        // The common "data" method is included here but never in getMethods.
        Collections.sort(allMethods);
        return allMethods;
    }

    /**
     * Check if one of the dart's sprouts has filters.
     * @return true if one of the sprouts has filters
     */
    public boolean hasFilters() {
        for (Sprout s : getSprouts()) {
            if (s.getFilters().size() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * The accept method allows every DartVisitor to visits the components
     * of the dart.
     *
     * @param visitor the {@link DartVisitor} used to print the content of the
     *                dart.
     * @param output  the output directory of files.
     * @return A map containing output {@link File} as a key and its
     * {@link String} content. The map depends on the content of the
     * {@link DartVisitor} results method.
     */
    public Map<File, String> accept(DartVisitor visitor, File output)
            throws IOException {

        // Visit order is fixed: the dart first, then seeds, sprouts and methods in list order, and
        // results last. Common seeds and methods are not visited.
        visitor.visitDart(this, output);

        for (Seed seed : getSeeds()) {
            seed.accept(visitor);
        }

        for (Sprout sprout : getSprouts()) {
            sprout.accept(visitor);
        }

        for (Treatment method : getMethods()) {
            method.accept(visitor);
        }

        return visitor.results(output);
    }
}
