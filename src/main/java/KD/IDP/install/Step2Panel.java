/*
 * A Swing installer step that collects database settings: the database type, a service name, one
 * or two connection addresses (SID, host, port) shown as tabs, the DBA login, and a tablespace
 * directory with a size. The constructor stores the install path and builds the layout. During the
 * build, fields are pre-filled from installPath + "bin/idp.conf" and the listeners are wired last.
 * Callers read the entered values through the getters and can call check() to confirm that every
 * field is non-empty. Three buttons run live tests through DBService and report the result in a
 * message dialog.
 */
package KD.IDP.install;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.WindowPack;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Panel laid out in three bands: type and service name at the top, address tabs with their buttons
 * in the centre, and the DBA and tablespace grid at the bottom.
 */
public class Step2Panel extends JPanel {
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  Border border1 = BorderFactory.createEmptyBorder();
  Border border2 = new TitledBorder(border1, "配置数据库信息");
  FlowLayout flowLayout2 = new FlowLayout();
  JLabel jLabel1 = new JLabel();
  JPanel jPanel4 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  GridLayout gridLayout1 = new GridLayout();
  Border border3 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
  Border border4 = new TitledBorder(border3, "表空间");
  Border border5 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
  Border border6 = new TitledBorder(border5, "分配表空间");
  JLabel jLabel2 = new JLabel();
  JTextField jTextField2 = new JTextField();
  FlowLayout flowLayout3 = new FlowLayout();
  JPanel jPanel5 = new JPanel();
  Border border7 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
  /**
   * DBA user name: preset to "system" and not editable, so getDBAUser returns that value.
   */
  JTextField jTextField1 = new JTextField();
  JPanel jPanel1 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JLabel jLabel3 = new JLabel();
  JPasswordField jPasswordField1 = new JPasswordField();
  Border border8 = BorderFactory.createEmptyBorder();
  Border border9 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
  Border border10 = new TitledBorder(border9, "dba配置信息");
  Border border11 = BorderFactory.createEmptyBorder();
  Border border12 = BorderFactory.createEmptyBorder();
  Border border13 = new TitledBorder(border12, "数据库连接");
  FlowLayout flowLayout4 = new FlowLayout();
  Border border14 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
  Border border15 = new TitledBorder(border14, "数据库连接");
  JPanel jPanel10 = new JPanel();
  FlowLayout flowLayout8 = new FlowLayout();
  JLabel jLabel8 = new JLabel();
  /**
   * Service name: pre-filled from the "servicename" key and passed to DBService.testDB in test().
   */
  JTextField jTextField6 = new JTextField();
  
  /**
   * Holds one or two AddressPanel tabs titled "地址1" and "地址2"; getSelectAddressPanel and the add
   * button tell the panels apart by these titles.
   */
  JTabbedPane tab=new JTabbedPane();
  BorderLayout borderLayout2 = new BorderLayout();
  
  /**
   * The two address panels are reused: removing a tab detaches its panel, and the add button
   * re-inserts the same instance with whatever values it still holds.
   */
  AddressPanel addPane1=new AddressPanel();
  AddressPanel addPane2=new AddressPanel();
  Border border16 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
  Border border17 = new TitledBorder(border16,"服务标识");
  Border border18 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
  Border border19 = new TitledBorder(border18, "数据库服务标识");
  JPanel jPanel7 = new JPanel();
  JButton addBut = new JButton();
  FlowLayout flowLayout5 = new FlowLayout();
  JButton deleteBut = new JButton();
  JButton testBut = new JButton();
  JPanel jPanel6 = new JPanel();
  JPanel jPanel8 = new JPanel();
  FlowLayout flowLayout6 = new FlowLayout();
  JLabel jLabel4 = new JLabel();
  Border border20 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
  Border border21 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
  Border border22 = new TitledBorder(border21," ");
  JButton userTestBut = new JButton();
  FlowLayout flowLayout7 = new FlowLayout();
  Border border23 = BorderFactory.createEmptyBorder();
  Border border24 = BorderFactory.createEmptyBorder();
  Border border25 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
  Border border26 = new TitledBorder(border25, "数据库信息");

