/*
 * Builds SQL text and runs it through DBService to read and update the task table mgr_publish_task
 * and the key/value tables mgr_publish, mgr_upfront, log_cognos and mgr_feedback. For scheduling,
 * getTasksList (or getTasksListAll, which ignores the host) gathers three candidate lists: tasks
 * that are due by next_time, single-run tasks, and re-send or immediate tasks. Each list passes
 * through filterAccordTaskList, which drops tasks whose next_time is past their end_time, and the
 * lists are then merged. After the tasks have run, updateRowValues moves next_time forward for
 * each one and retires single-run tasks. Lookups go through the getPropertyValue overloads, which
 * turn the result rows into a single string.
 */
package KD.IDP.cognos;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TimePack;
import KD.IDP.basic.WindowPack;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 周期任务调度--数据库相关操作
 */
public class CycleTaskDB {
    /**
     * Indexes named after the task fields, from the task code at 0 to the re-send flag at 12.
     */
    public static final int TASK_CODE =0;
    public static final int TASK = 1;
    public static final int DSCR = 2;
    public static final int STARTTIME = 3;
    public static final int ENDTIME = 4;
    public static final int NEXT_TIME = 5;
    public static final int USE_STATE = 6;
    public static final int CYCLE = 7;
    public static final int TYPE = 8;
    public static final int PUBLISHPATH = 9;
    public static final int EXEC_INFO = 10;
    public static final int STATE = 11;
    public static final int AGAIN = 12;

    //使用状态
    public static final int ISUSE = 1;         //使用

    //是否
    public static final int OK = 1;            //是
    /**
     * Yes/no flags; OK and NO are the numeric forms of the two values.
     */
    public static final int NO = 0;            //否

    //导入方式
    public static final int IMP_APOINT = 0;    //按指定时间导入
    public static final int IMP_CYCLE = 1;     //按周期导入

    /**
     * 队列类型(本地队列、内存队列、远程定时、远程订户、远程传输)
     */
    public static final int LOCAL = 0;
    /**
     * Queue type codes, numbered 0 to 4 in the order given in the comment above.
     */
    public static final int INNER = 1;
    public static final int REMOTE_TIMER = 2;
    public static final int REMOTE_CLIENT = 3;
    public static final int REMOTE_TRANSFER = 4;


    /**
     * 获取执行任务定义
     * @param db DBService
     * @return ArrayList
     */
    public static ArrayList getTasksList(DBService db) {

        //执行时间到的任务
        ArrayList next_taskList = getJoinInTasks(db);
        //加入单次执行任务
        ArrayList single_taskList = getSingleTasks(db);
        //加入补传任务
        ArrayList again_taskList = getAgainTasks(db);
        //合并任务
        ArrayList taskList = CallSuport.
            combineNoRepeatArrayList(next_taskList, single_taskList);
        //加入补传任务
        taskList = CallSuport.combineNoRepeatArrayList(again_taskList, taskList);
        // The three lists are already filtered, so the merges only join task codes; the re-send
        // list goes first in the final merge.
        return taskList;
    }

    /**
     * 综合查询(不区分主机)
     * @param db DBService
     * @return ArrayList
     */
    public static ArrayList getTasksListAll(DBService db) {

        //执行时间到的任务
        ArrayList all_next_taskList = getJoinInTasksAll(db);
        //加入单次执行任务
        ArrayList all_single_taskList = getSingleTasksAll(db);
        //加入补传任务
        ArrayList all_again_taskList = getAgainTasksAll(db);
        //合并任务
        ArrayList all_taskList = CallSuport.
            combineNoRepeatArrayList(all_next_taskList, all_single_taskList);
        //加入补传任务
        all_taskList = CallSuport.
            combineNoRepeatArrayList(all_again_taskList, all_taskList);
        // Same merge order as getTasksList, but every source query covers tasks on all hosts.
        return all_taskList;
    }

