/*
 * Builds the platform's main window on the WindowTemplet base. The constructor reads ./idp.conf
 * into prop and obtains a DBService from the same file. It then adds an application-switch menu, a
 * user menu and two File menu items, puts a diagram image in the internal frame's right pane, and
 * only then wires the listeners. The application menu is rebuilt from the mgr_sys and mgr_sysicon
 * tables each time it opens, and an entry loads a WindowTemplet subclass by class name through
 * loadFramdThread and loadFrame. The user menu is rebuilt from UUMClientETL each time it opens,
 * and the update item downloads lib/psidp.jar over FTP using the server_ftp property.
 */
package KD.IDP.integrate;

import KD.IDP.DwCode.DwCodeMain;
import KD.IDP.DwData.DwDataMain;
import KD.IDP.DwDef.DwDefMain;
import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.StartInterface.data_Mgr;
import KD.IDP.Window.StartInterface.db_Mgr;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.WindowPack;
import KD.IDP.ftp.FTPException;
import KD.IDP.ftp.FTPTransefer;
import KD.IDP.manager.ddb.DDB_Manage;
import KD.IDP.manager.log.Mgr_log;
import KD.IDP.manager.timer.TimerInfo;
import KD.IDP.manager.timer.TimerMan;
import KD.IDP.manager.user.UserManage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import kd.idp.security.client.UUMClientETL;

public class IntegrateFrame extends WindowTemplet{
	

     
     /**
      * Set only through setVec. Both StartFrame OK handlers call vec.size(), so it must be
      * non-null by then, and they dispose this frame only when it holds more than one element.
      */
     ArrayList vec;

     JMenu userMenu;
     
     /**
      * Internal frame returned by getInterFrame; the right side of its split pane receives the
      * diagram panel.
      */
     InternalFrame n;


     /**
      * Created from ./idp.conf in the constructor and replaceable through setDBService.
      * menu_Selected queries it, and it is closed when the window closes.
      */
     DBService db;

     UserManage mgr = null;
     db_Mgr dbMgr = null;
     data_Mgr dataMgr = null;
     DDB_Manage ddbMgr = null;
     TimerMan timerMan = null;
     Mgr_log mgr_log = null;
     /**
      * Starts with this frame and gains the internal frame of each template that loadFrame
      * creates; this same list object was handed to setTempletUIListener.
      */
     ArrayList components;

     DwCodeMain dimMgr = null;
     DwDefMain defMgr = null;
     DwDataMain dwData = null;
     TimerInfo infoMgr = null;
     /**
      * Stays empty if ./idp.conf cannot be read; updateItemAction then reports the missing
      * server_ftp key.
      */
     Properties prop = new Properties();
     
     JMenuItem updateItem = null;
     JMenuItem switchServer = null;
     
     JPanel editor = null;

