/*
 * Provides a desktop window for administering database users, roles and system privilege entries
 * kept in the mgr_user, mgr_role, mgr_sys, privs_sys and privs_role tables. A tree with three
 * category branches drives everything. Clicking a node fills the right side of a split pane with a
 * panel for that node, and a right-click offers create or remove actions. Edits become SQL
 * statements through db or stored procedure calls through CallSuport.callProcess; the affected
 * branch is then collapsed and expanded so tree_Expanded reloads it from the database. Handlers
 * find their target from the tree's lead selection and share the panel fields, the two ShowSQL
 * loaders and strflag, and construction must run initFrame before addListens because the listeners
 * need the frame, tree and connection it sets.
 */
package KD.IDP.manager.user;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.Security;
import KD.IDP.Window.StartInterface.ShowSQL;
import KD.IDP.Window.templet.CustomRenderer;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.BasicTabUI;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TreePack;
import KD.IDP.table.customTable.MultiSpanCellTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;

public class UserManage extends WindowTemplet {
  /**
   * Model of the tree taken from the internal frame in initFrame; addUserNode inserts user nodes
   * through it and reloads that branch so the tree redraws.
   */
  private DefaultTreeModel treeModel;
  /**
   * Panel for the system privilege branch, null until a level-one system node is clicked. The
   * create action for that branch is opened by a right-click on that node, which runs the
   * level-one branch of tree_mouseClicked first and so builds this panel.
   */
  BasicTabUI sysCustom = null;
  /**
   * Internal frame made by createFrame; its tree and split pane are the targets of every handler,
   * and adding a component at JSplitPane.RIGHT replaces whatever the right side showed.
   */
  InternalFrame frame;
  /**
   * Connection obtained in initFrame from ./idp.conf and closed by the windowClosed listener in
   * addListens.
   */
  DBService db;
  /**
   * Holds "lock" or "unlock", the value written to the accout_status column; OkAction sets it from
   * the Yes radio button just before each write.
   */
  String strflag; //用户的状态
  TabMessage tab = null; //创建用户面板
  TabMessage roleTab = null; //创建角色面板
  TabMessage createTab = null; //创建新用户时要创建一个面板
  TabMessage createRoleTab = null; //创建新角色时要创建一个面板
  UserMessage sysMessage = null; //添加权限面板
  JDialog sysDialog = null; //添加权限面板所在外框
  JPopupMenu jPopupMenu1 = null; //弹出菜单
  JMenuItem jMenuItem1;
  JTree tree;
  /**
   * Each loader is bound to a panel by showSQL before initView loads a query into it, so this one
   * pair serves every panel; in the reset and init methods showsql fills the upper list of
   * available entries and showsql2 the lower table of granted ones.
   */
  ShowSQL showsql = null; //此面板用来显示
  ShowSQL showsql2 = null; //此面板用来显示
  JMenuItem jMenuItem3;
  JMenuItem jMenuItem2;
  /**
   * width is six elevenths of the screen width in integer division, for example 1920 * 6 / 11 =
   * 1047, and is passed to every initView and initSys call.
   */
  Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  private int width = screenSize.width * 6 / 11;

  /**
   * UserMange 用户管理的构造器，创建内容面板、弹出菜单以及相关控件。
   */
  public UserManage() {
    jbInit();
  }

  /**
   * Builds the menu items and empty panels first, then runs initFrame, setMgrUI and addListens in
   * that order; addListens attaches to jMenuItem1, jMenuItem3 and the tree, so it needs both the
   * items made here and the tree set by initFrame.
   */
  public void jbInit() {
    jMenuItem1 = new JMenuItem("创建...");
    jMenuItem2 = new JMenuItem("复制...");
    jMenuItem3 = new JMenuItem("移去...");
    tab = new TabMessage();
    roleTab = new TabMessage();
    createTab=new TabMessage();
    createRoleTab=new TabMessage();
    sysMessage = new UserMessage();
    sysDialog = new JDialog();
    jPopupMenu1 = new JPopupMenu();
    showsql = new ShowSQL();
    showsql2 = new ShowSQL();
    screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    width=screenSize.width * 6 / 11;
    initFrame();
    setMgrUI();
    addListens();

  }

  /**
   * Starts the window on its own: applies the template look, shows it maximized and selects the
   * internal frame, ignoring any exception from that selection.
   */
  public static void main(String[] args) {
    UserManage test = new UserManage();
    WindowTemplet.setTempletUI();
    test.setVisible(true);
    test.setExtendedState(Frame.MAXIMIZED_BOTH);
    try {
      test.getInterFrame().setSelected(true);
    }
    catch (Exception ex) {
    }
  }

