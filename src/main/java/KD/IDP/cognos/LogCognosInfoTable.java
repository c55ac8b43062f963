package KD.IDP.cognos;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TimePack;

import java.io.IOException;
import java.util.ArrayList;

/**
 * COGNOS端相关日志表
 */

public class LogCognosInfoTable {
	
	// 日志信息，共12个字段
	String[] logValues = null;
	//数据库连接对象
	DBService db = null;
	/**
	 * Epoch milliseconds from setLogCognosStartTime and setLogCognosEndTime, -1 until set. insert
	 * derives the use time from these, so with neither set it records 0 seconds.
	 */
	long start = -1;
	long end = -1;
	
	/**
	 * 构造函数
	 * @param db	数据库连接对象	
	 */
	public LogCognosInfoTable(DBService db){
		
		this.db = db;
		// 获得字段值
		logValues = getLogCognosValues();
		//建表
		create();
	}
	
	/**
	 * 显示字段名称
	 * 
	 * @return String	返回对应表的字段名称，中间用','隔开
	 */
	public static String showColumn(){
		String column = "is_ok,use_time,task_code,task_descr,type,start_time,end_time,again,err_msg,message,host_name";
		
		return column;
	}
	
	/**
	 * 数据插入表中，并删除一个月之前的日志。
	 */
	public void insert(){
		
		// 如果错误信息字段为空，将填为空字符串
		if(logValues[9] == null){
			logValues[9] = "";
		}
		// 错误信息中的"'"替换为"''"
		if(logValues[9].indexOf("'") != -1){
			// This runs only when a ' is present. Every ' becomes " and then every " becomes '',
			// including any " already in the text. Example: a'b"c becomes a''b''c.
			logValues[9] = CallSuport.replaceLine(logValues[9], "'", "\"");
			logValues[9] = CallSuport.replaceLine(logValues[9], "\"", "''");
		}
		// 在各个字段添加了限定词"'"
		logValues[9] = "'" + logValues[9] + "'";
		
		// 如果消息字段为空，将填为空字符串
		if(logValues[10] == null){
			logValues[10] = "";
		}
		// 如果消息字段中存在“'”，则将该字符替换成"''"。解决异常'ORA-01756: 引号内的字符串没有正确结束'
		if(logValues[10].indexOf("'") != -1){
			//首先将消息字段中的"'"替换为'"',然后将'"'替换为"''"
			logValues[10] = CallSuport.replaceLine(logValues[10], "'", "\"");
			logValues[10] = CallSuport.replaceLine(logValues[10], "\"", "''");
		}
		// 在各个字段添加了限定词"'"
		logValues[10] = "'" + logValues[10] + "'";
		
		
		// This must run after start and end are set. Example: 125,900 ms elapsed is stored as
		// '125秒', because the division drops the remainder.
		setLogCognosUseTime(start, end);
		
		
		CallSuport.insertTable(db, "idp.log_cognos_info", logValues, "");
		
		// 获得当前时间
		long now = System.currentTimeMillis();
		// 获得当前时间所在月的天数
		int monthDate = Integer.parseInt(TimePack.getLastDayOfMonth(now));
		// 计算多长时间之前的日志可以从表中删除
		long pastLongTime = now - (monthDate) * 24 * 60 * 60 * 1000L;
		// The cutoff is now minus as many days as the current month has. For 31 days that is
		// 2,678,400,000 ms, above int's 2,147,483,647, so the final 1000L keeps the product long.
		String timeFormat = "yyyy-mm-dd hh24:mi:ss";
		// 获得这个时间
		String delTime = TimePack.getTime(pastLongTime);
		
		// Uses the same to_date pattern that START_TIME is written with in setLogCognosStartTime.
		String sql = "select count(*) from idp.log_cognos_info where START_TIME<=to_date('" + delTime + "','" + timeFormat + "')";
		
		// The count sits in the first column of the first row. The delete runs only when it is
		// above zero.
		String count = ((ArrayList)db.executeQueryA(sql).get(0)).get(0).toString();
		int counts = Integer.parseInt(count);
		
		if(counts > 0){
		
			String deleteSql = "delete from idp.log_cognos_info where START_TIME<=to_date('" + delTime + "','" + timeFormat + "')";
			
			System.out.println("deleteSql =" + deleteSql);
			
			db.executeUpdate(deleteSql);
			
		}
		
		// A single commit covers both the insert and the optional delete.
		db.commit();
	}
	
