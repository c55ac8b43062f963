/*
 * Edits a single row of idp.mgr_node in a modal dialog. setInitvalue switches the dialog to edit
 * mode, and the OK handler runs the id, node, connection string and password checks before
 * save_server_node_data writes the row. Button, focus and mouse adapters forward their events to
 * the package-private handlers here. The connection must be supplied through setM_conn first,
 * because both the duplicate-id check and the save use it. The isEdited and isModified flags
 * decide whether the id is checked and whether the password is hashed again or copied from the
 * stored row.
 */
package KD.IDP.integrate;

import KD.IDP.Service.DataBase.DBService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ServerNodeItem extends JDialog {
  JPanel panel_servernodeitem = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jPanel8 = new JPanel();
  JLabel jLabel_ID = new JLabel();
  JButton jButton_verify_id = new JButton();
  JPanel jPanel7 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JButton jButton_Ok = new JButton();
  JButton jButton_Exit = new JButton();
  JTextField jTextField_Node = new JTextField();
  JPanel jPanel4 = new JPanel();
  JLabel jLabel_Node = new JLabel();
  JPanel jPanel5 = new JPanel();
  JPanel jPanel6 = new JPanel();
  JTextField jTextField_DB = new JTextField();
  JLabel jLabel_DB = new JLabel();
  JLabel jLabel_verify = new JLabel();
  JPasswordField jPasswordField_verify2 = new JPasswordField();
  JLabel jLabel_reverify = new JLabel();
  JPasswordField jPasswordField_verify1 = new JPasswordField();
  /**
   * Parses integers only, and on focus loss the text is committed or reverted; the focus handler
   * also cuts the text to three characters.
   */
  JFormattedTextField jFormattedTextField_ID = new JFormattedTextField(NumberFormat.getIntegerInstance());
  /**
   * Rebuilt around m_conn on every duplicate-id check; no other method in this class reads it.
   */
  DBService db = null ;
  Connection m_conn = null  ;
  //标识对象是修改还是添加，true：修改，false：添加；在保存时用到，
  //因为修改和添加sql语句不一样
  boolean isEdited = false ;
  //标识是否已保存
  boolean isSavad = false ;
  //标识首次点击密码框时是否需要先清空密码框
  boolean isModified = true ;
  JPanel jPanel9 = new JPanel();
  JTextField jTextField_Remark = new JTextField();
  JLabel jLabel_remark = new JLabel();
  JFormattedTextField jFormattedTextField_IP = new JFormattedTextField(new IPAddressFormatter());
  JLabel jLabel_IP = new JLabel();
  /**
   * Exceptions from building the layout are only printed, so a failed jbInit still produces a
   * dialog object.
   */
  public ServerNodeItem(JDialog parent, String title, boolean modal) {
    super(parent, title, modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public ServerNodeItem() {
    this(null, "", false);
  }
  private void jbInit() throws Exception {
    panel_servernodeitem.setLayout(borderLayout1);
    jPanel1.setPreferredSize(new Dimension(258, 140));
    jPanel1.setLayout(gridLayout1);
    jPanel2.setPreferredSize(new Dimension(80, 35));
    // The five rows hold, in order, the id, the node name, the connection string with IP, the
    // password pair, and the remark panels.
    gridLayout1.setRows(5);
    jPanel8.setPreferredSize(new Dimension(50, 22));
    jLabel_ID.setText("记录数");
    jButton_verify_id.setToolTipText("测试所输入的记录数是否重复");
    jButton_verify_id.setPreferredSize(new Dimension(60, 25));
    jButton_verify_id.setText("校验");
    jButton_verify_id.addActionListener(new ServerNodeItem_jButton_verify_id_actionAdapter(this));
    jPanel7.setPreferredSize(new Dimension(35, 22));
    jFormattedTextField_ID.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
    jFormattedTextField_ID.setForeground(Color.black);
    jFormattedTextField_ID.setPreferredSize(new Dimension(50, 22));
    jFormattedTextField_ID.setText("");
    jFormattedTextField_ID.addFocusListener(new
        ServerNodeItem_jFormattedTextField_ID_focusAdapter(this));
    jButton_Ok.setText("确定");
    jButton_Ok.addActionListener(new ServerNodeItem_jButton_Ok_actionAdapter(this));
    jButton_Exit.setText("取消");
    jButton_Exit.addActionListener(new ServerNodeItem_jButton_Exit_actionAdapter(this));
    jTextField_Node.setPreferredSize(new Dimension(205, 22));
    jTextField_Node.setText("");
    jLabel_Node.setText("节点名");
    jTextField_DB.setPreferredSize(new Dimension(80, 22));
    jTextField_DB.setText("");
    jLabel_DB.setText("连接串");
    jLabel_verify.setText("校验码");
    jPasswordField_verify2.setPreferredSize(new Dimension(80, 22));
    jPasswordField_verify2.addMouseListener(new ServerNodeItem_jPasswordField_verify2_mouseAdapter(this));
    jLabel_reverify.setText("再输入");
    jPasswordField_verify1.setPreferredSize(new Dimension(80, 22));
    jPasswordField_verify1.setText("");
    jPasswordField_verify1.addMouseListener(new ServerNodeItem_jPasswordField_verify1_mouseAdapter(this));
    // Forces modality, so the modal argument passed to the constructor has no lasting effect.
    this.setModal(true);
    this.setResizable(false);
    this.setSize(new Dimension(463, 328));
    panel_servernodeitem.setMinimumSize(new Dimension(463, 328));
    panel_servernodeitem.setPreferredSize(new Dimension(463, 328));
    jPanel9.setDebugGraphicsOptions(0);
    jPanel9.setOpaque(true);
    jLabel_remark.setText("备注");
    jTextField_Remark.setPreferredSize(new Dimension(210, 22));
    jTextField_Remark.setText("");
    jFormattedTextField_IP.setPreferredSize(new Dimension(100, 22));
    jFormattedTextField_IP.setText("");
    jLabel_IP.setText("IP");
    jPanel9.add(jLabel_remark, null);
    this.getContentPane().add(panel_servernodeitem);
    panel_servernodeitem.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jPanel3, null);
    jPanel3.add(jLabel_ID, null);
    jPanel3.add(jFormattedTextField_ID, null);
    jPanel3.add(jPanel7, null);
    jPanel3.add(jButton_verify_id, null);
    jPanel3.add(jPanel8, null);
    jPanel1.add(jPanel4, null);
    jPanel4.add(jLabel_Node, null);
    jPanel4.add(jTextField_Node, null);
    jPanel1.add(jPanel5, null);
    jPanel5.add(jLabel_DB, null);
    jPanel5.add(jTextField_DB, null);
    jPanel5.add(jLabel_IP, null);
    jPanel5.add(jFormattedTextField_IP, null);
    jPanel1.add(jPanel6, null);
    jPanel6.add(jLabel_verify, null);
    jPanel6.add(jPasswordField_verify1, null);
    jPanel6.add(jLabel_reverify, null);
    jPanel6.add(jPasswordField_verify2, null);
    jPanel1.add(jPanel9, null);
    jPanel9.add(jTextField_Remark, null);
    panel_servernodeitem.add(jPanel2, BorderLayout.EAST);
    jPanel2.add(jButton_Ok, null);
    jPanel2.add(jButton_Exit, null);

  }
//  showcheck 为 true 时，记录数可用也弹出提示框；为 false 时只在出错时弹出

  private boolean verify_id(boolean showcheck){
    // Returns false and shows a warning when the field is empty or the id already exists; only a
    // free id with showcheck true shows an information box.
    boolean result = true ;
    String check_id =  jFormattedTextField_ID.getText(); 
    
    int flag = 0 ;
    // The comparison is on text. A stored id 15 becomes "15" through toString and matches only the
    // exact field text "15". A null id becomes an empty string, which never matches, because empty
    // input has already been rejected.
    if (check_id != null && check_id.length() > 0){
      db = new DBService(m_conn);
      // Each element is cast to a row list whose first entry is the id; the whole table is scanned
      // in order, and the loop stops at the first match.
      ArrayList unique_id = db.executeQueryA("select id from idp.mgr_node order by id");
      for (int i =0 ;i< unique_id.size() ;i++){
        ArrayList row = (ArrayList)unique_id.get(i);
        Object value = row.get(0);
        String temp_id = "";
        if(value != null){
          temp_id = value.toString();
        }
        if(temp_id.equals(check_id)){
          flag = 1 ;
          break ;
        }
      }
      if (flag == 1){
        JOptionPane.showMessageDialog(null,"记录数 " + check_id + " 已存在,请重新输入一个新的记录数","警告",JOptionPane.WARNING_MESSAGE);
        result = false ;
      }else {
        if(showcheck){
          JOptionPane.showMessageDialog(null,"记录数 " + check_id + " 不存在,可以使用","消息",JOptionPane.INFORMATION_MESSAGE) ;
        }
      }
    }else {
      JOptionPane.showMessageDialog(null,"记录数为空，请输入记录数！","警告",JOptionPane.WARNING_MESSAGE);
      result = false ;
    }
    return result ;
  }
  //验证用户两次输入的密码不为空且一致
  private boolean verify_password(){
    // Both fields must be non-empty and equal; on either failure both fields are cleared so the
    // user types the pair again.
    boolean result = true ;
    String verify_1 = null ;
    String verify_2 = null ;
    if (jPasswordField_verify1.getPassword() != null && jPasswordField_verify2.getPassword() != null &&
        jPasswordField_verify1.getPassword().length > 0 && jPasswordField_verify2.getPassword().length >0){
    	//第一次输入的明码密码
      StringBuffer temp_password = new StringBuffer() ;
      // getPassword returns a fresh array, so overwriting it with '0' scrubs only this copy and
      // leaves the field's content as it was.
      char password_1[] = jPasswordField_verify1.getPassword();
      for ( int i = 0 ;i < password_1.length ; i ++){
        temp_password.append(password_1[i]);
        password_1[i]='0';
      }
      verify_1 = temp_password.toString();
      // Emptying the buffer lets the same StringBuffer collect the second password without mixing
      // in the first.
      temp_password.delete(0,temp_password.length());
      System.out.println("temp_password ="+temp_password.toString());

      //第二次输入的明码密码
      char password_2[] = jPasswordField_verify2.getPassword();
      for ( int i = 0 ;i < password_2.length ; i ++){
        temp_password.append(password_2[i]);
        password_2[i] = '0';
      }
      verify_2 = temp_password.toString();
      temp_password.delete(0,temp_password.length());
      
      if (!verify_1.equals(verify_2)){
    	//  清除原记录
        jPasswordField_verify1.setText("");
        jPasswordField_verify2.setText("");
        JOptionPane.showMessageDialog(null,"两次输入的密码不一致，请重新输入.","警告",JOptionPane.WARNING_MESSAGE);
        result = false ;
      }
    }else {
      jPasswordField_verify1.setText("");
      jPasswordField_verify2.setText("");
      JOptionPane.showMessageDialog(null,"密码不能为空，请输入密码！","警告",JOptionPane.WARNING_MESSAGE);
      result = false ;
    }

    return result ;
  }
//  校验输入节点数据是否合法
  private boolean verify_node_values(){
    // Only emptiness is checked; any non-empty text, including spaces only, passes.
    boolean result = true ;
    if (jTextField_Node.getText() == null || jTextField_Node.getText().length() <= 0){
      JOptionPane.showMessageDialog(null,"节点名不能为空，请输入节点名！","警告",JOptionPane.WARNING_MESSAGE);
      result = false ;
    }
    return result ;
  }
//  校验输入连接串是否合法
  private boolean verify_db_values(){
    // Same rule as the node name: whitespace-only text is accepted.
    boolean result = true ;
    if (jTextField_DB.getText() == null || jTextField_DB.getText().length() <= 0){
      JOptionPane.showMessageDialog(null,"连接串不能为空，请输入连接串！","警告",JOptionPane.WARNING_MESSAGE);
      result = false ;
    }
    return result ;
  }
  //保存该节点信息；编辑旧记录时先删除旧记录再插入
  private void save_server_node_data() throws SQLException{
    // The id is bound as text, exactly as it appears in the field.
    String v_id = jFormattedTextField_ID.getText();
    String v_node = jTextField_Node.getText();
    String v_db = jTextField_DB.getText();
    String v_remark = jTextField_Remark.getText();
    String v_verify = null ;
    //如果编辑新节点数据，不管二次密码是否编辑，加密后的字符串都不会为空
    if (!isEdited || !isModified){
      char v_password[] = jPasswordField_verify1.getPassword();
      StringBuffer temp_password = new StringBuffer();
      for ( int i = 0 ;i <  v_password.length; i++){
        temp_password.append(v_password[i]);
        v_password[i] = '0';
      }
      String tp = new String(temp_password);
      v_verify = Encrypt.MD5Encode(tp) ;
    }else {
      //如果编辑旧的节点且未修改密码，保存的密码就是原来的加密串
      PreparedStatement vstmt = m_conn.prepareStatement("select verify from idp.mgr_node where id = ?");
      try {
        vstmt.setString(1, v_id);
        ResultSet rs = vstmt.executeQuery();
        try {
          if (!rs.next()) {
            throw new SQLException("no record for id " + v_id);
          }
          String value = rs.getString(1);
          // A null column stays null, and String.valueOf then binds the four-character text "null"
          // in the insert.
          if (value != null){
            v_verify = value.toString();
          }
        }
        finally {
          rs.close();
        }
      }
      finally {
        vstmt.close();
      }
    }
    System.out.println("v_verify = " + v_verify);
    String sql_insert = "insert into idp.mgr_node(\"ID\","
      +"\"NODE_DESC\",\"DB_DESC\",\"VERIFY\",\"REMARK\") values(?,?,?,?,?)";
//    保存数据到节点表中
    PreparedStatement stmt = null;
    PreparedStatement pstmt = null;
    // Auto-commit is saved and switched off so the delete and the insert commit together. On
    // SQLException the rollback keeps the old row, and the finally block restores the original
    // mode.
    boolean autoCommit = m_conn.getAutoCommit();
    try {
      m_conn.setAutoCommit(false);
      // Editing replaces the row by deleting the id and inserting it again; the id is not checked
      // for duplicates on this path.
      if(isEdited){
        String sql_delete = "delete from idp.mgr_node where id = ?" ;
        System.out.println("sql_delete = "+sql_delete);
        stmt = m_conn.prepareStatement(sql_delete);
        stmt.setString(1, v_id);
        stmt.executeUpdate();
      }      
      System.out.println("sql_insert = "+sql_insert);
      pstmt = m_conn.prepareStatement(sql_insert);
      pstmt.setString(1, v_id);
      pstmt.setString(2, String.valueOf(v_node));
      pstmt.setString(3, String.valueOf(v_db));
      pstmt.setString(4, String.valueOf(v_verify));
      pstmt.setString(5, String.valueOf(v_remark));
      pstmt.executeUpdate();
      m_conn.commit();
    }
    catch (SQLException e) {
      e.printStackTrace();
      try {
        m_conn.rollback();
      }
      catch (SQLException e1) {
        e1.printStackTrace();
      }
      // Rethrowing skips the hide and the isSavad assignment below, so the dialog stays open after
      // a failed save.
      throw e;
    }
    finally {
      if (pstmt != null){
        try {
          pstmt.close();
        }
        catch (SQLException e1) {
          e1.printStackTrace();
        }
      }
      if (stmt != null){
        try {
          stmt.close();
        }
        catch (SQLException e1) {
          e1.printStackTrace();
        }
      }
      try {
        m_conn.setAutoCommit(autoCommit);
      }
      catch (SQLException e1) {
        e1.printStackTrace();
      }
    }

    // Reached only after a commit; the dialog is hidden, not disposed, and isSavad records the
    // success.
    this.setVisible(false);
    isSavad = true ;
  }
//  如果是编辑旧记录，要将旧记录的值填入规定的地方
  public void setInitvalue(String id,String node,String db,String verify,String remark){
    jFormattedTextField_ID.setText(id);
    jTextField_Node.setText(node);
    jTextField_DB.setText(db);
    jPasswordField_verify1.setText(verify);
    jPasswordField_verify2.setText(verify);
    jTextField_Remark.setText(remark);
    isEdited = true ;
  }
//  测试所输入的ID是否有效
  void jButton_verify_id_actionPerformed(ActionEvent e) {
    // Passes true so that a free id is also confirmed to the user.
    verify_id(true);
  }

  /**
   * Checks run in order and stop at the first failure, each showing its own warning. The
   * duplicate-id check is skipped when editing, because the id belongs to the row being edited. A
   * SQLException from the save propagates to the OK adapter.
   */
  void jButton_Ok_actionPerformed(ActionEvent e) throws SQLException {
    if (!isEdited){
    	//新节点
    	//测试id是否存在
      if (!verify_id(false))
      return ;
    }
    
    //测试节点名是否为空
    if(!verify_node_values())
    return ;
    //测试连接串是否为空
    if (!verify_db_values() )
    return ;
     //测试密码是否合法    
    if(!verify_password() )
    return ;
    
    save_server_node_data();
  }

//  如果是退出编辑，则直接退出,并不保存数据
  void jButton_Exit_actionPerformed(ActionEvent e) {
    // Hides the dialog without touching the database or isSavad.
    this.setVisible(false);
  }
//  如果ID的值超过3位数字，则截取前3位
  void jFormattedTextField_ID_focusLost(FocusEvent e) {
    // Keeps only the first three characters, so "12345" becomes "123"; shorter text is left alone.
    if (jFormattedTextField_ID.getText().length() > 3){
      jFormattedTextField_ID.setText(jFormattedTextField_ID.getText().substring(0,3));
    }
  }

  /**
   * Sets edit mode directly; setInitvalue already does this when it fills the form.
   */
  public void setIsEdited(boolean isEdited) {
    this.isEdited = isEdited;
  }

  /**
   * Must be called before the id check or OK, because both use this connection without a null
   * check.
   */
  public void setM_conn(Connection m_conn) {
    this.m_conn = m_conn;
  }

//  当单击输入时，首先将密码框清空
  void jPasswordField_verify1_mouseClicked(MouseEvent e) {
    // The first click in either password field clears both fields and sets isModified false, so
    // later clicks keep the typed text and the save hashes what the user enters. For example,
    // editing a row and clicking once empties the stored value from both fields.
    if (isModified){
      jPasswordField_verify1.setText("");
      jPasswordField_verify2.setText("");
      isModified = false ;
    }
  }

//  当单击输入时，首先将密码框清空
  void jPasswordField_verify2_mouseClicked(MouseEvent e) {
    // Same one-time clearing as the first field; whichever field is clicked first uses up the
    // flag.
    if (isModified){
      jPasswordField_verify1.setText("");
      jPasswordField_verify2.setText("");
      isModified = false ;
    }
  }
}
