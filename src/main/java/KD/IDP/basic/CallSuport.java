/*
 * Static helpers shared by the rest of the program. They call stored procedures with parameters
 * packed as [tag, value] lists, read and rewrite delimited values in properties files, and split,
 * escape and de-duplicate strings and lists. They also build insert and update SQL text, open
 * database connections from config strings, run external commands, make reflective calls and set
 * up logging. List data is turned into Vectors by arrayToVector before DBService.callProcedure,
 * and results come back through vectorToArray. Every property edit ends in setPropertyValue, which
 * reopens the file, changes one key and rewrites the whole file. The static remoteDBInfo starts as
 * "LocalHost", is replaced by setRemoteDBInfo and is read by getDB(String) to choose a local or
 * remote connection, so setRemoteDBInfo must run first for a remote one.
 */
package KD.IDP.basic;

import KD.IDP.Service.APPClient;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.DataBase.SQLServer;
import KD.IDP.Service.ExecTimerTask;
import KD.IDP.Service.IDPException;
import KD.IDP.Service.PV_Server;
import KD.IDP.Service.Security;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.cognos.CycleTaskDB;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * 回调接口
 */
public class CallSuport {

	/**
	 * 单个字符串转换
	 */
	public static final int SIMPLE = 0;

	/**
	 * 多个字符串转换
	 */
	public static final int MULTI = 1;

	/**
	 * 取最小值-在集合成员中寻找字符串长度或字符串比较与字符串相同的成员
	 */
	public static final int MIN = 0;

	/**
	 * 取最大值-在集合成员中寻找字符串长度或字符串比较与字符串相同的成员
	 */
	public static final int MAX = 1;

	/**
	 * 系统unix类型
	 */
	public static final int UNIX = 0;

	/**
	 * 系统windows类型
	 */
	public static final int WINDOWS = 1;

	/**
	 * Either the marker "LocalHost", which makes getDB(String) use getLocalDB, or the DB_DESC text
	 * stored by setRemoteDBInfo. getRemoteDB splits that text on ";" into descriptor, user and
	 * password, and splits the descriptor on ":". Being static, one setRemoteDBInfo call changes
	 * the target of every later getDB(String) call in the process.
	 */
	public static String remoteDBInfo = "LocalHost";

	/**
	 * 验证用户名和密码是否正确（保留内容）
	 * 
	 * @param db
	 *            数据库连接
	 * @param name
	 *            用户名
	 * @param password
	 *            密码
	 * @return
	 */
	public static ArrayList callCompareUser(DBService db, String name,
			String password) {
		// Calls idp_security.compare_user with three parameters: the user name, the password after
		// Security.stringLock, and a pair tagged "2" holding Integer 12, where both inputs are
		// tagged "1". The procedure result is flattened to text and split back into separate
		// strings instead of being returned as a nested list.
		ArrayList vec3 = new ArrayList();
		// With no open connection the method returns null, not an empty list, so callers have to
		// test for null before reading the result.
		if (db.getConnection() == null) {
			vec3 = null;
			return vec3;
		}

		// Each parameter is its own two-element list, tag first and value second. Because the
		// first element of vec is a list, arrayToVector converts both the outer list and every
		// pair into Vectors.
		ArrayList vec = new ArrayList();
		ArrayList vec1 = new ArrayList();
		vec1.add("1");
		vec1.add(name);
		vec.add(vec1);
		ArrayList vec2 = new ArrayList();
		vec2.add("1");
		vec2.add(Security.stringLock(password));
		vec.add(vec2);
		ArrayList vecout = new ArrayList();
		vecout.add("2");
		vecout.add(new Integer(12));
		vec.add(vecout);
		vec3 = vectorToArray(db.callProcedure("idp_security.compare_user",
				arrayToVector(vec)));
		System.out.println("vec3 is:" + vec3);
		// The result's toString text, minus its first and last characters, is split on commas. A
		// result printing as [Y, 3] becomes "Y" and " 3", keeping the space after each comma. A
		// nested result keeps its inner brackets inside the pieces.
		String str = vec3.toString().substring(1, vec3.toString().length() - 1);
		String[] ss = str.split(",");
		// A lone String[] argument fills the varargs parameter directly, so each split piece
		// becomes a separate list element rather than one array element.
		ArrayList vv = addArrays(ss);
		return vv;
	}

	/**
	 * java.util.ArrayList方法<br>
	 * 获得指定集合
	 * 
	 * @param pp
	 * @return
	 */
	public static ArrayList addArrays(Object... pp) {
		// Copies into a new ArrayList because Arrays.asList is fixed-size; the returned list can
		// grow. With no arguments the list is empty.
		ArrayList vs = new ArrayList(Arrays.asList(pp));
		return vs;
	}

	/**
	 * 将字符转换为指定长度，不足补空格
	 * 
	 * @param str
	 *            字符串
	 * @param length
	 *            指定长度
	 * @return
	 */
	public static String fitLength(String str, int length) {
		// Pads on the right with spaces up to length and never truncates. fitLength("ab", 5) gives
		// "ab   " (three spaces). fitLength("abcdef", 3) returns the input unchanged because num
		// is negative.
		int num = length - str.length();
		if (num > 0) {
			for (int i = 0; i < num; i++) {
				str += " ";
			}
			return str;
		} else {
			return str;
		}
	}

	/**
	 * java.util.Arrays方法<br>
	 * 转换成更深层次的集合
	 * 
	 * 
	 * @param mm
	 *            对象数组
	 * @return 转换后的 ArrayList 集合
	 */
	public static ArrayList addMore(Object[][] mm) {
		// Each row of mm becomes its own growable ArrayList, in row order, so {{"a","b"},{"c"}}
		// gives [[a, b], [c]]. An empty array gives an empty list.
		ArrayList vall = new ArrayList();
		for (int i = 0; i < mm.length; i++) {
			ArrayList men = new ArrayList(Arrays.asList(mm[i]));
			vall.add(men);
		}
		return vall;
	}

	/**
	 * 得到数据库的插入列
	 * 
	 * @param list_columns
	 *            列集合
	 * @return 数据库中的插入列
	 */
	public static ArrayList getFitDBValues(ArrayList list_columns) {
		// Collects the text of element 0 from every entry that is itself an ArrayList and skips
		// other entries. [[NAME, x], "y", [AGE, z]] gives [NAME, AGE]. A null argument gives an
		// empty list.
		ArrayList columns = new ArrayList();
		if (list_columns != null) {
			for (int i = 0; i < list_columns.size(); i++) {
				if (list_columns.get(i) instanceof ArrayList) {
					columns.add(((ArrayList) list_columns.get(i)).get(0)
							.toString());
				}
			}
			return columns;
		} else {
			return columns;
		}
	}

	/**
	 * @param db
	 *            数据库连接
	 * @param name
	 *            User表
	 * @param procedure
	 *            存储过程名称
	 */
	public static void callProcess(DBService db, String name, String procedure) {
		// All callProcess overloads share one pattern. Every argument becomes a ["1", value] pair,
		// pairs are added in argument order, and int arguments are boxed as Integer, so the
		// argument order must match the procedure's parameter list. The callProcedure result is
		// discarded, so failures are not reported to the caller.
		ArrayList vec = new ArrayList();
		ArrayList vec1 = new ArrayList();
		vec1.add("1");
		vec1.add(name);
		vec.add(vec1);
		db.callProcedure(procedure, arrayToVector(vec));
	}

	/**
	 * @param db
	 *            数据库连接
	 * @param name1
	 *            表IDP_GROUP的名字字段NAME
	 * @param name2
	 *            表IDP_GROUP的描述DESCRIPTION
	 * @param procedure
	 *            存储过程名称
	 */
	public static void callProcess(DBService db, String name1, String name2,
			String procedure) {
		// name1 is sent as the first procedure parameter and name2 as the second, both tagged "1".
		ArrayList vec = new ArrayList();
		ArrayList vec1 = new ArrayList();
		ArrayList vec2 = new ArrayList();
		vec1.add("1");
		vec1.add(name1);
		vec2.add("1");
		vec2.add(name2);
		vec.add(vec1);
		vec.add(vec2);
		db.callProcedure(procedure, arrayToVector(vec));
	}

	/**
	 * 
	 * PS:procedure为对象的存储过程名称(适用于对表iDP_PRIVILEGE的操作)
	 * @param db 数据库连接
	 * @param name1 权限:iDP_PRIVILEGE:权限栏位table_name的值
	 * @param name2 权限:iDP_PRIVILEGE:查看栏位table_name的值
	 * @param name3 权限:iDP_USER_PRIVILEGE:栏位USER_ID的值
	 * @param procedure 存储过程名
	 */
	public static void callProcess(DBService db, String name1, String name2,
			int name3, String procedure) {
		// Unlike the four-string overload of the same arity, the third value travels as an
		// Integer, so the procedure receives a numeric parameter there.
		ArrayList vec = new ArrayList();
		ArrayList vec1 = new ArrayList();
		ArrayList vec2 = new ArrayList();
		ArrayList vec3 = new ArrayList();
		vec1.add("1");
		vec1.add(name1);
		vec2.add("1");
		vec2.add(name2);
		vec3.add("1");
		vec3.add(new Integer(name3));
		vec.add(vec1);
		vec.add(vec2);
		vec.add(vec3);
		db.callProcedure(procedure, arrayToVector(vec));
	}

	/**
	 * PS:procedure为对象存储过程的名称(表IDP_PRIVILEGE，表IDP_GROUP_PRIVILEGE)
	 * @param db 数据库连接
	 * @param name1 权限:iDP_PRIVILEGE:权限栏位table_name的值
	 * @param name2 权限:IDP_PRIVILEGE:查看栏位table_name的值
	 * @param name3 权限:IDP_GROUP_PRIVILEGE:栏位GROUP_NAME的值
	 * @param procedure 存储过程名
	 */
	public static void callProcess(DBService db, String name1, String name2,
			String name3, String procedure) {
		// All three values are strings here; Java picks this overload or the int one by the static
		// type of the third argument.
		ArrayList vec = new ArrayList();
		ArrayList vec1 = new ArrayList();
		ArrayList vec2 = new ArrayList();
		ArrayList vec3 = new ArrayList();
		vec1.add("1");
		vec1.add(name1);
		vec2.add("1");
		vec2.add(name2);
		vec3.add("1");
		vec3.add(name3);
		vec.add(vec1);
		vec.add(vec2);
		vec.add(vec3);
		db.callProcedure(procedure, arrayToVector(vec));
	}

	/**
	 * PS:procedure为对象的存储过程名称(适用于user表)
	 * @param db 数据库连接
	 * @param name1 idp_user列column_name的值
	 * @param name2 idp_user列description的值
	 * @param name3 idp_user列table_name的值
	 * @param name4 idp_user列reference_colnum的值
	 * @param procedure 存储过程名称
	 */
	public static void callProcess(DBService db, String name1, String name2,
			String name3, String name4, String procedure) {
		// Four "1"-tagged string parameters, sent in the order name1 to name4.
		ArrayList vec = new ArrayList();
		ArrayList vec1 = new ArrayList();
		ArrayList vec2 = new ArrayList();
		ArrayList vec3 = new ArrayList();
		ArrayList vec4 = new ArrayList();
		vec1.add("1");
		vec1.add(name1);
		vec2.add("1");
		vec2.add(name2);
		vec3.add("1");
		vec3.add(name3);
		vec4.add("1");
		vec4.add(name4);
		vec.add(vec1);
		vec.add(vec2);
		vec.add(vec3);
		vec.add(vec4);
		db.callProcedure(procedure, arrayToVector(vec));
	}

	/**
	 * PS:procedure为对象的存储过程名称(适用于idp_user表)
	 * @param db 数据库连接
	 * @param name1 idp_user表的column_name
	 * @param name2 idp_user表的description
	 * @param name3 idp_user表的table_name
	 * @param name4 idp_user表的reference_column_name
	 * @param name5 idp_user表的question_colnum
	 * @param procedure 存储过程名
	 */
	public static void callProcess(DBService db, String name1, String name2,
			String name3, String name4, String name5, String procedure) {
		// Five string parameters in argument order.
		ArrayList vec = new ArrayList();
		ArrayList vec1 = new ArrayList();
		ArrayList vec2 = new ArrayList();
		ArrayList vec3 = new ArrayList();
		ArrayList vec4 = new ArrayList();
		ArrayList vec5 = new ArrayList();
		vec1.add("1");
		vec1.add(name1);
		vec2.add("1");
		vec2.add(name2);
		vec3.add("1");
		vec3.add(name3);
		vec4.add("1");
		vec4.add(name4);
		vec5.add("1");
		vec5.add(name5);
		vec.add(vec1);
		vec.add(vec2);
		vec.add(vec3);
		vec.add(vec4);
		vec.add(vec5);
		db.callProcedure(procedure, arrayToVector(vec));
	}

	/**
	 * PS:procedure为对象的存储过程名称(适用于idp_user表)
	 * @param db
	 *            数据库连接
	 * @param name1
	 *            idp_user表的column_name
	 * @param name2
	 *            idp_user表的description
	 * @param name3
	 *            idp_user表的table_name
	 * @param name4
	 *            idp_user表的reference_column_name
	 * @param name5
	 *            idp_user表的question_colnum
	 * @param procedure
	 *            存储过程名
	 */
	public static void callProcess(DBService db, String name1, String name2,
			String name3, String name4, int name5, String procedure) {
		// Same as the five-string overload, except the fifth parameter is boxed as an Integer.
		ArrayList vec = new ArrayList();
		ArrayList vec1 = new ArrayList();
		ArrayList vec2 = new ArrayList();
		ArrayList vec3 = new ArrayList();
		ArrayList vec4 = new ArrayList();
		ArrayList vec5 = new ArrayList();
		vec1.add("1");
		vec1.add(name1);
		vec2.add("1");
		vec2.add(name2);
		vec3.add("1");
		vec3.add(name3);
		vec4.add("1");
		vec4.add(name4);
		vec5.add("1");
		vec5.add(new Integer(name5));
		vec.add(vec1);
		vec.add(vec2);
		vec.add(vec3);
		vec.add(vec4);
		vec.add(vec5);
		db.callProcedure(procedure, arrayToVector(vec));
	}

	/**
	 * PS:procedure为对象的存储过程名称(适用于idp_user表)
	 * @param db
	 *            数据库连接
	 * @param name1
	 *            idp_user表的column_name
	 * @param name2
	 *            idp_user表的description
	 * @param name3
	 *            idp_user表的table_name
	 * @param name4
	 *            idp_user表的question_colnum
	 * @param name5
	 *            idp_user表的qnerstype
	 * @param name6
	 *            idp_user表的init_value
	 * @param procedure
	 *            存储过程名称
	 */
	public static void callProcess(DBService db, String name1, String name2,
			String name3, int name4, int name5, String name6, String procedure) {
		// The fourth and fifth values are sent as Integers and the sixth as a string, so the
		// procedure must expect numbers in those two positions.
		ArrayList vec = new ArrayList();
		ArrayList vec1 = new ArrayList();
		ArrayList vec2 = new ArrayList();
		ArrayList vec3 = new ArrayList();
		ArrayList vec4 = new ArrayList();
		ArrayList vec5 = new ArrayList();
		ArrayList vec6 = new ArrayList();
		vec1.add("1");
		vec1.add(name1);
		vec2.add("1");
		vec2.add(name2);
		vec3.add("1");
		vec3.add(name3);
		vec4.add("1");
		vec4.add(new Integer(name4));
		vec5.add("1");
		vec5.add(new Integer(name5));
		vec6.add("1");
		vec6.add(name6);
		vec.add(vec1);
		vec.add(vec2);
		vec.add(vec3);
		vec.add(vec4);
		vec.add(vec5);
		vec.add(vec6);
		db.callProcedure(procedure, arrayToVector(vec));
	}

