/*
 * Reads application, group and privilege rows from the management tables and turns them into flat
 * lists of TreeNote entries for the web tree views. Each query method takes a DBService from
 * DBManager, runs one SQL string through executeQueryA, closes the connection, and maps each row
 * into App or Group objects with upper-cased names. The build methods walk the group list, fetch
 * each group's apps, and emit a group node followed by its app nodes, each with an id, a URL (null
 * when not clickable), a parameter and a space-separated location starting with "root".
 */
package KD.IDP.webeditor;

import KD.IDP.Service.DataBase.DBService;

import java.util.ArrayList;

/**
 * 应用管理工具类（通过查询管理信息生成树结构）
 * 
 */
public class ApplicationData {

	/**
	 * Assigned only in getUserReadOnly; the other query methods keep their DBService in a local
	 * variable.
	 */
	DBService dbService = null;

	/**
	 * 从管理数据库取值并构成应用列表
	 * 
	 * @return 各应用名称列表
	 */
	public static ArrayList getAllAppData() {
		ArrayList temp = new ArrayList();
		// The connection is closed right after the query, and the rows are then read from the
		// returned list; column 0 of each row is taken as the app name and column 1 as its
		// description, following the table's column order under select *.
		DBService db_service = DBManager.getDBService();
		String sql_str = "select * from man_app_list order by APP_DESC";
		ArrayList rsArrayList = db_service.executeQueryA(sql_str);
		db_service.closeConn();
		if (rsArrayList != null && rsArrayList.size() >= 0) {
			for (int i = 0; i < rsArrayList.size(); i++) {
				ArrayList row = (ArrayList) rsArrayList.get(i);
				String app_name = (String) row.get(0);
				String app_descr = (String) row.get(1);
				App app = new App();
				app.setApp_Name(app_name.trim().toUpperCase());
				// A null description or the literal text "null" falls back to the name, so the
				// label is never missing; e.g. name " crm " with description "null" gives both
				// name and description "CRM".
				if (app_descr == null || app_descr.equals("null")) {
					app.setApp_Descr(app_name.trim().toUpperCase());
				} else {
					app.setApp_Descr(app_descr.trim().toUpperCase());
				}
				temp.add(app);
			}
			return temp;
		} else
			return temp;
	}

	/**
	 * 从管理数据库取值并构成应用组列表
	 * 
	 * @return 各应用组名称列表
	 */
	public ArrayList getAllGroupData() {
		ArrayList temp = new ArrayList();
		DBService db_service = DBManager.getDBService();
		String sql_str = "select * from MAN_GROUP_LIST order by GROUP_DESCR";
		ArrayList rsArrayList = db_service.executeQueryA(sql_str);
		db_service.closeConn();
		if (rsArrayList != null && rsArrayList.size() >= 0) {
			for (int i = 0; i < rsArrayList.size(); i++) {
				ArrayList row = (ArrayList) rsArrayList.get(i);
				String group_name = (String) row.get(0);
				String group_descr = (String) row.get(1);
				Group group = new Group();
				// Group names and descriptions are upper-cased but, unlike app names, not trimmed,
				// and there is no fallback for a null description.
				group.setGroup_name(group_name.toUpperCase());
				group.setGroup_desc(group_descr.toUpperCase());
				temp.add(group);
			}
			return temp;
		} else
			return temp;
	}

