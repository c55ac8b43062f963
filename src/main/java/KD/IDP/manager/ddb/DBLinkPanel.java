package KD.IDP.manager.ddb;

import KD.IDP.Service.DataBase.DBService;

/**
 * 数据库链接（及视图）信息面板：快照监视面板去掉“快照监视”页
 */
public class DBLinkPanel extends SnapWatch {

	public DBLinkPanel(String title, String icon, String master_icon, String owner_icon, DBService db) {
		super(title, icon, master_icon, owner_icon, db);
		jTabbedPane1.removeTabAt(jTabbedPane1.indexOfTab("快照监视"));
	}
}