    /**
     * 获取单次执行的任务--综合查询
     * @param db DBService
     * @return ArrayList
     */
    public static ArrayList getSingleTasksAll(DBService db) {

        // Selects single-run ('单次执行') tasks whose use_state is '投入'; updateRowValues later sets
        // use_state to '否', which removes them from this query.
        String sql = "select task_code from " +
            "mgr_publish_task where type = '单次执行'" +
            " and use_state='投入'";
        // executeQueryA returns one list per row, so each element is a one-column list that holds
        // task_code; filterAccordTaskList unwraps it.
        ArrayList single_taskList = db.executeQueryA(sql);
        return filterAccordTaskList(db, single_taskList);
    }

    /**
     * 获取单次执行的任务
     * @param db DBService
     * @return ArrayList
     */
    public static ArrayList getSingleTasks(DBService db) {
        // The machine's host name restricts the query to tasks assigned to this host, which is how
        // the per-host variants differ from the *All ones.
        String pcName = WindowPack.getHostName();
        String sql = "select task_code from " +
            "mgr_publish_task where type = '单次执行'" +
            " and use_state='投入' and host_name='" +
            pcName + "'";
        ArrayList single_taskList = db.executeQueryA(sql);
        return filterAccordTaskList(db, single_taskList);
    }

    /**
     * 获取补传任务--综合查询
     * @param db DBService
     * @return ArrayList
     */
    public static ArrayList getAgainTasksAll(DBService db) {

        // The LIKE matches any again value that contains '补传' anywhere in it, while immediate_sql
        // needs again to be exactly '立即'.
        String again_sql = "select task_code from mgr_publish_task where again " +
            "like '%补传%' and use_state='投入'";
        String immediate_sql = "select task_code from mgr_publish_task where again " +
            "='立即' and use_state='投入'";
        //补传任务
        ArrayList again_taskList = db.executeQueryA(again_sql);
        //立即任务
        ArrayList immediate_taskList = db.executeQueryA(immediate_sql);
        //集中补传任务与立即任务
        ArrayList taskList = CallSuport.combineNoRepeatArrayList(again_taskList,
            immediate_taskList);
        // Both raw row lists are merged before filtering, so the filter receives row lists rather
        // than plain strings.
        return filterAccordTaskList(db, taskList);
    }

    /**
     * 获取补传任务
     * @param db DBService
     * @return ArrayList
     */
    public static ArrayList getAgainTasks(DBService db) {
        String pcName = WindowPack.getHostName();
        String again_sql = "select task_code from mgr_publish_task where again " +
            "like '%补传%' and use_state='投入' and host_name='" +
            pcName + "'";

        // Same two queries as getAgainTasksAll, each also limited to this host.
        String immediate_sql = "select task_code from mgr_publish_task where again " +
            "='立即' and use_state='投入' and host_name='" +
            pcName + "'";
        //补传任务
        ArrayList again_taskList = db.executeQueryA(again_sql);
        //立即任务
        ArrayList immediate_taskList = db.executeQueryA(immediate_sql);
        //集中补传任务与立即任务
        ArrayList taskList = CallSuport.combineNoRepeatArrayList(again_taskList,
            immediate_taskList);
        return filterAccordTaskList(db, taskList);
    }

    /**
     * 获取到执行时间的任务--综合查询
     * @param db DBService
     * @return ArrayList
     */
    public static ArrayList getJoinInTasksAll(DBService db) {
        //当前系统时间
        String nowTime = TimePack.getTime(System.currentTimeMillis());
        // The current time, formatted by TimePack.getTime, is placed in the query as a quoted
        // literal; a task is due when its next_time is at or before that moment.
        String sql = "select task_code from mgr_publish_task where next_time<='"
            + nowTime +
            "' and use_state='投入'";

        ArrayList joinInTaskList = db.executeQueryA(sql);
        return filterAccordTaskList(db, joinInTaskList);
    }

    /**
     * 获取到执行时间的任务
     * @param db DBService
     * @return ArrayList
     */
    public static ArrayList getJoinInTasks(DBService db) {
        String pcName = WindowPack.getHostName();
        String nowTime = TimePack.getTime(System.currentTimeMillis());
        // Host-limited form of the due-task query; nowTime and pcName are both read once per call.
        String sql = "select task_code from mgr_publish_task where next_time<='"
            + nowTime +
            "' and use_state='投入' and host_name='" + pcName + "'";
        ArrayList joinInTaskList = db.executeQueryA(sql);
        return filterAccordTaskList(db, joinInTaskList);
    }

