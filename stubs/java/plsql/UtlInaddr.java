// Stand-in for Oracle's built-in package UTL_INADDR on H2: the database server's host name, which is
// this machine here.
package plsql;

import java.net.InetAddress;

public class UtlInaddr {
	public static String getHostName() throws Exception {
		return InetAddress.getLocalHost().getHostName();
	}
}
