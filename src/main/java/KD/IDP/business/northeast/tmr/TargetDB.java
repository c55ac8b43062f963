package KD.IDP.business.northeast.tmr;

/**
 * 
 * @Title: TargetDB.java
 * @Package KD.IDP.business.northeast.tmr
 * @Description: 目标库（tasks.xml的TargetDB元素）；toString()作为目标的目录名和nodes.properties中的键
 */
public class TargetDB {
	public String dbIP="";
	public int dbPort=1521;
	public String dbSID="";
	public String dbUser="";
	public String dbPassword="";
	public String dbTable="";
	public String dbKeyword="";

	public String getDbIP(){
		return dbIP;
	}

	public int getDbPort(){
		return dbPort;
	}

	public String getDbSID(){
		return dbSID;
	}

	public String getDbUser(){
		return dbUser;
	}

	public String getDbPassword(){
		return dbPassword;
	}

	public String getDbTable(){
		return dbTable;
	}

	public String getDbKeyword(){
		return dbKeyword;
	}

	public String toString(){
		return dbIP+"_"+dbSID+"_"+dbTable;
	}
}