	/**
	 * 发生异常时将异常信息记录到日志信息中。
	 * 
	 * @param ex
	 */
	public void sendExceprion(Exception ex){
		// A null message or cause is concatenated as "null". Example: message "timeout" with no
		// cause gives "timeoutnull".
		String errMsg = ex.getMessage() + ex.getCause();
		setLogCognosIsOk("Fail");
		// 在日志中记录异常
		setLogCognosErrMsg("抛出例外：" + errMsg);
	}
	
	/**
	 * 发生异常时将异常信息记录到日志信息中。
	 * IOException异常
	 * 
	 * @param ex
	 */
	public void sendIOExceprion(IOException ex){
		String errMsg = ex.getMessage() + ex.getCause();
		setLogCognosIsOk("Fail");
		// 在日志中记录异常
		setLogCognosErrMsg("抛出例外：" + errMsg);
	}
	
	/**
	 * 若表不存在，创建日志表，同时创建一个序列。
	 * @return boolean true/false
	 */
	public boolean create(){
		
		// The order of this list matches the slot order of the array built in getLogCognosValues,
		// from LOG_NUM at 0 to HOST_NAME at 11.
		String[] column = {"LOG_NUM number", 			//插入数据的编号
				           "TASK_CODE number",			//任务编号/级号
				           "TASK_DESCR varchar2(200 byte)",		//任务描述/命令或者文件名
				           "TYPE varchar2(50 byte)",		//命令类型
				           "START_TIME date",			//开始时间
				           "END_TIME date",				//结束时间
				           "USE_TIME varchar2(50 byte)",		//执行时间
				           "IS_OK varchar2(10 byte)",		//执行状态，有Ok/Fail
				           "AGAIN varchar2(200 byte)",		//是否级联
				           "ERR_MSG varchar2(2000 byte)",	//错误信息
				           "MESSAGE varchar2(2000 byte)",	//消息内容
				           "HOST_NAME varchar2(20 byte)"};	//主机名称
		
		boolean flag = CallSuport.createTable(db, "idp", "log_cognos_info", column);
		
		// 创建log_cognos_info_seq序列
		CallSuport.createSEQ(db, "idp", "log_cognos_info_seq", 1, "1", "1.0E28");
		
		return flag;
	}
	
	/**
	 * 通过日志信息的字段创建数组
	 * 
	 * @return String[] 日志字段值数组
	 */
	public String[] getLogCognosValues(){
		
		String[] values = new String[12];
		//编号，取自序列
		values[0] = "log_cognos_info_seq.nextval";
	
		return values;
	}
	
	/**
	 * 设置任务编号
	 * 
	 * @param taskCode
	 *            任务编号
	 */
	public void setLogCognosTaskCode(int taskCode){
		
		// TASK_CODE is a number column, so this slot is not quoted.
		logValues[1] = taskCode + "";
	}
	
	/**
	 * 设置任务描述
	 * 
	 * @param taskDescr
	 *            任务描述
	 */
	public void setLogCognosTaskDescr(String taskDescr){
		
		logValues[2] = "";
		logValues[2] = quote(taskDescr);
	}
	
	/**
	 * 设置命令类型
	 * 
	 * @param type
	 *            命令类型
	 */
	public void setLogCognosType(String type){
		
		logValues[3] = "";
		logValues[3] = quote(type);
	}
	
