/*
 * Builds a configuration graph of an OMS deployment from three sources: the WebLogic domain
 * runtime MBean server reached over JMX, the repository database read over JDBC, and the local
 * installer inventory. constructConfigGraph opens the JMX connection and asks the credential store
 * MBean for the repository connect string and login. It then queries the repository for OMS rows,
 * matches primary rows to WebLogic servers and their deployed applications, and attaches one
 * OMSHome read from the inventory to every OMS. The JMX connection and the repository login live
 * in static fields shared by all instances, so initConnection must run before fetchReposInfo, and
 * fetchReposInfo before fetchOMSInfo. The graph is cached per driver, and getLocalInfo reads that
 * cached graph.
 */
package oracle.osysmodel.driver.jmx.oms;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import model.BaseClass;
import model.SystemInstance;
import model.common.Host;
import model.common.OracleHome;
import model.db_crs.DB;
import model.fafmw.J2EEApplication;
import model.fafmw.WLAdminServer;
import model.fafmw.WLServer;
import model.oms.EMConsole;
import model.oms.EMPlatform;
import model.oms.OMS;
import model.oms.OMSHome;
import model.oms.OMSSystem;
import model.oms.PluginHome;

import oracle.jdbc.driver.OracleDriver;
import oracle.osysmodel.driver.crs.productdriver.LocalInfo;
import oracle.osysmodel.driver.crs.productdriver.OUIDriver;
import oracle.osysmodel.driver.crs.productdriver.ProductDriver;
import oracle.osysmodel.driver.crs.productdriver.ProductDriverException;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;

public class GCDomainJMXProductDriver implements ProductDriver {
    private static Logger logger =
        Logger.getLogger(GCDomainJMXProductDriver.class.getName());

    /**
     * Holds only the connection settings; the port is kept as a decimal string and parsed back to
     * an int when connecting.
     */
    protected WLAdminServer adminServer = null;
    protected String oracleHomePath = "";
    /**
     * Cached graph; null until constructConfigGraph succeeds, and getLocalInfo dereferences it, so
     * the graph must be built first.
     */
    private SystemInstance instance = null;
    /**
     * Shared by every instance of this class; each initConnection call replaces both fields, and
     * the fetch methods read whichever connection was opened last.
     */
    private static MBeanServerConnection connection;
    private static JMXConnector connector;
    private LocalInfo localInfo = null;
    /**
     * Parsed once from the constants; emgc and repository name single MBeans, while appDeployement
     * is a pattern passed to queryNames.
     */
    private static final ObjectName emgc;
    private static final ObjectName repository;
    private static final ObjectName appDeployement;
    private static final ObjectName server;

    /**
     * Operation name and its two String arguments for the credential store MBean call in
     * fetchReposInfo.
     */
    private static final String getCredOperationName;
    private static final  Object[] getCredOperationArg;
    
    /**
     * Repository login written by fetchReposInfo and read by fetchOMSInfo; being static, it
     * remains set after the build.
     */
    private static String tempDBUser, tempDBPwd;

    static {
        // Static finals must be definitely assigned, so a malformed constant fails class
        // initialization with an AssertionError instead of leaving them unset.
        try {
            emgc = new ObjectName(GCDomainJMXProductDriverConstants.emgcObjectName);
            repository = new ObjectName(GCDomainJMXProductDriverConstants.repositoryObjectName);
            appDeployement = new ObjectName(GCDomainJMXProductDriverConstants.appDeploymentObjectName);
            server = new ObjectName(GCDomainJMXProductDriverConstants.serverObjectName);
            getCredOperationName = GCDomainJMXProductDriverConstants.credOperationName;
            getCredOperationArg = 
                new Object[] { GCDomainJMXProductDriverConstants.credOperationArg1, 
                               GCDomainJMXProductDriverConstants.credOperationArg2 };
        } catch (MalformedObjectNameException e) {
            throw new AssertionError(e.getMessage());
        }
    }

    /**
     * Only records settings; no connection is opened until constructConfigGraph, and the port
     * becomes a string here, for example 7001 becomes "7001".
     */
    public GCDomainJMXProductDriver(String protocol, 
                                    String listenAddress, 
                                    int listenPort, 
                                    String userName,
                                    String password,
                                    String oracleHomePath) {
        this.adminServer = new WLAdminServer();
        this.adminServer.setProtocol(protocol);
        this.adminServer.setListenAddress(listenAddress);
        this.adminServer.setListenPort(listenPort+"");
        this.adminServer.setUserName(userName);
        this.adminServer.setPassword(password);
        this.oracleHomePath = oracleHomePath;
    }
    
