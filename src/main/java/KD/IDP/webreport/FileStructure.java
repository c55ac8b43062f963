/*
 * Loads path, report-set, document-type, server-address and two database connection settings once
 * in the static initializer and exposes them through static getters. Instances turn the report
 * folders under the configured root into tree data: buildFileTreeNodes adds a root node, a node
 * for each configured report set whose folder exists, and a node for each subfolder of such a set,
 * all into allNodes with IDs from nodeCount. Other methods read and write per-report about.txt
 * descriptions and list a set's report folders as ReportPice objects.
 */
package KD.IDP.webreport;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;

public class FileStructure   {
	
	public static final String CONFIG_FILE_LOCATION="./configuration.xml";
	public static final String DESC_FILE_LOCATION="/about.txt";

	private static PathConfig pathConfig = new PathConfig();
	/**
	 * allNodes and nodeCount belong to each instance, so a new FileStructure starts IDs at 0, and
	 * a second buildFileTreeNodes call on the same instance appends another copy with continuing
	 * IDs.
	 */
	ArrayList allNodes = new ArrayList();

	static String rootPath = "";
	//操作系统名称
	static String osName="";
	// 下载服务器路径设定
	static String downloadPath = "";

	static ArrayList reportSets = null;
	static String[] docTypes = null;

	public static String ipMapping="no";
	public static String upfrontServerInnerIP="";
	public static String upfrontServerOuterIP="";
	public static String jspServerInnerIP="";
	public static String jspServerOuterIP="";
	
	public static String host="";//主机
	public static String sid="";//实例名
	public static String port="";//端口
	public static String userName="";//主数据库用户名
	public static String password="";//主数据库密码
	
	public static String sec_host="";//主机
	public static String sec_sid="";//实例名
	public static String sec_port="";//端口
	public static String sec_userName="";//从数据库用户名
	public static String sec_password="";//从数据库密码

	static  {
		// Runs once when the class is first used; every static setting comes from this one parse,
		// and the relative file location resolves against the JVM's working directory.
		pathConfig.parse(CONFIG_FILE_LOCATION);
		rootPath=pathConfig.getPath();
		reportSets=pathConfig.getReportSets();
		osName=pathConfig.getOsName();
		downloadPath=pathConfig.getDownloadPath();
		ArrayList docTypeArray=pathConfig.getDocTypes();
		 
		// Copies the document types into an array in configuration order.
		docTypes=new String[docTypeArray.size()];
		for (int i=0;i<docTypeArray.size();i++){
			docTypes[i]=(String)docTypeArray.get(i);
		}

		ipMapping=pathConfig.getAllowdIPMapping();
		upfrontServerInnerIP=pathConfig.getUpfrontServerInnerIP();
		upfrontServerOuterIP=pathConfig.getUpfrontServerOuterIP();
		jspServerInnerIP=pathConfig.getJspServerInnerIP();
		jspServerOuterIP=pathConfig.getJspServerOuterIP();
		 
		host=pathConfig.getHost();
		sid=pathConfig.getSid();
		port=pathConfig.getPort();
		userName=pathConfig.getUserName();
		password=pathConfig.getPassword();
		sec_host=pathConfig.getSec_host();
		sec_sid=pathConfig.getSec_sid();
		sec_port=pathConfig.getSec_port();
		sec_userName=pathConfig.getSec_userName();
		sec_password=pathConfig.getSec_password();
	}

  int nodeCount = 0;

  /**
   * 
   * 取得树的路径
   * 
   * @return
   */
	public static String getRootPath() {
		return rootPath;
	}
	
	/**
	 * 操作系统名称
	 * @return
	 */
	public String getOsName(){
		return osName;
	}

	// 下载服务器的路径
	public static String getDownLoadPath() {
		return downloadPath;
	}
	
	public static String[] getDocTypes(){
		return docTypes;
	}
	
