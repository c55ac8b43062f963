/*
 * Prepares the database tables and seed rows for the publishing component. initTable creates the
 * process, publish, publish-task and upfront tables and two sequences, then fills the fixed
 * configuration keys. initLogTable creates log_cognos and seeds its keyed rows for one type. Each
 * table is created through CallSuport.createTable before any CallSuport.insert targets it. Every
 * seed row starts with an empty info value except the error-message row. Each insert also passes a
 * where clause built from the same code, and type where present, as the row itself.
 */
package KD.IDP.install;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.cognos.WindowsCommand;

public class Step2PublishPane {
  /**
   * Seeds seven rows, codes 0 through 6, all tagged with the caller's type. The type is turned
   * into text with type+"" and placed unquoted to match the numeric type column. For example,
   * type=3 yields the value "3" and the clause "where code=0 and type=3".
   */
  public static void initLogTable(DBService def, int type){
    // The table has to exist before the inserts below. Its info column is the widest at 2000
    // bytes, and the code-6 row below fills it with a long comma-separated list.
    CallSuport.createTable(def, "idp", "log_cognos", new String[] {
                "type number(2) not null",
                "code number(10) not null",
                "name varchar2(50 byte)",
                "descr varchar2(50 byte)",
                "info varchar2(2000 byte)"
    });
    // Text columns are passed already quoted, as in 'creat_time', while type and code stay bare
    // numbers. The clause names both code and type, so it points at this row among rows seeded for
    // other type values.
    CallSuport.insert(def,"log_cognos", new String[]{type+"", "0", "'creat_time'", "'创建时间'", "''"}, "where code=0 and type=" + type);
    CallSuport.insert(def,"log_cognos", new String[]{type+"", "1", "'start_time'", "'启动时间'", "''"}, "where code=1 and type=" + type);
    CallSuport.insert(def,"log_cognos", new String[]{type+"", "2", "'not_startServs'", "'停止启动的服务'", "''"}, "where code=2 and type=" + type);
    CallSuport.insert(def,"log_cognos", new String[]{type+"", "3", "'restartServs_time'", "'重新启动时间'", "''"}, "where code=3 and type=" + type);
    CallSuport.insert(def,"log_cognos", new String[]{type+"", "4", "'restartServs'", "'重新启动的服务'", "''"}, "where code=4 and type=" + type);
    CallSuport.insert(def,"log_cognos", new String[]{type+"", "5", "'start_stat'", "'启动状态'", "''"}, "where code=5 and type=" + type);
    // A comma-separated list of message codes with no spaces. Below it is wrapped in single quotes
    // to become the info value of the code-6 row.
    String msgs = "TR0104,TR0105,TR0106,TR0117,TR0308,TR0109,TR0110,TR0111,TR0112,TR0313,TR0114,TR0116,TR0117,TR0318,TR0128,TR0131,TR0132,TR0133,TR0334,TR0137,TR0202,TR0203,TR0205,TR0206,TR0207,TR0208,TR0209,TR0210,TR0214,TR0215,TR0217,TR0301,TR0303,TR0404,TR0407,TR0408,TR0412,TR0420,TR0423,TR0476,TR0500,TR0501,TR0502,TR0503,TR0504,TR0505,TR0506,TR0507,TR0508,TR0509,TR0510,TR0514,TR0515,TR0518,TR0519,TR0523,TR0524,TR0525,TR0528,TR0534,TR0535,TR0536,TR0538,TR0540,TR0541,TR0552,TR0605,TR0606,TR0607,TR0613,TR0700,TR0701,TR0702,TR0705,TR0713,TR0716,TR0743,TR0745,TR0749,TR0750,TR0751,TR0752,TR0753,TR0800,TR0802,TR0803,TR0804,TR0805,TR0806,TR0807,TR0808,TR0809,TR0810,TR0811,TR0812,TR0813,TR0814,TR0815,TR0816,TR0817,TR0900,TR0904,TR0906,TR0907,TR0914,TR0917,TR0919,TR1003,TR1005,TR1100,TR1101,TR1102,TR1106,TR1109,TR1304,TR1307,TR1308,TR1309,TR1310,TR1312,TR1319,TR1320,TR1502,TR1601,TR1700,TR1703,TR1900,TR1903,TR1907,TR2000,TR2001,TR2002,TR2306,TR2307,TR2308,TR2312,TR2313,TR2314,TR2316,TR2317,TR2318,TR2319,TR2320,TR2321,TR2322,TR2323,TR2324,TR2325,TR2326,TR2502,TR2503,TR2504,TR2505,TR2506,TR2507,TR2508,TR2509,TR2510,TR2600,TR2601,TR2605,TR2606,TR2608,TR2700,TR2701,TR2702,TR2703,TR2704,TR2705,TR2706,TR2707,TR2708,TR2710,TR2711,TR2712,TR2713,TR2714,TR2715,TR2716,TR2717,TR2718,TR2719,TR2720,TR2723,TR2724,TR2725,TR2726,TR2727,TR2728,TR2729,TR2731,TR2732,TR2733,TR2734,TR2735,TR2736,TR2737,TR2740,TR2800,TR2801,TR2802,TR2803,TR2804,TR3006,TR3010,TR3014,TR3101,TR3311,TR3505,TR3619,TR0149,TR0151,TR0621,TR1503,TR3439,TR0623,TR0624";
    CallSuport.insert(def,"log_cognos", new String[]{type+"", "6", "'error_msg'", "'cognos错误信息'", "'" + msgs + "'"}, "where code=6 and type=" + type);

  }
  /**
   * 初始化表
   */
  public static void initTable(DBService def) {
    //@@@@@@@@@@@@@@@@@@@@@@@@@@@@@搜集进程
    CallSuport.createTable(def, "idp", "mgr_process", new String[] {
                "host_name varchar2(100 byte)",
                "descr varchar2(150 byte)",
                "net_type varchar2(20 byte)",
                "process_name varchar2(50 byte)",
                "process_port number",
                "stat number",
                "sys_time date",
                "info varchar2(200 byte)"
    });
    //@@@@@@@@@@@@@@@@@@@@@@@@@@@@@注册启动错误表
    WindowsCommand.createErrorTable(def);
    //@@@@@@@@@@@@@@@@@@@@@@@@@@@@@报表的本地路径、服务器路径等信息
    CallSuport.createTable(def, "idp", "mgr_publish", new String[] {
                "code number(10) not null",
                "name varchar2(50 byte)",
                "descr varchar2(50 byte)",
                "info varchar2(150 byte)"
    });
    //@@@@@@@@@@@@@@@@@@@@@@@@@@@@@发布任务
    CallSuport.createTable(def, "idp", "mgr_publish_task", new String[] {
                "task_code number(10) not null",
                "name varchar2(200 byte)",
                "descr varchar2(250 byte)",
                "start_time varchar2(50 byte)",
                "end_time varchar2(50 byte)",
                "next_time varchar2(50 byte)",
                "use_state varchar2(10 byte)",
                "cycle number(10)",
                "type varchar2(10 byte)",
                "publishpath varchar2(250 byte)",
                "exec_info varchar2(2000 byte)",
                "stat varchar2(10 byte)",
                "again varchar2(150 byte)"
     });
    //@@@@@@@@@@@@@@@@@@@@@@@@@@@@@通知前台服务
    CallSuport.createTable(def, "idp", "mgr_upfront", new String[] {
                "code number(10) not null",
                "name varchar2(50 byte)",
                "descr varchar2(50 byte)",
                "info varchar2(150 byte)"
    });

    // One sequence each for the publish and upfront tables, created with identical arguments after
    // all tables exist.
    CallSuport.createSEQ(def,"idp","mgr_publish_seq",1,"1","100");
    CallSuport.createSEQ(def,"idp","mgr_upfront_seq",1,"1","100");

    // Codes 0 to 8 give each mgr_publish row a fixed meaning, from the local report path to the
    // stored-procedure name. Values start empty, and each where clause matches the row's own code.
    CallSuport.insert(def,"mgr_publish", new String[]{"0", "'report_local_path'", "'本地报表路径'", "''"}, "where code=0");
    CallSuport.insert(def,"mgr_publish", new String[]{"1", "'report_server_path'", "'报表服务器路径'", "''"}, "where code=1");
    CallSuport.insert(def,"mgr_publish", new String[]{"2", "'report_server'", "'报表服务器信息'", "''"}, "where code=2");
    CallSuport.insert(def,"mgr_publish", new String[]{"3", "'AUserID'", "'发布平台登陆用户名'", "''"}, "where code=3");
    CallSuport.insert(def,"mgr_publish", new String[]{"4", "'APassword'", "'发布平台登陆口令'", "''"}, "where code=4");
    CallSuport.insert(def,"mgr_publish", new String[]{"5", "'publish_path'", "'发布路径'", "''"}, "where code=5");
    CallSuport.insert(def,"mgr_publish", new String[]{"6", "'psidp_bin'", "'执行路径'", "''"}, "where code=6");
    CallSuport.insert(def,"mgr_publish", new String[]{"7", "'sourceIP'", "'源IP(定时器服务器)'", "''"}, "where code=7");
    CallSuport.insert(def,"mgr_publish", new String[]{"8", "'procedure'", "'p_call调用的存储过程名'", "''"}, "where code=8");
    // mgr_upfront numbers its rows 0 to 3. Its user ID, password and bin-path keys repeat those of
    // mgr_publish but are separate rows, at codes 0, 1 and 3 here instead of 3, 4 and 6.
    CallSuport.insert(def,"mgr_upfront", new String[]{"0", "'AUserID'", "'发布平台登陆用户名'", "''"}, "where code=0");
    CallSuport.insert(def,"mgr_upfront", new String[]{"1", "'APassword'", "'发布平台登陆口令'", "''"}, "where code=1");
    CallSuport.insert(def,"mgr_upfront", new String[]{"2", "'upfront_path'", "'发布路径'", "''"}, "where code=2");
    CallSuport.insert(def,"mgr_upfront", new String[]{"3", "'psidp_bin'", "'执行路径'", "''"}, "where code=3");
  }

}
