/*
 * Bean for the home an OMS runs from. It adds an inventory name, an owning user and plugin homes
 * to OracleHome's path and GUID. Each PluginHome in homePlugins points back here through homeOMS,
 * so the two form a cycle.
 */
package model.oms;

import java.util.List;

import model.common.OracleHome;

/**
 * The Oracle home an OMS runs from, with its owner and the plugin homes it refers to.
 */
public class OMSHome extends OracleHome {
    private String homeName;
    /**
     * The driver test expects this to be the running user's name for the sample home.
     */
    private String owner;
    private List<PluginHome> homePlugins;

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public List<PluginHome> getHomePlugins() {
        return homePlugins;
    }

    public void setHomePlugins(List<PluginHome> homePlugins) {
        this.homePlugins = homePlugins;
    }
}
