/*
 * Holds the fixed strings the JMX product driver uses: MBean object names and patterns, the
 * credential operation with its arguments, JMX connection settings, log messages, installer
 * inventory keys and the repository query.
 */
package oracle.osysmodel.driver.jmx.oms;

public class GCDomainJMXProductDriverConstants {
    
    public final static String emgcObjectName =
        "com.bea:Name=emgc,Type=AppDeployment";
    public final static String repositoryObjectName =
        "com.oracle.jps:type=JpsCredentialStore";  
    /**
     * Name=* makes this a pattern, so queryNames returns every AppDeployment MBean in the domain;
     * the Server pattern works the same way.
     */
    public final static String appDeploymentObjectName = 
        "com.bea:Name=*,Type=AppDeployment";
    public final static String serverObjectName =
        "com.bea:Name=*,Type=Server";
    /**
     * Invoked with the two arguments below; the returned map must hold reposConnDesc, reposUser
     * and reposPwd.
     */
    public final static String credOperationName =
        "getGenericCredential";
    public final static String credOperationArg1 = "EM";
    public final static String credOperationArg2 = "REPOS_DETAILS";
    
    /**
     * Joined after jndiroot to form the JMX service URL path.
     */
    public final static String domainruntime = "weblogic.management.mbeanservers.domainruntime";
    public final static String jndiroot = "/jndi/";
    public final static String jmx_provider_package = "weblogic.management.remote";
    public final static String S_NO_OMS_FOUND = 
        "No OMS found to be deployed in the Domain. Please make sure you specified a correct GCDomain with emgc and empbs deployed on it and run the program again.\n";
    public final static String S_FAILED_TO_GET_APP_INFO = 
        "Failed to fetch J2EEApplication list for server ";
    public final static String S_FAILED_TO_BUILD_GRAPH =
        "Failed to construct configuration graph for GCDomain due to ";
    public final static String S_FAILED_TO_DISCONNECT =
        "Failed to cloase connection to GCDomain JMX Resource.\n";
    /**
     * System property the installer reads to locate oraInst.loc; it is set to the home path joined
     * with S_ORA_INST_LOC.
     */
    public final static String S_INV_PTR_LOC = "oracle.installer.invPtrLoc";
    public final static String S_ORA_INST_LOC = "oraInst.loc";
    public final static String S_CONTENT_TYPE_PROPERTY = "ContentType";
    public final static String S_OMS_PLUGIN = "OMS Plugin";
    
    /**
     * Returns one row per agent target on a host that also runs an OMS target, with that OMS's
     * EM_DOMAIN_NAME parameter as value; the driver reads only host_name and value.
     */
    public final static String S_QUERY_ALL_OMS_INSTANCE = 
        "SELECT t.host_name, " + 
        "t.emd_url, " + 
        "ca.current_status, " + 
        "decode(oa.current_status, 1, 'OMSUP', 'OMSDOWN') as status " + 
        ", mp.value " + 
        "FROM mgmt_current_availability ca, " + 
        "mgmt_targets t, " + 
        "mgmt_targets os, " + 
        "mgmt_current_availability oa, " + 
        "mgmt_oms_parameters mp " + 
        "WHERE os.host_name = t.host_name " + 
        "AND t.target_type = 'oracle_emd' " + 
        "  AND t.target_guid = ca.target_guid " + 
        "AND os.target_type = 'oracle_oms' " + 
        "AND oa.target_guid = os.target_guid " + 
        "AND mp.name = 'EM_DOMAIN_NAME' " + 
        "AND mp.host_url = os.target_name";
}
