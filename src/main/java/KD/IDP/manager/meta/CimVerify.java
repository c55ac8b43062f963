/*
 * Checks a CIM model against a database the user connects to. The connect button turns the typed
 * connection string into a DBService, reusing ones already opened, and enables the verify button
 * only if it gets one. The verify button passes a fixed two-row argument list to a stored
 * procedure on that connection, then shows the results in the table panel through ShowSQL. The
 * field import_db links the two buttons: verify always uses whatever connection the last connect
 * click stored.
 */
package KD.IDP.manager.meta;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.StartInterface.ShowSQL;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.ConnectPanel;
import KD.IDP.table.customTable.CustomTablePanel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class CimVerify extends JPanel {
	/**
	 * vec is the outer argument list for the stored procedure, and vec1 and vec2 are its two rows.
	 * All three are cleared and refilled on every verify click, so repeated clicks do not pile up
	 * arguments.
	 */
	ArrayList vec = new ArrayList();
	ArrayList vec1 = new ArrayList();
	ArrayList vec2 = new ArrayList();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	DBService db = null;
	DBService import_db = null; 
	/**
	 * Starts with 20 slots and grows when more are needed. Its slots match the positions in
	 * iqdConnects.
	 */
	DBService[] dbGroup = new DBService[20];
	ConnectPanel iqdConn = new ConnectPanel("连接数据库信息(服务名填写如下：sid:ip:port 或 servicename)", 1);
	JPanel jPanel10 = new JPanel();
	FlowLayout flowLayout5 = new FlowLayout();
	
	JButton butConnect = new JButton();
	/**
	 * Connection strings already opened, where position i pairs with dbGroup[i].
	 */
	ArrayList iqdConnects = null;

	JButton but_conn = new JButton();
	JPanel jPanel_add1 = new JPanel();
	ShowSQL showsql = new ShowSQL();
	CustomTablePanel custom1 = new CustomTablePanel();
	Border border_view = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
	Border border_view1 = new TitledBorder(border_view,"结果查看");
	JPanel jPanel_add2 = new JPanel();
	
	Border border1 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
	Border border2 = new TitledBorder(border1,"模型校验");
	JPanel jPanel4 = new JPanel();
	public CimVerify(DBService db) {
		try {
			this.db = db;
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1); //布局
		jPanel_add1.setLayout(flowLayout5); //布局
		
		iqdConnects = new ArrayList();
		jPanel_add1.add(iqdConn);
		but_conn.setText("连接");
		jPanel_add1.add(but_conn);
		
		jPanel_add2.add(custom1);
		jPanel_add2.setBorder(border_view1);
		
		// The same verticalFlowLayout1 instance is also installed on jPanel4.
		jPanel_add2.setLayout(verticalFlowLayout1);
		jPanel4.setBorder(border2);
		
		//================================
		jPanel4.setLayout(verticalFlowLayout1);	
		jPanel10.setLayout(flowLayout5);
		// flowLayout5 is shared by jPanel_add1 and jPanel10, so this LEFT alignment applies to
		// both rows.
		flowLayout5.setAlignment(FlowLayout.LEFT);
		butConnect.setText("校验");
		// Stays disabled until addUsers sees a non-null connection.
		butConnect.setEnabled(false);
		jPanel10.add(butConnect);
		jPanel4.add(jPanel10);
		//==============================
		
		this.add(jPanel_add1,BorderLayout.NORTH);
		this.add(jPanel_add2,BorderLayout.CENTER);
		this.add(jPanel4,BorderLayout.SOUTH);
		
		addListeners();
	}
	
	public void showNode1Data(){
		String strSQL = "select * from global.node_find";
		showsql.initTable(strSQL,100,"MGR_APP");
		showsql.initVector();
		ArrayList vecUnedit = new ArrayList(); 
		vecUnedit.add(new Integer(0));
		vecUnedit.add(new Integer(2));
		vecUnedit.add(new Integer(3));
	}	
	/**
	 * 将ArrayList转化为Vector。
	 */
	public static Vector arrayToVector(ArrayList vec) {
		Vector vs = new Vector();
		// A null or empty input gives an empty Vector.
		if ( vec == null ) { vs = new Vector(); }
		else if ( vec.size() == 0) { vs = new Vector();}
		else { 
			//如果第一个值也是一个ArrayList则要逐个分解
			if ( vec.get(0) instanceof ArrayList ) {
				for ( int i = 0;i<vec.size();i++ ) {
					Vector men = new Vector((Collection) Arrays.asList(((ArrayList)vec.get(i)).toArray()));
					vs.add(men);
				}
				return vs;
			}
			vs = new Vector((Collection) Arrays.asList(vec.toArray()));
		} 
		return vs;
	}
	
	private void addListeners() {
		butConnect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {	
				//执行校验过程时调用存储过程：　
				vec1.clear();
				vec2.clear();
				vec.clear();
				
				vec1.add("1");
				vec2.add("1");
				vec2.add("idp_cim");
				vec1.add("_2491081068800");
				vec.add(vec1);
				vec.add(vec2);
				// arrayToVector turns the two rows into a Vector of two Vectors before the
				// procedure call.
				import_db.callProcedure("lld_cim.excuteTp", arrayToVector(vec));
				//询源信息
				showsql.showSQL(custom1,import_db);
				//设置是否可以编辑、改变
				showsql.initVector();
				showNode1Data();
			}
		});
		
		but_conn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Stores the connection for the verify button, which addUsers then enables or
				// disables.
				import_db = getDBService();
				System.out.println("tester ########################");
				addUsers();				
			}
		});
	}
	
	
	/**
	 * 通过输入的服务名获得数据库连接
	 * @return
	 */
	public DBService getDBService(){
		int index = -1;
		String value = iqdConn.getValue(";");
		System.out.println("value="+value);
		DBService db_s = null;
			// If the string is already cached, its DBService is taken from the matching dbGroup
			// slot and no new connection is made.
			if(iqdConnects.contains(value)){
				index = iqdConnects.indexOf(value);
				db_s = dbGroup[index];
			}else{
				db_s = CallSuport.getDB(value);
				//服务名不为空时才被添加
				if (value.length() > 0 && db_s != null && db_s.getConnection() != null
						&& !iqdConnects.contains(value)) {
					iqdConnects.add(value);
					index = iqdConnects.indexOf(value);
					// The array doubles when full. For example, the 21st distinct string gets
					// index 20 and grows the array from 20 to 40 slots.
					if (index >= dbGroup.length) dbGroup = Arrays.copyOf(dbGroup, dbGroup.length * 2);
					dbGroup[index] = db_s;
				}
			}
			
		// Writes the value back into the connection panel and refreshes its list of known
		// connections.
		iqdConn.setValue(value, ";");
		iqdConn.setConnects(iqdConnects);
		return db_s;
	}
	
	public void addUsers(){
		if(import_db != null){
			butConnect.setEnabled(true);
		}
		else {
			butConnect.setEnabled(false);
		}
	}
}
