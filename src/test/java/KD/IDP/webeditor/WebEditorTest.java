package KD.IDP.webeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.webreport.WebSite;

/** The web table and permission editor through HTTP as a browser uses it. */
public class WebEditorTest {

	static DBService db;

	@BeforeClass
	public static void start() throws Exception {
		db = WebSite.start();
	}

	static WebSite.Browser login(String user, String password) throws Exception {
		WebSite.Browser browser = new WebSite.Browser();
		browser.post("webeditor/login.jsp", "username", user, "passwd", password);
		assertEquals(302, browser.status);
		return browser;
	}

	/** An app over a new data table IDP.<NAME>_T(UNIT_ID, DDATE key, V, NOTE) with two rows, in group G_<NAME>. */
	static void app(WebSite.Browser admin, String name, String appType) throws Exception {
		db.executeUpdate("create table IDP." + name + "_T (UNIT_ID varchar2(10), DDATE date, V number(10,2), NOTE varchar2(50),"
				+ " primary key (UNIT_ID, DDATE))");
		db.executeUpdate("insert into IDP." + name + "_T values ('U1', date '2024-03-05', 1.5, '一号'), ('U2', date '2024-03-05', 2, '二号')");
		db.executeUpdate("insert into MAN_GROUP_LIST values ('G_" + name + "', '01组" + name + "')");
		String page = admin.post("webeditor/newApp.jsp", "appName", name.toLowerCase(), "appDesc", "应用" + name, "userName",
				"IDP", "tbName", name + "_T", "groupName", "G_" + name);
		assertTrue(page, page.contains("应用已建立"));
		if (appType != null) {
			db.executeUpdate("update MAN_APP_LIST set APP_TYPE='" + appType + "' where APP_NAME='" + name.toLowerCase() + "'");
		}
	}