    public GCDomainJMXProductDriver(String listenAddress, 
                                    int listenPort,
                                    String userName,
                                    String password,
                                    String oracleHomePath) {
        // Defaults the protocol to t3, the same default initConnection applies to a null or empty
        // protocol.
        this("t3", listenAddress, listenPort, userName, password, oracleHomePath);
    }
    
    @Override
    public SystemInstance constructConfigGraph() throws ProductDriverException {
        // A second call returns the same graph without reconnecting; a failed call leaves instance
        // null, so a later call tries the whole build again.
        if (null == this.instance) {
            try {
                this.initConnection(this.adminServer.getProtocol(), 
                                    this.adminServer.getListenAddress(), 
                                    Integer.parseInt(this.adminServer.getListenPort()), 
                                    this.adminServer.getUserName(),
                                    this.adminServer.getPassword());
                List<BaseClass> entities = new ArrayList<BaseClass>();
                // fetchReposInfo runs first because it sets the static repository login that
                // fetchOMSInfo connects with.
                OMSSystem omsSystem = 
                    this.fetchOMSInfo(this.fetchReposInfo());
                OMSHome home = this.fetchOMSHome(this.oracleHomePath);
                // Checked only when assertions are enabled; fetchOMSInfo already throws when it
                // finds no primary OMS, so the list is never empty here.
                assert omsSystem.getPrimaryOMSs() != null;
                for (OMS oms : omsSystem.getPrimaryOMSs()) {
                    oms.setOMSHome(home);
                }
                // The standby list is set only when at least one standby row exists, so it is null
                // otherwise.
                if (omsSystem.getStandByOMSs() != null) {
                    for (OMS oms : omsSystem.getStandByOMSs()) {
                        oms.setOMSHome(home);
                        oms.setIsStandBy(true);
                    }
                }
                entities.add(omsSystem);
                instance = new SystemInstance(entities);
            } catch (Exception e) {
                // Every failure, including the unchecked ones thrown by the fetch methods, is
                // logged and wrapped in one more RuntimeException.
                logger.severe(GCDomainJMXProductDriverConstants.S_FAILED_TO_BUILD_GRAPH + 
                              e.getMessage() + "\n");
                throw new RuntimeException(e);
            } finally {
                // The connection is closed on success or failure; it is null only when none was
                // ever opened.
                if (connector != null) {
                    this.disconnect();
                }
            }
        }
        return this.instance;
    }
    
