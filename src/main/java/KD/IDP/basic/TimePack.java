/*
 * Converts between epoch milliseconds, Calendar fields and date-time strings, mainly the
 * zero-padded yyyy-MM-dd HH:mm:ss layout. All conversions use the default time zone through
 * Calendar.getInstance. Fixed millisecond constants drive interval arithmetic in computeTime and
 * getBetweenTimes, while getTimerType chooses a month or year length from the calendar month or
 * year of a given instant. getTime(String) parses and getTime(long) formats the same layout, and
 * computeTime(String) chains the two. The single-field getters feed the pattern formatter
 * getTime(long, String). Every method is static and no state is shared.
 */
package KD.IDP.basic;

import java.util.ArrayList;
import java.util.Calendar;

public class TimePack {
	/**
	 * Fixed lengths in milliseconds that ignore daylight saving and calendar variation, so DAY is
	 * always 86,400,000 and MONTH always 30 days.
	 */
	public static final long SECOND = 1000; 
	public static final long MINUTE = 60 * SECOND;
	public static final long HOUR = 60 * MINUTE; 
	public static final long DAY = 24 * HOUR;
	public static final long WEEK = 7 * DAY;
	/**
	 * Ten days, the same step that resetStartTime code 5 applies through Calendar.
	 */
	public static final long XUN = 10 * DAY;
	/**
	 * MONTH, MAX_MONTH, FEB and LEAP_FEB are the month lengths getTimerType chooses between.
	 */
	public static final long MONTH = 30 * DAY;
	public static final long MAX_MONTH = 31 * DAY;
	public static final long FEB = 28 * DAY;
	public static final long LEAP_FEB = 29 * DAY;
	/**
	 * A flat 90 days, unlike resetStartTime code 7, which adds three calendar months.
	 */
	public static final long QUARTER = 90 * DAY;
	public static final long YEAR = 365 * DAY;
	public static final long LEAP_YEAR = 366 * DAY;
	
	/**
	 * Formats an instant as yyyy-MM-dd HH:mm:ss, zero-padding every field except the year;
	 * Calendar.MONTH is zero-based, which is why 1 is added.
	 */
	public static String getTime(long times) {
	    Calendar time = Calendar.getInstance();    
	    time.setTimeInMillis(times);
	    int year = time.get(Calendar.YEAR);    
	    int month = time.get(Calendar.MONTH)+1;    
	    int day = time.get(Calendar.DAY_OF_MONTH); 
	    int hour = time.get(Calendar.HOUR_OF_DAY);
	    int min = time.get(Calendar.MINUTE);
	    int sec = time.get(Calendar.SECOND); 
	    String m_texfMonth = null;
	    String m_texfDay = null;
	    String m_texfHour = null;
	    String m_texfMin = null;
	    String m_texfSec = null;
        m_texfMonth = (month < 10) ? "0" + month : month+"";
        m_texfDay = (day < 10) ? "0" + day : day+"";
        m_texfHour = (hour < 10) ? "0" + hour : hour+"";
        m_texfMin = (min < 10) ? "0" + min : min+"";
        m_texfSec = (sec < 10) ? "0" + sec : sec+"";
	    String label = year+"-"+m_texfMonth+"-"+m_texfDay+" "+m_texfHour+":"+m_texfMin+":"+m_texfSec;
	    return label;
	}
	
	/**
	 * Uses the same layout as getTime(long), but always writes the seconds as 00, so an instant at
	 * 10:20:45 prints as 10:20:00.
	 */
	public static String getZeroTime(long times) {
	    Calendar time = Calendar.getInstance();    
	    time.setTimeInMillis(times);
	    int year = time.get(Calendar.YEAR);    
	    int month = time.get(Calendar.MONTH)+1;    
	    int day = time.get(Calendar.DAY_OF_MONTH); 
	    int hour = time.get(Calendar.HOUR_OF_DAY);
	    int min = time.get(Calendar.MINUTE);
	    String m_texfMonth = null;
	    String m_texfDay = null;
	    String m_texfHour = null;
	    String m_texfMin = null;
        m_texfMonth = (month < 10) ? "0" + month : month+"";
        m_texfDay = (day < 10) ? "0" + day : day+"";
        m_texfHour = (hour < 10) ? "0" + hour : hour+"";
        m_texfMin = (min < 10) ? "0" + min : min+"";
	    String label = year+"-"+m_texfMonth+"-"+m_texfDay+" "+m_texfHour+":"+m_texfMin+":00";
	    return label;
	}
	
