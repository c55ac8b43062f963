// Stand-in for the bitmechanic connection pool: a JDBC driver for jdbc:bitmechanic:pool:<alias> that opens
// a connection to the real URL registered for the alias (one new connection per request, no pooling).
package com.bitmechanic.sql;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Logger;

public class ConnectionPoolManager implements Driver {

	public static final String URL_PREFIX = "jdbc:bitmechanic:pool:";

	private static final Hashtable aliases = new Hashtable();

	private static boolean registered = false;

	public ConnectionPoolManager(int monitorInterval) throws SQLException {
		synchronized (ConnectionPoolManager.class) {
			if (!registered) {
				DriverManager.registerDriver(this);
				registered = true;
			}
		}
	}

	/** Registers an alias; the driver class is loaded when the first connection is asked for. */
	public void addAlias(String alias, String driver, String url, String user, String password,
			int maxConn, int timeoutSeconds, int checkoutSeconds)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		aliases.put(alias, new String[] { driver, url, user, password });
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String alias = url.substring(URL_PREFIX.length());
		String[] a = (String[]) aliases.get(alias);
		if (a == null)
			throw new SQLException("No pool alias: " + alias);
		try {
			Class.forName(a[0]);
		} catch (ClassNotFoundException e) {
			throw new SQLException("No JDBC driver " + a[0] + " for pool alias " + alias, e);
		}
		return DriverManager.getConnection(a[1], a[2], a[3]);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(URL_PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
