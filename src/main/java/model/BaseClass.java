/*
 * Holds the one name every graph entity shares, as a getter and setter pair so that XMLEncoder can
 * read it back and write it.
 */
package model;

/**
 * Base of every entity in the configuration graph. Entities are beans, so that
 * SystemInstance.writeFile can write each value that is set on them.
 */
public class BaseClass {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
