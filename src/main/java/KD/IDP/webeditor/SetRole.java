/*
 * Saves edits to the role table from a table editor, and every method acts only when tbName is the
 * role list table. getUpdateRecords pairs old and new rows by ROLE_NAME, and the rows to insert or
 * delete are the new or old rows left without a pair, so updateRecords must be filled first.
 * Changed descriptions are written with a keyed prepared update and new rows with a prepared
 * insert. Removed roles are dropped one at a time through a stored procedure, and subRole runs
 * these steps in that order.
 */
package KD.IDP.webeditor;

import KD.IDP.basic.CallSuport;

import java.util.Vector;

public class SetRole extends ActionSubBean {

    //=================================修改==========================================
    @Override
    public void getUpdateRecords() {
        if (tbName.equals(TableEditorBean.manRoleList)) {
            //获得表结构列索引
            int roleNameColIndex=getColumnIndex("ROLE_NAME");
            int roleDescColIndex=getColumnIndex("ROLE_DESC");

            //找出修改过的记录
            for (int i = 0; i < oldRecords.size(); i++) {
                Vector aOldRecord=(Vector) oldRecords.get(i);
                String roleName_old = (String)aOldRecord.get(roleNameColIndex);
                String roleDesc_old = (String)aOldRecord.get(roleDescColIndex);

                for (int j = 0; j < newRecords.size(); j++) {
                    Vector aNewRecord=(Vector) newRecords.get(j);
                    String roleName_new = (String)aNewRecord.get(roleNameColIndex);
                    String roleDesc_new = (String)aNewRecord.get(roleDescColIndex);

                    // Every name present in both lists goes to updateRecords, which keeps the row
                    // out of inserts and deletes; only rows whose ROLE_DESC differs also go to
                    // filterUpdatedRecords, the set actually written. Example: old (R1,a),(R2,b)
                    // and new (R1,a),(R2,c),(R3,d) give updateRecords R1, R2 and
                    // filterUpdatedRecords R2.
                    if (roleName_old.equals(roleName_new)) {
                        updateRecords.add(aNewRecord);
                        if (!roleDesc_old.equals(roleDesc_new)) {
                        	filterUpdatedRecords.add(aNewRecord);
                        }
                    }

                }

            }
        }

    }
    @Override
    public int executeUpdate() {
       // Returns -1 for any other table, and 0 with executeCode "0" when no description changed.
       if(!tbName.equals(TableEditorBean.manRoleList))return -1;
       if(filterUpdatedRecords.size()==0){
       	executeCode="0";
       	return 0;
       }
       int result=-1;
       try {
       	   // ROLE_NAME is the key that picks which rows the update touches.
       	   String[] keyWord={"ROLE_NAME"};
           dbService = DBManager.getDBService();
           result = dbService.executePrepareUpd(tbName, CallSuport.vectorToArray(tbColNames),
                                                CallSuport.vectorToArray(filterUpdatedRecords), keyWord);
       } catch (Exception ex) {
           ex.printStackTrace();
           // The finally block still runs after this return, closing the connection and setting
           // executeCode to -1.
           return result;
       } finally {
           dbService.closeConn();
           executeCode = Integer.toString(result);
       }
       return result;
     }

    //=================================插入==========================================
    @Override
    public void getInsertRecords() {
        if (tbName.equals(TableEditorBean.manRoleList)) {
            //获得表结构列索引
            int roleNameColIndex=getColumnIndex("ROLE_NAME");

//排除修改过的数据
            for (int i = 0; i < newRecords.size(); i++) {
                Vector aNewRecord=(Vector) newRecords.get(i);
                String roleName_new = (String)aNewRecord.get(roleNameColIndex);

                boolean exist = false;
                for (int j = 0; j < updateRecords.size(); j++) {
                    Vector aUpdateRecord=(Vector) updateRecords.get(j);
                    String roleName_update = (String)aUpdateRecord.get(roleNameColIndex);

                    // A new row whose name also existed before counts as an update, not an insert;
                    // in the example above only R3 is inserted.
                    if (roleName_new.equals(roleName_update)) {
                        exist = true;
                    }
                }
                if(!exist) {
                	insertRecords.add(aNewRecord);
                }

            }
        }
    }


    @Override
    public int executeInsert(){
        if(!tbName.equals(TableEditorBean.manRoleList))return -1;
        // With nothing to insert this returns 0 and leaves executeCode unchanged.
        if(insertRecords.size()==0)return 0;
        int result=-1;
        dbService=DBManager.getDBService();
        int resultInt=-1;
        try{
            resultInt=dbService.executePrepareIns(tbName,
                                                      CallSuport.vectorToArray(
                                                              tbColNames),
                                                      CallSuport.vectorToArray(insertRecords));
        }catch(Exception e){
            e.printStackTrace();
            return result;
        }finally{
            dbService.closeConn();
            executeCode=Integer.toString (resultInt);
        }
        return resultInt;
    };

//=================================删除==========================================
    @Override
    public void getDeleteRecords() {
        if (tbName.equals(TableEditorBean.manRoleList)) {
            //获得表结构列索引
            int roleNameColIndex=getColumnIndex("ROLE_NAME");

            //排除修改过的数据
            for (int i = 0; i < oldRecords.size(); i++) {
                Vector aOldRecord=(Vector) oldRecords.get(i);
                String roleName_old = (String)aOldRecord.get(roleNameColIndex);

                boolean exist = false;
                for (int j = 0; j < updateRecords.size(); j++) {
                    Vector aUpdateRecord=(Vector) updateRecords.get(j);
                    String roleName_update = (String)aUpdateRecord.get(roleNameColIndex);

                    // Old rows whose name is missing from the new list are deleted; in the example
                    // none are, but leaving R2 out of the new list would delete it.
                    if (roleName_old.equals(roleName_update)) {
                        exist = true;
                    }
                }
                if(!exist) {delRecords.add(aOldRecord); }

            }
        }
}


    @Override
    public int executeDelete() {
        if(!tbName.equals(TableEditorBean.manRoleList))return -1;
      // Both this empty case and the normal path below return -1, and deletions leave executeCode
      // unchanged.
      if(delRecords.size()==0){
        return -1;
      }
      int result=-1;
      int roleNameColIndex=getColumnIndex("ROLE_NAME");

      for(int i=0;i<delRecords.size();i++){
         Vector aDelRecord=(Vector)delRecords.get(i);
         String roleName=(String)aDelRecord.get(roleNameColIndex);

         // deleteRole catches its own exceptions, so one failed drop does not stop the remaining
         // ones.
         deleteRole(roleName);
      }

      return result;
    }

    public void deleteRole(String roleName){
        java.util.Vector para=new java.util.Vector();
        java.util.Vector para1=new java.util.Vector();

        // The single parameter pair uses the same marker-then-value layout as the procedures
        // called in RoleBinder.
        para1.add("1");
        para1.add(roleName);
        para.add(para1);

        try {
            dbService = DBManager.getDBService();
            dbService.callProcedure("idp_man_security.drop_role", para);
            // Commits after the procedure; errors are printed and swallowed, and the connection is
            // closed either way.
            dbService.getConnection().commit();
            }catch (Exception e) {e.printStackTrace();}
            finally {dbService.closeConn();}

    }

    //===================对表进行更行===================================
    public void subRole() {
        //求修改后记录
        getUpdateRecords();
        // Runs before the insert and delete steps, which read the updateRecords filled by the call
        // above.
        executeUpdate();

        //求插入的记录
        getInsertRecords();

        //执行插入
        executeInsert();

        //求删除记录
        getDeleteRecords();

        //执行删除
        executeDelete();
    }

}