	/**
	 * Database type; check() only requires its text to be non-empty.
	 */
	JComboBox jComboBox1 = new JComboBox();

	/**
	 * Prefix for the config path; it is joined directly with "bin/idp.conf", so it must end with a
	 * path separator.
	 */
	String installPath;

	JLabel jLabel5 = new JLabel();
	/**
	 * Tablespace size number; jComboBox2 holds its unit, and both are combined by getDBFileSize.
	 */
	JSpinner jSpinner1 = new JSpinner();
	JComboBox jComboBox2 = new JComboBox();
	
	  /**
	   * If jbInit throws, the trace is printed and the panel is left as far as it got, possibly
	   * without listeners or pre-filled values.
	   */
	  public Step2Panel(String installPath) {
	      try {
	    	  this.installPath=installPath;
	    	  jbInit();
	      }
	      catch (Exception exception) {
	        exception.printStackTrace();
	      }
	  }
	  /**
	   * Sets sizes and layouts, nests the panels, then loads the config, sets the button states
	   * and adds the listeners.
	   */
	  private void jbInit() throws Exception {		  
	    this.setLayout(borderLayout1);
	    this.setBorder(border11);
	    jPanel2.setLayout(flowLayout2);
	    flowLayout2.setAlignment(FlowLayout.LEFT);
	    jLabel1.setPreferredSize(new Dimension(125,32));
	    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
	    jLabel1.setText("dba登陆用户：");
	    jPanel4.setLayout(gridLayout1);
	    gridLayout1.setRows(3);
	    jPanel4.setBorder(border10);
	    jLabel2.setPreferredSize(new Dimension(125, 19));
	    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
	    jLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
	    jLabel2.setText("表空间文件目录：");
	    jTextField2.setPreferredSize(new Dimension(300, 25));
	    jPanel3.setLayout(flowLayout3);
	    flowLayout3.setAlignment(FlowLayout.LEFT);
	    jPanel5.setLayout(borderLayout2);
	    jTextField1.setPreferredSize(new Dimension(100, 25));
	    jTextField1.setEditable(false);
	    jTextField1.setText("system");
	    jPanel1.setLayout(flowLayout1);
	    flowLayout1.setAlignment(FlowLayout.LEFT);
	    jLabel3.setPreferredSize(new Dimension(125, 19));
	    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
	    jLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);
	    jLabel3.setText("dba口令：");
	    jPasswordField1.setPreferredSize(new Dimension(100, 25));
	    jPanel5.setBorder(border15);
	    jPanel10.setLayout(flowLayout8);
	    flowLayout8.setAlignment(FlowLayout.LEFT);
	    jLabel8.setPreferredSize(new Dimension(80, 19));
	    jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
	    jLabel8.setText("服务名：");
	    jTextField6.setPreferredSize(new Dimension(200, 25));
	    jPanel10.setBorder(border23);
	    jPanel7.setLayout(flowLayout5);
	    addBut.setPreferredSize(new Dimension(30, 27));
	    deleteBut.setPreferredSize(new Dimension(30, 27));
	    testBut.setText("测试");
	    flowLayout5.setAlignment(FlowLayout.LEFT);
	    jPanel6.setLayout(flowLayout7);
	    jPanel8.setLayout(flowLayout6);
	    flowLayout6.setAlignment(FlowLayout.LEFT);
	    jLabel4.setPreferredSize(new Dimension(80, 19));
	    jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
	    jLabel4.setText("数据库类型：");
	    jPanel8.setBorder(border23);
	    userTestBut.setText("测试用户");
	    flowLayout7.setAlignment(FlowLayout.LEFT);
	    jPanel6.setBorder(border26);
	    jComboBox1.setPreferredSize(new Dimension(100, 25));
	    jLabel5.setText("大小：");
	    jSpinner1.setPreferredSize(new Dimension(60, 24));
	    jComboBox2.setPreferredSize(new Dimension(60, 25));
	    jPanel2.add(jLabel2);
	    jPanel2.add(jTextField2);
	    jPanel2.add(jLabel5);
	    jPanel2.add(jSpinner1);
	    jPanel2.add(jComboBox2);
	    // The spinner starts at 100, so getDBFileSize yields "100 " followed by the chosen unit
	    // until the user changes it.
	    jSpinner1.setValue(new Integer(100));
	    this.add(jPanel6, BorderLayout.NORTH);
	    jPanel4.add(jPanel3);
	    jPanel3.add(jLabel1);
	    jPanel3.add(jTextField1);
	    
