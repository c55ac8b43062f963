/*
 * Checks a user name and password against MAN_USER_LIST and works out which role a user holds for
 * an application. excute reads the username and passwd fields and, on a match, stores the user's
 * role for getRole. getRoleName works only from its arguments. Each query takes a connection from
 * DBManager and closes it before the returned rows are read.
 */
package KD.IDP.webeditor;

import KD.IDP.Service.DataBase.DBService;

import java.util.ArrayList;

public class LoginBean {
    
    DBService dbService = null ;
	//用户名
	private String username;
	//密码
	private String passwd;
    //用户ID
    private long userid=0;
	//SQL语句
	String sqlStr=null;

	/**
	 * Null until excute finds a matching user, then filled from the fourth column of that user's
	 * MAN_USER_LIST row.
	 */
	String userRole = null;
	
	public LoginBean() {
        username = "";
		passwd = "";
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String newusername) {
		username = newusername;
	}
	public String getPasswd() {
		return passwd;
	}
	public void setPasswd(String newpasswd) {
		passwd = newpasswd;
    }

	public String getRole()
	{
		return userRole;
	}

    public long getUserid(){
        return userid;
    }
    public void setUserid(long uid) {
       userid = uid;
    }
   
    
	public boolean excute() throws Exception{
		boolean flag = false;

			dbService = DBManager.getDBService();
			// Name and password must match exactly; single quotes are doubled, and String.valueOf
			// turns a field set to null into the text null.
			sqlStr = "select * from MAN_USER_LIST where NAME = '"+String.valueOf(username).replace("'", "''")+"' and PASSWORD = '"+String.valueOf(passwd).replace("'", "''")+"'";
			ArrayList userInfo = dbService.executeQueryA(sqlStr);
			dbService.closeConn();
			
			//用户不存在
			if (userInfo.size()==0) return false;
			ArrayList aUserInfo=(ArrayList)userInfo.get(0);
			// Only the first matching row counts, and the role is read by position 3 of the select
			// * result.
			userRole=(String)aUserInfo.get(3);

			flag=true;
		
		return flag;
	}

	public String getRoleName(String userName,String appName)
	{
		//从man_user_list表中获取该用户的role
		dbService = DBManager.getDBService();
		String sqlStr="select role from man_user_list where name='"+String.valueOf(userName).replace("'", "''")+"'";
		System.out.println("getRole Sql:"+sqlStr);
		ArrayList userInfo = dbService.executeQueryA(sqlStr);
		dbService.closeConn();
		// A user name with no row in man_user_list makes get(0) throw rather than return "".
		ArrayList aUserInfo=(ArrayList)userInfo.get(0);
		String user_role=(String)aUserInfo.get(0);
	
		// Roles are compared upper-cased, so "SuperUser" and "Admin" both give "admin"; any role
		// other than ADMIN, SUPERUSER or USER gives "".
		if (user_role.toUpperCase().equals("ADMIN") || user_role.toUpperCase().equals("SUPERUSER"))
		{
			return "admin";
		}else if(user_role.toUpperCase().equals("USER"))
		{
			dbService = DBManager.getDBService();
			// For ordinary users the result is a role that has been granted the application in
			// MAN_PRIVS_APP and that has been granted to the user in MAN_PRIVS_ROLE, all compared
			// case-insensitively; the first such row wins, and none gives "".
			sqlStr="select b.ROLE_NAME from MAN_PRIVS_APP a,MAN_PRIVS_ROLE b where upper(a.GRANTEE)=upper(b.ROLE_NAME) and upper(a.APP_NAME)=upper('"+String.valueOf(appName).replace("'", "''")+"')  "+
	    		" and upper(b.GRANTEE)=upper('"+String.valueOf(userName).replace("'", "''")+"')";
	
			ArrayList roleInfo = dbService.executeQueryA(sqlStr);
			dbService.closeConn();
			if (roleInfo.size()==0) return "";
			ArrayList aRoleInfo=(ArrayList)roleInfo.get(0);
			String role_name=(String)aRoleInfo.get(0);
			return role_name;
		}
		
		return "";
	}
	
	/**
	
	***	测试用程序
	*/

   	public static void main(String[] args) {
		try{
			LoginBean alogin = new LoginBean();
			String username="admin";
			String passwd="<password>";
			
			// Reinterprets each string's ISO-8859-1 bytes as GB2312 before the login check runs.
			username = new String(username.getBytes("iso-8859-1"),"gb2312");
			passwd = new String(passwd.getBytes("iso-8859-1"),"gb2312");

			alogin.setUsername(username);
			alogin.setPasswd(passwd);

			alogin.excute();

		}catch(Exception e)
		{
			e.printStackTrace();
			
			
		}
		
	}

	
	
	
}