     /**Construct the frame*/
     public IntegrateFrame() {
    	 setProperty("11101011");
    	 createTitle("综合数据库平台");
     // A missing or unreadable config file is silently ignored; the finally closes the stream even
     // when load throws.
     try{

    	 FileInputStream confIn = new FileInputStream("./idp.conf");
    	 try { prop.load(confIn); } finally { confIn.close(); }
     }catch(IOException ex){
     }
     db = CallSuport.getDB("./idp.conf");
     System.out.println("integrateFrame_db = "+db);
     
     
     // The menu registered under the key "menu" is the one that menu_Selected clears and refills
     // and that addListen looks up by the same key.
     ArrayList menu = CallSuport.addArrays(new Object[]{"menu","应用切换"});
     ArrayList menubar = CallSuport.addArrays(new Object[]{menu});
     createMenuBar(menubar);
     userMenu = new JMenu("用户管理");
     this.getM_menuBar().add(userMenu);
     
     updateItem = new JMenuItem("在线更新",new ImageIcon(WindowTemplet.class.getResource("image/OAI_SYSTEM.gif")));
     switchServer = new JMenuItem("切换服务器",new ImageIcon(WindowTemplet.class.getResource("/KD/IDP/Window/templet/image/consoleApp_S.gif")));
     // Indexes 0 and 1 place these two items at the top of the File menu, ahead of whatever the
     // template already put there.
     this.getFileMenu().add(switchServer,0);
     this.getFileMenu().add(updateItem,1);

    
     ArrayList tool = new ArrayList();
     
     
     this.createToolBar(tool);
     createFrame(this);
     this.getLabState().setText(StartFrame.m_name);

     ArrayList tables = new ArrayList();

     components = new ArrayList();
     components.add(this);

     setTempletUIListener(components, tables);

     n = getInterFrame();

       try {
         jbInit();
 }catch (Exception e) {
   e.printStackTrace();
 }
 
     editor = new JPanel();

     // The diagram panel fills the right-hand side of the internal frame's split pane.
     n.getSplitPane().add(new JScrollPane(editor), "right");
     JLabel label = new JLabel();
     editor.add(label, "Center");
     label.setIcon(new ImageIcon("./wiring_diagram.jpg"));

     
     try {
		// A vetoed maximize is ignored and leaves the internal frame at its normal size.
		n.setMaximum(true);
	} catch (PropertyVetoException e) {
	}
     
     // Must run after userMenu, updateItem, switchServer and the "menu" menu exist, because it
     // attaches listeners to each of them.
     this.addListen();
     
     }
     /**
      * Runs on every opening of the application menu. It clears the menu, reads the system rows
      * and their icon names, and adds one item per mgr_sys row. Icons are matched to systems by
      * row index, so both queries on mgr_sys must return rows in the same order. Example: three
      * mgr_sys rows trigger three mgr_sysicon lookups, and item i uses the icon found for row i.
      */
     void menu_Selected(MenuEvent et){
		 
    	  this.getMenu("menu").removeAll();
    	  // Columns in order: index 0 is the item text, 1 the key the item is stored under, 2 the
    	  // class name to load.
    	  ArrayList vsys = db.executeQueryA("select sys_desc,sys_name,sys_class from mgr_sys");  
    	  ArrayList vIcon = db.executeQueryA("select sys_icon from mgr_sys");
    	  
    	  ArrayList bIcon = new ArrayList();
    	  ArrayList sIcon = new ArrayList();
    	  
    	  for(int j = 0; j<vIcon.size();j++){
    		  bIcon = new ArrayList();
    		  // quotes are doubled so the icon name stays a plain SQL literal
    		  bIcon = (ArrayList)db.executeQueryA("select icon_sname from mgr_sysicon where icon_bname='"+String.valueOf(((ArrayList)vIcon.get(j)).get(0)).replace("'", "''")+"'").get(0); 
    		  sIcon.add(bIcon);
    	  }
	
    	  for(int i = 0; i<vsys.size(); i++){
    		  ArrayList vsyses = (ArrayList)vsys.get(i);
    		  String mName = vsyses.get(1).toString();
    		  String cName = vsyses.get(0).toString();
    		  final String mclass = vsyses.get(2).toString();
    		  JMenuItem uItem = new JMenuItem(((ArrayList)vsys.get(i)).get(0).toString(),new ImageIcon(WindowTemplet.class.getResource("image/"+(((ArrayList)sIcon.get(i)).get(0).toString()))));
    		  // The item is stored under mName, and getMenuItem(mName) below retrieves it by that
    		  // same key to attach the listener.
    		  this.getM_menuBar().putClientProperty(mName,uItem);
  
    		  this.getMenu("menu").add(uItem);
    		  this.getMenuItem(mName).addActionListener(new ActionListener(){
    			  public void actionPerformed(ActionEvent e){
    			        // The thread is never started. invokeLater calls its run() on the event
    			        // dispatch thread, and run() queues loadFrame once more, so the load
    			        // happens after the wait pane is shown.
    			        loadFramdThread load = new loadFramdThread(mclass);
    			        SwingUtilities.invokeLater(load);
    					
    					WindowPack.waitPane(IntegrateFrame.this,load,"请等待......");
    			  }
    		  });
    	  }
     }
     
	 /**
	  * Runnable wrapper around loadFrame. templet holds the result once the queued load has run,
	  * and stays null before that or when loading fails.
	  */
	 class loadFramdThread extends Thread{
		
			String mclass;
			WindowTemplet templet = null;
			public loadFramdThread(String mclass){
				this.mclass = mclass;
			}
			
	        public void run(){
	        	SwingUtilities.invokeLater(new Runnable(){
	        		public void run(){
	        			
	        			templet = loadFrame(mclass);
	        			
	        		}
	        	});
	        }//end of run
	        public WindowTemplet getTemplet(){
	        	return templet;
	        } 
		}

