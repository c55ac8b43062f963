/*
 * Fills date and time placeholders in a template string, such as a SQL text, from a Calendar, and
 * splits strings on a literal separator. forCcbase replaces date tokens, which may be shifted a
 * day back or forward, and the minute and hour tokens that follow them. tmrsqlConvert runs
 * forCcbase and then replaces one XXXX token with epoch seconds truncated to a period. Every
 * substitution works on a clone, so the caller's Calendar is left unchanged.
 */
package KD.IDP.webeditor;

import java.util.ArrayList;
import java.util.Calendar;

public class StringConvert {
  /**
   * Defaults hasYesterday to true, which enables the YYYYMMDDHH token and the one-day shifts.
   */
  public static String forCcbase(String str, Calendar time) {
    return forCcbase(str,time,true);
  }

  /**
   * Tokens are handled in a fixed order, and the order matters: YYYYMMDDHH is replaced before
   * YYYYMMDD so that its first eight characters are not taken by the shorter token. With
   * hasYesterday false, YYYYMMDDHH is skipped, and "YYYYMMDDHH" ends up as the date followed by
   * the literal HH.
   */
  public static String forCcbase(String str, Calendar time,boolean hasYesterday) {
    int month, day, min, hour;
    String date;
    Calendar now;
    //YYYYMMDDHH型替换
    if (str.indexOf("YYYYMMDDHH") != -1 && hasYesterday == true) {
      // Cloned so that the later get calls see the caller's time without any risk of altering it.
      now = (Calendar) time.clone();
      month = now.get(Calendar.MONTH) + 1;
      day = now.get(Calendar.DAY_OF_MONTH);
      min = now.get(Calendar.MINUTE);
      hour = now.get(Calendar.HOUR_OF_DAY);
      // Each part is zero-padded to two digits; for example, month index 2 becomes 3 and then
      // "03", and hour 9 becomes "09", giving year+"03"+day+"09".
      date = "" + now.get(Calendar.YEAR)
            + (month < 10 ? "0" + month : "" + month)
            + (day < 10 ? "0" + day : "" + day)
            + (hour < 10 ? "0" + hour : "" + hour);
      str = str.replaceAll("YYYYMMDDHH", date);
    }
    //YYYYMMDD型替换
    if (str.indexOf("YYYYMMDD") != -1) {
      // FF and VHH are replaced only when one of the date tokens is present, using that token's
      // minute and hour.
      now = (Calendar) time.clone();
      month = now.get(Calendar.MONTH) + 1;
      day = now.get(Calendar.DAY_OF_MONTH);
      min = now.get(Calendar.MINUTE);
      hour = now.get(Calendar.HOUR_OF_DAY);
      date = "" + now.get(Calendar.YEAR)
          + (month < 10 ? "0" + month : "" + month)
          + (day < 10 ? "0" + day : "" + day);
      str = str.replaceAll("YYYYMMDD", date);
      //分钟替换FF
      if (str.indexOf("FF") != -1) {
        // For example, minute 7 becomes "07"; the replacement is made in every occurrence of FF,
        // so a later block finds none left.
        String minute = min < 10 ? "0" + min + "" : min + "";
        str = str.replaceAll("FF", minute);
      }
      //小时替换VHH
      if (str.indexOf("VHH") != -1) {
        String hh = hour < 10 ? "0" + hour + "" : hour + "";
        // The leading V is put back, so "VHH" at hour 14 becomes "V14".
        str = str.replaceAll("VHH", "V" + hh);
      }
    }
    //YYYYMMdd型替换
    if (str.indexOf("YYYYMMdd") != -1) {
      now = (Calendar) time.clone();
      // Lowercase dd means the previous day when hasYesterday is set; Calendar.add rolls the month
      // and year over as needed.
      if (hasYesterday)
        now.add(Calendar.DATE, -1);
      month = now.get(Calendar.MONTH) + 1;
      day = now.get(Calendar.DAY_OF_MONTH);
      min = now.get(Calendar.MINUTE);
      hour = now.get(Calendar.HOUR_OF_DAY);
      date = "" + now.get(Calendar.YEAR)
          + (month < 10 ? "0" + month : "" + month)
          + (day < 10 ? "0" + day : "" + day);
      str = str.replaceAll("YYYYMMdd", date);
      //分钟替换FF
      if (str.indexOf("FF") != -1) {
        String minute = min < 10 ? "0" + min + "" : min + "";
        str = str.replaceAll("FF", minute);
      }
      //小时替换VHH
      if (str.indexOf("VHH") != -1) {
        String hh = hour < 10 ? "0" + hour + "" : hour + "";
        str = str.replaceAll("VHH", "V" + hh);
      }
    }
    // Lowercase tt means the next day when hasYesterday is set; FF and VHH use the same minute and
    // hour as the unshifted time.
    if (str.indexOf("YYYYMMtt") != -1) {
      now = (Calendar) time.clone();
      if (hasYesterday)
        now.add(Calendar.DATE, 1);
      month = now.get(Calendar.MONTH) + 1;
      day = now.get(Calendar.DAY_OF_MONTH);
      min = now.get(Calendar.MINUTE);
      hour = now.get(Calendar.HOUR_OF_DAY);
      date = "" + now.get(Calendar.YEAR)
          + (month < 10 ? "0" + month : "" + month)
          + (day < 10 ? "0" + day : "" + day);
      str = str.replaceAll("YYYYMMtt", date);
      //分钟替换FF
      if (str.indexOf("FF") != -1) {
        String minute = min < 10 ? "0" + min + "" : min + "";
        str = str.replaceAll("FF", minute);
      }
      //小时替换VHH
      if (str.indexOf("VHH") != -1) {
        String hh = hour < 10 ? "0" + hour + "" : hour + "";
        str = str.replaceAll("VHH", "V" + hh);
      }
    }
    //%MM%月份替换
    if (str.indexOf("%MM%") != -1) {
      // Replaced with the two-digit month alone, from the unshifted time.
      now = (Calendar) time.clone();
      month = now.get(Calendar.MONTH) + 1;
      date = month < 10 ? "0" + month : "" + month;
      str = str.replaceAll("%MM%", date);
    }
    return str;
  }

