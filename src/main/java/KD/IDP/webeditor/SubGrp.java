/*
 * Synchronises an edited group table with the database by comparing the old rows against the
 * submitted rows on the GROUP_NAME column. A name found in both sets is an update candidate, a
 * name only in the new set is inserted, and a name only in the old set is deleted. The classifying
 * methods fill the inherited record lists, and the execute methods write those lists and record
 * executeCode. The insert and delete classifiers read updateRecords, so getUpdateRecords has to
 * run first; subGroup keeps that order. Deleting a group first removes every application listed
 * under it.
 */
package KD.IDP.webeditor;

import KD.IDP.basic.CallSuport;

import java.util.ArrayList;
import java.util.Vector;

public class SubGrp extends ActionSubBean
{
       
  public static void main(String [] args)
  {
  }
  
   /**
    * Pairs each old row with every new row that has the same group name. Each match is kept in
    * updateRecords, but only a match whose description changed goes to filterUpdatedRecords, so an
    * unchanged row is matched yet never written.
    */
   public void getUpdateRecords()
  {
  	if(tbName.equals(TableEditorBean.manGroupList))
  	{
  	   int grpNameColIndex=getColumnIndex("GROUP_NAME");
  	   int grpDescColIndex=getColumnIndex("GROUP_DESCR");
  	   System.out.println("****grpDescColIndex:"+grpDescColIndex);  	  
  	   for(int i=0;i<oldRecords.size();i++)
  	    {
  	    	 Vector aOldRecord=(Vector)oldRecords.get(i);
  	    	 String grp_old=(String)aOldRecord.get(grpNameColIndex);
  	    	 String grpDesc_old=(String)aOldRecord.get(grpDescColIndex);
  	    	 
  	    	 for(int j=0;j<newRecords.size();j++)
  	    	 {
  	    	 	Vector aNewRecord=(Vector)newRecords.get(j);
  	    	 	String grp_new=(String)aNewRecord.get(grpNameColIndex);
  	    	 	String grpDesc_new=(String)aNewRecord.get(grpDescColIndex);  	    	 		    	 	
  	    	 	if(grp_new.equals(grp_old))
  	    	 	{
  	    	 		updateRecords.add(aNewRecord);
  	    	 		if(!grpDesc_old.equals(grpDesc_new)||!grp_old.equals(grp_new))
  	    	 		{
  	    	 			filterUpdatedRecords.add(aNewRecord);  	    	 			
  	    	 		}
  	    	 	}  	    	 		
  	    	 }
  	    }
  	}  	
  }  
    
