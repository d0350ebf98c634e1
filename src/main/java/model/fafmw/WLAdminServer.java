/*
 * Extends WLServer with the protocol, user name and password that a JMX client uses to log in. The
 * address and port come from the WLServer part.
 */
package model.fafmw;

/**
 * The admin server of a WebLogic domain, with the protocol and login that reach it.
 */
public class WLAdminServer extends WLServer {
    private String protocol;
    private String userName;
    private String password;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
