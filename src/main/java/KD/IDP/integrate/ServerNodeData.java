package KD.IDP.integrate;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * 服务器节点维护：列出本地库 idp.mgr_node 的节点，新建、编辑（ServerNodeItem）、刷新。
 */
public class ServerNodeData extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel jPanel1 = new JPanel();
  JButton jButton_New = new JButton();
  JButton jButton_Edit = new JButton();
  JButton jButton_Fresh = new JButton();
  JButton jButton_Exit = new JButton();
  DefaultTableModel tableModel = new DefaultTableModel() {
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  };
  JTable jTable_Node = new JTable(tableModel);
  DBService db = null;

  public ServerNodeData(Dialog parent, String title, boolean modal) {
    super(parent, title, modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    panel1.setPreferredSize(new Dimension(560, 260));
    jButton_New.setText("新建");
    jButton_New.addActionListener(new ServerNodeData_jButton_New_actionAdapter(this));
    jButton_Edit.setText("编辑");
    jButton_Edit.addActionListener(new ServerNodeData_jButton_Edit_actionAdapter(this));
    jButton_Fresh.setText("刷新");
    jButton_Fresh.addActionListener(new ServerNodeData_jButton_Fresh_actionAdapter(this));
    jButton_Exit.setText("退出");
    jButton_Exit.addActionListener(new ServerNodeData_jButton_Exit_actionAdapter(this));
    this.addWindowListener(new ServerNodeData_this_windowAdapter(this));
    jTable_Node.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));
    this.getContentPane().add(panel1);
    panel1.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTable_Node, null);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jButton_New, null);
    jPanel1.add(jButton_Edit, null);
    jPanel1.add(jButton_Fresh, null);
    jPanel1.add(jButton_Exit, null);
  }

  /** 节点表在本地库（idp.conf）中，与当前选用的节点无关。 */
  private DBService getDB() {
    if (db == null) {
      db = CallSuport.getLocalDB("./idp.conf");
    }
    return db;
  }

  void fresh() {
    ArrayList rows = getDB().executeQueryA(
        "select id, node_desc, db_desc, verify, remark from idp.mgr_node order by id");
    Vector head = new Vector();
    head.add("记录数");
    head.add("节点名");
    head.add("连接串");
    head.add("校验码");
    head.add("备注");
    tableModel.setDataVector(CallSuport.arrayToVector(rows), head);
    // 校验码（加密串）不显示
    jTable_Node.removeColumn(jTable_Node.getColumnModel().getColumn(3));
  }

  void this_windowOpened(WindowEvent e) {
    fresh();
  }

  void jButton_New_actionPerformed(ActionEvent e) {
    ServerNodeItem item = new ServerNodeItem(this, "新建节点", true);
    item.setM_conn(getDB().getConnection());
    item.setIsEdited(false);
    item.setLocationRelativeTo(this);
    item.setVisible(true);
    fresh();
  }

  void jButton_Edit_actionPerformed(ActionEvent e) {
    int row = jTable_Node.getSelectedRow();
    if (row == -1) {
      JOptionPane.showMessageDialog(this, "请先选择一个节点！", "请注意", JOptionPane.WARNING_MESSAGE);
      return;
    }
    ServerNodeItem item = new ServerNodeItem(this, "编辑节点", true);
    item.setM_conn(getDB().getConnection());
    item.setInitvalue(text(row, 0), text(row, 1), text(row, 2), text(row, 3), text(row, 4));
    item.setLocationRelativeTo(this);
    item.setVisible(true);
    fresh();
  }

  private String text(int row, int column) {
    Object value = tableModel.getValueAt(row, column);
    return (value == null) ? "" : value.toString();
  }

  void jButton_Fresh_actionPerformed(ActionEvent e) {
    fresh();
  }

  void jButton_Exit_actionPerformed(ActionEvent e) {
    this.dispose();
    if (db != null) {
      db.closeConn();
      db = null;
    }
  }
}
