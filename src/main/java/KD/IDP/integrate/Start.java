/*
 * Login window that attaches a credential check to the OK button it inherits from its parent
 * window. On OK, the handler opens a database connection from the config file and passes the typed
 * name and password to a comparison call. It closes the connection before it judges the result. If
 * the first result entry contains the "valid user name" marker, the window is hidden; otherwise an
 * error dialog is shown. main applies the look and feel before it builds the window.
 */
package KD.IDP.integrate;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class Start extends LoginWindow {
    private JButton butOK = new JButton();
    private JTextField tfName = new JTextField();
    private JPasswordField tfpwd = new JPasswordField();
    private DBService db;
    
    public Start() {
        // The field initializers are replaced by the parent's own components, so the listener
        // below is attached to the button that is actually displayed.
        this.butOK = getBtnOk();
        this.tfName = getTxfUser();
        this.tfpwd = getPwdField();
      	try {
      	    butOK.addActionListener(new ActionListener() {
      	        public void actionPerformed(ActionEvent e) {
      	            try {
      	                butOK_actionPerformed(e);
      	            } catch (Exception e1) {
      	                // Any exception from the handler, including a failed database call or an
      	                // empty result, is shown as an error dialog instead of escaping on the
      	                // event thread.
      	                JOptionPane.showMessageDialog(null, e1.toString(), "错误提示", JOptionPane.ERROR_MESSAGE);
      	            }
      	        }
      	    });
      	}
      catch (Exception e) {
      }
      
    }
    
    public static void main(String[] args) {

      WindowTemplet.setTempletUI();
        Start start = new Start();
      start.setLocation(180, 150);
        start.setTitle("IDP-2000综合数据平台系统 登录界面");
        start.setVisible(true);
    }
    
    public void butOK_actionPerformed(ActionEvent e) throws Exception {
        Properties prop = new Properties();
        try {
            prop.load(WindowTemplet.class.getResourceAsStream("conf/idp.conf"));
        } catch (IOException ex1) {
            System.out.println(ex1.getMessage());
        }
        db = CallSuport.getDB("./idp.conf");
        String strName = tfName.getText();
        String strPassword = new String(this.tfpwd.getPassword());
        ArrayList userInfo = new ArrayList();
        userInfo.clear();
        try {
            userInfo = CallSuport.callCompareUser(db, strName, strPassword);
            System.out.println(userInfo);
        } finally {
            // Closing in finally releases the connection even when the comparison throws; that
            // exception then reaches the listener's dialog.
            db.closeConn();
        }
        // Only the first result entry is inspected; an empty list throws here and is reported
        // through the listener's dialog.
        if (userInfo.get(0).toString().indexOf("用户名有效") != -1) {
            setVisible(false);
        } else {
            JOptionPane.showMessageDialog(null,"用户名或密码错误,请重新输入","错误提示",JOptionPane.ERROR_MESSAGE);
        }
    }
}
