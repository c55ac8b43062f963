/*
 * Looks up a group's description by name in MAN_GROUP_LIST and returns it formatted by
 * Group.formatDesc; setGroupName must be called first, because getAppDesc upper-cases groupName.
 */
package KD.IDP.webeditor;

import KD.IDP.Service.DataBase.DBService;

import java.util.ArrayList;

public class GroupViewBean {
    DBService dbService = null ;
    String groupName=null;
    String groupDesc=null;
    
    public void setGroupName(String groupName){
       this.groupName=groupName;
    }
   
    /*
     * 通过组名得到组描述
     */
    public String getAppDesc(){
        String returnStr="";
        // The name is matched case-insensitively on both sides, and single quotes in it are
        // doubled so they stay inside the SQL literal.
        String sqlStr = "select GROUP_DESCR from MAN_GROUP_LIST where UPPER(GROUP_NAME)='" +groupName.toUpperCase().replace("'", "''") + "'";
       
        dbService = DBManager.getDBService();
        ArrayList temp = dbService.executeQueryA(sqlStr);
		dbService.closeConn();  	
        // Only the first matching row's first column is used; no match yields "", and a null
        // description would make formatDesc throw.
        if (temp.size()>0)
        {
	        ArrayList bc=(ArrayList)temp.get(0);
	        returnStr=(String)bc.get(0);   
	        //格式化字符串返回
	        return Group.formatDesc(returnStr);
        }else{
        	return "";
        }
    }    
}
