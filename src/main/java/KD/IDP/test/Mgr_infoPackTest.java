/*
 * Every static method here has an empty body, and main only creates an instance through the
 * implicit no-argument constructor, so running the class has no visible effect.
 */
package KD.IDP.test;

public class Mgr_infoPackTest {
	
	static void getOraInfoFile() {
		 
	}
	
	static void initMgrInfo() {
		 
	}
	
	public static void getInfoFileTable(String info) {
		 
	}
	
	public static void setTree() {
		 
	}
	
	public static void setTable() {
		 
	}
	
	public static void getTreeNodeXmlTable() {
		 
	}
	
	public static void updateMgrInfo() {
		 
	}
	
	public static void uploadXmlFiles() {
		 
	}
	
	public static void saveData() {
		 
	}
	
	static void getMgr_InfoPath() {
		
	}
	
	public static void main(String[] args) {
		new Mgr_infoPackTest();
	}
	
	
	
}
