/*
 * Builds a Swing panel that holds a set of destination-channel tabs, each one an ETLTransRemote,
 * inside a TabAutoAddPanel. Its buttons add a blank channel, or copy the IP and target file of the
 * channel picked by the index spinner. getExportSet merges every tab's
 * dbAttr/dbValue/fileAttr/fileValue lists into Hashtable arrays stored under the SQLExport and
 * FileTrans keys. fillPan works the other way: it removes all tabs and rebuilds them from such a
 * hash, SQL entries first and then file entries, with one index running across both. Tabs are
 * found by remote IP through client properties on the tabbed pane, so entries with the same IP
 * share one tab.
 */
package KD.IDP.manager.timer.etltrans;

import KD.IDP.manager.timer.ConnectPanelTab;
import KD.IDP.manager.timer.SourcePane;
import KD.IDP.manager.timer.TabAutoAddPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ETLTransRemoteTab extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Passed to each ETLTransRemote when it is created, so setServer affects only tabs built after
     * it is called.
     */
    ArrayList server = null;
    //目的地址标签panel TabAutoAddPanel
    TabAutoAddPanel addPane = new TabAutoAddPanel("目的通道信息", "通道");
    JTabbedPane tab = null;
    String title = null;
    String tag = null;
    int count = -1;
    /**
     * Lets tabs created later by add or copy get the current visibility;
     * setRemoteFilePathPanelVisable and setFtpTypePaneVisable both write this one flag, so
     * whichever was called last decides it for new tabs.
     */
    boolean setTargetFileVisable = true;
    /**
     * Null until fillPan stores it; each new tab receives it as its required templates.
     */
    ArrayList loadNameList = null;

    public ETLTransRemoteTab(ArrayList server) {
        try {
            // addPane is built by its field initializer before the constructor runs, so it already
            // exists here; an exception anywhere in this sequence is only printed and leaves the
            // panel partly built.
            tab = getAddPane().getTab();
            title = getAddPane().getTitle();
            tag = getAddPane().getTag();
            addPane.setNorthLayOut();
            this.server = server;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void addListener() {
    	//添加新的通道
        addPane.getAddBut().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addBut_actionPerformed(e);
            }
        });
        //拷贝当前的通道
        addPane.getCopyBut().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                copyBut_actionPerformed(e);
            }
        });

    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        this.add(addPane, BorderLayout.CENTER);
        addListener();
    }
    //添加目的通道
    public void addBut_actionPerformed(ActionEvent e) {
        ETLTransRemote remote = new ETLTransRemote(server);
        remote.setRequireTemplet(loadNameList);
        remote.setRemoteFilePathPanelVisable(setTargetFileVisable);
        remote.setFtpTypePaneVisable(setTargetFileVisable);
        addPane(remote);
    }
    //添加目的通道面板
    public String addPane(ETLTransRemote remote) {
    	//获取目的IP
        String ip = remote.getTargetIP();
        // Without an IP, the title falls back to a label plus the current tab count, e.g. with two
        // tabs already present the new tab gets 地址2.
        if (ip == null) {
            ip = "地址" + tab.getTabCount();
        }
        // When the IP holds a comma, the title becomes the first part with the second in
        // parentheses, e.g. "a,b,c" gives "a(b)"; anything after the second comma is dropped.
        String title = ip;
        //指定的IP地址含有”,”号
        if (ip != null && ip.indexOf(",") != -1) {
        	//根据逗号分割IP
            String[] ips = ip.split(",");
            //标题的名称为IP地址（逗号后的部分）
            title = ips[0] + "(" + ips[1] + ")";
        }
        //加入tab面板
        tab.addTab(title, remote);
        return title;
    }

    //复制面板
    public void copyBut_actionPerformed(ActionEvent e) {
        ETLTransRemote remote = new ETLTransRemote(server);
        remote.setRequireTemplet(loadNameList);
        remote.setRemoteFilePathPanelVisable(setTargetFileVisable);
        remote.setFtpTypePaneVisable(setTargetFileVisable);

        // The spinner value is read as text and parsed, and it selects the tab whose IP and target
        // file are copied into the new channel.
        int i = Integer.parseInt(addPane.getIndexSpin().getValue().toString());
        ETLTransRemote pane = (ETLTransRemote) addPane.getPanel(i);
        String ip = pane.getTargetIP();
        String remotepath = pane.getTargetFile();
        remote.setRemoteIP(ip);
        remote.setRemoteFile(remotepath);
        addPane(remote);
    }

    //设置所有的远程文件路径面板是否可视
    public void setRemoteFilePathPanelVisable(boolean b) {
        setTargetFileVisable = b;
        // Counts the components of the tabbed pane but fetches each one through addPane.getPanel,
        // so each index is expected to refer to the same tab in both.
        int count = tab.getComponentCount();
        for (int i = 0; i < count; i++) {
            ETLTransRemote pane = (ETLTransRemote) addPane.getPanel(i);
            pane.setRemoteFilePathPanelVisable(b);
        }
    }

    //设置所有的FtpTypePane是否可视
    public void setFtpTypePaneVisable(boolean b) {
        setTargetFileVisable = b;
        int count = tab.getComponentCount();
        for (int i = 0; i < count; i++) {
            ((ETLTransRemote) addPane.getPanel(i)).setFtpTypePaneVisable(b);
        }
    }

    public void clear() {
        // Resets the contents of each tab but keeps the tabs; clearPan is what removes them.
        int count = tab.getComponentCount();
        for (int i = 0; i < count; i++) {
            ETLTransRemote pane = (ETLTransRemote) addPane.getPanel(i);
            pane.clear();
        }
    }

    public TabAutoAddPanel getAddPane() {
        return addPane;
    }
    
    /**
     * Returns the tab registered under remoteName as a client property of the tabbed pane, or else
     * creates, adds and registers a new one; the property is only looked up when at least one tab
     * exists.
     */
    private ETLTransRemote getRemotePane(String remoteName){
    	ETLTransRemote remote = null;
    	if(tab.getTabCount() > 0){
    			remote = (ETLTransRemote)tab.getClientProperty(remoteName);
    	}
    	// A stored pane that is no longer in the tabbed pane, for example after clearPan, is
    	// discarded so that a fresh tab is built instead of reusing a detached one.
    	if(remote != null && tab.indexOfComponent(remote) == -1){
    		remote = null;
    	}
    	//不存在从新建一个
    	if(remote == null){
    		remote = new ETLTransRemote(server);
    		remote.setRequireTemplet(loadNameList);
    		remote.setRemoteIP(remoteName);
    		addPane(remote);
    		tab.putClientProperty(remoteName, remote);
    	}
    	return remote;
    }

    public void setServer(ArrayList server) {
        this.server = server;
    }
    
    /**
     * Appends all of importList to list in order and returns list; a null importList leaves list
     * unchanged.
     */
    private ArrayList importArray(ArrayList list,ArrayList importList){
    	if(importList != null){
    		for(int i = 0;i < importList.size();i ++){
    			list.add(importList.get(i));
    		}
    		return list;
    	}
    	return list;
    }
    
    /**
     * 获得导出配置hash
     */
    public Hashtable getExportSet(){
		Hashtable exportSet = null;
    	//目的地址信息
		Hashtable sqlExportSet = new Hashtable();
		Hashtable fileTransSet = new Hashtable();
    	ArrayList dbAttr = new ArrayList();
    	ArrayList dbValue = new ArrayList();
    	ArrayList fileAttr = new ArrayList();
    	ArrayList fileValue = new ArrayList();
    	// Tabs contribute their lists in tab order, so entries from one tab follow those of the
    	// previous tab; a tab whose hash lacks a key adds nothing for that key.
    	for(int i = 0;i < tab.getTabCount();i ++){
    		ETLTransRemote remote = (ETLTransRemote)tab.getComponentAt(i);
    		String remoteIP = remote.getRemoteIP();
    		Hashtable remoteHash = remote.getRemoteHash(remoteIP);
    		ArrayList attr = (ArrayList)remoteHash.get("dbAttr");
    		ArrayList value = (ArrayList)remoteHash.get("dbValue");
    		ArrayList fattr = (ArrayList)remoteHash.get("fileAttr");
    		ArrayList fvalue = (ArrayList)remoteHash.get("fileValue");    		
    		importArray(dbAttr,attr);
    		importArray(dbValue,value);
    		importArray(fileAttr,fattr);
    		importArray(fileValue,fvalue);
    	}
		// Each merged list becomes an array of Hashtable; attr and value arrays are later paired
		// by position in setFilePane and setSqlExportPane.
		Hashtable[] dbAttrHash = ETLConfHandler.getValue(dbAttr);
		Hashtable[] dbValueHash = ETLConfHandler.getValue(dbValue);
		Hashtable[] fileAttrHash = ETLConfHandler.getValue(fileAttr);
		Hashtable[] fileValueHash = ETLConfHandler.getValue(fileValue);   	
		sqlExportSet.put(NameTag.attr, dbAttrHash);
		sqlExportSet.put(NameTag.value, dbValueHash);
		fileTransSet.put(NameTag.attr, fileAttrHash);
		fileTransSet.put(NameTag.value, fileValueHash);
    	// Both hashtables were created above, so this condition always holds and a non-null
    	// exportSet is returned.
    	if(sqlExportSet != null || fileTransSet != null){
    		exportSet = new Hashtable();
    		exportSet.put(NameTag.SQLExport, sqlExportSet);
    		exportSet.put(NameTag.FileTrans, fileTransSet);
    	}
    	return exportSet;
    }
    
    /**
     * For each attr/value pair, finds or creates the tab for TARGETIP, asks it for the
     * ConnectPanelTab of the required template at the running index, and sets the target file;
     * returns the index advanced by the number of entries.
     */
    private int setFilePane(Hashtable fileTrans,int index){
    	//转义hash
		Hashtable[] attrs = (Hashtable[])fileTrans.get(NameTag.attr);
		//数值hash
		Hashtable[] values = (Hashtable[])fileTrans.get(NameTag.value);
		// If either array is missing, no file entries are built and the index comes back
		// unchanged.
		if(attrs == null || values == null){
			return index;
		}
		// The loop runs over values.length and reads attrs at the same position, so each attr
		// pairs with the value at its index.
		for(int i = 0;i < values.length;i ++){
			Hashtable attr = attrs[i];
			Hashtable value = values[i];
			
			String remoteIP = (String)value.get(NameTag.TARGETIP);
			ETLTransRemote remote = getRemotePane(remoteIP);
			String requireTemplet = (String)attr.get(NameTag.RequireTemplet);
			ConnectPanelTab filePane = (ConnectPanelTab)remote.getFilePane(requireTemplet,index);
			String remoteFile = (String)value.get(NameTag.TARGETFILE);
			String transFlag = (String)value.get(NameTag.TRANS_FLAG);
			filePane.setValue(remoteFile);
			index ++;
		}
    	return index;
    }
    
    /**
     * Works like setFilePane, but keys tabs by REMOTEIP and fills a SourcePane with the SQL export
     * settings.
     */
    private int setSqlExportPane(Hashtable sqlTrans,int index){
    	//转义hash
		Hashtable[] attrs = (Hashtable[])sqlTrans.get(NameTag.attr);
		//数值hash
		Hashtable[] values = (Hashtable[])sqlTrans.get(NameTag.value);
		if(attrs == null || values == null){
			return index;
		}
		for(int i = 0;i < values.length;i ++){
			Hashtable attr = attrs[i];
			Hashtable value = values[i];
			
			String remoetIP = (String)value.get(NameTag.REMOTEIP);
			ETLTransRemote remote = getRemotePane(remoetIP);
			String requireTemplet = (String)attr.get(NameTag.RequireTemplet);
			SourcePane sqlPane = (SourcePane)remote.setSqlPane(requireTemplet,index);
			String remoteFile = (String)value.get(NameTag.REMOTEFILE);
			String targetDB = (String)value.get(NameTag.TARGETDB);
			// The table name is the text after the last ';' in TARGETDB, e.g. "x;y;orders" gives
			// "orders"; with no ';' lastIndexOf returns -1 and the whole string is used.
			String table = targetDB.substring(targetDB.lastIndexOf(";") + 1,targetDB.length());
			// Numeric settings are stored as strings and parsed here; a missing or non-numeric one
			// throws and stops the fill.
			int oper = Integer.parseInt((String)value.get(NameTag.OPER));

	        String keyword = (String) value.get(NameTag.KEYWORD);
	        int hascolumn = Integer.parseInt((String) value.get(NameTag.HASCOLUMN));
	        int separator = Integer.parseInt((String) value.get(NameTag.SEPARATOR));
	        int trans = Integer.parseInt((String) value.get(NameTag.TRANS));
	        int filetype = Integer.parseInt((String) value.get(NameTag.FILETYPE));
	        
	        sqlPane.setSeparator(separator);
	        sqlPane.setTrans(trans);
	        sqlPane.setFileType(filetype);
	        sqlPane.setKeyWord(keyword);
	        sqlPane.setColumn(hascolumn);

	        sqlPane.setOper(oper);
	        sqlPane.setDataSource(targetDB);
	        sqlPane.setLocalFile(remoteFile);
	        sqlPane.setSql(table);
	        
			index ++;
		}
    	return index;
    }    
    
    public void clearPan(){
    	//从后往前删除，避免删除时下标移位漏删
    	for(int i=tab.getTabCount()-1;i>=0;i--){
    		tab.removeTabAt(i);
    	}
    }
    
    public void fillPan(Hashtable exportHash,ArrayList loadNameList){
    	// Old tabs are removed first; their client-property entries remain, but getRemotePane
    	// ignores them once they are no longer in the tabbed pane.
    	clearPan();
    	Hashtable exportSqlHash = (Hashtable)exportHash.get(NameTag.SQLExport);
    	Hashtable fileTransHash = (Hashtable)exportHash.get(NameTag.FileTrans);
    	// Must be stored before the set calls, because getRemotePane hands it to each tab it
    	// creates.
    	this.loadNameList = loadNameList;
    	// SQL entries start at index 0 and file entries continue from where they stopped, e.g.
    	// three SQL entries make the first file entry use index 3.
    	int index = setSqlExportPane(exportSqlHash,0);
    	setFilePane(fileTransHash,index);
    	
    }

}