     /**
      * Loads mclass with the system class loader, builds it with its no-argument constructor and
      * casts it to WindowTemplet. create(templet) then adds it to this frame, and its internal
      * frame joins components. Missing classes and instantiation errors are shown in a message box
      * and null is returned. A class that is not a WindowTemplet raises ClassCastException, which
      * is not caught here.
      */
     private WindowTemplet loadFrame(String mclass){
                     
    	  WindowTemplet templet = null;
    	  ClassLoader loader = ClassLoader.getSystemClassLoader();
    	  try {
    		  Class cls = loader.loadClass(mclass);
    		  templet = (WindowTemplet)cls.newInstance();

    		  this.create(templet);
    		  components.add(templet.getInterFrame());
    		  
    		  // If the first toggle-bar button is selected, clicking it turns it off, so a freshly
    		  // added template starts with that toggle deselected.
    		  if(m_toggleBar.getComponentCount()>0){
    			  if(((JToggleButton)m_toggleBar.getComponent(0)).isSelected())
    				  ((JToggleButton)m_toggleBar.getComponent(0)).doClick();
    		  }
    		 
    	  
    	  }catch(ClassNotFoundException ex){
    		  CallSuport.showMessage(InternalFrame.getRootPanel(this),mclass+"类不存在！！\nError:"+ex.getMessage(),"错误");
    	  }catch(IllegalAccessException ex){
    		  ex.printStackTrace();
    		  CallSuport.showMessage(InternalFrame.getRootPanel(this),mclass+"类无法实例化！！\nError:"+ex.getMessage(),"错误");
    	  }catch(InstantiationException ex){
    		  ex.printStackTrace();
    		  CallSuport.showMessage(InternalFrame.getRootPanel(this),mclass+"类无法实例化！！\nError:"+ex.getMessage(),"错误");
    	  }
    	  return templet; 

     }
     /**
      * Rebuilds the user menu on each opening, taking column 0 of each row from UUMClientETL as
      * the user name. Choosing a name opens a StartFrame with the name filled in and focus moved
      * past the user field.
      */
     void user_menuSelected(){
    	 userMenu.removeAll();
    	 
    	 ArrayList user = UUMClientETL.getAllUsersList();
    	 
    	 for(int i = 0; i<user.size();i++){
    		  final int t = i;
   
    		  final String name = ((ArrayList)user.get(i)).get(0).toString();
    		  JRadioButtonMenuItem uItem = new JRadioButtonMenuItem(name,new ImageIcon(WindowTemplet.class.getResource("image/user.gif")));
    		  userMenu.add(uItem);
    		  uItem.addActionListener(new ActionListener(){
    			  public void actionPerformed(ActionEvent e){
    				  
    				  final StartFrame start = new StartFrame();
    				  
    				  String m_name = name;
    				  start.getTxfUser().setText(m_name);
    				  WindowPack.centerWindow(start);
    				  start.setVisible(true);
    				  start.getTxfUser().transferFocus();
    				  
    				  start. getBtnOk().addActionListener(new ActionListener(){

    		        		  public void actionPerformed(ActionEvent e){
    		        			  String password = new String(start.getPwdField().getPassword());
    		        			  // The frame is disposed and integrate_num reset only when
    		        			  // integrate_num is positive and vec has more than one element;
    		        			  // otherwise OK does nothing further.
    		        			  if(StartFrame.integrate_num>0&&vec.size()>1){
    		        				  IntegrateFrame.this.dispose();
    		            			  StartFrame.integrate_num = 0;
    		            			  start.dispose();
    		        			  }
    		        		  }
    		        	  });
    				  
    				  
    			  }
    		  });
    	 }
     }
     
