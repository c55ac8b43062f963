package KD.IDP.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

import KD.IDP.basic.FilesPack;

/**
 * The dorado setup's copy and configuration steps, run in the working directory as the program expects (it works on
 * paths relative to the dorado folder); the user answers N to both questions.
 */
public class DoradoAutoSetupTest {
	static final String[] DIRS = { "lib/thirdparty", "studio/template/web/WEB-INF/lib", "sample/web/WEB-INF/lib", "studio/lib",
			"studio/server", "studio/configs", "sample/mysql-3.23.58/data" };

	@Test
	public void librariesAreCopiedAndTheSampleAndMysqlConfigured() throws Exception {
		for (int i = 0; i < DIRS.length; i++) {
			new File(DIRS[i]).mkdirs();
		}
		write("lib/dorado.jar", "jar");
		write("lib/thirdparty/ant.jar", "jar");
		write("studio/configs/profile.properties", "common.defaultProject=\n");
		InputStream stdin = System.in;
		System.setIn(new ByteArrayInputStream("N\nN\n".getBytes()));
		try {
			DoradoAutoSetup.main(new String[0]);
		} finally {
			System.setIn(stdin);
		}
		String[] libs = { "studio/template/web/WEB-INF/lib", "sample/web/WEB-INF/lib", "studio/lib" };
		for (int i = 0; i < libs.length; i++) {
			assertTrue(new File(libs[i], "dorado.jar").isFile());
			assertTrue(new File(libs[i], "ant.jar").isFile());
		}
		Properties profile = new Properties();
		FileInputStream in = new FileInputStream("studio/configs/profile.properties");
		profile.load(in);
		in.close();
		assertEquals(new File("sample/doradosample.dorado").getAbsolutePath(), profile.getProperty("common.defaultProject"));
		String ini = FilesPack.readFileText("sample/my.ini");
		assertTrue(ini, ini.indexOf("basedir=" + new File("sample/mysql-3.23.58").getAbsolutePath()) != -1);
		assertTrue(ini, ini.indexOf("datadir=" + new File("sample/mysql-3.23.58/data").getAbsolutePath()) != -1);
	}

	@After
	public void clean() {
		FilesPack.deleteAllFile("lib");
		FilesPack.deleteAllFile("studio");
		FilesPack.deleteAllFile("sample");
	}

	private static void write(String file, String text) throws Exception {
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}
}
