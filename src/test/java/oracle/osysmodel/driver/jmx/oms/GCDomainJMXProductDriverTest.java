/*
 * Integration tests for GCDomainJMXProductDriver. Once per class, startAdminServer edits the
 * sample domain properties, loads the sample schema and rows into an in-memory H2 database kept
 * open as repository, and starts the AdminServer class under stubs on port 17101. Each test builds
 * a driver through driver() and checks one of these: the graph, the XML written by main, the local
 * info, the home lookup, or a failure. All tests share the server and the database, so a test that
 * changes rows must restore them. assertNothingLeftOpen checks that the driver closed its JDBC and
 * JMX connections.
 */
package oracle.osysmodel.driver.jmx.oms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.management.remote.JMXConnectorServer;

import model.fafmw.J2EEApplication;
import model.fafmw.WLServer;
import model.oms.OMS;
import model.oms.OMSHome;
import model.oms.OMSSystem;
import model.oms.PluginHome;
import oracle.osysmodel.driver.crs.productdriver.LocalInfo;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import weblogic.management.remote.t3.AdminServer;

/**
 * Runs the driver against the stand-in admin server on the sample domain, started in this JVM,
 * with the sample repository rows in an H2 database that the tests can change.
 */
public class GCDomainJMXProductDriverTest {
    private static final int PORT = 17101;
    /**
     * The password the sample domain must accept; wrongPasswordFails relies on any other being
     * refused.
     */
    private static final String PASSWORD = "welcome1";
    /**
     * A relative path, so the tests must run from the directory that holds stubs/.
     */
    private static final String OMS_HOME = "stubs/sample/oms";
    /**
     * The GUID the sample inventory gives the OMS home; tests compare the home's ARU id and the
     * written XML against it.
     */
    private static final String OMS_HOME_GUID = "5E1F6B2A0C3D4E8F9A1B2C3D4E5F6A7B";
    /**
     * Held open for the whole class. It keeps the mem:test database alive between tests, and
     * assertNothingLeftOpen counts it as the one expected session.
     */
    private static Connection repository;
    private static JMXConnectorServer adminServer;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startAdminServer() throws Exception {
        Properties domain = AdminServer.load("stubs/sample/domain.properties");
        // Overrides the file's port so that the registry and every driver use PORT.
        domain.setProperty("port", PORT + "");
        // A target named twice must still give the application once.
        domain.setProperty("deployment.empbs.targets", "EMGC_OMS1,EMGC_OMS1");
        // emgc also runs on a server of another host, which must not name the primary's server.
        // and on a server with no listen address, which listens on all interfaces.
        domain.setProperty("servers", domain.getProperty("servers") + ",EMGC_OMS3,EMGC_OMS4");
        domain.setProperty("server.EMGC_OMS3.address", "oms3.example.com");
        domain.setProperty("server.EMGC_OMS3.port", "7203");
        // No server.EMGC_OMS4.address is set, so this server's ListenAddress attribute is null.
        domain.setProperty("server.EMGC_OMS4.port", "7204");
        // The two extra servers sit before and after EMGC_OMS1, so the order of targets alone does
        // not single out the primary's server.
        domain.setProperty("deployment.emgc.targets", "EMGC_OMS4,EMGC_OMS1,EMGC_OMS3");
        // The OracleDriver under stubs turns this descriptor into jdbc:h2:mem:test, the database
        // opened just below.
        domain.setProperty("credential.EM.REPOS_DETAILS.reposConnDesc", "mem:test");
        // Opened first, with the credential store's user and password, because H2 makes the first
        // connection's user the database owner and later logins must match. NON_KEYWORDS=VALUE
        // lets renameDomain name the value column without quotes.
        repository = DriverManager.getConnection("jdbc:h2:mem:test;NON_KEYWORDS=VALUE",
            domain.getProperty("credential.EM.REPOS_DETAILS.reposUser"),
            domain.getProperty("credential.EM.REPOS_DETAILS.reposPwd"));
        // The schema must run before the sample rows that fill it.
        repository.createStatement().execute("RUNSCRIPT FROM 'stubs/schema.sql'");
        repository.createStatement().execute("RUNSCRIPT FROM 'stubs/sample/repository.sql'");
        // Started last, once the repository exists, and never stopped.
        adminServer = AdminServer.start(domain);
    }

    /**
     * Builds a driver for localhost:PORT as user weblogic with the given password and the sample
     * OMS home.
     */
    private static GCDomainJMXProductDriver driver(String password) {
        // An empty protocol falls back to t3.
        return new GCDomainJMXProductDriver("", "localhost", PORT, "weblogic", password, OMS_HOME);
    }

    @Test
    public void graphHasPrimaryWithItsServerAndApplicationsAndFlaggedStandby() throws Exception {
        OMSSystem system = (OMSSystem)driver(PASSWORD).constructConfigGraph().getEntities().get(0);
        assertEquals(1, system.getPrimaryOMSs().size());
        OMS primary = system.getPrimaryOMSs().get(0);
        WLServer server = primary.getEMplatform().getWLServer();
        assertEquals("EMGC_OMS1", server.getName());
        // AdminServer serves ListenPort as an Integer, but WLServer keeps a string, so the driver
        // must convert it: 7202 becomes "7202".
        assertEquals("7202", server.getListenPort());
        // Sorted so the check does not depend on the order in which the driver adds applications.
        // empbs appearing once shows that the doubled EMGC_OMS1 target was dropped.
        List<String> apps = server.getJ2EEApplications().stream().map(J2EEApplication::getName)
            .sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("OCMRepeaterApplication", "emgc", "empbs"), apps);
        assertFalse(primary.getIsStandBy());

