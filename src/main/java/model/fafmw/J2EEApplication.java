/*
 * Bean for a deployed application with a back reference to its WLServer. The server's list holds
 * the application too, so the graph has cycles.
 */
package model.fafmw;

import model.BaseClass;

/**
 * An application deployed on a WebLogic server.
 */
public class J2EEApplication extends BaseClass {
    private String type;
    private WLServer WLServer;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public WLServer getWLServer() {
        return WLServer;
    }

    public void setWLServer(WLServer WLServer) {
        this.WLServer = WLServer;
    }
}
