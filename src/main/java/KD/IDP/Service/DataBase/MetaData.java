/*
 * Static helpers that read JDBC DatabaseMetaData through a DBService connection: they list
 * schemas, the tables of a schema and the columns of a table, and check whether a table exists.
 * Names are uppercased before lookup. When no schema is given, it is taken from the part before
 * the dot in a "SCHEMA.TABLE" name, or else from the connection's user name.
 */
package KD.IDP.Service.DataBase;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class MetaData {
    public MetaData() {
    }
    
    /**
     * 获取该数据库的schemas
     * @param db
     * @throws SQLException
     * @return ArrayList
     */
    public static ArrayList getAllSchemas(DBService db)throws SQLException {
        // Returns null when there is no connection, otherwise the schema names from column 1 of
        // getSchemas.
        Connection connect=db.getConnection();
        ArrayList schemaList=null;
        if(connect!=null){
            DatabaseMetaData metaData=connect.getMetaData();
            ResultSet resultSet=metaData.getSchemas();
            schemaList=new ArrayList();
            while(resultSet.next()){
                schemaList.add(resultSet.getString(1));
            }
            resultSet.close();
            return schemaList;
        }
        return schemaList;
    }
    
    public static DatabaseMetaData getDatabaseMetaData(DBService db) throws SQLException{
        DatabaseMetaData metaData=db.getConnection().getMetaData();
        return metaData;
    }
    
    /*通过DataBaseMetaData获取所有的schemas及其下表*/
    public static ArrayList getAllSchemaAndTables(DBService db) throws SQLException {
        // The list mixes types: each schema name is followed by an ArrayList of its table names
        // only when it has tables, e.g. A, [T1, T2], B, so readers must check each element's type.
        DatabaseMetaData metaData =db.getConnection().getMetaData();
        ResultSet resultSet = metaData.getSchemas();
        ArrayList schemaList = new ArrayList();
        String schema = null;
        ArrayList tables = null;
        while (resultSet.next()) {
            schema = resultSet.getString(1);
            schemaList.add(schema);
            tables = getTables(db,schema);
            if (tables.size() > 0) {
                schemaList.add(tables);
            }
        }
        resultSet.close();
        return schemaList;
    }
    public static ArrayList getTables(DBService db,String schema) throws SQLException{
        DatabaseMetaData metaData=db.getConnection().getMetaData();
        // A null catalog, name pattern and types select every table of the schema; column 3 is the
        // table name.
        ResultSet tableResultSet = metaData.getTables(null,
                                         schema.toUpperCase(), null, null);
        ArrayList tables = new ArrayList();
        while (tableResultSet.next()) {
            tables.add(tableResultSet.getString(3));
        }
        tableResultSet.close();

        return tables;
    }
    public static boolean isContainsTable(DBService db, String user,String tableName)
            throws SQLException {
        boolean b = false;

        // With no connection the answer is false.
        if (db == null || db.getConnection() == null){
            return b;
        }
        DatabaseMetaData metaData = db.getConnection().getMetaData();
        String table = null;
        // For "hr.emp" the user becomes HR and the table EMP; for "emp" the user is the
        // connection's user name uppercased and the table EMP, because indexOf returns -1 and the
        // substring then starts at 0.
        if (user == null) {
            if (tableName.indexOf(".") != -1) {
                user = tableName.substring(0 , tableName.indexOf(".")).toUpperCase();
            } else{
                if (db.getUsername() != null){
                    user = db.getUsername().toUpperCase();
                }
            }
            table = tableName.substring(tableName.indexOf(".") + 1,
                                                tableName.length()).toUpperCase();
        } else {
            user = user.toUpperCase();
            table = tableName.toUpperCase();
        }
        // The user and table are JDBC patterns, so a null user does not narrow by schema and "_"
        // or "%" in a name act as wildcards.
        ResultSet tableResultSet = metaData.getTables(null,user, table, null);
        ArrayList tables = new ArrayList();
        while (tableResultSet.next()) {
            tables.add(tableResultSet.getString(3));
        }
        tableResultSet.close();
        // Any matching row counts as the table existing.
        if (tables.size() > 0) {
            b = true;
        }
        return b;
    }
    /**
     * Returns the names from column 4 of getColumns; a null table or an SQLException, which is
     * printed, yields an empty list.
     */
    public static  ArrayList getTableColumns(DBService db,String schema,String table){
        DatabaseMetaData metaData=null;
        ArrayList columns=new ArrayList();
        if(table !=null){
            try {
                metaData = db.getConnection().getMetaData(); 
                // A blank schema is taken from the table's dotted prefix, which is then stripped
                // from the table name, or else from the connection's user name.
                if(schema==null||schema.trim().length()==0){
                    if(table.indexOf(".")!=-1){
                        schema=table.substring(0,table.indexOf("."));
                        table=table.substring(table.indexOf(".")+1,table.length());
                    }else{
                        schema=db.getUsername();
                    }
                }
                ResultSet tableResultSet=metaData.getColumns(null,schema.toUpperCase(), table.toUpperCase(), null);
                while(tableResultSet.next()){
                    columns.add(tableResultSet.getString(4));
                }
                tableResultSet.close();
                return columns;
            } catch (SQLException ex) {
                ex.printStackTrace();
            }    
        }
        return columns;
    }
}
