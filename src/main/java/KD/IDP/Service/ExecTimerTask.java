/*
 * Runs one scheduled task identified by its id in mgr_timer, choosing by the task's mllx value
 * between a shell command, a file transfer, a SQL export to text or XML files (optionally zipped
 * and sent to remote hosts), a file-to-database load, or an ETL job. The constructor calls init,
 * which caches mgr_sqlexport and mgr_filetrans in disconnected row sets; the SQL export and
 * file-to-database paths scan a clone of the mgr_sqlexport set for rows carrying the task id, and
 * the row-set file transfer builds a SocketClient over the mgr_filetrans set. Restore runs step a
 * Calendar from a start to an end time with TimePack.resetStartTime, run the task once per slot,
 * prefix output files with "res_" and rewrite the SQL where clause. After each public run, the
 * task's mgr_message rows are sent in order_num order through Message. Failures are handed to
 * IDPException.throwTimerException together with threadnum and the run's start time.
 */
package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.DataBase.TransSql;
import KD.IDP.basic.AppTool;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.Compress;
import KD.IDP.basic.TimePack;
import KD.IDP.etl.ETLTask;
import KD.IDP.ftp.FTPException;
import KD.IDP.manager.timer.TimerPan;
import KD.IDP.xml.ExportXmlSAX;

import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;

import oracle.jdbc.rowset.OracleCachedRowSet;

import org.apache.log4j.Logger;

/**
 * Keeps one database handle, the cached row sets and per-run fields (start_time, threadnum, res)
 * that are written by one method and read by another across calls on the same instance.
 */
public class ExecTimerTask {
    /**
     * Values of the mllx column in mgr_timer; the private execTask switch maps each one to a
     * handler, and an mllx matching none of them runs nothing but still reports success.
     */
    public static final int COMMAND = 0;
    public static final int TRANS_FILE = 1;
    public static final int TRANS_SQL = 2;
    public static final int FILE_DB = 3;
    public static final int ETL=4;
    /**
     * Debug setting handed to every println overload below, which forwards it to
     * CallSuport.println.
     */
    String debug = CallSuport.getDebugInfo();
    /**
     * Both row sets are replaced by freshInfoRowSet through the setters; these empty instances
     * only hold until init has run.
     */
    private OracleCachedRowSet fileInfoRowSet = new OracleCachedRowSet();
    private OracleCachedRowSet sqlInfoRowSet = new OracleCachedRowSet();
    String sql_filetrans = null;
    String sql_sqlexport = null;
    ResultSet fileInfo = null;
    ResultSet sqlInfo = null;
    /**
     * Taken from db in init; fileToDB wraps it in a new DBService for each matching row.
     */
    Connection m_conn = null;
    DBService db = null;
    /**
     * Created in init for the row-set load only and closed by the constructor's finally block once
     * the rows are cached.
     */
    Statement stmt = null;
    Logger logger = null;
    /**
     * Passed to the IDPException counters; the private execTask sets it back to 1 after every
     * non-restore run.
     */
    int threadnum = 1;
    String res = null;
    SplitTaskTool splitTaskTool=null;
    /**
     * Set at the start of each private execTask and read afterwards by splitTaskTool.loadhis and
     * by updateOKNum in the public execTask.
     */
    String start_time=null;
    int maxStep=10;
    /**
     * Created in init only when a connection exists; execMessageTask sends every message through
     * it.
     */
    Message msg=null;
    /**
     * A SQLException from init is logged and ends the process with status 1, so a constructed
     * instance always has its row sets loaded; the statement is closed in finally because the
     * cached row sets no longer need it.
     */
    public ExecTimerTask(DBService db, Logger logger) {
        this.db = db;
        this.logger = logger;
        try {
            init();
        } catch (SQLException e) {
            logger.error(e.getErrorCode() + e.getMessage());
            System.exit(1);
        } finally {
            closeStatement(stmt);
        }
    }

    /**
     * Sets the value given to the error and OK counters; a non-restore run resets it to 1 when it
     * ends.
     */
    public void setThreadNum(int threadnum) {
        this.threadnum = threadnum;
    }

    /**
     * Returns a two-element array of fresh Calendars, index 0 at startTime and index 1 at endTime,
     * both in milliseconds.
     */
    private Calendar[] initCalendar(long startTime, long endTime) {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        Calendar[] groupCalendar = new Calendar[2];
        start.setTimeInMillis(startTime);
        end.setTimeInMillis(endTime);
        groupCalendar[0] = start;
        groupCalendar[1] = end;
        return groupCalendar;
    }

