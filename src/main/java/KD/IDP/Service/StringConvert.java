/*
 * Expands time placeholders in expression strings into values taken from a Calendar. forCcbase
 * first brackets bare patterns (getTimeFormat). It then shifts a clone of the time according to
 * the lowercase markers (getCalendar) and substitutes year, month, day, hour, minute and second in
 * a fixed order, with every placeholder reading the same shifted calendar. tmrsqlConvert runs that
 * expansion and then swaps one XXXX marker for epoch seconds truncated to a unit. getInstance,
 * strSplit and removeColon are standalone parsing helpers.
 */
package KD.IDP.Service;

import KD.IDP.basic.CallSuport;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 把含有 [YYYY][MM][DD][HH][MI][SS] 等时间占位符的字符串替换为具体的时间值。
 */
public class StringConvert {
	/**
	 * @param str
	 *            含时间占位符的表达式
	 * @param c
	 *            時間
	 * @return 替换后的字符串
	 */

	public static String forCcbase(String str, Calendar c) {
		// Passes isRealTime as true, so the [YYyy], [mm], [dd] and [tt] markers shift the time
		// before substitution.
		return forCcbase(str, c, true);
	}

	/**
	 * 根据类型 (D/H/F/S/R) 解析间隔或范围。
	 * 
	 * @param FT
	 *            类型
	 * @param src
	 *            前四个字符之后为数值或 "起-止" 范围
	 * @return String[] {间隔毫秒, 起点, 终点}
	 */
	public static String[] getInstance(String FT, String src) {
		long instance = 0;
		// A value of -1 in the start and end slots means no range was given; only type R sets
		// them.
		long instanceSt = -1;
		long instanceEd = -1;
		String[] result = new String[3];
		// The first four characters are skipped, so a src shorter than four characters throws
		// StringIndexOutOfBoundsException.
		String st = src.substring(4);
		if (FT.equals("D")) {
			int in = Integer.parseInt(st);
			instance = in * 24 * 60 * 60;
		} else if (FT.equals("H")) {
			int in = Integer.parseInt(st);
			// Each unit is converted to seconds here and then to milliseconds below. For example,
			// FT "H" with src "xxxx3" gives 3*3600 = 10800, which becomes "10800000".
			instance = in * 60 * 60;
		} else if (FT.equals("F")) {
			int in = Integer.parseInt(st);
			instance = in * 60;
		} else if (FT.equals("S")) {
			int in = Integer.parseInt(st);
			instance = in;
		} else if (FT.equals("R")) {
			// For src "xxxx10-20" this gives start 10 and end 20, and the interval stays 0. An
			// unrecognised FT returns {"0","-1","-1"}.
			String instanceinfo = src.substring(4, src.length());
			instanceSt = Long.parseLong(instanceinfo.split("-")[0]);
			instanceEd = Long.parseLong(instanceinfo.split("-")[1]);
		}
		instance = instance * 1000;
		result[0] = instance + "";
		result[1] = instanceSt + "";
		result[2] = instanceEd + "";
		return result;
	}

	public static String getYear(String str, Calendar c, boolean isRealTime,
			String type) {
		str = replaceTimeValue(str, c, type, Calendar.YEAR);
		return str;
	}

	public static String getMonth(String str, Calendar c, boolean isRealTime,
			String type) {
		Calendar now = (Calendar) c.clone();
		str = replaceTimeValue(str, now, type, Calendar.MONTH);
		return str;
	}

	public static String getDay(String str, Calendar c, boolean isRealTime,
			String type) {
		str = replaceTimeValue(str, c, type, Calendar.DATE);
		return str;
	}

	public static String getHour(String str, Calendar c, boolean isRealTime,
			String type) {
		str = replaceTimeValue(str, c, type, Calendar.HOUR_OF_DAY);
		return str;
	}

