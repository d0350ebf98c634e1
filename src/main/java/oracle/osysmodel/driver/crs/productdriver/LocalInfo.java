/*
 * Plain holder, not a BaseClass entity, for what ProductDriver.getLocalInfo reports about this
 * machine: the Oracle homes found, the host name and a Host bean. The driver test expects the
 * homes to be the OMS home taken from the graph. It also expects localHostName to equal both
 * InetAddress.getLocalHost().getHostName() and the host name of localHost.
 */
package oracle.osysmodel.driver.crs.productdriver;

import java.util.List;

import model.common.Host;
import model.common.OracleHome;

/**
 * What a product driver knows of the machine it runs on: its Oracle homes and host.
 */
public class LocalInfo {
    private List<OracleHome> oracleHomes;
    private String localHostName;
    private Host localHost;

    public List<OracleHome> getOracleHomes() {
        return oracleHomes;
    }

    public void setOracleHomes(List<OracleHome> oracleHomes) {
        this.oracleHomes = oracleHomes;
    }

    public String getLocalHostName() {
        return localHostName;
    }

    public void setLocalHostName(String localHostName) {
        this.localHostName = localHostName;
    }

    public Host getLocalHost() {
        return localHost;
    }

    public void setLocalHost(Host localHost) {
        this.localHost = localHost;
    }
}
