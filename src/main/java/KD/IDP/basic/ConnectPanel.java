/*
 * Builds a Swing panel for entering connection settings (address or service name, port, user,
 * password and database type), and a mode decides which fields show: FTP, database, or a third
 * kind named COGNOS. The fields are filled from and read back as one delimited string through
 * setValue and getValue. The field order of that string depends on the mode and on which
 * sub-panels are visible. A test button checks the entries, either by an FTP login or through
 * DBService.testDB. A second button pops up a menu of remembered connection strings, and picking
 * one feeds it back into setValue. Button events arrive through small adapter classes that call
 * back into this panel.
 */
package KD.IDP.basic;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.Window.templet.WindowTemplet;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPConnectMode;
import KD.IDP.ftp.FTPException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class ConnectPanel extends JPanel{

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel userPane = new JPanel();
	JLabel jLabel12 = new JLabel();
	JButton butTest = new JButton();
	JLabel jLabel11 = new JLabel();
	JPanel passPane = new JPanel();
	FlowLayout flowLayout12 = new FlowLayout();
	JTextField dbUserTextField = new JTextField();
	JPanel jPanel13 = new JPanel();
	FlowLayout flowLayout13 = new FlowLayout();
	JPasswordField dbPassTextField = new JPasswordField();
	FlowLayout flowLayout9 = new FlowLayout();
	TitledBorder titledBorder3;
	/**
	 * Caption for the titled border; every constructor assigns it before jbInit, which reads it
	 * when building titledBorder3.
	 */
	String title;
	/**
	 * Mode values stored in mode; they pick the label text and visible sub-panels in setTypePanel
	 * and the field order in setValue and getValue.
	 */
	public static final int FTP_CONNECT = 0;
	public static final int DB_CONNECT = 1;
	public static final int COGNOS_CONNECT = 2;
	/**
	 * Separator passed to checkDB by the test button; changed through setService_split.
	 */
	String service_split=":";
	/**
	 * Arguments for setLayout(int): FLOWLAYOUT selects flowLayout12 for jPanel13, any other value
	 * selects boxLayout1.
	 */
	public static final int FLOWLAYOUT = 0;
	public static final int BOXLAYOUT = 1;
	int mode ;
	FlowLayout flowLayout11 = new FlowLayout();
	JPanel portPane = new JPanel();
	JTextField dbPortTextField = new JTextField();
	JLabel jLabel13 = new JLabel();
	FlowLayout flowLayout10 = new FlowLayout();
	JPanel serverPane = new JPanel();
	JTextField dbServerTextField = new JTextField();
	JLabel jLabel10 = new JLabel();
	JComboBox dbComboBox = new JComboBox();
	JPanel dbTypePanel = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JLabel jLabel1 = new JLabel();
	JComboBox dbTypeComboBox = new JComboBox();
	/**
	 * Vertical box layout bound to jPanel13; a BoxLayout can only lay out the container it was
	 * created for.
	 */
	BoxLayout boxLayout1 = new BoxLayout(jPanel13, 1);
	FlowLayout flowLayout2 = new FlowLayout();
	JButton remberBut = new JButton();
	JPopupMenu jPopupMenu1 = new JPopupMenu();
	/**
	 * Remembered connection strings for the popup menu; null or empty means the remember button
	 * shows nothing.
	 */
	ArrayList connects = null;
	/**
	 * Menu items built by setConnects, one per entry of connects, at the same index.
	 */
	JMenuItem[] connectItem = null;
	/**
	 * List given to the combo-box constructor or to setComboBox, kept so getItems can return it.
	 */
	ArrayList items = null;
	/**
	 * Builds the panel with a choice of inner layout; the server entry is a plain text field.
	 */
	public ConnectPanel(String title,int mode,int layout) {
		this.title = title;
		this.mode = mode;
		this.setLayout(layout);
		// Setup errors are printed and swallowed, so the panel is still returned, possibly only
		// partly built.
		try{
			jbInit();
			// Must run after jbInit, which adds both the text field and the combo box to
			// serverPane.
			setTextField();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Read by setValue to choose how the delimited string is split.
	 */
	public int getMode() {
		return mode;
	}
	
	/**
	 * Same as the three-argument constructor with FLOWLAYOUT.
	 */
	public ConnectPanel(String title,int mode) {
		this.title = title;
		this.mode = mode;
		this.setLayout(FLOWLAYOUT);
		try{
			jbInit();
			setTextField();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	/**
	 * Overload taking a FLOWLAYOUT or BOXLAYOUT constant; it sets the layout of the inner
	 * jPanel13, not of this panel, whose BorderLayout is set in jbInit.
	 */
	public void setLayout(int layout){
		if(layout==FLOWLAYOUT){
			jPanel13.setLayout(flowLayout12);
		}
		else{
			jPanel13.setLayout(boxLayout1);
		}
	}
	/**
	 * Builds the panel with an editable combo box for the server entry, filled from items; this
	 * path does not call setLayout(int).
	 */
	public ConnectPanel(String title,int mode,ArrayList items) {
		this.title = title;
		this.mode = mode;
		this.items = items;
		try{
			jbInit();
			setComboBox(items);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	/**
	 * Shows the combo box instead of the text field; whichever is visible is where the set*Value
	 * methods, checkFTP and getValue write or read the service.
	 */
	public void setComboBox(ArrayList items){
		this.items = items;
		dbServerTextField.setVisible(false);
		dbComboBox.setVisible(true);
		dbComboBox.setEditable(true);
		WindowPack.addItems(items, dbComboBox);
	}
	public void setTextField(){
		dbServerTextField.setVisible(true);
		dbComboBox.setVisible(false);
	}
	/**
	 * Sets sizes, labels and icons, then nests label/field pairs into sub-panels inside jPanel13,
	 * which fills the centre of this panel. jPanel13 receives its children in the flow order type,
	 * server, port, user, password, test button, remember button.
	 */
	void jbInit() throws Exception {
		userPane.setPreferredSize(new Dimension(140, 25));
		userPane.setMinimumSize(new Dimension(81, 15));
		userPane.setLayout(flowLayout13);
		// This is JPanel's own setLayout(LayoutManager), not the int overload above.
		this.setLayout(borderLayout1);
		titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),title);
		
		jLabel12.setPreferredSize(new Dimension(55, 19));
		jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel12.setText("用户名：");
		butTest.setMinimumSize(new Dimension(17, 11));
		butTest.setPreferredSize(new Dimension(24, 24));
		butTest.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/msgactivate.gif")));
		remberBut.setIcon(new ImageIcon(WindowTemplet.class.getResource("image/down.gif")));
		remberBut.addMouseListener(new 
			  ConnectPanel_jButton1_mouseListener(this));
		butTest.addActionListener(new ConnectPanel_butTest_actionAdapter(this));
		jLabel11.setPreferredSize(new Dimension(50, 19));
		jLabel11.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel11.setText("口令：");
		passPane.setLayout(flowLayout9);
		passPane.setMinimumSize(new Dimension(90, 10));
		passPane.setPreferredSize(new Dimension(140, 25));
		flowLayout12.setAlignment(FlowLayout.LEFT);
		flowLayout12.setVgap(0);
		dbUserTextField.setPreferredSize(new Dimension(85, 22));
		dbUserTextField.setText("");
		jPanel13.setBorder(titledBorder3);
		jPanel13.setMinimumSize(new Dimension(513, 10));
		jPanel13.setPreferredSize(new Dimension(230, 30));
		jPanel13.setLayout(flowLayout2);
		flowLayout13.setAlignment(FlowLayout.LEFT);
		flowLayout13.setHgap(0);
		flowLayout13.setVgap(0);
		dbPassTextField.setPreferredSize(new Dimension(90, 22));
		flowLayout9.setVgap(0);
		flowLayout9.setAlignment(FlowLayout.LEFT);
		flowLayout9.setHgap(0);

		flowLayout11.setVgap(0);
		flowLayout11.setHgap(0);
		flowLayout11.setAlignment(FlowLayout.LEFT);
		portPane.setLayout(flowLayout11);
		portPane.setMinimumSize(new Dimension(45, 15));
		portPane.setPreferredSize(new Dimension(110, 25));
		dbPortTextField.setPreferredSize(new Dimension(30, 22));
		dbPortTextField.setText("");
		jLabel13.setText("端口号：");
		jLabel13.setRequestFocusEnabled(true);
		jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel13.setHorizontalTextPosition(SwingConstants.LEADING);
		jLabel13.setPreferredSize(new Dimension(60, 16));
		jLabel13.setMinimumSize(new Dimension(10, 16));
		jLabel13.setForeground(Color.black);
		jLabel13.setMaximumSize(new Dimension(55, 16));
		flowLayout10.setAlignment(FlowLayout.LEFT);
		flowLayout10.setHgap(0);
		flowLayout10.setVgap(0);
		serverPane.setPreferredSize(new Dimension(220, 25));
		serverPane.setMinimumSize(new Dimension(65, 15));
		serverPane.setLayout(flowLayout10);
		dbServerTextField.setPreferredSize(new Dimension(160, 22));
		dbServerTextField.setText("");
		jLabel10.setPreferredSize(new Dimension(50, 16));
		jLabel10.setRequestFocusEnabled(true);
		jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel10.setText("地 址：");
		dbComboBox.setPreferredSize(new Dimension(160, 22));
		dbTypePanel.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setVgap(0);
		jLabel1.setMinimumSize(new Dimension(16, 16));
		jLabel1.setPreferredSize(new Dimension(60, 16));
		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("库类型：");
		dbTypeComboBox.setPreferredSize(new Dimension(80, 22));
		dbTypePanel.setPreferredSize(new Dimension(160, 25));
		flowLayout2.setAlignment(FlowLayout.LEFT);
		remberBut.setPreferredSize(new Dimension(24, 24));
		portPane.add(jLabel13, null);
		portPane.add(dbPortTextField, null);
		serverPane.add(jLabel10, null);
		serverPane.add(dbServerTextField, null);
		// Both the server text field and the combo box live in serverPane; the constructors hide
		// one of them.
		serverPane.add(dbComboBox, null);
		jPanel13.add(dbTypePanel, null);
		jPanel13.add(serverPane, null);
		jPanel13.add(portPane, null);
		jPanel13.add(userPane, null);
		userPane.add(jLabel12, null);
		userPane.add(dbUserTextField, null);
		jPanel13.add(passPane, null);
		passPane.add(jLabel11, null);
		passPane.add(dbPassTextField, null);
		// Called after the sub-panels are added, so their visibility and the address label match
		// mode.
		this.setTypePanel(mode);
		// Only these three fields get the tooltip listener; the password field is not given one.
		this.addTextFieldListeners(dbUserTextField);
		this.addTextFieldListeners(dbServerTextField);
		this.addTextFieldListeners(dbPortTextField);
		this.add(jPanel13, BorderLayout.CENTER);
		jPanel13.add(this.butTest, null);
		jPanel13.add(this.remberBut);
		this.dbTypePanel.add(this.jLabel1, null);
		this.dbTypePanel.add(this.dbTypeComboBox, null);
		// Editable, so a type not in the list can be typed in; the list is built from a
		// comma-separated string.
		this.dbTypeComboBox.setEditable(true);
		WindowPack.addItems(CallSuport.splite("Oracle,Sybase,SqlServer,DB2",","),this.dbTypeComboBox);
		passPane.setOpaque(true);
		jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
	}
	public void setService_split(String split){
		service_split = split;
	}
	/**
	 * FTP mode runs checkFTP and database mode runs checkDB with service_split; the third mode
	 * does nothing.
	 */
	void butTest_actionPerformed(ActionEvent e) {
		if(mode==this.FTP_CONNECT)
			checkFTP();
		else if(mode==this.DB_CONNECT){
			checkDB(service_split);
		}
		
	}

	/**
	 * Rebuilds the popup menu from connects, one item labelled with each element's toString. A
	 * null or empty list still replaces connects but leaves the old menu items in place;
	 * jButton1_mouseClicked then shows nothing because it checks connects.
	 */
	public void setConnects(ArrayList connects){
		this.connects = connects;
		if(connects!=null&&connects.size()>0){
			this.connectItem = new JMenuItem[connects.size()];
			this.jPopupMenu1.removeAll();
			for(int i=0; i<connectItem.length; i++){
				connectItem[i] = new JMenuItem(connects.get(i).toString());
				jPopupMenu1.add(connectItem[i]);
				addItemListener(connectItem[i]);
			}
		}
	}
	/**
	 * Captures the item's label once. Selecting the item loads it through setValue with ';', so
	 * remembered strings must use ';' and the field order of the current mode.
	 */
	private void addItemListener(JMenuItem menuItem){
		final String text = menuItem.getText();
		menuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				setValue(text,";");
			}
		});
	}
	/**
	 * Shows the field's current text as its tooltip each time the mouse enters, so values wider
	 * than the field can be read.
	 */
	private void addTextFieldListeners(final JTextField textField){
		textField.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e){
			}
			public void mouseEntered(MouseEvent e){
				textField.setToolTipText(textField.getText());
			}
			public void mouseExited(MouseEvent e){
			}
			public void mousePressed(MouseEvent e){
			}
			public void mouseReleased(MouseEvent e){
			}			
		});
	}
	/**
	 * FTP shows the port panel and hides the type panel; database hides the port and shows the
	 * type combo; any other value hides both. getValue relies on these visibilities to decide
	 * which parts it emits.
	 */
	public void setTypePanel(int type){
		if(type==this.FTP_CONNECT){
			this.jLabel10.setText("地 址:");
			portPane.setVisible(true);
			dbTypePanel.setVisible(false);
			this.setPreferredSize(new Dimension(700,55));
		}
		else if(type==this.DB_CONNECT){
			this.jLabel10.setText("服务名：");
			portPane.setVisible(false);
			dbTypePanel.setVisible(true);
			this.setPreferredSize(new Dimension(740,55));
		}
		else{
			this.jLabel10.setText("服务名：");
			portPane.setVisible(false);
			dbTypePanel.setVisible(false);
			this.setPreferredSize(new Dimension(700,55));
		}
	}
	public JButton getButTest() {
		return butTest;
	}

	public JTextField getDbPassTextField() {
		return dbPassTextField;
	}

	public JTextField getDbServerTextField() {
		return dbServerTextField;
	}

	public JTextField getDbUserTextField() {
		return dbUserTextField;
	}
	public JTextField getDbPortTextField() {
		return dbPortTextField;
	}
	/**
	 * Splits value by split and fills the fields for the current mode. Field order is: FTP
	 * service, port, user, pass; database service, user, pass, type; the third mode service, user,
	 * pass. A null value changes nothing, and a blank one clears the fields.
	 */
	public void setValue(String value,String split){
		String[] values = null;
		String service=null;
		String port=null;
		String user=null;
		String pass=null;
		String temp=null;
		int mode = getMode();
		if(value!=null){
			switch(mode){
			case FTP_CONNECT:
				if(value.trim().length()==0){
					setFtpValue("","","","");
				}else{
					// pad empty fields with a blank so split keeps them
					value =CallSuport.replaceLine(value,split+split,split+" "+split);					
					// String.split drops trailing empty strings, so a trailing separator gets a
					// blank appended. With ';', 'host;21;user;' becomes 'host;21;user; ', which
					// splits into four parts, the last trimmed to ''.
					if(value.lastIndexOf(split)==(value.length()-1)){
						value = value+" ";
					}
					// String.split treats split as a regular expression; the value must yield at
					// least four parts here, or indexing values throws
					// ArrayIndexOutOfBoundsException.
					values = value.split(split);
					if(value!=null&&value.length()>0){
						 service = values[0].trim();
						 port = values[1].trim();
						 user = values[2].trim();
						 pass = values[3].trim();
						setFtpValue(service,port,user,pass);
					}else{
						setFtpValue("","","","");
					}					
				}
				break;
			case DB_CONNECT:
				if(value.trim().length()==0){
					setDBValue("","","","");
				}else{
					// Same padding as the FTP case: 'db;;pw;Oracle' becomes 'db; ;pw;Oracle', so
					// user trims to ''.
					value =CallSuport.replaceLine(value,split+split,split+" "+split);					
					if(value.lastIndexOf(split)==(value.length()-1)){
						value = value+" ";
					}
					values = value.split(split);					
					if(values!=null||value.trim().length()>0){
						 // The fourth part is the database type, passed last to setDBValue.
						 temp = values[3].trim();
					}
					if(value!=null&&value.length()>0){
						 service = values[0].trim();
						 user = values[1].trim();
						 pass = values[2].trim();
						setDBValue(service,user,pass,temp);
					}					
				}				
				break;
			case COGNOS_CONNECT:
				if(value.trim().length()==0){
					setCognosValue("","","");
				}else{
					value =CallSuport.replaceLine(value,split+split,split+" "+split);					
					if(value.lastIndexOf(split)==(value.length()-1)){
						value = value+" ";
					}
					// Needs at least three parts; a fourth part, if present, is ignored.
					values = value.split(split);					
					if(value!=null&&value.length()>0){
						 service = values[0].trim();
						 user = values[1].trim();
						 pass = values[2].trim();
						setCognosValue(service,user,pass);
					}else{
						setCognosValue("","","");
					}					
				}				
				break;
			}
		}
	}
	/**
	 * A blank argument is reduced to ''; a non-blank one is kept as given, untrimmed. Arguments
	 * must not be null. The service goes to whichever of the combo box or the text field is
	 * visible.
	 */
	public void setDBValue(String service,String user,String pass,String dbType){
		if(service.trim().length()==0){
			service = service.trim();
		}
		if(user.trim().length()==0){
			user = user.trim();
		}
		if(pass.trim().length()==0){
			pass = pass.trim();
		}
		if(dbType.trim().length()==0){
			dbType = dbType.trim();
		}
		if(this.dbComboBox.isVisible()){
			this.dbComboBox.setSelectedItem(service);
		}else{
			this.dbServerTextField.setText(service);
		}
		
		this.dbUserTextField.setText(user);
		this.dbPassTextField.setText(pass);
		// A type not in the list still shows, because an editable JComboBox accepts any selected
		// item.
		this.dbTypeComboBox.setSelectedItem(dbType);
	}
	/**
	 * Same as setDBValue without the type field.
	 */
	public void setCognosValue(String service,String user,String pass){
		if(service.trim().length()==0){
			service = service.trim();
		}
		if(user.trim().length()==0){
			user = user.trim();
		}
		if(pass.trim().length()==0){
			pass = pass.trim();
		}
		if(this.dbComboBox.isVisible()){
			this.dbComboBox.setSelectedItem(service);
		}else{
			this.dbServerTextField.setText(service);
		}
		
		this.dbUserTextField.setText(user);
		this.dbPassTextField.setText(pass);
	}
	/**
	 * The port is written as text; checkFTP parses it later.
	 */
	public void setFtpValue(String service,String port,String user,String pass){
		if(service.trim().length()==0){
			service = service.trim();
		}
		if(port.trim().length()==0){
			port = port.trim();
		}
		if(user.trim().length()==0){
			user = user.trim();
		}
		if(pass.trim().length()==0){
			pass = pass.trim();
		}
		if(this.dbComboBox.isVisible()){
			this.dbComboBox.setSelectedItem(service);
		}else{
			this.dbServerTextField.setText(service);
		}
		
		this.dbPortTextField.setText(port);
		this.dbUserTextField.setText(user);
		this.dbPassTextField.setText(pass);
	}
	/**
	 * Covers only the text fields; the combo boxes keep their editable state.
	 */
	public void setEditable(boolean b){
		this.dbServerTextField.setEditable(b);
		this.dbPortTextField.setEditable(b);
		this.dbUserTextField.setEditable(b);
		this.dbPassTextField.setEditable(b);
	}
	public void setTestVisable(boolean b){
		this.butTest.setVisible(b);
	}
	public void setServerPaneVisable(boolean b){
		this.serverPane.setVisible(b);
	}
	public void setUserPaneVisable(boolean b){
		this.userPane.setVisible(b);
	}
	public void setPassPaneVisable(boolean b){
		this.passPane.setVisible(b);
	}
	/**
	 * Reads address, port, user and password, connects, switches to passive mode and tries the
	 * login, then reports the result in a dialog. Returns true only when the login succeeds. With
	 * a blank user, no login is attempted, no dialog appears and false is returned.
	 */
	public boolean checkFTP(){
		boolean b = false;
		String ip=null;
		
		if(this.dbComboBox.isVisible()){
			ip = this.dbComboBox.getSelectedItem().toString();
		}else{
			ip = this.dbServerTextField.getText();
		}
		if((ip).indexOf("(")!=-1)
			ip = ip.substring(ip.indexOf("(")+1,ip.indexOf(")"));
	    // This runs outside the try, so an empty or non-numeric port makes parseInt throw
	    // NumberFormatException to the caller.
	    int port = Integer.parseInt(this.dbPortTextField.getText());
	    String user = this.dbUserTextField.getText();
	    String pass = new String(this.dbPassTextField.getPassword());
		try {
			if(ip!=null&&ip.trim().length()>0){
				FTPClient ftp = null;				
				ftp = new FTPClient(ip,port,0,"GB2312");
				if(ftp.isConnection()){
					ftp.setConnectMode(FTPConnectMode.PASV);
					
					if(user!=null&&user.trim().length()>0){
						b =  ftp.login(user, pass);
						if(b==false){
							CallSuport.showMessage(InternalFrame.getRootPanel(this),"测试失败！！","警告");
						}else{
							CallSuport.showMessage(InternalFrame.getRootPanel(this),"测试成功！！","提示");
						}
					}
				}
				else{
					CallSuport.showMessage(InternalFrame.getRootPanel(this),"用户名为空！！","警告");
				}
			}else{
				CallSuport.showMessage(InternalFrame.getRootPanel(this),"连接失败！！\n"+ip+"不存在","警告");
			}
		}catch (FTPException ex) {
			String text = ex.getMessage();
			// A refused connection gets a failure prefix ahead of the library's message.
			if(ex.getMessage().indexOf("connection refused")!=-1){
				text = "错误：连接失败！！\n"+text; 
			}
			CallSuport.showMessage(InternalFrame.getRootPanel(this),text,"警告");
		}catch (IOException ex) {
			CallSuport.showMessage(InternalFrame.getRootPanel(this),"错误："+ex.getMessage(),"警告");
		}
		return b;
	}
	/**
	 * Joins server text, user, password and selected type with ';', e.g. 'orcl;app;pw;Oracle', and
	 * passes that to DBService.testDB. The service comes from the text field even when the combo
	 * box is visible. Shows the outcome in a dialog and returns it.
	 */
	public boolean checkDB(String service_split){
		boolean b = false;		
		b = DBService.testDB(this.dbServerTextField.getText()+";"+this.dbUserTextField.getText()+";"+new String(this.dbPassTextField.getPassword())+";"+this.dbTypeComboBox.getSelectedItem().toString());
		if(b==false){
			CallSuport.showMessage(InternalFrame.getRootPanel(this),"测试失败！！","警告");
		}else{
			CallSuport.showMessage(InternalFrame.getRootPanel(this),"测试成功！！","提示");
		}
		return b;
	}
	/**
	 * Inverse of setValue: port and type are included only when their panels are visible. With
	 * ';', FTP gives 'host;21;user;pw', database gives 'db;user;pw;Oracle' and the third mode
	 * gives 'db;user;pw'. Component.isVisible reports the component's own flag, so this works
	 * before the panel is shown.
	 */
	public String getValue(String split){
		String service="";
		String port="";
		String pass="";
		String user="";
		String s=split;
		String dbType="";
		if(this.dbComboBox.isVisible()){
			if(this.dbComboBox.getSelectedItem()!=null)
				service = this.dbComboBox.getSelectedItem().toString();
		}else{
			service = this.dbServerTextField.getText();
		}
		if(portPane.isVisible())
			port = this.dbPortTextField.getText()+s;
		if(dbTypePanel.isVisible()){
			if(this.dbTypeComboBox.getSelectedItem()!=null)
				dbType = s+this.dbTypeComboBox.getSelectedItem().toString();
		}		
	    user = this.dbUserTextField.getText();
	    pass = new String(this.dbPassTextField.getPassword());
	    if(service.indexOf("(")!=-1){
	    	service=service.substring(service.indexOf("(")+1,service.lastIndexOf(")"));
	    }
	    String value = service+s+port+user+s+pass+dbType;
	    return value;
	}
	public JComboBox getDbComboBox() {
		return dbComboBox;
	}
	public void setUserLabel(String label) {
		this.jLabel12.setText(label);
	}

	public JPanel getUserPane() {
		return userPane;
	}
	public JPanel getPassPane() {
		return passPane;
	}
	public JPanel getServerPane() {
		return serverPane;
	}

	public JPanel getPortPane() {
		return portPane;
	}
	public JButton getRemberBut() {
		return remberBut;
	}
	/**
	 * Shows the remembered-connections popup on the remember button, at the click's x, only when
	 * connects has entries.
	 */
	public void jButton1_mouseClicked(MouseEvent e)
	{
		if(connects!=null&&connects.size()>0){
			int x = e.getX();
			int y = this.remberBut.getY();
			jPopupMenu1.show(remberBut,x,y);			
		}
	}
	public ArrayList getItems() {
		return items;
	}
	/**
	 * Clears port, user and password but leaves the server entry and the database type.
	 */
	public void clear(){
		this.dbPortTextField.setText("");
		this.dbUserTextField.setText("");
		this.dbPassTextField.setText("");
	}
	public JComboBox getDbTypeComboBox() {
		// Creates the combo box on demand if the field is null.
		if(dbTypeComboBox==null){
			dbTypeComboBox = new JComboBox();
			dbTypeComboBox.setPreferredSize(new Dimension(80, 22));
		}
		return dbTypeComboBox;
	}

}
