// Stand-in for JCom's JComException (Java-COM bridge, Windows only): the error a COM call reports.
package jp.ne.so_net.ga2.no_ji.jcom;

public class JComException extends Exception {
	public JComException(String message) {
		super(message);
	}
}