        // Exactly one standby, so the added EMGC_OMS3 and EMGC_OMS4 must not yield more OMSs.
        assertEquals(1, system.getStandByOMSs().size());
        OMS standby = system.getStandByOMSs().get(0);
        assertTrue(standby.getIsStandBy());
        assertEquals("oms2.example.com", standby.getEMConsole().getWLServer().getListenAddress());
        assertEquals(OMS_HOME_GUID, primary.getOMSHome().getARUId());
        // assertSame rather than assertEquals: the driver must reuse the one home object, not
        // build a second one.
        assertSame(primary.getOMSHome(), standby.getOMSHome());
        assertNothingLeftOpen();
    }

    @Test
    public void mainWritesTheGraphToTheFile() throws Exception {
        File file = new File(folder.getRoot(), "configuration.xml");
        // main takes host, port, user, password, OMS home and output file; unlike driver(), it is
        // given no protocol.
        GCDomainJMXProductDriver.main(
            new String[] {"localhost", PORT + "", "weblogic", PASSWORD, OMS_HOME, file.getPath()});
        String xml = new String(Files.readAllBytes(file.toPath()));
        // Checks only the text, not the structure: each value from the graph test must appear
        // somewhere in the file.
        for (String value : new String[] {"EMGC_OMS1", "7202", "OCMRepeaterApplication", "oms2.example.com",
                                          OMS_HOME_GUID}) {
            assertTrue(value, xml.contains(value));
        }
    }

    @Test
    public void localInfoHasTheOMSHomeAndHostName() throws Exception {
        GCDomainJMXProductDriver driver = driver(PASSWORD);
        OMSSystem system = (OMSSystem)driver.constructConfigGraph().getEntities().get(0);
        LocalInfo info = driver.getLocalInfo();
        // OracleHome does not override equals, so this list comparison demands the very home
        // object held in the graph.
        assertEquals(Arrays.asList(system.getPrimaryOMSs().get(0).getOMSHome()), info.getOracleHomes());
        // Compared with the JDK's own lookup, so the check holds on any machine.
        assertEquals(InetAddress.getLocalHost().getHostName(), info.getLocalHostName());
        assertEquals(info.getLocalHostName(), info.getLocalHost().getHostName());
    }

    @Test
    public void omsHomeKeepsOnlyOMSPluginHomesAndRefusesAPluginHome() {
        GCDomainJMXProductDriver driver = driver(PASSWORD);
        // Called directly, before any constructConfigGraph on this driver.
        OMSHome home = driver.fetchOMSHome(OMS_HOME);
        assertEquals(OMS_HOME_GUID, home.getARUId());
        assertEquals(System.getProperty("user.name"), home.getOwner());
        // Exactly one plugin home must be kept from the homes the inventory lists for this home.
        assertEquals(1, home.getHomePlugins().size());
        PluginHome plugin = home.getHomePlugins().get(0);
        assertEquals("stubs/sample/plugin", plugin.getPath());
        // The back reference must be the very home returned, not a copy.
        assertSame(home, plugin.getHomeOMS());
        assertThrows(PlatformHomeException.class, () -> driver.fetchOMSHome("stubs/sample/plugin"));
    }

    @Test
    public void noGCDomainOMSFailsAndALaterCallTriesAgain() throws Exception {
        GCDomainJMXProductDriver driver = driver(PASSWORD);
        // Changes every repository row whose value is GCDomain, so the driver finds no OMS of that
        // domain.
        renameDomain("GCDomain", "OtherDomain");
        try {
            RuntimeException e = assertThrows(RuntimeException.class, driver::constructConfigGraph);
            assertTrue(e.getMessage().contains(GCDomainJMXProductDriverConstants.S_NO_OMS_FOUND));
        } finally {
            // Restored in finally, so that a failed assertion does not leave the shared repository
            // changed for later tests.
            renameDomain("OtherDomain", "GCDomain");
        }
        // The same driver must succeed now, which shows it does not keep the failure from its
        // first call.
        assertNotNull(driver.constructConfigGraph());
        // Even after the failed call, no connection may stay open.
        assertNothingLeftOpen();
    }

    @Test
    public void wrongPasswordFails() {
        RuntimeException e = assertThrows(RuntimeException.class, () -> driver("wrong").constructConfigGraph());
        // The SecurityException thrown by AdminServer's authenticator must come through as the
        // cause.
        assertTrue(e.getCause() instanceof SecurityException);
    }

    /** Only the test's own repository session is open, and no JMX connection. */
    private static void assertNothingLeftOpen() throws Exception {
        // SESSIONS lists every open session of the database; the one expected is repository
        // itself, which runs this query.
        try (ResultSet sessions =
                 repository.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
            sessions.next();
            assertEquals(1, sessions.getInt(1));
        }
        // AdminServer's connector lists its open client connections, so the driver must have
        // closed its JMX connector.
        assertEquals(0, adminServer.getConnectionIds().length);
    }

    private static void renameDomain(String from, String to) throws Exception {
        try (PreparedStatement update =
                 repository.prepareStatement("UPDATE mgmt_oms_parameters SET value = ? WHERE value = ?")) {
            update.setString(1, to);
            update.setString(2, from);
            update.executeUpdate();
        }
    }
}