	    jPanel4.add(jPanel1);
	    jPanel1.add(jLabel3);
	    jPanel1.add(jPasswordField1);
	    jPanel1.add(userTestBut);
	    jPanel4.add(jPanel2);
	    this.add(jPanel5,BorderLayout.CENTER);
	    
	    jPanel10.add(jComboBox1);
	    jPanel10.add(jLabel8);
	    jPanel10.add(jTextField6);

	    jPanel5.add(tab,BorderLayout.CENTER);
	    
	    // Only the first address tab is added here; setProperties adds the second when the config
	    // lists two addresses.
	    tab.add(addPane1,"地址1");
	    jPanel5.add(jPanel7, BorderLayout.SOUTH);
	    jPanel7.add(addBut);
	    jPanel7.add(deleteBut);
	    jPanel7.add(testBut);
	    this.add(jPanel4, BorderLayout.SOUTH);
	    jPanel8.add(jLabel4);
	    
	    jPanel6.add(jPanel8, null);
	    jPanel6.add(jPanel10, null);
	    deleteBut.setEnabled(false);
	    WindowPack.addItems(new String[]{"Oracle","DB2","SqlServer","Access"},jComboBox1);
	    
	    jLabel1.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/tablespace.gif")));
	    addBut.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/zcreate.gif")));
	    deleteBut.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/no.gif")));
	    // The button states below must be set after setProperties, because it may add the second
	    // tab: with two tabs, delete is enabled and add is disabled.
	    setProperties();
	    deleteBut.setEnabled(tab.getTabCount()==2);
	    addBut.setEnabled(tab.getTabCount()<2);
	    
