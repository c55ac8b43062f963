package KD.IDP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;

import org.h2.tools.DeleteDbFiles;
import org.h2.tools.RunScript;

import KD.IDP.Service.DataBase.DBService;

/**
 * Test database: a fresh H2 database made from the project's scripts (db/ then stubs/db/, in name order), with an
 * ./idp.conf in the test working directory that points at it, as bin/idp makes ./data/idp.
 */
public class TestDB {

	/** Creates the database folder/name under the working directory, writes ./idp.conf and returns a DBService on it. */
	public static DBService create(String name) throws Exception {
		File dir = new File(name).getAbsoluteFile();
		dir.mkdirs();
		DeleteDbFiles.execute(dir.getPath(), "idp", true);
		String url = "jdbc:h2:" + dir.getPath() + "/idp;MODE=Oracle;IGNORE_CATALOGS=TRUE;AUTO_SERVER=TRUE";
		try (Connection conn = DriverManager.getConnection(url, "idp", "idp")) {
			for (String folder : new String[] { "/db", "/stubs/db" }) {
				File[] scripts = new File(TestDB.class.getResource(folder).toURI()).listFiles();
				Arrays.sort(scripts);
				for (File script : scripts) {
					try (Reader in = new InputStreamReader(script.toURI().toURL().openStream(), "UTF-8")) {
						RunScript.execute(conn, in);
					}
				}
			}
		}
		Properties conf = new Properties();
		conf.setProperty("url", url + ";NON_KEYWORDS=CURRENT_TIME,VALUE;SCHEMA=IDP");
		conf.setProperty("jdbcDriver", "org.h2.Driver");
		conf.setProperty("db", "h2");
		conf.setProperty("user", "idp");
		conf.setProperty("password", "idp");
		try (FileOutputStream out = new FileOutputStream("idp.conf")) {
			conf.store(out, null);
		}
		Hashtable value = new Hashtable();
		value.put("url", conf.getProperty("url"));
		value.put("jdbcDriver", "org.h2.Driver");
		value.put("dbType", "h2");
		return new DBService(value, "idp", "idp");
	}
}
