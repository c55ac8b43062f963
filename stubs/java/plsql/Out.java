package plsql;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * Stand-in for the Oracle server's PL/SQL calling convention on H2: a procedure written as a Java static method
 * (CREATE ALIAS pkg.proc FOR "plsql.Class.method") takes every parameter, OUT ones as placeholders, and returns one
 * row with one column per parameter; {call pkg.proc(?,…)} with registerOutParameter then reads the OUT values there.
 * H2 first calls such a method to learn its columns, on a connection for which columnsOnly is true: do no work then.
 */
public class Out {

	/** True while H2 only asks for the result's columns: the procedure must not change anything yet. */
	public static boolean columnsOnly(Connection conn) throws SQLException {
		return conn.getMetaData().getURL().startsWith("jdbc:columnlist:");
	}

	/** One row whose columns are the given parameter values, in parameter order. */
	public static ResultSet row(Object... values) {
		SimpleResultSet rs = new SimpleResultSet();
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			if (v instanceof Integer) {
				rs.addColumn("P" + (i + 1), Types.INTEGER, 10, 0);
			} else if (v instanceof BigDecimal) {
				rs.addColumn("P" + (i + 1), Types.NUMERIC, 38, 10);
			} else {
				rs.addColumn("P" + (i + 1), Types.VARCHAR, Integer.MAX_VALUE, 0);
			}
		}
		rs.addRow(values);
		return rs;
	}
}
