package KD.IDP.webreport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.Service.DataBase.DBService;

/** The report portal through HTTP as a browser uses it: menu, category pages, open, upload, download, refresh. */
public class WebReportTest {

	static DBService db;

	static File reports = new File(WebSite.root, "reports");

	@BeforeClass
	public static void start() throws Exception {
		db = WebSite.start();
		new File(reports, "日报/生产 日报").mkdirs();
		new File(reports, "月报/经营月报").mkdirs();
		Files.write(new File(reports, "日报/生产 日报/about.txt").toPath(), "每日产量".getBytes());
	}

	@Test
	public void menuTreeLinksEveryReportOfTheConfiguredCategories() throws Exception {
		String page = new WebSite.Browser().get("webreport/menu.jsp");
		assertTrue(page, page.contains("<a href=\"dayList.jsp?location=root 日报\" target=\"mainFrame\">日报</a>"));
		assertTrue(page, page.contains("<a href=\"day.jsp?location=root 日报 生产nbsp日报\" target=\"mainFrame\">生产 日报</a>"));
		assertTrue(page, page.contains("<a href=\"month.jsp?location=root 月报 经营月报\" target=\"mainFrame\">经营月报</a>"));
	}

	@Test
	public void categoryListAndReportPagesCarryTheLocation() throws Exception {
		WebSite.Browser browser = new WebSite.Browser();
		String list = browser.get("webreport/dayList.jsp?location=root 日报");
		assertTrue(list, list.contains("<a href=\"day.jsp?location=root 日报 生产nbsp日报\">生产 日报</a>"));
		assertTrue(list, list.contains("每日产量"));
		assertTrue(browser.get("webreport/monthList.jsp?location=root 月报").contains("month.jsp?location=root 月报 经营月报"));
		String day = browser.get("webreport/day.jsp?location=root 日报 生产nbsp日报");
		assertTrue(day, day.contains("<form action=\"daypop\"") && day.contains("name=\"dayParm\"")
				&& day.contains("value=\"root 日报 生产nbsp日报\""));
		String month = browser.get("webreport/month.jsp?location=root 月报 经营月报");
		assertTrue(month, month.contains("<form action=\"monthpop\"") && !month.contains("name=\"dayParm\""));
	}

	@Test
	public void uploadedReportsOpenThroughTheDayAndMonthServlets() throws Exception {
		WebSite.Browser browser = new WebSite.Browser();
		byte[] report = "日报内容".getBytes("GBK");
		String answer = browser.upload("webreport/upload.do", "file", "a.xls", report, "location", "root 日报 生产nbsp日报",
				"yearParm", "2024", "monthParm", "03", "dayParm", "05", "docType", "xls");
		assertTrue(answer, answer.contains("上传成功"));
		assertTrue(new File(reports, "日报/生产 日报/2024/03/2024-03-05生产 日报.xls").exists());

		browser.get("webreport/daypop?location=root 日报 生产nbsp日报&year=2024&month=03&day=05&docType=xls");
		assertEquals(200, browser.status);
		assertArrayEquals(report, browser.body);
		assertEquals("filename=" + new String("2024-03-05生产 日报.xls".getBytes("GBK"), "ISO-8859-1"), browser.contentDisposition);

		// the month report is found with the "_" separator before its name
		new File(reports, "月报/经营月报/2024").mkdirs();
		Files.write(new File(reports, "月报/经营月报/2024/2024-03_经营月报.txt").toPath(), "month".getBytes());
		browser.get("webreport/monthpop?location=root 月报 经营月报&year=2024&month=03&docType=txt");
		assertEquals("month", new String(browser.body));

		String missing = browser.get("webreport/daypop?location=root 日报 生产nbsp日报&year=2024&month=03&day=06&docType=xls");
		assertTrue(missing, missing.contains("没有有效的报表文件") && missing.contains("06"));
	}

	@Test
	public void uploadWithoutAFileOrWithAnotherTypeFails() throws Exception {
		WebSite.Browser browser = new WebSite.Browser();
		String answer = browser.upload("webreport/upload.do", "file", "a.txt", "x".getBytes(), "location",
				"root 日报 生产nbsp日报", "yearParm", "2024", "monthParm", "03", "dayParm", "07", "docType", "xls");
		assertTrue(answer, answer.contains("上传失败"));
		assertFalse(new File(reports, "日报/生产 日报/2024/03/2024-03-07生产 日报.xls").exists());
		answer = browser.upload("webreport/upload.do", "file", "", new byte[0], "location", "root 日报 生产nbsp日报",
				"yearParm", "2024", "monthParm", "03", "dayParm", "07", "docType", "xls");
		assertTrue(answer, answer.contains("上传失败"));
		answer = browser.upload("webreport/upload.do", "file", "a.xls", "x".getBytes(), "location", "root 周报 生产nbsp周报",
				"yearParm", "2024", "monthParm", "03", "dayParm", "07", "docType", "xls");
		assertTrue(answer, answer.contains("上传失败"));
	}

	@Test
	public void downloadServesFilesOfTheDownloadFolderOnly() throws Exception {
		Files.write(new File(WebSite.root, "download/readme.txt").toPath(), "download me".getBytes());
		Files.write(new File(WebSite.root, "secret.txt").toPath(), "secret".getBytes());
		WebSite.Browser browser = new WebSite.Browser();
		assertTrue(browser.get("webreport/download.jsp").contains("download?fileUrl=readme.txt&fileName=readme.txt"));
		browser.get("webreport/download?fileUrl=readme.txt&fileName=readme.txt");
		assertEquals("download me", new String(browser.body));
		assertEquals("attachment; filename=readme.txt", browser.contentDisposition);
		browser.get("webreport/download?fileUrl=../secret.txt&fileName=secret.txt");
		assertEquals(0, browser.body.length);
	}

	@Test
	public void aMissingDownloadFileAnswersWithAnError() throws Exception {
		WebSite.Browser browser = new WebSite.Browser();
		browser.get("webreport/download?fileUrl=missing.txt&fileName=missing.txt");
		assertEquals(500, browser.status);
	}

	@Test
	public void downloadFindsAFileWithAChineseNameAsThePageLinksIt() throws Exception {
		Files.write(new File(WebSite.root, "download/月报汇总.txt").toPath(), "汇总".getBytes("GBK"));
		WebSite.Browser browser = new WebSite.Browser();
		assertTrue(browser.get("webreport/download.jsp").contains("download?fileUrl=%D4%C2%B1%A8%BB%E3%D7%DC.txt&"));
		browser.get("webreport/download?fileUrl=月报汇总.txt&fileName=月报汇总.txt");
		assertEquals("汇总", new String(browser.body, "GBK"));
		assertEquals("attachment; filename=" + new String("月报汇总.txt".getBytes("GBK"), "ISO-8859-1"), browser.contentDisposition);
	}
}