    /**
     * Re-runs a task over a time range: file-transfer tasks go to transFile, which walks the range
     * itself, and every other mllx goes to the slot-stepping restoreTask overload. A dshqlx or
     * qdzhq of -1 means "read both from mgr_timer". Messages are sent afterwards whatever the
     * outcome.
     */
    public int restoreTask(int id, long startTime, long endTime, int dshqlx,int qdzhq, boolean restore,int service_port) throws ConnectException, SocketTimeoutException, UnknownHostException, IOException, SQLException, Exception {
        int mllx = Integer.parseInt(getColumnValue(db,id,"mllx").toString());
        
        Calendar[] calendars = initCalendar(startTime, endTime);
        Calendar start = calendars[0];
        Calendar end = calendars[1];
        int success = SocketClient.Failed;
        if(dshqlx==-1||qdzhq==-1)
        {
           
           // The id is concatenated into the SQL; row 0 of the result supplies dshqlx in column 0
           // and qdzhq in column 1, so an id without a mgr_timer row throws here instead of
           // keeping -1.
           String dshqlx_sql="select dshqlx,qdzhq from mgr_timer where id="+id;
           ArrayList d_array=db.executeQueryA(dshqlx_sql);
           dshqlx=Integer.parseInt(((ArrayList) d_array.get(0)).get(0).toString());
           qdzhq=Integer.parseInt(((ArrayList) d_array.get(0)).get(1).toString());
        }

        if(mllx!=ExecTimerTask.TRANS_FILE)
        {
           success = restoreTask(id, dshqlx,qdzhq, start, end,restore,service_port);
        }else{
           success = transFile(db,id,startTime,endTime,service_port);
        }
        // Only -1 counts as failure here; any other value, including the slot count transFile
        // returns, is turned into SocketClient.Yes.
        if(success!=-1){
            success = SocketClient.Yes;
        }
        //补发消息
        execMessageTask(id);
        return success;
    }
    public void setRestorMask(String res) {
        this.res = res;
    }
    /**
     * Runs the private execTask once per slot while start is not after end, so the end time itself
     * is included, and advances start with TimePack.resetStartTime; the loop ends only once that
     * call moves start past end. Returns the last slot's result only, so earlier failures are just
     * logged; a start already after end runs nothing and returns Failed.
     */
    public int restoreTask(int id, int dshqlx,int qdzhq, Calendar start, Calendar end,boolean restore,int service_port) {
        int success = SocketClient.Failed;
        String stime = TimePack.getTime(start.getTimeInMillis());
        String etime = TimePack.getTime(end.getTimeInMillis());
        println(id, "起始时间(stime)", stime,debug);
        println(id, "结束时间(etime)", etime,debug);
        while (!start.after(end)) {
            String time = TimePack.getTime(start.getTimeInMillis());
            println(id, "重传时间(startTime)", time,debug);
            success = execTask(id,start,restore,service_port);                    
            if (success == SocketClient.Yes) {            
                println(id, time + "重传成功!!",debug);
             } else {            
                println(id, time + "重传失败!!",debug);
             }
             // start is reassigned from the returned Calendar, so the loop depends on this call
             // and not on changes made to the caller's object.
             start = TimePack.resetStartTime(dshqlx,qdzhq, start);
             println(id, "重传结束(startTime)", TimePack.getTime(start.getTimeInMillis()),debug);
         }
        return success;
    }
    
    /**
     * Reads one column of the mgr_timer row whose id matches; the delegate catches its own
     * SQLException, so no SQLException reaches the caller from here.
     */
    public static Object getColumnValue(DBService db,int id,String columnName) throws SQLException{
          Object result = getColumnValue(db,String.valueOf(id),columnName,"mgr_timer","id");
          return result;
    }
    
    /**
     * Builds "select <selColumn> from <tableName> where <whereColumn>=<id>" by concatenation,
     * leaving out the where clause when whereColumn is null. The id goes in unquoted, so string
     * keys must carry their own quotes, as rollTimerTask does. Returns the value from the last row
     * read, or null when no row matches; a SQLException is printed and leaves whatever was read so
     * far.
     */
    public static Object getColumnValue(DBService db,String id,String selColumn,String tableName,String whereColumn){
        String type_sql = "select " + selColumn + " from " + tableName;
        if(whereColumn!=null){
            type_sql += " where " + whereColumn + "=" + id;
        }
        CallSuport.println(id,"getColumnValue sql",type_sql);
        ResultSet prop = db.executeQuery(type_sql);
        System.out.println("prop is:" + prop);
        System.out.println("selColumn is:" + selColumn);
        Object result = null;
        try {
             // With several matching rows each one overwrites result, so the last row wins.
             while (prop.next()) {
                 result = prop.getObject(selColumn);             
             }
         }
         catch (SQLException e) {
             e.printStackTrace();
         } finally{
             
             if(prop!=null){
                 try {
                    prop.close();
                 } catch (SQLException e) {
                    e.printStackTrace();
                 }
             }
         }
        return result;
    }
    /**
     * Prefixes the message with "任务(<id>)" as the tag for CallSuport.println.
     */
    public static void println(int id, String message,String debug){
        CallSuport.println("任务("+ id +")", message + "",debug);
    }
    /**
     * Same tag as above, with the text written as "key:message".
     */
    public static void println(int id,String key, String message,String debug){
        CallSuport.println("任务("+ id +")", key + ":" + message,debug);
    }
    /**
     * An id of -1 leaves out the "[任务ID：…]" prefix; without a logger the text goes to
     * CallSuport.println instead.
     */
    public static void loggerInfo(int id,String message, Logger logger) {
        String idInfo = "";
        if(id!=-1)
             idInfo="[任务ID：" + id + "] ";
        if (logger != null) {
            logger.info(idInfo + message);
        } else
            CallSuport.println(idInfo + message);
    }
    
    /**
     * Writes to both the logger and the console, so logger must not be null.
     */
    public static void loggerError(String message, Logger logger) {
            logger.error(message);
            CallSuport.println(message);
    }
    