	public static String getIpMapping() {
		return ipMapping;
	}
	public static String getUpfrontServerInnerIP() {
		return upfrontServerInnerIP;
	}
	public static String getUpfrontServerOuterIP() {
		return upfrontServerOuterIP;
	}
	public static String getJspServerOuterIP() {
		return jspServerOuterIP;
	}
	public static String getJspServerInnerIP() {
		return jspServerInnerIP;
	}
	
	public static String getHost() {
		return host;
	}
	
	public static String getPort() {
		return port;
	}
	
	public static String getSid() {
		return sid;
	}
	public static String getUserName() {
		return userName;
	}
	
	public static String getPassword() {
		return password;
	}
	
	public static String getSec_password() {
		return sec_password;
	}
	
	public static String getSec_userName() {
		return sec_userName;
	}
	
	public static String getSec_port() {
		return sec_port;
	}
	
	public static String getSec_host() {
		return sec_host;
	}
	
	public static String getSec_sid() {
		return sec_sid;
	}
	
	
	/**
	 * 
	 * 计算结点的位置
	 * 
	 * @param path
	 *            树所在的文件路径
	 * @return
	 */
	public String calNodeLocaton(String path) {
		// Example: rootPath "/r" and path "/r/A/B" give "root " + swapWithoutSpace("A") + " " +
		// swapWithoutSpace("B"), a space-separated chain from the root down to the node.
		if (path.equals(rootPath)) {
			return "root";
		} else {
			// Assumes path is rootPath, one separator, then a relative part; the +1 skips that
			// separator.
			String relativePath = path.substring(rootPath.length() + 1);
			String[] pathStrs = relativePath.split("/");
			String nodeLocation = "root";
			for (int i = 0; i < pathStrs.length; i++) {
				nodeLocation += " ";
				String temp = StringOperation.swapWithoutSpace(pathStrs[i]);
				nodeLocation += temp;
			}
			return nodeLocation;
		}

	}

	/**
	 * 根据报表类和报表名计算路径
	 * 
	 * @param reportKind
	 * @param reportName
	 * @return
	 */
	public String calPath(String reportKind, String reportName) {
		return rootPath + "/" + reportKind + "/" + reportName;
	}

	/**
	 * 
	 * 取得路径所代表的文件夹名，由于每个结点对应一个文件夹，也可就是取得结点名
	 * 
	 * @param path
	 *            树所在的文件路径
	 * @return
	 */
	public String getNodeName(String path) {
		if (path.equals(rootPath)) {
			return "root";
		} else {
			String relativePath = path.substring(rootPath.length() + 1);
			String[] pathStrs = relativePath.split("/");
			// The last segment is the node name: "/r/A/B" gives "B".
			String nodeName = pathStrs[pathStrs.length - 1];
			return nodeName;
		}
	}

	/**
	 * 判断报表集是否存在
	 * @param aReportSet
	 * @return
	 */
	public boolean isExist(ReportSet aReportSet) {
		boolean exist = false;
		File root = new File(rootPath);
		if (root.exists()) {
			// Compares the set name exactly with the root's immediate entries, files included, and
			// keeps looping after a match.
			String[] subDir = root.list();
			for (int i = 0; i < subDir.length; i++) {
				String fileName = subDir[i];
				if (fileName.equals(aReportSet.getName())) {
					exist = true;
				}

			}

		} else {
			// A missing root makes every set count as absent, so checkReportSet returns an empty
			// list and the tree holds only the root node.
			System.out
					.println("####rootPath " + rootPath + " is not Exist!");

		}
		return exist;
	}

	/**
	 * 检查配置文件中的报表集在文件中是否存在，只返回那些文件中真正存在的
	 * @return
	 */
	public ArrayList checkReportSet() {
		// Keeps the configuration order of the sets that exist.
		ArrayList temp = new ArrayList();
		for (int i = 0; i < reportSets.size(); i++) {
			ReportSet aReportSet = (ReportSet) reportSets.get(i);

			if (isExist(aReportSet))
				temp.add(aReportSet);

		}
		return temp;
	}

