-- Stand-in for the repository's schema: the three tables and the columns the driver's OMS query reads.
CREATE TABLE mgmt_targets (host_name VARCHAR(256), emd_url VARCHAR(256), target_type VARCHAR(64),
                           target_guid VARCHAR(32), target_name VARCHAR(256));
CREATE TABLE mgmt_current_availability (target_guid VARCHAR(32), current_status INT);
CREATE TABLE mgmt_oms_parameters (host_url VARCHAR(256), name VARCHAR(64), value VARCHAR(256));