	/**
	 * 替换分钟占位符；若有 "type-N" 形式的偏移且跨过整点，则改写偏移值。
	 * 
	 * @param str
	 * @param c
	 * @param isRealTime
	 * @param type
	 * @return String
	 */
	public static String getFF(String str, Calendar c, boolean isRealTime,
			String type) {

		if (str.indexOf(type) != -1) {
			int min = c.get(Calendar.MINUTE);
			String min_1 = min < 10 ? "0" + min : "" + min;
			String type_1 = type + "-";
			// Also accepts a space before the dash, as in "[FF] -10".
			int k = str.indexOf(type_1);
			if (k == -1) {
				type_1 = type + " -";
				k = str.indexOf(type_1);
			}
			// An offset written as "[FF]-N" that reaches back past the hour is rewritten against
			// 60 plus the minute. For example, at minute 5 with "[FF]-10", "[FF]-" becomes "65-" and
			// the text reads 65-10 = 55. At minute 0 the prefix becomes "60-".
			if (k != -1) {
				k = k + type_1.length();
				// The digits after the dash, past any leading spaces, are read as the offset.
				int e = k;
				while (e < str.length() && str.charAt(e) == ' ')
					e++;
				while (e < str.length() && Character.isDigit(str.charAt(e)))
					e++;
				String m1 = str.substring(k, e).trim();
				// If no digits follow the dash, m1 is empty and parseInt throws
				// NumberFormatException.
				int m = Integer.parseInt(m1);
				int j = min - m;
				// j <= 0 means the offset reaches the top of the hour or goes past it. At minute
				// 10, "[FF]-10" already qualifies.
				if (j <= 0) {
					String ss = "-" + m;
					// 偏移之后紧跟 "and " 时，将其改为 "or"
					int start = str.indexOf(ss);
					if (start == -1) {
						ss = "- " + m;
						start = str.indexOf(ss);
					}
					// split treats ss as a regex. The "and" rewrite only happens when the text
					// splits into exactly two parts, that is, when ss occurs once and is not at
					// the end.
					String[] strs = str.split(ss);
					if (strs.length == 2) {
						String ss1 = strs[1];
						if (ss1.trim().startsWith("and ")) {
							ss1 = ss1.replaceFirst(" and ", " or ");
							str = strs[0] + ss + " " + ss1;
						}
					}

					if (min != 0) {
						str = CallSuport.replaceLine(str, type_1, (60 + min)
								+ "-");
					} else {
						str = CallSuport.replaceLine(str, type_1, "60-");
					}

				}
			}
			// This runs after the prefix rewrite. Replacing the placeholder first would leave no
			// "[FF]-" to find.
			str = CallSuport.replaceLine(str, type, min_1);
		}
		return str;

	}

	public static String getSS(String str, Calendar c, boolean isRealTime) {

		str = replaceTimeValue(str, c, "[SS]", Calendar.SECOND);
		return str;

	}

	/**
	 * 将 typeStr 替换为时间字段的两位数值（月份从 1 开始）。
	 * 
	 * @param str
	 * @param c
	 * @param typeStr
	 * @param timeType
	 * @return
	 */
	public static String replaceTimeValue(String str, Calendar c,
			String typeStr, int timeType) {
		if (str.indexOf(typeStr) != -1) {
			int year = c.get(timeType);
			// 2 is Calendar.MONTH, which counts from 0, so January 0 becomes "01".
			if (timeType == 2) {
				year = year + 1;
			}
			String year_1 = year < 10 ? "0" + year : "" + year;
			str = CallSuport.replaceLine(str, typeStr, year_1);
		}
		return str;
	}

	public static String getAddType(String group, String compareType) {
		// Returns the bracketed type, except when compareType is mm, dd or tt and group does not
		// end in any of [YYYY], [YYyy], [MM] or [mm]. In that case the bare text is kept. For
		// example, group "a[YYYY]" with "mm" gives "[mm]".
		String addType = compareType;
		ArrayList compareTypes = CallSuport.splite("mm,dd,tt", ",");
		ArrayList types = CallSuport.splite("[YYYY],[YYyy],[MM],[mm]", ",");
		if (compareTypes.contains(compareType)) {
			for (int i = 0; i < types.size(); i++) {
				String type = types.get(i) + "";
				if (group.lastIndexOf(type) == group.length() - type.length()) {
					addType = "[" + compareType + "]";
					break;
				}
			}
		} else {
			addType = "[" + compareType + "]";
		}
		return addType;
	}

	/**
	 * 将未加方括号的 type 替换为 [type]。
	 * 
	 * @param value
	 * @param type
	 * @return String
	 */
	public static String replaceTimeType(String value, String type) {
		String vv = "[" + type + "]";
		String rplace = value;
		// This only runs when type appears without brackets anywhere. If "[FF]" is already
		// present, the value is returned unchanged.
		if ((value.indexOf(vv) == -1) && (value.indexOf(type) != -1)) {
			rplace = "";
			// split drops trailing empty parts, so a type at the very end is restored by the check
			// below. For example, "x FF-5" splits to ["x ", "-5"] and rejoins as "x [FF]-5", while
			// "aFF" becomes "a" plus "[FF]".
			String[] group = value.split(type);
			for (int i = 0; i < group.length; i++) {
				String addType = getAddType(group[i], type);
				if (i < group.length - 1) {
					rplace += group[i] + addType;
				} else {
					rplace += group[i];
				}
			}
			if (value.lastIndexOf(type) == value.length() - type.length()) {
				rplace += ("[" + type + "]");
			}
		}
		return rplace;
	}