	/** The fields of the page's last form (the grid), as the browser would send them. */
	static Map form(String page) {
		String last = page.substring(page.lastIndexOf("<form"));
		Map fields = new LinkedHashMap();
		Matcher m = Pattern.compile("<input type=\"(?:text|hidden)\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(last);
		while (m.find()) {
			if (!m.group(1).startsWith("tpl_")) {
				fields.put(m.group(1), m.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
			}
		}
		m = Pattern.compile("<select name=\"([^\"]+)\"[^>]*>(.*?)</select>", Pattern.DOTALL).matcher(last);
		while (m.find()) {
			Matcher o = Pattern.compile("<option( selected)?>([^<]*)</option>").matcher(m.group(2));
			String value = null;
			while (o.find()) {
				if (value == null || o.group(1) != null) {
					value = o.group(2);
				}
			}
			fields.put(m.group(1), value);
		}
		return fields;
	}

	static void dropRow(Map form, int row) {
		for (Iterator i = form.keySet().iterator(); i.hasNext();) {
			if (((String) i.next()).matches("table_\\d+_" + row)) {
				i.remove();
			}
		}
	}

	static void addRow(Map form, String... values) {
		int row = Integer.parseInt((String) form.get("newRows"));
		for (int c = 0; c < values.length; c++) {
			form.put("table_" + c + "_" + row, values[c]);
		}
		form.put("newRows", "" + (row + 1));
	}

	/** The grid row whose cell in column col holds value. */
	static int row(Map form, int col, String value) {
		int row = 0;
		while (!value.equals(form.get("table_" + col + "_" + row))) {
			row++;
		}
		return row;
	}

	static String submit(WebSite.Browser browser, Map form) throws Exception {
		ArrayList fields = new ArrayList();
		for (Iterator i = form.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			fields.add(e.getKey());
			fields.add(e.getValue());
		}
		return browser.post("webeditor/submit.jsp", (String[]) fields.toArray(new String[0]));
	}

	static String value(String sql) {
		ArrayList rows = db.executeQueryA(sql);
		return rows.size() == 0 ? null : String.valueOf(((ArrayList) rows.get(0)).get(0));
	}

	@Test
	public void loginChecksTheUserList() throws Exception {
		WebSite.Browser browser = new WebSite.Browser();
		browser.get("webeditor/index.jsp");
		assertEquals("login.jsp", browser.location.substring(browser.location.lastIndexOf('/') + 1));
		assertTrue(browser.post("webeditor/login.jsp", "username", "administrator", "passwd", "wrong").contains("用户名或密码错误"));
		browser.post("webeditor/login.jsp", "username", "administrator", "passwd", "admin");
		assertTrue(browser.location.endsWith("index.jsp"));
		assertTrue(browser.get("webeditor/index.jsp").contains("tree.jsp"));
	}

	@Test
	public void newAppGetsItsFieldListAndUnitList() throws Exception {
		app(login("administrator", "admin"), "NEWAPP", null);
		assertEquals("IDP", value("select USER_NAME from MAN_APP_LIST where APP_NAME='newapp'"));
		assertEquals("4", value("select count(*) from MAN_MEASURE_LIST where APP_NAME='NEWAPP' and ROLE_NAME='ADMIN'"));
		assertEquals("1", value("select IS_KEY from MAN_MEASURE_LIST where APP_NAME='NEWAPP' and COLUMN_NAME='DDATE'"));
		assertEquals("12", value("select COLUMN_TYPE from MAN_MEASURE_LIST where APP_NAME='NEWAPP' and COLUMN_NAME='DDATE'"));
		assertEquals("0", value("select IS_KEY from MAN_MEASURE_LIST where APP_NAME='NEWAPP' and COLUMN_NAME='V'"));
		assertEquals("2", value("select count(*) from MAN_UNIT_LIST_NEWAPP"));
	}

	@Test
	public void treesShowGroupsAndAppsByRole() throws Exception {
		WebSite.Browser admin = login("administrator", "admin");
		app(admin, "TREEAPP", null);
		String tree = admin.get("webeditor/tree.jsp");
		assertTrue(tree, tree.contains("href=\"groupView.jsp?location=root G_TREEAPP\" target=\"mainFrame\">组TREEAPP</a>"));
		assertTrue(tree, tree.contains("href=\"WebTableEditor.jsp?location=root G_TREEAPP treeapp\" target=\"mainFrame\">应用TREEAPP</a>"));
		assertTrue(tree, tree.contains("href=\"WebTableEditor.jsp?location=root g_treeapp treeapp measure\""));
		assertTrue(tree, tree.contains("href=\"WebTableEditor.jsp?location=root g_treeapp treeapp unit\""));

		db.executeUpdate("insert into MAN_USER_LIST values (30, 'treeuser', 'pw', 'USER')");
		WebSite.Browser user = login("treeuser", "pw");
		assertFalse(user.get("webeditor/tree.jsp").contains("treeapp"));
		db.executeUpdate("insert into MAN_PRIVS_APP values ('TREEUSER', 'TREEAPP', '', 2)");
		tree = user.get("webeditor/tree.jsp");
		assertTrue(tree, tree.contains("href=\"WebTableEditor.jsp?location=root G_TREEAPP TREEAPP\""));
		assertFalse(tree, tree.contains("tbType=userList"));
	}

	@Test
	public void groupViewNamesTheGroupAndItsApps() throws Exception {
		WebSite.Browser admin = login("administrator", "admin");
		app(admin, "GRPAPP", null);
		String page = admin.get("webeditor/groupView.jsp?location=root G_GRPAPP");
		assertTrue(page, page.contains("<h3>组GRPAPP</h3>"));
		assertTrue(page, page.contains("WebTableEditor.jsp?location=root G_GRPAPP grpapp"));
	}

	@Test
	public void appDataEditorShowsFiltersAndSavesChanges() throws Exception {
		WebSite.Browser admin = login("administrator", "admin");
		app(admin, "DATAAPP", null);
		String location = "webeditor/WebTableEditor.jsp?location=root g_dataapp dataapp";
		String page = admin.get(location);
		assertTrue(page, page.contains("<h3>应用DATAAPP</h3>"));
		Map form = form(page);
		assertEquals("U1", form.get("table_0_0"));
		assertEquals("2024-03-05 00:00", form.get("table_1_0"));
		assertEquals("1.5", form.get("table_2_0"));
		assertEquals("1.5", form.get("old_2_0"));

		form.put("table_2_0", "7.25");
		dropRow(form, 1);
		addRow(form, "U3", "2024-03-06", "3", "三号");
		assertTrue(submit(admin, form).contains("提交完成"));
		assertEquals("7.25", value("select V from IDP.DATAAPP_T where UNIT_ID='U1'"));
		assertEquals(null, value("select V from IDP.DATAAPP_T where UNIT_ID='U2'"));
		assertEquals("三号", value("select NOTE from IDP.DATAAPP_T where UNIT_ID='U3' and DDATE=date '2024-03-06'"));

		form = form(admin.get(location + "&field=NOTE&value=三"));
		assertEquals("U3", form.get("table_0_0"));
		assertEquals(null, form.get("table_0_1"));
	}

	@Test
	public void appDataPageOpensOnAColumnWithoutValuesAndOnAnEmptyTable() throws Exception {
		WebSite.Browser admin = login("administrator", "admin");
		app(admin, "NULLAPP", null);
		String location = "webeditor/WebTableEditor.jsp?location=root g_nullapp nullapp";
		db.executeUpdate("update IDP.NULLAPP_T set NOTE=null");
		assertEquals("", form(admin.get(location)).get("table_3_0"));
		db.executeUpdate("delete from IDP.NULLAPP_T");
		String page = admin.get(location);
		assertEquals(200, admin.status);
		assertTrue(page, page.contains("<h3>应用NULLAPP</h3>") && page.contains("name=\"newRows\" value=\"0\""));
	}

	@Test
	public void appDataSaveWithTextInANumberColumnFails() throws Exception {
		WebSite.Browser admin = login("administrator", "admin");
		app(admin, "FAILAPP", null);
		String location = "webeditor/WebTableEditor.jsp?location=root g_failapp failapp";
		Map form = form(admin.get(location));
		addRow(form, "U3", "2024-03-06", "abc", "三号");
		assertTrue(submit(admin, form).contains("提交失败"));
		form = form(admin.get(location));
		form.put("table_2_0", "abc");
		assertTrue(submit(admin, form).contains("提交失败"));
		assertEquals("2", value("select count(*) from IDP.FAILAPP_T"));
	}

	@Test
	public void timedAppDataIsInitialisedFromTheUnitListAndFromAnEarlierDay() throws Exception {
		WebSite.Browser admin = login("administrator", "admin");
		app(admin, "TIMEAPP", "TIME_TYPE(DAY,DDATE)");
		admin.post("webeditor/submit.jsp", "op", "rebuildUnit", "tbType", "unit", "appName", "TIMEAPP", "treeInfo", "");
		assertEquals("1", value("select count(*) from INFORMATION_SCHEMA.COLUMNS where TABLE_NAME='MAN_UNIT_LIST_TIMEAPP'"));

		String location = "webeditor/WebTableEditor.jsp?location=root g_timeapp timeapp&date=2024-03-07";
		assertEquals(null, form(admin.get(location)).get("table_0_0"));
		admin.post("webeditor/submit.jsp", "op", "init", "tbType", "appData", "appName", "TIMEAPP", "date", "2024-03-07");
		Map form = form(admin.get(location));
		assertEquals("U1", form.get("table_0_0"));
		assertEquals("", form.get("table_2_0"));

		admin.post("webeditor/submit.jsp", "op", "extend", "tbType", "appData", "appName", "TIMEAPP", "date", "2024-03-08",
				"oldDate", "2024-03-05");
		form = form(admin.get("webeditor/WebTableEditor.jsp?location=root g_timeapp timeapp&date=2024-03-08"));
		assertEquals("1.5", form.get("table_2_0"));
		assertEquals("二号", form.get("table_3_1"));
	}

	@Test
	public void fieldListAndUnitListEditsReachTheirTables() throws Exception {
		WebSite.Browser admin = login("administrator", "admin");
		app(admin, "LISTAPP", null);
		String measure = "webeditor/WebTableEditor.jsp?location=root g_listapp listapp measure";
		Map form = form(admin.get(measure));
		int row = row(form, 1, "NOTE");
		form.put("table_7_" + row, "备注");
		form.put("table_14_" + row, "ItemDec(好,坏)");
		assertTrue(submit(admin, form).contains("提交完成"));
		assertEquals("4", value("select count(*) from MAN_MEASURE_LIST where APP_NAME='LISTAPP'"));
		String data = admin.get("webeditor/WebTableEditor.jsp?location=root g_listapp listapp");
		assertTrue(data, data.contains("<td class=\"clsCTFormLabel\">备注</td>"));
		assertTrue(data, data.contains("<option >好</option>"));

		String unit = "webeditor/WebTableEditor.jsp?location=root g_listapp listapp unit";
		form = form(admin.get(unit));
		assertEquals("U1", form.get("table_0_0"));
		dropRow(form, 0);
		addRow(form, "U5", "2024-01-01");
		assertTrue(submit(admin, form).contains("提交完成"));
		assertEquals("U2,U5", value("select listagg(UNIT_ID, ',') within group (order by UNIT_ID) from MAN_UNIT_LIST_LISTAPP"));

		db.executeUpdate("alter table IDP.LISTAPP_T add column EXTRA varchar2(10)");
		admin.post("webeditor/submit.jsp", "op", "refreshMeasure", "tbType", "measure", "appName", "LISTAPP", "treeInfo", "");
		assertEquals("5", value("select count(*) from MAN_MEASURE_LIST where APP_NAME='LISTAPP'"));
	}

	@Test
	public void listEditorsAddChangeAndDropGroupsUsersRolesAndApps() throws Exception {
		WebSite.Browser admin = login("administrator", "admin");
		Map form = form(admin.get("webeditor/WebTableEditor.jsp?tbType=groupList"));
		addRow(form, "G_LIST", "02清单");
		assertTrue(submit(admin, form).contains("提交完成"));
		assertEquals("02清单", value("select GROUP_DESCR from MAN_GROUP_LIST where GROUP_NAME='G_LIST'"));

		form = form(admin.get("webeditor/WebTableEditor.jsp?tbType=roleList"));
		addRow(form, "R_LIST", "清单角色");
		submit(admin, form);
		form = form(admin.get("webeditor/WebTableEditor.jsp?tbType=userList"));
		addRow(form, "40", "listuser", "pw", "USER");
		submit(admin, form);
		assertEquals("USER", value("select ROLE from MAN_USER_LIST where NAME='listuser'"));

		app(admin, "DROPAPP", null);
		db.executeUpdate("insert into MAN_PRIVS_ROLE values ('LISTUSER', 'R_LIST')");
		db.executeUpdate("insert into MAN_PRIVS_APP values ('R_LIST', 'DROPAPP', '', 2), ('LISTUSER', 'DROPAPP', '', 2)");

		// change the app's type, then drop it from the app list
		form = form(admin.get("webeditor/WebTableEditor.jsp?tbType=appList"));
		int row = row(form, 0, "dropapp");
		form.put("table_5_" + row, "NON_DELETE()");
		submit(admin, form);
		assertEquals("NON_DELETE()", value("select APP_TYPE from MAN_APP_LIST where APP_NAME='dropapp'"));
		form = form(admin.get("webeditor/WebTableEditor.jsp?tbType=appList"));
		dropRow(form, row);
		submit(admin, form);
		assertEquals("0", value("select count(*) from MAN_APP_LIST where APP_NAME='dropapp'"));
		assertEquals("0", value("select count(*) from MAN_MEASURE_LIST where APP_NAME='DROPAPP'"));
		assertEquals("0", value("select count(*) from MAN_PRIVS_APP where APP_NAME='DROPAPP'"));
		assertEquals("0", value("select count(*) from INFORMATION_SCHEMA.TABLES where TABLE_NAME='MAN_UNIT_LIST_DROPAPP'"));

		// drop the role and the user
		form = form(admin.get("webeditor/WebTableEditor.jsp?tbType=roleList"));
		dropRow(form, row(form, 0, "R_LIST"));
		submit(admin, form);
		assertEquals("0", value("select count(*) from MAN_ROLE_LIST where ROLE_NAME='R_LIST'"));
		assertEquals("0", value("select count(*) from MAN_PRIVS_ROLE where ROLE_NAME='R_LIST'"));
		form = form(admin.get("webeditor/WebTableEditor.jsp?tbType=userList"));
		dropRow(form, row(form, 1, "listuser"));
		submit(admin, form);
		assertEquals("0", value("select count(*) from MAN_USER_LIST where NAME='listuser'"));
	}

	@Test
	public void listEditorsReportAGroupOrRoleWithoutANameAndAUserWithATextIdAsFailed() throws Exception {
		WebSite.Browser admin = login("administrator", "admin");
		Map form = form(admin.get("webeditor/WebTableEditor.jsp?tbType=groupList"));
		addRow(form, "", "无名组");
		assertTrue(submit(admin, form).contains("提交失败"));
		form = form(admin.get("webeditor/WebTableEditor.jsp?tbType=roleList"));
		addRow(form, "", "无名角色");
		assertTrue(submit(admin, form).contains("提交失败"));
		form = form(admin.get("webeditor/WebTableEditor.jsp?tbType=userList"));
		addRow(form, "abc", "textid", "pw", "USER");
		assertTrue(submit(admin, form).contains("提交失败"));
	}

	@Test
	public void refusedChangeOfAGroupAndRefusedSaveOfAUnitListAreReportedAsFailed() throws Exception {
		WebSite.Browser admin = login("administrator", "admin");
		app(admin, "LONGAPP", null);
		Map form = form(admin.get("webeditor/WebTableEditor.jsp?tbType=groupList"));
		form.put("table_1_" + row(form, 0, "G_LONGAPP"), "x".repeat(101));
		assertTrue(submit(admin, form).contains("提交失败"));
		form = form(admin.get("webeditor/WebTableEditor.jsp?location=root g_longapp longapp unit"));
		addRow(form, "U1234567890", "2024-01-01");
		assertTrue(submit(admin, form).contains("提交失败"));
	}

	@Test
	public void rolePrivilegesAndRoleBindingGiveUsersTheirApps() throws Exception {
		WebSite.Browser admin = login("administrator", "admin");
		app(admin, "PRIVAPP", null);
		db.executeUpdate("insert into MAN_ROLE_LIST values ('R_PRIV', '权限角色')");
		db.executeUpdate("insert into MAN_USER_LIST values (50, 'privuser', 'pw', 'USER')");

		String page = admin.get("webeditor/privs.jsp?roleName=R_PRIV");
		Matcher m = Pattern.compile("name=\"appCheck(\\d+)_new\" onclick=\"checkFather\\(this\\)\" value=\"PRIVAPP\"").matcher(page);
		assertTrue(page, m.find());
		String appIndex = m.group(1);
		Matcher count = Pattern.compile("name=\"roleCount\" value=\"(\\d+)\"").matcher(page);
		assertTrue(count.find());
		String appCount = count.group(1);
		assertTrue(Integer.parseInt(appCount) > Integer.parseInt(appIndex));
		// grant the app read-only
		admin.post("webeditor/privs.jsp", "roleName", "R_PRIV", "roleCount", appCount, "appCheck" + appIndex + "_new", "PRIVAPP",
				"appCheck" + appIndex + "_old", "", "readOnly" + appIndex + "_new", "PRIVAPP", "readOnly" + appIndex + "_old", "");
		assertEquals("1", value("select PRIVS_TYPE from MAN_PRIVS_APP where GRANTEE='R_PRIV' and APP_NAME='PRIVAPP'"));
		assertEquals("4", value("select count(*) from MAN_MEASURE_LIST where APP_NAME='PRIVAPP' and ROLE_NAME='R_PRIV'"));

		page = admin.get("webeditor/roleBind.jsp?userName=privuser");
		m = Pattern.compile("name=\"role_(\\d+)\" value=\"R_PRIV\"").matcher(page);
		assertTrue(page, m.find());
		count = Pattern.compile("name=\"roleCount\" value=\"(\\d+)\"").matcher(page);
		assertTrue(count.find());
		ArrayList fields = new ArrayList();
		fields.add("userName");
		fields.add("privuser");
		fields.add("roleCount");
		fields.add(count.group(1));
		for (int r = 0; r < Integer.parseInt(count.group(1)); r++) {
			Matcher role = Pattern.compile("name=\"role_" + r + "\" value=\"([^\"]*)\"").matcher(page);
			role.find();
			fields.add("role_" + r);
			fields.add(role.group(1));
			fields.add("oldStatus_" + r);
			fields.add("");
			if (role.group(1).equals("R_PRIV")) {
				fields.add("newStatus_" + r);
				fields.add("R_PRIV");
			}
		}
		admin.post("webeditor/roleBind.jsp", (String[]) fields.toArray(new String[0]));
		assertEquals("1", value("select PRIVS_TYPE from MAN_PRIVS_APP where GRANTEE='PRIVUSER' and APP_NAME='PRIVAPP'"));

		// the user sees the app read-only
		WebSite.Browser user = login("privuser", "pw");
		assertTrue(user.get("webeditor/tree.jsp").contains("WebTableEditor.jsp?location=root G_PRIVAPP PRIVAPP"));
		page = user.get("webeditor/WebTableEditor.jsp?location=root G_PRIVAPP PRIVAPP");
		assertTrue(page, page.contains("value=\"U1\" readonly"));
		assertFalse(page, page.contains("value=\"提交\""));

		// take the app from the role again
		admin.post("webeditor/privs.jsp", "roleName", "R_PRIV", "roleCount", appCount, "appCheck" + appIndex + "_old", "PRIVAPP",
				"readOnly" + appIndex + "_old", "PRIVAPP");
		assertEquals("0", value("select count(*) from MAN_PRIVS_APP where APP_NAME='PRIVAPP'"));
	}

	@Test
	public void passwordChangeNeedsTheOldPassword() throws Exception {
		db.executeUpdate("insert into MAN_USER_LIST values (60, 'pwuser', 'old', 'USER')");
		WebSite.Browser user = login("pwuser", "old");
		assertTrue(user.post("webeditor/modifyPwd.jsp", "oldpwd", "wrong", "newpwd", "new").contains("密码错误"));
		assertTrue(user.post("webeditor/modifyPwd.jsp", "oldpwd", "old", "newpwd", "新密码").contains("更新成功"));
		login("pwuser", "新密码");
	}

	@Test
	public void measureListHoldsTheFieldsOfAnApp() throws Exception {
		app(login("administrator", "admin"), "MEASAPP", null);
		String fields = "";
		for (Object m : new MeasureData().getAllMeasureData()) {
			if (((Measure) m).getAppName().equals("MEASAPP")) {
				fields += ((Measure) m).getColName() + " ";
			}
		}
		assertEquals("UNIT_ID DDATE V NOTE ", fields);
	}

	@Test
	public void measureListLeavesNoConnectionOpen() throws Exception {
		String sessions = value("select count(*) from information_schema.sessions");
		new MeasureData().getAllMeasureData();
		new MeasureData().buildTreeNotes();
		assertEquals(sessions, value("select count(*) from information_schema.sessions"));
	}
}
