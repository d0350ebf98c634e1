/*
 * Bean for an installed Oracle home, which OMSHome and PluginHome extend. The driver test expects
 * ARUId to hold the home's inventory GUID.
 */
package model.common;

import model.BaseClass;

/**
 * An installed Oracle home: where it lies and the GUID the installer gave it.
 */
public class OracleHome extends BaseClass {
    private String path;
    private String ARUId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getARUId() {
        return ARUId;
    }

    public void setARUId(String ARUId) {
        this.ARUId = ARUId;
    }
}