	/**
	 * 设置起始时间
	 * 
	 * @param startTime 起始时间
	 */
	public long setLogCognosStartTime(long startTime){
		start = startTime;
		String time = TimePack.getTime(startTime);
		
		// Stored as a to_date expression, which is also what getLogCognosStartTime returns.
		logValues[4] = "to_date(" + "'" + time + "'," + "'yyyy-mm-dd hh24:mi:ss'" + ")";
		return startTime;
	}
	
	/**
	 * 设置结束时间
	 * 
	 * @param endTime 结束时间
	 */
	public long setLogCognosEndTime(long endTime){
		end = endTime;
		String time = TimePack.getTime(endTime);
		logValues[5] = "to_date(" + "'" + time + "'," + "'yyyy-mm-dd hh24:mi:ss'" + ")";
		
		return endTime;
	}
	
	/**
	 * 计算并设置使用时间
	 * 
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 */
	private void setLogCognosUseTime(long startTime, long endTime){
		// 使用时间
		long useTimes = endTime - startTime;
		
		String value = (useTimes / 1000) + "秒";
		
		logValues[6] = "'" + value + "'";
	}
	
	/**
	 * 设置执行结果状态，一旦为Fail则保持Fail
	 * 
	 * @param isOk
	 *            执行状态，有成功/失败
	 */
	public void setLogCognosIsOk(String isOk){
		System.out.println("value is :" + isOk);
		// Slot 7 is held already quoted, hence the comparison with 'Fail'. Once Fail, it stays
		// Fail. Example: Fail then Ok still stores 'Fail'.
		if(logValues[7] != null){
			// 已保存的值带有限定词"'"
			if(logValues[7].equals("'Fail'")){
				logValues[7] = "Fail";
			}else{
				logValues[7] = isOk;
			}
		}else{
			logValues[7] = isOk;
		}
		
		logValues[7] = quote(logValues[7]);
	}
	
	/**
	 * 设置是否级联
	 * 
	 * @param again
	 *            是/否
	 */
	public void setLogCognosAgain(String again){
		logValues[8] = "";
		
		// 否 leaves an empty string. Text containing ';' is split and its first two parts swapped
		// behind a prefix, e.g. a;b becomes 是否级联:b;a. Because value[1] is read, something must
		// follow the first ';'. again must not be null.
		if (!(again.equals("否") || again.indexOf(";") != -1)) {
			logValues[8] = again;
		} else if(again.indexOf(";") != -1){
			String[] value = again.split(";");
			
			logValues[8] = "是否级联:" + value[1] + ";" + value[0];
		}
		
		logValues[8] = quote(logValues[8]);
	}
	
	/**
	 * 设置主机名称
	 * 
	 * @param hostName 主机名称
	 */
	public void setLogCognosHostName(String hostName){
		logValues[11] = "";
		logValues[11] = quote(hostName);
	}
	
	/**
	 * 将字段值包装为SQL字符串常量，值中的"'"写作"''"
	 * 
	 * @param value 字段值
	 * @return String 带有限定词"'"的字段值
	 */
	private static String quote(String value){
		// A null argument becomes the text null and is stored as 'null'. Example: it's becomes
		// 'it''s'.
		String text = String.valueOf(value);
		StringBuffer sb = new StringBuffer("'");
		for(int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			if(c == '\''){
				sb.append('\'');
			}
			sb.append(c);
		}
		return sb.append('\'').toString();
	}
	
	
	/**
	 * 强制刷新日志消息。
	 * 
	 * @param isOK
	 *            是否成功
	 */
	public void logCombell(boolean isOK){

		if (isOK){
			// 设置执行状态
			setLogCognosIsOk("Ok");
			// 设置描述信息，强制刷新成功
			setLogCognosMsg("强制刷新成功！！");
		} else {
			// 设置执行状态
			setLogCognosIsOk("Fail");
			// 设置描述信息，强制刷新失败
			setLogCognosMsg("强制刷新失败！！");
		}
	}
	
