/*
 * Applies edits to the user table by comparing the old rows with the submitted rows on the ID
 * column. A user present in both sets is an update candidate and is written only if its password
 * or role differs. IDs only in the new set are inserted, and IDs only in the old set are dropped
 * through a stored procedure. The classifiers fill the inherited record lists that the execute
 * methods consume, and subUser runs them so that updateRecords is built before the insert and
 * delete passes read it.
 */
package KD.IDP.webeditor;

import KD.IDP.basic.CallSuport;

import java.util.Vector;

public class SubUser extends ActionSubBean
{
     
  /**
   * Compares every old row with every new row. Each ID match lands in updateRecords, and a match
   * whose password or role changed also lands in filterUpdatedRecords, the only list that
   * executeUpdate writes.
   */
  public void getUpdateRecords()
  {
  	if(tbName.equals(TableEditorBean.manUserList))
  	{
    	 int userIDColIndex=getColumnIndex("ID");
    	 int pwdColIndex=getColumnIndex("PASSWORD"); 
    	 int roleColIndex=getColumnIndex("ROLE"); 
    	 
    	 for(int i=0;i<oldRecords.size();i++)
    	 {
    	 	 Vector aOldRecord=(Vector)oldRecords.get(i);
    	 	 String userID_old=(String) aOldRecord.get(userIDColIndex);	
    	 	 String userPwd_old=(String) aOldRecord.get(pwdColIndex);
    	 	 String userRole_old=(String) aOldRecord.get(roleColIndex);
    	 	 
    	 	 for(int j=0;j<newRecords.size();j++)
    	 	 {
    	 	 	Vector aNewRecord=(Vector)newRecords.get(j);
    	 	 	String userID_new=(String) aNewRecord.get(userIDColIndex);  
    	 	 	String userPwd_new=(String) aNewRecord.get(pwdColIndex); 
    	 	 	String userRole_new=(String) aNewRecord.get(roleColIndex);
    	 	 		
    	 	 	if(userID_new.equals(userID_old))
    	 	 	{
    	 	 		updateRecords.add(aNewRecord);    
    	 	 		if(!userPwd_new.equals(userPwd_old)||!userRole_new.equals(userRole_old))
    	 	 		 filterUpdatedRecords.add(aNewRecord);        	 			
    	 	 	}    	 	 		
    	 	 	
    	 	 }    	 	 
    	 }    
   }
 }
    
  /**
   * Keyed on ID. It returns -1 for another table and 0 (setting executeCode to "0") when no
   * password or role changed. Otherwise it returns the batch update result, which stays -1 if the
   * call throws.
   */
  public int executeUpdate()
  {  	
  	if(!tbName.equals(TableEditorBean.manUserList)) return -1;
    if(filterUpdatedRecords.size()==0) 
    {
     	executeCode="0";
    	return 0 ;
     } 
  	int R_INT=-1;  	
  	try
  	{  		
  		String [] keyWord={"ID"};  		
  		dbService=DBManager.getDBService();  			
   	    R_INT=dbService.executePrepareUpd(tbName,CallSuport.vectorToArray(tbColNames),CallSuport.vectorToArray(filterUpdatedRecords),keyWord);  		   	   		
	}
  	catch(Exception ex)
  	{
  		ex.printStackTrace();
  	}
    finally
  	{
    	dbService.closeConn();
  	  	executeCode=Integer.toString(R_INT); 
  	  	
  	}

    return R_INT;
  }
  