  /**
   * Writes only the changed rows, with GROUP_NAME as the key. It returns -1 for any other table
   * and 0 (setting executeCode to "0") when nothing changed. Otherwise it returns the service
   * result, which stays -1 if the call throws.
   */
  public int executeUpdate()
  {  	
  	if(!tbName.equals(TableEditorBean.manGroupList)) return -1;
  	if(filterUpdatedRecords.size()==0) 
    {
     	executeCode="0";
    	return 0 ;
     } 
  	int R_INT=-1;  	
  	try
  	{  		
  		String [] keyWord={"GROUP_NAME"};  		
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
   * An old row is queued for deletion when no row in updateRecords has its group name. With old
   * names A and B and new names B and C, only A is deleted.
   */
  public void getDeleteRecords()
  {
  	if(tbName.equals(TableEditorBean.manGroupList))
  	{  		
  	  	int grpNameColIndex=getColumnIndex("GROUP_NAME");
  	    for(int i=0;i<oldRecords.size();)
  	    { 
  	    	Vector aOldRecord=(Vector)oldRecords.get(i);
  	    	String grp_old=(String)aOldRecord.get(grpNameColIndex);
  	    	boolean exist=false;
  	    	for(int j=0;j<updateRecords.size();j++)
  	    	{
  	    		Vector aUpdateRecord=(Vector)updateRecords.get(j);
  	    		String grp_update=(String)aUpdateRecord.get(grpNameColIndex);
  	    		if(grp_old.equals(grp_update)) exist=true;  	    		
  	    	}
  	    	if(exist==false) delRecords.add(aOldRecord);  	    	
  	    	i++;
  	    }
  	} 
  } 
  
  
  /**
   * Deletes the queued groups one by one. Each deleteGroup call leaves its outcome in executeCode,
   * and the first non-"0" code seen becomes the return value, so 0 means every delete reported
   * success.
   */
  public int executeDelete()
  {
  	if(!tbName.equals(TableEditorBean.manGroupList)) return -1;
  	// With nothing queued this returns -1 and leaves executeCode unchanged.
  	if(delRecords.size()==0) 
    {
    	return -1 ;
     } 
    int R_INT=0;     
    int grpIdx=getColumnIndex("GROUP_NAME"); 
  	for(int i=0;i<delRecords.size();i++)
  	{
  		Vector aDelRecord=(Vector)delRecords.get(i);
  		String grpName =(String)aDelRecord.get(grpIdx);  		
  		deleteGroup(grpName);    		
  		if(R_INT==0&&!"0".equals(executeCode)) R_INT=Integer.parseInt(executeCode);
  	}
  	 return R_INT;
  }
  
  /**
   * Finds the applications whose group name matches case-insensitively, removes each one through
   * the inherited deleteApp, and then deletes the group row. A non-negative update count sets
   * executeCode to "0"; otherwise executeCode holds the count itself.
   */
  public void deleteGroup(String gourpName)
  {
  	String strSql="";
  	dbService=DBManager.getDBService();
  	// single quotes are doubled so the name stays inside the SQL literal
  	strSql="select APP_NAME from "+TableEditorBean.manAppList+" where UPPER(GROUP_NAME)='"+gourpName.toUpperCase().replace("'","''")+"'" ;	
	ArrayList appData=dbService.executeQueryA(strSql);
	// The query connection is closed before the per-application deletes, and a new service is
	// fetched for the group delete.
	dbService.closeConn();
	for(int i=0;i<appData.size();i++)
	{
		ArrayList rowData=(ArrayList)appData.get(i);
        String deleteAppName=(String)rowData.get(0);		
		super.deleteApp(deleteAppName);		
	}
    dbService=DBManager.getDBService();  	
    strSql="delete from "+TableEditorBean.manGroupList+" where UPPER(GROUP_NAME)='"+gourpName.toUpperCase().replace("'","''")+"'";
    int resultInt=dbService.executeUpdate(strSql);
  	if(resultInt>=0) executeCode="0";
	else executeCode=Integer.toString(resultInt);
	  	
	dbService.closeConn();

  }    
    
  /**
   * Works the other way round from getDeleteRecords: a new row whose name is not in updateRecords
   * is queued for insertion, so in the example above only C is inserted.
   */
  public void getInsertRecords()
  {
  	if(tbName.equals(TableEditorBean.manGroupList))
  	{
  		int grpNameColIndex=getColumnIndex("GROUP_NAME");
  		for(int i=0;i<newRecords.size();)
  		{
  			Vector aNewRecord=(Vector)newRecords.get(i);
  			String grpName_new=(String)aNewRecord.get(grpNameColIndex);
  			boolean exist=false;
  			for(int j=0;j<updateRecords.size();j++)
  			{
  				Vector aUpdateRecord=(Vector)updateRecords.get(j);
  				String grpName_update=(String)aUpdateRecord.get(grpNameColIndex);
  				if(grpName_new.equals(grpName_update)) exist=true; 		
  			}
  			if(exist==false)insertRecords.add(aNewRecord);  			
  			i++;
  		}
  	}
  } 
  
  /**
   * Inserts all queued rows in one batch. It returns -1 for other tables and 0 when the queue is
   * empty, leaving executeCode as it was. Otherwise it returns the service result, which stays -1
   * if the call throws.
   */
  public int executeInsert()
  {
  	if(!tbName.equals(TableEditorBean.manGroupList)) return -1;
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
   * Updates are classified first because the insert and delete classifiers test against
   * updateRecords.
   */
  public void subGroup()
  {  	
  	getUpdateRecords();
  	executeUpdate();
  	getInsertRecords();
  	executeInsert();
  	getDeleteRecords();
  	executeDelete();  			
  }
}