    /**
     * 获取table表中col_name2等于value的记录的col_name1值(去重)
     * @param db DBService
     * @param table String
     * @param col_name1 String
     * @param col_name2 String
     * @param value String
     * @return ArrayList
     */
    public static ArrayList getNamePropertyValue(DBService db,
                                                  String table,
                                                  String col_name1,
                                                  String col_name2,
                                                  String value) {
        // Only value has its quotes escaped; table and column names go into the SQL as given, and
        // distinct removes duplicate values.
        String sql = "select distinct " + col_name1 + " from " + table +
                     " where " + col_name2 + "='" + escapeLiteral(value) +
                     "'";
        ArrayList array = db.executeQueryA(sql);
        ArrayList names = new ArrayList();
        // Takes the first column of each row as text, so a query returning two rows holding A and
        // A gives one entry after distinct.
        for(int i = 0; i < array.size(); i++)    {
            ArrayList nameList = (ArrayList)(array.get(i));
            String name = nameList.get(0).toString();
            names.add(name);
        }
        return names;
    }

    /**
     * 获取Table表中info列的值
     * @param db
     * @param table
     * @param col_name
     * @param info
     * @param value
     * @return
     */
    public static String getPropertyValue(DBService db,
                                           String table,
                                           String col_name,
                                           String info,
                                           String value) {
        // value is inserted without quotes, so string values must arrive already quoted, as the
        // wrapper methods below do; numeric task codes can go in bare.
        String sql = "select " + info + " from " + table + " where " +
                     col_name + "=" + value;
        ArrayList array = db.executeQueryA(sql);
        // Stays null when the query returns no rows or a null list, and callers such as
        // getTaskValueFromTaskName treat null as not found.
        String text = null;
        if (array != null && array.size() > 0) {
            // The rows are printed through toString and their brackets are stripped: one row
            // holding abc prints as [[abc]] and becomes abc, while two rows a and b print as [[a],
            // [b]] and become the text a, b.
            text = array.toString();
            text = CallSuport.replaceLine(text,"[","");
            text = CallSuport.replaceLine(text,"]","");

            // A single SQL null cell prints as null and is mapped to the empty string, which is
            // different from the null returned for no rows.
            if(text.equals("null"))
                text = "";

        }
        return text;

    }

    /**
     * 获取Table表中info列的值(两个条件)
     * @param db
     * @param table
     * @param col_name1
     * @param col_name2
     * @param info
     * @param value1
     * @param value2
     * @return
     */
    public static String getPropertyValue(DBService db,
                                           String table,
                                           String col_name1,
                                           String col_name2,
                                           String info,
                                           String value1,
                                           String value2) {
        // Both values are inserted verbatim, so the caller quotes any string value, as the
        // host-specific wrappers do.
        String sql = "select " + info + " from " + table + " where " +
                     col_name1 + "=" + value1 + " and " + col_name2 + "=" + value2;
        ArrayList array = db.executeQueryA(sql);
        String text = null;
        if (array != null && array.size() > 0) {
            text = array.toString();

            text = CallSuport.replaceLine(text,"[","");
            text = CallSuport.replaceLine(text,"]","");
            if(text.equals("null"))
                text = "";
        }
        return text;
    }

