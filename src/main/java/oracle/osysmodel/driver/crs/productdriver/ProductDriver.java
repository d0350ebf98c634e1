/*
 * Contract for a discovery driver. constructConfigGraph builds the SystemInstance, and
 * getLocalInfo reports this machine's part of it; the driver test calls getLocalInfo only after
 * the graph is built.
 */
package oracle.osysmodel.driver.crs.productdriver;

import model.SystemInstance;
import model.common.OracleHome;

/**
 * A driver that discovers one product's deployment and builds its configuration graph.
 */
public interface ProductDriver {
    SystemInstance constructConfigGraph() throws ProductDriverException;

    OracleHome copyHome(OracleHome home);

    /**
     * The Oracle homes and the host of this machine, as found in the configuration graph.
     */
    LocalInfo getLocalInfo();
}