	/**
	 * Builds an instant from 1-based fields, shifting the month for Calendar. Calendar is lenient
	 * by default, so month 13 rolls into January of the next year. MILLISECOND is not cleared, so
	 * the result keeps the millisecond part of the moment of the call.
	 */
	private static long getTime(int year ,int month ,int day ,int hour ,int min ,int sec)  {
	    Calendar time = Calendar.getInstance();    
	    time.set(year, month-1, day, hour, min, sec);   
	    return time.getTimeInMillis();
	}   
	
	/**
	 * Keeps the leading part of systime and takes the finer fields from time, cutting both strings
	 * at the delimiter before the unit that type names (second, minute, hour, day, month or year
	 * in Chinese). Any other type returns time unchanged, and a null type throws from trim.
	 */
	public static String combineTime(String time, String systime ,String type){
		 String newTime = null ;
		 // Example with time 2020-01-05 10:20:30 and systime 2024-03-01 08:00:00: second or minute
		 // gives 2024-03-01 08:00:30, hour gives 2024-03-01 08:20:30, day gives 2024-03-01
		 // 10:20:30, month gives 2024-03-05 10:20:30, and year gives 2024-01-05 10:20:30.
		 if(type.trim().equals("秒"))newTime = systime.substring(0,systime.lastIndexOf(":")+1) + time.substring(time.lastIndexOf(":")+1,time.length());
		 else if(type.trim().equals("分钟"))newTime = systime.substring(0,systime.lastIndexOf(":")+1) + time.substring(time.lastIndexOf(":")+1,time.length());
		 else if(type.trim().equals("小时"))newTime = systime.substring(0,systime.indexOf(":")+1) + time.substring(time.indexOf(":")+1,time.length());
		 else if(type.trim().equals("天")||type.trim().equals("日"))newTime = systime.substring(0,systime.lastIndexOf(" ")+1) + time.substring(time.lastIndexOf(" ")+1,time.length());
		 else if(type.trim().equals("月"))newTime = systime.substring(0,systime.lastIndexOf("-")+1) + time.substring(time.lastIndexOf("-")+1,time.length());
		 else if(type.trim().equals("年"))newTime = systime.substring(0,systime.indexOf("-")) + time.substring(time.indexOf("-"),time.length());
		 else newTime = time;
		return newTime ;
	}
	
	/**
	 * Parses yyyy-M-d with an optional H:m:s after the first space; without that part the time is
	 * midnight. Fields are read by position, so a missing part throws
	 * ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException; fields beyond
	 * those read are ignored.
	 */
	public static long getTime(String time){
		String date = time;
		String clock = null;
		if(time.indexOf(" ")!=-1){
			date = time.split(" ")[0];
			clock = time.split(" ")[1];
		}
		int year = Integer.parseInt(date.split("-")[0]);
		int month = Integer.parseInt(date.split("-")[1]);
		int day = Integer.parseInt(date.split("-")[2]);
		int hour = 0;
		int min = 0;
		int sec = 0;
		if(clock!=null){
			hour = Integer.parseInt(clock.split(":")[0]);
			min = Integer.parseInt(clock.split(":")[1]);
			sec = Integer.parseInt(clock.split(":")[2]);
		}
		return getTime(year, month, day, hour, min, sec) ;
	}
	