    public static String getPropertyValue(DBService db,
                                           String table,
                                           String col_name,
                                           String info,
                                           String value,
                                           String and) {
        // The trailing and argument is appended as a raw SQL condition, for example type=2, after
        // the first equality test.
        String sql = "select " + info + " from " + table + " where " +
                     col_name + "=" + value + " and " + and;

        ArrayList array = db.executeQueryA(sql);
        String text = null;
        if (array != null && array.size() > 0) {
            text = array.toString();
            text = CallSuport.replaceLine(text,"[","");
            text = CallSuport.replaceLine(text,"]","");
            if(text.equals("null"))
                text = "";

        }
        return text;
    }


/**
 * 获取服务器名称
 * @param db DBService
 * @return ArrayList
 */
    public static ArrayList getServerName(DBService db, String prop){
         // Returns the pcname values of every mgr_publish row whose name is prop, which gives the
         // hosts that have that setting.
         return getNamePropertyValue(db,"mgr_publish","pcname","name",prop);
    }
    public static ArrayList getUpfrontServerName(DBService db, String prop){
         return getNamePropertyValue(db,"mgr_upfront","pcname","name",prop);
    }

/**
 * 获取配置参数值
 * @param db DBService
 * @param prop String
 * @return String
 */
    public static String getPublishInfoValues(DBService db, String prop){
        // No host condition, so if several hosts store prop, their info values come back joined by
        // commas as shown in getPropertyValue.
        return getPropertyValue(db,"mgr_publish","name", "info", "'" + escapeLiteral(prop)+"'");
    }
    public static String getPublishInfoValue(DBService db, String prop){
        // Matches both name and this machine's pcname, so only the local host's value is returned.
        return getPropertyValue(db,"mgr_publish","name","pcname", "info", "'" + escapeLiteral(prop)+"'","'" + escapeLiteral(WindowPack.getHostName())+"'");
    }
    public static String getPublishInfoValue(DBService db, String prop,String name){
        // Same lookup as above, but for the host passed in name instead of the local one.
        return getPropertyValue(db,"mgr_publish","name","pcname", "info", "'" + escapeLiteral(prop)+"'","'"+ escapeLiteral(name)+"'");
    }
 /**
  * 取配置参数描述
  * @param db DBService
  * @param prop String
  * @return String
  */
     public static String getPublishDescrValue(DBService db, String prop){
         // Reads the descr column instead of info for this host's row.
         return getPropertyValue(db,"mgr_publish","name","pcname", "descr", "'" + escapeLiteral(prop)+"'","'" + escapeLiteral(WindowPack.getHostName())+"'");
     }
 /**
 * 获取日志参数值
 * @param db DBService
 * @param prop String
 * @return String
 */
     public static String getLogInfoValue(DBService db, String prop, int type){
         // type is appended as a bare number in the extra condition, giving where name='prop' and
         // type=N.
         return getPropertyValue(db,"log_cognos","name", "info", "'" + escapeLiteral(prop)+"'", "type=" + type);
 }
 /**
 * 获取配置参数值
 * @param db DBService
 * @param prop String
 * @return String
 */
     public static String getUpfrontInfoValue(DBService db, String prop){
        // Uses the schema-qualified table name idp.mgr_upfront and filters on the local host.
        return getPropertyValue(db,"idp.mgr_upfront","name","pcname", "info", "'" + escapeLiteral(prop)+"'","'" + escapeLiteral(WindowPack.getHostName())+"'");
     }
     public static String getUpfrontInfoValue(DBService db, String prop, String pcName){
         // The same lookup for an explicit host name, on the unqualified table name.
         return getPropertyValue(db,"mgr_upfront","name","pcname", "info", "'" + escapeLiteral(prop)+"'","'" + escapeLiteral(pcName)+"'");
      }
/**
 * 获取配置参数描述
 * @param db DBService
 * @param prop String
 * @return String
 */
    public static String getUpfrontDescrValue(DBService db, String prop){
        // Reads descr for this host's mgr_upfront row.
        return getPropertyValue(db,"mgr_upfront","name","pcname", "descr", "'" + escapeLiteral(prop)+"'","'" + escapeLiteral(WindowPack.getHostName())+"'");
    }

