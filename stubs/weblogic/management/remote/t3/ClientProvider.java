/*
 * Stand-in for the admin server's JMX client over t3, which is not to be had here. It hands on to
 * the JDK's RMI connector, as served by the stand-in AdminServer beside it.
 */
package weblogic.management.remote.t3;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorProvider;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

/**
 * The connector JMXConnectorFactory loads for protocol t3 from the package weblogic.management.remote.
 */
public class ClientProvider implements JMXConnectorProvider {
    /**
     * t3://HOST:PORT/jndi/NAME becomes the RMI registry at HOST:PORT under NAME, and the JNDI
     * principal and credentials become the RMI connector's credentials.
     */
    @Override
    public JMXConnector newJMXConnector(JMXServiceURL url, Map<String, ?> environment) throws IOException {
        String name = url.getURLPath().substring(AdminServer.JNDI_ROOT.length());
        Map<String, Object> rmiEnvironment = new HashMap<String, Object>();
        rmiEnvironment.put(JMXConnector.CREDENTIALS, new String[] {
            (String)environment.get(Context.SECURITY_PRINCIPAL),
            (String)environment.get(Context.SECURITY_CREDENTIALS) });
        // Connects over the JDK's RMI connector rather than WebLogic's t3 protocol, so it reaches
        // only the RMI registry that AdminServer starts, not a WebLogic server.
        return JMXConnectorFactory.newJMXConnector(AdminServer.rmiURL(url.getHost(), url.getPort(), name),
                                                   rmiEnvironment);
    }
}