	public static String getTimeFormat(String str) {
		// Combined patterns must be bracketed before getCalendar looks for [mm], [dd] or [tt].
		// Otherwise "YYYYmmdd" would not shift the date.
		String replace = str;
		replace = CallSuport
				.replaceLine(replace, "YYYYMMDD", "[YYYY][MM][DD]");
		replace = CallSuport
				.replaceLine(replace, "YYYYMMdd", "[YYYY][MM][dd]");
		replace = CallSuport
				.replaceLine(replace, "YYYYMMtt", "[YYYY][MM][tt]");
		replace = CallSuport
				.replaceLine(replace, "YYYYmmDD", "[YYYY][mm][DD]");
		replace = CallSuport
				.replaceLine(replace, "YYYYmmdd", "[YYYY][mm][dd]");
		replace = CallSuport
				.replaceLine(replace, "YYYYmmtt", "[YYYY][mm][tt]");
		replace = CallSuport
				.replaceLine(replace, "YYyymmDD", "[YYyy][mm][DD]");
		replace = CallSuport
				.replaceLine(replace, "YYyymmdd", "[YYyy][mm][dd]");
		replace = CallSuport
				.replaceLine(replace, "YYyymmtt", "[YYyy][mm][tt]");
		replace = replaceTimeType(replace, "FF");
		return replace;
	}

	/**
	 * 按 [YYyy]/[mm]/[dd]（前一年/月/日）和 [tt]（后一日）调整时间。
	 * 
	 * @param str
	 * @param c
	 * @param isRealTime
	 * @return Calendar
	 */
	public static Calendar getCalendar(String str, Calendar c, boolean isRealTime) {
		// The clone keeps the caller's calendar unchanged. With isRealTime false, the lowercase
		// markers produce the unshifted values.
		Calendar now = (Calendar) c.clone();
		if (isRealTime) {
			if (str.indexOf("[YYyy]") != -1) {
				now.add(Calendar.YEAR, -1);
			}if (str.indexOf("[mm]") != -1) {
				now.add(Calendar.MONTH, -1);
			}if (str.indexOf("[dd]") != -1) {
				now.add(Calendar.DATE, -1);
			}
			// The markers stack, and placeholders such as [YYYY] also see the shift. For example,
			// "[YYYY][MM][dd]" on 2024-03-01 moves back one day and yields "20240229".
			if (str.indexOf("[tt]") != -1) {
				now.add(Calendar.DATE, 1);
			}
		}
		return now;
	}

	/**
	 * 
	 * 将时间放入输出表达式。 例如[YYYY][MM][DD]时，将时间转换为YYYYMMDD，放入到输出表达式中。
	 * 
	 * @param str
	 *            表达式
	 * @param c
	 *            时间
	 * @param isRealTime
	 *            是否是实时取数据
	 * @return 替换后的字符串
	 */
	public static String forCcbase(String str, Calendar c, boolean isRealTime) {
		str = getTimeFormat(str);
		Calendar now = getCalendar(str, c, isRealTime);
		// Each call reads the same shifted calendar, so all the fields in the result stay
		// consistent with each other.
		str = getYear(str, now, isRealTime, "[YYyy]");
		str = getYear(str, now, isRealTime, "[YYYY]");
		str = getMonth(str, now, isRealTime, "[MM]");
		str = getMonth(str, now, isRealTime, "[mm]");
		str = getDay(str, now, isRealTime, "[DD]");
		str = getDay(str, now, isRealTime, "[dd]");
		str = getDay(str, now, isRealTime, "[tt]");
		str = getHour(str, now, isRealTime, "[HH24]");
		str = getHour(str, now, isRealTime, "[HH]");
		str = getFF(str, now, isRealTime, "[FF]");
		str = getFF(str, now, isRealTime, "[MI]");
		str = getSS(str, now, isRealTime);

		return str;
	}