  /**
   * 该方法所实现的功能是当点击创建菜单时，根据当前点中的节点来判断属哪一
   * 层，以创建自己相应的新面板。
   */
  private void jMenuItem1_actionPerformed() {
    // The node comes from the tree's lead selection, which the click that opened the popup set;
    // its label picks which kind of entry is created.
    CustomTreeNode node = (CustomTreeNode)frame.getTree().
        getLeadSelectionPath().
        getLastPathComponent();
    String name = node.toString();
    // The labels compared here are the ones initFrame gives the three level-one category nodes.
    if (name.equals("用户管理")) {
       createTab = new TabMessage();
      createTab.getUserTab().setUserTab();
      createTab.setTabEnable(false);
      addRightPanelNoWithScrollPane(createTab);
      // createInit lists every system entry and role as available and queries granted rows using
      // the selected label, here the category label, as the grantee.
      createInit(createTab);
      // These listeners read the createTab field when they fire; a reset moves them to the
      // replacement panel, so they then act on it, not on this one.
      createTab.getUserTab().getOkButton().addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent e){
        OkAction(createTab);
      }
      });
      createTab.getRoleTab().getButOk().addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
      roleOkAction(createTab);
      }
      });
      createTab.getUserTab().getResetButton().addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // Reset builds a new blank user form, puts it on the right side, reloads its lists and
        // moves the listeners over; this reset listener is one of those moved, so Reset keeps
        // working on each later replacement.
        TabMessage old = createTab;
        createTab=new TabMessage();
        createTab.getUserTab().setUserTab();
        createTab.setTabEnable(false);//当经过动作响应后，应该使这个值被初始化，同时将按钮灰显
      frame.getSplitPane().add(createTab, JSplitPane.RIGHT);
        createInit(createTab);
        moveListeners(old, createTab);
      }
      });
      createTab.getSystemTab().getButOk().addActionListener(new ActionListener(){
     public void actionPerformed(ActionEvent e){
        sysOkAction(createTab);
     }
      });
      // Switching tabs on the new panel runs changeTab, which may ask whether to save pending role
      // or system edits.
      createTab.getTabPane().addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          changeTab(createTab);
        }
      });
    }
    else if (node.toString().equals("角色管理")) {
     // Same flow as the user branch, with the form prepared as a role form.
     createRoleTab = new TabMessage();
      createRoleTab.getUserTab().setRoleTab();
     createRoleTab.setTabEnable(false);
      frame.getSplitPane().add(createRoleTab, JSplitPane.RIGHT);
      createInit(createRoleTab);
     createRoleTab.getUserTab().getOkButton().addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent e){
         OkAction(createRoleTab);
      }
      });
      createRoleTab.getUserTab().getResetButton().addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // Role version of the reset above; the same moveListeners call carries this listener to
        // the new panel.
        TabMessage old = createRoleTab;
        createRoleTab=new TabMessage();
        createRoleTab.getUserTab().setRoleTab();
        createRoleTab.setTabEnable(false);//当经过动作响应后，应该使这个值被初始化，同时将按钮灰显
      frame.getSplitPane().add(createRoleTab, JSplitPane.RIGHT);
        createInit(createRoleTab);
        moveListeners(old, createRoleTab);
      }
      });
     createRoleTab.getRoleTab().getButOk().addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        roleOkAction(createRoleTab);
     }
    });
      createRoleTab.getSystemTab().getButOk().addActionListener(new ActionListener(){
     public void actionPerformed(ActionEvent e){
        sysOkAction(createRoleTab);
     }
      });
     createRoleTab.getTabPane().addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          changeTab(createRoleTab);
        }
      });
    }
    else if (node.toString().equals("系统权限")) {
      // A fresh form and dialog are built on each use, so listeners from an earlier dialog are not
      // carried over.
      sysMessage = new UserMessage();
      sysDialog = new JDialog(this);
      // Only icon names not already stored in mgr_sys.sys_icon are offered, so the combo box holds
      // no icon another entry already uses.
      String isql =
          "select icon_bname from mgr_sysicon where icon_bname not in(select sys_icon from mgr_sys)";
      ResultSet iSet = db.executeQuery(isql.toString());
      sysMessage.setsysPanel(DBService.getRSDataA(iSet));
      // The rows have been handed to the form, so the result set is closed; a failure to close is
      // only printed.
      try {
        iSet.close();
      }
      catch (SQLException e1) {
        e1.printStackTrace();
      }
      sysMessage.getOkButton().setEnabled(false);
      sysMessage.getResetButton().setText("new");
      sysMessage.getResetButton().setVisible(false);
      sysDialog.getContentPane().add(sysMessage, BorderLayout.CENTER);
      sysDialog.setSize(new Dimension(500, 550));
      // The dialog has an owner and no modality, so setVisible returns at once and the listeners
      // below are attached while it is already shown.
      sysDialog.setLocationRelativeTo(jPopupMenu1);
      sysDialog.setVisible(true);
      sysMessage.getOkButton().addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Keeps the text after the last slash: for "img/sys/a.gif" lastIndexOf gives 7 and the
          // name is "a.gif"; with no slash lastIndexOf is -1 and the whole text is kept.
          String iconItem = sysMessage.getJComboBox1().
              getSelectedItem().toString();
          String iconName = iconItem.substring(iconItem.lastIndexOf("/") + 1,
                                              iconItem.length());
          // Every typed value passes through escape, so an apostrophe cannot end the SQL string
          // literal early.
          String sql = new StringBuilder("insert into mgr_sys (sys_name,sys_desc,sys_icon) values('").
              append(escape(sysMessage.getnameTextField().getText())).
              append("','").
              append(escape(sysMessage.getdescTextField().getText())).
              append("','").
              append(escape(iconName)).
              append("')").
              toString();
          db.executeUpdate(sql.toString());
          // Collapsing and expanding the selected row makes tree_Expanded reload the system
          // branch, which then includes the new entry.
          frame.getTree().collapseRow(frame.getTree().getLeadSelectionRow());
          frame.getTree().expandRow(frame.getTree().getLeadSelectionRow());
          // Rebinds showsql to the system panel's table and reloads the panel from mgr_sys before
          // the dialog is closed.
          showsql.showSQL(sysCustom.getDownTablePanel(), db);
          String allsql = "select * from mgr_sys";
          String sqlSys = "select sys_name,sys_desc from mgr_sys";
          String sqlIcon = "select sys_icon from mgr_sys";
          sysCustom.initSys(allsql, sqlSys, sqlIcon, db, width, showsql);
          sysMessage.getResetButton().setEnabled(true);
          sysDialog.dispose();
        }
      });
      // Cancel only closes the dialog; nothing is written.
      sysMessage.getCancelBut().addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          sysDialog.dispose();
        }
      });

    }
  }

  /**
   * 该方法实现的是当在移去菜单中点击时，根据左边所选中的节点所属的层，去删除
   * 相应的内容
   */
  private void jMenuItem3_actionPerformed() {
    // As in the create action the target is the lead selection, but the kind of delete depends on
    // the label of its parent.
    CustomTreeNode node = (CustomTreeNode)frame.getTree().
        getLeadSelectionPath().
        getLastPathComponent();
    String name = node.toString();
    // Only the Yes answer deletes; No or closing the dialog falls to the default case and leaves
    // everything as it is.
    int result = JOptionPane.showConfirmDialog(this,
                                               new StringBuilder("真的要删除").
                                               append(name).
                                               append("吗?").
                                               toString(),
                                               "请注意", JOptionPane.YES_NO_OPTION,
                                               JOptionPane.QUESTION_MESSAGE);
    switch (result) {
      case JOptionPane.YES_OPTION: {
        if (node.getParent().toString().equals("用户管理")) {
          // Users and roles are dropped by stored procedures named after their kind, passing the
          // node label; an empty list then replaces the right side so the removed entry's form is
          // no longer shown.
          CallSuport.callProcess(db, name.toString(), "idp_security.drop_user");
          JList list = new JList();
          frame.getSplitPane().add(list, JSplitPane.RIGHT);
        }
        else if (node.getParent().toString().equals("角色管理")) {
          CallSuport.callProcess(db, name.toString(), "idp_security.drop_role");
          JList list = new JList();
          frame.getSplitPane().add(list, JSplitPane.RIGHT);
        }
        else if (node.getParent().toString().equals("系统权限")) {
          String allsql = "select * from mgr_sys";
          String sqlIcon = "select sys_icon from mgr_sys";
          String sel =
              "select sys_name,sys_desc from mgr_sys";
          // Nodes in the system branch show sys_desc once tree_Expanded has loaded them, so the
          // entry's sys_name is looked up by that description; get(0).get(0) takes the first
          // column of the first row.
          String s_name = ( (ArrayList)
                           (db.executeQueryA(new StringBuilder(
              "select sys_name from mgr_sys where sys_desc='").append(escape(name)).
                                             append("'").toString())).
                           get(0)).
              get(0).toString();
          CallSuport.callProcess(db, s_name.toString(), "idp_security.drop_sys");
          showsql.showSQL(sysCustom.getDownTablePanel(), db);
          sysCustom.initSys(allsql, sel, sqlIcon, db, width, showsql);
          sysCustom.getupPanel().setVisible(false);
          frame.getSplitPane().add(sysCustom, JSplitPane.RIGHT);
        }
        // Collapsing the parent moves the selection onto it, and the treeCollapsed listener sets
        // it there as well, so expandPath reopens the parent and tree_Expanded reloads its
        // children without the deleted entry.
        frame.getTree().collapsePath(frame.getTree().getLeadSelectionPath().
                                     getParentPath());
        frame.getTree().expandPath(frame.getTree().getLeadSelectionPath());
        break;
      }
      default: {
        break;
      }
    }
  }

  /**
   * 以下是上面所用到的弹出菜单返回器
   * @return JPopupMenu
   */
  private JPopupMenu getpopMenu() {
    // Empties the shared popup menu, so each right-click shows only the items added for that
    // click.
    jPopupMenu1.removeAll();
    return jPopupMenu1;
  }

  /**
   * Runs the shared OK handler on the panel held in tab, the form for an existing user.
   */
  public void user_okButton_actionPerformed(ActionEvent e) {

    OkAction(tab);
  }

  /**
   * Same for the role form held in roleTab.
   */
  public void role_okButton_actionPerformed(ActionEvent e) {
    OkAction(roleTab);
  }

  /**
   * Reset on a create panel puts a new panel in its place. The listeners this class put on the old
   * panel's buttons and tabs read createTab or createRoleTab when they fire, so they move to the new
   * panel; each panel keeps the listeners it added itself.
   */
  private void moveListeners(TabMessage from, TabMessage to) {
    JButton[] olds = {from.getUserTab().getOkButton(), from.getUserTab().getResetButton(),
        from.getRoleTab().getButOk(), from.getSystemTab().getButOk()};
    JButton[] news = {to.getUserTab().getOkButton(), to.getUserTab().getResetButton(),
        to.getRoleTab().getButOk(), to.getSystemTab().getButOk()};
    for (int i = 0; i < olds.length; i++) {
      ActionListener[] listeners = olds[i].getActionListeners();
      for (int j = 0; j < listeners.length; j++) {
        // Anonymous listeners declared in this class report UserManage as their enclosing class,
        // which separates them from listeners the panel registered on its own. The arrays are
        // parallel, so listeners of the old OK button at index 0 go to the new OK button at index
        // 0, and so on.
        if (listeners[j].getClass().getEnclosingClass() == UserManage.class) {
          news[i].addActionListener(listeners[j]);
        }
      }
    }
    // Change listeners on the tab pane are moved the same way, so switching tabs on the new panel
    // runs changeTab for it.
    ChangeListener[] changes = from.getTabPane().getChangeListeners();
    for (int j = 0; j < changes.length; j++) {
      if (changes[j].getClass().getEnclosingClass() == UserManage.class) {
        to.getTabPane().addChangeListener(changes[j]);
      }
    }
  }

  /**
   * 创建用户节点上右边面板的ok事件
   */
   private void OkAction(TabMessage tabMessage){
    // The lead node decides the mode: a child of a category node is edited in place, and a
    // category node itself means a new user or role is created from the form.
    CustomTreeNode node = (CustomTreeNode)frame.getTree().
        getLeadSelectionPath().
        getLastPathComponent();
    String name = node.toString();
    String cName = tabMessage.getUserTab().getnameTextField().getText();
    String desc = new String();
    boolean bool = true;
    // User and role names are merged into allName, so a new name must differ from every existing
    // user and role. allDesc holds user descriptions only; roles are appended after the users, so
    // index i still pairs a user with its description: users [a, b] and role [r] give allName [a,
    // b, r] and allDesc [da, db].
    ArrayList allName = db.executeQueryA("select user_name from mgr_user");
    ArrayList allDesc = db.executeQueryA("select user_desc from mgr_user");
    ArrayList allRole = db.executeQueryA("select role_name from mgr_role");
    if (allRole.size() >= 1) {
      allName.addAll(allRole);
    }
    if (node.getParent().toString().equals("用户管理")) {
      for (int i = 0; i < allDesc.size(); i++) {

        // Rows arrive as one-element lists, hence get(0); the loop finds the stored description of
        // the edited user by pairing the two queries by position.
        if ( ( (ArrayList) allName.get(i)).get(0).equals(name)) {
          desc = ( (ArrayList) allDesc.get(i)).get(0).toString();
        }
      }
      strflag = tabMessage.getUserTab().getYesRadioButton().isSelected() ? "lock" : "unlock";
      // Opening a user fills both password fields with eight spaces, so that exact text means the
      // password was left alone. With password and description unchanged only the status is
      // written; a changed description alone writes only the description; any other case writes
      // the password from Security.stringLock with status and description.
      if (new String(tabMessage.getUserTab().getPasswordField().getPassword()).equals(
          "        ") &&
          tabMessage.getUserTab().getdescTextField().getText().equals(desc)) {
        db.executeUpdate(new StringBuilder(
            "update mgr_user set accout_status='").append(strflag).append(
            "' where user_name='").append(escape(name)).append("'").toString());
      }
      else if (!tabMessage.getUserTab().getdescTextField().getText().equals(desc) &&
               new String(tabMessage.getUserTab().getPasswordField().getPassword()).
               equals("        ")) {
        db.executeUpdate(new StringBuilder("update mgr_user set user_desc='").
                         append(escape(tabMessage.getUserTab().getdescTextField().getText())).
                         append("' where user_name='").append(escape(name)).append("'").
                         toString());
      }
      else {
        String pass = new String(tabMessage.getUserTab().getPasswordField().getPassword());
        String newPass = new String(Security.stringLock(pass.toString()));
        db.executeUpdate(new StringBuilder("update mgr_user set password='").
                         append(escape(newPass)).append("' , accout_status='").append(strflag).
                         append("',user_desc='").append(escape(tabMessage.getUserTab().getdescTextField()
            .getText())).append("'").append(" where user_name='").append(escape(name)).
                         append("'").toString());
      }
      // Same collapse-and-expand refresh as in the remove action, so the user's icon shows a
      // changed lock status.
      frame.getTree().collapsePath(frame.getTree().getLeadSelectionPath().
                                   getParentPath());
      frame.getTree().expandPath(frame.getTree().getLeadSelectionPath());
    }
    else if (node.getParent().toString().equals("角色管理")) {
      // Role descriptions are paired with role names by position across two queries, as for users;
      // roles have no lock status.
      ArrayList rDesc = db.executeQueryA("select role_desc from mgr_role");
      ArrayList rName = db.executeQueryA("select role_name from mgr_role");
      for (int i = 0; i < rName.size(); i++) {

        if ( ( (ArrayList) rName.get(i)).get(0).equals(name)) {
          desc = ( (ArrayList) rDesc.get(i)).get(0).toString();
        }
      }
      // Role edits have two cases: with the placeholder password only the description is written,
      // otherwise the new password and the description are written together.
      if (!tabMessage.getUserTab().getdescTextField().getText().equals(desc) &&
          new String(tabMessage.getUserTab().getPasswordField().getPassword()).
          equals("        ")) {
        db.executeUpdate(new StringBuilder("update mgr_role set role_desc='").
                         append(escape(tabMessage.getUserTab().getdescTextField().getText())).
                         append("' where role_name='").append(escape(name)).append("'").
                         toString());
      }
      else {
        String pass = new String(tabMessage.getUserTab().getPasswordField().getPassword());
        String newPass = new String(Security.stringLock(pass.toString()));
        db.executeUpdate(new StringBuilder("update mgr_role set password='").
                         append(escape(newPass)).append("',role_desc='").append(escape(tabMessage.getUserTab().getdescTextField()
            .getText())).append("' where role_name=").append("'").append(escape(name)).
                         append("'").toString());
      }
    }
    else if (node.toString().equals("用户管理") &&
             tabMessage.getUserTab().getnameTextField().getText().length() > 0 &&
             tabMessage.getUserTab().getnameTextField().getText().indexOf(" ") ==
             -1 &&
             tabMessage.getUserTab().getdescTextField().getText().length() > 0) {
      // Reached only with a non-empty name containing no space and a non-empty description; when
      // any of these fails no branch runs and only the tree refresh at the end happens.
      String pass = new String(tabMessage.getUserTab().getPasswordField().getPassword());
      String newPass = Security.stringLock(pass.toString());
      // A name already used by any user or role returns at once, so nothing is inserted and the
      // tree is not refreshed; for example, creating a user with an existing role's name stops
      // here.
      if (allName.size() >= 0) {
        for (int i = 0; i < allName.size(); i++) {
          if (cName.equals( ( (ArrayList) allName.get(i)).get(0))) {
            bool = false;
            return;
          }
        }
      }
      else {
        bool = true;
      }
      if (bool) {
        if (tabMessage.getUserTab().getYesRadioButton().isSelected()) {
          // For a new user the status is read from the radio button at insert time, as the edit
          // branch above reads it.
          strflag = "lock";
        }
        else {
          strflag = "unlock";
        }
        // The insert lists no columns, so the five values fill mgr_user's columns in table order:
        // name, description, encoded password, status and the database's sysdate.
        db.executeUpdate(new StringBuilder("insert into mgr_user values('").
                         append(escape(tabMessage.getUserTab().getnameTextField().getText())).
                         append("','").append(escape(tabMessage.getUserTab().
                                              getdescTextField().getText())).
                         append("','").append(escape(newPass)).
                         append("','").append(strflag).
                         append("',").append("sysdate)").toString());
        // addUserNode rebuilds the user children so the new user appears with its lock icon; the
        // tabs are then enabled and the second one selected, which fires the pane's change
        // listener and so runs changeTab for this panel.
        addUserNode(node);
        tabMessage.setTabEnable(true);
        tabMessage.getTabPane().setSelectedIndex(1);
      }
    }
    else if (node.toString().equals("角色管理") &&
             tabMessage.getUserTab().getnameTextField().getText().length() > 0 &&
             tabMessage.getUserTab().getnameTextField().getText().indexOf(" ") ==
             -1 &&
             tabMessage.getUserTab().getdescTextField().getText().length() > 0) {
      String pass = new String(tabMessage.getUserTab().getPasswordField().getPassword());
      String newPass = Security.stringLock(pass.toString());
      if (allName.size() >= 0) {
        for (int i = 0; i < allName.size(); i++) {
          if (cName.equals( ( (ArrayList) allName.get(i)).get(0))) {
            bool = false;
            return;
          }
        }
      }
      if (bool) {
        db.executeUpdate(new StringBuilder("insert into mgr_role values('").
                         append(escape(tabMessage.getUserTab().getnameTextField().getText())).
                         append("','").append(escape(tabMessage.getUserTab().
                                              getdescTextField().getText())).
                         append("','").append(escape(newPass)).
                         append("')").toString());
        // TreePack.addTreeNode reloads the role children from mgr_role so the new role appears.
        TreePack.addTreeNode(db, node, tree, "select role_name from mgr_role",
                             "role.gif");
        tabMessage.setTabEnable(true);
        tabMessage.getTabPane().setSelectedIndex(1);
      }
    }
    // After the refresh the new entry is selected: with the category node at lead row r its i-th
    // child is at row r + i + 1, so lead row 3 and child index 2 select row 6. An edited entry is
    // a leaf with no children, so nothing is selected.
    frame.getTree().collapseRow(frame.getTree().getLeadSelectionRow());
    frame.getTree().expandRow(frame.getTree().getLeadSelectionRow());
    for (int i = 0; i < node.getChildCount(); i++) {
      if (node.getChildAt(i).toString().equals(cName)) {
        frame.getTree().setSelectionRow(frame.getTree().getLeadSelectionRow() +
                                        i + 1);
      }
    }

  }


  /**
   * 右边系统权限面板的Ok的响应事件
   */
  private void sysOkAction(TabMessage message) {
    // Applies the difference between the grants stored in privs_sys and the rows now in the
    // panel's lower table, for the selected user or role.
    CustomTreeNode node = (CustomTreeNode)frame.getTree().
        getLeadSelectionPath().
        getLastPathComponent();
    String name = node.toString();
    int lev = node.getLevel();
    // Only a level-two node is a single user or role; other levels do nothing.
    if (lev == 2) {
      ArrayList oldV = db.executeQueryA(new StringBuilder(
          "select sys_name,sys_desc from privs_sys where grantee='").append(
          escape(name)).append("'").toString());
      ArrayList newV = message.getSystemTab().getDownTablePanel().getDataA();
      // Equal sizes fall into this branch, so a same-length list with changed rows is still
      // compared row by row.
      if (newV.size() >= oldV.size()) {
        // Rows are compared as whole [name, description] lists, so a changed description counts
        // as one cancel plus one add. Both branches cancel first, so the add of the same system
        // name that follows grants it again with the new description.
        for (int i = 0; i < oldV.size(); i++) {
          if (!newV.contains( (ArrayList) oldV.get(i))) {
            String sysName = ( (ArrayList) oldV.get(i)).get(0).toString();
            CallSuport.callProcess(db, name.toString(), sysName.toString(),
                                   "idp_security.cancel_sys");
          }
        }
        // For example, stored [[S1, d1], [S2, d2]] and shown [[S1, d1], [S3, d3]] cancel S2 for
        // this grantee and then add S3 with d3.
        for (int i = 0; i < newV.size(); i++) {
          if (!oldV.contains( (ArrayList) newV.get(i))) {
            String sysName = ( (ArrayList) newV.get(i)).get(0).toString();
            String sysDesc = ( (ArrayList) newV.get(i)).get(1).toString();
            CallSuport.callProcess(db, name.toString(), sysName.toString(),
                                   sysDesc.toString(),
                                   "idp_security.add_sys");
          }
        }
      }
      else if (newV.size() < oldV.size()) {
        for (int i = 0; i < oldV.size(); i++) {
          if (!newV.contains( (ArrayList) oldV.get(i))) {
            String sysName = ( (ArrayList) oldV.get(i)).get(0).toString();
            CallSuport.callProcess(db, name.toString(), sysName.toString(),
                                   "idp_security.cancel_sys");
          }
        }
        for (int i = 0; i < newV.size(); i++) {
          if (!oldV.contains( (ArrayList) newV.get(i))) {
            String sysName = ( (ArrayList) newV.get(i)).get(0).toString();
            String sysDesc = ( (ArrayList) newV.get(i)).get(1).toString();
            CallSuport.callProcess(db, name.toString(), sysName.toString(),
                                   sysDesc.toString(),
                                   "idp_security.add_sys");
          }
        }
      }
    }
  }

  /**
   * Passes a list holding this window and an empty list to the inherited setTempletUIListener,
   * then returns both wrapped in one list; jbInit ignores the returned value.
   */
  public ArrayList setMgrUI() {
    ArrayList mgrUI = new ArrayList();
    ArrayList UI = new ArrayList();
    ArrayList message = new ArrayList();
    message.add(this);
    setTempletUIListener(message, UI);
    mgrUI.add(message);
    mgrUI.add(UI);
    return mgrUI;
  }

  /**
   * Builds a new form for an existing user on each click, so listeners of the previous form stay
   * behind with it. The anonymous listeners read the tab field when they fire, which by then is
   * the form on screen.
   */
  public void createNewTab() {
    tab = new TabMessage();
    tab.getUserTab().setUserTab();
    tab.getTabPane().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        changeTab(tab);
      }
    });
    tab.getUserTab().getOkButton().addActionListener(new
        user_okButton_actionAdapter(this));
    // This value is provisional; OkAction reads the radio button again before writing the status.
    if (tab.getUserTab().getYesRadioButton().isSelected()) {
      strflag = "lock";
    }
    else {
      strflag = "unlock";
    }
    tab.getSystemTab().getButOk().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        sysOkAction(tab);
      }
    });
    tab.getRoleTab().getButOk().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        roleOkAction(tab);
      }
    });
    // The reset buttons reload the lists from the database for the selected grantee, discarding
    // unsaved changes.
    tab.getSystemTab().getButReset().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        sysResetAction(tab);
      }
    });
    tab.getRoleTab().getButReset().addActionListener(new
        ActionListener() {
      public void actionPerformed(ActionEvent e) {
        roleResetAction(tab);
      }
    });
  }

  /**
   * Role counterpart of createNewTab; roles carry no lock status, so strflag is not touched.
   */
  public void createNewRoleTab() {
    roleTab = new TabMessage();
    roleTab.getUserTab().setRoleTab();
    roleTab.getTabPane().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        changeTab(roleTab);
      }
    });
    roleTab.getUserTab().getOkButton().addActionListener(new
        role_okButton_actionAdapter(this));
    roleTab.getSystemTab().getButOk().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        sysOkAction(roleTab);
      }
    });
    roleTab.getRoleTab().getButOk().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        roleOkAction(roleTab);
      }
    });
    roleTab.getSystemTab().getButReset().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        sysResetAction(roleTab);
      }
    });
    roleTab.getRoleTab().getButReset().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        roleResetAction(roleTab);
      }
    });
  }

  public TabMessage getTab() {
    return tab;
  }

  public TabMessage getRoleTab() {
    return roleTab;
  }

  public TabMessage getCreateTab() {
    return createTab;
  }




  public BasicTabUI getSysCustom() {
    return sysCustom;
  }

  /**
   * 右边角色面板的Ok的响应事件
   */

  private void roleOkAction(TabMessage message) {
    // Brings privs_role in line with the roles shown in the panel's lower table for the selected
    // user or role, through stored procedures that take the role name first and the grantee
    // second.
    CustomTreeNode node = (CustomTreeNode)frame.getTree().
        getLeadSelectionPath().
        getLastPathComponent();
    String name = node.toString();
    int lev = node.getLevel();
    if (lev == 2) {
      ArrayList oldV = db.executeQueryA(new StringBuilder(
          "select role_name,role_desc from privs_role where grantee='").append(
          escape(name)).append("'").toString());
      // Rows are [role_name, role_desc] lists on both sides, so contains and equals compare whole
      // rows.
      ArrayList newV = message.getRoleTab().getDownTablePanel().getDataA();
      // Each branch first revokes the roles no longer listed, then grants the roles newly listed.
      // For example, old [A, B] and new [A, C, D] revokes B and grants C and D.
      if (newV.size() > oldV.size()) {
        for (int i = 0; i < oldV.size(); i++) {
          if (!newV.contains( (ArrayList) oldV.get(i))) {
            String cName = ( (ArrayList) oldV.get(i)).get(0).toString();
            CallSuport.callProcess(db, cName.toString(), name.toString(),
                                   "idp_security.cancel_role_from_user");
          }
        }
        for (int i = 0; i < newV.size(); i++) {
          if (!oldV.contains( (ArrayList) newV.get(i))) {
            String roleName = ( (ArrayList) newV.get(i)).get(0).toString();
            CallSuport.callProcess(db, roleName.toString(), name.toString(),
                                   "idp_security.role_into_user");
          }
        }
      }
      else if (newV.size() < oldV.size()) {
        for (int i = 0; i < oldV.size(); i++) {
          if (!newV.contains( (ArrayList) oldV.get(i))) {
            String cName = ( (ArrayList) oldV.get(i)).get(0).toString();
            CallSuport.callProcess(db, cName.toString(), name.toString(),
                                   "idp_security.cancel_role_from_user");
          }
        }
        for (int i = 0; i < newV.size(); i++) {
          if (!oldV.contains( (ArrayList) newV.get(i))) {
            String roleName = ( (ArrayList) newV.get(i)).get(0).toString();
            CallSuport.callProcess(db, roleName.toString(), name.toString(),
                                   "idp_security.role_into_user");
          }
        }
      }
      else if (!newV.equals(oldV)) {
        // With equal sizes the lists compare in order, so the same roles in another order also
        // count as changed. Every old role is revoked before the new ones are granted, so a role
        // that only moved to another position is granted again, not left revoked.
        for (int i = 0; i < oldV.size(); i++) {
          String oldName = ( (ArrayList) oldV.get(i)).get(0).toString();
          CallSuport.callProcess(db, oldName.toString(), name.toString(),
                                 "idp_security.cancel_role_from_user");
        }
        for (int i = 0; i < newV.size(); i++) {
          String newName = ( (ArrayList) newV.get(i)).get(0).toString();
          CallSuport.callProcess(db, newName.toString(), name.toString(),
                                 "idp_security.role_into_user");
        }
      }
    }
  }

  /**
   * 右边系统权限面板的reset的响应事件
   */

  private void sysResetAction(TabMessage message) {
    // Reloads the system tab for a selected user or role, replacing unsaved changes: the upper
    // list shows mgr_sys entries not granted to it and the lower table its rows in privs_sys.
    CustomTreeNode node = (CustomTreeNode)frame.getTree().
        getLeadSelectionPath().
        getLastPathComponent();
    String name = node.toString();
    int lev = node.getLevel();
    if (lev == 2) {
      // Each loader is bound to its target with showSQL before initView runs the query into it,
      // since the same loaders serve every panel.
      showsql.showSQL(message.getSystemList(), db);
      String sql =
          new StringBuilder("select sys_name,sys_desc from mgr_sys where sys_name not in(select sys_name from privs_sys where grantee='").
          append(escape(name)).append("')").toString();
      showsql.initView(sql.toString(), width, "MGR_SYS");
      showsql2.showSQL(message.getSystemTab().getDownTablePanel(), db);
      showsql2.initView(new StringBuilder(
          "select sys_name,sys_desc from privs_sys where grantee='").append(
          escape(name)).append("'").toString(), width, "PRIVS_SYS");
    }
  }

  /**
   * 创建新用户或角色时初始化右边面板的权限和角色列表
   */
  private void createInit(TabMessage message) {
    // For a new user or role every system entry and every role is listed as available, while the
    // granted tables are queried with the selected label, a category label, as grantee.
    CustomTreeNode node = (CustomTreeNode)frame.getTree().
        getLeadSelectionPath().
        getLastPathComponent();
    String name = node.toString();
    showsql.showSQL(message.getSystemList(), db);
    showsql.initView("select sys_name,sys_desc from mgr_sys", width,
                     "MGR_SYS");
    showsql2.showSQL(message.getSystemTab().getDownTablePanel(), db);
    showsql2.initView(new StringBuilder(
        "select sys_name,sys_desc from privs_sys where grantee='").append(
        escape(name)).append("'").toString(), width, "PRIVS_SYS");
    showsql.showSQL(message.getRoleList(), db);
    showsql.initView("select role_name,role_desc from mgr_role ",
                     width, "MGR_ROLE");
    showsql2.showSQL(message.getRoleTab().getDownTablePanel(), db);
    showsql2.initView(new StringBuilder(
        "select role_name,role_desc from privs_role where grantee='").
                      append(
                          escape(name)).append("'").toString(), width, "PRIVS_ROLE");
  }

  /**
   * 右边角色面板reset的响应事件
   */
 private void roleResetAction(TabMessage message){
   // Reloads the role tab: the upper list holds every role neither granted to the selected name
   // nor equal to it, so a role is never offered to itself; for role R1 holding R2, all roles but
   // R1 and R2 are listed. The lower table shows the granted rows from privs_role.
   CustomTreeNode node = (CustomTreeNode)frame.getTree().
       getLeadSelectionPath().
       getLastPathComponent();
   String name = node.toString();
   int lev = node.getLevel();
   if (lev == 2) {
     showsql.showSQL(message.getRoleList(), db);
     showsql.initView(new StringBuilder(
         "select role_name,role_desc from mgr_role where role_name not in (select role_name " +
         "from privs_role where grantee='").
                      append(escape(name)).
                      append("' and role_name!='").append(escape(name)).append("')").toString(),
                      width, "MGR_ROLE");
     showsql2.showSQL(message.getRoleTab().getDownTablePanel(), db);
     showsql2.initView(new StringBuilder(
         "select role_name,role_desc from privs_role where grantee='").
                       append(escape(name)).append("'").toString(), width, "PRIVS_ROLE");
   }
 }

  /**
   * 当树展开时加载树内的数据
   *
   * @param e TreeExpansionEvent
   */

  void tree_Expanded(TreeExpansionEvent e) {
    // Selecting the expanded path first makes it the lead selection. Each category node then has
    // its children rebuilt from the database: roles by name, users by name with lock icons through
    // addUserNode, and system entries by sys_desc.
    tree.setSelectionPath(e.getPath());
    CustomTreeNode node = (CustomTreeNode) (e.getPath().
                                            getLastPathComponent()
        );
    String m_Name = node.toString();
    if (m_Name.equals("角色管理")) {
      TreePack.addTreeNode(db, node, tree, "select role_name from mgr_role",
                           "role.gif");
    }
    else if (m_Name.equals("用户管理")) {
      addUserNode(node);
    }
    else if (node.toString().equals("系统权限")) {
      TreePack.addTreeNode(db, node, tree, "select sys_desc from mgr_sys",
                           "schema.gif");
    }

  }

  /**
   * 鼠标点击树节点时所要完成的动作
   *
   * @param e MouseEvent
   */
  void tree_mouseClicked(MouseEvent e) {
    // TreePack.setTreeSelected is called with the event before the lead selection is read; the
    // node's depth then chooses the right-side panel: 0 is the root, 1 a category, 2 a single
    // user, role or system entry.
    TreePack.setTreeSelected(tree, e);
    CustomTreeNode node = (CustomTreeNode)tree.getLeadSelectionPath().
        getLastPathComponent();
    int level = node.getLevel();
    String name = node.toString();
    if (level < 0) {
      return;
    }
    switch (level) {
      case 0: //用户点第0层
        frame.getSplitPane().getRightComponent().setVisible(false); //隐藏右边面板
        break;
      case 1: { //树点到角色管理、用户管理或系统权限
        JList list = new JList();
        if (node.toString().equals("系统权限")) {
          // Each click builds a new system panel, so the editor and OK listeners below belong to
          // this panel alone.
          sysCustom = new BasicTabUI();
          ArrayList col = new ArrayList();
          col.add(new Integer(0));
          col.add(new Integer(2));
          sysCustom.getDownTablePanel().setColumnUnEdit(col);
          sysCustom.getDownTablePanel().getMultiSpanCellTable().setRowHeight(35);
          frame.getSplitPane().add(sysCustom,
                                   JSplitPane.RIGHT);
          sysCustom.getupPanel().setVisible(false);
          showsql.showSQL(sysCustom.getDownTablePanel(), db);
          String allsql = "select * from mgr_sys";
          String sql = "select sys_name,sys_desc,sys_class from mgr_sys";
          String sqlIcon = "select sys_icon from mgr_sys";
          sysCustom.initSys(allsql, sql, sqlIcon, db,
                            width, showsql);
          showsql.initVector();
          // v is final so both anonymous listeners share it; it collects the result of every
          // finished edit on this panel that leaves a changed cell in its row.
          final ArrayList v = new ArrayList();
          MultiSpanCellTable table = sysCustom.getDownTablePanel().
              getMultiSpanCellTable();
          CellEditor editor = table.getDefaultEditor(Object.class);
          // Each finished edit enables OK and asks showsql for the change; a non-empty result is
          // kept in v. A cancelled edit still calls showWhatSQL but keeps nothing.
          editor.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
              sysCustom.getButOk().setEnabled(true);
              ArrayList vec = showsql.showWhatSQL("idp",
                  "mgr_sys", sysCustom.getSqlTextArea());
              if (vec.size() > 0) {
                v.add(vec);
              }
            }

            public void editingCanceled(ChangeEvent e) {
              showsql.showWhatSQL("idp", "mgr_sys", sysCustom.getSqlTextArea());
            }
          });
          sysCustom.getButOk().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              // With no edit collected there is nothing to save; each collected edit calls update_sys.
              if (v.size() == 0) {
                return;
              }
              else {
                for (int i = 0; i < v.size(); i++) {
                  ArrayList vect = (ArrayList) v.get(i);
                  String str1 = vect.get(0).toString();
                  String str2 = vect.get(1).toString();
                  // Each kept element is read through its printed form: for an element printing as
                  // "[k, abc]", the text from two past the first comma up to the first closing
                  // bracket is "abc". The first element gives the description, the second the
                  // system name, and update_sys gets the name then the description.
                  String desc = str1.substring(str1.indexOf(",") + 2,
                                               str1.indexOf("]"));
                  String name = str2.substring(str2.indexOf(",") + 2,
                                               str2.indexOf("]"));
                  CallSuport.callProcess(db, name.toString(), desc.toString(),
                                         "idp_security.update_sys");
                }
              }
            }
          });
        }
        else {
          // Other category nodes get an empty list on the right side.
          frame.getSplitPane().add(list,
                                   JSplitPane.RIGHT);
        }
        break;
      }
      case 2: // 树点到用户或角色
        // Opening a user builds a new form, fills it from mgr_user and locks the name field, since
        // the name identifies the row that OkAction updates.
        if (node.getParent().toString().equals("用户管理")) { // 父节点是用户管理
          createNewTab();
          frame.getSplitPane().add(tab, JSplitPane.RIGHT);
          tab.getUserTab().getnameTextField().setText(name.toString());
          tab.getUserTab().getnameTextField().setEnabled(false);
          ArrayList vDesc = db.executeQueryA(new StringBuilder(
              "select user_desc from mgr_user where user_name='")
                                             .append(escape(name)).append("'").
                                             toString());
          ArrayList flag = db.executeQueryA(new StringBuilder(
              "select accout_status from mgr_user where user_name='").
                                            append(escape(name)).append("'").toString());
          // Each row prints as a one-element list, so a locked account reads "[lock]"; any other
          // status selects No.
          if (flag.get(0).toString().equals("[lock]")) {
            tab.getUserTab().getYesRadioButton().setSelected(true);
          }
          else {
            tab.getUserTab().getNoRadioButton().setSelected(true);
          }
          tab.getUserTab().getdescTextField().setText( ( (ArrayList)
              vDesc.get(0)).
                                                      get(0).toString());
          // Eight spaces stand for an unchanged password; OkAction compares the field with exactly
          // this text to decide whether to write a new password.
          tab.getUserTab().getPasswordField().setText("        ");
          tab.getUserTab().getAgainPasswordField().setText("        ");
          // Fills the system and role tabs with what is available and what is granted for this
          // user.
          sysResetAction(tab);
          roleResetAction(tab);
          // The form's OK button stays enabled only for the node labelled administrator.
          if (!node.toString().equals("administrator")) {
            tab.getUserTab().getOkButton().setEnabled(false);
          }
        }
        else if (node.getParent().toString().equals("角色管理")) { // 父节点是角色管理
          // Roles follow the same steps without a lock status and without disabling OK.
          createNewRoleTab();
          frame.getSplitPane().add(roleTab, JSplitPane.RIGHT);
          roleTab.getUserTab().getnameTextField().setText(name.toString());
          roleTab.getUserTab().getnameTextField().setEnabled(false);
          ArrayList vDesc = db.executeQueryA(new StringBuilder(
              "select role_desc from mgr_role where role_name='")
                                             .append(escape(name)).append("'").
                                             toString());
          roleTab.getUserTab().getdescTextField().setText( ( (ArrayList)
              vDesc.get(0)).
                                                          get(0).toString());
          roleTab.getUserTab().getPasswordField().setText("        ");
          roleTab.getUserTab().getAgainPasswordField().setText("        ");
          sysResetAction(roleTab);
          roleResetAction(roleTab);
        }
        break;
    }
    // 非左键点击时弹出菜单
    if (e.getModifiers() != InputEvent.BUTTON1_MASK) {
      // Any click other than a plain left click reaches here, including a left click with a
      // modifier key held. A category node offers create, a level-two entry offers remove unless
      // labelled administrator, and the root gets no menu.
      JPopupMenu pop = null;
      if (level < 0) {
        return;
      }
      switch (level) {
        case 1: //点在树第一层
          JPopupMenu popCreate = this.getpopMenu();
          popCreate.add(jMenuItem1);
          pop = popCreate;
          break;
        case 2: //树第2层
          JPopupMenu popEdit = this.getpopMenu();
          // popEdit and jPopupMenu1 are the same menu, so adding here adds to the one shown.
          if (!node.toString().equals("administrator")) {
            jPopupMenu1.add(jMenuItem3);
          }
          pop = popEdit;
      }
      if (pop != null) {
        pop.show(frame.getTree(),
                 e.getX(), e.getY()
            );
      }
    }
  }

  /**
   * 当有用户节点情况下，给此节点的赋上名字和定上锁或解锁的图片
   *
   * @param node CustomTreeNode
   */
  private void addUserNode(CustomTreeNode node) {
    // Rebuilds the user branch: old children are removed, then one child per mgr_user row is
    // inserted through the model. Names and statuses come from two queries matched by position;
    // statuses [[unlock], [lock]] put index 1 into locks, so the second user gets the locked icon.
    node.removeAllChildren();
    ArrayList v_node = new ArrayList();
    v_node = db.executeQueryA("select user_name from mgr_user");
    ArrayList flag = db.executeQueryA("select accout_status from mgr_user");
    ArrayList locks = new ArrayList();
    for (int i = 0; i < flag.size(); i++) {
      String lock = flag.get(i).toString();
      if (lock.equals("[lock]")) {
        locks.add(new Integer(i));
      }
      else {
        tab.getUserTab().getNoRadioButton().setSelected(true);
      }
    }
    for (int j = 0; j < v_node.size(); j++) {
      String schild = ( (ArrayList) v_node.get(j)).get(0).toString();
      CustomTreeNode node1child;
      if (locks.contains(new Integer(j))) {
        node1child = new CustomTreeNode(schild.toString(), "",
                                        "userlocked.gif");
      }
      else {
        node1child = new CustomTreeNode(schild.toString(), "", "userunlock.gif");
      }
      treeModel.insertNodeInto(node1child, node, node.getChildCount());
    }
    tree.setCellRenderer(new
                         CustomRenderer());
    // reload(node) tells the tree that this branch's children changed.
    treeModel.reload(node);
  }

  /**
   *用于判断是否改了标签界面的数据，并作相应的处理
   * 使JOptionPane将用户选择的值赋给result变量，再根据这个变量进行判断
   *（当用户点击yes按钮时，result的值为0
   *当用户点击no按钮时，result的值为1
   *当用户点击cancel按钮时，resulat的值为2）
   */
  private void changeTab(TabMessage message) {
    boolean bool = false;
    int index = message.getTabPane().getSelectedIndex(); //点标签以前所在的面板
    int select = index;
    // An enabled OK button on the role tab marks unsaved role changes and is checked first;
    // otherwise the system tab's OK button marks unsaved system changes. select records which tab
    // holds them, 1 for roles or 2 for systems, while index is the pane's selected index when the
    // listener runs.
    if (message.getRoleTab().getButOk().isEnabled()) { //当用户点中该标签时，返回一个值
      bool = message.getRoleTab().getButOk().isEnabled();
      select = 1;
    }
    else if (message.getSystemTab().getButOk().isEnabled()) {
      bool = message.getSystemTab().getButOk().isEnabled();
      select = 2;
    }
    if (bool) { // 如果有人改数据
      int result = JOptionPane.showConfirmDialog(message,
          new StringBuilder("保存设置吗?").toString(),
          "请注意",
          JOptionPane.YES_NO_CANCEL_OPTION,
          JOptionPane.QUESTION_MESSAGE);
      // Yes saves the pending tab through its OK handler and greys its buttons; No greys them
      // without saving, so the edits are no longer flagged; both then select index. Cancel goes
      // back to the pending tab and reloads it from the database.
      switch (result) {
        case JOptionPane.YES_OPTION: { // yes按钮
          if (select == 1) {
            roleOkAction(message);
            sysResetAction(message);
            setTabEnable(message.getRoleTab(), false); //使标签和其子标签灰显用来防止在连选标签时，上一次窗口所点的按钮还在此起效
          }
          else if (select == 2) {
            sysOkAction(message);
            setTabEnable(message.getSystemTab(), false);
          }
          message.getTabPane().setSelectedIndex(index);
          break;
        }
        case JOptionPane.NO_OPTION: { //no按钮
          message.getTabPane().setSelectedIndex(index);
          if (select == 1) {
            setTabEnable(message.getRoleTab(), false);
          }
          else if (select == 2) {
            setTabEnable(message.getSystemTab(), false);
          }
          break;
        }
        case JOptionPane.CANCEL_OPTION: { //cancel按钮
          message.getTabPane().setSelectedIndex(select);
          if (select == 1) {

            roleResetAction(message);
            setTabEnable(message.getRoleTab(), false);
          }
          else if (select == 2) {
            sysResetAction(message);
            setTabEnable(message.getSystemTab(), false);
          }
          break;
        }
      }
    }
    else { // 没有有人改数据
      // With nothing pending, arriving on tab 1 or 2 reloads that tab from the database; tab 0 is
      // not reloaded.
      switch (index) {
        case 1: {
          roleResetAction(message);
          break;
        }
        case 2: {
          sysResetAction(message);
          break;
        }
      }
    }
  }

  /**
   * 设置标签页中OK和reset按钮的可用状态
   * (用来防止在连选标签时，上一次窗口所点的按钮还在此起效)
   * @param bTab BasicTabUI
   * @param b boolean
   */
  void setTabEnable(BasicTabUI bTab, boolean b) {
    bTab.getButOk().setEnabled(b);
    bTab.getButReset().setEnabled(b);
  }

  /**
   * 将文本中的单引号转为SQL字符串常量中的写法
   * @param s String
   * @return String
   */
  private static String escape(String s) {
    // Doubles each apostrophe, so it's becomes it''s inside a quoted SQL literal; null is returned
    // unchanged.
    return s == null ? null : s.replace("'", "''");
  }

  /**
   * Describes the menu bar, tree and toolbar as nested lists in the shapes the inherited create
   * methods take, opens the database, then builds the window and caches its frame, tree and tree
   * model for the handlers.
   */
  private void initFrame() {
    ArrayList menubar = new ArrayList();
    ArrayList menu = new ArrayList();
    ArrayList menu0 = new ArrayList();
    ArrayList menu2 = new ArrayList();
    ArrayList cc = new ArrayList();
    ArrayList tt = new ArrayList();
    ArrayList bb = new ArrayList();
    Properties prop = new Properties();
    ArrayList tool = new ArrayList();
    menu0 = CallSuport.addArrays(new Object[] {"JMenuItem", "menuitem1", "粘贴", "paste.gif"});
    menu = CallSuport.addArrays(new Object[] {"JMenu", "menu1", "保存", "", menu0, menu0});
    menu2 = CallSuport.addArrays(new Object[] {"文件", "menu2", menu, menu0});
    ArrayList menu3 = CallSuport.addArrays(new Object[] {"Edit", "menu3", menu, menu0});
    menubar = CallSuport.addArrays(new Object[] {menu2, menu3});
    bb = CallSuport.addArrays(new Object[] {"角色管理", "rNode", "role.gif"});
    tt = CallSuport.addArrays(new Object[] {"用户管理", "uNode", "user.gif"});
    ArrayList vsys = CallSuport.addArrays(new Object[] {"系统权限", "sNode", "system.gif"});
    // 加载配置属性
    try {
      // The configuration file is read into prop and a missing or unreadable file is ignored; the
      // connection is opened from the same path by CallSuport.getDB.
      FileInputStream confIn = new FileInputStream("./idp.conf");
      try { prop.load(confIn); } finally { confIn.close(); }
    }
    catch (IOException e) {
    }
    db = CallSuport.getDB("./idp.conf");
    // Each category list gets one child per row of its query; system children start out showing
    // sys_name, and tree_Expanded later replaces them with sys_desc.
    TreePack.addTreeArray(db, "select user_name from mgr_user", tt, "userunlock.gif");
    TreePack.addTreeArray(db, "select role_name from mgr_role", bb, "role.gif");
    TreePack.addTreeArray(db, "select sys_name from mgr_sys", vsys, "schema.gif");
    // Root node of the tree, with the role, user and system branches as its children in that
    // order.
    cc = CallSuport.addArrays(new Object[] {"用户安全认证", "node", "sec.gif", bb, tt, vsys});
    tool = CallSuport.addMore(new Object[][] {
      {"JButton", "butCreate", "", "createusers.gif", "创建用户"},
      {"JButton", "butLock", "", "lock.gif", "锁定用户"},
      {"JButton", "butUnlock", "", "locknew.gif", "解锁"},
      {"JButton", "butKey", "", "save.gif", "select2"},
      {"JButton", "butEdit", "", "edit.gif", "编辑"},
      {"JButton", "butSql", "", "plsql.gif", "显示SQL"},
      {"JButton", "addColumn", "添加一列", "", "添加一列"},
      {"JButton", "butCombine", "合并", "", "合并"},
      {"JButton", "butSplit", "拆分", "", "拆分"},
      {"JButton", "butSave", "保存", "", "保存"},
      {"JButton", "butLoad", "载入", "", "载入"},
      {"JButton", "butPrint", "打印", "", "打印"},
      {"JButton", "butDelete", "删除", "", "删除一行"}});

    setProperty("11111001");
    String title = getTitleFromSysTable(db, "KD.IDP.manager.user.UserManage");
    createTitle(title, "consoleApp_S24.gif");
    createMenuBar(menubar);
    System.out.println(new StringBuilder("cc=").append(cc).toString());
    createTree(cc);
    createToolBar(tool);
    // The internal frame exists only after createFrame, so frame, tree and treeModel are read from
    // it afterwards.
    createFrame(this);
    frame = getInterFrame();
    try {
      frame.setMaximum(true);
    }
    catch (PropertyVetoException e) {
    }
    // The right side stays hidden until a tree click puts a panel there; the cast requires a
    // DefaultTreeModel, which addUserNode needs for insertNodeInto.
    tree = frame.getTree();
    (frame.getSplitPane()).getRightComponent().setVisible(false);
    treeModel = (DefaultTreeModel) tree.getModel();

    // 初始时编辑与显示SQL按钮可见
    JButton butEdit = getButton("butEdit");
    JButton butSql = getButton("butSql");
    ArrayList group = new ArrayList();
    group.add(butEdit);
    group.add(butSql);
    frame.putClientProperty("ButtonVisible", group);
  }

  private void addListens() {

    //当关闭本界面时，断开数据库连接
    this.addWindowListener(new WindowAdapter() {
      // windowClosed fires once the window is disposed, and the connection is closed then.
      public void windowClosed(WindowEvent e) {
        db.closeConn();
      }
    });
    //鼠标点击
    tree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        tree_mouseClicked(e);
      }
    });
    //树的展开和关闭
    tree.addTreeExpansionListener(new TreeExpansionListener() {
      public void treeExpanded(TreeExpansionEvent e) {
        tree_Expanded(e);
      }
      public void treeCollapsed(TreeExpansionEvent e) {
        // Selecting the collapsed path makes it the lead path, which the collapse-then-expand
        // refreshes rely on to expand the same node again.
        tree.setSelectionPath(e.getPath());
      }
    });
    //弹出菜单中的创建按钮
    jMenuItem1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem1_actionPerformed();
      }
    });
    //弹出菜单中的移去按钮
    jMenuItem3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem3_actionPerformed();
      }
    });
  }
}
