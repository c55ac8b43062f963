/*
 * Builds a Swing panel for editing a pair of database connections: a master pane on the left and a
 * target pane on the right, each a LogicPanel inside a split pane, plus a name field and a
 * link-test button. setDDBList builds SQL for the given user and type, fills each pane's radio
 * choices, and hooks both radio buttons of each pane. Clicking a radio button queries the shared
 * DBService, reloads that pane's list and fills the user, password and connect-descriptor fields
 * from the first row. setDDBNode loads one stored row into the fields, while setEnable and
 * setDDBPanel toggle editing and list visibility.
 */
package KD.IDP.manager.ddb;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Service.Security;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.LogicPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class GeneralPanel extends JPanel {
    
                
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel tabPane = new JPanel();
    Border border1;
    Border border2;
    Border border3;
    
    String title;
    String icon;
    String master_icon;
    String owner_icon;
    Border border4;
    Border border5;
    JLabel jLabel2 = new JLabel();
    JTextField txtDBName = new JTextField();
    LogicPanel  logicPane1;
    BorderLayout borderLayout4 = new BorderLayout();
    LogicPanel  logicPane2;
    JPanel jPanel4 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JSplitPane jSplitPane1 = new JSplitPane();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel5 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    JButton butLinkTest = new JButton();
    Border border6;
    /**
     * Used by setDDBList and by the listeners from addtabDiaListner; setDDBNode runs its query on
     * its own argument instead.
     */
    DBService db;
    BorderLayout borderLayout5 = new BorderLayout();
    

    /**
     * The panes are created before jbInit because jbInit adds them to the split pane. The icon
     * names go straight to the panes. An exception from jbInit is only printed, which leaves the
     * panel partly laid out.
     */
    public GeneralPanel(String title, String icon, String master_icon, String owner_icon, DBService db) {
        this.title = title;
        this.icon = icon;
        this.db = db;
        logicPane2 = new LogicPanel(owner_icon,"目的服务器");
        logicPane1 = new LogicPanel(master_icon,"主服务器");
        try  {
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder(10,30,10,200);
        border2 = BorderFactory.createEmptyBorder(0,5,0,5);
        border3 = BorderFactory.createEmptyBorder();
        border4 = BorderFactory.createEmptyBorder(10,10,10,200);
        border5 = BorderFactory.createEmptyBorder(5,0,0,30);
        border6 = BorderFactory.createEmptyBorder(5,30,5,30);
        this.setLayout(borderLayout1);
        tabPane.setBorder(border3);
        tabPane.setPreferredSize(new Dimension(500, 550));
        tabPane.setLayout(borderLayout5);
        txtDBName.setText("");
        borderLayout4.setHgap(5);
        borderLayout4.setVgap(5);
        jPanel4.setLayout(borderLayout3);
        jPanel4.setBorder(border4);
        jLabel1.setText("");
        // The icon is resolved relative to WindowTemplet's package. A missing file makes
        // getResource return null and building the ImageIcon fails, so the constructor's catch
        // ends layout here.
        jLabel1.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/"+icon)));
        jPanel2.setLayout(borderLayout4);
        jPanel2.setBorder(border1);
        borderLayout3.setHgap(0);
        borderLayout3.setVgap(0);
        jSplitPane1.setDividerSize(5);
        // A resize weight of 0.5 gives each pane half of any extra width.
        jSplitPane1.setResizeWeight(0.5);
        jPanel3.setLayout(borderLayout2);
        jPanel3.setBorder(border2);
        jPanel5.setLayout(flowLayout2);
        // 2 is FlowLayout.RIGHT, so the link-test button sits at the right edge.
        flowLayout2.setAlignment(2);
        butLinkTest.setText("链 接 测 试");
        jPanel5.setBorder(border6);
        this.add(tabPane, BorderLayout.CENTER);
        tabPane.add(jPanel3, BorderLayout.CENTER);
        jPanel3.add(jSplitPane1, BorderLayout.CENTER);
        jPanel4.add(txtDBName, BorderLayout.CENTER);
        jPanel4.add(jLabel2, BorderLayout.WEST);
        jPanel3.add(jPanel5, BorderLayout.SOUTH);
        jPanel5.add(butLinkTest, null);
        jPanel2.add(jLabel1, BorderLayout.WEST);
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        // The "right" and "left" strings are JSplitPane's position constraints, so the master pane
        // lands on the left whatever the add order.
        jSplitPane1.add(logicPane2, "right");
        jSplitPane1.add(logicPane1, "left");
        jPanel3.add(jPanel2, BorderLayout.NORTH);
    }
    
    /**
     * Only the name field and each pane's two radio buttons, user, password and SID fields are
     * toggled; the link-test button and lists keep their state.
     */
    public void setEnable(boolean b){
        txtDBName.setEnabled(b);
        this.getLogicPane1().getJRadioButton2().setEnabled(b);
        this.getLogicPane1().getJRadioButton1().setEnabled(b);
        this.getLogicPane1().getTxtUserName().setEnabled(b);
        this.getLogicPane1().getTxtPass().setEnabled(b);
        this.getLogicPane1().getTxtSID().setEnabled(b);
        this.getLogicPane2().getJRadioButton2().setEnabled(b);
        this.getLogicPane2().getJRadioButton1().setEnabled(b);
        this.getLogicPane2().getTxtUserName().setEnabled(b);
        this.getLogicPane2().getTxtPass().setEnabled(b);
        this.getLogicPane2().getTxtSID().setEnabled(b);
    }
    
    /**
     * Expects at least one row, whose first seven columns are name, master user, master password,
     * master host, owner, owner password and owner host; an empty result throws at get(0).
     * Passwords are stored locked and opened with Security.stringUnLock, and a null password stays
     * null so the field is cleared.
     */
    public void setDDBNode(DBService db, String sql){
        ArrayList aray = db.executeQueryA(sql.toString());
        String name = ((ArrayList)aray.get(0)).get(0).toString();
        String master = ((ArrayList)aray.get(0)).get(1).toString();
        String master_pass = new String();
        if(((ArrayList)aray.get(0)).get(2) != null)
            master_pass = Security.stringUnLock(((ArrayList)aray.get(0)).get(2).toString());
        else
            master_pass = null;
        String master_host = ((ArrayList)aray.get(0)).get(3).toString();
        String owner = ((ArrayList)aray.get(0)).get(4).toString();
        String owner_pass = new String();
        if(((ArrayList)aray.get(0)).get(5) != null)
            owner_pass = Security.stringUnLock(((ArrayList)aray.get(0)).get(5).toString());
        else
            owner_pass = null;
        String owner_host = ((ArrayList)aray.get(0)).get(6).toString();
        txtDBName.setText(name.toString());
        // doClick fires radio button 2's listener when setDDBList has installed one. That listener
        // reloads the list and blanks user and password, so the stored values are set afterwards
        // to win.
        logicPane1.getJRadioButton2().doClick();
        logicPane1.getTxtUserName().setText(master.toString());
        logicPane1.getTxtPass().setText(master_pass);
        logicPane1.getTxtSID().setText(master_host.toString());
        logicPane2.getJRadioButton2().doClick();
        logicPane2.getTxtUserName().setText(owner.toString());
        logicPane2.getTxtPass().setText(owner_pass);
        logicPane2.getTxtSID().setText(owner_host.toString());
    }
    
    /**
     * The "administrator" user sees every configuration of the type; any other user sees only rows
     * with a matching user_name. Both user and type are quote-escaped before being spliced into
     * SQL.
     */
    public void setDDBList(String m_user, String type){
        ArrayList aList1 = new ArrayList();
        ArrayList aList2 = new ArrayList();
        ArrayList vList1 = new ArrayList();
        ArrayList vList2 = new ArrayList();
        String list_sql1 = new String();
        String list_sql2 = new String();
        String list_sql3 = new String();
        // This query feeds radio button 2 in both panes and lists distinct endpoints whose state
        // matches the literal.
        list_sql3 = "select distinct ip,port,sid from mgr_database where state='连接'";
        String q_type = quote(type);
        if(m_user.equals("administrator")){
            aList1 = db.executeQueryA("select distinct master_owner from mgr_ddb_configure where type_name='"+q_type+"'");
            aList2 = db.executeQueryA("select distinct owner from mgr_ddb_configure where type_name='"+q_type+"'");
            // In LIKE, each _ matches exactly one character, so the host must end with the sid
            // plus three more characters. For example, a stored descriptor ending "(sid=ORCL)))"
            // matches sid ORCL through the trailing ")))", which is the shape addtabDiaListner
            // writes.
            list_sql1="select distinct mgr_ddb_configure.master_owner,mgr_ddb_configure.master_pass,mgr_database.ip,mgr_database.port,mgr_database.sid from mgr_database,mgr_ddb_configure where mgr_ddb_configure.master_host like '%'||mgr_database.sid||'___' and type_name='"+q_type+"'";
            list_sql2="select distinct mgr_ddb_configure.owner,mgr_ddb_configure.owner_pass,mgr_database.ip,mgr_database.port,mgr_database.sid from mgr_database,mgr_ddb_configure where mgr_ddb_configure.owner_host like '%'||mgr_database.sid||'___' and type_name='"+q_type+"'";
        } else{
            String q_user = quote(m_user);
            aList1 = db.executeQueryA("select distinct master_owner from mgr_ddb_configure where type_name='"+q_type+"' and user_name='"+q_user+"'");
            aList2 = db.executeQueryA("select distinct owner from mgr_ddb_configure where type_name='"+q_type+"' and user_name='"+q_user+"'");
            list_sql1="select distinct mgr_ddb_configure.master_owner,mgr_ddb_configure.master_pass,mgr_database.ip,mgr_database.port,mgr_database.sid from mgr_database,mgr_ddb_configure where mgr_ddb_configure.master_host like '%'||mgr_database.sid||'___' and type_name='"+q_type+"' and user_name='"+q_user+"'";
            list_sql2="select distinct mgr_ddb_configure.owner,mgr_ddb_configure.owner_pass,mgr_database.ip,mgr_database.port,mgr_database.sid from mgr_database,mgr_ddb_configure where mgr_ddb_configure.owner_host like '%'||mgr_database.sid||'___' and type_name='"+q_type+"' and user_name='"+q_user+"'";
        }
        
        // Each result row holds a single column; its value becomes one radio label, already
        // deduplicated by distinct.
        for(int i=0; i < aList1.size(); i++){
            vList1.add(((ArrayList)aList1.get(i)).get(0));
        }
        for(int i=0; i < aList2.size(); i++){
            vList2.add(((ArrayList)aList2.get(i)).get(0));
        }
        // Each pane gets its own account query for radio button 1 and the shared endpoint query
        // for radio button 2.
        this.addtabDiaListner(logicPane1, list_sql1, list_sql3);
        this.addtabDiaListner(logicPane2, list_sql2, list_sql3);
        logicPane1.setRadioArray(vList1);
        logicPane2.setRadioArray(vList2);
    }
    
    // Escapes single quotes for use inside an SQL string literal
    private static String quote(String s) {
        return s == null ? null : s.replace("'", "''");
    }
    
    /**
     * Shows or hides the list panels of both panes together.
     */
    public void setDDBPanel(boolean b){
        logicPane1.getListPanel().setVisible(b);
        logicPane2.getListPanel().setVisible(b);
        
    }
    
    public LogicPanel getLogicPane1() {
        return logicPane1;
    }
    
    public LogicPanel getLogicPane2() {
        return logicPane2;
    }
    
    public JTextField getTxtDBName() {
        return txtDBName;
    }
    
    public String getTitle() {
        return title;
    }
    
    public JButton getButLinkTest() {
        return butLinkTest;
    }
    
    /**
     * Both listeners replace the pane's list with fresh query rows, select the first row and copy
     * its columns into the text fields. The SQL strings are captured when the listeners are added,
     * so later calls to setDDBList add new listeners rather than change these.
     */
    public void addtabDiaListner(final LogicPanel logic, final String sql1, final String sql2) {
        logic.getJRadioButton1().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ArrayList list1 = db.executeQueryA(sql1.toString());
                // setSelectedIndex(0) does nothing on an empty list, so getSelectedValue returns
                // null and the fields are left as they are. Rows are master_owner or owner, then
                // password, ip, port and sid.
                logic.getList1().setListData(list1.toArray());
                logic.getList1().setSelectedIndex(0);
                if(logic.getList1().getSelectedValue() == null)
                    return;
                // Column 0 is the account name, master_owner or owner depending on the pane's
                // query.
                logic.getTxtUserName().setText(((ArrayList)logic.getList1().getSelectedValue()).get(0).toString());
                // A null stored password clears the field; any other value is unlocked first.
                if(((ArrayList)logic.getList1().getSelectedValue()).get(1) == null)
                    logic.getTxtPass().setText(null);
                else
                    logic.getTxtPass().setText(Security.stringUnLock(((ArrayList)logic.getList1().getSelectedValue()).get(1).toString()));
                // Oracle connect descriptor built from the selected host, port and sid
                logic.getTxtSID().setText(
                        "(description=(address=(protocol=tcp)(host="+
                        ((ArrayList)logic.getList1().getSelectedValue()).get(2).toString()+
                        ")(Port = "+
                        ((ArrayList)logic.getList1().getSelectedValue()).get(3).toString()+
                        ") ) (connect_data= (sid="+
                        ((ArrayList)logic.getList1().getSelectedValue()).get(4).toString()+
                        ")))");
            }
        });
        logic.getJRadioButton2().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // sql2 is the endpoint query, so each row here is ip, port and sid rather than an
                // account.
                ArrayList list2 = db.executeQueryA(sql2.toString());
                logic.getList1().setListData(list2.toArray());
                logic.getList1().setSelectedIndex(0);
                // User and password are blanked before the null check, so an empty endpoint list
                // still clears them, unlike the account branch.
                logic.getTxtUserName().setText(null);
                logic.getTxtPass().setText(null);
                if(logic.getList1().getSelectedValue() == null)
                    return;
                // For host dbhost, port 1521 and sid ORCL this yields
                // "(description=(address=(protocol=tcp)(host=dbhost)(Port = 1521) ) (connect_data=
                // (sid=ORCL)))".
                logic.getTxtSID().setText(
                        "(description=(address=(protocol=tcp)(host="+
                        ((ArrayList)logic.getList1().getSelectedValue()).get(0).toString()+
                        ")(Port = "+
                        ((ArrayList)logic.getList1().getSelectedValue()).get(1).toString()+
                        ") ) (connect_data= (sid="+
                        ((ArrayList)logic.getList1().getSelectedValue()).get(2).toString()+
                        ")))");
            }
        });
    }
}
