/*
 * A name with a description and a package-settable order number that sorts by name alone.
 * compareTo casts its argument to SortableLabel, so comparing with another type throws
 * ClassCastException.
 */
package net.pelnenex.android.settings;

public class SortableLabel implements Comparable {
    private int order;
    private final String name;
    private final String description;

    public int compareByName(SortableLabel other)
    {
        // Uses case-sensitive String ordering, so "Zeta" sorts before "alpha".
        return this.name.compareTo(other.name);
    }

    SortableLabel(String name, String description)
    {
        this.name=name;
        this.description=description;
    }

    public int compareTo(Object o)
    {
        return compareByName((SortableLabel)o);
    }


    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public int getOrder() {
        return this.order;
    }

    void setOrder(int order) {
        this.order = order;
    }


    // True when the description is not empty
    public boolean hasDescription()
    {
        // A null description throws NullPointerException here.
        return !description.equals("");
    }

    public String toString()
    {
        return this.name;
    }
}
