/*
 * Reads role data with plain SQL. Each query method gets a database service, runs one select
 * through executeQueryA and closes the connection, and most of them keep only the first column of
 * each row. A null result becomes an empty list. User and application names go into string
 * literals after escapeSql doubles their single quotes, and isUserRole uses getUserRoles for a
 * case-insensitive membership test.
 */
package KD.IDP.webeditor;

import KD.IDP.Service.DataBase.DBService;

import java.util.ArrayList;

public class RoleSelector {
  /** 查询控制*/
  DBService dbService = null;//封装查询功能

/**
 * Table names spliced into the queries; getUserRoleDesc and getAllRoleAtApp name their tables
 * directly instead.
 */
public static   String manRoleList="MAN_ROLE_LIST";
public static   String manPrivsRole="MAN_PRIVS_ROLE";

public RoleSelector() {
  }
  /***
   *  取得全部角色名表
   * */
  public ArrayList getAllRoleNames(){
      ArrayList allRoleNames=new ArrayList();
      String sql_str="";
      sql_str="select  ROLE_NAME from "+manRoleList+" order by ROLE_NAME";
      dbService=DBManager.getDBService();

      // Each row comes back as a list of column values; only ROLE_NAME was selected, so index 0
      // holds it.
      ArrayList temp=dbService.executeQueryA(sql_str);
      dbService.closeConn();
      dbService.closeConn();
      if(temp==null) return new ArrayList();
      for(int i=0;i<temp.size();i++){
          ArrayList roleRow=(ArrayList)temp.get(i);
          String roleName=(String)roleRow.get(0);
          allRoleNames.add(roleName);
      }
      return allRoleNames;
  }

  /**
   * 
   * 得到用户角色
   */
  public ArrayList getUserRoles(String userName){
      ArrayList userRoleNames=new ArrayList();
      String sql_str="";
      // Both sides are uppercased, so user names match regardless of case; userName must not be
      // null because toUpperCase is called on it.
      sql_str="select  ROLE_NAME from "+manPrivsRole+
          "  where UPPER(GRANTEE) ='"+escapeSql(userName.toUpperCase())+"' order by ROLE_NAME";
      System.out.println(sql_str);
      dbService=DBManager.getDBService();

      ArrayList temp=dbService.executeQueryA(sql_str);
      dbService.closeConn();
      dbService.closeConn();
      if(temp==null) return new ArrayList();
      for(int i=0;i<temp.size();i++){
          ArrayList roleRow=(ArrayList)temp.get(i);
          String roleName=(String)roleRow.get(0);
          userRoleNames.add(roleName);
      }
      return userRoleNames;
  }

  /**
   * 得到用户角色说明
   */
  public ArrayList getUserRoleDesc(String userName){
      ArrayList userRoleNames=new ArrayList();
      String sql_str="";
      // Joins the role list and the grants on ROLE_NAME, ignoring case, to return the descriptions
      // of the user's roles, sorted by role name as getUserRoles is.
      sql_str = "select a.ROLE_DESC from MAN_ROLE_LIST a, MAN_PRIVS_ROLE b where"
      			+" UPPER(a.ROLE_NAME) =UPPER(b.ROLE_NAME)"
      			+" and UPPER(b.GRANTEE)=UPPER('"+escapeSql(userName.toUpperCase())+"') order by a.ROLE_NAME";
      dbService=DBManager.getDBService();

      ArrayList temp=dbService.executeQueryA(sql_str);
      dbService.closeConn();
      dbService.closeConn();
      if(temp==null) return new ArrayList();
      for(int i=0;i<temp.size();i++){
          ArrayList roleRow=(ArrayList)temp.get(i);
          String roleName=(String)roleRow.get(0);
          userRoleNames.add(roleName);
      }
      return userRoleNames;
  }

  /**
   * 得到对应某应用系统的用户角色
   * @param appName
   * @return ArrayList
   */
  public ArrayList getAllRoleAtApp(String appName){
	  ArrayList userRoleNames=new ArrayList();
      String sql_str="";
      // Unlike the other queries, the rows are returned as they are: each is a [role name,
      // description] list, with duplicates removed by distinct.
      sql_str = "select distinct a.role_name, a.ROLE_DESC from MAN_ROLE_LIST a, man_measure_list b where "
				+"UPPER(a.ROLE_NAME) =UPPER(b.ROLE_NAME) and upper(b.app_name)=upper('"+escapeSql(appName)+"') order by a.ROLE_NAME";
      dbService=DBManager.getDBService();

      ArrayList temp=dbService.executeQueryA(sql_str);
      dbService.closeConn();
      dbService.closeConn();
      if(temp==null) return new ArrayList();
      return temp;
  }
  
  /***
   *  取得全部角色名 角色描述 表
   * */
  public ArrayList getAllRoleDescs(){
      ArrayList allRoleNames=new ArrayList();
      String sql_str="";
      // Ordered by ROLE_NAME, the same order getAllRoleNames uses.
      sql_str="select  ROLE_DESC from "+manRoleList+" order by ROLE_NAME";
      dbService=DBManager.getDBService();

      ArrayList temp=dbService.executeQueryA(sql_str);
      dbService.closeConn();
      dbService.closeConn();
      if(temp==null) return new ArrayList();
      for(int i=0;i<temp.size();i++){
          ArrayList roleRow=(ArrayList)temp.get(i);
          String roleName=(String)roleRow.get(0);
          allRoleNames.add(roleName);
      }
      return allRoleNames;
  }

  /**
   *判断用户角色
   */
  public boolean isUserRole(String roleName,String userName){
      ArrayList userRoleNames=getUserRoles(userName);
      for(int i=0;i<userRoleNames.size();i++){
          String aUserRole=(String)userRoleNames.get(i);
          // Runs a fresh query on each call; the role name comparison ignores case.
          if(aUserRole.toUpperCase().equals(roleName.toUpperCase()))return true;
      }
      return false;
  }

  /**
   * 转义SQL字符串字面量中的单引号
   */
  private static String escapeSql(String value){
      if(value==null) return null;
      // Example: O'Brien becomes O''Brien, so the quote stays inside the literal.
      return value.replace("'", "''");
  }

  public static void main(String[] args) {
	  RoleSelector rc=new RoleSelector();
	  ArrayList allRoleNames=rc.getAllRoleNames();
  }

}