     /**
      * server_ftp is a semicolon-separated value read by position: host, port, user, password,
      * remote base path. Example: "h;21;u;p;/idp/" gives port 21 and remote file
      * /idp/lib/psidp.jar, fetched in binary mode to ./lib/psidp.jar. A value with fewer than five
      * fields, or a non-numeric port, throws before any transfer starts.
      */
     private void updateItemAction(){

    	 if(prop.getProperty("server_ftp") == null){
    		 CallSuport.showMessage(InternalFrame.getRootPanel(this),"无法读取配置文件idp.conf中的server_ftp！","错误");
    		 return;
    	 }
    	 final String[] ftps = prop.getProperty("server_ftp").split(";");
    	 final String ip = ftps[0];
    	 final int port = Integer.parseInt(ftps[1]);
    	 final String user = ftps[2];
    	 final String pass = ftps[3];
    	 final String path = ftps[4];
    	 final String psidp_jar = path+"lib/psidp.jar";
    	 
    	 ArrayList r_list = new ArrayList();
    	 r_list.add(psidp_jar);
    	 ArrayList localList = new ArrayList();
    	 localList.add("./lib/psidp.jar");
    	 
    	 try {
			FTPTransefer.ftpDownload(ip,port,user,pass,r_list,localList,FTPTransefer.BINAREY,FTPTransefer.GENERAL,1,null);
			 CallSuport.showMessage(InternalFrame.getRootPanel(this),"更新完毕！","注意");
		} catch (IOException e) {
			e.printStackTrace();
			CallSuport.showMessage(InternalFrame.getRootPanel(this),"更新失败！\nError:"+e.getMessage(),"错误");
		} catch (FTPException e) {
			e.printStackTrace();
			CallSuport.showMessage(InternalFrame.getRootPanel(this),"更新失败！\nError:"+e.getMessage(),"错误");
		}
     }
     /**
      * Same flow as choosing a user from the user menu, but with "administrator" prefilled.
      */
     private void switchServerAction(){
    	 final StartFrame start = new StartFrame();
		 String m_name ="administrator";
		 start.getTxfUser().setText(m_name);
		 WindowPack.centerWindow(start);
		 start.setVisible(true);
		 start.getTxfUser().transferFocus();
		 
		 start.getBtnOk().addActionListener(new ActionListener(){
  		  public void actionPerformed(ActionEvent e){
  			  String password = new String(start.getPwdField().getPassword());
  			  // Same rule as the user-menu handler: the frame is disposed only when integrate_num
  			  // is positive and vec has more than one element.
  			  if(StartFrame.integrate_num>0&&vec.size()>1){
  				  IntegrateFrame.this.dispose();
      			  StartFrame.integrate_num = 0;
      			  start.dispose();
  			  }
  		  }
  	 });
     }

     /**Component initialization*/
     private void jbInit() throws Exception  {

     }

     /**
      * Replaces the service that menu_Selected queries and that the window-closed listener closes.
      */
     public void setDBService(DBService db){
     this.db = db;
     }
     
     private void addListen(){
    	 this.addWindowListener(new WindowAdapter(){
       		  public void windowClosed(WindowEvent e){
       			  // Closing the window releases the database connection and statement of whichever
       			  // DBService db holds at that moment.
       			  db.closeConn();
       			  db.closeStatement();
       		  }
       	  });
		 userMenu.addMenuListener(new MenuListener(){
 			  public void menuSelected(MenuEvent et){
 				  user_menuSelected();
 			  }
 			  public void menuCanceled(MenuEvent e){}
 			  public void menuDeselected(MenuEvent e){}
 		  });
		 
		 updateItem.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent e){
					updateItemAction();
				}
			});
		 switchServer.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent e){
					switchServerAction();
				}
			});
		 this.getMenu("menu").addMenuListener(new MenuListener(){
			  public void menuSelected(MenuEvent et){
				  menu_Selected(et);
			  }
			  public void menuCanceled(MenuEvent e){}
			  public void menuDeselected(MenuEvent e){}
		  });
		 
     }

     public static void main(String args[]){
    	 // The template UI is set before the frame is built, so every component is created with
    	 // it.
    	 setTempletUI();
         IntegrateFrame test = new IntegrateFrame();
         test.setVisible(true);
         test.setExtendedState(JFrame.MAXIMIZED_BOTH);
         try {
 			// Failures while selecting the first internal frame are ignored; the window stays
 			// visible and maximized.
 			test.setInternalFrameSelect(0);
 			test.getInterFrame().setSelected(true);
 		} catch (Exception e) {
 			
 		}
     }
	/**
	 * @return Returns the vec.
	 */
	public ArrayList getVec() {
		return vec;
	}
	/**
	 * @param vec The vec to set.
	 */
	public void setVec(ArrayList vec) {
		this.vec = vec;
	}
}
