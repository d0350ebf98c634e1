/*
 * Bean for a plugin home, whose homeOMS points back to the OMSHome that lists it in homePlugins.
 */
package model.oms;

import model.common.OracleHome;

/**
 * A plugin home that an OMS home refers to.
 */
public class PluginHome extends OracleHome {
    private OMSHome homeOMS;

    public OMSHome getHomeOMS() {
        return homeOMS;
    }

    public void setHomeOMS(OMSHome homeOMS) {
        this.homeOMS = homeOMS;
    }
}
