package KD.IDP.webreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.Service.DataBase.DBService;

/** A report refresh over a date range: the publish task is set to run again, the page follows its progress. */
public class FreshTest {

	static DBService db;

	@BeforeClass
	public static void start() throws Exception {
		db = WebSite.start();
	}

	static String again() {
		return again(9001);
	}

	static String again(int task) {
		ArrayList rows = db.executeQueryA("select again from idp.mgr_publish_task where task_code=" + task);
		return String.valueOf(((ArrayList) rows.get(0)).get(0));
	}

	@Test
	public void refreshAsksThePublishTaskAgainAndFollowsItUntilTheSchedulerIsDone() throws Exception {
		db.executeUpdate("insert into idp.mgr_publish_task (task_code, name, again) values (9001, '生产日报任务', '否')");
		WebSite.Browser browser = new WebSite.Browser();
		assertTrue(browser.post("webreport/fresh.do", "reportName", "生产日报", "startDate", "2024-03-01", "endDate", "2024-03-05",
				"isAllFresh", "yes").contains("正在刷新"));
		long end = System.currentTimeMillis() + 20000;
		while (!again().startsWith("补传 范围：") && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(again(), again().startsWith("补传 范围：2024-03-01") && again().endsWith(";true"));
		// the publish scheduler has done the task: it sets again back to 否
		String page = "";
		while (!page.contains("刷新完成") && System.currentTimeMillis() < end) {
			db.executeUpdate("update idp.mgr_publish_task set again='否' where task_code=9001");
			Thread.sleep(100);
			page = browser.get("webreport/freshStatus.jsp");
		}
		assertTrue(page, page.contains("100% 刷新完成"));
	}

	@Test
	public void refreshWithTheBoxUntickedAsksTheTaskAgainAlone() throws Exception {
		db.executeUpdate("insert into idp.mgr_publish_task (task_code, name, again) values (9002, '销售日报任务', '否')");
		WebSite.Browser browser = new WebSite.Browser();
		assertTrue(browser.post("webreport/fresh.do", "reportName", "销售日报", "startDate", "2024-03-01", "endDate", "2024-03-05")
				.contains("正在刷新"));
		long end = System.currentTimeMillis() + 20000;
		while (!again(9002).startsWith("补传") && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals("补传 范围：2024-03-01 00:00:00 到 2024-03-05 00:00:00", again(9002));
		String page = "";
		while (!page.contains("刷新完成") && System.currentTimeMillis() < end) {
			db.executeUpdate("update idp.mgr_publish_task set again='否' where task_code=9002");
			Thread.sleep(100);
			page = browser.get("webreport/freshStatus.jsp");
		}
		assertTrue(page, page.contains("100% 刷新完成"));
	}

	@Test
	public void aRefreshOfTwoTasksEndsWhenTheSchedulerHasDoneOneAfterTheOther() throws Exception {
		db.executeUpdate("insert into idp.mgr_publish_task (task_code, name, again) values (9003, '库存日报任务', '否')");
		db.executeUpdate("insert into idp.mgr_publish_task (task_code, name, again) values (9004, '库存日报汇总', '否')");
		WebSite.Browser browser = new WebSite.Browser();
		browser.post("webreport/fresh.do", "reportName", "库存日报", "startDate", "2024-03-01", "endDate", "2024-03-05");
		long end = System.currentTimeMillis() + 20000;
		while (!(again(9003).startsWith("补传") && again(9004).startsWith("补传")) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		// the scheduler has done the first task; the second takes longer
		db.executeUpdate("update idp.mgr_publish_task set again='否' where task_code=9003");
		Thread.sleep(2500);
		assertEquals("否", again(9003));
		db.executeUpdate("update idp.mgr_publish_task set again='否' where task_code=9004");
		String page = "";
		while (!page.contains("刷新完成") && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			page = browser.get("webreport/freshStatus.jsp");
		}
		assertTrue(page, page.contains("100% 刷新完成"));
	}

	@Test
	public void refreshWithAStartAfterTheEndOrAnUnreadableDateIsRefused() throws Exception {
		WebSite.Browser browser = new WebSite.Browser();
		String page = browser.post("webreport/fresh.do", "reportName", "生产日报", "startDate", "2024-03-06", "endDate", "2024-03-05");
		assertTrue(page, page.contains("开始日期不能晚于结束日期") && page.contains("value=\"生产日报\""));
		assertTrue(browser.post("webreport/fresh.do", "reportName", "x", "startDate", "3/5", "endDate", "2024-03-05").contains("刷新失败"));
		assertTrue(browser.post("webreport/fresh.do", "reportName", "x", "startDate", "2024-02-30", "endDate", "2024-03-05").contains("刷新失败"));
	}
}
