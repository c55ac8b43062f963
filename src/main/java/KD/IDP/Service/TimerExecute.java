/*
 * Runs a per-second scheduler that starts database-defined timer tasks on this host. The
 * constructor sets up logging and the DBService, loads today's tasks for this host into a cached
 * row set and runs the daily check once. It then starts two java.util.Timer schedules:
 * ExecuteTimer every second and CheckNextTime at each midnight. Each second a CheckTimer thread
 * takes a corrected time from reviseTime and compares it with the cached tasks in startTimerTask.
 * It starts an ExecuteThread for each due task, and every 60 passes reloads the cache through
 * freshInfo. The static threadnum counts passes and task threads in flight, and the process exits
 * when that count reaches 100.
 */
package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.TimePack;
import KD.IDP.basic.WindowPack;
import KD.IDP.manager.timer.TimerPan;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import oracle.jdbc.rowset.OracleCachedRowSet;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * 任务实施管理定时器类
 */
public class TimerExecute {
    /**
     * 表格刷新间隔
     */
    final int FRESH_PERIOD = 60;
    /**
     * 线程编号
     */
    static int threadnum = 0;
    /**
     * 最大线程数
     */
    int maxnum = 20;
    /**
     * 表格刷新标志
     */
    public int fresh = 0;

    /*设置日志删除的时间90day*/
    long log_day = 3600L * 1000 * 24 * 90;

    /**
     * 校正后的时间
     */
    private long revise = 0;
    /**
     * 时间调整次数
     */
    private long times = 0;
    /**
     * 主机名称
     */
    private String hostname;
    /**
     * 数据库连接对象
     */
    Connection m_conn;
    /**
     * 数据处理服务对象
     */
    DBService db;
    /**
     * 线程睡眠时间
     */
    private static int sleepTime = 30;
    /**
     * 数据库连接标志
     */
    int connect = 0;

    /**
     * 错误时间
     */
    long errorTime = -1;
    /**
     * idp配置文件路径
     */
    public static final String IDP_CONFIG_PATH = "./idp.conf";

    /**
     * idp配置文件属性对象
     */
    Properties prop = CallSuport.getProperties(IDP_CONFIG_PATH);

    /**
     * 日志对象
     */
    public static Logger logger = Logger.getLogger("KD.IDP.Service.TimerExecute");

    /**
     * 任务调度表数据集
     */
    private OracleCachedRowSet timerInfoRowSet = new OracleCachedRowSet();

    /**
     * DEBUG 信息
     */
    String debug = CallSuport.getDebugInfo();

    /**
     * 用于实际任务执行的Task对象
     */
    ExecTimerTask timerTask = null;

