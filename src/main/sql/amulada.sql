-- Schema of the asset database "amulada" that AmlADADB copies on first use.
-- The build makes the asset from this file with sqlite3 (tools/android-resources.sh).
CREATE TABLE android_metadata (locale TEXT);
CREATE TABLE Login (Mode TEXT, OrgId TEXT, LoginId TEXT, Password TEXT);
CREATE TABLE Authenticate (authenticate TEXT);
CREATE TABLE SeqNo (SequenceNumber INTEGER);
CREATE TABLE seqnumber (seqno TEXT, id TEXT);
CREATE TABLE AgencyTable (agencuid TEXT, agencyname TEXT, keyvalue TEXT, bankGrnt TEXT, availableCredit TEXT, targetForMonth TEXT);
CREATE TABLE retailer (agency TEXT, truckno TEXT, type TEXT, code TEXT, desc TEXT, flag TEXT);
CREATE TABLE category (catcode TEXT, catname TEXT);
CREATE TABLE sku (keyvalue TEXT, code TEXT, catcode TEXT, desc TEXT, skumrp REAL, seqnum INTEGER);
CREATE TABLE retailerSkuMap (retailerid TEXT, skuid TEXT);
CREATE TABLE SavedTruckNo (id TEXT, agecycode TEXT, truckno TEXT, type TEXT);
CREATE TABLE saveorder (retailercode TEXT, itemcode TEXT, quantity TEXT, agencycode TEXT, type TEXT);
CREATE TABLE orderhistory (agencycode TEXT, type TEXT, retailercode TEXT, itemcode TEXT, quantity TEXT);
CREATE TABLE pending (seqno TEXT, currentdate TEXT, timestamp TEXT, submittype TEXT, displayname TEXT, attemptno INTEGER, bufferdata TEXT, type TEXT, agencycode TEXT, submit_flag TEXT);
CREATE TABLE inboxhistory (currentdate TEXT, timestamp TEXT, submittype TEXT, displayname TEXT, bufferdata TEXT, type TEXT, agencycode TEXT, del_flag TEXT);
CREATE TABLE inbox_master (reload_timestamp TEXT, msg_id TEXT, agency_id TEXT, from_date TEXT, date_val TEXT, subject TEXT, text_val TEXT);
CREATE TABLE help (message TEXT);
CREATE TABLE arrive_time (emp_id TEXT, text1 TEXT, text2 TEXT);
CREATE TABLE Leads (clientid TEXT, name TEXT, mobile TEXT, location TEXT, subdispositionid TEXT, campaign TEXT);
CREATE TABLE availability (seq_no TEXT, inteviewid TEXT, brandcode TEXT, q1 TEXT, q2 TEXT, q3 TEXT, processed TEXT);
INSERT INTO android_metadata VALUES ('en_US');
INSERT INTO Authenticate VALUES ('0');
INSERT INTO SeqNo VALUES (1);
INSERT INTO seqnumber VALUES ('1', '1');
