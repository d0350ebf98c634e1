/*
 * Bean for a machine in the graph: a host name next to the inherited entity name.
 */
package model.common;

import model.BaseClass;

public class Host extends BaseClass {
    private String hostName;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }
}