	/**
	 * 当p_call字段的存储过程为空时，记录日志消息。
	 * 
	 */
	public void logProcedure(){
		
		// 记录错误信息
		setLogCognosErrMsg("p_call调用的存储过程为空！！无法执行级联任务！");
	}
	
	

	/**
	 * 文件传送成功或失败时，记录日志消息。
	 * 
	 * @param isOK
	 */
	public void logSend(boolean isOK){

		if (isOK) {
			setLogCognosIsOk("Ok");
		} else {
			setLogCognosIsOk("Fail");
			// 记录错误信息
			setLogCognosErrMsg("传送文件失败！");
		}
	}
	
	
	/**
	 * 当执行文件列表为空时，记录日志消息。
	 * 
	 */
	public void logNull(){
		
		// 记录消息信息
		setLogCognosMsg("没有需要更新的文件！！");
	}
	
	/**
	 * 执行结果日志消息。
	 * 
	 * @param isOK
	 *            是否成功
	 */
	public void logFresh(boolean isOK){

		if (isOK) {
			// 设置执行状态
			setLogCognosIsOk("Ok");
		} else {
			// 设置执行状态
			setLogCognosIsOk("Fail");
			// 记录错误信息
			setLogCognosErrMsg("执行失败！");
		}
	}
	
	/**
	 * 设置错误信息
	 * 
	 * @param errMsg
	 *            错误信息
	 */
	public void setLogCognosErrMsg(String errMsg){
		// 可能一个任务出现多次错误
		if(logValues[9] != null){
			// Later errors are appended after ';' and never replace earlier ones.
			logValues[9] = logValues[9] + ";" + errMsg;
		}else{
			logValues[9] = errMsg;
		}
	}
	
	/**
	 * 设置消息信息，命令执行结果
	 * 
	 * @param msg
	 *            消息信息
	 */
	public void setLogCognosMsg(String msg){
		//如果级联任务数较多时会出现一条命令执行多次的情况出现
		if(logValues[10] != null){
			logValues[10] = logValues[10] + ";" + msg;
		}else{
			logValues[10] = msg;
		}
	}
	
	/**
	 * 获得任务编号
	 * 
	 * @return String 任务编号
	 */
	public String getLogCognosTaskCode(){
		// The getters return the stored SQL fragments, which are quoted or wrapped in to_date
		// rather than raw values.
		return logValues[1];
	}
	
	/**
	 * 获得任务名称
	 * 
	 * @return String 任务名称
	 */
	public String getLogCognosTaskDescr(){
		return logValues[2];
	}
	
	/**
	 * 获得命令类型
	 * 
	 * @return String 命令类型
	 */
	public String getLogCognosType(){
		return logValues[3];
	}
	
	/**
	 * 获得开始时间
	 * 
	 * @return String 开始时间
	 */
	public String getLogCognosStartTime(){
		return logValues[4];
	}
	
	/**
	 * 获得结束时间
	 * 
	 * @return String 结束时间
	 */
	public String getLogCognosEndTime(){
		return logValues[5];
	}
	
	/**
	 * 获得使用时间
	 * 
	 * @return String 使用时间
	 */
	public String getLogCognosUseTime(){
		return logValues[6];
	}
	
	/**
	 * 获得成功/失败
	 * 
	 * @return String 成功/失败
	 */
	public String getLogCognosIsOk(){
		return logValues[7];
	}
	
	/**
	 * 获得是否级联
	 * 
	 * @return String 是/不是
	 */
	public String getLogCognosAgain(){
		return logValues[8];
	}
	
	/**
	 * 获得错误信息
	 * 
	 * @return String 错误信息
	 */
	public String getLogCognosErrMsg(){
		return logValues[9];
	}
	
	/**
	 * 获得消息信息
	 * 
	 * @return String 消息信息，调用命令执行结果
	 */
	public String getLogCognosMsg(){
		return logValues[10];
	}
	
	/**
	 * 获得主机名称
	 * 
	 * @return String 主机名称
	 */
	public String getLogCognosHostName(){
		return logValues[11];
	}
}