    /**
     * 构造函数,对Timer类初始化
     */
    public TimerExecute() {
        // The logger gets its file appender first, so messages logged during the database setup
        // below reach the timer log.
        initLogger();

        db = CallSuport.getDB(IDP_CONFIG_PATH);
        System.out.println("db:" + db);
        db.setLogger(logger);
        // A sleepTime entry in idp.conf replaces the static default of 30. A non-integer value
        // makes parseInt throw NumberFormatException out of the constructor. The value is later
        // passed to IDPException.trySqlCache and used by clearLog.
        String sleepTimeStr = prop.getProperty("sleepTime");
        if (sleepTimeStr != null) {
            sleepTime = Integer.parseInt(sleepTimeStr);
        }
        CallSuport.println("建立数据库连接");
        timerTask = new ExecTimerTask(db, logger); //初始化建立数据库连接
        // The connection and cached task list are loaded before either timer starts. The daily
        // check then runs once synchronously so today flags are set at startup. The row set just
        // loaded still holds the flags from before this check until the first refresh, about 60
        // passes later.
        initTimerInfo();
        CheckNextTime startCheck = new CheckNextTime();
        startCheck.run();

        Timer mainTimer = new Timer();
        // Fixed-rate scheduling with no delay fires ExecuteTimer every 1000 ms. Each tick only
        // spawns a thread, so a slow pass does not hold back the next tick, and ticks that run
        // late are absorbed by reviseTime.
        mainTimer.scheduleAtFixedRate(new ExecuteTimer(), 0, 1000);

        Timer dayTimer = new Timer();
        // The first daily run is at the coming midnight. Started at 15:20, it fires at 00:00:00
        // the next day plus the start time's millisecond part, which is not cleared, and then
        // every 86,400,000 ms.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        dayTimer.scheduleAtFixedRate(new CheckNextTime(),
                tomorrow.getTime(), 86400000);
        logger.info("TimerExecute Start!");
    }

    /**
     * 定时程序入口
     */
    public static void main(String[] args) {

        System.out.println("当前工作目录：" + System.getProperty("user.dir"));

        String debug = CallSuport.getDebugInfo();
        // Constructing TimerExecute already starts both timers; the application server then runs
        // in this thread.
        TimerExecute timerExecute = new TimerExecute();
        APPServer appserver = null;
        try {
            appserver = new APPServer(timerExecute.getLogger());
            // If start_service returns, or one of the exceptions below is handled, the finally
            // block calls System.exit(0), which also stops the Timer threads. The IOException path
            // exits with status 1 first, so that finally block does not run.
            appserver.start_service();
        } catch (IOException e) {
            IDPException.throwTimerException(timerExecute.getTimerDB(), timerExecute.getLogger(), e, -1, -1, System.currentTimeMillis(), false);
            if (appserver != null) {
                appserver.getDB().closeConn();
            }
            System.exit(1);
        } catch (SQLException e) {
            e.printStackTrace();
            IDPException.throwTimerException(timerExecute.getTimerDB(), timerExecute.getLogger(), e, -1, -1, System.currentTimeMillis(), false);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            IDPException.throwTimerException(timerExecute.getTimerDB(), timerExecute.getLogger(), e, -1, -1, System.currentTimeMillis(), false);
        } catch (InstantiationException e) {
            e.printStackTrace();
            IDPException.throwTimerException(timerExecute.getTimerDB(), timerExecute.getLogger(), e, -1, -1, System.currentTimeMillis(), false);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            IDPException.throwTimerException(timerExecute.getTimerDB(), timerExecute.getLogger(), e, -1, -1, System.currentTimeMillis(), false);
        } finally {
            CallSuport.println("系统退出exit(0)", null, debug);
            System.exit(0);
        }
    }

    /**
     * 获取日志对象
     *
     * @return 日志对象
     */
    public Logger getLogger() {
        return logger;
    }

    /**
     * 获取数据库连接
     *
     * @return 数据库连接对象
     */
    public DBService getTimerDB() {
        return db;
    }

    /**
     * Synchronized because threadnum is changed from the Timer thread, CheckTimer threads and
     * ExecuteThreads at the same time.
     */
    private static synchronized void addThreadnum(int delta) {
        threadnum += delta;
    }

    /**
     * 检查下一次执行时间
     */
    class CheckNextTime extends TimerTask {
        /**
         * Runs once from the constructor and then each midnight. It recomputes today flags, purges
         * old split history and log files, then has DBService reconnect.
         */
        public void run() {
            checkNextTime();
            clearLog();
            db.reconnect();
        }

    }

    /**
     * 设定任务触发时间
     */
    class ExecuteTimer extends TimerTask {
        public void run() {
            // Each tick hands the pass to a new thread and counts it, and the finally block of
            // startTimerTask releases this count. If passes and task threads still running reach
            // 100, the process logs a fatal message, closes the connection and exits with status
            // 9.
            CheckTimer check = new CheckTimer();
            check.start();
            addThreadnum(1);
            if (threadnum >= 100) { //如果线程数达到100，提示系统线程阻塞，退出
                logger.fatal("Systme thread blocked, TimerExecute exit!");
                db.closeConn();
                System.exit(9);
            }
        }
    }


    /**
     * 清除日志表和短时间日志文件
     */
    private void clearLog() {
        //删除任务切分表
        String time = TimePack.getTime(TimePack.computeTime(System.currentTimeMillis(), -1 * sleepTime, 86400000L));
        // The cutoff comes from TimePack.computeTime with the current time, -sleepTime and a
        // one-day unit. Rows of his_tasksplit with ver_time at or before it are deleted and
        // committed.
        String hisTaskSql = "delete from his_tasksplit where ver_time<=to_date('" + time + "','yyyy-mm-dd hh24:mi:ss')";
        CallSuport.println("清除日志:" + hisTaskSql);
        this.db.executeUpdate(hisTaskSql);
        db.commit();
        //清除md日志文件
        long ctime = System.currentTimeMillis() - log_day;
        try {
            String logpath = PV_Server.getLogPathStr();
            String modInfo = "MODR0-" + ctime;
            FilesPack.deleteAllFile(logpath, modInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查定时器，运行到时的定时任务
     */
    class CheckTimer extends Thread {
        public void run() {
            // reviseTime runs first so startTimerTask compares against the corrected second. The
            // refresh runs afterwards, so a reload applies from the next pass on.
            long now = reviseTime();
            startTimerTask(now);
            restartTimerTask();
        }

        public void destroy() {
            Thread.dumpStack();
            addThreadnum(-1);
        }
    }

    /**
     * 执行任务的线程
     */
    class ExecuteThread extends Thread {
        private int id;
        /**
         * Holds the start time passed in, which execTask receives as a Calendar.
         */
        Calendar now = Calendar.getInstance();

        public ExecuteThread(int id, long now) {
            this.id = id;
            this.now.setTimeInMillis(now);
        }

        /**
         * Runs one task through ExecTimerTask.execTask. Every exit goes through the finally block,
         * which undoes the addThreadnum(1) made in startTimerTask when this thread started. An
         * SQLException goes to trySqlCache, whose result replaces the shared connect state, and an
         * OutOfMemoryError ends the process with status 2.
         */
        public void run() {
            ExecTimerTask.println(id, "任务导入到历史分步监视表(HIS_TASKSPLIT)", debug);
            try {
                ExecTimerTask.println(id, "启动任务", debug);
                // chgbzh=1 is written only when the task ran (a failed one was set to 0 by its
                // error log). TimerVerify resets it to 0 for stale targets.
                if (timerTask.execTask(id, now, -1) == SocketClient.Yes)
                    db.getStatement().executeUpdate("update mgr_timer set chgbzh =1 where id = " + id);
            } catch (SQLException e) {
                e.printStackTrace();
                connect = IDPException.trySqlCache(db, connect, sleepTime, logger, e);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                logger.fatal("内存溢出");
                logger.fatal("当前线程数：" + threadnum);
                logger.fatal("关闭Timer，释放内存！");
                System.exit(2);
            } finally {
                addThreadnum(-1);
            }
        }

        public void destroy() {
            addThreadnum(-1);
            CallSuport.println("finished!");
        }

    }

    /**
     * 获取定时周期
     *
     * @param qdzhq  定时周期
     * @param dshqlx 定时器周期类型
     * @return 触发周期
     */
    private long getDdzhq(long qdzhq, int dshqlx) {
        // Converts qdzhq to seconds for types 1 to 4 (minutes, hours, days, weeks), so type 2 with
        // qdzhq 3 gives 10,800. isStart ignores the period for types above 4, and unlisted types
        // return it unchanged.
        switch (dshqlx) {
            case 1:
                qdzhq *= 60;
                break;
            case 2:
                qdzhq *= 60 * 60;
                break;
            case 3:
                qdzhq *= 60 * 60 * 24;
                break;
            case 4:
                qdzhq *= 60 * 60 * 24 * 7;
                break;
            case 5:
                qdzhq *= 60 * 60 * 24 * 10;
            case 6:
                qdzhq *= 60 * 60 * 24 * 30;
            case 7:
                qdzhq *= 60 * 60 * 24 * 30 * 3;
            case 8:
                qdzhq *= 60 * 60 * 24 * 365;
                break;
        }
        return qdzhq;
    }

    /**
     * 启动本地监视表日志服务
     */
    private void initLogger() {
        //error log output
        String logfile = null;
        // hostname is stored here and reused by freshInfo to choose this host's tasks and
        // heartbeat row.
        hostname = WindowPack.getHostName();
        String logpath = null;
        try {
            logpath = PV_Server.getLogPathStr();
            logfile = logpath + hostname + "_timer.log";

            PatternLayout layout = new PatternLayout(
                    "%d{yyyy-MM-dd HH:mm:ss} %c %t %l%n%p:%m %n%n");
            if (logfile != null) {
                // Logs go to the log path plus hostname plus _timer.log at INFO level, rolled
                // daily with a '.yyyy-MM-dd' suffix. If the log path lookup throws IOException, no
                // appender is added and only the message is printed.
                DailyRollingFileAppender appender = new DailyRollingFileAppender(layout, logfile,
                        "'.'yyyy-MM-dd");
                logger.addAppender(appender);
                logger.setLevel(Level.INFO);
            } else {
                logger.addAppender(new ConsoleAppender(layout));
                logger.setLevel(Level.OFF);
            }
        } catch (IOException e) {
            CallSuport.println(e.getCause() + e.getMessage());
        }
    }

    /**
     * 取得定时器信息
     */
    private void initTimerInfo() {
        try {
            // An SQLException here is logged and passed to trySqlCache. Construction continues,
            // and the cache stays unpopulated until a later freshInfo succeeds.
            m_conn = db.getConnection();
            freshInfo();
        } catch (SQLException e) {
            logger.error(e.getErrorCode() + e.getMessage());
            connect = IDPException.trySqlCache(db, connect, sleepTime, logger, e);
        }
    }

    /**
     * 校正当前时间
     */
    private long reviseTime() {
        // Keeps a clock that steps exactly 1000 ms per call, so consecutive passes see consecutive
        // whole seconds despite timer jitter. The first call seeds it, and later calls fall back
        // to the real clock only when the two drift more than 2000 ms apart. Seeded at
        // 10:00:00.350, a call at 10:00:01.420 returns 10:00:01.350, while a call 3 s late returns
        // real time and reseeds.
        long now = System.currentTimeMillis();
        if (times == 0) {
            revise = now;
            times++;
            logger.info("revise = " + now);
        } else {
            revise += 1000;
            if ((revise - now) > 2000 || (revise - now) < (-2000)) {
                revise = now;
            } else {
                now = revise;
            }
        }
        return now;
    }

    /**
     * 检查下一次执行时间
     */
    private void checkNextTime() {
        // Only types 5 to 8 are updated: today becomes 1 when next_time falls on the current date,
        // otherwise 0. Other rows keep their today value, and freshInfo loads only rows with
        // today=1.
        Calendar today = Calendar.getInstance();
        Statement stmt = db.getStatement();
        ResultSet timerInfo;
        try {
//任务获取，轮询机制
            stmt.setQueryTimeout(SocketClient.QueryTimeOut);
            timerInfo = stmt.executeQuery("select id,dshqlx,next_time,today from mgr_timer");

            //根据下次执行时间是否为今天，设置today标志。
            while (timerInfo.next()) {
                if (timerInfo.getInt("dshqlx") > 4 && timerInfo.getInt("dshqlx") < 9) {
                    Timestamp next = timerInfo.getTimestamp("next_time");
                    Calendar next_Time = Calendar.getInstance();
                    next_Time.setTime(next);
                    if (next_Time.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) && next_Time.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                            && next_Time.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                        stmt.addBatch("update mgr_timer set today=1 where id =" + timerInfo.getInt("id"));
                    } else {
                        stmt.addBatch("update mgr_timer set today=0 where id =" + timerInfo.getInt("id"));
                    }
                }
            }
            // All rows are read and the result set closed before the batch runs on the same
            // Statement, since a new execution on a Statement closes its open ResultSet.
            if (timerInfo != null) {
                timerInfo.close();
            }
            stmt.executeBatch();
        } catch (SQLException e) {
            logger.error("update today error " + e.getErrorCode() + e.getMessage());
            connect = IDPException.trySqlCache(db, connect, sleepTime, logger, e);
        }
    }

    /**
     * 检查任务是否满足触发条件
     * @throws SQLException
     */
    private boolean isStart(OracleCachedRowSet timerInfoRowSet_t,int dshqlx,long qdzhq,Calendar next_Time,Timestamp time,long now) throws SQLException{
        // timedistance is whole seconds since the reference time. Types above 4 start only in the
        // exact second of next_time, and types 1 to 4 start every qdzhq seconds from qdshj. With
        // qdshj 08:00:00 and a period of 10,800 s, now 11:00:00 gives 10,800 % 10,800 = 0 and
        // starts, but 11:00:01 does not. endTime keeps the sign: 500 ms before the reference,
        // timedistance truncates to 0.
        long timedistance = (now - time.getTime()) / 1000;
        long endTime = now - time.getTime();
        boolean start = false;
        // A zero period becomes -1 so the modulo cannot divide by zero. Any value modulo -1 is 0,
        // so such a task matches every second from its start.
        if (qdzhq == 0) {
            qdzhq = -1;
        }
        if (endTime >= 0 &&
                ((dshqlx > 4 && (timedistance == 0)) ||
                (dshqlx <= 4 && (timedistance % qdzhq == 0)))) {
            start = true;
        }
        return start ;
    }

    /**
     * 获取下一次执行时间的SQL语句
     * @param next_Time
     * @return 设置下一次执行时间的SQL语句
     */
    private String getNextTimeStr(Calendar next_Time,int time){
        // Moves the caller's Calendar itself, so it adds to any day shift setNextTime made before.
        // Calendar clamps the day, so 31 January plus one month gives the last day of February.
        // getTimeStr's text goes into to_date without added quotes, so it must already be a valid
        // first argument in the 'YYYY:MM:DD HH24:MI:SS' layout.
        next_Time.add(Calendar.MONTH, time);
        String nextTime = TimerPan.getTimeStr(next_Time);
        String setSql = "next_time=to_date(" + nextTime + ",'YYYY:MM:DD HH24:MI:SS')";
        return setSql;
    }

    /**
     * 启动到时的任务
     *
     * @param now 系统当前时间
     */
    private void startTimerTask(long now) {
        int id;
        int dshqlx;
        long qdzhq;
        Timestamp time;
        OracleCachedRowSet timerInfoRowSet_t= null;
        Statement stmt=null;
        try {
            stmt = db.getStatement();
            // Each pass reads a clone and closes it in finally, rather than moving the cursor of
            // the shared timerInfoRowSet that freshInfo repopulates. fresh counts passes for
            // restartTimerTask.
            timerInfoRowSet_t = (OracleCachedRowSet)this.timerInfoRowSet.clone();
            fresh++;

            timerInfoRowSet_t.beforeFirst();
            //根据下次执行时间和当前时间的秒，进行比较，设置是否执行。
            while (timerInfoRowSet_t.next()) {
                // Rows with trzht 0 are skipped. The break below only leaves the switch, so the
                // loop goes on to the next row.
                int add = timerInfoRowSet_t.getInt("trzht");
                switch (add) {
                    case 0:
                        continue;
                    default:
                        id = timerInfoRowSet_t.getInt("id");
                        dshqlx = timerInfoRowSet_t.getInt("dshqlx");
                        Calendar next_Time = Calendar.getInstance();
                        // Types 5 to 8 are timed from next_time, which also fills next_Time for
                        // setNextTime; all other types use the qdshj start time.
                        if (dshqlx > 4 && dshqlx < 9) {
                            time = timerInfoRowSet_t.getTimestamp("next_time");
                            next_Time.setTimeInMillis(time.getTime());
                        } else {
                            time = timerInfoRowSet_t.getTimestamp("qdshj");
                        }

                        qdzhq = timerInfoRowSet_t.getLong("qdzhq");
                        qdzhq = getDdzhq(qdzhq, dshqlx);
                        boolean isTime=isStart(timerInfoRowSet_t,dshqlx,qdzhq,next_Time,time,now);

                        if (isTime) {//进入定时器
                            System.out.println();
                            ExecTimerTask.println(id, "启动", debug);
                            ExecTimerTask.println(id, "启动线程(now)", TimePack.getTime(now), debug);
                            ExecTimerTask.println(id, "当前线程数(threadnum)", threadnum + "", debug);
                            // The thread receives the corrected clock held in revise. Its count is
                            // added after start and released in its own finally block.
                            ExecuteThread execute = new ExecuteThread(id, revise);
                            execute.start();
                            addThreadnum(1);
                            // Types above 4 are rescheduled in mgr_timer right after launch. The
                            // cached row keeps the old next_time, already passed, until the next
                            // refresh.
                            if (dshqlx > 4) {
                                setNextTime(id, dshqlx, next_Time, stmt);
                            }
                            ExecTimerTask.println(id, "线程启动完毕(now)", TimePack.getTime(now), debug);
                            System.out.println();
                        }
                        break;
                }
            }
        } catch (SQLException e) {
            // The log line carries the error text, the code and the full stack trace, and
            // trySqlCache's result replaces connect.
            StringBuffer message = new StringBuffer();
            StackTraceElement[] cte = e.getStackTrace();
            for (int i = 0; i < cte.length; i++) {
                message.append(cte[i].toString() + "\n");
            }
            logger.error(e.getMessage() + e.getErrorCode() + message.toString());
            connect = IDPException.trySqlCache(db, connect, sleepTime, logger, e);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }  finally {
            // Always runs, so the count that ExecuteTimer added for this pass is released even
            // when the pass fails.
            addThreadnum(-1);
            try {
                if (timerInfoRowSet_t != null) {
                    timerInfoRowSet_t.close();
                }
            } catch (SQLException e) {
                StringBuffer message = new StringBuffer();
                StackTraceElement[] cte = e.getStackTrace();
                for (int i = 0; i < cte.length; i++) {
                    message.append(cte[i].toString() + "\n");
                }
                logger.error(e.getErrorCode() + e.getMessage() + message.toString());
                connect = IDPException.trySqlCache(db, connect, sleepTime, logger, e);
            }
        }
    }

    /**
     * 设置下一次任务调度时间
     * @param id 任务id
     * @param dshqlx 任务触发类型
     * @param next_Time 定时任务的下一次触发时间
     * @param stmt 语句对象
     * @throws SQLException
     */
    private void setNextTime(int id,int dshqlx,Calendar next_Time,Statement stmt) throws SQLException{
        //设置下一个执行时间放入节点中
        String setSql = null;
        // Type 5 moves next_time to the same day of the next ten-day period (from the third period
        // to the first of the next month). Types 6, 7 and 8 move next_time forward by 1, 3 and 12
        // months. Type 9 sets trzht to '0', which startTimerTask skips.
        switch (dshqlx) {
            // For type 5, a next_time on the 25th moves back to the 5th and then one month
            // forward, while one on the 12th moves to the 22nd of the same month.
            case 5:
                if (next_Time.get(Calendar.DAY_OF_MONTH) > 20) {//下旬推到下月上旬
                    next_Time.add(Calendar.DAY_OF_MONTH, -20);
                    setSql = getNextTimeStr(next_Time, 1);
                } else {
                    next_Time.add(Calendar.DAY_OF_MONTH, 10);
                    setSql = getNextTimeStr(next_Time, 0);
                }
                break;
            case 6:
                setSql = getNextTimeStr(next_Time, 1);
                break;
            case 7:
                setSql = getNextTimeStr(next_Time, 3);
                break;
            case 8:
                setSql = getNextTimeStr(next_Time, 12);
                break;
            case 9:
                setSql = "trzht= '0'";
                break;
        }
        // The update runs on the caller's Statement and throws SQLException back to
        // startTimerTask.
        String sql = "update mgr_timer set " + setSql + " where id =" + id;
        stmt.executeUpdate(sql);
    }

    /**
     * 刷新资源表-先判断周期标志，如果fresh%freshPeriod=0刷新初始化所有
     */
    private void restartTimerTask() {
        // fresh reaches 60 after 60 passes, about once a minute at one pass per second. It is
        // reset before the reload, so a failing reload waits another 60 passes.
        int isFresh = fresh % FRESH_PERIOD;
        if (isFresh == 0) {//执行刷新，重新查询源资源表到定时器工作表中。
            fresh = 0;
            try {
                freshInfo();
            } catch (SQLException e) {
                connect = IDPException.trySqlCache(db, connect, sleepTime, logger, e);
            }
        }
    }

    /**
     * 刷新信息
     * @throws SQLException
     */
    private void freshInfo() throws SQLException {
        Statement stmt = null;
        ResultSet timerInfo;
        stmt = db.getStatement();
        stmt.setQueryTimeout(SocketClient.QueryTimeOut);

        // Writes this host's heartbeat first, so the select below already sees it.
        stmt.executeUpdate("update mgr_timerserver set last_time=sysdate where host_name='" + hostname + "'");

        // Loads today's tasks whose trzht names a mgr_timerserver row where this host is the main
        // host. It also loads tasks where this host is the backup and that row's last_time is
        // older than 2/1440 of a day, i.e. 2 minutes. A main host refreshing about once a minute
        // keeps its heartbeat inside that window.
        timerInfo = stmt.executeQuery("select mgr_timer.* from mgr_timer,mgr_timerserver " +
                "where today=1 and mgr_timerserver.id=mgr_timer.trzht and (mgr_timerserver.host_name='" + hostname + "' or " +
                " (mgr_timerserver.bak_host='" + hostname + "' and mgr_timerserver.last_time<sysdate-2/1440)) ");
        // populate copies the rows into the cached set, so the result set can be closed right
        // after.
        timerInfoRowSet.populate(timerInfo);

        if (timerInfo != null) {
            timerInfo.close();
        }
        // ExecTimerTask then reloads its own data through the same Statement.
        timerTask.freshInfoRowSet(stmt);
    }
}
