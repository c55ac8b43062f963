package KD.IDP.basic;

import KD.IDP.Service.PV_Server;

import java.io.IOException;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * 日志文件：给 logger 加一个写到日志目录（环境变量 IDP_LOGPATH，缺省 ./log/）下 name.log 的按日滚动文件输出。
 */
public class Pack_log {

	/** 日志目录，以 "/" 结尾 */
	public static String getLogDir() {
		try {
			return PV_Server.getLogPathStr();
		} catch (IOException e) {
			CallSuport.println(e.getMessage());
			return "./log/";
		}
	}

	/** 同一 logger 同名的文件输出只加一次；返回日志文件的路径。 */
	public static String writeLog(String name, Logger logger) {
		String file = getLogDir() + (name.endsWith(".log") ? name : name + ".log");
		if (logger.getAppender(name) != null) {
			return file;
		}
		try {
			PatternLayout layout = new PatternLayout("%d{yyyy-MM-dd HH:mm:ss} %c %t %l%n%p:%m %n%n");
			DailyRollingFileAppender appender = new DailyRollingFileAppender(layout, file, "'.'yyyy-MM-dd");
			appender.setName(name);
			logger.addAppender(appender);
		} catch (IOException e) {
			CallSuport.println(e.getMessage());
		}
		return file;
	}
}
