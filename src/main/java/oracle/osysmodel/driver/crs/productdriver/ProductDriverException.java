/*
 * Checked exception that constructConfigGraph declares. It carries no message or cause of its own.
 */
package oracle.osysmodel.driver.crs.productdriver;

public class ProductDriverException extends Exception {
}
