/*
 * Wraps the list of top-level entities that a driver builds, and serializes everything they reach
 * to XML with java.beans.XMLEncoder. The list is kept as given, not copied.
 */
package model;

import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The configuration graph built by a product driver: its top-level entities and all they refer to.
 */
public class SystemInstance {
    private final List<BaseClass> entities;

    public SystemInstance(List<BaseClass> entities) {
        this.entities = entities;
    }

    public List<BaseClass> getEntities() {
        return entities;
    }

    /**
     * Writes the whole graph to file as XML. An entity reached twice, such as a server from its
     * applications, is written once and referred to by id.
     */
    public void writeFile(File file) throws IOException {
        try (XMLEncoder encoder = new XMLEncoder(new FileOutputStream(file))) {
            // XMLEncoder follows getter and setter pairs and writes only values that differ from a
            // freshly constructed object, so an unset field or a false flag is left out of the
            // file.
            encoder.writeObject(entities);
        }
    }
}
