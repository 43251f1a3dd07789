/*
 * Sprout describes one event of a Dart script, read through Jackson or built through its
 * constructor, and derives the Dart names used for it. The constructor packs event and trigger
 * into a single colon-joined field. Every getter and name builder splits that field back apart, so
 * the two parts must not contain the separator themselves. Ordering, equality and hashing all use
 * that combined string, and a DartVisitor receives the instance through accept.
 */
package io.belvovan.interpretor.structure;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.belvovan.interpretor.main.StringUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Sprout extends Describable implements Comparable<Sprout> {
    private static final String EVENT_SEPARATOR = ":";

    /**
     * Holds "event:trigger", such as "click:up", or ":up" when the event is empty.
     */
    private String event;
    private List<Filter> filters;

    @JsonProperty("privateFilters")
    private boolean privateFilters;

    public Sprout() {
    }

    public Sprout(String event, String trigger, List<Filter> filters, boolean privateFilters, String description,
                  Map<String, String> properties) {
        super(description, properties);
        this.event = event + EVENT_SEPARATOR + trigger;
        this.filters = filters;
        this.privateFilters = privateFilters;
    }

    /* Getters */
    public String getEvent() {
        // String.split drops trailing empty parts, so "click:" yields only ["click"] and the
        // trigger falls back to "".
        String[] eventTrigger = event.split(EVENT_SEPARATOR);
        return eventTrigger.length >= 1 ? eventTrigger[0] : "";
    }

    public String getTrigger() {
        String[] eventTrigger = event.split(EVENT_SEPARATOR);
        return eventTrigger.length >= 2 ? eventTrigger[1] : "";
    }

    public List<Filter> getFilters() {
        // A null list, as left by the no-argument constructor, reads as empty so callers can
        // iterate without a null check.
        return filters != null ? filters : Collections.<Filter>emptyList();
    }

    public boolean areFiltersPrivate() {
        return privateFilters;
    }

    /**
     * Name of the event:
     *
     * - If the event is empty: the trigger
     * - Else if the trigger is empty: the event
     * - Else: concatenation of event and capitalized trigger
     *
     * @return String representing the name of this event
     */
    public String eventName() {
        final String s;

        if(this.getEvent().isEmpty()) {
            s = this.getTrigger();
        } else if(this.getTrigger().isEmpty()) {
            s = this.getEvent();
        } else {
            s = this.getEvent() + StringUtils.capitalize(this.getTrigger());
        }

        return s;
    }

    public String eventMethodName() {
        final String s;

        // With no event the bare trigger is used and no "on" prefix is added.
        if(this.getEvent().isEmpty()) {
            s = this.getTrigger();
        } else {
            s = "on" + StringUtils.capitalize(eventName());
        }

        return s;
    }

    /**
     * Joins the upper-cased parts with an underscore only when both exist: "click"/"up" gives
     * "CLICK_UP", while a bare trigger "up" gives "UP".
     */
    public String eventConstantName() {
        String name = "";

        if(!this.getEvent().isEmpty()) {
            name = this.getEvent().toUpperCase();
        }

        if(!this.getTrigger().isEmpty()) {
            if(!name.isEmpty()) {
                name = name + "_";
            }
            name = name + this.getTrigger().toUpperCase();
        }

        return name;
    }
    /**
     * Value of this event:
     * [lowercased_dart_name]:[same_than_getEvent]:[same_than_getTrigger]
     * @param dartName Name of the current Dart script (as a string)
     * @return String representing the value of this event
     */
    public String eventValue(String dartName) {
        // For dartName "MyDart", "click"/"up" gives "mydart:click:up", an empty trigger gives
        // "mydart:click:" and an empty event gives "mydart:up".
        String val = dartName.toLowerCase() + ":";
        if(!this.getEvent().isEmpty()) {
            val = val + this.getEvent() + ":";
        }
        if(!this.getTrigger().isEmpty()) {
            val = val + this.getTrigger();
        }
        return val;
    }

    public String eventListenerName() {
        String methodName = "init" + StringUtils.capitalize(eventName());
        // The "Listener" suffix is only added when an event part exists.
        if(!this.getEvent().isEmpty()) {
            methodName += "Listener";
        }
        return methodName;
    }

    public String eventGetterName() {
        return "get" + StringUtils.capitalize(eventName());
    }

    public String eventFilterName() {
        return StringUtils.capitalize(this.getEvent() +  StringUtils.capitalize(this.getTrigger()) + "Filter");
    }

    public void accept(DartVisitor visitor) throws IOException {
        visitor.visitSprout(this);
    }

    @Override
    public int compareTo(Sprout s) {
        // Sorting ignores case on the combined string, so sprouts order by event first and then by
        // trigger.
        return this.event.compareToIgnoreCase(s.event);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Sprout sprout = (Sprout) o;

        // Two sprouts are equal only when both the event and the trigger match exactly, with case
        // counted.
        return event.equals(sprout.event);
    }

    @Override
    public int hashCode() {
        return event.hashCode();
    }
}
