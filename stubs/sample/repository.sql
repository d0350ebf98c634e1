-- Sample repository rows: the OMS on oms1.example.com is in GCDomain; the one on oms2.example.com,
-- in another domain, is a standby. Each host has an agent target and an OMS target.
INSERT INTO mgmt_targets VALUES
  ('oms1.example.com', 'https://oms1.example.com:3872/emd/main/', 'oracle_emd', 'A1', 'oms1.example.com:3872'),
  ('oms1.example.com', NULL, 'oracle_oms', 'O1', 'oms1.example.com:4889_Management_Service'),
  ('oms2.example.com', 'https://oms2.example.com:3872/emd/main/', 'oracle_emd', 'A2', 'oms2.example.com:3872'),
  ('oms2.example.com', NULL, 'oracle_oms', 'O2', 'oms2.example.com:4889_Management_Service');
INSERT INTO mgmt_current_availability VALUES ('A1', 1), ('O1', 1), ('A2', 1), ('O2', 0);
INSERT INTO mgmt_oms_parameters VALUES
  ('oms1.example.com:4889_Management_Service', 'EM_DOMAIN_NAME', 'GCDomain'),
  ('oms2.example.com:4889_Management_Service', 'EM_DOMAIN_NAME', 'GCDomain_DR');
