/*
 * Turns a submitted form into role grants and revokes for one user. getRequest reads the user name
 * and each role's old and new status values into field lists. subRoleBinding then finds the values
 * found in both lists, only in the new list and only in the old list, and calls a stored procedure
 * for each added or removed value. Nothing clears these lists, so a second getRequest on the same
 * instance appends to what is already there.
 */
package KD.IDP.webeditor;

import KD.IDP.Service.DataBase.DBService;

import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class RoleBinder {

  DBService dbService=null;
  /**页面请求**/
  private HttpServletRequest request;
  /**用户名*/
  String userName="";
  /**角色总数*/
  int roleCount=0;
  /**角色名*/
  ArrayList roleNames=new ArrayList();
  /**取初始状态*/
  ArrayList allStatus_old=new ArrayList();
  /**取最新状态*/
  ArrayList allStatus_new=new ArrayList();
   /**取不变化的角色名*/
  ArrayList unchangedRoleNames=new ArrayList();
  /**取增加的角色名*/
  ArrayList addRoleNames=new ArrayList();
  /**取删除的角色名*/
  ArrayList deleteRoleNames=new ArrayList();

  public RoleBinder() {
  }

  /**
   * 从页面请求中读取用户名及各角色的初始、最新状态
   * @param newrequest HttpServletRequest
   * @return boolean 始终为false
   */

  public boolean getRequest(HttpServletRequest newrequest){
    boolean flag=false;
    try{
      request=newrequest;
      userName=request.getParameter("userName");

      //取出角色总数
      String roleCountStr=request.getParameter("roleCount");
      // A missing or non-numeric roleCount throws here, and the empty catch leaves every list
      // empty; an exception later in the loop keeps the entries read so far.
      roleCount=Integer.parseInt(roleCountStr);

      //逐个读取角色名及其状态
      for(int i=0;i<roleCount;i++)
      {
    	  String roleNameTag = "role_" + i;
    	  String roleName = request.getParameter(roleNameTag);
    	  roleNames.add(roleName);
    	  
          String oldStatusTag = "oldStatus_" + i;
          String oldStatus = request.getParameter(oldStatusTag);
          // Blank old statuses are skipped, so only non-blank old values take part in the
          // comparison, and list positions no longer match positions in roleNames.
          if (!oldStatus.equals("")) {
          	allStatus_old.add(oldStatus);
          }
          
          String newStatusTag="newStatus_"+i;
          String newStatus=request.getParameter(newStatusTag);
          // An absent newStatus parameter is skipped, so only submitted values count as the new
          // state.
          if (newStatus != null) {          
        	allStatus_new.add(newStatus);
          }
          
      }

    }catch(Exception e){}

    return flag;
  }

  /**
   * 得到不变化的角色
   */
  public void getUnchanged(){
    // Records each old value that equals some new value: old [A, B] and new [B, C] give [B]. An
    // old value equal to several new entries is added once per match.
    for(int i=0;i<allStatus_old.size();i++){
       String status_old=(String)allStatus_old.get(i);
       for(int j=0;j<allStatus_new.size();j++){
    	  String status_new=(String)allStatus_new.get(j);
          if(status_old.equals(status_new)){
        	unchangedRoleNames.add(status_new);
          }
      }
    }
  }

  /**
   * 得到添加的角色
   */
  public void getAdd(){
      // Keeps the new values not found among the unchanged ones, so getUnchanged must run first:
      // new [B, C] against unchanged [B] gives [C].
      for(int j=0; j<allStatus_new.size(); j++){
          String status_new=(String)allStatus_new.get(j);
          boolean exist=false;
          for(int i=0;i<unchangedRoleNames.size();i++){
              String status_unchanged=(String)unchangedRoleNames.get(i);
              if(status_unchanged.equals(status_new))exist=true;
          }
          if(!exist)addRoleNames.add(status_new);
      }
  }

  /**
   * 得到删除的角色
   */
  public void getDel(){
      // Works like getAdd on the old side: old [A, B] against unchanged [B] gives [A].
      for(int j=0; j<allStatus_old.size(); j++){
      	  String status_old=(String)allStatus_old.get(j);
          boolean exist=false;
          for(int i=0; i<unchangedRoleNames.size(); i++){
              String status_unchanged=(String)unchangedRoleNames.get(i);
              if(status_unchanged.equals(status_old))exist=true;
          }
          if(!exist)deleteRoleNames.add(status_old);
      }
  }


  /**
   * 执行添加
   */

  public void exeAdd(){
    for(int i=0;i<addRoleNames.size();i++){
      String aRoleName=(String)addRoleNames.get(i);
      addRole(userName, aRoleName);
    }
}
  
  

  /**
   * 执行取消
   */
  public void exeDel(){
	  for(int i=0;i<deleteRoleNames.size();i++){
	      String aRoleName=(String)deleteRoleNames.get(i);
          cancleRole(userName, aRoleName);
      }
  }
  
  /**
   * 向用户赋角色
   */
  public void addRole(String userName,String roleName){
      // para holds two pairs, each the marker "1" followed by a value: the role name first, then
      // the user name, in the order the procedure receives them.
      java.util.Vector para=new java.util.Vector();
      java.util.Vector para1=new java.util.Vector();
      java.util.Vector para2=new java.util.Vector();

      para1.add("1");
      para1.add(roleName);
      para.add(para1);

      para2.add("1");
      para2.add(userName);
      para.add(para2);

      // A new service is fetched for every single grant and closed right after it.
      dbService=DBManager.getDBService();
      dbService.callProcedure("idp_man_security.role_into_user",para);
      dbService.closeConn();
  }

  /**
   * 取消用户角色
   */
  public void cancleRole(String userName,String roleName){
      java.util.Vector para=new java.util.Vector();
      java.util.Vector para1=new java.util.Vector();
      java.util.Vector para2=new java.util.Vector();

      para1.add("1");
      para1.add(roleName);
      para.add(para1);

      para2.add("1");
      para2.add(userName);
      para.add(para2);

      dbService=DBManager.getDBService();
      dbService.callProcedure("idp_man_security.cancel_role_from_user",para);
      dbService.closeConn();
  }
  
//==================================================================================
  //执行一次用户角色绑定
  public void subRoleBinding(){

	  //取出不变化的角色
	  getUnchanged();

	  //取出增加的角色
	  getAdd();

	  //取出删除的角色
	  getDel();

	  //执行增加
	  exeAdd();

	  //执行删除
	  exeDel();

  }

}
