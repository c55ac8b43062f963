-- The product's dictionary package idp_mgr (plsql.IdpMgr): the client's 数据字典维护 (db_Mgr)
CREATE SCHEMA IF NOT EXISTS IDP_MGR;
CREATE ALIAS IF NOT EXISTS IDP_MGR.CREATE_APP FOR "plsql.IdpMgr.createApp";
CREATE ALIAS IF NOT EXISTS IDP_MGR.DROP_APP FOR "plsql.IdpMgr.dropApp";
CREATE ALIAS IF NOT EXISTS IDP_MGR.GET_MGR_ALL_OBJECT FOR "plsql.IdpMgr.getMgrAllObject";
CREATE ALIAS IF NOT EXISTS IDP_MGR.GET_MGR_OBJECT FOR "plsql.IdpMgr.getMgrObject";
CREATE ALIAS IF NOT EXISTS IDP_MGR.GET_MGR_ALL_COLUMN FOR "plsql.IdpMgr.getMgrAllColumn";
-- The columns of the seeded dictionary objects
CALL IDP_MGR.GET_MGR_ALL_COLUMN();
