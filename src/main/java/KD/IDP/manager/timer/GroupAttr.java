/*
 * A dialog that assigns every timer of one group to a timer server. On construction it reads all
 * group names and server host names from the database into two combo boxes, adding 未投入 as the
 * first server entry, and can preselect a group. On confirm it looks up the chosen server's id and
 * the group's id by name, then updates trzht on all mgr_timer rows of that group. It then reports
 * the outcome in a message box and closes. Callers can add their own handling to the confirm
 * button through getBtn.
 */
package KD.IDP.manager.timer;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.WindowPack;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GroupAttr extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JComboBox groupBox=new JComboBox();
  JComboBox statBox=new JComboBox();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  DBService db;
  FlowLayout flowLayout1 = new FlowLayout();
  String select;

  /**
   * db must be usable before construction, because jbInit queries it straight away. select, when
   * not null, names the group to preselect.
   */
  public GroupAttr(Frame frame, String title,boolean modal,DBService db,String select) {
    super(frame, title, modal);
    this.db=db;
    this.select=select;
    WindowPack.centerWindow(this);
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    panel1.setSize(200,300);
    panel1.setLayout(borderLayout1);
    jButton1.setText("确定");
    jButton2.setVerifyInputWhenFocusTarget(true);
    jButton2.setText("取消");
    String groupSql="select app_name from mgr_appgroups";
    ArrayList groups=this.db.executeQueryA(groupSql);
    String statSql="select host_name from mgr_timerserver";
    ArrayList stats=this.db.executeQueryA(statSql);
    // Placed at index 0 so it is the default choice. When the chosen name matches no
    // mgr_timerserver row, confirm stores id 0.
    stats.add(0,"未投入");
    WindowPack.addItems(CallSuport.getStrFromArrayList(groups),groupBox);
    WindowPack.addItems(CallSuport.getStrFromArrayList(stats),statBox);
    // The preselection only takes effect if the string equals one of the items; otherwise the
    // first group stays selected.
    if(this.select!=null)
      groupBox.setSelectedItem(select);
    groupBox.setPreferredSize(new Dimension(200,22));
    statBox.setPreferredSize(new Dimension(200,22));
    jLabel1.setPreferredSize(new Dimension(100, 22));
    jLabel2.setPreferredSize(new Dimension(100, 22));
    jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
    jLabel1.setText("组别：");
    jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
    jLabel2.setText("投入状态：");
    jPanel2.setLayout(flowLayout1);
    this.getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jButton1, null);
    jPanel1.add(jButton2, null);
    panel1.add(jPanel2, BorderLayout.NORTH);
    panel1.add(jPanel3, BorderLayout.CENTER);
    jPanel2.add(jLabel1, null);
    jPanel2.add(groupBox,null);
    jPanel3.add(jLabel2, null);
    jPanel3.add(statBox,null);
    addListner();
  }

  void addListner() {
    this.jButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
    	  GroupAttr.this.jButton2_actionPerformed();
      }
    });
    this.jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
    	  GroupAttr.this.jButton1_actionPerformed();
      }
    });
  }

  public JButton getBtn(){
    return this.jButton1;
  }

  void jButton2_actionPerformed() {
    this.dispose();
  }

  void jButton1_actionPerformed() {
    String statName=this.statBox.getSelectedItem().toString();
    // 转义单引号，避免名称破坏SQL语句
    String stat_idSql="select id from mgr_timerserver where host_name='"+statName.replace("'", "''")+"'";
    ArrayList stats=this.db.executeQueryA(stat_idSql);
    // The server id comes from the result list's text form. A single row prints as [3], which is
    // stripped of its brackets to 3 and then parsed. An empty result gives 0.
    int stat_id;
    if(stats.size()==0)
      stat_id=0;
    else{
      String temp=stats.toString();
      temp=CallSuport.replaceLine(temp, "[","");
      temp=CallSuport.replaceLine(temp, "]","").trim();
      stat_id=Integer.parseInt(temp);
    }

    String groupName=this.groupBox.getSelectedItem().toString();
    String group_idSql="select id from mgr_appgroups where app_name='"+groupName.replace("'", "''")+"'";
    ArrayList groups=this.db.executeQueryA(group_idSql);
    // The group id is cut out of the list text in the same way, but it stays a string and is
    // spliced unquoted into the update. It must therefore be numeric text.
    String group_id=groups.toString();
    group_id=CallSuport.replaceLine(group_id, "[","");
    group_id=CallSuport.replaceLine(group_id, "]","").trim();
    // Changes every timer in the group at once, for example "set trzht=3 where timer_group=7".
    String update_sql="update mgr_timer set trzht="+stat_id+" where timer_group="+group_id;

    int stat=this.db.executeUpdate(update_sql);
    // executeUpdate reports failure with -1. The dialog closes in both cases, so a failed change
    // has to be redone from a new dialog.
    if(stat!=-1){
    	CallSuport.showMessage(null,"修改成功！！！","");
    	this.dispose();
    }else{
    	CallSuport.showMessage(null,"修改失败！！！请查看数据库！","");
    	this.dispose();
    }
  }

}
