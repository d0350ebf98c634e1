/*
 * Static helper that reads a file's owner through java.nio. The checked IOException, for example
 * for a missing file, is rethrown as UncheckedIOException, so callers need no throws clause.
 */
package oracle.osysmodel.driver.crs.productdriver;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Reads what the installer left on disk.
 */
public class OUIDriver {
    /**
     * The name of the user who owns file, as the file system records it.
     */
    public static String checkFileOwner(File file) {
        try {
            return Files.getOwner(file.toPath()).getName();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
