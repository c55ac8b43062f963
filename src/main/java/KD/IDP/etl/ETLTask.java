/*
 * Runs one timer-mode ETL job for a task id. It creates the ./conf and ./conf_temp directories and
 * asks BlobLoader.blobManager for the job's configuration file under EXPORT_PATH. It logs the
 * returned path through ExecTimerTask, then hands that path to a SimpleETL that processes every
 * template ("All") for the given date.
 */
package KD.IDP.etl;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.ExecTimerTask;
import KD.IDP.Service.IDPException;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.etl.conf.BlobLoader;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class ETLTask {

	public static final int TIMER = 127;
	public static final int SERVER = 128;
	public static final String EXPORT_PATH = "./conf";
	String debug = CallSuport.getDebugInfo();

	public static void execute(DBService db, int id, Date date, boolean flag,
			int service_port, Logger logger) throws NumberFormatException,
			ConnectException, SocketTimeoutException, UnknownHostException,
			IDPException, IOException, TemplateException, SQLException,
			Exception {
		BlobLoader blLoader = new BlobLoader(db);
		FilesPack.mkdirs(EXPORT_PATH);
		FilesPack.mkdirs("./conf_temp");
		// The directories are created first so blobManager has EXPORT_PATH to work in. The path it
		// returns, not a fixed file name, is what SimpleETL later reads as its configuration.
		String conf_file = BlobLoader.blobManager(db, id, EXPORT_PATH, 2);
		ExecTimerTask.println(id, "读取配置文件", conf_file, "yes");
		ExecTimerTask.loggerInfo(id, "读取配置文件： " + conf_file, logger);
		SimpleETL etl = new SimpleETL(db, id, SimpleETL.TIMER);
		etl.process(date, "All", conf_file, flag, service_port, logger);
		System.out.println("ETL end!!!");

	}

	public static void main(String[] args) throws NumberFormatException,
			IDPException, Exception {
		Calendar ca = Calendar.getInstance();
		Date date0 = ca.getTime();
		DBService db = new DBService("wpt11", "203.0.113.10", "1521", "idp",
				"PASSWORD");

	}

}