    /**
     * 得到定时器轮询的设置.
     * @param db
     * @param id 任务ID
     * @return
     */
    public static String[] getRollValue(DBService db,int id){
        // Stays null when qdml has no "Roll:" marker or cannot be read, which the public execTask
        // treats as a plain single run.
        String[] commands = null;
        try {
            Object command = getColumnValue(db,id,"qdml");
            if(command!=null&&command.toString().indexOf("Roll:")!=-1){
                String value = command.toString();
                // Keeps everything after the first "Roll:"; for qdml "x Roll:-2,0,H" the value
                // becomes "-2,0,H" and the split gives {"-2","0","H"}.
                value = value.substring(value.indexOf("Roll:")+"Roll:".length(),value.length());
                commands = value.split(",");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return commands;
    }
    
    /**
     * 定时器轮询任务
     * @param commands
     * @param now
     * @param id
     */
    private void rollTimerTask(String[] commands,Calendar now,int id,int service_port){
        // The current clock is used only to size one unit through getTimerType; the window itself
        // is anchored on the now Calendar passed in.
        long time = System.currentTimeMillis();
        int startNum = Integer.parseInt(commands[0]);
        int endNum = Integer.parseInt(commands[1]);
        // Window length in units; for commands {"-2","0","H"} r is 2.
        int r = endNum - startNum;
        String type = commands[2];
        long tType = TimePack.getTimerType(time,type);
        // Each product has a long operand, so it is computed in long arithmetic; with a unit of T
        // ms and commands {"-2","0","H"}, addTime is 2T, startTime is now minus 2T and endTime is
        // now.
        long addTime = r * tType;
        long startTime = now.getTimeInMillis() + startNum * tType;
        long endTime = startTime + addTime;
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.setTimeInMillis(startTime);
        end.setTimeInMillis(endTime);
        try {
            // dshqlx is the mgr_timertypes id whose types column equals "<type>级定时器", quoted here
            // because getColumnValue concatenates the key unquoted.
            int dshqlx = Integer.
                         parseInt(
             getColumnValue(db,"'"+type+"级定时器'","id","mgr_timertypes","types").toString());
             // qdzhq is fixed at 1 and the range is run in restore mode, so file names get the
             // "res_" prefix and the SQL where clause is rewritten.
             int qdzhq = 1;
             restoreTask(id,dshqlx,qdzhq,start,end,true,service_port);
             } catch (NumberFormatException e) {
                e.printStackTrace();
             }    
    }

    public int execTask(int id, Calendar time,int service_port) {
        // Entry point for a normal scheduled run: a task without a Roll setting, or with both
        // bounds 0, runs once at time; otherwise the Roll window is run through rollTimerTask.
        String[] commands = getRollValue(db,id);  
        int startNum = 0;
        int endNum = 0;
        int success = -1;
        if(commands!=null){
            startNum = Integer.parseInt(commands[0]);
            endNum = Integer.parseInt(commands[1]);
        }
        if (startNum == 0 && endNum == 0) {
            success = execTask(id,time,false,service_port);
        }else {
            println(id,"按时间段执行:-startNum="+startNum+" -endNum="+endNum,debug);
            // rollTimerTask returns nothing, so success stays -1 on this path and the OK counter
            // below is not updated.
            rollTimerTask(commands,time,id,service_port); 
        }
        println(id,"传输状态",success+"",debug);
        println(id,"启动消息服务",debug);
        //补发消息
        execMessageTask(id);
        // After a run of the single-run branch the private execTask has already reset threadnum to
        // 1, so the counter receives 2; start_time is the value that run recorded.
        if(success==SocketClient.Yes){
            IDPException.updateOKNum(db,id,maxStep,threadnum+1,start_time);
        }       
        return success;
    }

    private int execTask(int id, Calendar time,boolean restore,int service_port) {
        // Captured before any work so error reports carry the moment the run began.
        long now =System.currentTimeMillis();
        int success = SocketClient.Failed;
        try {
            int mllx = Integer.parseInt(getColumnValue(db, id,"mllx").toString());
            // Recorded before the task body so loadhis and, later, updateOKNum see the same start
            // time even when the body fails.
            start_time = TimePack.getTime(now);
            splitTaskTool.loadhis(id, start_time, SplitTaskTool.Timertrans);
            switch (mllx) {
            case COMMAND:
                String command = getColumnValue(db,id,"qdml").toString();
                println(id,"启动脚本",command,debug);
                String returnE = CallSuport.excute(command, logger);
                println(id,"脚本执行结果",returnE,debug);
                break;
            case TRANS_FILE:                
                CallSuport.displayMemery();             
                transFile(id,service_port);
                break;
            case TRANS_SQL:
                transSql(id, time,restore,service_port);
                break;
            case FILE_DB:
                fileToDB(id, time,restore);
                break;
            case ETL:
                etlTask(id,time,restore,service_port);
                break;
            }
            // Reached only when the handler returned without throwing; every catch below leaves
            // success at Failed.
            success = SocketClient.Yes;
        } catch (IDPException e){
            IDPException.throwTimerException(db,logger,e,threadnum,id,now,true);
        } catch (SQLException e) {
            IDPException.throwTimerException(db,logger,e,threadnum,id,now,true);
            // For error code 17011 the shared statements are closed and cleared after the error is
            // reported, before the run ends.
            if (e.getErrorCode() == 17011) {
                db.closeStatement();
                db.clearQueryStatement();
                loggerInfo(id,"数据库连接数已满！清理数据库链接！",logger);
            }
        }
        catch (FTPException e){
            IDPException.throwTimerException(db,logger,e,threadnum,id,now,true);
        }
        catch (UnknownHostException e){
            IDPException.throwTimerException(db,logger,e,threadnum,id,now,true);
        }
        catch (ConnectException e){
        IDPException.throwTimerException(db,logger,e,threadnum,id,now,true);
        }
        catch (SocketTimeoutException e){
            IDPException.throwTimerException(db,logger,e,threadnum,id,now,true);
        }
        catch (IOException e){
            IDPException.throwTimerException(db,logger,e,threadnum,id,now,true);
        }
        catch (Exception e){
            IDPException.throwTimerException(db,logger,e,threadnum,id,now,true);
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
            logger.fatal("内存溢出");
            logger.fatal("当前线程数："+TimerExecute.threadnum);
            logger.fatal("关闭Timer，释放内存！");
            System.exit(2);
        }
      finally {
            // Restore loops call this method once per slot, so threadnum is kept across slots and
            // reset only after a normal run.
            if (!restore) {
                threadnum = 1;
            }
            println(id,"任务执行完毕(success)",success+"");
        }
        return success;
    }

    private void transFile(int id, int service_port) throws UnknownHostException,
            IDPException, SQLException, IOException,Exception {
        // Sends files as described by the cached mgr_filetrans row set; the SocketClient receives
        // the whole set together with the id.
        SocketClient client = new SocketClient(db, fileInfoRowSet,id,logger);
        client.transFromRowSet(service_port);
    }

    public int transFile(DBService db,int id,long startTime,long endTime,int service_port)
            throws ConnectException, SocketTimeoutException, UnknownHostException,
            IOException, SQLException,Exception {
        int result = SocketClient.Failed;
        // Defaults kept when the mgr_filetrans/mgr_timer join finds no row or the query fails.
        int dshqlx = 3;
        int qdzhq = 1;
        SocketClient sc = new SocketClient(db,id);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endTime);
        Statement stmt = db.getStatement();
        String sourcefile = "";
        try {
            stmt.setQueryTimeout(SocketClient.QueryTimeOut);
            ResultSet rs = stmt.executeQuery("select a.sourcefile,b.dshqlx,b.qdzhq from mgr_filetrans a," +
                "mgr_timer b where a.id=b.id and a.id=" +
                id);
            // If the join returns several rows, the last one supplies sourcefile, dshqlx and
            // qdzhq.
            while (rs.next()) {
                sourcefile = rs.getString("sourcefile");
                dshqlx = rs.getInt("dshqlx");
                qdzhq = rs.getInt("qdzhq");
            }
            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }        
        // && binds tighter than ||, so this reads (no "YYYY" and no "%") or (has "MOD" and no
        // "MODA"). In either case start is moved to end and the loop below runs once; a "MODA"
        // name with "YYYY" or "%" steps through the range.
        if(sourcefile.indexOf("YYYY")==-1&&sourcefile.indexOf("%")==-1||sourcefile.indexOf("MOD")!=-1&&sourcefile.indexOf("MODA")==-1)
        {
            // With an empty sourcefile neither "YYYY" nor "%" is found, so start jumps to end and
            // restoreFromTab runs once, at endTime.
            start.setTimeInMillis(end.getTimeInMillis());
        }
        while (!start.after(end)) {
           // A "MOD" name that is not "MODA" is restored over the whole range in one call, after
           // which start is set to end before being advanced.
           if(sourcefile.indexOf("MOD")!=-1&&sourcefile.indexOf("MODA")==-1){
               sc.restoreFromTab(startTime,endTime,service_port);
               start.setTimeInMillis(end.getTimeInMillis());
           }
           else
              sc.restoreFromTab(start.getTimeInMillis(),service_port);
           // The loop ends only once this call moves start past end.
           start = TimePack.resetStartTime(dshqlx,qdzhq, start);
           // Counts slots on top of the Failed starting value, so the public restoreTask sees a
           // value other than -1 whenever this method returns normally.
           result = result+1;
       }
        return result;
    }

    private void transSql(int id, Calendar time,boolean restore,int service_port) throws IOException,
            Exception, IDPException {
        OracleCachedRowSet sqlInfoRowSet_t = null;
        DBService sqldb = null;
        // Works on a clone positioned before the first row so the scan always starts at row one.
        sqlInfoRowSet_t = (OracleCachedRowSet) sqlInfoRowSet.clone();
        sqlInfoRowSet_t.beforeFirst();
         try {
             while (sqlInfoRowSet_t.next()) {
                 int r_id = sqlInfoRowSet_t.getInt("id");
                 // Every row with this task id is exported in turn, each one with its own source
                 // database connection.
                 if (r_id == id) {
                     int fileType = sqlInfoRowSet_t.getInt("filetype");                 
                     boolean compress = true;
                     String dbinfo = sqlInfoRowSet_t.getString("db");
                     String localfile = sqlInfoRowSet_t.getString("localfile");
                     // A ";uncompress" marker turns zipping off and the text from the last ';' is
                     // cut, so "/d/out.txt;uncompress" becomes "/d/out.txt".
                     if(localfile.indexOf(";uncompress")!=-1){
                         compress = false;
                         localfile = localfile.substring(0,localfile.lastIndexOf(";"));                    
                     }
                     String targetdbinfo = sqlInfoRowSet_t.getString("targetdb");
                     // Dates are put into the names before getRestoreStr, so a restore adds "res_"
                     // to the already converted file name.
                     localfile = StringConvert.forCcbase(localfile,time);
                     targetdbinfo = StringConvert.forCcbase(targetdbinfo,time);                   
                     // The previous row's connection is closed before opening the next; the last
                     // one is closed in finally.
                     if (sqldb != null)
                         sqldb.closeConn();
                     sqldb = CallSuport.getDB(dbinfo);
                     String sql = sqlInfoRowSet_t.getString("sql");
                     println(id,"sql语句",sql+"",debug);
                     // Returns {file, sql}; in a normal run the file name comes back unchanged and
                     // only the SQL is converted.
                     String[] restores = getRestoreStr(restore, localfile,sql, time);
                     localfile = restores[0];
                     sql = restores[1];
                     println(id,"转换后sql语句",sql+"",debug);
                     // A missing connection stops the export with IDPException 8031 before any
                     // file is written.
                     if(sqldb==null||sqldb.getConnection() == null){
                         throw new IDPException(8031,IDPException.IDPERROR);}
                     else {
                         // Types 0 and 2 produce text, 1 and 3 produce XML; any other filetype
                         // leaves that row unexported without an error.
                         switch (fileType) {
                         case 0:
                             sqlExportTxt(id, fileType, sqlInfoRowSet_t, sqldb, sql,localfile, targetdbinfo,compress,service_port);
                             break;
                         case 1:
                             sqlExportXml(id, fileType, sqldb, sqlInfoRowSet_t, sql,localfile, targetdbinfo,compress,service_port);
                             break;
                         case 2:
                             sqlExportTxt(id, fileType, sqlInfoRowSet_t, sqldb, sql,localfile, targetdbinfo,compress,service_port);
                             break;
                         case 3:
                             sqlExportXml(id, fileType, sqldb, sqlInfoRowSet_t, sql,localfile, targetdbinfo,compress,service_port);
                             break;
                         }
                     }
                 }
             } 
             sqlInfoRowSet_t.close();
         } finally{
             if (sqldb != null)
                        sqldb.closeConn();
         }
    }
    /**
     * res is read only by fileToDB, where a restore uses the "res_" file name only when res is set
     * and not the literal "null".
     */
    public void setRestoreMask(String res) {
        this.res = res;
    }
    private void fileToDB(int id, Calendar time,boolean restore) throws ConnectException,
            SocketTimeoutException, UnknownHostException, IOException,Exception {
        OracleCachedRowSet sqlInfoRowSet_t = null;
        SocketClient client = null;
        // Scans a clone of the same row set the SQL export uses, taking every row whose id
        // matches.
        sqlInfoRowSet_t = (OracleCachedRowSet) sqlInfoRowSet.clone();
        sqlInfoRowSet_t.beforeFirst();
        while (sqlInfoRowSet_t.next()) {
            int r_id = sqlInfoRowSet_t.getInt("id");
            if (r_id == id) {
                   String localfile = sqlInfoRowSet_t.getString("localfile");
                   localfile = StringConvert.forCcbase(localfile,time);
                   String targetdbinfo = sqlInfoRowSet_t.getString("targetdb");
                   String sql = sqlInfoRowSet_t.getString("sql");
                   String[] restores = getRestoreStr(restore, localfile,sql, time);
                   sql = restores[1];
                   // In a restore without a res setting the local file name keeps its
                   // date-converted form without the "res_" prefix, while the SQL is still
                   // rewritten.
                   if(restore&&res!=null&&!res.equals("null"))
                      localfile = restores[0];
                   int separator = sqlInfoRowSet_t.getInt("SEPARATOR");
                   int fileType = sqlInfoRowSet_t.getInt(
                       "filetype");
                   targetdbinfo = StringConvert.forCcbase(targetdbinfo,time);
                   String[] targetdb = targetdbinfo.split(";");
                   // The last ';' segment of targetdb is the table name: "a;b;tbl" gives "tbl".
                   String tablename = targetdb[targetdb.length - 1];
                   CallSuport.println("目的表",tablename,debug);
                   // For text types 0 and 2 a table name without '#' gets "#" plus the separator
                   // string appended to the whole target string, as in "a;b;tbl#<separator>".
                   if (tablename.indexOf("#") == -1 &&
                       (fileType == 0 ||
                        fileType == 2)) {                
                       targetdbinfo += "#" + TimerPan.getSeparatorString(separator);                   
                   }
                   String source_ip = sqlInfoRowSet_t.getString("DB");
                   // A fresh DBService around the shared m_conn for each matching row.
                   DBService db1 = new DBService(m_conn);
                   CallSuport.println("源IP",source_ip,debug);
                   // A DB column equal to "localhost", in any letter case, builds a client without
                   // a source address and uses transfer mode 1; any other value passes the source
                   // address and uses mode 2.
                   if (!source_ip.equalsIgnoreCase("localhost"))
                       client = new SocketClient(db1, source_ip,
                                                 sqlInfoRowSet_t.getString("remoteip"),
                                                 sqlInfoRowSet_t.getInt("oper"),
                                                 sqlInfoRowSet_t.getInt("filetype"),
                                                 sqlInfoRowSet_t.getString("keyword"),targetdbinfo,logger);
                   else
                       client = new SocketClient(db1,
                                                 sqlInfoRowSet_t.getString("remoteip"),
                                                 sqlInfoRowSet_t.getInt("oper"),
                                                 sqlInfoRowSet_t.getInt("filetype"),
                                                 sqlInfoRowSet_t.getString("keyword"),targetdbinfo,logger);
                   client.setId(id);           
                   String remotefile = sqlInfoRowSet_t.getString("remotefile");                                     
                   // Reduced to a directory ending in '/', after date substitution with the run's
                   // calendar.
                   remotefile = getFitNowFile(remotefile,time);
                   println(id,"源文件",localfile+"");
                   println(id,"目的文件",remotefile+"");
                   if (!source_ip.equalsIgnoreCase("localhost"))
                       client.transfer_file2db(localfile, remotefile,
                                               2);
                   else
                       client.transfer_file2db(localfile, remotefile,
                                               1);
            }
        }
    }
    private void sqlExportTxt(int id,int fileType,OracleCachedRowSet sqlInfoRowSet_t,DBService sqldb,String sql,String localfile,String targetdbinfo,boolean compress, int service_port) throws IOException,
            Exception {
        // The separator column holds a code that AppTool.getSeparator turns into the actual
        // delimiter text.
        String hascolumn = sqlInfoRowSet_t.getString("hascolumn");
        String time = sqlInfoRowSet_t.getString("time");
        String separator = AppTool.getSeparator(sqlInfoRowSet_t.getInt("separator"));        
        // The file is written, and zipped when compress is set, before the transfer below reads
        // it.
        sqlWriteTxt(id,fileType,separator,hascolumn,time,sqldb,sql,localfile,compress);
        sqlExportTxtTrans(id,sqlInfoRowSet_t,localfile,targetdbinfo,compress,service_port);
    }
    private void sqlExportTxtTrans(int id,OracleCachedRowSet sqlInfoRowSet_t,String localfile,String targetdbinfo,boolean compress, int service_port) throws ConnectException,
            SocketTimeoutException, UnknownHostException, SQLException,
            IDPException, IOException,Exception {
        // Nothing is sent unless trans is 1; the written file stays local.
        if(sqlInfoRowSet_t.getInt("trans")==1){
             String remoteips = sqlInfoRowSet_t.getString("remoteip");
             remoteips = SocketClient.addServicePort(remoteips,service_port);
             // remoteip and remotefile are split on '|' and targetdb on '&', and entry i of each
             // is used together, so the file and target lists need at least as many entries as
             // there are hosts or get(i) throws.
             ArrayList ips = CallSuport.splite(remoteips,"|");
             String remotefiles = sqlInfoRowSet_t.getString("remotefile");
             ArrayList files = CallSuport.splite(remotefiles,"|");                         
             ArrayList dbs = CallSuport.splite(targetdbinfo,"&");                         
             for (int i = 0; i < ips.size(); i++) {
                 String remoteip = ips.get(i).toString();
                 String remotefile = files.get(i).toString();
                 String dbinfo = dbs.get(i).toString();                 
                 SocketClient client = new SocketClient(db, remoteip,
                                                        sqlInfoRowSet_t.
                                                        getInt("oper"),
                                                        sqlInfoRowSet_t.
                                                        getInt("filetype"),
                                                        sqlInfoRowSet_t.
                                                        getString(
                         "keyword"),dbinfo,logger);
                 client.setId(id);
                 System.out.println("remotefile 0 is:"+remotefile);
                 // With a null calendar only backslashes are normalised and the name is cut to its
                 // directory.
                 remotefile = getFitNowFile(remotefile,null);
                 System.out.println("remotefile is:"+remotefile);
                 // The remote name is that directory plus the local file name plus ".zip" when
                 // zipped: localfile "/d/x.txt" and remotefile "/r/in/any" send "/d/x.txt.zip" as
                 // "/r/in/x.txt.zip".
                 File file = new File(localfile);
                 String zip_dot = ".zip";
                 if(!compress)zip_dot="";
                 client.
                 transferlog(localfile+zip_dot,
                             remotefile + file.getName() + zip_dot, 1);
             }
         }
    }
    
    private void sqlExportXmlTrans(int id,OracleCachedRowSet sqlInfoRowSet_t,String localfile,String targetdbinfo,String[] strname, boolean compress, int service_port) throws ConnectException,
            SocketTimeoutException, UnknownHostException, SQLException,
            IDPException, IOException,Exception {
        // Sends to each host in the same index-paired way as the text transfer.
        if(sqlInfoRowSet_t.getInt("trans")==1){
             String remoteips = sqlInfoRowSet_t.getString("remoteip");
             remoteips = SocketClient.addServicePort(remoteips,service_port);
             ArrayList ips = CallSuport.splite(remoteips,"|");
             String remotefiles = sqlInfoRowSet_t.getString("remotefile");
             ArrayList files = CallSuport.splite(remotefiles,"|");                         
             ArrayList dbs = CallSuport.splite(targetdbinfo,"&");
             File file = new File(localfile);
             for (int i = 0; i < ips.size(); i++) {
                 String remoteip = ips.get(i).toString();
                 String remotefile = files.get(i).toString();
                 String dbinfo = dbs.get(i).toString(); 
                 SocketClient client = new SocketClient(db, remoteip,
                                                        sqlInfoRowSet_t.
                                                        getInt("oper"),
                                                        sqlInfoRowSet_t.
                                                        getInt("filetype"),
                                                        sqlInfoRowSet_t.
                                                        getString(
                         "keyword"),dbinfo,logger);
                 client.setId(id);
                 remotefile = getFitNowFile(remotefile,null);                 
                 // With oper 3 and no "YYYY" anywhere in the target string, the structure file
                 // strname[i] is sent first with oper 4 from the local file's directory;
                 // sqlExportXml wrote one for every target entry in that case.
                 if(sqlInfoRowSet_t.getInt("oper")==3&&targetdbinfo.indexOf("YYYY")==-1){
                     client.setOper(4);
                     client.transferlog(file.getAbsoluteFile().getParent()+"/"+strname[i],remotefile+strname[i],1);                     
                 }
                 // The row's oper is set back before the data file is sent, since the branch above
                 // may have changed it to 4.
                 client.setOper(sqlInfoRowSet_t.getInt("oper"));
                 String zip_dot = ".zip";
                 if(!compress)zip_dot="";
                 // The data file name is localfile up to its last dot plus "Ora.xml"; for
                 // "/d/x.xml" the local file is "/d/xOra.xml(.zip)" and the remote name is the
                 // directory plus "xOra.xml(.zip)".
                 client.
                 transferlog(localfile.substring(0, localfile.lastIndexOf(".")) + "Ora.xml"+zip_dot,
                             remotefile + file.getName().split("[.]")[0] + "Ora.xml"+zip_dot, 1);
             }                
         } 
    }
    
    private void sqlExportXml(int id,int fileType,DBService sqldb,OracleCachedRowSet sqlInfoRowSet_t,String sql,String localfile,String targetdbinfo,
            boolean compress, int service_port) throws IOException,
            Exception {
        // This instance, set to GB2312, writes only the structure files; the data XML is written
        // by the static calls in sqlWriteXml.
        ExportXmlSAX exportXmlSAX = new ExportXmlSAX();
        exportXmlSAX.setEncoding("GB2312");
        File file = new File(localfile);
        ArrayList dbs = CallSuport.splite(targetdbinfo,"&");
        String[] strname = new String[dbs.size()];
        // With oper 3, each '&'-separated target entry without "YYYY" gets a structure file named
        // after its last ';' segment plus "Str.xml", written next to localfile; "a;tbl" gives
        // "tblStr.xml".
        if (sqlInfoRowSet_t.getInt("oper") == 3) {
            for (int i = 0; i < dbs.size(); i++) {
                String dbinfo = dbs.get(i).toString();
                if(dbinfo.indexOf("YYYY")==-1){
                     String[] targetdb = dbinfo.split(";");
                     strname[i] = targetdb[targetdb.length - 1] + "Str.xml";
                     exportXmlSAX.createStrXml(sqldb, sql, file.getAbsoluteFile().getParent() + "/", strname[i]);
                }            
            }
        }
        // Data file first, then the transfer, which expects both the structure and the data files
        // to exist.
        sqlWriteXml(fileType, sqldb, sql, localfile, compress);
        sqlExportXmlTrans(id,sqlInfoRowSet_t,localfile,targetdbinfo,strname,compress,service_port);
    }
    
    public static String getFitNowFile(String remotefile,Calendar now){
        // The regex matches one backslash each, so "C:\\out\\f.txt" becomes "C:/out/f.txt".
        remotefile = remotefile.replaceAll("\\\\","/");
        if(now!=null)
        remotefile = StringConvert.forCcbase(remotefile, now);
        // A name not ending in '/' is cut after its last '/', so "C:/out/f.txt" gives "C:/out/"; a
        // name with no '/' at all becomes the empty string.
        if(!remotefile.endsWith("/"))
           remotefile = remotefile.substring(0,
                         remotefile.lastIndexOf("/") + 1);
        return remotefile;
    }

    public int sqlWriteTxt(int id,int fileType,String separator,String hascolumn,String time,DBService sqldb,String sql,String localfile,boolean compress) throws IOException, Exception{
        int successWrite = SocketClient.Failed;
        TransSql trans_sql = new TransSql(id,sql,
                                  localfile,
                                  hascolumn,
                                  time,
                                  separator,sqldb);
        successWrite = exportTxt(fileType,trans_sql,localfile,compress);
        return successWrite;
    }
    
    public int sqlWriteTxt(
        int fileType, String separator, String hascolumn, DBService sqldb,
        String sql, String localfile,boolean compress) throws
        IOException, Exception {
        int successWrite = SocketClient.Failed;   
        // Variant without a task id that passes "0" as the time setting.
        TransSql trans_sql = new TransSql(sql,
                                          localfile,
                                          hascolumn,
                                          "0",
                                          separator,
                                          sqldb);
        successWrite = exportTxt(fileType, trans_sql, localfile, compress);
        return successWrite;
    }   
    private int exportTxt(int fileType,TransSql trans_sql,String localfile, boolean compress) throws IDPException, IOException {
        int successWrite = SocketClient.Failed;
        // Type 0 writes with false and type 2 with true; other types write nothing.
        switch (fileType) {
        case 0:
            successWrite = trans_sql.write(false);
            break;
        case 2:
            successWrite = trans_sql.write(true);
            break;
        }
        // When zipping, the write result is replaced by compressFile's, which either returns Yes
        // or throws, so the write result only reaches the caller for uncompressed output.
        if (compress)
            successWrite = compressFile(localfile);
        return successWrite;
    }
    
    public int sqlWriteXml(int fileType,DBService sqldb,String sql,String localfile,boolean compress) throws IOException, Exception{
        int successWrite = SocketClient.Failed;
        ExportXmlSAX exportXmlSAX = new ExportXmlSAX();
        exportXmlSAX.setEncoding("GB2312");
        String filepath = null;
        // Types 1 and 3 pick the generator and take the first returned path; with any other type
        // filepath stays null.
        switch (fileType) {
        case 1:
            filepath = ExportXmlSAX.createOraXml(sqldb, sql, localfile)[0];
            break;
        case 3:
            filepath = ExportXmlSAX.createOraXmlSpecial(sqldb, sql, localfile)[0];
            break;
        }
        // Returns Failed unless compression ran, so an uncompressed XML export yields Failed even
        // when the file was written.
        if (compress)
            successWrite = compressFile(filepath);
        return successWrite;    
    }
    private int compressFile(String localfile) throws IOException,IDPException{
        int successWrite = SocketClient.Failed;
        // Writes "<localfile>.zip" beside the source file.
        boolean compress = Compress.compress(localfile,
            localfile + ".zip");
       if (compress)
           successWrite = SocketClient.Yes;
       // A failed zip throws IDPException 8041, so callers never receive Failed from this method.
       if (successWrite == SocketClient.Failed) {
           throw new IDPException(8041,IDPException.IDPERROR);
       }
        return successWrite;
    }
    /**
     * Must run before any task: it creates splitTaskTool, loads both row sets and creates msg, the
     * last two only when the connection exists.
     */
    public void init() throws SQLException {
        sql_filetrans = "select * from mgr_filetrans";
        sql_sqlexport = "select * from mgr_sqlexport";
        splitTaskTool=new SplitTaskTool(db);
        m_conn = db.getConnection();
        if (m_conn != null){
            stmt = db.createStatement();
            stmt.setQueryTimeout(SocketClient.QueryTimeOut);
            // Copies both tables into memory, so later task runs read configuration from this
            // snapshot until freshInfoRowSet is called again.
            freshInfoRowSet(stmt);
            msg = new Message(db, sqlInfo, fileInfo);
        }
      }

    private String getRestoreFile(String localfile,boolean restore)
    {
        File file =new File(localfile);
        String parent = file.getParent();
        // Adds "res_" before the file name: "/data/a.txt" becomes "/data/res_a.txt", and a name
        // without a directory such as "a.txt" becomes "res_a.txt".
        localfile = (parent == null ? "" : parent + "/")+"res_" +file.getName();
        return localfile;
    }
  private String[] getRestoreStr(boolean restore,String localfile,String sql,Calendar time){
         String[] restoreStr = new String[2];
         if (restore) {
             localfile = getRestoreFile(localfile, restore);
             // The rewrite happens only for a lowercase "where " followed by a space; other
             // spellings keep the SQL as written.
             if (sql.indexOf("where ") != -1) {
                 String[] wheresplit = sql.split("where");
                 sql = getSql(wheresplit);
             }
             // Restore SQL is converted with forCcbase and the false flag, while a normal run uses
             // tmrsqlConvert instead.
             sql = StringConvert.forCcbase(sql, time,false);
         } else {
             sql = StringConvert.tmrsqlConvert(sql, time);
         }
        restoreStr[0] = localfile;
        restoreStr[1] = sql;
        return restoreStr;
    }

    public void closeStatement(Statement stmt) {
        try {
            if (stmt != null)
                stmt.close();
        } catch (SQLException e1) {
            // Needs the logger set by the constructor.
            logger.error("update today error " + e1.getErrorCode() +
                         e1.getMessage());
        }
    }

    private String getSql(String[] wheresplit) {
        String sql = null;
        String wheresql = "";
        // Returns null when nothing follows "where"; only pieces 0 and 1 of the split are used.
        if (wheresplit.length > 1) {
            String afterwhere = wheresplit[1];
            // \b keeps "and" inside names such as "brand" from splitting a condition.
            String[] andsplit = afterwhere.split("\\band\\b");
            int andflag = 0;
            for (int k = 0; k < andsplit.length; k++) {
                // A condition holding "YYYYMMDDHH" becomes a whole-day range on its leading
                // column: " dt='YYYYMMDDHH' " becomes "dt>=to_date('YYYYMMDD','yyyymmdd') and
                // dt<to_date('YYYYMMDD','yyyymmdd')+1".
                if (andsplit[k].indexOf("YYYYMMDDHH") != -1) {
                    String timekey = "";
                    andsplit[k] = andsplit[k].trim();
                    for (int j = 0; j < andsplit[k].length(); j++) {
                        char c = andsplit[k].charAt(j);
                        // The column name is the leading run of letters and underscores, so a
                        // digit ends it: "col1='…'" gives "col".
                        if ((c >= 'a' && c <= 'z') ||
                            (c >= 'A' && c <= 'Z') || c == '_')
                            timekey += c;
                        else
                            break;
                    }
                    andsplit[k] = timekey +
                        ">=to_date(\'YYYYMMDD\',\'yyyymmdd\') and " + timekey
                        + "<to_date(\'YYYYMMDD\',\'yyyymmdd\')+1";
                }
                // Conditions containing "XXXX" are dropped, and the rest are joined with " and "
                // without a leading one.
                if (andsplit[k].indexOf("XXXX") == -1) {
                    if (andflag != 0) {
                        wheresql += " and ";
                    }
                    wheresql += andsplit[k];
                    andflag++;
                }
            }
            // For "select * from t where dt='YYYYMMDDHH' and k=1" this yields "select * from t
            // where dt>=to_date(…) and dt<to_date(…)+1 and  k=1", keeping the untrimmed pieces'
            // spaces.
            sql = wheresplit[0] + " where " + wheresql;
            return sql;
        } else
            return sql;
    }

    /**
     * Replaces the set that transSql and fileToDB clone on each run.
     */
    public void setSqlInfoRowSet(OracleCachedRowSet sqlInfoRowSet) {
        this.sqlInfoRowSet = sqlInfoRowSet;
    }

    /**
     * Replaces the set given to SocketClient by the row-set file transfer.
     */
    public void setFileInfoRowSet(OracleCachedRowSet fileInfoRowSet) {
        this.fileInfoRowSet = fileInfoRowSet;
    }

    public void freshInfoRowSet(Statement stmt) throws SQLException {
        // Uses the caller's statement for both queries; populate copies the rows, so each result
        // set can be closed right away.
        ResultSet sqlInfo = stmt.executeQuery(
                "select * from mgr_sqlexport");
        OracleCachedRowSet sqlInfoRowSet = new OracleCachedRowSet();
        sqlInfoRowSet.populate(sqlInfo);
        setSqlInfoRowSet(sqlInfoRowSet);
        if (sqlInfo != null)
            sqlInfo.close();

        ResultSet fileInfo = stmt.executeQuery(
                "select * from mgr_filetrans");
        OracleCachedRowSet fileInfoRowSet = new OracleCachedRowSet();
        fileInfoRowSet.populate(fileInfo);
        setFileInfoRowSet(fileInfoRowSet);
        if (fileInfo != null)
            fileInfo.close();
    }
    public void execMessageTask(int id){
        // The id is concatenated into the SQL; order_num fixes the sending order.
        String msg_sql = "select * from mgr_message where id="+id+" order by order_num";
        long now = System.currentTimeMillis();
        try{
            ResultSet msg_property = db.executeQuery(msg_sql);
            while(msg_property!=null&&msg_property.next()){
                int from = Integer.parseInt(msg_property.getString("from"));
                int msg_type = Integer.parseInt(msg_property.getString("msg_type"));
                String message = msg_property.getString("message");
                println(id,"from",from+"");
                println(id,"msg_type",msg_type+"");
                println(id,"message",message+"");
                // "from" 0 sends through sendSourceMessage and 1 through sendRemoteMessage; other
                // values are skipped.
                switch(from){
                  case 0:
                      msg.sendSourceMessage(msg_type,message);
                      break;
                  case 1:
                      // The remote form is "11,<type>;<message>", so type 2 with "done" sends
                      // "11,2;done".
                      String sendMessage = "11,"+msg_type+";"+message;
                      msg.sendRemoteMessage(id,sendMessage);
                      break;
                }
            }
            // Reached only after a non-null result; each failure is handed to throwTimerException
            // instead of being rethrown here.
            msg_property.close();
        }catch(NumberFormatException e){
           IDPException.throwTimerException(db,logger,e,threadnum,id,now,true);
        }
        catch(SQLException e){
            IDPException.throwTimerException(db,logger,e,threadnum,id,now,true);
        }
        catch(IDPException e){
            IDPException.throwTimerException(db,logger,e,threadnum,id,now,true);
        }
        catch(IOException e){
            IDPException.throwTimerException(db,logger,e,threadnum,id,now,true);
        }
        catch(Exception e){
            IDPException.throwTimerException(db,logger,e,threadnum,id,now,true);   
        }
        
    }
    private void etlTask(int id, Calendar time,boolean restore, int service_port) throws NumberFormatException, ConnectException, SocketTimeoutException, UnknownHostException, IDPException, IOException, TemplateException, SQLException,
                                                                                 Exception {
        // The calendar is passed as its Date value, and the same db, logger and port are used.
        ETLTask.execute(db,id,time.getTime(), restore, service_port, logger);
    }
    /**
     * Expects the task id as the first argument and reads the database from ./idp.conf. -1 is
     * passed as the service port.
     */
    public static void main(String[] args){
        DBService db = CallSuport.getDB("./idp.conf");
        ExecTimerTask task = new ExecTimerTask(db,Logger.getLogger(ExecTimerTask.class.getName()));
        // The current time is the run's calendar, as in a normal scheduled start, and messages are
        // sent after the run.
        Calendar now = Calendar.getInstance();
        int id = -1;
        if(args[0]!=null){
            id = Integer.parseInt(args[0]);
            println(id,"执行任务","");
            task.execTask(id,now,-1);
        }       
    }
}
