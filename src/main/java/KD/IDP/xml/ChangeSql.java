/*
 * Rewrites SQL text by substituting time markers: a date marker (YYYYMMDD, YYYYMMdd or YYYYMMtt)
 * is replaced by a supplied or current date, a quoted 'FF' by the current minute and VHH by V plus
 * the current hour. A second form turns the marker's equality test into a to_date range between a
 * start and an end time. getMod finds the marker that both forms rely on.
 */
package KD.IDP.xml;

import KD.IDP.basic.TimePack;

import java.util.Calendar;

/**
 * 实现时间加减的动态转换
 */

public class ChangeSql {

    /**
     * 用当前时间替换命令中的时间格式标记
     * @param sql
     * @return String
     */
    public static String changeSql(String sql)
    {
        String date = TimePack.getTime(System.currentTimeMillis());
        sql = changeSql(sql, date);
        return sql;
    }

    public static String changeSql(String sql, String date)
    {
        // getMod returns null when no marker is present, and the date swap is then skipped.
        String mod = getMod(sql);
        //修改命令中的时间为动态的时间
        if (mod != null)
        {
            // Only the first occurrence is replaced; the marker is used as a regex but holds only
            // letters.
            sql = sql.replaceFirst(mod, date);
        }
        sql = changeHours(sql);
        //改变命令中的时间表达式
        return sql;
    }

    public static String getMod(String sql)
    {
        //获取命令中的时间格式标记
        String mod = null;
        // The checks run in sequence and each match overwrites mod, so when several markers appear
        // YYYYMMtt wins over YYYYMMdd, which wins over YYYYMMDD.
        if (sql.indexOf("YYYYMMDD") != -1)
        {
            mod = "YYYYMMDD";
        }
        if (sql.indexOf("YYYYMMdd") != -1)
        {
            mod = "YYYYMMdd";
        }
        if (sql.indexOf("YYYYMMtt") != -1)
        {
            mod = "YYYYMMtt";
        }
        //改变命令中的时间表达式
        sql = changeHours(sql);
        return mod;
    }

    /**
     * Needs a marker in sql. Example: for "select * from t where
     * ddate=to_date('YYYYMMDD','yyyymmdd') and x=1", temp0 becomes "select * from t where ddate",
     * table0 " ddate" and temp1 "and x=1", giving "... where ddate >= to_date(start ...) and
     * ddate <= to_date(end ...) and x=1".
     */
    public static String changeSql(String sql, String start, String end)
    {
        //获取时间表达式
        String temp0 = sql.split(getMod(sql))[0];
        String temp1 = sql.split(getMod(sql))[1];
        temp0 = temp0.substring(0, temp0.lastIndexOf("=")).trim();
        String table0 = temp0.substring(temp0.lastIndexOf(" "), temp0.length());
        if (temp1.indexOf("and") != -1)
        {
            temp1 = temp1.substring(temp1.indexOf("and"), temp1.length());
        }
        else
        {
            temp1 = "";
        }
        sql = temp0 + " >= to_date('" + start + "'," + "'yyyy-mm-dd hh24:mi:ss') and " + table0 + " <= to_date('" + end + "'," + "'yyyy-mm-dd hh24:mi:ss') " + temp1;
        System.out.println("sql=" + sql);
        return sql;
    }

    /**
     * 当结束日小于开始日时，调换两个参数的值
     * @param condition0 int
     * @param condition1 int
     * @return int[]
     */
    private static int[] exchange(int condition0, int condition1)
    {
        // Returns the pair in ascending order; equal values keep their order.
        int[] exchange = new int[2];
        String change = null;
        if (condition0 > condition1)
        {
            exchange[0] = condition1;
            exchange[1] = condition0;
        }
        else
        {
            exchange[0] = condition0;
            exchange[1] = condition1;
        }
        return exchange;
    }

    /**
     * 计算该时间大小，并转化成其中的数字
     * @param value String
     * @param cycle int
     * @return int
     */
    private static int calculateTime(String value, int cycle)
    {
        int calculate = 0;
        if (value.indexOf("+") != -1)
        {
            String[] temp = value.split("[+]");
            int cal0 = Integer.parseInt(temp[0]);
            int cal1 = Integer.parseInt(temp[1]);
            calculate = cal0 + cal1;
        }
        else if (value.indexOf("-") != -1)
        {
            String[] temp = value.split("-");
            int cal0 = Integer.parseInt(temp[0]);
            int cal1 = Integer.parseInt(temp[1]);
            calculate = cal0 - cal1;
        }
        // The sum or difference is wrapped once into the cycle: "23+3" with cycle 24 gives 26 then
        // 2, and "2-5" gives -3 then 21. A value with no sign yields 0.
        if (calculate > cycle)
        {
            calculate -= cycle;
        }
        else if (calculate < 0)
        {
            calculate = cycle + calculate;
        }
        return calculate;
    }

    private static String changeHours(String sql)
    {
        Calendar temp = Calendar.getInstance();
        int min = temp.get(Calendar.MINUTE);
        int hour = temp.get(Calendar.HOUR_OF_DAY);
        String minute = null;
        // Every quoted 'FF' becomes the two-digit minute without quotes, while only the first VHH
        // becomes V and the two-digit hour; at 09:05 that gives 05 and V09.
        if (sql.indexOf("'FF'") != -1)
        {
            if (min < 10)
            {
                minute = "0" + min;
            }
            else
            {
                minute = "" + min;
            }
            sql = sql.replaceAll("'FF'", minute);
        }
        if (sql.indexOf("VHH") != -1)
        {
            String hh = null;
            if (hour < 10)
            {
                hh = "0" + hour;
            }
            else
            {
                hh = hour + "";
            }
            sql = sql.replaceFirst("VHH", "V" + hh);
        }
        return sql;
    }

    public static void main(String[] args)
    {
        ChangeSql instance = new ChangeSql();
        String temp = "selecet * from hisdb.ccbase where ddate=to_date('YYYYMMDD','yyyymmdd') and ctime=between('FF',3,10,60);";
        instance.changeSql(temp);
    }
}