	/**
	 * Fills the pattern through CallSuport.replaceLine: year first, then month, day, HH24, MI and
	 * SS. A letter that occurs more than once in the pattern selects the long form (YYYY for the
	 * full year, MM and DD zero-padded). Otherwise YY takes the last two year digits and M or D is
	 * unpadded.
	 */
	public static String getTime(long times ,String format){
		Calendar time = Calendar.getInstance(); 
	    time.setTimeInMillis(times);
	    String date = format;
	    if(format.indexOf("YY")!= format.lastIndexOf("YY"))date = CallSuport.replaceLine(date, "YYYY", new StringBuilder(String.valueOf(time.get(Calendar.YEAR))).toString());
	    else date = CallSuport.replaceLine(date, "YY", new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(time.get(Calendar.YEAR))).toString().substring(2,4))).toString());
	    // Ms are counted in the raw pattern, so the M of MI counts as well; YYYY-MM-DD HH24:MI:SS
	    // has three Ms and takes the MM branch.
	    if(format.indexOf("M")!= format.lastIndexOf("M")) date = CallSuport.replaceLine(date, "MM", getMonth(times,"MM"));
	    else date = CallSuport.replaceLine(date, "M", getMonth(times,"M"));
	    if(format.indexOf("D")!= format.lastIndexOf("D")) date = CallSuport.replaceLine(date, "DD", getDayOfMonth(times,"DD"));
	    else date = CallSuport.replaceLine(date, "D", getDayOfMonth(times,"D"));
	    // HH24, MI and SS are always written as two digits, because each getter pads when given
	    // its own token.
	    date = CallSuport.replaceLine(date, "HH24", getHourOfDay(times,"HH24"));
	    date = CallSuport.replaceLine(date, "MI", getMinute(times,"MI"));
	    date = CallSuport.replaceLine(date, "SS", getSecond(times,"SS"));
		return date;
	}
	   /**
     * 计算从time开始时间内隔间时间   
     * @param time 			 开始的时间
     * @param cycle          间隔时间
     * @param time_type  	 时间类型  例如年月日时分秒...
     * */
	public static long computeTime(long time ,int cycle ,long time_type){
		// The int cycle is widened to long before the multiply, so 3 cycles of HOUR add 10,800,000
		// ms; a negative cycle moves backwards.
		long newTime = time + (cycle*time_type);
		return newTime;
	}
	
	   /**
     * 计算从time开始时间内隔间时间   
     * @param time 			 开始的时间
     * @param cycle          间隔时间
     * @param time_type  	 时间类型  例如年月日时分秒...
     * */
	public static String computeTime(String time ,int cycle ,long time_type){
		// Round-trips through the string form, so the result always has the full layout:
		// 2020-01-05 plus one DAY gives 2020-01-06 00:00:00 unless a daylight-saving change falls
		// between.
		long newTime = getTime(time);
		newTime = computeTime(newTime , cycle , time_type);
		return getTime(newTime);
	}
	
	/**
	 * Returns the separators of a date string; each run of characters that CallSuport.isNumberial
	 * rejects becomes one entry, in order. If it accepts digits, 2020-01-05 gives {"-", "-"} and
	 * 2020/01/05 12 gives {"/", "/", " "}.
	 */
	public static String[] getDateFormate(String time){
		char[] chrs = time.toCharArray();
		String[] formate = null;
		String dateFormate = null;
		// Records that at least one value character was seen; a string with none, including an
		// empty one, returns null.
		boolean found = false;
		for(int i=0;i<chrs.length;i++){
				char ch = chrs[i];
                   if(i>0){
                   	if(!CallSuport.isNumberial(ch)&&CallSuport.isNumberial(chrs[i-1])){
                   		// A separator right after a value character starts a new entry, joined
                   		// with ';' for the split below.
                   		if(dateFormate!=null) dateFormate+= ";"+chrs[i];
                   		else
                   			dateFormate = new StringBuilder(String.valueOf(chrs[i])).toString();
                   	}else
                   		if(!CallSuport.isNumberial(chrs[i])&&!CallSuport.isNumberial(chrs[i-1])){
                       		// Consecutive separators extend the current entry, so -- stays a
                       		// single entry.
                       		if(dateFormate!=null) dateFormate+=chrs[i];
                       		else
                       			dateFormate = new StringBuilder(String.valueOf(chrs[i])).toString();
                       	}else found = true;
                   }else
                   	if(!CallSuport.isNumberial(ch)){
                   		dateFormate = new StringBuilder(String.valueOf(chrs[i])).toString();
                   	}else found = true;
		}
		// With no separators, the string is cut by length into year, month and day pieces:
		// 20200105 gives {"2020", "01", "05"}; other lengths return null.
		if(dateFormate!=null&&found) formate = dateFormate.split(";");
		else if(dateFormate==null&&found){
			if(time.length()==4){
				formate = new String[1];
				formate[0] = time;
			}else if(time.length()==6){
				formate = new String[2];
				formate[0] = time.substring(0, 4);
				formate[1] = time.substring(4, 6);
			}else if(time.length()==8){
				formate = new String[3];
				formate[0] = time.substring(0, 4);
				formate[1] = time.substring(4, 6);
				formate[2] = time.substring(6, 8);
			}
		}
		return formate;
	}
	
	/**
	 * Returns the runs of value characters, the counterpart of getDateFormate, appending each
	 * character through getTextAutoCompare and adding ';' after a run that a separator ends.
	 * Tracing 2020-01-05 builds 2, 20, 202, 2020;, 2020;0, 2020;01;, 2020;01;0 and 2020;01;05,
	 * which splits into {"2020", "01", "05"}.
	 */
	public static String[] getDateValues(String time){
		char[] chrs = time.toCharArray();
		String[] formate = null;
		String dateFormate = null;
		for(int i=0;i<chrs.length;i++){
			char ch = chrs[i];
			// Interior characters look one place ahead to tell whether their run ends there; the
			// first and the last character take the branch below.
			if(i>0&&i+1<chrs.length){
				if(CallSuport.isNumberial(ch)&&CallSuport.isNumberial(chrs[i+1])){
					dateFormate = getTextAutoCompare(dateFormate, new StringBuilder(String.valueOf(chrs[i])).toString(), "");
				}else 
					if(CallSuport.isNumberial(chrs[i])&&!CallSuport.isNumberial(chrs[i+1])){
						dateFormate = getTextAutoCompare(dateFormate, new StringBuilder(String.valueOf(chrs[i])).toString(), ";");
                   	}
			}else{
				 if(i==0){
					 if(CallSuport.isNumberial(ch))
						dateFormate = new StringBuilder(String.valueOf(ch)).toString();
				 }else{
					 // The final character is appended without ';', so the last run needs no
					 // trailing separator.
					 if(i+1==chrs.length&&CallSuport.isNumberial(chrs[i]))
						 dateFormate = getTextAutoCompare(dateFormate, new StringBuilder(String.valueOf(chrs[i])).toString(), "");
				 }
			}
	   }
		// A trailing ';' left when the string ends in a separator only yields an empty tail, which
		// split drops. With no ';' at all, the string is cut by length as in getDateFormate.
		if(dateFormate!=null&&dateFormate.indexOf(";")!=-1)formate = dateFormate.split(";");
		else if(dateFormate!=null&&dateFormate.indexOf(";")==-1){
			if(time.length()==4){
				formate = new String[1];
				formate[0] = time;
			}else if(time.length()==6){
				formate = new String[2];
				formate[0] = time.substring(0, 4);
				formate[1] = time.substring(4, 6);
			}else if(time.length()==8){
				formate = new String[3];
				formate[0] = time.substring(0, 4);
				formate[1] = time.substring(4, 6);
				formate[2] = time.substring(6, 8);
			}
		}
		return formate;
	}
	/**
	 * Appends value followed by split, or returns value alone when str is null, so a split never
	 * comes before the first value.
	 */
	public static String getTextAutoCompare(String str,String value,String split){
		if(str!=null){ 
			str+= value + split ;
	 	}else str = value;
		return str;
	}
	
	
	
	   /**
     * 获取时间周期
     * @param time 			 具体的时间需要手工设定年月日如果有的话 
     * @param type  		 时间类型  例如年月日时分秒...
     * @return time_type     返回具体毫秒单位
     * */
	public static long getTimerType(long time ,String type){
		// An unrecognised type leaves 0, so computeTime then returns its start time unchanged.
		long time_type = 0 ;
		if(type.trim().equals("秒"))time_type = 1000 ;
		else if(type.trim().equals("分钟"))time_type = 60 * 1000 ;
		else if(type.trim().equals("小时"))time_type = 60 * 60 * 1000 ;
		else if(type.trim().equals("天")||type.trim().equals("日"))time_type = 24 * 60 * 60 * 1000 ;
		else if(type.trim().equals("周"))time_type = 7 * 24 * 60 * 60 * 1000 ;
		else if(type.trim().equals("月")){
			// February is 28 or 29 days depending on isLeapYear, the seven long months get
			// MAX_MONTH and the rest get MONTH; a time in February 2024 gives 2,505,600,000 ms.
			String moth = getMonth(time,"MM");
			if(moth.equals("02")){
				time_type = FEB;
				if(isLeapYear(time)) time_type = LEAP_FEB;
			}else if(moth.equals("01")||moth.equals("03")||moth.equals("05")||moth.equals("07")||moth.equals("08")||moth.equals("10")||moth.equals("12")){
				time_type = MAX_MONTH ;
			}else time_type = MONTH;
		}
		else if(type.trim().equals("季"))time_type = QUARTER ;
		else if(type.trim().equals("年")){
			// The length follows the year of time itself, so any instant in 2024 gives 366 days.
			time_type = YEAR;
			if(isLeapYear(time)) time_type = LEAP_YEAR;
		}
		return time_type ;
	}
	
	/**
	 * Lists every instant from startTime to endTime inclusive, stepping by the finest unit the
	 * pattern mentions. Each instant is formatted by getTime(long), whatever the pattern. Steps
	 * have fixed lengths (a month is 30 days, a year 365), so YYYY-MM-DD over a two-day span
	 * yields three strings.
	 */
	public static ArrayList getBetweenTimes(long startTime , long endTime ,String format){
		ArrayList array =new ArrayList();
		long addTime = 0;
		// Checks run from coarse to fine and each one requires the finer tokens to be absent; the
		// month branch excludes MI because MI also contains M.
		if(format.indexOf("SS")==-1&&format.indexOf("HH")==-1&&format.indexOf("MI")==-1&&format.indexOf("D")==-1&&format.indexOf("M")==-1&&format.indexOf("Y")!=-1){
			addTime = YEAR;
		}else if(format.indexOf("SS")==-1&&format.indexOf("HH")==-1&&format.indexOf("MI")==-1&&format.indexOf("D")==-1&&format.indexOf("M")!=-1){
			addTime = MONTH;
		}else if(format.indexOf("SS")==-1&&format.indexOf("HH")==-1&&format.indexOf("MI")==-1&&format.indexOf("D")!=-1){
			addTime = DAY;
		}else if(format.indexOf("SS")==-1&&format.indexOf("MI")==-1&&format.indexOf("HH")!=-1){
			addTime = HOUR;
		}else if(format.indexOf("SS")==-1&&format.indexOf("MI")!=-1){
			addTime = MINUTE;
		}else if(format.indexOf("SS")!=-1) addTime = SECOND;
		// A startTime after endTime gives an empty list.
		for(long time = startTime ;time <= endTime ;time+=addTime){
			array.add(getTime(time));
		}
		return array;
	}
	
	/**
	 * Applies the Gregorian rule to the year of times in the default time zone: 2000 and 2024 are
	 * leap years, while 1900 and 2023 are not.
	 */
	public static  boolean isLeapYear(long times){
	 Calendar time = Calendar.getInstance();    
	 time.setTimeInMillis(times);  
	 int year = time.get(Calendar.YEAR);    
	 if(year%4 ==0 && (year%100 !=0 || year%400 ==0)) return  true;
		return false; 
	}

	/**
	 * YY keeps characters 2 and 3 of the year text, so 2024 gives 24; any other format returns the
	 * full year.
	 */
	public static  String getYear(long times ,String format){
		Calendar time = Calendar.getInstance();   
		time.setTimeInMillis(times);
		String year = new StringBuilder(String.valueOf(time.get(Calendar.YEAR))).toString();
		if(format.equals("YY")) year = year.substring(2,4);
		return year ;
	}	
	
	/**
	 * MM pads the month to two digits (3 becomes 03); any other format gives the bare number.
	 */
	public static  String getMonth(long times ,String format){
		Calendar time = Calendar.getInstance(); 
		time.setTimeInMillis(times);
		int month = time.get(Calendar.MONTH)+1;   
		String month_text = new StringBuilder(String.valueOf(month)).toString();
		if(format.equals("MM")) 
			month_text = (month < 10) ? "0" + month : month+"";
			// Runs for either format; only the padding above depends on it.
			return month_text ;
	}
	
	/**
	 * Same scheme as getMonth, with DD selecting the padded form.
	 */
	public static  String getDayOfMonth(long times ,String format){
		Calendar time = Calendar.getInstance(); 
		time.setTimeInMillis(times);
		int day = time.get(Calendar.DAY_OF_MONTH); 
		String day_text = new StringBuilder(String.valueOf(day)).toString();
		if(format.equals("DD")) 
			day_text = (day < 10) ? "0" + day : day+"";
			return day_text ;
	}
	
	/**
	 * Hours run from 0 to 23; only HH24 pads them.
	 */
	public static  String getHourOfDay(long times ,String format){
		 Calendar time = Calendar.getInstance(); 
		 time.setTimeInMillis(times);
		 int hour = time.get(Calendar.HOUR_OF_DAY);
		 String hour_text = new StringBuilder(String.valueOf(hour)).toString();
		 if(format.equals("HH24")) 
				hour_text = (hour < 10) ? "0" + hour : hour+"";
		 return hour_text ; 
	}

	/**
	 * Only MI pads the minute.
	 */
	public static  String getMinute(long times ,String format){
		Calendar time = Calendar.getInstance(); 
		time.setTimeInMillis(times);
		int mi = time.get(Calendar.MINUTE);
		String mi_text = new StringBuilder(String.valueOf(mi)).toString();
		if(format.equals("MI")) 
			mi_text = (mi < 10) ? "0" + mi : mi+"";
		return mi_text ; 
	}
	
	/**
	 * Returns the last day number as text: 31 or 30 from the month table, and 29 or 28 for
	 * February according to isLeapYear of the same instant.
	 */
	public static String getLastDayOfMonth(long times){
		String day_text = getMonth(times,"MM");
		if(day_text.equals("01")||day_text.equals("03")||day_text.equals("05")||day_text.equals("07")||day_text.equals("08")||day_text.equals("10")||day_text.equals("12")) day_text = "31";
		else if(day_text.equals("04")||day_text.equals("06")||day_text.equals("09")||day_text.equals("11")) day_text = "30";
		else{
			if(isLeapYear(times)) day_text = "29";
			else day_text = "28";
		}
		return day_text;
	}
	
	/**
	 * Only SS pads the second.
	 */
	public static  String getSecond(long times ,String format){
		Calendar time = Calendar.getInstance(); 
		time.setTimeInMillis(times);
		int sec = time.get(Calendar.SECOND); 
		String sec_text = new StringBuilder(String.valueOf(sec)).toString();
		if(format.equals("SS")) 
			sec_text = (sec < 10) ? "0" + sec : sec+"";
		return sec_text ; 
	}
	
	/**
	 * Ignores format and returns Calendar.DAY_OF_WEEK as text, from 1 for Sunday to 7 for
	 * Saturday.
	 */
	public static  String getDayOfWeek(long times ,String format){
		Calendar time = Calendar.getInstance(); 
		time.setTimeInMillis(times);
		int day = time.get(Calendar.DAY_OF_WEEK); 
		return new StringBuilder(String.valueOf(day)).toString() ; 
	}
	
	/**
	 * Moves start in place by qdzhq units chosen by dshqlx and returns the same object. The codes
	 * are 0 seconds, 1 minutes, 2 hours, 3 and 9 days, 4 weeks, 5 ten-day steps, 6 months, 7
	 * three-month steps and 8 years; any other code leaves start unchanged. Calendar.add keeps
	 * fields valid, so 31 January plus one month gives the last day of February.
	 */
	public static Calendar resetStartTime(int dshqlx, int qdzhq ,Calendar start){
		 switch(dshqlx){
		 	case 0: start.add(Calendar.SECOND, qdzhq);
		 	break;
		 	case 1: start.add(Calendar.MINUTE, qdzhq);
		 	break;
		 	case 2: start.add(Calendar.HOUR_OF_DAY, qdzhq);
		 	break;
		 	case 3: start.add(Calendar.DAY_OF_MONTH, qdzhq);
		 	break;
		 	case 4: start.add(Calendar.WEEK_OF_MONTH, qdzhq);
		 	break;
		 	case 5: start.add(Calendar.DAY_OF_MONTH, qdzhq*10);
		 	break;
		 	case 6: start.add(Calendar.MONTH, qdzhq);
		 	break;
		 	case 7: start.add(Calendar.MONTH, qdzhq*3);
		 	break;
		 	case 8: start.add(Calendar.YEAR, qdzhq);
		 	break;
		 	case 9: start.add(Calendar.DAY_OF_MONTH, qdzhq);
		 	break;
		 	default: 
		 }
		 return start;
	}
}