	/**
	 * 
	 * 区分字符串（相邻分隔符之间为 null）
	 * 
	 * @param str
	 * @param split
	 * @return
	 */
	public static String[] strSplit(String str, String split) {
		// For example, "a,,b," split on "," yields ["a", null, "b"]. An adjacent separator adds
		// null, and a trailing separator adds nothing. An empty str yields an empty array.
		int splitLength = split.length();
		ArrayList list = new ArrayList();
		int o = 0, n = -1;
		while ((n = str.indexOf(split, o)) != -1) {
			if (n == o)
				list.add(null);
			else
				list.add(str.substring(o, n));
			o = n + splitLength;
		}
		if (o != str.length())
			list.add(str.substring(o, str.length()));
		String[] temp = new String[list.size()], sValues;
		sValues = (String[]) list.subList(0, list.size()).toArray(temp);
		return sValues;
	}

	/**
	 * 替换时间占位符，并将 XXXXC/Q/H/D/M/Y 替换为按分钟/刻钟/小时/天/月/年取整后的秒数。
	 * 
	 * @param sql
	 * @param begin
	 * @return
	 */
	public static String tmrsqlConvert(String sql, Calendar begin) {
		String new_sql = forCcbase(sql, begin);
		// Only the first matching kind in the else-if chain is replaced, checked in the order C,
		// Q, H, D, M, Y. Milliseconds are not cleared, but the integer division by 1000 drops
		// them.
		if (new_sql.indexOf("XXXX") != -1) {
			Calendar now = (Calendar) begin.clone();
			if (new_sql.indexOf("XXXXC") != -1) {
				now.set(Calendar.SECOND, 0);
				new_sql = new_sql.replaceAll("XXXXC", now.getTimeInMillis()
						/ 1000 + "");
			} else if (new_sql.indexOf("XXXXQ") != -1) {
				now.set(Calendar.SECOND, 0);
				int minute = now.get(Calendar.MINUTE);
				// Rounds down to the quarter hour; for example, minute 37 becomes 37 - 37 % 15 =
				// 30.
				now.set(Calendar.MINUTE, minute - minute % 15);
				new_sql = new_sql.replaceAll("XXXXQ", now.getTimeInMillis()
						/ 1000 + "");
			} else if (new_sql.indexOf("XXXXH") != -1) {
				now.set(Calendar.SECOND, 0);
				now.set(Calendar.MINUTE, 0);
				new_sql = new_sql.replaceAll("XXXXH", now.getTimeInMillis()
						/ 1000 + "");
			} else if (new_sql.indexOf("XXXXD") != -1) {
				now.set(Calendar.SECOND, 0);
				now.set(Calendar.MINUTE, 0);
				now.set(Calendar.HOUR_OF_DAY, 0);
				new_sql = new_sql.replaceAll("XXXXD", now.getTimeInMillis()
						/ 1000 + "");
			} else if (new_sql.indexOf("XXXXM") != -1) {
				now.set(Calendar.SECOND, 0);
				now.set(Calendar.MINUTE, 0);
				now.set(Calendar.HOUR_OF_DAY, 0);
				now.set(Calendar.DAY_OF_MONTH, 1);
				new_sql = new_sql.replaceAll("XXXXM", now.getTimeInMillis()
						/ 1000 + "");
			} else if (new_sql.indexOf("XXXXY") != -1) {
				now.set(Calendar.SECOND, 0);
				now.set(Calendar.MINUTE, 0);
				now.set(Calendar.HOUR_OF_DAY, 0);
				now.set(Calendar.DAY_OF_MONTH, 1);
				// Month 0 is January, so this truncates the time to the start of the year.
				now.set(Calendar.MONTH, 0);
				new_sql = new_sql.replaceAll("XXXXY", now.getTimeInMillis()
						/ 1000 + "");
			}

		}

		return new_sql;

	}

	/**
	 * 去掉首尾的双引号。
	 * 
	 * @param temp
	 * @return
	 */
	public static String removeColon(String temp) {
		// Null or empty input returns "". Otherwise one leading quote and one trailing quote are
		// removed independently, so both "\"abc\"" and "\"abc" give abc.
		if (temp == null || temp.length() == 0)
			return "";
		if (temp.length() == 1 && temp.equals("\""))// 为防止一个引号时
			return "";
		if (temp.length() == 2 && temp.equals("\"\""))// 为防止两个引号时
			return "";
		if (temp.startsWith("\""))
			temp = temp.substring(1);
		if (temp.endsWith("\""))
			temp = temp.substring(0, temp.length() - 1);
		return temp;
	}

}
