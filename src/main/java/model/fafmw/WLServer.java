/*
 * Bean for a WebLogic server. The port is kept as a string. The application list is the forward
 * side of the link whose back side is J2EEApplication.getWLServer.
 */
package model.fafmw;

import java.util.List;

import model.BaseClass;

/**
 * A WebLogic server: where it listens and the applications deployed on it.
 */
public class WLServer extends BaseClass {
    private String listenAddress;
    private String listenPort;
    /**
     * Null until set. The driver test expects each deployment once here, even when the domain
     * names the same target twice.
     */
    private List<J2EEApplication> J2EEApplications;

    public String getListenAddress() {
        return listenAddress;
    }

    public void setListenAddress(String listenAddress) {
        this.listenAddress = listenAddress;
    }

    public String getListenPort() {
        return listenPort;
    }

    public void setListenPort(String listenPort) {
        this.listenPort = listenPort;
    }

    public List<J2EEApplication> getJ2EEApplications() {
        return J2EEApplications;
    }

    public void setJ2EEApplications(List<J2EEApplication> J2EEApplications) {
        this.J2EEApplications = J2EEApplications;
    }
}
