/*
 * Stand-in for the repository's JDBC driver, which is not to be had here: it hands
 * jdbc:oracle:thin:@DESC on to the H2 database jdbc:h2:DESC in its Oracle mode.
 */
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class OracleDriver extends org.h2.Driver {
    private static final String PREFIX = "jdbc:oracle:thin:@";

    /**
     * VALUE is a keyword in H2 and a column name in the repository's queries.
     */
    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // For example, @mem:test opens H2's jdbc:h2:mem:test, whereas the Oracle thin driver
        // reaches an Oracle database.
        return super.connect("jdbc:h2:" + url.substring(PREFIX.length()) + ";MODE=Oracle;NON_KEYWORDS=VALUE", info);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }
}
