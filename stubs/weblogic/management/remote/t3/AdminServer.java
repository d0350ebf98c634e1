/*
 * Stand-in for a WebLogic domain's admin server, which is not to be had here: an RMI JMX connector
 * server that serves, from one domain file, the Server and AppDeployment MBeans and the credential
 * store MBean that the driver reads.
 */
package weblogic.management.remote.t3;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.rmi.registry.LocateRegistry;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.Subject;

/**
 * The domain file is a properties file:
 * <pre>
 * port=7101                      the RMI registry's port
 * user=weblogic                  the only login accepted
 * password=...
 * servers=A,B                    per server: server.A.address, server.A.port
 * deployments=emgc,...           per deployment: deployment.emgc.targets=A,B
 * credential.MAP.KEY.reposConnDesc, .reposUser, .reposPwd   the credential store's entries
 * </pre>
 */
public class AdminServer {
    static final String JNDI_ROOT = "/jndi/";
    static final String DOMAIN_RUNTIME = "weblogic.management.mbeanservers.domainruntime";

    static JMXServiceURL rmiURL(String host, int port, String name) throws MalformedURLException {
        return new JMXServiceURL("service:jmx:rmi://" + JNDI_ROOT + "rmi://" + host + ":" + port + "/" + name);
    }

    public static Properties load(String domainFile) throws IOException {
        Properties domain = new Properties();
        try (Reader in = new FileReader(domainFile)) {
            domain.load(in);
        }
        return domain;
    }

    /**
     * Starts the registry on the domain's port and the connector server under the domain runtime name.
     */
    public static JMXConnectorServer start(Properties domain) throws Exception {
        // A new MBean server holding only the beans read from the domain file, whereas WebLogic's
        // domain runtime server also serves its own runtime MBeans.
        MBeanServer mbeans = MBeanServerFactory.newMBeanServer();
        for (String server : domain.getProperty("servers").split(",")) {
            String prefix = "server." + server + ".";
            mbeans.registerMBean(new Bean(domain, "Name", server,
                                          "ListenAddress", domain.getProperty(prefix + "address"),
                                          "ListenPort", Integer.valueOf(domain.getProperty(prefix + "port"))),
                                 new ObjectName("com.bea:Name=" + server + ",Type=Server"));
        }
        for (String app : domain.getProperty("deployments").split(",")) {
            String[] targetNames = domain.getProperty("deployment." + app + ".targets").split(",");
            ObjectName[] targets = new ObjectName[targetNames.length];
            for (int i = 0; i < targets.length; i++) {
                targets[i] = new ObjectName("com.bea:Name=" + targetNames[i] + ",Type=Server");
            }
            mbeans.registerMBean(new Bean(domain, "ApplicationName", app, "Type", "AppDeployment",
                                          "Targets", targets),
                                 new ObjectName("com.bea:Name=" + app + ",Type=AppDeployment"));
        }
        mbeans.registerMBean(new Bean(domain), new ObjectName("com.oracle.jps:type=JpsCredentialStore"));

        int port = Integer.parseInt(domain.getProperty("port"));
        LocateRegistry.createRegistry(port);
        // Accepts only the one user and password in the domain file, whereas WebLogic checks
        // logins against its security realm.
        JMXAuthenticator login = credentials -> {
            String[] userAndPassword = (String[])credentials;
            if (userAndPassword == null || !userAndPassword[0].equals(domain.getProperty("user"))
                || !userAndPassword[1].equals(domain.getProperty("password"))) {
                throw new SecurityException("Invalid user name or password");
            }
            return new Subject();
        };
        JMXConnectorServer connectorServer = JMXConnectorServerFactory
            .newJMXConnectorServer(rmiURL("localhost", port, DOMAIN_RUNTIME),
                                   Collections.singletonMap(JMXConnectorServer.AUTHENTICATOR, login), mbeans);
        connectorServer.start();
        return connectorServer;
    }

    public static void main(String[] args) throws Exception {
        start(load(args[0]));
        System.out.println("Admin server stand-in serving " + args[0]);
        Thread.currentThread().join();
    }

    /**
     * An MBean with fixed attributes; getGenericCredential answers from the domain file.
     */
    private static class Bean implements DynamicMBean {
        private final Properties domain;
        private final Map<String, Object> attributes = new HashMap<String, Object>();

        Bean(Properties domain, Object... namesAndValues) {
            this.domain = domain;
            for (int i = 0; i < namesAndValues.length; i += 2) {
                attributes.put((String)namesAndValues[i], namesAndValues[i + 1]);
            }
        }

        public Object getAttribute(String name) throws AttributeNotFoundException {
            if (!attributes.containsKey(name)) {
                throw new AttributeNotFoundException(name);
            }
            return attributes.get(name);
        }

        public Object invoke(String operation, Object[] params, String[] signature) throws ReflectionException {
            if (!operation.equals("getGenericCredential")) {
                throw new ReflectionException(new NoSuchMethodException(operation));
            }
            String prefix = "credential." + params[0] + "." + params[1] + ".";
            if (domain.getProperty(prefix + "reposConnDesc") == null) {
                return null;
            }
            HashMap<String, Object> credential = new HashMap<String, Object>();
            credential.put("reposConnDesc", domain.getProperty(prefix + "reposConnDesc"));
            credential.put("reposUser", domain.getProperty(prefix + "reposUser"));
            credential.put("reposPwd", domain.getProperty(prefix + "reposPwd").toCharArray());
            return credential;
        }

        /**
         * Lists no attributes or operations, unlike WebLogic's MBeans, so a client must already
         * know the names it asks for.
         */
        public MBeanInfo getMBeanInfo() {
            return new MBeanInfo(Bean.class.getName(), null, null, null, null, null);
        }

        public void setAttribute(Attribute attribute) {
            throw new UnsupportedOperationException();
        }

        /**
         * Reading several attributes in one call is refused here, whereas WebLogic's MBeans answer
         * it.
         */
        public AttributeList getAttributes(String[] names) {
            throw new UnsupportedOperationException();
        }

        public AttributeList setAttributes(AttributeList attributes) {
            throw new UnsupportedOperationException();
        }
    }
}
