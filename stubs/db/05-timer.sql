-- Stand-in for the product's PL/SQL package idp_dblink on H2 (stubs/java/plsql/IdpDblink.java)
CREATE SCHEMA IF NOT EXISTS IDP_DBLINK;
CREATE ALIAS IF NOT EXISTS IDP_DBLINK.CREATE_DBLINK FOR "plsql.IdpDblink.createDblink";
CREATE ALIAS IF NOT EXISTS IDP_DBLINK.CREATE_SNAPLOG FOR "plsql.IdpDblink.createSnaplog";
CREATE ALIAS IF NOT EXISTS IDP_DBLINK.CREATE_SNAPSHOT FOR "plsql.IdpDblink.createSnapshot";