   /**
    * A new row is inserted when its ID is not among the update candidates. With old IDs 1 and 2
    * and new IDs 2 and 3, only 3 is inserted.
    */
   public void getInsertRecords()
  {
  	if(tbName.equals(TableEditorBean.manUserList))
  	{
    	 int userIDColIndex=getColumnIndex("ID");	 
       	 for(int i=0;i<newRecords.size();)
    	 {
    	 	 Vector aNewRecord=(Vector)newRecords.get(i); 
    	 	 String userID_new=(String) aNewRecord.get(userIDColIndex);
    	 	 boolean exist=false;
    	 	 for(int j=0;j<updateRecords.size();j++)
    	 	 {
    	 	 	 Vector aUpdateRecord=(Vector)updateRecords.get(j);
    	 	 	 String userID_update=(String)aUpdateRecord.get(userIDColIndex);
    	 	 	 if(userID_new.equals(userID_update))exist=true;
    	 	 }
    	 	 if(!exist) insertRecords.add(aNewRecord);
    	 	 i++;
    	 }    	 
   }
   }   
  
  public int executeInsert()
  {
  	if(!tbName.equals(TableEditorBean.manUserList)) return -1;
  	if(insertRecords.size()==0) return 0;
  	int R_INT=-1;                    
    dbService=DBManager.getDBService();  		
    int resultInt=-1;
    try
    {
    	resultInt=dbService.executePrepareIns(tbName,CallSuport.vectorToArray(tbColNames),CallSuport.vectorToArray(insertRecords));
    }    
    
    catch(Exception e)
    {
     	e.printStackTrace();
    }
    finally
    { 
  
      dbService.closeConn();
      executeCode=Integer.toString(resultInt);
    }
  	return resultInt;
  }
  
  /**
   * An old row is dropped when its ID is not among the update candidates. In the example above
   * only 1 is dropped.
   */
  public void getDeleteRecords()
  {
  	if(tbName.equals(TableEditorBean.manUserList))
  	{
    	 int userIDColIndex=getColumnIndex("ID");	 
       	 for(int i=0;i<oldRecords.size();)
    	 {
    	 	 Vector aOldRecord=(Vector)oldRecords.get(i);
    	 	 String userID_old=(String)aOldRecord.get(userIDColIndex);
    	 	 boolean exist=false;
    	 	 for(int j=0;j<updateRecords.size();j++)
    	 	 {
    	 	 	 Vector aUpdateRecord=(Vector)updateRecords.get(j);
    	 	 	 String userID_update=(String)aUpdateRecord.get(userIDColIndex);
    	 	 	 if(userID_old.equals(userID_update))exist=true;
    	 	 }
    	 	 if(!exist) delRecords.add(aOldRecord);
    	 	 i++;
    	 }    	 
   }
   }  
   
  public int executeDelete()
  {
  	if(!tbName.equals(TableEditorBean.manUserList)) return -1;
  	if(delRecords.size()==0) 
    {
    	return -1 ;
     } 
    int R_INT=-1;     
    // The drop procedure is given the value of the NAME column, not the ID used to classify the
    // rows.
    int userNameColIndex=getColumnIndex("NAME"); 
  	for(int i=0;i<delRecords.size();i++)
  	{
  		Vector aDelRecord=(Vector)delRecords.get(i);
  		String userName =(String)aDelRecord.get(userNameColIndex);  		
  		deleteUser(userName);    		
  	}
  	 return R_INT;
  }
  
  
  
  /**
   * Calls idp_man_security.drop_user with one parameter at position 1 holding the user name. Each
   * parameter is a Vector of position and value inside the outer Vector, and the procedure's
   * outcome is not stored.
   */
  public void deleteUser(String userName)
  {
  	Vector para=new Vector();
  	Vector para1=new Vector();
  	para1.add("1"); 
  	para1.add(userName);  			 
  	para.add(para1);
  				
  	dbService=DBManager.getDBService();  		
  	dbService.callProcedure("idp_man_security.drop_user", para); 	  	
  	dbService.closeConn();
  	
  }
  
  /**
   * Classification of updates comes first because the insert and delete passes compare against
   * updateRecords.
   */
  public void subUser()
  {
  	getUpdateRecords();  	
  	executeUpdate();
  	getInsertRecords();  
  	executeInsert();
  	getDeleteRecords();
  	executeDelete();    	
  }
}
