/*
 * Builds a panel whose center holds a split pane under a header row with an icon label and a text
 * field for a database name. The constructor stores the title, icon name and DBService, then lays
 * everything out in jbInit. Callers fill the panel through addLeftPanel, addRightPanel and
 * addSouthPanel, and read the name through getTxtDBName.
 */
package KD.IDP.basic;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.WindowTemplet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class ExPanel extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel tabPane = new JPanel();
  Border border1;
  Border border2;
  Border border3;
  StringBuffer title;
  StringBuffer icon;
  StringBuffer master_icon;
  StringBuffer owner_icon;
  Border border4;
  Border border5;
  JLabel jLabel2 = new JLabel();
  JTextField txtDBName = new JTextField();
  BorderLayout borderLayout4 = new BorderLayout();
  JPanel jPanel4 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JSplitPane jSplitPane1 = new JSplitPane();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel5 = new JPanel();
  FlowLayout flowLayout2 = new FlowLayout();
  Border border6;
  DBService db;

  /**
   * Errors from jbInit are printed rather than thrown, so the panel is still returned, possibly
   * only partly built.
   */
  public ExPanel(StringBuffer title, StringBuffer icon,DBService db) {
    this.title = title;
    this.icon = icon;
    this.db = db;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    // Empty borders take top, left, bottom and right insets; border1 leaves 200 pixels to the
    // right of the header row.
    border1 = BorderFactory.createEmptyBorder(10, 30, 10, 200);
    border2 = BorderFactory.createEmptyBorder(0, 5, 0, 5);
    border3 = BorderFactory.createEmptyBorder();
    border4 = BorderFactory.createEmptyBorder(10, 10, 10, 200);
    border5 = BorderFactory.createEmptyBorder(5, 0, 0, 30);
    border6 = BorderFactory.createEmptyBorder(5, 30, 5, 30);
    setLayout(borderLayout1);
    tabPane.setBorder(border3);
    tabPane.setPreferredSize(new Dimension(500, 550));
    // borderLayout5 is declared at the end of the class, but all field initializers run before the
    // constructor body, so it already exists here.
    tabPane.setLayout(borderLayout5);
    txtDBName.setText("");
    borderLayout4.setHgap(5);
    borderLayout4.setVgap(5);
    jPanel4.setLayout(borderLayout3);
    jPanel4.setBorder(border4);
    jLabel1.setText("");
    // The icon name is appended to image/ and resolved relative to WindowTemplet's class, so the
    // image must sit in that package's image folder.
    jLabel1.setIcon(new ImageIcon(WindowTemplet.class.getResource(
        "image/" + icon)));
    jPanel2.setLayout(borderLayout4);
    jPanel2.setBorder(border1);
    borderLayout3.setHgap(0);
    borderLayout3.setVgap(0);
    jSplitPane1.setDividerSize(5);
    // The left component takes 80% of any extra width when the split pane is resized.
    jSplitPane1.setResizeWeight(0.8);
    jPanel3.setLayout(borderLayout2);
    jPanel3.setBorder(border2);
    jPanel5.setLayout(flowLayout2);
    flowLayout2.setAlignment(FlowLayout.RIGHT);
    jPanel5.setBorder(border6);
    add(tabPane, BorderLayout.CENTER);
    tabPane.add(jPanel3, BorderLayout.CENTER);
    jPanel3.add(jSplitPane1, BorderLayout.CENTER);
    jPanel4.add(txtDBName, BorderLayout.CENTER);
    jPanel4.add(jLabel2, BorderLayout.WEST);
    jPanel2.add(jLabel1, BorderLayout.WEST);
    jPanel2.add(jPanel4, BorderLayout.CENTER);
    jPanel3.add(jPanel2, BorderLayout.NORTH);
  }

  public JTextField getTxtDBName() {
    return txtDBName;
  }

  /**
   * Adding with JSplitPane.LEFT or RIGHT replaces whatever component already sits on that side.
   */
  public void addLeftPanel(JPanel panel) {
    jSplitPane1.add(panel, JSplitPane.LEFT);
  }

  public void addRightPanel(JPanel panel) {
    jSplitPane1.add(panel, JSplitPane.RIGHT);
  }

  public void addSouthPanel(JPanel panel) {
    jPanel3.add(panel, BorderLayout.SOUTH);
  }

  //取得名称
  public StringBuffer getTitle(){
    return title;
  }

  BorderLayout borderLayout5 = new BorderLayout();
}