	/**
	 * 
	 * 将报表集节点加到树上去
	 * 
	 */
	public void addReportSets() {
		// Call order fixes the IDs: the root gets 0, the first existing set 1, its subfolders the
		// following numbers, then the next set, so every parent precedes its children in allNodes.
		addNode(rootPath);
		//存在的报表集
		ArrayList checkedReportSets = checkReportSet();
		for (int i = 0; i < checkedReportSets.size(); i++) {

			ReportSet aReportSet = (ReportSet) checkedReportSets.get(i);
			String folderName = aReportSet.getName();
			String queryForm = aReportSet.getQueryForm();
			// Set nodes carry "list#" before the configured query form, while their subfolder
			// nodes get the bare form.
			addNode(rootPath + "/" + folderName, "list#" + queryForm);
			addChildNode(rootPath + "/" + folderName, queryForm);

		} 

	}

	/**
	 * 
	 * 加结点
	 * 
	 * @param path
	 *            树的文件路径
	 */
	public void addNode(String path) {
		String nodeName = getNodeName(path);
		String nodeLocation = calNodeLocaton(path);
		TreeNode node = new TreeNode(nodeName, nodeCount++);
		// Only this overload clears the URL; the two-argument one leaves it as TreeNode set it.
		node.setURL(null);
		node.setParameter(nodeName);
		node.setLocation(nodeLocation);
		allNodes.add(node);

	}

	/**
	 * 
	 * 加结点
	 * 
	 * @param path
	 *            树的文件路径
	 * @param querryForm
	 *            查询方式
	 */
	public void addNode(String path, String querryForm) {
		String nodeName = getNodeName(path);
		String nodeLocation = calNodeLocaton(path);

		TreeNode node = new TreeNode(nodeName, nodeCount++);
		node.setParameter(nodeName);
		node.setQueryForm(querryForm);
		node.setLocation(nodeLocation);
		allNodes.add(node);

	}
	/**
	 * 加子结点 
	 * @param path 文件路径
	 * @param querryForm 查询标志
	 */
	public void addChildNode(String path, String querryForm) {
		try {
			File root = new File(path);
			String[] subDir = root.list();
			ArrayList temp = new ArrayList();
			for (int i = 0; i < subDir.length; i++) {
				// Each name becomes its GB2312 bytes viewed as ISO-8859-1 characters, one
				// character per byte, so the sort orders names by GB2312 byte values; the next
				// loop decodes them back.
				String tempStr = new String(subDir[i].getBytes("gb2312"),
						"iso-8859-1");

				temp.add(tempStr);
			}
			Collections.sort(temp);
			for (int i = 0; i < temp.size(); i++) {

				String file = (String) temp.get(i);

				file = new String(file.getBytes("iso-8859-1"), "gb2312");
				File nodeFile = new File(path + "/" + file);
				// Plain files in the set folder are skipped; each subdirectory becomes one child
				// node.
				if (nodeFile.isDirectory()) {
					String nodeName = getNodeName(path + "/" + file);
					String nodeLocation = calNodeLocaton(path + "/" + file);
					TreeNode node = new TreeNode(nodeName, nodeCount++);
					node.setParameter(nodeName);
					node.setLocation(nodeLocation);
					node.setQueryForm(querryForm);
					allNodes.add(node);

				}
			}

		} catch (Exception e) {
			// A failure stops the listing where it happened; nodes already added stay in allNodes.
			e.printStackTrace();

		}

	}