    /**
     * Splits on a literal separator, not a regex. An empty field becomes null, and a trailing
     * separator adds no final element: "a,,b" gives [a, null, b], ",a" gives [null, a], "a,b,"
     * gives [a, b], and an empty string gives an empty array.
     */
    public static String[] strSplit(String str, String reg) {
        int regSize = reg.length();
        ArrayList strList = new ArrayList();
        int oldindex = 0, //每一次匹配开始的坐标
                newindex = -1; //匹配到分隔符的坐标
        while (true) {
            newindex = str.indexOf(reg, oldindex);
            if (newindex == -1)
                break;
            // A separator found right where the last field began means an empty field, which is
            // stored as null rather than "".
            if (newindex == oldindex)
                strList.add(null);
            else
                strList.add(str.substring(oldindex, newindex));
            oldindex = newindex + regSize;
        }

        // Adds the text after the last separator, unless the string ended exactly on a separator.
        if (oldindex != str.length())
            strList.add(str.substring(oldindex, str.length()));

        int resultSize = strList.size();
        String[] result = new String[resultSize];
        return (String[]) strList.subList(0, resultSize).toArray(result);
    }

    /**
     * Calls forCcbase with hasYesterday true, then replaces at most one kind of XXXX token with
     * Unix seconds for the start of the current minute, quarter hour, hour, day, month or year,
     * choosing the first kind found in the order C, Q, H, D, M, Y.
     */
    public static String tmrsqlConvert(String sql,Calendar time){
      String result = forCcbase(sql, time);
      if (result.indexOf("XXXX") != -1) {
        // A single clone is truncated step by step; each coarser period clears every finer field
        // below it.
        Calendar now = (Calendar) time.clone();
        //分钟型替换
        if (result.indexOf("XXXXC") != -1) {
          now.set(Calendar.SECOND, 0);
          // Dividing by 1000 truncates to whole seconds, which also drops the milliseconds that
          // are never reset.
          result=result.replaceAll("XXXXC",now.getTimeInMillis()/1000+"");
        }
        //15分钟型替换
        else if (result.indexOf("XXXXQ") != -1) {
          now.set(Calendar.SECOND, 0);
          int minute = now.get(Calendar.MINUTE);
          // Rounds down to a quarter hour; for example, minute 37 becomes 37 - 37 % 15 = 30.
          now.set(Calendar.MINUTE, minute - minute % 15);
          result=result.replaceAll("XXXXQ",now.getTimeInMillis()/1000+"");
        }
        //小时型替换
        else if (result.indexOf("XXXXH") != -1) {
          now.set(Calendar.SECOND, 0);
          now.set(Calendar.MINUTE, 0);
          result=result.replaceAll("XXXXH",now.getTimeInMillis()/1000+"");
        }
        //天型替换
        else if (result.indexOf("XXXXD") != -1) {
          now.set(Calendar.SECOND, 0);
          now.set(Calendar.MINUTE, 0);
          now.set(Calendar.HOUR_OF_DAY, 0);
          result=result.replaceAll("XXXXD",now.getTimeInMillis()/1000+"");
        }
        //月型替换
        else if (result.indexOf("XXXXM") != -1) {
          now.set(Calendar.SECOND, 0);
          now.set(Calendar.MINUTE, 0);
          now.set(Calendar.HOUR_OF_DAY, 0);
          now.set(Calendar.DAY_OF_MONTH, 1);
          result=result.replaceAll("XXXXM",now.getTimeInMillis()/1000+"");
        }
        //年型替换
        else if (result.indexOf("XXXXY") != -1) {
          now.set(Calendar.SECOND, 0);
          now.set(Calendar.MINUTE, 0);
          now.set(Calendar.HOUR_OF_DAY, 0);
          now.set(Calendar.DAY_OF_MONTH, 1);
          now.set(Calendar.MONTH, 0);
          result=result.replaceAll("XXXXY",now.getTimeInMillis()/1000+"");
        }
      }
      return result;
    }
}