	/**
	 * 取出属于某应用组的应用列表
	 * 
	 * @param group_name
	 *            要查找的组名
	 * @return 应用列表
	 */
	public static ArrayList getAllAppAtGroup(String group_name) {
		ArrayList temp = new ArrayList();
		DBService db_service = DBManager.getDBService();
		// Matching ignores case on both sides, since the column is wrapped in upper() and the
		// argument upper-cased, so callers may pass lower-case names; single quotes are doubled by
		// escapeSql first, e.g. O'NEIL becomes O''NEIL.
		String sql_str = "select * from man_app_list where upper(GROUP_NAME)='" + escapeSql(group_name.toUpperCase())
				+ "' order by APP_DESC";
		ArrayList rsArrayList = db_service.executeQueryA(sql_str);
		db_service.closeConn();
		if (rsArrayList != null && rsArrayList.size() >= 0) {
			for (int i = 0; i < rsArrayList.size(); i++) {
				ArrayList row = (ArrayList) rsArrayList.get(i);
				String app_name = (String) row.get(0);
				String app_descr = (String) row.get(1);
				App app = new App();
				app.setApp_Name(app_name.trim().toUpperCase());
				if (app_descr == null || app_descr.equals("null")) {
					app.setApp_Descr(app_name.trim().toUpperCase());
				} else {
					app.setApp_Descr(app_descr.trim().toUpperCase());
				}
				temp.add(app);
			}
			return temp;
		} else
			return temp;
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 * 
	 * @param value
	 *            原始值
	 * @return 转义后的值
	 */
	private static String escapeSql(String value) {
		// Doubling each quote keeps the value inside a single-quoted SQL literal; a null value
		// throws NullPointerException here.
		return value.replace("'", "''");
	}

	/**
	 * 生成展示树结构的节点数组（数据维护部分）
	 * 
	 * @return 节点列表
	 */
	public ArrayList buildTreeNotes() {
		ArrayList result = new ArrayList();
		ArrayList allGroupData = getAllGroupData();
		for (int j = 0; j < allGroupData.size(); j++) {
			Group group = (Group) allGroupData.get(j);
			// The group name is lowered for parameter and location; getAllAppAtGroup upper-cases
			// it again, so the lookup still matches.
			String group_name = group.getGroup_name().toLowerCase();
			String group_desc = group.getGroup_desc();
			ArrayList allAppData = getAllAppAtGroup(group_name);
			// The group node's id is its index j in the group list.
			TreeNote note = new TreeNote(formatDesc(group_desc), j);
			note.setURL(null);
			note.setParameter(group_name);
			note.setLocation("root " + group_name);
			result.add(note);
			int n = allAppData.size();
			for (int i = 0; i < n; i++) {
				App temp = (App) allAppData.get(i);

				// App node id: the decimal string of j is joined with the binary string of i,
				// parsed as a decimal int, then 110 + i is added; e.g. j=1, i=2 gives "1"+"10" =
				// 110, plus 112 = 222, and j=0, i=0 gives 110. Integer.parseInt throws
				// NumberFormatException once the joined digits leave int range, e.g. j=3, i=512
				// gives "31000000000".
				TreeNote appnote = new TreeNote(formatDesc(temp.getApp_Descr()),
						Integer.parseInt(Integer.toString(j) + Integer.toBinaryString(i)) + 110 + i);
				appnote.setURL(null);
				appnote.setParameter(temp.app_name.toLowerCase());
				appnote.setLocation("root " + group_name + " " + temp.getApp_Name().toLowerCase());
				result.add(appnote);

				// The leaf under each app reuses the joined number plus 222 (j=1, i=2 gives 332),
				// opens WebTableEditor.jsp with the app name plus "measure", and adds "measure" as
				// a third location segment beneath the app.
				TreeNote note1 = new TreeNote("字段表",
						Integer.parseInt(Integer.toString(j) + Integer.toBinaryString(i)) + 222);
				note1.setURL("WebTableEditor.jsp");
				note1.setParameter(temp.app_name + "measure");
				note1.setLocation("root " + group_name + " " + temp.getApp_Name().toLowerCase()
						+ " " + "measure");
				result.add(note1);
			}
		}
		return result;
	}

	/**
	 * 生成展示树结构的节点数组（初始化表单展示部分）
	 * 
	 * @return 节点列表
	 */
	public ArrayList buildIDTreeNotes() {
		// Same group and app layout and ids as buildTreeNotes; only the leaf under each app
		// differs.
		ArrayList result = new ArrayList();
		ArrayList allGroupData = getAllGroupData();

		for (int j = 0; j < allGroupData.size(); j++) {
			Group group = (Group) allGroupData.get(j);
			String group_name = group.getGroup_name().toLowerCase();
			String group_desc = group.getGroup_desc();
			ArrayList allAppData = getAllAppAtGroup(group_name);
			TreeNote note = new TreeNote(formatDesc(group_desc), j);
			note.setURL(null);
			note.setParameter(group_name);
			note.setLocation("root " + group_name);
			result.add(note);
			int n = allAppData.size();
			for (int i = 0; i < n; i++) {
				App temp = (App) allAppData.get(i);

				TreeNote appnote = new TreeNote(formatDesc(temp.getApp_Descr()),
						Integer.parseInt(Integer.toString(j) + Integer.toBinaryString(i)) + 110 + i);
				appnote.setURL(null);
				appnote.setParameter(temp.app_name.toLowerCase());
				appnote.setLocation("root " + group_name + " " + temp.getApp_Name().toLowerCase());
				result.add(appnote);

				// The leaf passes the app name with "idTable" appended, while its location segment
				// is "unit", not the parameter suffix.
				TreeNote note2 = new TreeNote("初始化表",
						Integer.parseInt(Integer.toString(j) + Integer.toBinaryString(i)) + 222);
				note2.setURL("WebTableEditor.jsp");
				note2.setParameter(temp.app_name + "idTable");
				note2.setLocation("root " + group_name + " " + temp.getApp_Name().toLowerCase()
						+ " " + "unit");
				result.add(note2);
			}
		}
		return result;
	}

	/**
	 * 取出指定用户的所有应用名称
	 * 
	 * @param userName
	 *            用户名称
	 * @return 应用名称列表
	 */
	public ArrayList getAllUserApps(String userName) {
		ArrayList temp = new ArrayList();
		DBService db_service = DBManager.getDBService();
		// Grantee matching ignores case; the granted names are upper-cased so getAppsIn can
		// compare them against App names.
		String sql_str = "select APP_NAME from MAN_PRIVS_APP where upper(GRANTEE)='"
				+ escapeSql(userName.toUpperCase()) + "' order by APP_NAME";
		ArrayList rsArrayList = db_service.executeQueryA(sql_str);
		db_service.closeConn();
		if (rsArrayList != null && rsArrayList.size() >= 0) {
			for (int i = 0; i < rsArrayList.size(); i++) {
				ArrayList row = (ArrayList) rsArrayList.get(i);
				String app_name = (String) row.get(0);
				temp.add(app_name.toUpperCase());
			}
			return temp;
		} else
			return temp;
	}

	/**
	 * 检查用户权限
	 * 
	 * @param userName
	 *            用户ID
	 * @param appName
	 *            应用名称
	 * @return 是否只读
	 */
	public boolean getUserReadOnly(String userName, String appName) {
		String sqlStr = "";
		boolean flag = false;
		// 建立连接
		dbService = DBManager.getDBService();
		// 查询是否有只读权限
		sqlStr = "select PRIVS_TYPE from MAN_PRIVS_APP where UPPER(GRANTEE) = '"
				+ escapeSql(userName.toUpperCase()) + "' and UPPER(APP_NAME) = '" + escapeSql(appName.toUpperCase())
				+ "'";
		// The query returns PRIVS_TYPE rows for this user and app, matched case-insensitively.
		ArrayList userInfo = dbService.executeQueryA(sqlStr);
		dbService.closeConn();
		// No matching grant row gives false, the same answer as a writable grant.
		if (userInfo.size() == 0) {
			return false;
		} else {
			ArrayList aUserInfo = (ArrayList) userInfo.get(0);
			// Only the first row counts if several match; toString lets the value be compared as
			// text, so only "1" means read-only and any other value such as "0" gives false.
			String privs = aUserInfo.get(0).toString();
			if (privs.equals("1")) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 取出某应用组中属于用户的应用列表
	 * 
	 * @param group_name
	 *            要查找的组名
	 * @param userApps
	 *            用户应用名称列表
	 * @return 应用列表
	 */
	public ArrayList getAppsIn(String group_name, ArrayList userApps) {
		ArrayList temp = new ArrayList();
		ArrayList allAppsAt = getAllAppAtGroup(group_name);
		for (int i = 0; i < allAppsAt.size(); i++) {
			App app = (App) allAppsAt.get(i);
			String app_Name = app.getApp_Name();
			// Each group app is compared against every granted name, ignoring case; results keep
			// group order, and a name listed twice in userApps adds the app twice.
			for (int j = 0; j < userApps.size(); j++) {
				String userAppName = (String) userApps.get(j);
				if (app_Name.toUpperCase().equals(userAppName.toUpperCase())) {
					temp.add(app);
				}
			}
		}
		return temp;

	}

	/**
	 * 取出用户有权限看到的应用组列表
	 * 
	 * @param userName
	 *            用户名称
	 * @return 组名称列表
	 */
	public ArrayList getUserGroup(String userName) {
		ArrayList result = new ArrayList();
		// The user's grants are fetched once and reused for every group, though getAppsIn still
		// runs one app query per group.
		ArrayList userAppNames = getAllUserApps(userName);
		ArrayList allGroupData = getAllGroupData();
		for (int j = 0; j < allGroupData.size(); j++) {
			Group group = (Group) allGroupData.get(j);
			String group_name = group.getGroup_name().toUpperCase();
			String group_descr = group.getGroup_desc();
			ArrayList userGroupApps = getAppsIn(group_name, userAppNames);
			// A group is kept only when at least one of its apps is granted to the user; the Group
			// object itself is added.
			if (userGroupApps.size() > 0) {
				result.add(group);
			}
		}
		return result;
	}

	/**
	 * 根据权限生成用户能管理的树结构的节点列表（数据维护部分）
	 * 
	 * @param userName
	 *            用户名称
	 * @return 节点列表
	 */
	public ArrayList buildUserTreeNotes(String userName) {
		ArrayList result = new ArrayList();
		ArrayList userAppNames = getAllUserApps(userName);
		ArrayList allGroupData = getAllGroupData();
		// Group ids start at 300 and advance only for groups actually shown, so the second visible
		// group gets 301 whatever its position in the full list.
		int groupCount = 300;

		for (int j = 0; j < allGroupData.size(); j++) {
			Group group = (Group) allGroupData.get(j);
			String group_name = group.getGroup_name().toUpperCase();
			String group_descr = group.getGroup_desc();
			ArrayList userGroupApps = getAppsIn(group_name, userAppNames);
			if (userGroupApps.size() > 0) {
				TreeNote note = new TreeNote(formatDesc(group_descr), groupCount);
				note.setURL("groupView.jsp");
				note.setParameter(group_name);
				note.setLocation("root " + group_name);
				result.add(note);
				int n = userGroupApps.size();
				for (int i = 0; i < n; i++) {
					App temp = (App) userGroupApps.get(i);
					// App ids are 22222 plus the app's position within its group, restarting in
					// each group; here names keep their upper case, and each app node itself links
					// to WebTableEditor.jsp.
					TreeNote noteApp = new TreeNote(formatDesc((temp.getApp_Descr())), i + 22222);
					noteApp.setURL("WebTableEditor.jsp");
					noteApp.setParameter(temp.app_name);
					noteApp.setLocation("root " + group_name + " " + temp.getApp_Name());
					result.add(noteApp);
				}
				groupCount = groupCount + 1;
			}
		}
		return result;
	}

	/**
	 * Keeps, in input order, the apps for which ShowTree.isRoleReadOnly returns false for this
	 * user; a new ShowTree is created per app.
	 */
	public ArrayList getWriteApps(ArrayList apps, String userName) {
		ArrayList temp = new ArrayList();
		for (int i = 0; i < apps.size(); i++) {
			App app = (App) apps.get(i);
			String app_Name = app.getApp_Name();
			ShowTree showTreeID = new ShowTree();
			boolean flag = showTreeID.isRoleReadOnly(userName, app_Name);
			if (flag == false) {
				temp.add(app);
			}
		}
		return temp;
	}

	/**
	 * 根据权限生成用户能管理的树结构的节点列表（初始化表单展示部分）
	 * 
	 * @param userName
	 *            用户名称
	 * @return 节点列表
	 */
	public ArrayList buildUserIDTreeNotes(String userName) {
		ArrayList result = new ArrayList();
		ArrayList userAppNames = getAllUserApps(userName);
		ArrayList allGroupData = getAllGroupData();
		// Group ids start at 1000 and advance per shown group, while app ids below still use j,
		// the index in the full group list, so skipped groups still shift app ids.
		int groupCount = 1000;

		for (int j = 0; j < allGroupData.size(); j++) {
			Group group = (Group) allGroupData.get(j);
			String group_name = group.getGroup_name().toUpperCase();
			String group_descr = group.getGroup_desc();
			ArrayList apps = getAppsIn(group_name, userAppNames);
			// Apps pass two filters, granted to the user and then not read-only; a group whose
			// granted apps are all read-only gets no node.
			ArrayList userGroupApps = getWriteApps(apps, userName);
			if (userGroupApps.size() > 0) {
				TreeNote note = new TreeNote(formatDesc(group_descr), groupCount);
				note.setURL(null);
				note.setParameter(group_name);
				note.setLocation("root " + group_name);
				result.add(note);
				int n = userGroupApps.size();
				for (int i = 0; i < n; i++) {
					App temp = (App) userGroupApps.get(i);
					TreeNote appnote = new TreeNote(formatDesc(temp.getApp_Descr()),
							Integer.parseInt(Integer.toString(j)
									+ Integer.toBinaryString(i))+ 110 + i);
					appnote.setURL(null);
					appnote.setParameter(temp.app_name.toLowerCase());
					appnote.setLocation("root " + group_name + " " + temp.getApp_Name().toLowerCase());
					result.add(appnote);

					TreeNote note2 = new TreeNote("初始化表",
							Integer.parseInt(Integer.toString(j)
									+ Integer.toBinaryString(i)) + 222);
					note2.setURL("WebTableEditor.jsp");
					note2.setParameter(temp.app_name + "idTable");
					note2.setLocation("root " + group_name + " "
							+ temp.getApp_Name().toLowerCase() + " " + "unit");
					result.add(note2);
				}
				groupCount = groupCount + 1;
			}
		}
		return result;
	}

	/**
	 * 生成管理员能管理的树结构节点列表（权限管理部分）
	 * 
	 * @return 节点列表
	 */
	public ArrayList buildAdminTreeNotes() {
		ArrayList result = new ArrayList();
		ArrayList allGroupData = getAllGroupData();
		// groupCount advances for every group, including empty ones, so it equals j throughout.
		int groupCount = 0;

		for (int j = 0; j < allGroupData.size(); j++) {
			Group group = (Group) allGroupData.get(j);
			String group_name = group.getGroup_name().toUpperCase();
			String group_descr = group.getGroup_desc();
			// Every group is shown even when it has no apps; app nodes link to WebTableEditor.jsp
			// with ids of 111 plus their position, restarting in each group.
			ArrayList userGroupApps = getAllAppAtGroup(group_name);
			TreeNote note = new TreeNote(formatDesc(group_descr), groupCount);
			note.setURL("groupView.jsp");
			note.setParameter(group_name);
			note.setLocation("root " + group_name);
			result.add(note);
			int n = userGroupApps.size();

			for (int i = 0; i < n; i++) {
				App temp = (App) userGroupApps.get(i);
				TreeNote noteApp = new TreeNote(formatDesc(temp.getApp_Descr()), i + 111);
				noteApp.setURL("WebTableEditor.jsp");
				noteApp.setParameter(temp.app_name.toLowerCase());
				noteApp.setLocation("root " + group_name + " "
						+ temp.getApp_Name().toLowerCase());
				result.add(noteApp);

			}
			groupCount = groupCount + 1;
		}
		return result;
	}

	/**
	 * 生成节点列表（权限管理）
	 * 
	 * @param noteURL
	 *            节点链接地址
	 * @return 节点列表
	 */
	public ArrayList buildTreeNotes(String noteURL) {
		// Builds a flat list without group nodes, two nodes per app: the app itself and a second
		// labelled with its description plus a fixed suffix.
		ArrayList allAppData = getAllAppData();
		ArrayList result = new ArrayList();
		int n = allAppData.size();
		for (int i = 0; i < n; i++) {
			App temp = (App) allAppData.get(i);
			// Both nodes of an app share id i, its index in the overall list, and both open
			// noteURL; the child's location ends with the app name followed by "measure", e.g.
			// root CRM CRMmeasure.
			TreeNote note = new TreeNote(formatDesc(temp.getApp_Descr()), i);
			note.setURL(noteURL);
			note.setParameter(temp.app_name);
			note.setLocation("root " + temp.getApp_Name());
			result.add(note);
			TreeNote note1 = new TreeNote(formatDesc(temp.getApp_Descr()) + "字段表", i);
			note1.setURL(noteURL);
			note1.setParameter(temp.app_name + "measure");
			note1.setLocation("root " + temp.getApp_Name() + " " + temp.app_name + "measure");
			result.add(note1);
		}
		return result;
	}

	/**
	 * 生成所有树结构的节点列表（权限管理部分）
	 * 
	 * @return 节点列表
	 */
	public ArrayList buildCheckTreeNotes() {
		ArrayList result = new ArrayList();
		ArrayList allGroupData = getAllGroupData();

		for (int j = 0; j < allGroupData.size(); j++) {
			Group group = (Group) allGroupData.get(j);
			String group_name = group.getGroup_name().toLowerCase();
			String group_desc = group.getGroup_desc();
			ArrayList allAppData = getAllAppAtGroup(group_name);
			// Groups without apps are skipped, and app nodes get no leaf beneath them; their
			// parameter and last location segment keep the upper-cased app name.
			if (allAppData.size() > 0) {
				TreeNote note = new TreeNote(formatDesc(group_desc), j);
				note.setURL(null);
				note.setParameter(group_name);
				note.setLocation("root " + group_name);
				result.add(note);
				int n = allAppData.size();
				for (int i = 0; i < n; i++) {
					App temp = (App) allAppData.get(i);

					TreeNote appnote = new TreeNote(formatDesc(temp.getApp_Descr()),
							Integer.parseInt(Integer.toString(j) + Integer.toBinaryString(i)) + 110 + i);
					appnote.setURL(null);
					appnote.setParameter(temp.app_name);
					appnote.setLocation("root " + group_name + " " + temp.getApp_Name());
					result.add(appnote);
				}
			}
		}
		return result;
	}

	/**
	 * 检查角色是否拥有指定应用的权限（当前总是返回false）
	 * 
	 * @param roleName
	 *            角色名称
	 * @param appName
	 *            应用名称
	 * @return 是否拥有
	 */
	public boolean hasPriv(String roleName, String appName) {
		boolean flag = false;
		return flag;
	}

	/**
	 * 去掉描述开头的两位字母或数字编号（长度小于3时原样返回）
	 */
	public String formatDesc(String group_desc) {
		// E.g. "01Sales" becomes "Sales", "AB" is returned as is because it is shorter than 3, and
		// "A-Sales" stays unchanged since '-' fails the pattern.
		if (group_desc.length() < 3) {
			return group_desc;
		}
		String reg = "[0-9a-zA-Z][0-9a-zA-Z]";
		String temp = group_desc.substring(0, 2);
		if (temp.matches(reg)) {
			return group_desc.substring(2);
		}
		return group_desc;

	}

	/**
	 * Only constructs an instance; no query runs.
	 */
	public static void main(String[] args) {
		ApplicationData ss = new ApplicationData();
	}
}