	/**
	 * PS:procedure为对象的存储过程名称(适用于idp_user表)
	 * @param db
	 *            数据库连接
	 * @param name1
	 *            idp_user表的column_name
	 * @param name2
	 *            idp_user表的description
	 * @param name3
	 *            idp_user表的table_name
	 * @param name4
	 *            idp_user表的reference_column_name
	 * @param name5
	 *            idp_user表的question_colnum
	 * @param name6
	 *            idp_user表的table_order
	 * @param name7
	 *            idp_user表的init_value
	 * @param procedure
	 *            存储过程名
	 */
	public static void callProcess(DBService db, String name1, String name2,
			String name3, int name4, int name5, int name6, String name7,
			String procedure) {
		// Parameters four to six are Integers and the seventh is a string, seven pairs in total.
		ArrayList vec = new ArrayList();
		ArrayList vec1 = new ArrayList();
		ArrayList vec2 = new ArrayList();
		ArrayList vec3 = new ArrayList();
		ArrayList vec4 = new ArrayList();
		ArrayList vec5 = new ArrayList();
		ArrayList vec6 = new ArrayList();
		ArrayList vec7 = new ArrayList();
		vec1.add("1");
		vec1.add(name1);
		vec2.add("1");
		vec2.add(name2);
		vec3.add("1");
		vec3.add(name3);
		vec4.add("1");
		vec4.add(new Integer(name4));
		vec5.add("1");
		vec5.add(new Integer(name5));
		vec6.add("1");
		vec6.add(new Integer(name6));
		vec7.add("1");
		vec7.add(name7);
		vec.add(vec1);
		vec.add(vec2);
		vec.add(vec3);
		vec.add(vec4);
		vec.add(vec5);
		vec.add(vec6);
		vec.add(vec7);
		db.callProcedure(procedure, arrayToVector(vec));
	}

	/**
	 * PS:procedure为对象的存储过程名称(适用于idp_user表)
	 * @param db
	 *            数据库连接
	 * @param name1
	 *            idp_user表的column_name
	 * @param name2
	 *            idp_user表的description
	 * @param name3
	 *            idp_user表的table_name
	 * @param name4
	 *            idp_user表的reference_column_name
	 * @param name5
	 *            idp_user表的ref_col_name2
	 * @param name6
	 *            idp_user表的ex_table_name
	 * @param procedure
	 *            存储过程名称
	 */
	public static void callProcess(DBService db, String name1, String name2,
			String name3, String name4, String name5, String name6,
			String procedure) {
		// Six string parameters in argument order.
		ArrayList vec = new ArrayList();
		ArrayList vec1 = new ArrayList();
		ArrayList vec2 = new ArrayList();
		ArrayList vec3 = new ArrayList();
		ArrayList vec4 = new ArrayList();
		ArrayList vec5 = new ArrayList();
		ArrayList vec6 = new ArrayList();
		vec1.add("1");
		vec1.add(name1);
		vec2.add("1");
		vec2.add(name2);
		vec3.add("1");
		vec3.add(name3);
		vec4.add("1");
		vec4.add(name4);
		vec5.add("1");
		vec5.add(name5);
		vec6.add("1");
		vec6.add(name6);
		vec.add(vec1);
		vec.add(vec2);
		vec.add(vec3);
		vec.add(vec4);
		vec.add(vec5);
		vec.add(vec6);
		db.callProcedure(procedure, arrayToVector(vec));
	}

	/**
	 * PS:procedure为对象的存储过程名称(适用于idp_user表)
	 * @param db
	 *            数据库连接
	 * @param name1
	 *            idp_user表的column_name
	 * @param name2
	 *            idp_user表的description
	 * @param name3
	 *            idp_user表的table_name
	 * @param name4
	 *            idp_user表的order_num
	 * @param name5
	 *            idp_user表的ex_table_name
	 * @param name6
	 *            idp_user表的ref_col_name1
	 * @param name7
	 *            idp_user表的ref_col_name2
	 * @param procedure
	 *            存储过程名
	 */
	public static void callProcess(DBService db, String name1, String name2,
			String name3, String name4, String name5, String name6,
			String name7, String procedure) {
		// Seven string parameters in argument order; overload selection between this and the mixed
		// int version depends only on the argument types.
		ArrayList vec = new ArrayList();
		ArrayList vec1 = new ArrayList();
		ArrayList vec2 = new ArrayList();
		ArrayList vec3 = new ArrayList();
		ArrayList vec4 = new ArrayList();
		ArrayList vec5 = new ArrayList();
		ArrayList vec6 = new ArrayList();
		ArrayList vec7 = new ArrayList();
		vec1.add("1");
		vec1.add(name1);
		vec2.add("1");
		vec2.add(name2);
		vec3.add("1");
		vec3.add(name3);
		vec4.add("1");
		vec4.add(name4);
		vec5.add("1");
		vec5.add(name5);
		vec6.add("1");
		vec6.add(name6);
		vec7.add("1");
		vec7.add(name7);
		vec.add(vec1);
		vec.add(vec2);
		vec.add(vec3);
		vec.add(vec4);
		vec.add(vec5);
		vec.add(vec6);
		vec.add(vec7);
		db.callProcedure(procedure, arrayToVector(vec));
	}

	/**
	 * 编辑配置文件的值
	 * @param filePath 配置文件路径
	 * @param property 配置项
	 * @param editValue 更改值
	 * @param split 配置值的分隔符
	 * @param num 更改配置值中所处的位置
	 * @param save_repeat 是否保存重复值
	 */
	public static boolean editPropertyValue(String filePath, String property,
			String editValue, String split, int num, boolean save_repeat) {
		// Replaces the element at index num of a separator-joined property value with editValue
		// and rewrites the file. It returns true only when num fell inside the list. With value
		// "a;b;c", split ";", num 1 and editValue "x", the property becomes "a;x;c" and the result
		// is true.
		boolean b = false;
		java.util.Properties conf = openPropertyFile(filePath);
		String value = conf.getProperty(property);
		// This branch is skipped only when editValue equals the whole current value with the
		// separator appended or prepended. For value "a" and split ";", an editValue of "a;" or
		// ";a" goes to the else branch.
		if (!(value + split).equals(editValue)
				&& !(split + value).equals(editValue)) {
			ArrayList values = splite(value, split);
			// splite returns null only when the property is missing, so an absent key leaves the
			// file untouched and returns false.
			if (values == null) {
				return b;
			}
			String newValue = null;
			for (int i = 0; i < values.size(); i++) {
				String temp = values.get(i).toString();
				// Element indices start at 0. Pieces are joined back with split in their original
				// order, and bracketed groups stay whole because splite keeps them together.
				if (i == num) {
					b = true;
					temp = editValue;
				}
				if (newValue != null) {
					newValue += split + temp;
				} else {
					newValue = temp;
				}
			}
			// The file is rewritten even when num is past the end; the value then comes back
			// unchanged and b stays false.
			setPropertyValue(filePath, property, newValue);
			return b;
		} else {
			// When save_repeat is false, element num is deleted instead of edited; this branch
			// always returns false, whatever the removal does.
			if(!save_repeat)
			removePropertyValue(filePath, property, split, num);
			return b;
		}

	}

	/**
	 * 删除一个配置文件的值
	 */
	public static boolean removePropertyValue(String filePath, String property,
			String split, int num) {
		// Deletes element num from a separator-joined property value and rewrites the file. With
		// "a;;b;c", split ";" and num 2, the pieces are "a", "", "b", "c", and the result is "a;c"
		// because empty pieces are also dropped.
		boolean b = false;
		java.util.Properties conf = openPropertyFile(filePath);
		String value = conf.getProperty(property);
		ArrayList values = splite(value, split);
		String newValue = null;
		for (int i = 0; i < values.size(); i++) {
			String temp = values.get(i).toString();
			if (i == num) {
				b = true;
				temp = "";
			}
			// A piece of length zero is skipped in both branches, so empty pieces and the removed
			// element leave no doubled separators in the result.
			if (newValue != null && temp.length() > 0) {
				newValue += split + temp;
			} else if (temp.length() > 0) {
				newValue = temp;
			}
		}
		// 删去最后一个值时留下空值（Properties 不收 null）
		setPropertyValue(filePath, property, newValue == null ? "" : newValue);
		return b;
	}

