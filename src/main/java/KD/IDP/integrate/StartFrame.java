/*
 * Login window driven by ./idp.conf, which decides whether the service pane is shown and which
 * user name is prefilled. On OK, it checks an optional server verification code and then validates
 * the credentials through the UUM client. On success, it opens a maximized IntegrateFrame that is
 * handed the same result list. The result list and user name are kept in static fields, so they
 * stay readable through getSystemA and m_name after this window is disposed. After a successful
 * login, the typed user name is written back to the config as last_login_user.
 */
package KD.IDP.integrate;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.WindowPack;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import kd.idp.security.client.UUMClientETL;
import kd.idp.security.dao.UserDao;

public class StartFrame extends LoginWindow {

    IntegrateFrame integrateFrame;
    DBService db;

    /**
     * Holds the result of the most recent credential check. It is assigned before the validity
     * test, so it also holds failed results.
     */
    static ArrayList vec;
    /**
     * Incremented once per successful login, when an IntegrateFrame is opened.
     */
    static int integrate_num = 0;
    public static String m_name;
    private UserDao user = new UserDao();

    public StartFrame() {

        Properties prop = new Properties();
        try {
            FileInputStream confIn = new FileInputStream("./idp.conf");
            // A missing or unreadable config only prints a stack trace. The window still opens
            // with an empty Properties, so cvs is null and the service pane is hidden.
            try { prop.load(confIn); } finally { confIn.close(); }
        } catch (IOException ex1) {
            ex1.printStackTrace();
        }
	      String cvs = prop.getProperty("cvs");
	      if(cvs!=null && cvs.equals("2.0")){
		        showServicePane(true);
        } else {
        	  showServicePane(false);
        }


        getPwdField().setText("");
        // With no last_login_user entry this passes null, which leaves the user field empty.
        getTxfUser().setText(prop.getProperty("last_login_user"));
      	getBtnOk().addActionListener(new ActionListener() {

      	    public void actionPerformed(ActionEvent e) {
      	    	
      	    	// The code blocks login only when the server pane reports invalid and something
      	    	// has been typed into its code field. An empty code field skips this check.
      	    	if(!getServerNodeManage().getPaneRef().getIsValidServer()&&getServerNodeManage().getPaneRef().getJPasswordField().getPassword().length>0){
      	    		JOptionPane.showMessageDialog(StartFrame.this, "校验码错误！", "请注意",JOptionPane.WARNING_MESSAGE);
      	            return;
      	    	}
      	        db = CallSuport.getDB("./idp.conf");
      	        System.out.println("startFrame_db = "+db);
      	        StartFrame.m_name = getUserName();
      	        String password = new String(getPwdField().getPassword());
      	        // The result replaces the static vec, so getSystemA reflects this attempt whether
      	        // or not it succeeds.
      	        vec = UUMClientETL.callCompareUser(m_name, password, "PSIDP");
      	        // If the first entry lacks the "valid user name" marker, its text is shown as the
      	        // warning and the login window stays open.
      	        if(vec.get(0).toString().indexOf("用户名有效") == -1){
      	            StartFrame.this.setVisible(true);
      	            JOptionPane.showMessageDialog(StartFrame.this, vec.get(0).toString(), "请注意",JOptionPane.WARNING_MESSAGE);
      	            return;
      	        }
      	        integrateFrame = new IntegrateFrame();
      	        integrate_num++;
      	        integrateFrame.setVisible(true);
      	        integrateFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
      	        integrateFrame.setVec(vec);
      	        // The user name is saved after dispose; setLastLoginUser reads the text field,
      	        // which still holds its text.
      	        StartFrame.this.dispose();
      	        StartFrame.this.setLastLoginUser();
              
                try {
                    // Failure to select the internal frame is ignored, so a login that has already
                    // succeeded is not reported as an error.
                    integrateFrame.getInterFrame().setSelected(true);
                } catch (Exception e1) {
                }
              
                
      	    }

      	});

        this.addWindowListener(new WindowAdapter() {

                public void windowClosed(WindowEvent e) {
                }
            });
    }
    
    public static void main(String args[]) {

        IntegrateFrame.setTempletUI();
        StartFrame startFrame = new StartFrame();
     
        WindowPack.centerWindow(startFrame);
        startFrame.setVisible(true);
    }
    
    public static ArrayList getSystemA() {
        return vec;
    }
    
    /**
     * Overrides Component.getName with the static m_name, so every instance reports the last
     * logged-in user, and null before any login.
     */
    public String getName() {
        return m_name;
    }
    
    
    
	    /**
	     * Reloads the file before storing so that its other keys are kept. If loading fails, the
	     * file is rewritten with only last_login_user. Properties.store rewrites the whole file
	     * without the original comments or ordering.
	     */
	    private void setLastLoginUser(){
	    	Properties prop = new Properties();
	        try {
	            FileInputStream confIn = new FileInputStream("./idp.conf");
	            try { prop.load(confIn); } finally { confIn.close(); }
	        } catch (IOException ex1) {
	            ex1.printStackTrace();
	        }
	        System.out.println("StartFrame.this.getTxfUser().getText()="+StartFrame.this.getTxfUser().getText());
	        prop.setProperty("last_login_user", StartFrame.this.getTxfUser().getText());
	        try {
				FileOutputStream confOut = new FileOutputStream("./idp.conf");
				try { prop.store(confOut,null); } finally { confOut.close(); }
			} catch (IOException e) {
				e.printStackTrace();
    		}
	    }

}
