/*
 * Bean for a database. The stored text is only the part after jdbc:oracle:thin:@, so it must not
 * carry that prefix itself.
 */
package model.db_crs;

import model.BaseClass;

/**
 * A database, known by the connect descriptor that follows "jdbc:oracle:thin:@".
 */
public class DB extends BaseClass {
    private String connectionString;

    public String getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(String connectionString) {
        this.connectionString = connectionString;
    }
}
