/*
 * Lays out data-output targets as tabs, each holding either a ConnectPanelTab for a file target or
 * a SourcePane for a database target. Each target sits in a holder panel with a NameBean header.
 * The holder keeps the header and target under the client properties "namePane" and "remote", and
 * getRemoteHash and copyBut_actionPerformed read them back. The side buttons add, delete and copy
 * tabs. The shared type field sets the title prefix, and every add path sets it just before
 * calling addConnectPanelTab. A ConnectPanelTab across the top supplies the target IP.
 */
package KD.IDP.manager.timer.etltrans;

import KD.IDP.basic.CallSuport;
import KD.IDP.manager.timer.ConnectPanelTab;
import KD.IDP.manager.timer.SourcePane;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ETLTransRemote extends JPanel{
	 BorderLayout borderLayout1 = new BorderLayout();
	  JPanel centerPanel = new JPanel();
	  Border border1 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
	  JPanel butPanel = new JPanel();
	  JButton addFileBut = new JButton();
	  JButton addDBBut = new JButton();
	  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	  JButton delBut = new JButton();
	  JPanel copyButPanel = new JPanel();
	  FlowLayout flowLayout1 = new FlowLayout();
	  JButton copyBut = new JButton();
	  JSpinner jSpinner1 = new JSpinner();
	  Border border3 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
	  Border border4 = new TitledBorder(border3,"\u6570\u636e\u8f93\u51fa\u4fe1\u606f");
	  Border border5 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
	  BorderLayout borderLayout2 = new BorderLayout();
	  JTabbedPane jTabbedPane1 = new JTabbedPane();
	  String socketIP;
	  String targetFile;
	  ArrayList server;
	  /**
	   * Title prefix read by addConnectPanelTab; a direct call to that method reuses whatever the
	   * last add path set.
	   */
	  String type=null;
	  ConnectPanelTab connectSocketTab=null;
	  /**
	   * Handed to each NameBean built in addJPane; setRequireTemplet swaps the reference, so only
	   * tabs created afterwards get the new list.
	   */
	  ArrayList requireTempletList=new ArrayList();
	  ArrayList fileList=new ArrayList();
	  ArrayList dbList=new ArrayList();
	  
	  /**
	   * server must be assigned before jbInit, which passes it to connectSocketTab; the
	   * no-argument constructor leaves it null.
	   */
	  public ETLTransRemote(ArrayList server) {
		try{
		this.server=server;
	    jbInit();
	}
	    catch(Exception ex) {
	      ex.printStackTrace();
	    }
	  }
	  public ETLTransRemote() {
			try{
		    jbInit();
		}
		    catch(Exception ex) {
		      ex.printStackTrace();
		    }
		  }
	  private void jbInit() throws Exception {
	    this.setLayout(borderLayout1);
	    addFileBut.setText("\u8f93\u51fa\u6587\u4ef6");
	    addFileBut.addActionListener(new TransRemoteTab_addFileBut_actionAdapter(this));
	    addDBBut.setText("\u5bfc\u5165\u6570\u636e\u5e93");
	    addDBBut.addActionListener(new TransRemoteTab_addDBBut_actionAdapter(this));
	    copyButPanel.setLayout(flowLayout1);
	    delBut.setText("\u5220\u9664");
	    delBut.addActionListener(new TransRemoteTab_delBut_actionAdapter(this));
	    butPanel.setLayout(verticalFlowLayout1);
	    copyBut.setText("\u590d\u5236");
	    copyBut.addActionListener(new TransRemoteTab_copyBut_actionAdapter(this));
	    copyBut.setToolTipText("");
	    flowLayout1.setAlignment(0);
	    flowLayout1.setHgap(0);
	    flowLayout1.setVgap(0);
	    jSpinner1.setPreferredSize(new Dimension(30, 24));
	    connectSocketTab=new ConnectPanelTab("\u5b89\u5168\u4f20\u8f93\u670d\u52a1\u5668",this.server);
	    connectSocketTab.setPreferredSize(new Dimension(823, 60));
	    connectSocketTab.showSocketConnectPanel();
		this.setBorder(border4);
	    centerPanel.setBorder(border5);
	    centerPanel.setLayout(borderLayout2);
	    this.add(centerPanel, BorderLayout.CENTER);
	    
	    centerPanel.add(jTabbedPane1, BorderLayout.CENTER);
	    this.add(butPanel,BorderLayout.WEST);
	    this.add(connectSocketTab,BorderLayout.NORTH);
	    connectSocketTab.justShowSocketIPPanel(true);
	    butPanel.add(addFileBut);
	    butPanel.add(addDBBut);
	    butPanel.add(delBut);
	    butPanel.add(copyButPanel);
	    copyButPanel.add(copyBut);
	    copyButPanel.add(jSpinner1);
	   
	    
	  }
	  public void  addFileBut_actionPerformed(ActionEvent e){
		  addFilePanel(null);
	  }
	  public void  addDBBut_actionPerformed(ActionEvent e){
		  addDBPanel(null);
	  }
	  
	  public void setSocketIP(String socketIP){
		  this.socketIP=socketIP;
	  }
	  
	  public String getSocketIP(){
		  return this.socketIP;
	  }
	  
	  /**
	   * Walks the tabs in order and sorts each into the file lists or the db lists, so each kind's
	   * attr and value lists stay index-aligned. For tabs [file, db, file], fileAttr and fileValue
	   * get two entries and dbAttr and dbValue get one. Any target that is not a ConnectPanelTab
	   * is cast to SourcePane.
	   */
	  public Hashtable getRemoteHash(String ip){
		  Hashtable datahash=new Hashtable();
		  ArrayList dbAttr=new ArrayList();
		  ArrayList dbValue=new ArrayList();
		  ArrayList fileAttr=new ArrayList();
		  ArrayList fileValue=new ArrayList();
		  for(int i=0;i<jTabbedPane1.getTabCount();i++){
			JPanel tabPane=(JPanel)jTabbedPane1.getComponentAt(i);
			NameBean namePane=(NameBean)tabPane.getClientProperty("namePane");
			JPanel remote=(JPanel)tabPane.getClientProperty("remote");
			String templetName=namePane.getNameItem();
			if(remote instanceof ConnectPanelTab){
				fileAttr.add(((ConnectPanelTab)remote).getFileExportAttr(templetName));
				fileValue.add(((ConnectPanelTab)remote).getFileExportValue(ip));
				
			}else{
				dbAttr.add(((SourcePane)remote).getSqlExportAttr(templetName));
				dbValue.add(((SourcePane)remote).getSqlExportValue(ip));
				}
		  }
		  datahash.put("dbAttr",dbAttr);
		  datahash.put("dbValue",dbValue);
		  datahash.put("fileAttr",fileAttr);
		  datahash.put("fileValue",fileValue);
		  return datahash;
	  }
	  public JPanel getTabComponentAt(int i){
		  JPanel tabPane=(JPanel)jTabbedPane1.getComponentAt(i);
		  return tabPane;
	  }
	  /**
	   * Adds a database tab only when the hashtable has a "dbValue" entry; setFilePan does the
	   * same with "fileValue".
	   */
	  public void setSqlExportPan(String requireTemplet,Hashtable dbhash){
		Hashtable dbValue=(Hashtable)dbhash.get("dbValue");
		if(dbValue!=null){
			 SourcePane source=new SourcePane();
			  source.setSqlExportValue(dbValue);
			  type="\u76ee\u7684\u5e93";
			  this.addConnectPanelTab(source, requireTemplet);
			}
	  }
	  public void setFilePan(String requireTemplet,Hashtable dbhash){
		Hashtable fileValue=(Hashtable)dbhash.get("fileValue");
		if(fileValue!=null){
			ConnectPanelTab source=new ConnectPanelTab("\u76ee\u7684",this.server);
			source.setFileExportValue(fileValue);
			type="\u76ee\u7684\u6587\u4ef6";
			this.addConnectPanelTab(source, requireTemplet);
		}
		
	  }
	  public JPanel  addFilePanel(String name){
		ConnectPanelTab remote=new ConnectPanelTab("\u76ee\u7684",this.server);
		this.addFilePanel(name, remote);
		return remote;
	  }
	  public JPanel  addFilePanel(String name,ConnectPanelTab remote){
		  
		// File targets hide their own socket IP panel; the target IP is read from the top
		// connectSocketTab through getRemoteIP and getTargetIP.
		remote.setSocketIPPanelVisible(false);
		type="\u76ee\u7684\u6587\u4ef6";
		this.addConnectPanelTab(remote, name);
		return remote;
	  }
	  public JPanel addDBPanel(String name){
		SourcePane sqlPane=new SourcePane();
		this.addDBPanel(name, sqlPane);
		return sqlPane;
	  }
	  public JPanel addDBPanel(String name,SourcePane sqlPane){
		sqlPane.showViewBut(false);
		sqlPane.showSelectFile(false);
		sqlPane.setSqlLabelText("\u8868\u540d");
		type="\u76ee\u7684\u5e93";
		this.addConnectPanelTab(sqlPane,name);
		return sqlPane;
	  }
	  public Hashtable getDBHash(){
		Hashtable dbHash=new Hashtable();
		return dbHash;
	  }
	  
	  public JPanel addConnectPanelTab(JPanel remote,String name){
		  JPanel pane=this.addJPane(remote, name);
		  // The number is the tab count before adding, which is the new tab's index. With two tabs
		  // and name "t1" the title is the prefix plus "2:t1"; after a deletion, titles can
		  // repeat.
		  jTabbedPane1.addTab(type+this.jTabbedPane1.getTabCount()+":"+name,pane);
		  return pane;
	  }
	  
	  /**
	   * Caches targets as client properties on jTabbedPane1 keyed by the index as text, creating a
	   * file tab on a miss. These keys share the same map as putTempletPane's templet-name keys.
	   */
	  public JPanel getFilePane(String templetName,int index){
		  
		  JPanel remote=(JPanel)jTabbedPane1.getClientProperty(""+index);
		  if(remote==null){
			  remote=this.addFilePanel(templetName);
			  this.putRemotePane(index+"", remote);
		  }
		
		  return remote;
	  }
	  
	  public JPanel setSqlPane(String templetName,int index){
		  JPanel remote=null;
		  // With no tabs the cache is not consulted, so a new database tab is always created.
		  if(jTabbedPane1.getTabCount()>0){
			  remote=(JPanel)jTabbedPane1.getClientProperty(""+index);
		   }
		  if(remote==null){
			  remote=this.addDBPanel(templetName);
			  this.putRemotePane(index+"", remote);
			}
		  return remote;
		  
	  }
	  public void putRemotePane(String name,JPanel remote){
		  jTabbedPane1.putClientProperty(name, remote);
	  }
	  public ConnectPanelTab getConnectPanelTab(int i){
		  ConnectPanelTab remote=(ConnectPanelTab)((JPanel)jTabbedPane1.getComponentAt(i)).getClientProperty("remote");
		  return remote;
	  }
	  public void  delConnectPanelTab(int i){
		  jTabbedPane1.remove(i);
	  }
	  public void delBut_actionPerformed(ActionEvent e){
		  int select=jTabbedPane1.getSelectedIndex();
		  // no tab selected when the pane is empty
		  if(select>=0){
			  delConnectPanelTab(select);
		  }
	  }
	  
	  public void copyBut_actionPerformed(ActionEvent e){
		  // The spinner value is taken as a tab index; a value outside 0..tabCount-1 makes
		  // getComponentAt throw.
		  int i=Integer.parseInt(jSpinner1.getValue().toString());
		  JPanel pane=(JPanel)jTabbedPane1.getComponentAt(i);
		  NameBean namePane=(NameBean)pane.getClientProperty("namePane");
			JPanel remote=(JPanel)pane.getClientProperty("remote");
			String nameItem=namePane.getNameItem();
			// The copy is a clone of the target under the same name, added as a new tab of the
			// same kind at the end.
			if(remote instanceof SourcePane){
				SourcePane new_remote=(SourcePane)((SourcePane)remote).clone();
				addDBPanel(nameItem,new_remote);
			}else{
				ConnectPanelTab connectTab=(ConnectPanelTab)((ConnectPanelTab)remote).clone();
				addFilePanel(nameItem,connectTab);
			}
	  }
	  
	  public void setRemoteFilePathPanelVisable(boolean b){
		  int count=this.jTabbedPane1.getComponentCount();
		  for(int i=0;i<count;i++){
		  }
	  }
	  
	  public void addFtpTypeComBox(){
		  int count=this.jTabbedPane1.getComponentCount();
		  for(int i=0;i<count;i++){
		  }
	  }
	  
	  public void setFtpTypePaneVisable(boolean b){
		  int count=this.jTabbedPane1.getComponentCount();
		  for(int i=0;i<count;i++){
		  }
	  }
	  
	  public void setAddFileButText(String text){
		  this.addFileBut.setText(text);
	  }
	  
	  public void setAddDBButText(String text){
		  this.addDBBut.setText(text);
	  }
	  public JButton getAddFileBut(){
		    return addFileBut;
		  }
		  public JButton getAddDBBut(){
		    return addDBBut;
		  }
		 

			/**
			 * Clears only the target tabs; the button panel and the top connection panel stay in
			 * place.
			 */
			@Override
		public void removeAll() {
			jTabbedPane1.removeAll();
		}

	  
	public String getTargetFile(){
		String file=null;
		int count=this.jTabbedPane1.getComponentCount();
		for(int i=0;i<count;i++){
		}
		return file;

	}
	
	  public JPanel getTempletPane(String templet){
			
			return(JPanel)jTabbedPane1.getClientProperty(templet);
		}
		public void putTempletPane(String templet,JPanel templetPane){
			jTabbedPane1.putClientProperty(templet, templetPane);
		}
		public void setRemoteFile(String text){
			CallSuport.getStrFromArrayList(CallSuport.splite(text,"|"));
			int count=this.jTabbedPane1.getComponentCount();
			for(int i=0;i<count;i++){
			}
			
		}
		

		
		public void setRemoteIP(String text){
			connectSocketTab.setValue(text);
		}
		
		public String getRemoteIP(){
			String ip=null;
			ip=connectSocketTab.getSocketSelectIP();
			return ip;
		}
	  
	 /**
	  * Stores the header and target under client properties on the holder so that later code can
	  * get back to them from the tab component alone.
	  */
	 public JPanel addJPane(JPanel remote,String name){
		  JPanel pane=new JPanel();
		  BorderLayout borderLayout1 = new BorderLayout();
		  
		  NameBean namePane=new NameBean(this.requireTempletList);
		  JScrollPane scrollPan=new JScrollPane();
		  scrollPan.getViewport().add(remote);
		  namePane.setNameItem(name);
		  
		  pane.setLayout(borderLayout1);
		  pane.add(namePane,BorderLayout.NORTH);
		  pane.add(scrollPan,BorderLayout.CENTER);
		  // read back by getRemoteHash and copyBut_actionPerformed
		  pane.putClientProperty("namePane", namePane);
		  pane.putClientProperty("remote", remote);
		  return pane;
	 }
	 
	 public void clear(){
		 int count=this.jTabbedPane1.getComponentCount();
		 for(int i=0;i<count;i++){
		 }
	 }
	 
	 
	 public String getTargetIP(){
		 return connectSocketTab.getSocketSelectIP();
	 }
	 
	 public void setRequireTemplet(ArrayList requireTempletList){
		 this.requireTempletList=requireTempletList;
		 
				 
	 }

}