	/**
	 * 取得描述文件的描述
	 * @param path
	 */
	public String getPieceDescr(String path) {
		StringBuffer decrStr = new StringBuffer();
		String returnStr = "";
		try {
			// 文件不存在则终止

			File descFile = new File(path + DESC_FILE_LOCATION);
			if (!descFile.exists()) {
				return "";
			}
			// FileReader uses the platform default charset, and readLine drops line breaks, so a
			// file with lines "a" and "b" yields "ab".
			BufferedReader br = new BufferedReader(new FileReader(path
					+ DESC_FILE_LOCATION));
			String temp = "";
			while ((temp = br.readLine()) != null) {
				decrStr.append(temp);
			}
			br.close();

			returnStr = new String(decrStr);
		} catch (Exception e) {
			e.printStackTrace();
			// Read errors are printed and give an empty description, just as a missing file does.
			return "";
		}
		return new String(returnStr);
	}

	/**
	 * 写入描述文件描述
	 * @param path
	 * @param desc
	 */
	public void setPieceDescr(String path, String desc) {
		try {
			// 文件不存在则创建
			File descFile = new File(path + DESC_FILE_LOCATION);
			if (!descFile.exists()) {
				descFile.createNewFile();
			}
			// FileWriter without append replaces the whole description rather than adding to it.
			BufferedWriter rw = new BufferedWriter(new FileWriter(path
					 + DESC_FILE_LOCATION));
		
			rw.write(desc);
			rw.close();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * 取得描述
	 * @param reportKind
	 * @param reportName
	 * @return
	 */
	public String getDescr(String reportKind, String reportName) {
		// Example: kind "K" and name "N" under root "/r" read "/r/K/N/about.txt".
		String path = calPath(reportKind, reportName);
		String returnStr = getPieceDescr(path);
		return new String(returnStr);

	}

	/**
	 * 写入描述
	 * @param reportKind 
	 * @param reportName 
	 */
	public void setDescr(String reportKind, String reportName, String descr) {
		String path = calPath(reportKind, reportName);
		setPieceDescr(path, descr);
		return;

	}

	/**
	 * 
	 * 取得结点列表
	 * 
	 * @param folderName
	 *            报表集文件夹名
	 * @param querryForm
	 *            查询方式
	 * @return 结点ArrayList
	 */
	public ArrayList getNodeList(String folderName, String querryForm) {

		String path = rootPath + "/" + folderName;
		ArrayList listedNodes = new ArrayList();
		try {

			File root = new File(path);
			// 文件不存在则终止
			if (!root.exists()) {
				return listedNodes;
			}
			String[] subDir = root.list();
			ArrayList temp = new ArrayList();
			for (int i = 0; i < subDir.length; i++) {
				String tempStr = new String(subDir[i].getBytes("gb2312"),
						"iso-8859-1");
				temp.add(tempStr);
			}
			Collections.sort(temp);

			for (int i = 0; i < temp.size(); i++) {

				String file = (String) temp.get(i);

				file = new String(file.getBytes("iso-8859-1"), "gb2312");
				File nodeFile = new File(path + "/" + file);
				if (nodeFile.isDirectory()) {
					// Same sorted, directories-only walk as addChildNode, but each folder becomes
					// a ReportPice carrying its location and about.txt text.
					String pieceName = getNodeName(path + "/" + file);
					String pieceLocation = calNodeLocaton(path + "/" + file);
					// 取得描述文件位置
					String pieceDesc = getPieceDescr(path + "/" + file);
					
					ReportPice rp = new ReportPice(pieceName);

					rp.setQurreyForm(querryForm);
					rp.setLocation(pieceLocation);
					rp.setDescr(pieceDesc);
					listedNodes.add(rp);

				}

			}
			return listedNodes;

		} catch (Exception e) {
			// On an exception the list built so far is returned, so callers may receive only the
			// first folders.
			e.printStackTrace();

		}
		return listedNodes;
	}
	/**
	 * 建立文件树
	 * @return
	 */
	public ArrayList buildFileTreeNodes() {
		// 首先把所有配置文件中的报表集建立
		addReportSets();
		return allNodes;
		
	}
	public static void main(String[] args) {
        // Lists the "月报" set folder with query form "month" and discards the result.
        FileStructure fs=new FileStructure();
        fs.getNodeList("月报","month");
	}
}