    /**
     * 将字符串中的单引号转义为SQL字符串常量形式
     * @param value String
     * @return String
     */
    private static String escapeLiteral(String value) {
        // Doubles every single quote, so it's becomes it''s inside a quoted SQL literal; null
        // passes through as null.
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * 获取指定任务的属性(只能获取属性值唯一的任务)
     * @param db DBService
     * @param col_name String
     * @param task_code int
     * @return String
     */
    public static String getTaskValueFromTaskCode(DBService db,
                                                  String col_name,
                                                  int task_code) {
        // task_code is numeric, so it is passed unquoted; a missing task yields null and an SQL
        // null yields an empty string.
        return getPropertyValue(db, "idp.mgr_publish_task", "task_code", col_name,
                                String.valueOf(task_code));
    }
    public static String getTaskValueFromTaskCode(DBService db,
                                                  String col_name,
                                                  int task_code, String name) {
        // Adds a host_name condition with a quoted, escaped name.
        return getPropertyValue(db, "idp.mgr_publish_task", "task_code","host_name", col_name,
                                                         String.valueOf(task_code),"'"+ escapeLiteral(name) +"'");
    }
    public static ArrayList getTaskDataFromTaskCode(DBService db,
                                                  int task_code) {
        ArrayList array = null;
        // Returns the raw rows of select *, one list per row, or whatever executeQueryA gives when
        // nothing matches.
        String sql = "select * from mgr_publish_task where task_code="+task_code;
        array = db.executeQueryA(sql);
        return array;
    }

    public static ArrayList getTaskColmnDataFromTaskCode(DBService db,
                                                  String col_name,String value) {
        ArrayList array = null;
        // Both col_name and value go in verbatim, so a string value must be passed with its own
        // quotes.
        String sql = "select * from mgr_publish_task where "+col_name+"="+value;
        array = db.executeQueryA(sql);

        return array;
    }


    /**
     * 获取指定任务的属性(只能获取属性值唯一的任务)
     * @param db DBService
     * @param col_name String
     * @param code String
     * @return int
     */
    public static int getTaskValueFromTaskName(DBService db,
                                                   String col_name,
                                                   String code) {
        // Reads col_name from the row whose task_code equals code, for example col_name cycle and
        // code 5 reading cycle where task_code=5.
        String num = getPropertyValue(db, "mgr_publish_task", "task_code",
                                col_name, code);
        int value = -1;
        // Returns -1 when no row matches (null) and also for an empty or non-numeric result, since
        // parseInt then throws NumberFormatException.
        if(num != null) {
            try {
                value = Integer.parseInt(num);
            } catch (NumberFormatException e) {
                value = -1;
            }
        }
        return value;
    }

    /**
     * 从任务定义列表taskList中根据下次执行时间和终止时间过滤符合条件的任务
     * @param taskList ArrayList
     * @return ArrayList
     */
    private static ArrayList filterAccordTaskList(DBService db,
                                                  ArrayList taskList) {

        ArrayList filterList = new ArrayList();

        // Keeps a task code only when its next_time is not later than its end_time; it makes up to
        // three queries per task.
        for (int i = 0; i < taskList.size(); i++) {
           String value = null;
           // Query results arrive as one-column row lists, while already merged lists hold plain
           // strings, so both forms are accepted.
           if (taskList.get(i) instanceof ArrayList) {
              value = ( (ArrayList) taskList.get(i)).get(0).toString();
           }
           else
               value = taskList.get(i).toString();

            // A task code that is not an integer throws NumberFormatException here and stops the
            // whole filter.
            int row = Integer.parseInt(value);
            //不输入终止时间的情况
            long endTime = 3153600000000l;
            String endTimeValue = getTaskValueFromTaskCode(db,"end_time",row);
            if(endTimeValue != null && endTimeValue.length() > 0){
                endTime = TimePack.getTime(getTaskValueFromTaskCode(db,"end_time",row));
            }
            // next_time is read again from the table rather than taken from the first query, so
            // each candidate costs another lookup.
            long nextTime = TimePack.getTime(getTaskValueFromTaskCode(db,"next_time",row));
            //若下次执行时间不大于终止时间，则表明可执行
            if((nextTime)<=(endTime))
                filterList.add(value);
        }
        return filterList;

    }

    /**
     * 获取秒执行任务的每分钟执行次数与启动时间间隔
     * @param db DBService
     * @param task_code int
     * @return ArrayList 索引为0，表示每分钟执行次数;索引为1，表示启动时间间隔(毫秒)
     */
    public static ArrayList getSecond(DBService db,int task_code){
        ArrayList timeNum = new ArrayList();
        //每分钟执行次数
        int num = -1;
        long t = -1;

        // Only tasks of type '秒' (seconds) get real values; any other type leaves both entries at
        // -1.
        if(getTaskValueFromTaskCode(db,"type",task_code).toString().equals("秒")){
            // Runs per minute use integer division: a cycle of 15 gives 60/15 = 4, a cycle of 7
            // gives 8, and a cycle of 0 throws ArithmeticException.
            num = 60/Integer.parseInt(getTaskValueFromTaskCode(db,"cycle",task_code));
            // The interval is the cycle in milliseconds, so a cycle of 15 gives 15000.
            t = Integer.parseInt(getTaskValueFromTaskCode(db,"cycle",task_code)) * 1000;
        }
        // Both numbers are stored as strings, the run count at index 0 and the interval at index
        // 1.
        timeNum.add(String.valueOf(num));
        timeNum.add(String.valueOf(t));
        return timeNum;
    }

    /**
     * 创建任务
     * @param db DBService
     * @param values String[]
     */
    public static void insertRow(DBService db, String[] values){
        // The sequence expression mgr_publish_seq.nextval is put first as the task_code value, so
        // values must list the remaining columns in table order.
        String[] datas = new String[values.length+1];
        datas[0] = "mgr_publish_seq.nextval";
        for (int i = 0;i<values.length;i++){
            datas[i+1] = values[i];
        }



        CallSuport.insertTable(db,"mgr_publish_task",datas,"");
    }

    /**
     * 删除行
     * @param db DBService
     * @param row int
     */
    public static void deleteRow(DBService db,int row){
        // The delete is committed straight away rather than left to the caller.
        db.executeUpdate("delete from mgr_publish_task where task_code="+row);
        db.commit();
    }
    /**
     * 设置日志参数值
     * @param db DBService
     * @param prop String
     * @param value String
     */
    public static void setLogInfoValue(DBService db,
                                       String prop,String value,int type){
      // The value is quoted and escaped, while type is appended as a bare number in the where
      // clause.
      CallSuport.updateTable(db,"log_cognos",new String[]{"info"},new String[]{"'"+escapeLiteral(value)+"'"},
                             " where name='" + escapeLiteral(prop)+"' and type="+ type);
    }

    /**
     * 设置发布参数值
     * @param db DBService
     * @param prop String
     * @param value String
     */
    public static void setPublishInfoValue(DBService db,
                                       String prop,String value){
      // Updates info for every mgr_publish row whose name matches, whatever its host.
      CallSuport.updateTable(db,"mgr_publish",new String[]{"info"},new String[]{"'"+escapeLiteral(value)+"'"},
                             " where name='" + escapeLiteral(prop)+"'");
    }
    public static void setPublishInfoValue(DBService db,
                                         String prop,String value1,String value2){
        // value2 is passed through to the CallSuport.updateTable overload unchanged.
        CallSuport.updateTable(db,"mgr_publish",new String[]{"info"},new String[]{"'"+escapeLiteral(value1)+"'"},
                                 "where name='" + escapeLiteral(prop)+"'",value2);
    }
    /**
     * 设置前置参数值
     * @param db DBService
     * @param prop String
     * @param value String
     */
    public static void setUpfrontInfoValue(DBService db,
                                       String prop,String value){
      // A null value or the text null is stored as an empty string, which getPropertyValue later
      // returns as empty too.
      if(value == null || value.equals("null"))
          value = "";

      CallSuport.updateTable(db,"mgr_upfront",new String[]{"info"},new String[]{"'"+escapeLiteral(value)+"'"},
                             " where name='" + escapeLiteral(prop)+"'");
    }

    public static void setUpfrontInfoValue(DBService db,
                                           String prop,String value1,String value2){
      // Same null handling as the two-argument form before the update, with value2 passed through.
      if(value1 == null || value1.equals("null"))
          value1 = "";

      CallSuport.updateTable(db,"mgr_upfront",new String[]{"info"},new String[]{"'"+escapeLiteral(value1)+"'"},
                             " where name='" + escapeLiteral(prop)+"'",value2);
    }

    /**
     * 更新使用状态
     * @param db DBService
     * @param row int
     * @param newData String
     */
    public static void updateUseStateColumn(DBService db, int row,
                                          String newData) {
        // newData is passed through unchanged as the new use_state for the task code.
        CallSuport.updateTable(db, "idp.mgr_publish_task", "use_state", newData,
                               "where task_code=" + row);
    }

    /**
     * 更新补传列
     * @param db DBService
     * @param row int
     * @param newData String
     */
    public static void updateAgainColumn(DBService db, int row,
                                          String newData) {
        // Sets the again column that the re-send and immediate queries match on.
        CallSuport.updateTable(db, "idp.mgr_publish_task", "again", newData,
                               "where task_code=" + row);
    }

    public static void updateRow(DBService db,
                          int row,
                          String[] rowData) {
        // Twelve column names; rowData must give the same number of values in this order, each as
        // a SQL literal with its own quotes.
        String[] attributes =
            "name,descr,start_time,end_time,next_time,use_state,cycle,type,publishpath,exec_info,stat,host_name".
            split(",");

        CallSuport.updateTable(db, "idp.mgr_publish_task",attributes,rowData,
                                                 "where task_code="+row);
    }
    public static void updateConfigRow(DBService db,
                                       int row,
                                       String rowData) {
        // Writes config in idp.mgr_feedback for the row that has this task_code.
        CallSuport.updateTable(db, "idp.mgr_feedback", "config", rowData,
                                                 "where task_code="+row);
    }

    public static void updateRow(DBService db,
                   int row,
                   String[] columns,
                   String[] rowData) {

      // columns and rowData are paired by position, and values must already be SQL literals, as
      // updateRowValues passes quoted times.
      CallSuport.updateTable(db, "idp.mgr_publish_task",columns,rowData,
                                              "where task_code="+row);
    }
    public static void updateRow(DBService db,
                   int row,
                   String[] columns,
                   String[] rowData, String name) {

      // Same as the previous overload, with name passed through to CallSuport.updateTable.
      CallSuport.updateTable(db, "idp.mgr_publish_task",columns,rowData,
                                              "where task_code="+row,name);
    }

    /**
     * 更新执行任务的下次执行时间
     * @param list ArrayList
     * @param singleTaskList ArrayList
     * @param againTaskList ArrayList
     * @param db DBService
     * @param logger Logger
     */
    public static void updateRowValues(ArrayList list,ArrayList singleTaskList,ArrayList againTaskList,
                                        DBService db, Logger logger) {

            // list holds the task codes that have just run, as strings like those returned by
            // getTasksList.
            for (int i = 0; i < list.size(); i++) {
                // Each pass reads the row's type, cycle and next_time again, so the table must
                // already hold these values for every code.
                int row = Integer.parseInt(list.get(i).toString());

                //更新执行时间为当前系统时间
                String execTime = TimePack.getTime(System.currentTimeMillis());
                //取出开始时间
                String startTime = getTaskValueFromTaskCode(db,"next_time",row);
                //综合新的开始时间
                String combineTime = TimePack.combineTime(startTime,execTime,
                    getTaskValueFromTaskCode(db,"type",row));
                //计算下次执行时间
                String computeTime = TimePack.computeTime(combineTime,
                    Integer.parseInt(getTaskValueFromTaskCode(db,"cycle",row)),
                    TimePack.getTimerType(TimePack.getTime(combineTime),getTaskValueFromTaskCode(db,"type",row)));
               //记录执行信息
               logger.info(new StringBuilder().append("任务：").append(row).append("执行!\r\n").append("\t").append("启动时间：").append(execTime).append("\r\n").append(
                   "\t").append("起始时间：").append(startTime).append("\r\n").append("\t").append("下次执行时间：").append(computeTime).append("\r\n").toString());
              // Only next_time is written back; the time is wrapped in quotes so it goes into the
              // SQL as a string literal.
              updateRow(db, row, new String[] {"next_time"},
                            new String[] {"'" + computeTime + "'"});


            }
            //单次执行的任务退出使用
            for (int i = 0; i < singleTaskList.size(); i++) {
                // Runs after the loop above, so a single-run task that also appears in list has
                // its computed next_time replaced by now and its use_state set to '否', which
                // removes it from the '投入' queries.
                updateRow(db, Integer.parseInt(singleTaskList.get(i).toString()), new String[] {"use_state", "next_time"},
                          new String[] {"'否'", "'" + TimePack.getTime(System.currentTimeMillis()) + "'"});
            }
        }



    public static void main(String[] args) {

    }
}