	/**
	 * 打开一个配置文件
	 */
	public static java.util.Properties openPropertyFile(String filePath) {
		// If FilesPack.openFile returns null, the file is first created with FilesPack.createFile
		// so that reading it cannot fail for being absent. An IOException is printed, and the
		// Properties loaded so far, possibly empty, is still returned.
		java.util.Properties conf = new java.util.Properties();
		try {
			FileInputStream in;
			if (FilesPack.openFile(filePath) != null) {
				in = new FileInputStream(filePath);
			} else {
				FilesPack.createFile(filePath);
				in = new FileInputStream(filePath);
			}
			// The finally block closes the stream whether load succeeds or throws.
			try {
				conf.load(in);
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return conf;
	}

	/**
	 * 插入配置文件的值
	 * @param filePath 配置文件路径
	 * @param property 配置项
	 * @param i_value 插入值
	 * @param split 配置值的分隔符
	 * @param num 插入配置值中所处的位置
	 */
	public static boolean insertPropertyValue(String filePath,
			String property, String i_value, String split, int num) {
		// Inserts i_value before element num and rewrites the file. It returns true only when num
		// fell inside the list. With "a;b", split ";", num 1 and i_value "x", the property becomes
		// "a;x;b".
		boolean b = false;
		java.util.Properties conf = openPropertyFile(filePath);
		String value = conf.getProperty(property);
		// The duplicate test is a substring search. With the value "abc;d", inserting "bc" is
		// refused, and nothing is written in that case.
		if (((value + split).indexOf(i_value) == -1)
				&& ((split + value).indexOf(i_value) == -1)) {
			ArrayList values = splite(value, split);
			String newValue = null;
			for (int i = 0; i < values.size(); i++) {
				String temp = values.get(i).toString();
				if (i == num) {
					b = true;
					// The new value and the old element are joined with split inside one piece, so
					// the list grows by one element.
					temp = i_value + split + temp;
				}
				if (newValue != null) {
					newValue += split + temp;
				} else {
					newValue = temp;
				}
			}
			setPropertyValue(filePath, property, newValue);
			return b;
		} else {
			return b;
		}

	}

	/**
	 * 配置文件项的值前加上要添加的值
	 * @param filePath 配置文件的路径
	 * @param property 配置项
	 * @param i_value 要添加第一位的值
	 * @param split 配置值的分隔符
	 * @return 返回是否添加成功
	 */
	public static boolean setPropertyValueFirst(String filePath,
			String property, String i_value, String split) {
		// Puts i_value in front of the existing value; a missing property is set to i_value alone.
		// The result is true once setPropertyValue has been called; write errors are only printed
		// there.
		boolean b = false;
		java.util.Properties conf = openPropertyFile(filePath);
		String value = conf.getProperty(property);
		String newValue = value == null ? i_value : i_value + split + value;
		setPropertyValue(filePath, property, newValue);
		b = true;
		return b;

	}

	/**
	 * 得到配置文件分隔开的值
	 * @param conf 
	 * @param property
	 * @param split
	 * @param num
	 * @return
	 */
	public static String getProperty(java.util.Properties conf,
			String property, String split, int num) {
		// Returns element num only when the value contains split. Otherwise the whole value is
		// returned, whatever num is: "db1;db2" with num 1 gives "db2", while "db1" with num 3
		// gives "db1".
		String value = conf.getProperty(property);
		String newValue = value;
		if (value.indexOf(split) != -1) {
			newValue = getSplitValue(value, split, num);
		} else {
			newValue = value;
		}
		return newValue;

	}

	/**
	 * 得到分割后的第num位值
	 * @param str 字符串
	 * @param split 分隔符
	 * @param num 第num位值
	 * @return
	 */
	public static String getSplitValue(String str, String split, int num) {
		// Returns null when num is negative or past the last element. Because it goes through
		// splite, a separator inside brackets does not split, so "f(a,b),c" with "," and num 0
		// gives "f(a,b)".
		ArrayList values = splite(str, split);
		String newValue = null;
		for (int i = 0; i < values.size(); i++) {
			if (i == num) {
				String temp = values.get(i).toString();
				newValue = temp;
			}
		}

		return newValue;

	}

	/**
	 * 更改输入字符的汉字编码
	 * @param text
	 * @return
	 */
	public static String changeText(String text) {
		try {
			// Encodes to GB2312 bytes and reads those bytes back as ISO-8859-1, one character per
			// byte. A two-byte Chinese character therefore becomes two characters. It returns null
			// only when an encoding is unsupported.
			return new String(text.getBytes("GB2312"), "ISO-8859-1");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 保存配置文件
	 * @param conf
	 * @param filePath
	 */
	public static void savePropertyFile(java.util.Properties conf,
			String filePath) {

		try {
			// Overwrites the whole file with every key held in conf, so callers must pass the
			// complete set loaded from the file rather than a partial one.
			FileOutputStream stream = new FileOutputStream(filePath);
			conf.store(stream, null);
			stream.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 显示对话框
	 * @param frame 父窗口
	 * @param value 提示值
	 * @param warning 提示标题
	 */
	public static void showMessage(JFrame frame, String value,
			String warning) {
		// The icon is looked up through WindowTemplet's class loader, relative to that class's
		// package.
		JOptionPane
				.showMessageDialog(
						frame,
						value,
						warning,
						JOptionPane.PLAIN_MESSAGE,
						new ImageIcon(
								WindowTemplet.class
										.getResource("image/AniUserCanceled.gif")));
	}

	/**
	 * 添加属性值
	 * @param prop_ini 属性文件路径
	 * @param property 属性名
	 * @param addValue 添加值
	 * @param split 属性值的分隔符
	 * @param save_repeat 是否保存重复值
	 * @return  返回是否添加成功
	 */
	public static boolean addPropertyValue(String prop_ini, String property,
			String addValue, String split,boolean save_repeat) {
		// Appends addValue after the existing value, or sets it alone when the property is
		// missing. With save_repeat false, the write happens only if addValue is not found in the
		// old value; the result tells whether a write was made.
		boolean b = false;
		java.util.Properties conf = openPropertyFile(prop_ini);
		String value = conf.getProperty(property);
		String newValue = value == null ? addValue : value + split + addValue;
		if(!save_repeat){
		// A substring test, as in insertPropertyValue: with "abc" stored, adding "b" is refused
		// when duplicates are not saved.
		if (((value + split).indexOf(addValue) == -1)
				&& ((split + value).indexOf(addValue) == -1)) {
			b = true;
			setPropertyValue(prop_ini, property, newValue);
		}
		}else{
				b = true;
				setPropertyValue(prop_ini, property, newValue);
		}
		return b;
	}

	/**
	 * 设置属性值
	 * @param filePath 属性文件路径
	 * @param property 属性
	 * @param value 属性值
	 */
	public static void setPropertyValue(String filePath, String property,
			String value) {
		// Each call reloads the file, sets one key and stores the whole file again, so n edits
		// cost n full read-write cycles. value must not be null, since Properties rejects null;
		// that is why removePropertyValue substitutes an empty string.
		java.util.Properties conf = openPropertyFile(filePath);
		conf.setProperty(property, value);
		savePropertyFile(conf, filePath);

	}

	/**
	 * 创建连接
	 * 
	 * @param db
	 *            数据库连接
	 * @param procedure
	 *            存储过程名
	 */
	public static void dblink(DBService db, String procedure) {
		// Reads ./idp.conf from the working directory on every call. It sends four "1"-tagged
		// parameters, the second and third taken from the dblink_user and dblink_password keys; a
		// missing key passes null.
		java.util.Properties prop = getProperties("./idp.conf");
		Object[][] para = { { "1", "PASSWORD_PLACEHOLDER" }, { "1", prop.getProperty("dblink_user") },
				{ "1", prop.getProperty("dblink_password") }, { "1", "oraidp2" } };
		db.callProcedure(procedure, para);
	}

	/**
	 * java.util.Arrays方法<br>
	 * 将Vector型的数据转换为ArrayList型数据。<BR>
	 * 判断数据有多维，若是多维数组，进行循环遍历，。
	 * 
	 * @param vec
	 *            数据库提取到的 Vector 集合
	 * @return 转换后的 ArrayList 集合
	 */
	public static ArrayList vectorToArray(Vector vec) {
		// Nesting is decided from the first element only. If it is a Vector, every element is cast
		// to Vector and copied one level deep; otherwise the Vector is copied flat. An empty input
		// gives an empty list.
		ArrayList vs = new ArrayList();
		if (vec.size() == 0) {
			vs = new ArrayList();
		} else {
			if (vec.get(0) instanceof Vector) {
				for (int i = 0; i < vec.size(); i++) {
					ArrayList men = new ArrayList(Arrays
							.asList(((Vector) vec.get(i)).toArray()));
					vs.add(men);
				}
				return vs;
			} else {
				vs = new ArrayList(Arrays.asList(vec.toArray()));
			}
		}
		return vs;

	}

	/**
	 * java.util.Arrays方法<br>
	 * 将ArrayList型的数据转换为Vector型数据。<BR>
	 * 判断数据有多维，若是多维数组，进行循环遍历，。
	 * 
	 * @param vec
	 *            自定义的 ArrayList 集合
	 * @return 转换后的 Vector 集合
	 */
	public static Vector arrayToVector(ArrayList vec) {
		// Mirror of vectorToArray: null or empty input gives an empty Vector. When the first
		// element is an ArrayList, every element must be one, because each is cast. Only one level
		// of nesting is converted.
		Vector vs = new Vector();
		if (vec == null) {
			vs = new Vector();
		} else if (vec.size() == 0) {
			vs = new Vector();
		} else {
			if (vec.get(0) instanceof ArrayList) {
				for (int i = 0; i < vec.size(); i++) {
					Vector men = new Vector(Arrays.asList(((ArrayList) vec
							.get(i)).toArray()));
					vs.add(men);
				}
				return vs;
			} else {
				vs = new Vector(Arrays.asList(vec.toArray()));
			}
		}
		return vs;

	}

	/**
	 * java.util.ArrayList方法<br>
	 * 根据系统时间与指定时间进行比较
	 * 
	 * @param times
	 *            要进行比较的时间集合
	 * @param format
	 *            时间格式，须为<B><U>"yyyy-mm-dd hh:mi:ss"</U></B>
	 * @return 比较后的值的集合
	 */
	public static ArrayList nowTimeCompareTo(ArrayList times, String format) {
		// Returns one entry per input entry, in order, comparing each time string with the current
		// time.
		ArrayList comTime = new ArrayList();
		for (int i = 0; i < times.size(); i++) {
			if (times.get(i).toString().trim().length() > 0) {
				String time = times.get(i).toString();
				Calendar sys = Calendar.getInstance();
				int sys_year = sys.get(Calendar.YEAR);
				int sys_month = sys.get(Calendar.MONTH) + 1;
				int sys_day = sys.get(Calendar.DATE);
				int sys_hour = sys.get(Calendar.HOUR_OF_DAY);
				int sys_mi = sys.get(Calendar.MINUTE);
				int sys_sec = sys.get(Calendar.SECOND);
				String systime = null;
				if (format.equals("yyyy-mm-dd hh:mi:ss")) {
					// Formats now as zero-padded year-month-day hour:minute:second, so the text
					// has the same width as a well-formed entry and string order matches time
					// order.
					systime = String.format("%04d-%02d-%02d %02d:%02d:%02d",
							sys_year, sys_month, sys_day, sys_hour, sys_mi, sys_sec);
					// The value is a String.compareTo difference, not a time span. 0 means equal
					// text, a positive value means the stored time is earlier, and a negative
					// value means it is later. If the two texts first differ at a seconds digit
					// '5' against '3', the entry is "2".
					comTime.add("" + systime.compareTo(time));
				} else {
					// For any other format string, nothing is added for that entry, so the output
					// list is shorter than the input and indices no longer line up.
					println("时间格式不正确！！");
				}
			} else {
				// A blank entry keeps its slot as null, so positions still match the input list.
				comTime.add(null);
			}

		}
		return comTime;
	}

	/**
	 * 获得路径分隔符
	 * @param path  路径
	 * @return  返回相应系统下路径使用的分隔符
	 */
	public static String getSystemSplit(String path) {
		// Returns "/" if the path contains a forward slash, even if it also contains backslashes,
		// then "\\", and null when it has neither.
		String split = null;
		if (path.indexOf("/") != -1) {
			split = "/";
		} else if (path.indexOf("\\") != -1) {
			split = "\\";
		}
		return split;
	}

	/**
	 * 得到分割后的字符(格式为"10;21;100;2"lMulAddress="18:19:20")
	 * @param str 需要分割的字符串
	 * @param split 分隔符
	 * @param split1 分割位置
	 * @param split2
	 * @return
	 */
	public static String getSpliteString(String str, String split, int split1,
			int split2) {
		// Joins the pieces with indices split1 through split2 inclusive, using the same separator.
		// "10;21;100;2" with ";", 1 and 2 gives "21;100". It returns null when no index falls in
		// the range. split is a regular expression because String.split is used.
		String split_str = null;
		String[] splits = str.split(split);
		for (int i = 0; i < splits.length; i++) {
			if ((i >= split1) && (i <= split2)) {
				if (split_str != null) {
					split_str += split + splits[i];
				} else {
					split_str = splits[i];
				}
			}
		}
		return split_str;
	}

	/**
	 * 返回解析的字符串，并加以分隔符隔开
	 * @param str
	 *            字符串
	 * @param split
	 *            分隔符
	 * @return ArrayList 返回的ArrayList集合
	 */
	private static ArrayList splite2(String str, String split) {
		// Wrapping the separator in a character class makes "|" literal, where a bare "|" would be
		// regex alternation. "a|b|c" gives [a, b, c], and trailing empty pieces are dropped by
		// String.split.
		ArrayList list = new ArrayList();
		String[] values = str.split("[" + split + "]");
		list = getArrayListFromStr(values);
		return list;
	}

	/**
	 * 返回解析的字符串，并加以分隔符隔开
	 * @param str
	 *            字符串
	 * @param splite
	 *            分隔符
	 * @return ArrayList 返回的ArrayList集合
	 */
	public static ArrayList splite1(String str, String splite) {
		// Splits on the separator but keeps groups opened by "(" or "[" together until a piece
		// containing the closing bracket. "a,f(x,y),b" split on "," gives [a, f(x,y), b] instead
		// of four pieces. Without the separator in str, the whole string is the only element.
		ArrayList list = new ArrayList();
		int start = 0;
		int end = 0;
		int begin = 0;
		int left_min = 0;
		int right_min = 0;
		int left_max = 0;
		int right_max = 0;
		if (str.indexOf(splite) >= 0) {
			String[] strs = null;
			// With a backslash in the separator, every backslash in str is first replaced by a
			// comma and the result is split on commas. Commas already present in str therefore
			// also split the text.
			if (splite.indexOf("\\") != -1) {
				String replace = str;
				replace = replaceLine(replace, "\\", ",");
				strs = replace.split(",");
			} else {
				strs = str.split(splite);
			}
			for (int i = 0; i < strs.length; i++) {
				String strSplit = strs[i];
				left_min = strs[i].indexOf("(");
				right_min = strs[i].lastIndexOf(")");
				left_max = strs[i].indexOf("[");
				right_max = strs[i].lastIndexOf("]");
				// A piece with an opening bracket and no closing one starts a group: its index is
				// remembered and nothing is added until the closing piece.
				if ((left_min != -1) && (right_min == -1)) {
					start = i;
					begin = 1;
				} else if ((left_max != -1) && (right_max == -1)) {
					start = i;
					begin = 1;
				} else if (((left_max != -1) && (right_max != -1))
						|| ((left_min != -1) && (right_min != -1))) {
					// A piece holding both an opening and a closing bracket of either kind is
					// complete by itself and is added as is.
					list.add(strSplit);
				} else if ((right_min != -1) || (right_max != -1)) {
					// A piece with only a closing bracket ends the group. Pieces from start to
					// this index are joined with the separator, so "f(x" and "y)" rebuild
					// "f(x,y)".
					end = i;
					strSplit = new String();
					for (int t = start; t <= end; t++) {
						strSplit += strs[t] + splite;
					}
					// drop the trailing separator appended above
					strSplit = strSplit.substring(0, strSplit
							.lastIndexOf(splite));
					list.add(strSplit);
					begin = 0;
				} else if (begin == 0) {
					// Plain pieces are added only outside a group; inside one they are picked up
					// later by the join.
					strSplit = strs[i];
					list.add(strSplit);
				}
			}
			return list;
		} else {
			list.add(str);
			return list;
		}
	}

	/**
	 * 返回解析的字符串，并加以分隔符隔开
	 * @param str
	 *            字符串
	 * @param splite
	 *            分隔符
	 * @return ArrayList 返回的ArrayList集合
	 */
	public static ArrayList splite(String str, String splite) {
		// Returns null only when str is null and splite is not. A null separator, or one not found
		// in str, gives a one-element list holding str. "|" goes to splite2, so it is taken
		// literally; any other separator goes to splite1.
		ArrayList list = null;
		if (splite != null) {
			if (str == null) {
				;
			} else if (str.indexOf(splite) != -1) {
				if (splite.equals("|")) {
					list = splite2(str, splite);
				} else {
					list = splite1(str, splite);
				}
			} else if (str != null && str.indexOf(splite) == -1) {
				list = new ArrayList();
				list.add(str);
			}
		} else {
			list = new ArrayList();
			list.add(str);
		}
		return list;

	}

	/**
	 * 得到ArrayList集合
	 * 
	 * @param str
	 *            字符串数组
	 * @return 得到的ArrayList集合
	 */
	public static ArrayList getArrayListFromStr(String[] str) {
		// Copies the array into a new list in the same order; a null array gives null, not an
		// empty list.
		ArrayList array = null;
		if (str != null) {
			array = new ArrayList();
			for (int i = 0; i < str.length; i++) {
				array.add(str[i]);
			}
			return array;
		} else {
			return array;
		}

	}

	/**
	 * 得到字符串集合
	 * @param array
	 *            ArrayList集合
	 * @return 得到的字符串集合
	 */
	public static String[] getStrFromArrayList(ArrayList array) {
		// Converts each element with toString and keeps null slots as null, so the array has the
		// list's size and order. A null list gives null.
		String[] strs = null;
		if (array != null) {
			strs = new String[array.size()];
			for (int i = 0; i < array.size(); i++) {
				if (array.get(i) != null) {
					strs[i] = array.get(i).toString();
				} else {
					strs[i] = null;
				}
			}
			return strs;
		} else {
			return strs;
		}
	}

	/**
	 * 去掉重复性数据
	 * 
	 * @param list
	 *            原来集合
	 * @return 去重后的集合
	 */
	public static ArrayList getNoRepeatArrayList(ArrayList list) {
		// Works on the text form of the list. All brackets are removed, ", " is appended, the text
		// is split on ", ", and then each piece is trimmed, empty pieces are dropped and first
		// occurrences are kept in order. [a, b, a, [c]] gives [a, b, c]. Nested lists are
		// flattened, and every result element is a String.
		ArrayList newList = new ArrayList();
		if (list != null) {
			String str = list.toString();
			str = replaceLine(str, "[", "");
			str = replaceLine(str, "]", "");
			// The appended ", " gives the last item a following separator, so splite1 splits there
			// and String.split drops the empty tail.
			str = str + ", ";
			list = splite(str, ", ");
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null) {
					String temp = list.get(i).toString().trim();
					if (temp.length() > 0) {
						if (!newList.contains(temp)) {
							newList.add(temp);
						}
					}
				}
			}
			return newList;
		} else {
			return newList;
		}

	}

	/**
	 * 求并集的方法
	 * 
	 * @param list
	 *            目标集合
	 * @return 得到的并集的集合
	 */
	public static ArrayList getArrayListUnion(ArrayList list) {
		// Collects the innermost lists of a nested structure in depth-first order. [[a, b], [[c],
		// [d]], "x"] gives [[a, b], [c], [d]], because non-list elements are ignored.
		ArrayList array = getArrayListUnion(list, new ArrayList());
		return array;
	}

	/**
	 * 求并集的方法
	 * 
	 * @param list
	 *            目标集合
	 * @param array
	 *            要添加的集合
	 * @return 得到的并集的集合
	 */
	private static ArrayList getArrayListUnion(ArrayList list, ArrayList array) {
		// Accumulates into array and returns it, so the recursive calls all add to one result
		// list.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof ArrayList) {
				// A nested list counts as a leaf when its first element is not a list. Nested
				// lists must be non-empty, since get(0) is called on each.
				if (((ArrayList) list.get(i)).get(0) instanceof ArrayList) {
					array = getArrayListUnion((ArrayList) list.get(i), array);
				} else {
					array.add(list.get(i));
				}
			}
		}
		return array;
	}

	/**
	 * 求交集的方法
	 * 
	 * @param list
	 *            目标集合
	 * @return 得到交集的集合
	 */
	public static ArrayList getArrayListAnd(ArrayList list) {
		// Keeps the leaf lists whose text appears more than once in the text of the whole list,
		// each added once. [[a], [b], [a]] gives [[a]]: "[a]" occurs twice, and its removal from
		// str stops the third entry from being added again.
		String str = list.toString();
		String line;
		str = str.substring(1, str.length() - 1);
		ArrayList newlist = CallSuport.getArrayListUnion(list);
		ArrayList array = new ArrayList();
		for (int i = 0; i < newlist.size(); i++) {
			String str1 = newlist.get(i).toString();
			// indexOf differs from lastIndexOf only when the text occurs at least twice. After
			// removal both return -1, so later equal leaves are skipped. The test matches text,
			// not list identity.
			if (str.trim().indexOf(str1.trim()) != str.trim().lastIndexOf(
					str1.trim())) {
				array.add(newlist.get(i));
				line = newlist.get(i).toString();
				// replaceLine removes every occurrence, not just one, so the count for this leaf
				// drops to zero.
				str = CallSuport.replaceLine(str, line, "");
			}
		}
		return array;
	}

	/**
	 * 求差集的方法
	 * 
	 * @param list
	 *            目标集合
	 * @return 得到的差集的集合
	 */
	public static ArrayList getArrayListOr(ArrayList list) {
		// Keeps each leaf list the first time its text is still present in str and removes all its
		// occurrences afterwards. The result is the distinct leaves in first-seen order: [[a],
		// [b], [a]] gives [[a], [b]].
		String str = list.toString();
		String line;
		str = str.substring(1, str.length() - 1);
		ArrayList newlist = CallSuport.getArrayListUnion(list);
		ArrayList array = new ArrayList();
		for (int i = 0; i < newlist.size(); i++) {
			String str1 = newlist.get(i).toString();
			if (str.trim().indexOf(str1.trim()) != -1
					&& str1.trim().length() != 0) {
				array.add(newlist.get(i));
				line = newlist.get(i).toString();
				str = CallSuport.replaceLine(str, line, "");
			}
		}
		return array;
	}

	/**
	 * 合并相同的方法
	 * 
	 * @param list1
	 *            目标集合
	 * @param list2
	 *            目标集合
	 * @return 得到合并后的集合
	 */
	public static ArrayList combineNoRepeatArrayList(ArrayList list1,
			ArrayList list2) {
		// Merges two lists into one list of distinct trimmed strings. [a, b] and [b, c] become the
		// text "a, b,b, c", split on "," and de-duplicated to [a, b, c].
		ArrayList combineList = new ArrayList();
		// This is a reference comparison. Passing the same list object twice only de-duplicates
		// it, instead of merging it with itself.
		if (list1 != list2) {
			String combineStr = replaceLine(list1 + "," + list2, "[", "");
			combineStr = replaceLine(combineStr, "]", "");
			// Removing the text "null" drops null entries, which toString prints as "null", before
			// splitting.
			combineStr = replaceLine(combineStr, "null", "");
			combineList = splite(combineStr, ",");
			combineList = getNoRepeatArrayList(combineList);
		} else {
			combineList = getNoRepeatArrayList(list1);
		}
		return combineList;
	}

	/**
	 * 判断两个的成员是否相同,先转化成String再做比较
	 * 
	 * @param list1
	 *            目标集合
	 * @param list2
	 *            目标集合
	 * @return 返回是否执行成功
	 */
	public static boolean compare(Object list1, Object list2) {
		// Compares the trimmed toString texts, so Integer 5 and " 5" are equal. A null second
		// argument is unequal to any non-null first argument.
		String str1 = null, str2 = null;
		if (list1 != null) {
			str1 = list1.toString().trim();
		}
		if (list2 != null) {
			str2 = list2.toString().trim();
		}
		if (str1.equals(str2)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 在ArrayList中成员字符的值查找并替换
	 * 
	 * @param list
	 *            目标集合
	 * @param source
	 *            原来字符
	 * @param replace
	 *            替换字符
	 * @return 替换后的集合
	 */
	public static ArrayList replaceString(ArrayList list, String source,
			String replace, ArrayList newList) {
		// Returns a copy in which every element whose text equals source is replaced by replace;
		// null elements are matched as the text "null". [x, null, y] with source "null" and
		// replace "" gives [x, "", y]. The list must be non-empty, because its first element
		// decides whether it is nested.
		ArrayList list1 = new ArrayList();
		if (list.get(0) instanceof ArrayList) {
			for (int i = 0; i < list.size(); i++) {
				// For nested input each sublist is converted separately and appended to newList,
				// which must be non-null.
				newList.add(replaceString(((ArrayList) list.get(i)), source,
						replace, list1));
			}
			return newList;
		} else {
			for (int i = 0; i < list.size(); i++) {
				String listStr;
				if (list.get(i) == null) {
					listStr = "null";
				} else {
					listStr = list.get(i).toString();
				}

				if (listStr.equals(source)) {
					list1.add(replace);
				} else {
					list1.add(list.get(i));
				}
			}
			newList = list1;
			return newList;
		}

	}

	/**
	 * 查找并替换字符串
	 * 
	 * @param str
	 *            目标字符串
	 * @param line
	 *            要检验的特征值
	 * @param replaceLine
	 *            要替换的值
	 * @return 查找并替换后的字符串
	 */
	public static String replaceLine(String str, String line, String replaceLine) {
		// Replaces every occurrence of line, one at a time and from the left, recursing on the
		// rebuilt string. replaceLine("[a]", "[", "") gives "a]". line must be non-empty and must
		// not occur inside replaceLine, because each pass rescans the whole new string. A null str
		// comes back as null, and equal line and replaceLine leave str unchanged.
		String line0;
		String line1;
		if (str != null && str.indexOf(line) != -1) {
			if (str != null && !line.equals(replaceLine)) {
				if (str.indexOf(line) != -1) {
					if (line.equals("\\")) {
						line0 = str.substring(0, str.indexOf(line));
						line1 = str.substring(str.indexOf(line) + 1, str
								.length());
						// The backslash branch cuts out one character, which for a one-character
						// line is what the general branch does with line.length().
						str = replaceLine(line0 + replaceLine + line1, line,
								replaceLine);
					} else {
						line0 = str.substring(0, str
								.indexOf(line.substring(0)));
						line1 = str.substring(str.indexOf(line) + line.length(),
								str.length());
						str = replaceLine(line0 + replaceLine + line1, line,
								replaceLine);
					}
				}
			}
		}
		return str;
	}

	/**
	 * 得到字符串的长度
	 * 
	 * @param line
	 *            要得到的字符串
	 * @return 字符串的长度
	 */
	public static int getLength(String line) {
		// Counts GBK bytes: each byte becomes one ISO-8859-1 character, so "ab中" measures 4. This
		// is display width, used by getMaxStringLength and getMaxString. Null gives 0.
		int length = 0;
		if (line != null) {
			try {
				length = new String(line.getBytes("GBK"), "ISO8859_1")
						.length();
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
			// Fixed widths replace the measured one when these markers appear. The checks run in
			// order, so text containing both ".gif" and "JComboBox" ends at 20.
			if (line.indexOf(".gif") >= 0) {
				length = 5;
			}
			if (line.indexOf("JComboBox") >= 0) {
				length = 20;
			}
			if (line.indexOf("date列") != -1) {
				length = 28;
			}
		}
		return length;
	}

	/**
	 * 得到相应分隔符分割后字符串对应的int值
	 * @param str
	 * @param split
	 * @return
	 */
	public static int[] parseInt(String str, String split) {
		// Each piece is trimmed before parsing, so "1, 2,3" with "," gives {1, 2, 3}. A
		// non-numeric or empty piece throws NumberFormatException, and split is a regular
		// expression.
		String[] strs = str.split(split);
		int[] values = new int[strs.length];
		for (int i = 0; i < strs.length; i++) {
			values[i] = Integer.parseInt(strs[i].trim());
		}
		return values;
	}

	/**
	 * 辨别是否为数字
	 * 
	 * @param num
	 *            字符
	 * @return 如果是数字字符为true，否则为false
	 */
	public static boolean isNumberial(char num) {
		// Only the ASCII digits 0 to 9 count; other Unicode digits give false.
		String str = "0123456789";
		if (str.indexOf(num + "") != -1) {
			return true;
		} else
			return false;
	}

	/**
	 * 得到//分类符的值
	 * 
	 * @param key
	 *            目标符号
	 * @return 得到的方法（与getKeyfromIdentifier一一对应）
	 */
	public static String getIdentifierFromKey(String key) {
		// Maps ten single characters to text tokens, with the escape character U+001B becoming
		// "-QuadRangle-". getKeyFromIdentifier is its exact inverse. Any other key gives null.
		String identifier = null;
		if (key.equals(",")) {
			identifier = "-DOT-";
		} else if (key.equals("\t")) {
			identifier = "-TAB-";
		} else if (key.equals(" ")) {
			identifier = "-SPACE-";
		} else if (key.equals("<")) {
			identifier = "-LessThan-";
		} else if (key.equals(">")) {
			identifier = "-MoreThan-";
		} else if (key.equals("\\")) {
			identifier = "-BackSlash-";
		} else if (key.equals("\u001b")) {
			identifier = "-QuadRangle-";
		} else if (key.equals("\n")) {
			identifier = "-Enter-";
		} else if (key.equals("*")) {
			identifier = "-Star-";
		} else if (key.equals("%")) {
			identifier = "-Residual-";
		}
		return identifier;
	}

	/**
	 * 根据数据库的数据自动完成输入框输入的内容
	 * 
	 * @param str
	 *            原来字符串
	 * @param value
	 *            输入值
	 * @param split
	 *            分隔符
	 * @return 自动完成后的值
	 */
	public static String getTextAutoCompare(String str, String value,
			String split) {
		// Joins value onto str with split, or starts with value when str is null. getWhereSql and
		// getStringFromGroup fold arrays through this, so their first element is added without a
		// separator.
		if (str != null) {
			str += split + value;
		} else {
			str = value;
		}
		return str;
	}

	/**
	 * 得到特殊字符值
	 * 
	 * @param identifier
	 *            数值
	 * @return 返回得到的特殊字符
	 */
	public static String getKeyFromIdentifier(String identifier) {
		// Inverse of getIdentifierFromKey; an unknown token gives null.
		String key = null;
		if (identifier.equals("-DOT-")) {
			key = ",";
		} else if (identifier.equals("-TAB-")) {
			key = "\t";
		} else if (identifier.equals("-SPACE-")) {
			key = " ";
		} else if (identifier.equals("-LessThan-")) {
			key = "<";
		} else if (identifier.equals("-MoreThan-")) {
			key = ">";
		} else if (identifier.equals("-BackSlash-")) {
			key = "\\";
		} else if (identifier.equals("-QuadRangle-")) {
			key = "\u001b";
		} else if (identifier.equals("-Enter-")) {
			key = "\n";
		} else if (identifier.equals("-Star-")) {
			key = "*";
		} else if (identifier.equals("-Residual-")) {
			key = "%";
		}
		return key;
	}

	/**
	 * 根据特殊字符来得到其相应的分隔符值
	 * 
	 * @param str
	 *            目标字符串
	 * @param key
	 *            特殊字符
	 * @return 返回得到的分隔符相应的值
	 */
	public static String replaceKeyUseIdentifier(String str, String key) {
		// key must be one of the ten mapped characters. Otherwise the replacement is null, and
		// replaceLine writes the text "null" in its place.
		if (str.indexOf(key) != -1) {
			str = replaceLine(str, key, getIdentifierFromKey(key));
		}
		return str;
	}

	/**
	 * 在目标字符串中寻找可替换的特殊字符
	 * 
	 * @param str
	 *            目标字符串
	 * @return 替换后的字符串
	 */
	public static String replaceKeyUseIdentifier(String str) {
		// Applies the ten replacements in this order; the tokens contain none of the ten
		// characters, so a later step never re-encodes an earlier token. "a b,c" becomes "a
		// b-DOT-c" and then "a-SPACE-b-DOT-c".
		if (str.indexOf(",") != -1) {
			str = replaceKeyUseIdentifier(str, ",");
		}
		if (str.indexOf("\t") != -1) {
			str = replaceKeyUseIdentifier(str, "\t");
		}
		if (str.indexOf(" ") != -1) {
			str = replaceKeyUseIdentifier(str, " ");
		}
		if (str.indexOf("<") != -1) {
			str = replaceKeyUseIdentifier(str, "<");
		}
		if (str.indexOf(">") != -1) {
			str = replaceKeyUseIdentifier(str, ">");
		}
		if (str.indexOf("\\") != -1) {
			str = replaceKeyUseIdentifier(str, "\\");
		}
		if (str.indexOf("\u001b") != -1) {
			str = replaceKeyUseIdentifier(str, "\u001b");
		}
		if (str.indexOf("\n") != -1) {
			str = replaceKeyUseIdentifier(str, "\n");
		}
		if (str.indexOf("*") != -1) {
			str = replaceKeyUseIdentifier(str, "*");
		}
		if (str.indexOf("%") != -1) {
			str = replaceKeyUseIdentifier(str, "%");
		}
		return str;
	}

	/**
	 * 将字符串转换为用//来表示特殊字符的值
	 * 
	 * @param str
	 *            特殊字符
	 * @return 返回得到的值
	 */
	public static String revertKeyFromIdentifier(String str) {
		// Undoes replaceKeyUseIdentifier. The round trip holds only for text that did not already
		// contain a token such as "-DOT-", because that text is also turned into its character.
		// Null comes back as null.
		if (str == null) {
			return null;
		} else {
			if (str.indexOf("-DOT-") != -1) {
				str = revertKeyFromIdentifier(str, "-DOT-");
			}
			if (str.indexOf("-TAB-") != -1) {
				str = revertKeyFromIdentifier(str, "-TAB-");
			}
			if (str.indexOf("-SPACE-") != -1) {
				str = revertKeyFromIdentifier(str, "-SPACE-");
			}
			if (str.indexOf("-LessThan-") != -1) {
				str = revertKeyFromIdentifier(str, "-LessThan-");
			}
			if (str.indexOf("-MoreThan-") != -1) {
				str = revertKeyFromIdentifier(str, "-MoreThan-");
			}
			if (str.indexOf("-BackSlash-") != -1) {
				str = revertKeyFromIdentifier(str, "-BackSlash-");
			}
			if (str.indexOf("-QuadRangle-") != -1) {
				str = revertKeyFromIdentifier(str, "-QuadRangle-");
			}
			if (str.indexOf("-Enter-") != -1) {
				str = revertKeyFromIdentifier(str, "-Enter-");
			}
			if (str.indexOf("-Star-") != -1) {
				str = revertKeyFromIdentifier(str, "-Star-");
			}
			if (str.indexOf("-Residual-") != -1) {
				str = revertKeyFromIdentifier(str, "-Residual-");
			}
			return str;
		}
	}

	/**
	 * 将字符串转换为用//来表示特殊字符的值
	 * 
	 * @param str
	 *            特殊字符
	 * @param identifier
	 *            表示方法
	 * @return 返回转换的字符串
	 */
	public static String revertKeyFromIdentifier(String str, String identifier) {
		// identifier must be one of the ten tokens, for the same reason as in
		// replaceKeyUseIdentifier(String, String).
		if (str.indexOf(identifier) != -1) {
			str = replaceLine(str, identifier, getKeyFromIdentifier(identifier));
		}
		return str;
	}

	/**
	 * 将数组集合中所有的特殊字符替换为//表示
	 * 
	 * @param array
	 *            目标集合
	 * @param newArray
	 *            新集合
	 * @return 替换好字符的数组集合
	 */
	private static ArrayList replaceKeyUseIdentifier(ArrayList array,
			ArrayList newArray) {
		// Results are appended to newArray, which is also the return value; a null array returns
		// newArray as passed. Elements must be non-null, since getClass is called on each.
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				if (array.get(i).getClass().toString().equals(
						"java.util.ArrayList")) {
					newArray.add(replaceKeyUseIdentifier((ArrayList) array
							.get(i), newArray));
				} else {
					newArray.add(replaceKeyUseIdentifier(array.get(i)
							.toString()));
				}
			}
			return newArray;
		}
		return newArray;
	}

	/**
	 * 将数组集合中所有的特殊字符替换为//表示
	 * 
	 * @param array
	 *            目标集合
	 * @return 替换好字符的数组集合
	 */
	public static ArrayList replaceKeyUseIdentifier(ArrayList array) {
		// Starts from a fresh list, so the argument list is left unchanged.
		ArrayList newList = new ArrayList();
		return replaceKeyUseIdentifier(array, newList);
	}

	/**
	 * 将数组集合中所有的特殊字符用从//的形式中还原
	 * 
	 * @param array
	 *            目标集合
	 * @param newArray
	 *            新集合
	 * @return 替换好字符的数组集合
	 */
	private static ArrayList revertKeyFromIdentifier(ArrayList array,
			ArrayList newArray) {
		// Same structure as the private replaceKeyUseIdentifier, but reverting tokens. Elements
		// must be non-null.
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				if (array.get(i).getClass().toString().equals(
						"java.util.ArrayList")) {
					newArray.add(revertKeyFromIdentifier((ArrayList) array
							.get(i), newArray));
				} else {
					newArray.add(revertKeyFromIdentifier(array.get(i)
							.toString()));
				}
			}
			return newArray;
		}
		return newArray;
	}

	/**
	 * 将数组集合中所有的特殊字符用从//的形式中还原
	 * 
	 * @param array
	 *            目标集合
	 * @return 替换好字符的数组集合
	 */
	public static ArrayList revertKeyFromIdentifier(ArrayList array) {
		// Starts from a fresh result list, leaving the argument unchanged.
		ArrayList newList = new ArrayList();
		return revertKeyFromIdentifier(array, newList);
	}

	/**
	 * 返回字符串中最大的长度
	 * 
	 * @param array
	 *            目标集合
	 * @return 字符串中最大的长度
	 */
	public static int getMaxStringLength(ArrayList array) {
		// Returns the largest getLength over the elements; a null or empty list gives 0.
		int max = 0;
		int next = 0;
		String str;
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				// next is not reset for a null element, which then repeats the previous length;
				// this cannot raise the maximum.
				if (array.get(i) != null) {
					str = array.get(i).toString();
					next = getLength(str);
				}
				if (max < next) {
					max = next;
				}
			}
			return max;
		}
		return max;

	}

	/**
	 * 分割路径，得到一个路径List集合
	 * 
	 * @param filePath
	 *            文件路径
	 * @param split
	 *            分隔符
	 * @return 文件路径List集合
	 */
	public static ArrayList getSplitPath(String filePath, String split) {
		// Returns every cumulative prefix, always joined with "/" whatever split is. "a/b/c" gives
		// [a, a/b, a/b/c]. A leading separator yields an empty first piece: "/a/b" gives ["",
		// "/a", "/a/b"].
		String[] paths = filePath.split(split);
		ArrayList list = new ArrayList();
		String path = null;
		for (int i = 0; i < paths.length; i++) {
			if (path == null) {
				path = paths[i];
			} else {
				path += "/" + paths[i];
			}
			list.add(path);
		}
		return list;
	}

	/**
	 * 文件路径去掉后面的分割符
	 * 
	 * @param str
	 *            路径字符串
	 * @param split
	 *            分隔符
	 * @return 处理后的路径字符
	 */
	public static String removeLastSplit(String str, String split) {
		// Drops one trailing separator: "dir/" becomes "dir" and "dir//" becomes "dir/". A string
		// that is only the separator is kept. The test compares against the last index, so only
		// single-character separators can match.
		if (str != null) {
			if ((str.lastIndexOf(split)) == (str.length() - 1)) {
				if (str.length() != 1) {
					str = str.substring(0, str.lastIndexOf(split));
				}
			}
		}
		return str;
	}

	/**
	 * 执行java的exec命令，并以日志为文本格式输出
	 * 
	 * @param cmd
	 *            exec命令
	 * @param logger
	 *            日志
	 * @return 返回的字符串结果
	 */
	public static String excute(String cmd, Logger logger) {
		// Runs cmd, reads standard output line by line and returns it with "\r\n" after each line,
		// logging as it goes. Runtime.exec(String) splits the command on whitespace and starts no
		// shell, so quoting and pipes are not interpreted. Standard error is not read. A null cmd
		// gives "".
		String out = "";
		if (cmd != null) {
			java.lang.Process process = null;
			InputStreamReader ir = null;
			LineNumberReader input = null;
			try {
				logger.info("cmd is:" + cmd);
				process = Runtime.getRuntime().exec(cmd);
				logger.info("process is:" + process);
				ir = new InputStreamReader(process.getInputStream());
				input = new LineNumberReader(ir);
				String line;
				while ((line = input.readLine()) != null) {
					out += line + "\r\n";
					logger.info("out is:" + out);
				}
				// Returning from inside try still runs finally, which closes the readers and
				// destroys the process.
				return out;
			} catch (IOException ex) {
				// On an IOException the method falls through and returns the lines collected so
				// far, which may be "".
				ex.printStackTrace();
				logger.error("error  runtime.exec:" + ex.getMessage() + ":"
						+ ex.getCause());
			} finally {
				try {
					if (ir != null) {
						ir.close();
					}
					if (input != null) {
						input.close();
					}
				} catch (IOException e) {
				}
				if (process != null) {
					process.destroy();
				}
			}
		}
		return out;
	}

	/**
	 * 执行java的exec命令
	 * 
	 * @param cmd
	 *            exec命令
	 * @return 返回的字符串结果
	 */
	public static String excute(String cmd) {
		// Same as the logging variant, but writes its trace to standard output. On an IOException
		// it returns whatever output was read before the failure.
		String out = "";
		if (cmd != null) {
			java.lang.Process process = null;
			InputStreamReader ir = null;
			LineNumberReader input = null;
			try {
				System.out.println("cmd is:" + cmd);
				process = Runtime.getRuntime().exec(cmd);
				System.out.println("process is:" + process);
				ir = new InputStreamReader(process.getInputStream());
				input = new LineNumberReader(ir);
				String line;
				while ((line = input.readLine()) != null) {
					out += line + "\r\n";
					System.out.println("process is:" + process);
				}
				return out;
			} catch (IOException ex) {
				ex.printStackTrace();
				println("抛出例外" + ex.getMessage());
			} finally {
				try {
					if (ir != null) {
						ir.close();
					}
					if (input != null) {
						input.close();
					}
				} catch (IOException e) {
				}
				if (process != null) {
					process.destroy();
				}
			}
		}
		return out;
	}

	/**
	 * 根据传入的类和方法参数类型名称及其参数值来获得相应的实例
	 * @param newoneClass 目标类
	 * @param args 参数值
	 * @return 相应的实例
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws IllegalArgumentException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object newInstance(Class newoneClass, Object[] args)
			throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException {

		// Finds a public constructor whose parameter types exactly equal the runtime classes of
		// args. A constructor declared with primitive, interface or supertype parameters is not
		// found, and a null argument throws NullPointerException.
		Class[] argsClass = new Class[args.length];
		for (int i = 0, j = args.length; i < j; i++) {
			argsClass[i] = args[i].getClass();
		}
		Constructor cons = newoneClass.getConstructor(argsClass);
		return cons.newInstance(args);

	}

	/**
	 * 获得相应方法
	 *  @param c 方法类
	 *  @param instance 主程序
	 *  @param methodName 方法名称
	 *  @param arguments 方法的参数值
	 * @return 所需要的方法实例
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object invoke(Class c, Object instance, String methodName,
			Object[] arguments) throws SecurityException,
			NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {

		Object result = null;

		Class[] parameterTypes = null;
		// With no arguments, parameterTypes stays null, which getMethod treats as an empty
		// parameter list. Otherwise matching uses the exact runtime classes, as in newInstance, so
		// a method declared with Object or interface parameters is not found. Pass a null instance
		// for a static method.
		if (arguments == null || arguments.length == 0) {
			;
		} else {
			parameterTypes = new Class[arguments.length];

			for (int i = 0; i < arguments.length; i++) {
				parameterTypes[i] = arguments[i].getClass();
			}
		}
		Method concatMethod = c.getMethod(methodName, parameterTypes); // 参数只需指定参数类型
		result = concatMethod.invoke(instance, arguments);

		return result;
	}

	/**
	 * 获得配置文件的Properties
	 * 
	 * @param conf
	 *            配置文件路径
	 * @return 返回配置文件的Properties
	 */
	public static java.util.Properties getProperties(String conf) {
		// A missing or unreadable file is reported through println, and an empty or partly loaded
		// Properties is returned instead of throwing.
		java.util.Properties prop = new java.util.Properties();
		try {
			FileInputStream in = new FileInputStream(conf);
			try {
				prop.load(in);
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			println("抛出例外" + ex.getMessage());
		}
		return prop;
	}

	/**
	 * 获得系统调试信息
	 * 
	 * @return 返回调试信息
	 */
	public static String getDebugInfo() {
		// Reads ./idp.conf relative to the working directory on every call. It returns null when
		// the file is not found or has no debug key. The three-argument println prints only when
		// this value is "YES".
		String debug = null;
		String idp_conf = "./idp.conf";
		if (FilesPack.openFile(idp_conf) != null) {
			java.util.Properties prop = getProperties(idp_conf);
			debug = prop.getProperty("debug");
		}
		return debug;
	}

	/**
	 * 信息跟踪
	 * 
	 * @param message
	 *            信息
	 */
	public static void println(String message) {
		System.out.println("[信息跟踪]：" + message);
	}

	/**
	 * 程序测试
	 * 
	 * @param message
	 *            信息
	 */
	public static void debug(String message) {
		System.out.println("[程序测试]：" + message);
	}

	/**
	 * 信息跟踪
	 * 
	 * @param message
	 *            信息
	 * @param logger
	 *            日志器
	 */
	public static void println(String message, Logger logger) {
		// Passes -1 as the first argument of ExecTimerTask.loggerInfo.
		ExecTimerTask.loggerInfo(-1, message, logger);
	}

	/**
	 * 信息跟踪
	 * 
	 * @param message
	 *            信息
	 * @param value
	 *            信息值
	 * @param debug
	 *            是否需要跟踪
	 */
	public static void println(String message, String value, String debug) {
		// The flag is trimmed and upper-cased, so " yes " also enables output. Output goes to
		// standard error, and a null value prints only the message.
		if (debug != null && (debug.trim().toUpperCase().equals("YES"))) {
			if (value != null) {
				System.err.println("[信息跟踪]：" + message + "：" + value);
			} else {
				System.err.println("[信息跟踪]：" + message);
			}
		}
	}

	/**
	 * 当版本与当前系统所配置版本相吻合时,获得方法对象
	 * @param c 方法类
	 * @param instance 主程序
	 * @param methodName 方法名称
	 * @param arguments 方法参数值
	 * @param version 版本
	 * @return 方法实例
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object invokeVersion(Class c, Object instance,
			String methodName, Object[] arguments, String version)
			throws SecurityException, IllegalArgumentException,
			NoSuchMethodException, IllegalAccessException,
			InvocationTargetException {
		// Invokes the method only when the version key of ./idp.conf, or "1.0" when the key is
		// absent, equals version after trimming; version must not be null. On a mismatch the
		// result is null, the same as a method that returns null.
		Object result = null;
		java.util.Properties prop = getProperties("./idp.conf");
		String ver = prop.getProperty("version");
		if (ver == null) {
			ver = "1.0";
		}
		if (ver.trim().equals(version.trim())) {
			result = invoke(c, instance, methodName, arguments);
		}
		return result;
	}

	/**
	 * 将Cmd命令写到指定文件
	 * 
	 * @param cmd
	 *            Cmd命令
	 * @param outfile
	 *            输出文件路径
	 * @return 返回输出文件路径
	 * @throws IOException
	 */
	public static String writeCmd(String cmd, String outfile) throws IOException {
		// Overwrites outfile with cmd, using the platform default charset, and returns the file's
		// absolute path. IOExceptions are rethrown unchanged.
		File file = new File(outfile);
		BufferedWriter out;

		try {
			FileWriter writer = new FileWriter(file);
			out = new BufferedWriter(writer, 1000);
			out.write(cmd);
			out.flush();
			out.close();
		} catch (IOException e) {
			throw e;
		}
		return file.getAbsolutePath();
	}

	/**
	 * 获得列表里最长字符串的索引
	 * 
	 * @param array
	 *            ArrayList
	 * @return 最长字符串索引
	 */
	public static int getMaxString(ArrayList array) {
		// Returns the index of the first element with the largest getLength; ties keep the earlier
		// index. ["ab", "中文", "x"] measures 2, 4 and 1, giving 1. An empty list gives 0.
		int max = 0;
		int next = 0;
		int n = 0;
		for (int i = 0; i < array.size(); i++) {
			next = 0;
			if (array.get(i) != null) {
				next = getLength(array.get(i).toString());
			}
			if (max < next) {
				max = next;
				n = i;
			}
		}
		return n;

	}

	/**
	 * 获得数据库连接
	 * 
	 * @param filePath
	 *            配置文件路径
	 * @param split
	 *            配置文件值分隔符
	 * @return DBService
	 */
	private static DBService getThinDB(String filePath, String split) {
		// Builds a connection from the sid, ip, port, user and password keys, where sid, ip and
		// port may each hold several values joined by split.
		DBService db = null;
		java.util.Properties prop = openPropertyFile(filePath);
		String[] strs = prop.getProperty("sid").split(split);
		String user = prop.getProperty("user");
		String password = prop.getProperty("password");
		// With several sids, index i is paired across the keys. A key without the separator gives
		// its whole value at every index, so sid "s1;s2", ip "h1;h2" and port "5000" try (s1, h1,
		// 5000) and then (s2, h2, 5000).
		if (strs.length > 1) {
			for (int i = 0; i < strs.length; i++) {
				String sid = CallSuport.getProperty(prop, "sid", split, i);
				String ip = CallSuport.getProperty(prop, "ip", split, i);
				String port = CallSuport.getProperty(prop, "port", split, i);
				db = new DBService(sid, ip, port + "", user, password);
				if (DBService
						.isDBOpen(ip, Integer.parseInt(port))) {
					// The first candidate that passes both DBService.isDBOpen and DBService.testDB
					// is returned; port must parse as an int.
					if (DBService.testDB(sid, ip, port, user, password)) {
						return db;
					}
				}
			}
			// When no candidate passes, the last one built is returned untested.
			return db;
		} else {
			// With a single sid, the connection is built without isDBOpen or testDB.
			db = new DBService(prop.getProperty("sid"), prop.getProperty("ip"),
					prop.getProperty("port"), user, password);
			return db;
		}
	}

	/**
	 * 得到当前ip地址(从服务器里)
	 * 
	 * @param filePath
	 *            配置文件路径
	 * @param split
	 *            配置文件值分隔符
	 * @return 当前ip地址
	 */
	public static String getServerIP(String filePath, String split) {
		// Returns the tested address, or null when APPClient.test does not return
		// SocketClient.Yes. The ip key is the fallback only when serverIP is absent.
		String serverIP = null;
		java.util.Properties prop = openPropertyFile(filePath);
		String server = prop.getProperty("serverIP");
		String[] strs = server == null ? new String[0] : server.split(split);
		APPClient client = new APPClient();
		if (strs.length > 0) {
			// only the first configured server address is tested
			String ip = strs[0];
			client.setIp(ip);
			if (client.test() == KD.IDP.Service.SocketClient.Yes) {
				serverIP = ip;
			}
		} else {
			String ip = prop.getProperty("ip");
			client.setIp(ip);
			if (client.test() == KD.IDP.Service.SocketClient.Yes) {
				serverIP = ip;
			}
		}
		return serverIP;
	}

	/**
	 * 是否产生极值
	 * 
	 * @param list
	 *            ArrayList
	 * @param compare
	 *            比较值
	 * @param extremum
	 *            要比较的极值
	 * @return boolean
	 */
	public static boolean isExtremumValue(ArrayList list, String compare,
			int extremum) {
		// True when compare is in the list and every element passes a length-then-text check. For
		// MIN, compare passes an element if it is no longer, or, when longer, if it sorts no
		// later. Any extremum other than MIN is treated as MAX with both tests reversed.
		boolean b = false;
		String value;
		int num = 0;
		if (list != null) {
			if (list.contains(compare + "")) {
				for (int i = 0; i < list.size(); i++) {
					value = list.get(i).toString();
					boolean compareValue = false;
					if (extremum == MIN) {
						// Equal lengths pass on length alone, without comparing the text. With
						// MIN, "10" passes against "9" because "10".compareTo("9") is negative, so
						// several elements can qualify at once.
						if (compare.length() <= value.length()) {
							compareValue = true;
						} else {
							if ((compare.compareTo(value)) <= 0) {
								compareValue = true;
							}
						}
					} else {
						if (compare.length() >= value.length()) {
							compareValue = true;
						} else {
							if ((compare.compareTo(value)) >= 0) {
								compareValue = true;
							}
						}
					}
					if (compareValue) {
						num++;
					}
				}
				if (num == list.size()) {
					b = true;
				}
				return b;
			} else {
				return b;
			}
		} else {
			return b;
		}
	}

	/**
	 * 是否产生Integer极值
	 * 
	 * @param list
	 *            ArrayList
	 * @param compare
	 *            比较值
	 * @param extremum
	 *            要比较的极值
	 * @return boolean
	 */
	public static boolean isExtremumValueInt(ArrayList list, int compare,
			int extremum) {
		// Integer form of isExtremumValue. compare must be present as its exact decimal text, so
		// an element stored as "07" never matches 7. Every element must parse as an int. [3, 7, 5]
		// with compare 7 and MAX gives true.
		boolean b = false;
		String value;
		int num = 0;
		int result = -1;
		if (list != null) {
			if (list.contains(compare + "")) {
				for (int i = 0; i < list.size(); i++) {
					value = list.get(i).toString();
					// The difference sets the sign: zero or negative passes for MIN, zero or
					// positive for MAX.
					result = compare - Integer.parseInt(value);
					boolean compareValue = false;
					if (extremum == MIN) {
						if (result <= 0) {
							compareValue = true;
						}
					} else {
						if (result >= 0) {
							compareValue = true;
						}
					}
					if (compareValue) {
						num++;
					}
				}
				if (num == list.size()) {
					b = true;
				}
				return b;
			} else {
				return b;
			}
		} else {
			return b;
		}
	}

	/**
	 * 得到期望的极值
	 * 
	 * @param list
	 *            ArrayList
	 * @param extremun
	 *            要比较的极值
	 * @return 期望极值
	 */
	public static String getExtremunValue(ArrayList list, int extremun) {
		// Returns the last element that isExtremumValue accepts. For ["10", "9", "100"] with MAX,
		// "9" and "100" both qualify, so "100" is returned. A one-element list returns that
		// element, and an empty or null list returns null.
		String num = null;
		String tt;
		if (list != null) {
			if (list.size() != 1) {
				for (int i = 0; i < list.size(); i++) {
					tt = list.get(i).toString();
					if (isExtremumValue(list, tt, extremun)) {
						num = tt;
					}
				}
				return num;
			} else {
				num = list.get(0).toString();
			}
		}
		return num;
	}

	/**
	 * 得到期望的Integer极值
	 * 
	 * @param list
	 *            ArrayList
	 * @param extremun
	 *            要比较的极值
	 * @return 期望极值
	 */
	public static int getExtremunValueInt(ArrayList list, int extremun) {
		// Like getExtremunValue on ints. It returns -1 for a null or empty list and when no
		// element qualifies, so -1 cannot be told apart from a real -1. Every element must parse
		// as an int.
		int num = -1;
		int tt;
		if (list != null) {
			if (list.size() != 1) {
				for (int i = 0; i < list.size(); i++) {
					tt = Integer.parseInt(list.get(i).toString());
					if (isExtremumValueInt(list, tt, extremun)) {
						num = tt;
					}
				}
				return num;
			} else {
				num = Integer.parseInt(list.get(0).toString());
			}
		}
		return num;
	}

	/**
	 * 获得系统类型
	 * 
	 * @return 系统类型
	 */
	public static int getSystemType() {
		// Any separator from FilesPack.getSystemMask other than "/" is reported as WINDOWS.
		int type = -1;
		String split = FilesPack.getSystemMask();
		if (split.equals("/")) {
			type = UNIX;
		} else {
			type = WINDOWS;
		}
		return type;
	}

	/**
	 * 查看是否能连上指定ip
	 * 
	 * @param ip
	 *            IP地址
	 * @return boolean
	 */
	public static boolean isConnect(String ip) {
		// Pings once and judges the host reachable when the platform's English failure text is
		// absent from the output.
		int type = getSystemType();
		String excute = null;
		boolean b = false;
		if (type == UNIX) {
			excute = excute("ping -c 1 -t 1 " + ip);
			// Because only that text is searched for, empty output, which excute returns after an
			// exec failure, or output in another language counts as connected.
			if (excute.indexOf("100% packet loss") == -1) {
				b = true;
			}
		} else {
			excute = excute("ping " + ip + " -n 1");
			if (excute.indexOf("Request timed out.") == -1) {
				b = true;
			}
		}
		return b;

	}

	/**
	 * 创建数据库序列
	 * 
	 * @param db
	 *            数据库连接
	 * @param user
	 *            用户
	 * @param name
	 *            序列名称
	 * @param num_start
	 *            增量
	 * @param min
	 *            最小值
	 * @param max
	 *            最大值
	 */
	public static int createSEQ(DBService db, String user, String name,
			int num_start, String min, String max) {
		// Creates the sequence only when all_sequences has no row for the upper-cased owner and
		// name. Example: user "idp", name "seq_a", num_start 1, min "1" and max "999" produce
		// CREATE SEQUENCE idp.seq_a INCREMENT BY 1 START WITH 1 MAXVALUE 999 MINVALUE 1 CYCLE
		// NOCACHE ORDER.
		String debug = getDebugInfo();
		String sql;
		int t = -1;
		String sel_sql = "select count(*) from all_sequences where sequence_owner='"
				+ user.toUpperCase()
				+ "' and sequence_name='"
				+ name.toUpperCase() + "'";
		ArrayList sel_list = db.executeQueryA(sel_sql);
		String tt = sel_list.toString();
		tt = replaceLine(tt, "[", "");
		tt = replaceLine(tt, "]", "").trim();
		// The count is read from the text form of the query result with brackets stripped, so a
		// result printing as [[0]] parses as 0.
		int count = Integer.parseInt(tt);
		if (count == 0) {
			sql = "CREATE SEQUENCE " + user + "." + name + " INCREMENT BY "
					+ num_start + " START WITH " + min + " MAXVALUE " + max
					+ " MINVALUE " + min + " CYCLE NOCACHE ORDER";
			println("createSEQ SQL is", sql, debug);
			t = db.executeUpdate(sql);
		} else {
			// the sequence already exists
			t = 2;
		}
		return t;
	}

	/**
	 * 在远程创建表
	 * 
	 * @param serverIP
	 *            APPServer运行的IP
	 * @param sql
	 *            查询语句
	 * @param localFile
	 *            传送文件名
	 * @param remoteIP
	 *            远程IP地址
	 * @param remoteFile
	 *            远程文件路径
	 * @param sourceDB
	 *            查询数据库
	 * @param key
	 *            分隔符
	 * @param remoteDB
	 *            远程数据库
	 */
	private static void createRemoteTable(String serverIP, String sql,
			String localFile, String remoteIP, String remoteFile,
			String sourceDB, String key, String remoteDB) throws IOException {
		// Hands the export to the server at serverIP through APPClient.sqlexport with "," as field
		// separator. It differs from the private refreshRemoteTable only in the four flag strings
		// that follow the separator.
		APPClient client = new APPClient(serverIP);
		client.sqlexport(sourceDB, sql, localFile, ",", "3", "0", "1", "3",
				key, remoteIP, remoteFile, remoteDB, "1=1");
	}

	/**
	 * 在远程刷新表
	 * 
	 * @param serverIP
	 *            APPServer运行的IP
	 * @param sql
	 *            查询语句
	 * @param localFile
	 *            传送文件名
	 * @param remoteIP
	 *            远程IP地址
	 * @param remoteFile
	 *            远程文件路径
	 * @param sourceDB
	 *            查询数据库
	 * @param key
	 *            分隔符
	 * @param remoteDB
	 *            远程数据库
	 */
	private static void refreshRemoteTable(String serverIP, String sql,
			String localFile, String remoteIP, String remoteFile,
			String sourceDB, String key, String remoteDB) throws IOException {
		// Same call as the private createRemoteTable, but with the flags "2", "1", "1", "0" in
		// place of "3", "0", "1", "3".
		APPClient client = new APPClient(serverIP);
		client.sqlexport(sourceDB, sql, localFile, ",", "2", "1", "1", "0",
				key, remoteIP, remoteFile, remoteDB, "1=1");
	}

	/**
	 * 在远程刷新表
	 * 
	 * @param db
	 *            数据库连接
	 * @param table
	 *            需要创建的表
	 * @param sql
	 *            查询语句
	 * @param key
	 *            分隔符
	 */
	public static void refreshRemoteTable(DBService db, String table,
			String sql, String key) throws IOException {
		// Runs sql first only to learn whether it returns rows; a null or empty result skips the
		// export. The paths, addresses and database names come from
		// CycleTaskDB.getPublishInfoValue. The export then runs the same query again on the remote
		// side.
		ArrayList list = db.executeQueryA(sql);
		String fileName = table + ".txt";
		if (list != null) {
			if (list.size() > 0) {
				String localFile = CycleTaskDB.getPublishInfoValue(db,
						"source_db_file")
						+ "/" + fileName;
				String sourceDB = CycleTaskDB.getPublishInfoValue(db,
						"source_db");
				String remoteFile = CycleTaskDB.getPublishInfoValue(db,
						"remote_db_file");
				String remoteIP = CycleTaskDB.getPublishInfoValue(db,
						"remoteIP");
				// The table name is appended to the remote_db value after ";", and the local file
				// is table plus ".txt" under source_db_file.
				String remoteDB = CycleTaskDB
						.getPublishInfoValue(db, "remote_db")
						+ ";" + table;
				String serverIP = CycleTaskDB.getPublishInfoValue(db, "serverIP");
				refreshRemoteTable(serverIP, sql, localFile, remoteIP,
						remoteFile, sourceDB, key, remoteDB);
			}
		}
	}

	/**
	 * 在远程创建表
	 * 
	 * @param db
	 *            数据库连接
	 * @param table
	 *            需要创建的表
	 * @param sql
	 *            查询语句
	 * @param key
	 *            分隔符
	 */
	public static void createRemoteTable(DBService db, String table,
			String sql, String key) throws IOException {
		// Same lookups and row check as the public refreshRemoteTable, but sends the creation
		// flags of the private createRemoteTable.
		ArrayList list = db.executeQueryA(sql);
		String fileName = table + ".txt";
		if (list != null) {
			if (list.size() > 0) {
				String localFile = CycleTaskDB.getPublishInfoValue(db,
						"source_db_file")
						+ "/" + fileName;
				String sourceDB = CycleTaskDB.getPublishInfoValue(db,
						"source_db");
				String remoteFile = CycleTaskDB.getPublishInfoValue(db,
						"remote_db_file");
				String remoteIP = CycleTaskDB.getPublishInfoValue(db,
						"remoteIP");
				String remoteDB = CycleTaskDB
						.getPublishInfoValue(db, "remote_db")
						+ ";" + table;
				String serverIP = CycleTaskDB.getPublishInfoValue(db,
						"serverIP");
				createRemoteTable(serverIP, sql, localFile, remoteIP,
						remoteFile, sourceDB, key, remoteDB);
			}
		}
	}

	/**
	 * 通过文本将数据库的数据导入本地
	 * 
	 * @param serverIP
	 *            服务器IP地址
	 * @param localFile
	 *            传送文件名
	 * @param sourceIP
	 *            源IP地址
	 * @param remoteIP
	 *            远程IP地址
	 * @param remoteFile
	 *            远程文件路径
	 * @param key
	 *            分隔符
	 * @param remoteDB
	 *            远程Db名
	 * @param condition
	 *            不导入某一列的值
	 */
	public static void importTableValueFile(String serverIP, String localFile,
			String sourceIP, String remoteIP, String remoteFile, String key,
			String remoteDB, String condition) throws IOException {
		// Passes "," as field separator and the flags "2" and "0" to APPClient.file2db, with
		// condition forwarded unchanged.
		APPClient client = new APPClient(serverIP);
		client.file2db(sourceIP, localFile, ",", "2", "0", key, remoteIP,
				remoteFile, remoteDB, condition);
	}

	/**
	 * 通过文本将数据库的数据导入本地
	 * 
	 * @param serverIP
	 *            服务器IP地址
	 * @param sql
	 *            查询语句
	 * @param localFile
	 *            传送文件名
	 * @param sourceDB
	 *            远程数据库
	 * @param key
	 *            分隔符
	 */
	public static void exportTableValueFile(String serverIP, String sql,
			String localFile, String sourceDB, String key) throws IOException {
		// There is no remote side here, so the four remote arguments are the literal text "null".
		APPClient client = new APPClient(serverIP);
		client.sqlexport(sourceDB, sql, localFile, ",", "2", "1", "0", "1", key,
				"null", "null", "null", "null");
	}

	/**
	 * 通过文本将数据库的数据导入本地
	 * 
	 * @param db
	 *            数据库连接
	 * @param table
	 *            需要导入的表
	 * @param sql
	 *            查询语句
	 * @param key
	 *            分隔符
	 */
	public static void exportTableValueFile(DBService db, String table,
			String sql, String key) throws IDPException, Exception {
		// Exports only when the query returns rows, writing to table plus ".txt" under
		// reverse_file. Unlike the publish methods, the settings come from
		// CycleTaskDB.getUpfrontInfoValue.
		ArrayList list = db.executeQueryA(sql);
		if (list != null) {
			if (list.size() > 0) {
				String localFile = CycleTaskDB
						.getUpfrontInfoValue(db, "reverse_file")
						+ "/" + table + ".txt";
				String sourceDB = CycleTaskDB.getUpfrontInfoValue(db, "source_db");
				String serverIP = CycleTaskDB.getUpfrontInfoValue(db, "serverIP");
				if (list != null || list.size() > 0) {
					exportTableValueFile(serverIP, sql, localFile, sourceDB,
							key);
				}
			}
		}
	}

	/**
	 * 通过文本将数据库的数据导入本地
	 * 
	 * @param db
	 *            数据库连接
	 * @param table
	 *            需要导入的表
	 * @param key
	 *            分隔符
	 */
	public static void importTableValueFile(DBService db, String table,
			String key, String condition)
			throws IDPException, Exception {
		// Strips a "res_" prefix for the query and adds it back for the file name. Table
		// "res_orders" with reverse_file "out/" queries orders and uses the local file
		// "out/res_orders.txt".
		String debug = CallSuport.getDebugInfo();
		if (table.startsWith("res_")) {
			table = table
					.substring("res_".length(), table.length());
		}
		println("table is", table, debug);
		// condition is placed into the SQL text directly and also forwarded to file2db, so it must
		// be a valid where clause body.
		String sql = "select * from " + table + " where " + condition;
		ArrayList list = db.executeQueryA(sql);
		if (list != null) {
			if (list.size() > 0) {
				String localFile = removeLastSplit(CycleTaskDB
						.getPublishInfoValue(db, "reverse_file"), "/")
						+ "/res_" + table + ".txt";
				// removeLastSplit plus "/" gives the directory exactly one trailing slash, whether
				// or not reverse_file already had one.
				String remoteFile = removeLastSplit(CycleTaskDB
						.getPublishInfoValue(db, "reverse_file"), "/") + "/";
				String sourceIP = CycleTaskDB.getPublishInfoValue(db,
						"sourceIP");
				String remoteIP = CycleTaskDB.getPublishInfoValue(db, "serverIP");
				String remoteDB = CycleTaskDB
						.getPublishInfoValue(db, "source_db")
						+ ";" + table;
				String serverIP = CycleTaskDB.getPublishInfoValue(db, "serverIP");
				if (list != null || list.size() > 0) {
					importTableValueFile(serverIP, localFile, sourceIP,
							remoteIP, remoteFile, key, remoteDB, condition);
				}
			}
		}
	}

	/**
	 * 删除多余TIMER_SEQ生成的无用数据
	 * 
	 * @param db
	 */
	public static void gcTimerSeq(DBService db) {
		// Deletes rows from mgr_timer, mgr_filetrans and mgr_sqlexport for each id at or below
		// zero whose qdshj time has passed. It commits once per id.
		String id;
		String mgr_timer_sql;
		String mgr_filetrans_sql;
		String mgr_sqlexport_sql;
		ArrayList idList = db
				.executeQueryA("select id from mgr_timer where qdshj < sysdate and id <= 0");
		for (int i = 0; i < idList.size(); i++) {
			id = idList.get(i).toString();
			// Each row prints as a bracketed list such as [-3], so the brackets are stripped to
			// get the bare id.
			id = replaceLine(id, "[", "");
			id = replaceLine(id, "]", "");
			id = id.trim();
			mgr_timer_sql = "delete mgr_timer where id=" + id;
			db.executeUpdate(mgr_timer_sql);

			mgr_filetrans_sql = "delete mgr_filetrans where id=" + id;
			db.executeUpdate(mgr_filetrans_sql);

			mgr_sqlexport_sql = "delete mgr_sqlexport where id=" + id;
			db.executeUpdate(mgr_sqlexport_sql);
			db.commit();
		}
	}

	/**
	 * <UL>
	 * <li>往数据库插入数据</li>
	 * </UL>
	 * 
	 * @param db
	 *            数据库连接
	 * @param tableName
	 *            编辑表名称
	 * @param valuses
	 *            插入的值
	 * @param whereSql
	 *            条件语句
	 */
	public static void insertTable(DBService db, String tableName,
			String[][] valuses, String whereSql) {
		// Each row is inserted and committed separately through the four-argument insertTable,
		// with the same whereSql text for every row.
		int count = valuses.length;
		for (int i = 0; i < count; i++) {
			insertTable(db, tableName, valuses[i], whereSql);
		}
	}

	/**
	 * Turns raw values into SQL literals according to column types read from a query that fetches
	 * no rows. It changes and returns the same values array. values must follow the columns order,
	 * since types are matched by position.
	 */
	public static String[] getDBValues(DBService db, String table,
			String[] columns, String[] values) {
		String columnStr = getStringFromGroup(columns, ",");
		String typeStr;
		// "where 1=2" is false for every row, so the result set carries only column metadata.
		String sql = "select " + columnStr + " from " + table + " where 1=2";
		ResultSet rset = db.executeQuery(sql);
		ArrayList type = DBService.getRSColumnTypeNameA(rset);
		try {
			rset.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		for (int i = 0; i < type.size(); i++) {
			typeStr = type.get(i).toString().trim().toUpperCase();
			// BLOB values become empty_blob(), VARCHAR2 values are wrapped in single quotes, and a
			// DATE of exactly "sysdate" becomes a to_date of the current time from
			// TimePack.getTime. Other types pass through unchanged, so {"abc", "sysdate"} for NAME
			// VARCHAR2 and CREATED DATE becomes {"'abc'", "to_date('<now>','yyyy-mm-dd
			// hh24:mi:ss')"}.
			if (typeStr.equals("blob".toUpperCase())) {
				values[i] = "empty_blob()";
			}
			if (typeStr.equals("varchar2".toUpperCase())) {
				values[i] = "'" + values[i] + "'";
			}
			if (typeStr.equals("date".toUpperCase())) {
				String date = values[i];
				if (date.equals("sysdate")) {
					values[i] = "to_date('"
							+ TimePack.getTime(System.currentTimeMillis())
							+ "','yyyy-mm-dd hh24:mi:ss')";
				}
			}
		}
		return values;
	}

	/**
	 * <UL>
	 * <li>往数据库插入数据</li>
	 * </UL>
	 * 
	 * @param db
	 *            数据库连接
	 * @param tableName
	 *            编辑表名称
	 * @param columnName
	 *            栏位名
	 * @param valuses
	 *            插入的值
	 * @param keyColumns
	 *            关键字栏位
	 */
	public static int insertTable(DBService db, String tableName,
			String[] columnName, String[] valuses, String[] keyColumns) {
		// Converts the values by column type with getDBValues, then inserts them positionally as
		// one row and commits. Every value after the first is trimmed.
		String value;
		String debug = getDebugInfo();
		int num;
		// The key condition has to be built before getDBValues, because that call rewrites the
		// same array in place; otherwise the condition would quote already-quoted values.
		String whereSql = getWhereSql(columnName, valuses, keyColumns);
		valuses = getDBValues(db, tableName, columnName, valuses);
		if (whereSql == null) {
			whereSql = "";
		}
		value = null;
		for (int i = 0; i < valuses.length; i++) {
			if (value != null) {
				value += "," + valuses[i].trim();
			} else {
				value = valuses[i];
			}
		}
		String sql = "insert into " + tableName + " values(" + value + ") "
				+ whereSql;
		println("insertTable sql is", sql, debug);
		num = db.executeUpdate(sql);
		db.commit();
		return num;
	}

	/**
	 * <UL>
	 * <li>往数据库插入数据</li>
	 * </UL>
	 * 
	 * @param db
	 *            数据库连接
	 * @param tableName
	 *            编辑表名称
	 * @param valuses
	 *            插入的值
	 * @param whereSql
	 *            条件语句
	 */
	public static int insertTable(DBService db, String tableName,
			String[] valuses, String whereSql) {
		// Values must already be SQL literals, because nothing is quoted here. A null after the
		// first position becomes the text null, so {"1", "'a'", null} gives values(1,'a',null).
		// Each call commits.
		String value;
		String debug = getDebugInfo();
		int num;
		if (whereSql == null) {
			whereSql = "";
		}
		value = null;
		for (int i = 0; i < valuses.length; i++) {
			if (value != null) {
				String valueStr = null;
				if (valuses[i] != null) {
					valueStr = valuses[i].trim();
				}
				value += "," + valueStr;
			} else {
				value = valuses[i];
			}
		}
		String sql = "insert into " + tableName + " values(" + value + ") "
				+ whereSql;
		println("insertTable sql is", sql, debug);
		num = db.executeUpdate(sql);
		db.commit();
		return num;
	}

	/**
	 * 得到where的字符
	 * 
	 * @param columns
	 *            栏位
	 * @param values
	 *            值
	 * @param keyColumns
	 *            关键字栏位
	 * @return
	 */
	public static String getWhereSql(String[] columns, String[] values,
			String[] keyColumns) {
		// Builds col='value' for every key column, joined with " and " and without the word
		// "where". Columns {ID, NAME}, values {"7", "x"} and keys {ID, NAME} give "ID='7' and
		// NAME='x'". No keys gives "".
		String where = null;
		for (int i = 0; i < keyColumns.length; i++) {
			// Each key must appear in columns with exact case, since indexOf returns -1 otherwise
			// and values[-1] throws.
			int index = getArrayListFromStr(columns).indexOf(keyColumns[i]);
			if (where == null) {
				where = keyColumns[i] + "='" + values[index] + "'";
			} else {
				where = getTextAutoCompare(where, keyColumns[i] + "='"
						+ values[index] + "'", " and ");
			}
		}
		if (where == null) {
			where = "";
		}
		return where;
	}

	/**
	 * <UL>
	 * <li>编辑表数据</li>
	 * </UL>
	 * 
	 * @param db
	 *            数据库连接
	 * @param tableName
	 *            编辑表名称
	 * @param columnName
	 *            编辑栏位名
	 * @param valuses
	 *            插入的值
	 * @param whereSql
	 *            条件语句
	 */
	public static int updateTable(DBService db, String tableName,
			String[] columnName, String[] valuses, String whereSql) {
		// Values go in as written, so strings must carry their own quotes. whereSql is appended
		// after a space and must contain the "where" keyword itself; an empty whereSql adds no
		// condition.
		String value;
		String debug = getDebugInfo();
		int num;
		value = null;
		for (int i = 0; i < valuses.length; i++) {
			if (value != null) {
				value += "," + columnName[i] + "=" + valuses[i];
			} else {
				value = columnName[i] + "=" + valuses[i];
			}
		}
		String sql = "update " + tableName + " set " + value + " " + whereSql;
		println("updateTable sql is", sql, debug);
		num = db.executeUpdate(sql);
		db.commit();
		return num;
	}

	/**
	 * <UL>
	 * <li>编辑表数据</li>
	 * </UL>
	 * 
	 * @param db
	 *            数据库连接
	 * @param tableName
	 *            编辑表名称
	 * @param columnName
	 *            编辑栏位名
	 * @param valuses
	 *            插入的值
	 * @param keyColumn
	 *            where条件语句
	 */
	public static int updateTable(DBService db, String tableName,
			String[] columnName, String[] valuses, String[] keyColumn) {
		String value;
		String debug = getDebugInfo();
		int num;
		// The key condition is taken from the raw values before getDBValues rewrites the array.
		String whereSql = getWhereSql(columnName, valuses, keyColumn);
		valuses = getDBValues(db, tableName, columnName, valuses);
		value = null;
		for (int i = 0; i < valuses.length; i++) {
			if (value != null) {
				value += "," + columnName[i] + "=" + valuses[i];
			} else {
				value = columnName[i] + "=" + valuses[i];
			}
		}
		String sql = "update " + tableName + " set " + value + " " + whereSql;
		println("updateTable sql is", sql, debug);
		num = db.executeUpdate(sql);
		db.commit();
		return num;
	}

	/**
	 * <UL>
	 * <li>智能判断执行插入或者更新数据</li>
	 * </UL>
	 * 
	 * @param db
	 *            数据库连接
	 * @param tableName
	 *            编辑表名称
	 * @param columnName
	 *            编辑栏位名
	 * @param valuses
	 *            插入的值
	 * @param keyColumn
	 *            关键栏位
	 */
	public static int autoInsert(DBService db, String tableName,
			String[] columnName, String[] valuses, String[] keyColumn) {
		// Updates when a row matching the key columns exists, otherwise inserts. Columns {ID,
		// NAME}, values {"7", "abc"} and key {ID} check "where ID='7'", then run either an update
		// or "insert into t values(7,'abc')" when ID is numeric and NAME is VARCHAR2.
		int num;
		getDebugInfo();
		// " where " is added here because getWhereSql leaves it out, and updateTable appends
		// whereSql verbatim.
		String whereSql = " where "
				+ getWhereSql(columnName, valuses, keyColumn);
		valuses = getDBValues(db, tableName, columnName, valuses);
		String sql = "select count(*) from " + tableName + whereSql;
		ArrayList array = db.executeQueryA(sql);
		// The count is read from the first column of the first row of the result.
		int count = Integer.parseInt(((ArrayList) array.get(0)).get(0)
				.toString());
		num = -1;
		if (count > 0) {
			num = updateTable(db, tableName, columnName, valuses, whereSql);
		} else {
			num = insertTable(db, tableName, valuses, "");
		}
		return num;
	}

	/**
	 * <UL>
	 * <li>智能判断执行插入或者更新数据</li>
	 * </UL>
	 * 
	 * @param db
	 *            数据库连接
	 * @param tableName
	 *            编辑表名称
	 * @param columnName
	 *            编辑栏位名
	 * @param valuses
	 *            插入的值
	 * @param whereSql
	 *            where查询语句
	 */
	public static int autoInsert(DBService db, String tableName,
			String[] columnName, String[] valuses, String whereSql) {
		// Does no type conversion, so values must already be SQL literals. The update-or-insert
		// choice depends on whether "select *" with whereSql returns any row.
		int num;
		String sql = "select * from " + tableName + " " + whereSql;
		ArrayList array = db.executeQueryA(sql);
		num = -1;
		if ((array != null) && (array.size() > 0)) {
			num = updateTable(db, tableName, columnName, valuses, whereSql);
		} else {
			num = insertTable(db, tableName, valuses, "");
		}
		return num;
	}

	/**
	 * <UL>
	 * <li>执行插入数据</li>
	 * </UL>
	 * 
	 * @param db
	 *            数据库连接
	 * @param tableName
	 *            编辑表名称
	 * @param valuses
	 *            插入的值
	 * @param whereSql
	 *            where查询语句
	 */
	public static int insert(DBService db, String tableName, String[] valuses,
			String whereSql) {
		// Inserts only when the query succeeded with an empty result; otherwise -1 is returned
		// without writing.
		int num;
		String sql = "select * from " + tableName + " " + whereSql;
		ArrayList array = db.executeQueryA(sql);
		num = -1;
		if ((array != null) && (array.size() <= 0)) {
			num = insertTable(db, tableName, valuses, "");
		}
		return num;
	}

	/**
	 * <UL>
	 * <li>往数据库智能插入数据</li>
	 * </UL>
	 * 
	 * @param db
	 *            数据库连接
	 * @param tableName
	 *            编辑表名称
	 * @param valuses
	 *            插入的值
	 * @param whereSql
	 *            条件语句
	 */
	public static void autoInsert(DBService db, String tableName,
			String[] columnName, String[][] valuses, String whereSql) {
		// Each row is handled separately, but all of them are tested with the same whereSql.
		int count = valuses.length;
		for (int i = 0; i < count; i++) {
			autoInsert(db, tableName, columnName, valuses[i], whereSql);
		}
	}

	/**
	 * 在指定用户下创建一张新表
	 * 
	 * @param db
	 *            数据库连接
	 * @param user
	 *            用户名
	 * @param table_name
	 *            表名称
	 * @param columnValues
	 *            栏位值
	 * @return
	 */
	public static boolean createTable(DBService db, String user,
			String table_name, String[] columnValues) {
		// Returns true when the table already exists in dba_tables or when creation succeeds. It
		// returns false only when executeUpdate returns -1. Each entry of columnValues is a full
		// column definition such as "ID number"; the entries are joined with commas.
		boolean b = true;
		String tab_sql = "select table_name from dba_tables where owner=upper('"
				+ user + "') and table_name = upper('" + table_name + "')";
		ArrayList list_tables = db.executeQueryA(tab_sql);
		if ((list_tables == null) || (list_tables.size() == 0)) {
			String column_value = null;
			for (int i = 0; i < columnValues.length; i++) {
				if (column_value != null) {
					column_value += "," + columnValues[i];
				} else {
					column_value = columnValues[i];
				}
			}
			String sql = "create table " + user + "." + table_name + " ("
					+ column_value + ")";
			int num = db.executeUpdate(sql);
			if (num != -1) {
				println("表：" + table_name + " 创建成功！！");
				db.commit();
			} else {
				println("表：" + table_name + " 创建失败！！");
				b = false;
			}
		}
		return b;
	}

	/**
	 * Delegates to PageResultSet.divide with n.
	 */
	public static ArrayList[] getSplitArrayList(final ArrayList array, int n) {
		ArrayList[] result;
		result = PageResultSet.divide(array, n);
		return result;
	}

	/**
	 * 根据数据库连接信息，返回数据库对象
	 * 
	 * @return 数据库对象
	 */
	public static DBService getDB(String propPath) {
		// Only the local branch uses propPath. Once setRemoteDBInfo has replaced remoteDBInfo,
		// propPath is ignored.
		DBService db = null;
		if (remoteDBInfo.indexOf("LocalHost") != -1) {
			db = getLocalDB(propPath);
		} else {
			db = getRemoteDB();
		}
		return db;
	}

	/**
	 * 根据数据库连接信息，返回本地数据库对象
	 * 
	 * @param dbInfo
	 *            数据库连接信息
	 * @return 数据库对象
	 */
	public static DBService getLocalDB(String dbInfo) {
		// Text without ";" is read as a properties file path. Otherwise it is a connect string
		// whose last ";" field names the database type, with fields before it giving descriptor,
		// user and password.
		DBService db = null;
		if (dbInfo.indexOf(";") == -1) {
			db = getDBFromProp(dbInfo);
		} else {
			System.out.println("dbInfo is:" + dbInfo.substring(0, dbInfo.indexOf(";")));
			String[] dbGroup = dbInfo.split(";");
			int len = dbGroup.length;
			String dbType = dbGroup[len - 1];
			System.out.println("dbType is:" + dbType);
			if (dbType.toLowerCase().equals("oracle")) {
				String serviceName = dbGroup[0];
				// A descriptor with ":" is split into three parts that are passed in written order
				// to the five-argument DBService constructor. getThinDB feeds that constructor
				// sid, ip and port, while getRemoteDB reads its descriptor as ip:port:sid and
				// reorders the parts.
				if (serviceName.indexOf(":") == -1) {
					db = new DBService(dbGroup[0], dbGroup[1], dbGroup[2]);
				} else {
					String[] service = serviceName.split(":");
					db = new DBService(service[0], service[1], service[2],
							dbGroup[1], dbGroup[2]);
				}
			} else if (dbType.toLowerCase().equals("sqlserver")) {
				// The fourth field is the type field itself when the string has exactly four
				// fields.
				db = new SQLServer(dbGroup[0], dbGroup[1], dbGroup[2],
						dbGroup[3].trim());
			} else if (dbType.toLowerCase().equals("sybase")) {
				db = new DBService(dbGroup[0], dbGroup[1], dbGroup[2],
						dbGroup[3]);
			} else {
				// For any other type, the first field is the JDBC URL, and the type field is used
				// as both jdbcDriver and dbType. "URL;user;pw;DriverClass" uses DriverClass for
				// both.
				Hashtable dbValue = new Hashtable();
				dbValue.put("url", dbGroup[0]);
				dbValue.put("jdbcDriver", dbType);
				dbValue.put("dbType", dbType);
				System.out.println("dbValue is:" + dbValue);
				String user = dbGroup[1];
				String password = dbGroup[2];
				db = new DBService(dbValue, user, password);
			}
		}
		return db;
	}

	/**
	 * 返回配置文件的数据库对象
	 * 
	 * @param propPath
	 *            配置文件
	 * @return 数据库对象
	 */
	private static DBService getDBFromProp(String propPath) {
		// Chooses among three setups from the file's keys: a url key means a generic JDBC
		// connection, conn_mode "oci" means a service-name connection, and anything else goes
		// through getThinDB with ";".
		DBService db = null;
		StringBuffer errorInfo = new StringBuffer("缺少必要的参数信息:\n");
		java.util.Properties prop = getProperties(propPath);
		String url = prop.getProperty("url");
		String jdbcDriver = prop.getProperty("jdbcDriver");
		String user = prop.getProperty("user");
		String password = prop.getProperty("password");
		String dbType = prop.getProperty("db");
		// When url is set, user, password and the db key are used without checking, and missing
		// keys pass null.
		if (url != null) {
			Hashtable dbValue = new Hashtable();
			dbValue.put("url", url);
			dbValue.put("jdbcDriver", jdbcDriver);
			dbValue.put("dbType", dbType);
			System.out.println("dbValue is:" + dbValue);
			db = new DBService(dbValue, user, password);
		} else {
			String conn_mode = prop.getProperty("conn_mode");
			System.out.println("conn_mode:" + conn_mode);
			if (user == null) {
				errorInfo.append("user = " + "\n");
			}
			if (password == null) {
				errorInfo.append("password = " + "\n");
			}
			// The service-name connection is built only when servicename, user and password are
			// all present.
			if ((conn_mode != null) && (conn_mode.equals("oci"))) {
				String servicename = prop.getProperty("servicename");
				if (servicename == null) {
					errorInfo.append("servicename = " + "\n");
				}
				if ((servicename != null) && (user != null)
						&& (password != null)) {
					db = new DBService(prop.getProperty("servicename"), prop
							.getProperty("user"), prop.getProperty("password"));
				}
			} else {
				// The thin connection is built before the missing-key check and then dropped if
				// user or password turned out to be absent.
				db = getThinDB(propPath, ";");
			}
			// Any appended line means a required key was missing; the list is printed and null
			// returned.
			if (!errorInfo.toString().equals("缺少必要的参数信息:\n")) {
				println(errorInfo.toString());
				return null;
			}
		}
		return db;
	}

	/**
	 * 设置数据库连接信息
	 * 
	 * @param connectInfo
	 *            数据库连接信息
	 */
	public static void setRemoteDBInfo(String connectInfo) {
		// Looks up DB_DESC in idp.mgr_node for the trimmed node description, using the local
		// connection from ./idp.conf. The query must return at least one row, since the first row
		// is read without a check. The stored text must match the layout getRemoteDB parses.
		DBService db = getLocalDB("./idp.conf");
		String nodeDesc = connectInfo;
		String sql = "select DB_DESC from idp.mgr_node where trim(node_desc) = '"
				+ nodeDesc.trim() + "'";
		ArrayList db_desc_item = db.executeQueryA(sql);
		ArrayList row = (ArrayList) db_desc_item.get(0);
		String db_desc = String.valueOf(row.get(0)).trim();
		remoteDBInfo = db_desc;
	}

	/**
	 * 返回远程数据库
	 * 
	 * @return 远程数据库
	 */
	public static DBService getRemoteDB() {
		// remoteDBInfo needs at least three ";" fields: descriptor, user and password. A
		// descriptor with three or more ":" parts is read as ip:port:sid for a five-argument
		// connection; otherwise the trimmed descriptor is a service name for the three-argument
		// one.
		String debug = getDebugInfo();
		DBService remoteDB = null;
		String ip = "";
		String port = "";
		String sid = "";
		String user = "";
		String userPasswd = "";
		String[] db_connect = remoteDBInfo.split(";");
		String[] tnsnames = (db_connect[0]).split(":");
		user = db_connect[1];
		userPasswd = db_connect[2];
		if (tnsnames.length >= 3) {
			for (int i = 0; i < tnsnames.length; i++) {
				ip = tnsnames[0];
				port = tnsnames[1];
				sid = tnsnames[2];
			}
			remoteDB = new DBService(sid, ip, port, user, userPasswd);
			println("DBService.getRemoteDB_THIN is",
					remoteDB + "", debug);
		} else {
			String service_name = db_connect[0].trim();
			remoteDB = new DBService(service_name, user, userPasswd);
			println("DBService.getRemoteDB_OCI is", remoteDB + "",
					debug);
			println("service_name is", service_name, debug);
		}
		return remoteDB;
	}

	/**
	 * 将字符串数组转换为相应分隔符的一个字符串
	 * 
	 * @param strs
	 *            字符串数组
	 * @param split
	 *            分隔符
	 * @return 相应分隔符的一个字符串
	 */
	public static String getStringFromGroup(String[] strs, String split) {
		// Joins the elements with split, or with "," when split is null. {"A", "B"} gives "A,B". A
		// null or empty array gives null.
		String str = null;
		if (split == null) {
			split = ",";
		}
		if (strs != null) {
			for (int i = 0; i < strs.length; i++) {
				str = CallSuport.getTextAutoCompare(str, strs[i], split);
			}
			return str;
		} else {
			return str;
		}
	}

	/**
	 * <UL>
	 * <li>编辑表数据</li>
	 * </UL>
	 * 
	 * @param db
	 *            数据库连接
	 * @param tableName
	 *            编辑表名称
	 * @param columnName
	 *            编辑栏位名
	 * @param values
	 *            插入的值
	 * @param whereSql
	 *            条件语句
	 * @param pcNameValue
	 *            此台服务器名称
	 * @return 是否执行成功
	 */
	public static int updateTable(DBService db, String tableName,
			String[] columnName, String[] values, String whereSql,
			String pcNameValue) {
		// Adds "and pcname = '...'" after whereSql, so whereSql must already start a where clause;
		// values go in as written.
		String debug = getDebugInfo();
		String value = null;
		for (int i = 0; i < values.length; i++) {
			if (value != null) {
				value += "," + columnName[i] + "=" + values[i];
			} else {
				value = columnName[i] + "=" + values[i];
			}
		}
		String sql = "update " + tableName + " set " + value + " " + whereSql
				+ " and pcname = '" + pcNameValue + "'";
		println("updateTable sql", sql, debug);
		int num = db.executeUpdate(sql);
		db.commit();
		return num;
	}

	/**
	 * <UL>
	 * <li>编辑表数据</li>
	 * </UL>
	 * 
	 * @param db
	 *            数据库连接
	 * @param tableName
	 *            编辑表名称
	 * @param columnName
	 *            编辑栏位名
	 * @param valuses
	 *            插入的值
	 * @param whereSql
	 *            条件语句
	 * @param pcName
	 *            此台服务器栏位名称
	 * @param name
	 *            此台服务器名称
	 * @return 返回是否执行成功
	 */
	public static int updateTable(DBService db, String tableName,
			String[] columnName, String[] valuses, String pcName, String name,
			String whereSql) {
		// Sets pcName to the quoted name as one more assignment. whereSql is appended with no
		// space before it, so it must begin with a space.
		String value = null;
		for (int i = 0; i < valuses.length; i++) {
			if (value != null) {
				value += "," + columnName[i] + "=" + valuses[i];
			} else {
				value = columnName[i] + "=" + valuses[i];
			}
		}
		String sql = "update " + tableName + " set " + value + ","
				+ pcName + "='" + name + "'" + whereSql;
		System.out.println("updateTable sql=" + sql);
		int num = db.executeUpdate(sql);
		db.commit();
		return num;
	}

	/**
	 * 插入数据库值
	 * @param tableName 插入表
	 * @param columnName  栏位
	 * @param value  值
	 * @param whereSql  where条件
	 * @return 执行是否成功
	 */
	public static int updateTable(DBService db, String tableName,
			String columnName, String value, String whereSql) {
		// Quotes value in single quotes; whereSql is appended after a space and must include
		// "where" if a condition is wanted.
		String sql = "update " + tableName + " set " + columnName + "='" + value
				+ "' " + whereSql;
		int num = db.executeUpdate(sql);
		db.commit();
		return num;
	}

	/**
	 * 返回Oracle数据库连接
	 * @param DBInfo 数据库连接信息
	 * @return 数据库连接
	 */
	private static DBService oracleDB(String[] DBInfo) {
		// A descriptor with ":" is split into three parts for the five-argument constructor;
		// otherwise it is passed whole as a service name.
		DBService db = null;
		if (DBInfo[0].indexOf(":") != -1) {
			String[] sidinfo = DBInfo[0].split(":");
			db = new DBService(sidinfo[0], sidinfo[1], sidinfo[2], DBInfo[1],
					DBInfo[2]);
		} else {
			db = new DBService(DBInfo[0], DBInfo[1], DBInfo[2]);
		}
		return db;
	}

	/**
	 * 返回Sysbase数据库连接
	 * @param DBInfo 数据库连接信息
	 * @return 数据库连接
	 */
	private static DBService sysbaseDB(String[] DBInfo) {
		// The descriptor must have at least two ":" parts; the password is trimmed.
		DBService db = null;
		String[] sidinfo = DBInfo[0].split(":");
		db = new DBService(sidinfo[0], sidinfo[1], DBInfo[1], DBInfo[2].trim());
		return db;
	}

	/**
	 * 返回sqlServer数据库连接
	 * @param DBInfo 数据库连接信息
	 * @return 数据库连接
	 */
	private static DBService sqlServerDB(String[] DBInfo) {
		// Same layout as sysbaseDB, but builds an SQLServer connection.
		DBService db = null;
		String[] sidinfo = DBInfo[0].split(":");
		db = new SQLServer(sidinfo[0], sidinfo[1], DBInfo[1], DBInfo[2].trim());
		return db;
	}

	/**
	 * 返回DB_DATA在本地的连接
	 * @param DBInfo 数据库连接信息
	 * @return 数据库连接
	 */
	public static DBService getDB(String[] DBInfo) {
		// DBInfo must be {descriptor, user, password, type}, and the type is matched ignoring
		// case. Unlike getLocalDB, the Sybase and SqlServer cases split the descriptor on ":"
		// instead of using separate fields.
		DBService db = null;
		if (DBInfo[3].equalsIgnoreCase("Oracle")) {
			db = oracleDB(DBInfo);
		} else if (DBInfo[3].equalsIgnoreCase("Sybase")) {
			db = sysbaseDB(DBInfo);
		} else if (DBInfo[3].equalsIgnoreCase("SqlServer")) {
			db = sqlServerDB(DBInfo);
		} else {
			Hashtable dbValue = new Hashtable();
			dbValue.put("url", DBInfo[0]);
			dbValue.put("jdbcDriver", DBInfo[3]);
			dbValue.put("dbType", DBInfo[3]);
			System.out.println("dbValue is:" + dbValue);
			String user = DBInfo[1];
			String password = DBInfo[2];
			db = new DBService(dbValue, user, password);
		}
		return db;
	}


	/**
	 * 通过反射调用相应的功能
	 * @param className 类名
	 * @param method 方法名称
	 * @param arguments 方法参数值
	 * @return 调用相应的功能返回的对象
	 */
	public static Object invoke(String className, String method,
			String[] arguments) {
		// Creates the class through its public no-argument constructor and calls the named method
		// with String arguments. The method must be public and declare only String parameters.
		// Every reflective failure, including an exception thrown by the method itself, is printed
		// and gives null.
		Object re_obj = null;
		try {
			Class newClass = Class.forName(className);
			System.out.println(newClass);
			re_obj = invoke(newClass, newClass.newInstance(), method, arguments);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return re_obj;
	}

	/**
	 * 获得要生成的类空间树集合
	 * @param filePath 目录
	 * @return 类空间树集合
	 */
	public static ArrayList getTreeList(String filePath) {
		// Returns [name of dir, child...], where a subdirectory becomes its own nested result and
		// a file whose name contains "." becomes a one-element list. Files without a dot are left
		// out. "src" holding "a.txt" and "lib/b.jar" gives [src, [a.txt], [lib, [b.jar]]] in the
		// order File.list returns.
		File file = new File(filePath);
		String str[] = file.list();
		ArrayList array = new ArrayList();
		File file1;
		array.add(file.getName());
		for (int i = 0; i < str.length; i++) {
			String path;
			// The path is built with a backslash and handed to FilesPack.machingSystem before use.
			path = filePath + "\\" + str[i];
			path = FilesPack.machingSystem(path);
			file1 = new File(path);
			if (file1.isDirectory()) {
				String file1Path = file1.toString();
				array.add(getTreeList(file1Path));
			} else {
				ArrayList temp = new ArrayList();
				if (str[i].lastIndexOf(".") != -1) {
					String name;
					name = str[i];
					temp.add(name);
					array.add(temp);
				}
			}
		}
		return array;
	}

	/**
	 * 将中文拼音进行排序
	 * @param range 拼音数组
	 * @return 排序后的数组
	 */
	public static String[] sortChinaGroup(String[] range) {
		// Sorts a copy, so the argument keeps its order. The Collator for Locale.CHINA orders by
		// that locale's rules rather than by char code.
		String name;
		Comparator cmp = Collator.getInstance(Locale.CHINA);
		String sortstr[] = new String[range.length];
		for (int i = 0; i < range.length; i++) {
			name = range[i];
			sortstr[i] = name;
		}
		Arrays.sort(sortstr, cmp);
		return sortstr;
	}

	/**
	 * 从DB中得到树的封装集合
	 * @param db 数据库连接
	 * @param table 表名
	 * @param where  查询语句
	 * @param columns  查询栏位
	 * @return 树集合
	 * @throws SQLException
	 */
	public static ArrayList getTreeList(DBService db, String table,
			String where, String[] columns) throws SQLException {
		// Builds a grouped tree from rows ordered by the first column. With two columns, rows (A,
		// x), (A, y), (B, z) give [[A, [x], [y]], [B, [z]]]. At least two columns are needed; with
		// one, linkList is empty and null is returned.
		ArrayList treeList = null;
		String columnStr = getStringFromGroup(columns, ",");
		String sql = "select " + columnStr + " from " + table + " " + where
				+ " order by " + columns[0];
		ResultSet rset = db.executeQuery(sql);
		ArrayList[] columnList = new ArrayList[columns.length];
		for (int i = 0; i < columns.length; i++) {
			columnList[i] = new ArrayList();
		}
		while (rset.next()) {
			for (int i = 0; i < columns.length; i++) {
				// One list per column, filled in row order, so index k in every list belongs to
				// row k.
				columnList[i].add(rset.getObject(columns[i]));
			}
		}
		rset.close();
		ArrayList[] linkList = new ArrayList[columns.length - 1];
		// Each level groups a column by its left neighbour; the levels do not depend on each
		// other.
		for (int i = linkList.length - 1; i >= 0; i--) {
			linkList[i] = getChildTreeList(columnList[i], columnList[i + 1],
					false);
		}

		for (int i = 0; i < linkList.length; i++) {
			if (i == 0) {
				treeList = linkList[0];
			} else {
				ArrayList list2 = linkList[i];
				ArrayList list1;
				// For every entry of the first level, positions 1 to list2.size()-1 are
				// overwritten with the same groups from this level. Each entry must already be at
				// least list2.size() long, or set throws.
				for (int t = 0; t < treeList.size(); t++) {
					list1 = (ArrayList) treeList.get(t);
					for (int j = 0; j < list2.size(); j++) {
						if (j + 1 < list2.size()) {
							list1.set(j + 1, list2.get(j));
						}
					}
					treeList.set(t, list1);
				}
			}
		}
		return treeList;
	}

	/**
	 * 将列集合进行比较封装成树集合
	 * @param value1 原始列集合
	 * @param value2 子列集合
	 * @param addContains  是否添加相同属性
	 * @return 树集合
	 */
	public static ArrayList getChildTreeList(ArrayList value1,
			ArrayList value2, boolean addContains) {
		// Groups value2 items under consecutive equal value1 keys. contains only checks the group
		// currently open, so value1 must be sorted for equal keys to merge; getTreeList orders its
		// query by the first column for this.
		ArrayList childList = new ArrayList();
		ArrayList array = new ArrayList();
		String value;
		for (int i = 0; i < value1.size(); i++) {
			value = value1.get(i).toString();
			if (!childList.contains(value)) {
				ArrayList list2 = new ArrayList();
				list2.add(value2.get(i));
				childList = new ArrayList();
				childList.add(value);
				childList.add(list2);
				array.add(childList);
			} else {
				ArrayList temp = new ArrayList();
				temp.add(value2.get(i));
				// With addContains true, a repeated key keeps only its first child; with false, a
				// child already in the group is not added again.
				if (!addContains && !childList.contains(temp)) {
					childList.add(temp);
				}
			}
		}
		return array;
	}

	/**
	 * 根据类和打印文件名得到日志器
	 * @param log_class 类名
	 * @param log_dot 打印文件名
	 * @return 日志器
	 */
	public static Logger getLogger(String log_class, String log_dot) {
		// Adds a daily rolling file appender at INFO to the named log4j logger, writing to log
		// path, host name, "_", log_dot and ".log". log4j returns the same logger for the same
		// name and each call adds another appender, so call it once per log_class.
		String logfile = null;
		String hostname = WindowPack.getHostName();
		Logger logger = Logger.getLogger(log_class);
		String logpath = null;
		try {
			logpath = PV_Server.getLogPathStr();
			// The log path is joined with no separator added between it and the host name.
			logfile = logpath + hostname + "_" + log_dot + ".log";
			PatternLayout layout = new PatternLayout(
					"%d{yyyy-MM-dd HH:mm:ss} %c %t %l%n%p:%m %n%n");
			if (logfile != null) {
				// Rolled files get the suffix "." plus the day, from the "'.'yyyy-MM-dd" pattern.
				DailyRollingFileAppender appender = new DailyRollingFileAppender(
						layout, logfile, "'.'yyyy-MM-dd");
				logger.addAppender(appender);
				logger.setLevel(Level.INFO);
			} else {
				logger.addAppender(new ConsoleAppender(layout));
				logger.setLevel(Level.OFF);
			}
		} catch (IOException e) {
			println(e.getCause() + e.getMessage());
		}
		return logger;
	}

	/**
	 * 主方法
	 * @param args
	 * @throws SQLException
	 */
	public static void main(String args[]) throws SQLException, IOException {
		// Manual check: connects through getDB("./idp.conf") and prints the two-column tree built
		// from the view and columns named in the literals.
		ArrayList aa = new ArrayList();
		aa.add("A");
		aa.add("A");
		aa.add("A");
		aa.add("A");
		aa.add("A");
		aa.add("A");
		aa.add("B");
		aa.add("B");
		aa.add("C");
		aa.add("C");

		ArrayList bb = new ArrayList();
		bb.add("11");
		bb.add("242");
		bb.add("4325");
		bb.add("gdsg");
		bb.add("fdasfd");
		bb.add("daf");
		bb.add("ddad");
		bb.add("vas");
		bb.add("3");
		bb.add("casetwe");

		DBService db = CallSuport.getDB("./idp.conf");
		System.out.println("db is:" + db);
		ArrayList list = null;
		try {
			list = getTreeList(db, "idp_cim.SVG全记录视图", "",
					"图形类型,图形名称".split(","));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		System.out.println("list is:" + list);
	}

	/**
	 * Kilobyte readings from the previous displayMemery call, so each call prints growth since the
	 * one before; on the first call growth equals the full amount.
	 */
	static long lastCommited = 0;

	static long lastUsed = 0;

	static long lastCommittedHeap = 0;

	static long lastUseddHeap = 0;

	static long lastCommittedNoHeap = 0;

	static long lastUseddNoHeap = 0;

	/**
	 * 显示当前虚拟机内存使用情况
	 */
	public static void displayMemery() {
		// Prints JVM limit, committed, free and used memory in kilobytes, plus growth and usage
		// rate. Any exception is swallowed, so the method never throws.
		try {
			String jvmStr;
			// 显示JVM 1.4 内存信息
			println("**********JVM 1.4 内存总计 **********");
			long max, commited, free, used, var, varUsed;
			float rate;
			Runtime imp = Runtime.getRuntime();
			max = imp.maxMemory() / 1024L;// B->K
			commited = imp.totalMemory() / 1024L;
			var = commited - lastCommited;
			lastCommited = commited;
			free = imp.freeMemory() / 1024L;
			used = (imp.totalMemory() - imp.freeMemory())
					/ 1024L;
			varUsed = used - lastUsed;
			lastUsed = used;
			// Usage is measured against committed memory, not the maximum: 512K used of 2048K
			// committed prints 25.0%.
			rate = used * 100.0F / commited;
			jvmStr = "JVM最大：" + max + "K" + "\t" + "JVM分配:" + commited + "K"
					+ "\t" + "JVM分配增长:" + var + "K" + "\t" + "JVM空闲:" + free
					+ "K" + "\t" + "JVM使用:" + used + "K" + "\t" + "JVM使用增长:"
					+ varUsed + "K" + "\t" + "JVM使用率:" + rate + "%";
			println(jvmStr);
		} catch (Exception e) {
		}
	}
}
