package plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the product's PL/SQL package lld_cim on H2: excuteTp traces the topology of a CIM model imported
 * into a schema (table TERMINAL: ID, CONDUCTINGEQUIPMENT, CONNECTIVITYNODE) from one connectivity node and writes
 * every node reached, with its depth and the equipment and terminal it was reached through, into global.node_find.
 */
public class LldCim {

	/** excuteTp(start node rdf id, schema of the imported model). */
	public static ResultSet excuteTp(Connection conn, String startNode, String schema) throws SQLException {
		if (Out.columnsOnly(conn)) {
			return Out.row(startNode, schema);
		}
		conn.createStatement().executeUpdate("delete from global.node_find");
		PreparedStatement insert = conn.prepareStatement(
				"insert into global.node_find (node_id, depth, equipment, terminal) values (?, ?, ?, ?)");
		String start = strip(startNode);
		insert(insert, start, 0, null, null);
		String terminal = terminalTable(conn, schema);
		if (terminal != null) {
			PreparedStatement byNode = conn.prepareStatement("select ID, CONDUCTINGEQUIPMENT from " + terminal
					+ " where CONNECTIVITYNODE in (?, ?)");
			PreparedStatement byEquipment = conn.prepareStatement("select ID, CONNECTIVITYNODE from " + terminal
					+ " where CONDUCTINGEQUIPMENT in (?, ?)");
			Set<String> nodes = new HashSet<String>();
			Set<String> equipments = new HashSet<String>();
			Deque<Object[]> queue = new ArrayDeque<Object[]>();
			nodes.add(start);
			queue.add(new Object[] { start, 0 });
			while (!queue.isEmpty()) {
				Object[] next = queue.poll();
				int depth = (Integer) next[1];
				for (String[] t : query(byNode, (String) next[0])) {
					String equipment = strip(t[1]);
					if (equipment == null || !equipments.add(equipment)) {
						continue;
					}
					for (String[] other : query(byEquipment, equipment)) {
						String node = strip(other[1]);
						if (node != null && nodes.add(node)) {
							insert(insert, node, depth + 1, equipment, strip(other[0]));
							queue.add(new Object[] { node, depth + 1 });
						}
					}
				}
			}
			byNode.close();
			byEquipment.close();
		}
		insert.close();
		return Out.row(startNode, schema);
	}

	/** The schema's TERMINAL table as a quoted name, or null when the model has none. */
	private static String terminalTable(Connection conn, String schema) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("select table_schema, table_name from information_schema.columns"
				+ " where upper(table_schema) = upper(?) and upper(table_name) = 'TERMINAL'"
				+ " and upper(column_name) in ('CONDUCTINGEQUIPMENT', 'CONNECTIVITYNODE') group by table_schema, table_name"
				+ " having count(*) = 2");
		ps.setString(1, schema);
		ResultSet rs = ps.executeQuery();
		String table = rs.next() ? "\"" + rs.getString(1) + "\".\"" + rs.getString(2) + "\"" : null;
		ps.close();
		return table;
	}

	private static List<String[]> query(PreparedStatement ps, String id) throws SQLException {
		ps.setString(1, id);
		ps.setString(2, "#" + id);
		ResultSet rs = ps.executeQuery();
		List<String[]> rows = new ArrayList<String[]>();
		while (rs.next()) {
			rows.add(new String[] { rs.getString(1), rs.getString(2) });
		}
		rs.close();
		return rows;
	}

	private static void insert(PreparedStatement insert, String node, int depth, String equipment, String terminal)
			throws SQLException {
		insert.setString(1, node);
		insert.setInt(2, depth);
		insert.setString(3, equipment);
		insert.setString(4, terminal);
		insert.executeUpdate();
	}

	/** rdf references are written "#_id", ids "_id". */
	private static String strip(String id) {
		return id != null && id.startsWith("#") ? id.substring(1) : id;
	}
}
