/*
 * Shows one ETL job's script in three tabs: an extract pane, a transform pane and a scrolling text
 * area with the raw XML. All three work on the static EtlObject etl, which holds the parsed
 * script. setValue loads a job by id through BlobLoader, parses it into etl, records the id in
 * EtlNum, points the transform pane's timer at that id and refreshes both panes. Changing tabs
 * either regenerates the XML from etl or rebuilds the transform selection tree from it. updateXml
 * writes the area's text back for the job EtlNum names, so setValue should run first.
 */
package KD.IDP.manager.service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.FilesPack;
import KD.IDP.etl.conf.BlobLoader;

import java.awt.Dimension;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EtlLayoutPanel extends JTabbedPane{
	private DBService db;
	int i = 0;
	EtlExtractPane Extract = null;
	EtlTransformPan Transform = null;
	JScrollPane InfoPanel = new JScrollPane();
	JTextArea XMLArea = new JTextArea();
	Hashtable fileParserSet = null;
	Hashtable sourceSet = null;
	Hashtable TemplateSet = null;
	Hashtable DataGridSet = null;
	Hashtable DBConnection = null;
	Hashtable SourceTrans = null;
	/**
	 * Id of the job last loaded by setValue without an exception; it stays 0 until then, and
	 * updateXml builds its file name from it.
	 */
	int EtlNum = 0;
	/**
	 * Static, so every instance of this panel, and EtlTransformPan through EtlLayoutPanel.etl,
	 * read and change the same parsed script.
	 */
	public static EtlObject etl = new EtlObject();
	
	public EtlLayoutPanel(DBService db) {
		try {
			this.db = db;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		
		fileParserSet = new Hashtable();
		sourceSet = new Hashtable();
		TemplateSet = new Hashtable();
		DataGridSet = new Hashtable();
		DBConnection = new Hashtable();
		SourceTrans = new Hashtable();
		
		Extract = new EtlExtractPane(db);
		Transform = new EtlTransformPan(db);

		InfoPanel.getViewport().add(XMLArea);
		setPreferredSize(new Dimension(1090, 600));
		// The order of these three add calls fixes the tab indices 0, 1 and 2 that the change
		// listener below tests.
		add(Extract, "抽取");
		add(Transform, "转换");
		add(InfoPanel, "脚本");
		
		addChangeListener(
	            new ChangeListener() {
	                public void stateChanged(ChangeEvent e) {
	                   javax.swing.JTabbedPane tabbedPane =(javax.swing.JTabbedPane)e.getSource();
	                   int selectedIndex =  tabbedPane.getSelectedIndex();
	                   if(selectedIndex == 2)
	                   {
	                	   String xml = etl.integrationXml();
	                	   // null: the edits could not be written; the area keeps its text.
	                	   if (xml == null) {
	                		   JOptionPane.showMessageDialog(EtlLayoutPanel.this, "脚本生成失败");
	                	   } else {
	                		   XMLArea.setText(xml);
	                	   }
	                   }
	                   else if(selectedIndex == 1)
	                   {
	                	   // Expects the "attr" entry to be a Hashtable array whose first element
	                	   // holds both required keys; a missing key throws NullPointerException
	                	   // on toString.
	                	   Hashtable[] DataGridSetAttr = (Hashtable[]) etl.TemplateSet.get("attr");
	                	   Hashtable DataGridSetAttrTemp = DataGridSetAttr[0];
	                	   String requiredDataGrid = DataGridSetAttrTemp.get("requiredDataGrid").toString();
	                	   String requiredFileParser = DataGridSetAttrTemp.get("requiredFileParser").toString();
	                	   Transform.SelectValueTree.etlTransformTreeFresh(requiredDataGrid,requiredFileParser,1,etl.getDBConnection(),etl.getSourceTrans(),etl.getDataGridSet(),etl.getFileParserSet());
	                   }
	                }
	            }
	        );
	}
	
	/**
	 * 设置对话框初始大小
	 */
	public void setNewPanel(){
		Extract.getDB_DZPanel().setPreferredSize(new Dimension(750, 100));;
		this.setPreferredSize(new Dimension(985, 600));
	}
	
	public void setValue(int id,DBService db){
		// Cleared first; if loading throws, the area shows again the script of the job that
		// EtlNum still names, so saving writes that job's own script back.
		XMLArea.setText(null);
		try {
			String filePath = BlobLoader.getConfService(db, id, "./conf"); // 服务的配置在 SVR_ETL
			String etlXml = FilesPack.readFileText(filePath);
			// etl is parsed before EtlNum changes, so an exception thrown up to this point or by
			// setXml leaves EtlNum on the previous job.
			etl.setXml(etlXml);
			EtlNum = id;
			Transform.setTimerValue(EtlNum);
			XMLArea.setText(etlXml);
			freshComponent();
		} catch (SQLException e) {
			e.printStackTrace();
			XMLArea.setText(etl.xml);
			JOptionPane.showMessageDialog(this, "脚本读取失败: " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			XMLArea.setText(etl.xml);
			JOptionPane.showMessageDialog(this, "脚本读取失败: " + e.getMessage());
		}
	}
	
	public void setUpdateChange(){
		Extract.setUpdateValue();
		Transform.setTransfromUpdateValue();
	}
	
	public void updateXml(){
		// For job id 12 this gives "./conf/etl_12conf.xml". The script area text is written there
		// and then stored for the service (SVR_ETL) through BlobLoader.
		String filePath_conf = "./conf/etl_" + EtlNum + "conf.xml";
		try {
			FilesPack.writeTextFile(filePath_conf,XMLArea.getText());
			BlobLoader.blobManager_service(db, EtlNum, filePath_conf, 1);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "脚本保存失败: " + e.getMessage());
		} catch (SQLException e) {			
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "脚本保存失败: " + e.getMessage());
		}
	}
	
	public void freshComponent()
	{
		// Pushes the tables of the freshly parsed etl into the extract tree and its template set
		// into the transform pane, so etl must already hold a script.
		Extract.setTreeValue(0,etl.getDBConnection(),etl.getSourceTrans(),etl.getDataGridSet(),etl.getFileParserSet());
		Transform.setTransfromTreeValue(etl.getTemplateSet());
	}
	
}