    private void initConnection(String protocol, String host, int port, String user, String pwd) throws IOException {
        logger.fine("GCDomainJMXProductDriver.initConnection called");
        if (null == protocol || protocol.equals(""))
            protocol = "t3";
        // The URL path is the JNDI root followed by the domain runtime MBean server name, on the
        // given protocol, host and port.
        JMXServiceURL serviceURL =
            new JMXServiceURL(protocol, host, port,
                              GCDomainJMXProductDriverConstants.jndiroot + 
                              GCDomainJMXProductDriverConstants.domainruntime);
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(javax.naming.Context.SECURITY_PRINCIPAL, user);
        env.put(javax.naming.Context.SECURITY_CREDENTIALS, pwd);
        // Tells JMXConnectorFactory which package supplies the client for protocols such as t3.
        env.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES,
                GCDomainJMXProductDriverConstants.jmx_provider_package);
        // A connect failure throws IOException, which reaches the catch in constructConfigGraph.
        connector = JMXConnectorFactory.connect(serviceURL, env);
        connection   = connector.getMBeanServerConnection();
    }
    
    private void disconnect() {
        try {
            connector.close();
        } catch (IOException e) {
            logger.severe(GCDomainJMXProductDriverConstants.S_FAILED_TO_DISCONNECT);
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Scans every AppDeployment MBean and adds an application once when any of its targets has the
     * server's listen address and port. The port is compared as a decimal string, so a target port
     * 7202 matches a server port "7202". A server whose port is null matches nothing.
     */
    @SuppressWarnings("unchecked")
    private List<J2EEApplication> fetchManagedServerAppInfo(WLServer managedServer) {
        logger.fine("GCDomainJMXProductDriver.fetchManagedServerAppInfo try to get the " +
                    "information for all the J2EEApplications that deployed in the server " +
                    managedServer.getName() + "\n");
        List<J2EEApplication> apps = new ArrayList<J2EEApplication>();
        try {
            for (ObjectName appObj : connection.queryNames(appDeployement, null)) {
                // Canonical names containing Location= are passed over, so only deployment MBeans
                // without that key are examined.
                if (appObj.getCanonicalName().contains("Location=")) {
                    continue;
                }
                ObjectName[] targets = (ObjectName[])connection.getAttribute(appObj, "Targets");
                for (int i = 0; i < targets.length; i++) {
                    String listenAddress = null;
                    Integer listenPort = null;
                    // A target lacking these attributes keeps a null address and is skipped by the
                    // check below.
                    try {
                        listenAddress  = (String)connection.getAttribute(targets[i], "ListenAddress");
                        listenPort  = (Integer)connection.getAttribute(targets[i], "ListenPort");
                    } catch (AttributeNotFoundException e) {
                        // Target without listen attributes; ignored
                    }
                    if (listenAddress != null &&
                        listenAddress.equals(managedServer.getListenAddress()) &&
                        (listenPort.intValue() + "").equals(managedServer.getListenPort())) { 
                        String appName = (String)connection.getAttribute(appObj, "ApplicationName");
                        String appType = (String)connection.getAttribute(appObj, "Type");
                        J2EEApplication app = new J2EEApplication();
                        app.setName(appName);
                        app.setType(appType);
                        app.setWLServer(managedServer);
                        apps.add(app);
                        // Stops at the first matching target, so one deployment yields at most one
                        // J2EEApplication for this server.
                        break;
                    }
                        
                }
            }
        } catch (Exception e) {
            // Any other JMX failure is logged with the server name and rethrown unchecked.
            logger.severe(GCDomainJMXProductDriverConstants.S_FAILED_TO_GET_APP_INFO + managedServer.getName() + "\n");
            throw new RuntimeException(e);
        }
        return apps;
    }
    
    /**
     * Each repository row becomes one OMS with fixed empbs and emgc applications on a new WLServer
     * that holds the row's host name. Rows whose domain value equals "GCDomain" become primary
     * OMSs, with the server's name, port and deployed applications taken over JMX. All other rows
     * become standby OMSs with only the listen address.
     */
    @SuppressWarnings("unchecked")
    protected OMSSystem fetchOMSInfo(DB db) {
        OMSSystem omsSystem = new OMSSystem();
        List<OMS> primaryOMSs = new ArrayList<OMS>();
        List<OMS> stdByOMSs = new ArrayList<OMS>();
        Connection conn = null;
        try {
            DriverManager.registerDriver(new OracleDriver());
            String connStr =  db.getConnectionString();
            // The connect string from the credential store is appended directly after the
            // thin-driver prefix, and the static login from fetchReposInfo is used.
            conn = DriverManager.getConnection("jdbc:oracle:thin:@" + connStr, tempDBUser, tempDBPwd);
            PreparedStatement stmt = 
                conn.prepareStatement(GCDomainJMXProductDriverConstants.S_QUERY_ALL_OMS_INSTANCE);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                String listenAddress = rs.getString("host_name");
                String domainName = rs.getString("value");
                WLServer wlServer = new WLServer();
                wlServer.setListenAddress(listenAddress);
                EMPlatform empbs = new EMPlatform();
                empbs.setName("empbs");
                empbs.setType("AppDeployment");
                empbs.setWLServer(wlServer);
                EMConsole emConsole = new EMConsole();
                emConsole.setName("emgc");
                emConsole.setType("AppDeployment");
                emConsole.setWLServer(wlServer);
                OMS oms = new OMS(); 
                oms.setEMplatform(empbs);
                oms.setEMConsole(emConsole);
                if (domainName.equals("GCDomain")) {
                    // The emgc deployment's targets are searched for one whose ListenAddress
                    // equals the row's host name. If several match, the last one sets the name and
                    // port; if none match, both stay null.
                    ObjectName[] targets = (ObjectName[]) connection.getAttribute(emgc, "Targets");
                    for (int i = 0; i < targets.length; i++) {
                        if (listenAddress.equals(connection.getAttribute(targets[i], "ListenAddress"))) {
                            wlServer
                            .setName((String)connection.getAttribute(targets[i], "Name"));
                            wlServer
                            .setListenPort(((Integer)connection.getAttribute(targets[i], "ListenPort"))
                                           .intValue() +""); 
                        }
                    }      
                    oms.setIsStandBy(false);
                    oms.setDB(db);
                    primaryOMSs.add(oms); 
                    // Runs after name and port are set because application matching compares them;
                    // with a null port, no application is found.
                    wlServer.setJ2EEApplications(this.fetchManagedServerAppInfo(wlServer));
                } else {
                    // Standby OMSs get no server name, port or applications.
                    stdByOMSs.add(oms);
                    oms.setIsStandBy(true);
                    oms.setDB(db);
                }
            }
            // A repository with no GCDomain row is an error; this exception is wrapped once more
            // by the catch below.
            if (primaryOMSs.size() == 0) {
                logger.severe(GCDomainJMXProductDriverConstants.S_NO_OMS_FOUND);
                throw new RuntimeException(GCDomainJMXProductDriverConstants.S_NO_OMS_FOUND);
            }
            omsSystem.setPrimaryOMSs(primaryOMSs);
            // Left unset when empty, which is why constructConfigGraph checks getStandByOMSs for
            // null.
            if (stdByOMSs.size() > 0) {
                omsSystem.setStandByOMSs(stdByOMSs);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Closing the connection also closes its statement and result set, on success or failure.
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException e) {
                // Nothing more can be released; ignored
            }
        }
        return omsSystem;
    }
    
    /**
     * Calls the credential operation on the first credential store MBean, declaring both arguments
     * as Strings. The returned map supplies the connect string, the user and the password, which
     * arrives as a char array and is copied into a String. Returns null when there is no such
     * MBean or the map is null.
     */
    @SuppressWarnings("unchecked")
    private DB fetchReposInfo() {
        DB db = null;
        try {
            // Only the first name returned by the query is used; any others are ignored.
            Iterator i = connection.queryNames(repository, null).iterator();
            if (i.hasNext()) {
                ObjectName obj = (ObjectName)i.next();
                HashMap<String, Object> credInfo = 
                    (HashMap<String, Object>)connection.invoke(obj, getCredOperationName, 
                                                               getCredOperationArg, 
                                                               new String[] {"java.lang.String", 
                                                                             "java.lang.String"});
                if (credInfo != null) {
                    String connStr = (String)credInfo.get("reposConnDesc");
                    tempDBUser = (String)credInfo.get("reposUser");
                    tempDBPwd = new String((char[])credInfo.get("reposPwd"));
                    db = new DB();
                    db.setConnectionString(connStr);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return db;
    }
    
    
    /**
     * Points the installer at path plus separator plus oraInst.loc by setting a JVM-wide system
     * property; for a home H this gives H/oraInst.loc. It then opens an inventory session and
     * reads the home registered at that location. A home whose content type is the plugin type is
     * rejected; any other home becomes an OMSHome. Referenced homes whose content type is the
     * plugin type become its PluginHomes.
     */
    public OMSHome fetchOMSHome(String path) {
        List<PluginHome> plugins = new ArrayList<PluginHome>();
        StringBuffer sb = new StringBuffer(path);
        sb.append(File.separator);
        sb.append(GCDomainJMXProductDriverConstants.S_ORA_INST_LOC);
        System.setProperty(GCDomainJMXProductDriverConstants.S_INV_PTR_LOC, 
                           sb.toString());
        
        OiicStandardInventorySession session = 
            new OiicStandardInventorySession("", "");
        try {
            session.initSession(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        OiiiInstallInventory installInventory = 
            session.getInstallAreaControl().getInstallInventory();
        OiiiOracleHomeInfo home = 
            installInventory.getHomeWithLocation(path);
        String contentType = "";
        Properties props = home.getAdditionalOracleHomeProperties();
        // A home without additional properties gets an empty content type and so is accepted as a
        // core home.
        if (props == null) {
            contentType = "";
        } else  {
            contentType = props.getProperty(GCDomainJMXProductDriverConstants.S_CONTENT_TYPE_PROPERTY);
        }
        if (contentType != null && contentType.equals(GCDomainJMXProductDriverConstants.S_OMS_PLUGIN)) {
            // The session is ended before throwing, so the rejection does not leave it open.
            session.endSession();
            throw new PlatformHomeException("The Oracle home given to GC product driver is not a OMS core home. Please provide Oracle home as OMS core home.");
        }
        OMSHome omsHome = new OMSHome();
        omsHome.setARUId(home.getGUID());
        omsHome.setPath(path);
        omsHome.setHomeName(home.getName());
        // The owner of the home's oraInst.loc file is recorded as the home owner.
        omsHome.setOwner(OUIDriver.checkFileOwner(new File(path, "oraInst.loc")));
        // Referenced homes are looked up by location in the same inventory; those without the
        // plugin content type are skipped.
        for (Object refHomeNameObject : home.getRefHomeList()) {
            String refHomeName = (String)refHomeNameObject;
            OiiiOracleHomeInfo refHome = installInventory.getHomeWithLocation(refHomeName);
            String refItemContenttype = "";
            Properties refHomeProps = refHome.getAdditionalOracleHomeProperties();
            if (refHomeProps == null) {
                refItemContenttype = "";
            } else  {
                refItemContenttype = refHomeProps.getProperty(GCDomainJMXProductDriverConstants.S_CONTENT_TYPE_PROPERTY);
            }
            if (refItemContenttype != null && refItemContenttype.equals(GCDomainJMXProductDriverConstants.S_OMS_PLUGIN)) {
                PluginHome pluginHome = new PluginHome();
                pluginHome.setPath(refHome.getLocation());
                pluginHome.setName(refHome.getName());
                pluginHome.setARUId(refHome.getGUID());
                // Each plugin links back to its OMSHome, and the home gets the full list below.
                pluginHome.setHomeOMS(omsHome);
                plugins.add(pluginHome);
            }
        }
        omsHome.setHomePlugins(plugins);
        session.endSession();
        return omsHome;
    }
    
    // Arguments: host, port, user, password, OMS home, output file; a missing one takes the value below.
    public static void main(String args[]) throws Exception {
        String[] arg = {"gc-host.example", "7001", "weblogic", "<password>",
                        "/scratch/user1/OracleHomes/Middleware/oms", "/scratch/user1/configuration.xml"};
        // Given arguments overwrite the defaults from the front, and extras are ignored; for
        // example, two arguments replace only the host and port.
        System.arraycopy(args, 0, arg, 0, Math.min(args.length, arg.length));
        GCDomainJMXProductDriver driver = 
            new GCDomainJMXProductDriver("t3", arg[0], Integer.parseInt(arg[1]), 
                                         arg[2], arg[3],
                                         arg[4]);
        SystemInstance instance = driver.constructConfigGraph();
        // The built graph is written to the sixth argument's file.
        instance.writeFile(new File(arg[5]));
    }

    @Override
    public OracleHome copyHome(OracleHome home) {
        // Not implemented; always returns null
        return null;
    }
    
    /**
     * Built once and cached, so rebuilding the graph later does not change it; only the first
     * primary OMS of each OMSSystem contributes a home.
     */
    @Override
    public LocalInfo getLocalInfo() {
        // The OMS homes are fetched remotely; the local info is built from
        // the primary OMS of each OMSSystem in the configuration graph.
        if (localInfo == null) {
            localInfo = new LocalInfo();
            String localHostName = null;
            try {
                // Any failure to resolve the local name leaves it null, which triggers the
                // listen-address fallback below.
                localHostName = InetAddress.getLocalHost().getHostName();
            } catch (Exception e) {
                localHostName = null;
            }
            localInfo.setOracleHomes(new ArrayList<OracleHome>());
            for (BaseClass obj : instance.getEntities()) {
                if (obj instanceof OMSSystem) {
                    OMS oms = ((OMSSystem)obj).getPrimaryOMSs().get(0);
                    OMSHome omsHome = oms.getOMSHome();
                    localInfo.getOracleHomes().add(omsHome);
                    if (localHostName == null) {
                        localHostName = oms.getEMplatform().getWLServer().getListenAddress();
                    }
                }
            }
            // Host name is the local one, or the listen address of the first
            // primary OMS when the local host name cannot be resolved.
            Host localMachine = new Host();
            localMachine.setHostName(localHostName);
            localInfo.setLocalHostName(localHostName);
            localInfo.setLocalHost(localMachine);
        }
        return localInfo;
    }

}
