/*
 * Places a CodePanel as the first tab of a tabbed pane filling this panel, with a second tab
 * holding an empty panel.
 */
package KD.IDP.DwCode;

import KD.IDP.Service.DataBase.DBService;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 维度编码菜单
 */
public class CodeTab extends JPanel {
    private DBService db;

    String userName = null;
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    CodePanel CodePanel;
    BorderLayout borderLayout1 = new BorderLayout();

    public CodeTab(DBService db, String userName) {
        this.userName = userName;
        this.db = db;
        // 需在db和userName赋值后创建
        CodePanel = new CodePanel(db, userName);
        // Exceptions from jbInit are discarded. A failure in CodePanel's construction instead
        // propagates as a RuntimeException from the line above.
        try {
            jbInit();
        } catch (Exception e) {
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        this.add(jTabbedPane1, BorderLayout.CENTER);
        jTabbedPane1.add(CodePanel, "编码应用");
        jTabbedPane1.add(new JPanel(), "应用关系图");
    }
}
