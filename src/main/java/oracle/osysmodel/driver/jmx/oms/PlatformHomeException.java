/*
 * Unchecked exception holding only a message. The driver test expects fetchOMSHome to throw it for
 * the sample plugin home.
 */
package oracle.osysmodel.driver.jmx.oms;

/**
 * The Oracle home given to the driver is not an OMS core home.
 */
public class PlatformHomeException extends RuntimeException {
    public PlatformHomeException(String message) {
        super(message);
    }
}
