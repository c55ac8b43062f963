/*
 * Changes a user's password once the old one is confirmed. getRequest takes oldpwd and newpwd from
 * the request and setUsername supplies the user. updatePasswd then checks the old password through
 * LoginBean.excute and writes the new one, returning a Chinese status message instead of throwing.
 */
package KD.IDP.webeditor;

import KD.IDP.Service.DataBase.DBService;

import javax.servlet.http.HttpServletRequest;

public class ModifyPwd {
    
    DBService dbService = null ;
	//用户名
	private String username;
	//旧密码
	private String oldPasswd;
	//新密码
    private String newPasswd;
	//SQL语句
	String sqlStr=null;
	HttpServletRequest request;
	
  
	public ModifyPwd() {	
		
	}
	
	/**
	 * Returns false in every case; only the two password fields are set, and the user name is not
	 * read from the request.
	 */
	public boolean getRequest(HttpServletRequest newrequest){
		boolean flag = false;
		try{
			request= newrequest;
			oldPasswd = request.getParameter("oldpwd");
			newPasswd = request.getParameter("newpwd");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return flag;
	}
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String newusername) {
		username = newusername;
	}

	public String getSqlStr(){
		return sqlStr;
	}
	
	public String getOldPasswd() {
		return oldPasswd;
	}
	public String getNewPasswd() {
		return newPasswd;
	}

	public void setNewPasswd(String newPasswd) {
		this.newPasswd = newPasswd;
	}
	public void setOldPasswd(String oldPasswd) {
		this.oldPasswd = oldPasswd;
	}

	public void setSqlStr(String sqlStr) {
		this.sqlStr = sqlStr;
	}

	
   
   	public String updatePasswd() {
   		String temp ="";
   		//检查输入的旧密码是否准确
   		LoginBean login=new LoginBean();
   		login.setUsername(username);
   		login.setPasswd(oldPasswd);

   		try{
   			boolean isValid=login.excute();
	   		// A wrong old password returns the password-error message and no update is tried.
	   		if (!isValid) {
	   			return "密码错误"; 
	   		}
   		} catch (Exception e){
   			e.printStackTrace();
   			return "数据库连接失败"; 
   		}
   		try{
   				// The check matched NAME exactly, but this update compares it upper-cased.
   				sqlStr="update MAN_USER_LIST set PASSWORD='"+ String.valueOf(newPasswd).replace("'", "''") +"' where UPPER(NAME)='"+ username.toUpperCase().replace("'", "''") + "'";
		
				dbService = DBManager.getDBService();
				int result = dbService.executeUpdate(sqlStr);
		    	// Only a negative count counts as failure; zero updated rows still ends in the
		    	// success message.
		    	if(result < 0){
		    		return "更新失败";
		    	}
    			
    			
    	} catch(Exception ex){
			ex.printStackTrace();
			return "出现异常，请重试";
		} finally {
			dbService.closeConn();
		}

	    return "更新成功";
	}
	
    
}