	    WindowPack.addItems(new String[]{"M","K"}, jComboBox2);
	    addLiseners();	    
	  }
 
	
	/**
	 * Copies the config values into the address panels and the service field; nothing changes when
	 * getIdpConf returns null.
	 */
	private void setProperties()
	{
		Properties idpConf= getIdpConf();
		
	    if(idpConf!=null)
		{	
	    	// ip, sid and port each hold one or two addresses separated by ';'
	    	String[] ip=idpConf.getProperty("ip").split(";");
			String[] sid=idpConf.getProperty("sid").split(";");
			String[] port=idpConf.getProperty("port").split(";");
			
			if(ip.length==2 && sid.length==2 && port.length==2)
			{
				addPane1.setSID(sid[0]);
				addPane1.setIP(ip[0]);
				addPane1.setPORT(port[0]);
				
				
				addPane2.setSID(sid[1]);
				addPane2.setIP(ip[1]);
				addPane2.setPORT(port[1]);
				
				tab.add(addPane2,"地址2");
			}
			else
			{	
				addPane1.setSID(sid[0]);
				addPane1.setIP(ip[0]);
				addPane1.setPORT(port[0]);
		    
			}
		    
		    String service=idpConf.getProperty("servicename");
		    jTextField6.setText(service);
		}
	}
	
	
	/**
	 * Returns the same config path that getIdpConf opens.
	 */
	public String getIDPConf()
	{
		return installPath+"bin/idp.conf";
	}
	/**
	 * Returns null only when FilesPack.openFile finds no file. On an IOException the message is
	 * printed and the Properties object, empty or partly loaded, is still returned.
	 */
	public Properties getIdpConf()
	{	
		Properties prop=null;

		boolean isExist=FilesPack.openFile(installPath+"bin/idp.conf")!=null;

		if(isExist)
		{	
			try {
				prop=new Properties();
				 InputStream in=new FileInputStream(installPath+"bin/idp.conf");

				try {
					prop.load(in);
				} finally {
					// Closing in finally releases the stream even when load fails.
					in.close();
				}
			} catch (IOException ex) {
				System.out.println("ex="+ex.getMessage());
			}
		}
		return prop;
	}
	
	/**
	 * Chooses by the selected tab's title; any title other than "地址1" maps to addPane2.
	 */
	private AddressPanel getSelectAddressPanel()
	{
		if(tab.getTitleAt(tab.getSelectedIndex()).equals("地址1"))
		{
			return addPane1;
		}
		else return addPane2;
	}
	/**
	 * Builds one row per tab in current tab order, with columns SID, IP and port. After the user
	 * deletes "地址1" and adds it back, row 0 holds the second address.
	 */
	public String[][] getConnectDBinfo()
	{
		String[][] db=new String[tab.getTabCount()][3];
		AddressPanel addPane;
		for (int i = 0; i < tab.getTabCount(); i++) 
		{
			addPane = (AddressPanel) tab.getComponentAt(i);
			db[i][0] = addPane.getSID();
			db[i][1] = addPane.getIP();
			db[i][2] = addPane.getPORT();
		}
		
		return db;
	}
	public String getService() {
	    return jTextField6.getText();
	  }
	public String getDBType()
	{
		return jComboBox1.getSelectedItem().toString();
	}
	public String getDBAUser() {
	    return jTextField1.getText();
	  }
	public String getDBAPassWord() {
	    return new String(jPasswordField1.getPassword());
	  }
	public String getDBFile() {
	    return jTextField2.getText();
	  }
	public String getDBFileSize() {
	    // The spinner value is parsed as a long and joined to the unit by a space; for example,
	    // 250 and "K" give "250 K".
	    return Long.parseLong(jSpinner1.getValue().toString())+" "+jComboBox2.getSelectedItem().toString();
	  }
	
	
	/**
	 * Returns false if any SID, IP or port in any tab is empty. The break leaves only the inner
	 * loop, but b stays false, so the result is unchanged.
	 */
	private boolean checkDB()
	{	
		String[][] db=getConnectDBinfo();
		boolean b=true;
		for (int i = 0; i < db.length; i++) {
			for (int j = 0; j < db[i].length; j++) {
				if(db[i][j].length()==0)
				{
					b=false;
					break;
				}
			}
		}
				
		return b;
	}
	private boolean checkOther()
	{	
		boolean b=true;
		if(getService().length()==0
				|| getDBFile().length()==0
				|| getDBAPassWord().length()==0
				|| getDBAUser().length()==0
				|| getDBType().length()==0
				)
		{
			b=false;
		}
		
		return b;
	}
	/**
	 * Short-circuits, so checkOther runs only when every address field is filled.
	 */
	public boolean check() {
		boolean b=false;
		if(  checkDB() && checkOther())
		{
			b=true;
		}
		return b;
	}
	
	
	
	private void addLiseners()
	{	  
	    // Adds whichever panel is missing: if tab 0 is "地址1", the missing one is addPane2;
	    // otherwise "地址1" was deleted and is appended after "地址2".
	    addBut.addMouseListener(new MouseAdapter()
	    {
	      public void mouseClicked(MouseEvent e) {
	    	 if(tab.getTitleAt(0).equals("地址1"))
	    	 {	  		
	    		 tab.add(addPane2,"地址2");
	    	 }
	    	 else 
	    	 {
	    		 tab.add(addPane1,"地址1");
	    	 }
	 		deleteBut.setEnabled(true);
	 		// Once two tabs exist, adding is disabled so that no panel is inserted twice.
	 		if(tab.getComponentCount()==2)
	 		addBut.setEnabled(false);
	      }
	    });
	    
	    deleteBut.addMouseListener(new MouseAdapter() {
	    	      public void mouseClicked(MouseEvent e) {
	    	    	// Removes the selected tab, then enables add and disables delete for the
	    	    	// remaining single tab.
	    	    	tab.remove(tab.getSelectedIndex());
	    	    	deleteBut.setEnabled(false);
	    	    	addBut.setEnabled(true);
	    		       	
	    	      }
	    	    });
	    userTestBut.addMouseListener(new MouseAdapter() {
	    	      public void mouseClicked(MouseEvent e) {
	    	    	  test();
	    	      }
	    	    });
	    // Checks only whether the selected address's host and port respond, ignoring the SID and
	    // credentials.
	    testBut.addMouseListener(new MouseAdapter() {
  	      public void mouseClicked(MouseEvent e) {

  	    	AddressPanel pane=getSelectAddressPanel();
  	    	String  ip=pane.getIP();
  	    	String  port=pane.getPORT();
  	    	ipTest(ip,port);
  	      }
  	    });
	}

	/**
	 * Shows success or failure of DBService.isDBOpen for the given host and port.
	 */
	private void ipTest(String ip,String port)
	{
		// A port that is not a decimal integer counts as a failed test.
		boolean ipTest;
		// A port that is not a decimal integer counts as a failed test.
		try {
			ipTest=DBService.isDBOpen(ip, Integer.parseInt(port));
		} catch (NumberFormatException e) {
			ipTest=false;
		}
		if(ipTest)
		{	  	    			
			CallSuport.showMessage(null,"测试成功！","注意");
		}
		else
		{  	    			
			CallSuport.showMessage(null,"测试失败！"+"  "+"主机名或端口号输入错误！","注意");
		}
	}
	/**
	 * Runs two checks with the DBA login: one by service name, one by the selected tab's SID, host
	 * and port. It then reports which of the four outcomes occurred.
	 */
	private void test()
	{
		AddressPanel pane=getSelectAddressPanel();
    	String sid=pane.getSID();
    	String port=pane.getPORT();
    	String ip=pane.getIP();
    	  	    	
    	String service=jTextField6.getText();
    	String user=jTextField1.getText();
    	String pass=new String(jPasswordField1.getPassword());
    	 	    		  	    	
    	String error="";
		
		boolean sidTest=false;
		boolean serviceTest=false;
		// A SQLException from the service-name check is printed and leaves serviceTest false.
		try {
			serviceTest=DBService.testDB(service, user, pass );
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// The SID check runs even when the service check has failed, so both results are available
		// to pick the message.
		sidTest=DBService.testDB(sid, ip, port, user, pass);

		if(sidTest && serviceTest)
		{	  	    			
			CallSuport.showMessage(null,"测试成功！！！","注意");
		}
		else
		if(sidTest && !serviceTest)
		{  	    			
			CallSuport.showMessage(null,"测试失败！"+"  "+"服务名输入错误！","注意");
		}
		else
		if(!sidTest && serviceTest)
		{
			// the SID test failed although the service answered: tell a wrong SID from an unreachable host or port
			boolean ipTest;
			try {
				ipTest=DBService.isDBOpen(ip, Integer.parseInt(port));
			} catch (NumberFormatException e) {
				ipTest=false;
			}
			if(ipTest)
			{	  	    			
				CallSuport.showMessage(null,"测试失败！"+"  "+"SID错误！","注意");
			}
			else
			{  	    			
				CallSuport.showMessage(null,"测试失败！"+"  "+"主机名或端口号输入错误！","注意");
			}
		}
		else
		{
			// Both checks failed, so no single field can be blamed.
			CallSuport.showMessage(null,"测试失败！！！"+"\t"+error,"注意");
		}
	}
}
