package KD.IDP.manager.meta;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.WindowPack;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 功能描述：
 *    关系数据库视图面板：按连接串连接数据库，选择用户后列出其表及字段供选择
 */
public class DBViewPanel extends JPanel {
  JPanel userPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
  JComboBox comboBox = new JComboBox();
  DBTreePanel tableTree = new DBTreePanel();
  DBService db = null;

  public DBViewPanel() {
    setLayout(new BorderLayout());
    userPanel.add(new JLabel("用户："));
    setComboBox(comboBox);
    add(userPanel, BorderLayout.NORTH);
    add(tableTree, BorderLayout.CENTER);
  }

  /**
   * 用户选择框：选中用户时载入其表
   */
  public void setComboBox(JComboBox comboBox) {
    userPanel.remove(this.comboBox);
    this.comboBox = comboBox;
    userPanel.add(comboBox);
    comboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          setTables(e.getItem().toString());
        }
      }
    });
  }

  /**
   * 按连接串（"服务;用户;密码;类型" 或配置文件）连接数据库并列出其用户
   */
  public void setDB(String connect) {
    db = CallSuport.getLocalDB(connect);
    comboBox.removeAllItems();
    tableTree.setOwnerInitTree();
    WindowPack.addItems(CallSuport.getFitDBValues(db.executeQueryA(
        "select username from dba_users order by username")), comboBox);
  }

  public DBService getDB() {
    return db;
  }

  public DBTreePanel getTableTree() {
    return tableTree;
  }

  /**
   * 用户 user 的表，每项为 [表名, 字段…]
   */
  private void setTables(String user) {
    ArrayList tables = new ArrayList();
    PreparedStatement ps = null;
    PreparedStatement cols = null;
    try {
      Connection conn = db.getConnection();
      ps = conn.prepareStatement(
          "select table_name from dba_tables where owner=upper(?) order by table_name");
      cols = conn.prepareStatement(
          "select column_name from dba_col_comments where owner=upper(?) and table_name=?");
      ps.setString(1, user);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        ArrayList table = new ArrayList();
        table.add(rs.getString(1));
        cols.setString(1, user);
        cols.setString(2, rs.getString(1));
        ResultSet crs = cols.executeQuery();
        while (crs.next()) {
          table.add(crs.getString(1));
        }
        crs.close();
        tables.add(table);
      }
      rs.close();
      ps.close();
      cols.close();
    }
    catch (SQLException ex) {
      ex.printStackTrace();
    }
    finally {
      closeQuietly(cols);
      closeQuietly(ps);
    }
    tableTree.setOwnerInitTree();
    tableTree.setMasterTree(tables);
  }

  private static void closeQuietly(PreparedStatement st) {
    if (st == null) {
      return;
    }
    try {
      st.close();
    }
    catch (SQLException ex) {
      ex.printStackTrace();
    }
  }
}
