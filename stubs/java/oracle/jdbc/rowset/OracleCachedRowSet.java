// Stand-in for Oracle's OracleCachedRowSet (ojdbc): a ResultSet holding its rows after the
// connection is gone, on the JDK's CachedRowSet (populate, clone with its own cursor, the ResultSet members).
package oracle.jdbc.rowset;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

public class OracleCachedRowSet implements ResultSet, Cloneable {

	private volatile CachedRowSet rs;

	public OracleCachedRowSet() {
		try {
			rs = RowSetProvider.newFactory().createCachedRowSet();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	private OracleCachedRowSet(CachedRowSet rs) {
		this.rs = rs;
	}

	/** Takes the rows of data in place of those held before. */
	public void populate(ResultSet data) throws SQLException {
		CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
		rows.populate(data);
		rs = rows;
	}

	/** A copy of the rows with its own cursor. */
	public Object clone() throws CloneNotSupportedException {
		try {
			return new OracleCachedRowSet(rs.createCopy());
		} catch (SQLException e) {
			throw new CloneNotSupportedException(e.getMessage());
		}
	}

	// ResultSet, handed on to the CachedRowSet

	public boolean absolute(int row) throws java.sql.SQLException {
		return rs.absolute(row);
	}

	public void afterLast() throws java.sql.SQLException {
		rs.afterLast();
	}

	public void beforeFirst() throws java.sql.SQLException {
		rs.beforeFirst();
	}

	public void cancelRowUpdates() throws java.sql.SQLException {
		rs.cancelRowUpdates();
	}

	public void clearWarnings() throws java.sql.SQLException {
		rs.clearWarnings();
	}

	public void close() throws java.sql.SQLException {
		rs.close();
	}

	public void deleteRow() throws java.sql.SQLException {
		rs.deleteRow();
	}

	public int findColumn(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.findColumn(columnLabel);
	}

	public boolean first() throws java.sql.SQLException {
		return rs.first();
	}

	public java.sql.Array getArray(int columnIndex) throws java.sql.SQLException {
		return rs.getArray(columnIndex);
	}

	public java.sql.Array getArray(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getArray(columnLabel);
	}

	public java.io.InputStream getAsciiStream(int columnIndex) throws java.sql.SQLException {
		return rs.getAsciiStream(columnIndex);
	}

	public java.io.InputStream getAsciiStream(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getAsciiStream(columnLabel);
	}

	public java.math.BigDecimal getBigDecimal(int columnIndex) throws java.sql.SQLException {
		return rs.getBigDecimal(columnIndex);
	}

	public java.math.BigDecimal getBigDecimal(int columnIndex, int scale) throws java.sql.SQLException {
		return rs.getBigDecimal(columnIndex, scale);
	}

	public java.math.BigDecimal getBigDecimal(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getBigDecimal(columnLabel);
	}

	public java.math.BigDecimal getBigDecimal(java.lang.String columnLabel, int scale) throws java.sql.SQLException {
		return rs.getBigDecimal(columnLabel, scale);
	}

	public java.io.InputStream getBinaryStream(int columnIndex) throws java.sql.SQLException {
		return rs.getBinaryStream(columnIndex);
	}

	public java.io.InputStream getBinaryStream(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getBinaryStream(columnLabel);
	}

	public java.sql.Blob getBlob(int columnIndex) throws java.sql.SQLException {
		return rs.getBlob(columnIndex);
	}

	public java.sql.Blob getBlob(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getBlob(columnLabel);
	}

	public boolean getBoolean(int columnIndex) throws java.sql.SQLException {
		return rs.getBoolean(columnIndex);
	}

	public boolean getBoolean(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getBoolean(columnLabel);
	}

	public byte getByte(int columnIndex) throws java.sql.SQLException {
		return rs.getByte(columnIndex);
	}

	public byte getByte(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getByte(columnLabel);
	}

	public byte[] getBytes(int columnIndex) throws java.sql.SQLException {
		return rs.getBytes(columnIndex);
	}

	public byte[] getBytes(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getBytes(columnLabel);
	}

	public java.io.Reader getCharacterStream(int columnIndex) throws java.sql.SQLException {
		return rs.getCharacterStream(columnIndex);
	}

	public java.io.Reader getCharacterStream(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getCharacterStream(columnLabel);
	}

	public java.sql.Clob getClob(int columnIndex) throws java.sql.SQLException {
		return rs.getClob(columnIndex);
	}

	public java.sql.Clob getClob(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getClob(columnLabel);
	}

	public int getConcurrency() throws java.sql.SQLException {
		return rs.getConcurrency();
	}

	public java.lang.String getCursorName() throws java.sql.SQLException {
		return rs.getCursorName();
	}

	public java.sql.Date getDate(int columnIndex) throws java.sql.SQLException {
		return rs.getDate(columnIndex);
	}

	public java.sql.Date getDate(int columnIndex, java.util.Calendar cal) throws java.sql.SQLException {
		return rs.getDate(columnIndex, cal);
	}

	public java.sql.Date getDate(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getDate(columnLabel);
	}

	public java.sql.Date getDate(java.lang.String columnLabel, java.util.Calendar cal) throws java.sql.SQLException {
		return rs.getDate(columnLabel, cal);
	}

	public double getDouble(int columnIndex) throws java.sql.SQLException {
		return rs.getDouble(columnIndex);
	}

	public double getDouble(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getDouble(columnLabel);
	}

	public int getFetchDirection() throws java.sql.SQLException {
		return rs.getFetchDirection();
	}

	public int getFetchSize() throws java.sql.SQLException {
		return rs.getFetchSize();
	}

	public float getFloat(int columnIndex) throws java.sql.SQLException {
		return rs.getFloat(columnIndex);
	}

	public float getFloat(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getFloat(columnLabel);
	}

	public int getHoldability() throws java.sql.SQLException {
		return rs.getHoldability();
	}

	public int getInt(int columnIndex) throws java.sql.SQLException {
		return rs.getInt(columnIndex);
	}

	public int getInt(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getInt(columnLabel);
	}

	public long getLong(int columnIndex) throws java.sql.SQLException {
		return rs.getLong(columnIndex);
	}

	public long getLong(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getLong(columnLabel);
	}

	public java.sql.ResultSetMetaData getMetaData() throws java.sql.SQLException {
		return rs.getMetaData();
	}

	public java.io.Reader getNCharacterStream(int columnIndex) throws java.sql.SQLException {
		return rs.getNCharacterStream(columnIndex);
	}

	public java.io.Reader getNCharacterStream(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getNCharacterStream(columnLabel);
	}

	public java.sql.NClob getNClob(int columnIndex) throws java.sql.SQLException {
		return rs.getNClob(columnIndex);
	}

	public java.sql.NClob getNClob(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getNClob(columnLabel);
	}

	public java.lang.String getNString(int columnIndex) throws java.sql.SQLException {
		return rs.getNString(columnIndex);
	}

	public java.lang.String getNString(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getNString(columnLabel);
	}

	public java.lang.Object getObject(int columnIndex) throws java.sql.SQLException {
		return rs.getObject(columnIndex);
	}

	public <T> T getObject(int columnIndex, java.lang.Class<T> type) throws java.sql.SQLException {
		return rs.getObject(columnIndex, type);
	}

	public java.lang.Object getObject(int columnIndex, java.util.Map<java.lang.String, java.lang.Class<?>> map) throws java.sql.SQLException {
		return rs.getObject(columnIndex, map);
	}

	public java.lang.Object getObject(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getObject(columnLabel);
	}

	public <T> T getObject(java.lang.String columnLabel, java.lang.Class<T> type) throws java.sql.SQLException {
		return rs.getObject(columnLabel, type);
	}

	public java.lang.Object getObject(java.lang.String columnLabel, java.util.Map<java.lang.String, java.lang.Class<?>> map) throws java.sql.SQLException {
		return rs.getObject(columnLabel, map);
	}

	public java.sql.Ref getRef(int columnIndex) throws java.sql.SQLException {
		return rs.getRef(columnIndex);
	}

	public java.sql.Ref getRef(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getRef(columnLabel);
	}

	public int getRow() throws java.sql.SQLException {
		return rs.getRow();
	}

	public java.sql.RowId getRowId(int columnIndex) throws java.sql.SQLException {
		return rs.getRowId(columnIndex);
	}

	public java.sql.RowId getRowId(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getRowId(columnLabel);
	}

	public java.sql.SQLXML getSQLXML(int columnIndex) throws java.sql.SQLException {
		return rs.getSQLXML(columnIndex);
	}

	public java.sql.SQLXML getSQLXML(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getSQLXML(columnLabel);
	}

	public short getShort(int columnIndex) throws java.sql.SQLException {
		return rs.getShort(columnIndex);
	}

	public short getShort(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getShort(columnLabel);
	}

	public java.sql.Statement getStatement() throws java.sql.SQLException {
		return rs.getStatement();
	}

	public java.lang.String getString(int columnIndex) throws java.sql.SQLException {
		return rs.getString(columnIndex);
	}

	public java.lang.String getString(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getString(columnLabel);
	}

	public java.sql.Time getTime(int columnIndex) throws java.sql.SQLException {
		return rs.getTime(columnIndex);
	}

	public java.sql.Time getTime(int columnIndex, java.util.Calendar cal) throws java.sql.SQLException {
		return rs.getTime(columnIndex, cal);
	}

	public java.sql.Time getTime(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getTime(columnLabel);
	}

	public java.sql.Time getTime(java.lang.String columnLabel, java.util.Calendar cal) throws java.sql.SQLException {
		return rs.getTime(columnLabel, cal);
	}

	public java.sql.Timestamp getTimestamp(int columnIndex) throws java.sql.SQLException {
		return rs.getTimestamp(columnIndex);
	}

	public java.sql.Timestamp getTimestamp(int columnIndex, java.util.Calendar cal) throws java.sql.SQLException {
		return rs.getTimestamp(columnIndex, cal);
	}

	public java.sql.Timestamp getTimestamp(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getTimestamp(columnLabel);
	}

	public java.sql.Timestamp getTimestamp(java.lang.String columnLabel, java.util.Calendar cal) throws java.sql.SQLException {
		return rs.getTimestamp(columnLabel, cal);
	}

	public int getType() throws java.sql.SQLException {
		return rs.getType();
	}

	public java.net.URL getURL(int columnIndex) throws java.sql.SQLException {
		return rs.getURL(columnIndex);
	}

	public java.net.URL getURL(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getURL(columnLabel);
	}

	public java.io.InputStream getUnicodeStream(int columnIndex) throws java.sql.SQLException {
		return rs.getUnicodeStream(columnIndex);
	}

	public java.io.InputStream getUnicodeStream(java.lang.String columnLabel) throws java.sql.SQLException {
		return rs.getUnicodeStream(columnLabel);
	}

	public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
		return rs.getWarnings();
	}

	public void insertRow() throws java.sql.SQLException {
		rs.insertRow();
	}

	public boolean isAfterLast() throws java.sql.SQLException {
		return rs.isAfterLast();
	}

	public boolean isBeforeFirst() throws java.sql.SQLException {
		return rs.isBeforeFirst();
	}

	public boolean isClosed() throws java.sql.SQLException {
		return rs.isClosed();
	}

	public boolean isFirst() throws java.sql.SQLException {
		return rs.isFirst();
	}

	public boolean isLast() throws java.sql.SQLException {
		return rs.isLast();
	}

	public boolean isWrapperFor(java.lang.Class<?> iface) throws java.sql.SQLException {
		return rs.isWrapperFor(iface);
	}

	public boolean last() throws java.sql.SQLException {
		return rs.last();
	}

	public void moveToCurrentRow() throws java.sql.SQLException {
		rs.moveToCurrentRow();
	}

	public void moveToInsertRow() throws java.sql.SQLException {
		rs.moveToInsertRow();
	}

	public boolean next() throws java.sql.SQLException {
		return rs.next();
	}

	public boolean previous() throws java.sql.SQLException {
		return rs.previous();
	}

	public void refreshRow() throws java.sql.SQLException {
		rs.refreshRow();
	}

	public boolean relative(int rows) throws java.sql.SQLException {
		return rs.relative(rows);
	}

	public boolean rowDeleted() throws java.sql.SQLException {
		return rs.rowDeleted();
	}

	public boolean rowInserted() throws java.sql.SQLException {
		return rs.rowInserted();
	}

	public boolean rowUpdated() throws java.sql.SQLException {
		return rs.rowUpdated();
	}

	public void setFetchDirection(int direction) throws java.sql.SQLException {
		rs.setFetchDirection(direction);
	}

	public void setFetchSize(int rows) throws java.sql.SQLException {
		rs.setFetchSize(rows);
	}

	public <T> T unwrap(java.lang.Class<T> iface) throws java.sql.SQLException {
		return rs.unwrap(iface);
	}

	public void updateArray(int columnIndex, java.sql.Array x) throws java.sql.SQLException {
		rs.updateArray(columnIndex, x);
	}

	public void updateArray(java.lang.String columnLabel, java.sql.Array x) throws java.sql.SQLException {
		rs.updateArray(columnLabel, x);
	}

	public void updateAsciiStream(int columnIndex, java.io.InputStream x) throws java.sql.SQLException {
		rs.updateAsciiStream(columnIndex, x);
	}

	public void updateAsciiStream(int columnIndex, java.io.InputStream x, int length) throws java.sql.SQLException {
		rs.updateAsciiStream(columnIndex, x, length);
	}

	public void updateAsciiStream(int columnIndex, java.io.InputStream x, long length) throws java.sql.SQLException {
		rs.updateAsciiStream(columnIndex, x, length);
	}

	public void updateAsciiStream(java.lang.String columnLabel, java.io.InputStream x) throws java.sql.SQLException {
		rs.updateAsciiStream(columnLabel, x);
	}

	public void updateAsciiStream(java.lang.String columnLabel, java.io.InputStream x, int length) throws java.sql.SQLException {
		rs.updateAsciiStream(columnLabel, x, length);
	}

	public void updateAsciiStream(java.lang.String columnLabel, java.io.InputStream x, long length) throws java.sql.SQLException {
		rs.updateAsciiStream(columnLabel, x, length);
	}

	public void updateBigDecimal(int columnIndex, java.math.BigDecimal x) throws java.sql.SQLException {
		rs.updateBigDecimal(columnIndex, x);
	}

	public void updateBigDecimal(java.lang.String columnLabel, java.math.BigDecimal x) throws java.sql.SQLException {
		rs.updateBigDecimal(columnLabel, x);
	}

	public void updateBinaryStream(int columnIndex, java.io.InputStream x) throws java.sql.SQLException {
		rs.updateBinaryStream(columnIndex, x);
	}

	public void updateBinaryStream(int columnIndex, java.io.InputStream x, int length) throws java.sql.SQLException {
		rs.updateBinaryStream(columnIndex, x, length);
	}

	public void updateBinaryStream(int columnIndex, java.io.InputStream x, long length) throws java.sql.SQLException {
		rs.updateBinaryStream(columnIndex, x, length);
	}

	public void updateBinaryStream(java.lang.String columnLabel, java.io.InputStream x) throws java.sql.SQLException {
		rs.updateBinaryStream(columnLabel, x);
	}

	public void updateBinaryStream(java.lang.String columnLabel, java.io.InputStream x, int length) throws java.sql.SQLException {
		rs.updateBinaryStream(columnLabel, x, length);
	}

	public void updateBinaryStream(java.lang.String columnLabel, java.io.InputStream x, long length) throws java.sql.SQLException {
		rs.updateBinaryStream(columnLabel, x, length);
	}

	public void updateBlob(int columnIndex, java.io.InputStream inputStream) throws java.sql.SQLException {
		rs.updateBlob(columnIndex, inputStream);
	}

	public void updateBlob(int columnIndex, java.io.InputStream inputStream, long length) throws java.sql.SQLException {
		rs.updateBlob(columnIndex, inputStream, length);
	}

	public void updateBlob(int columnIndex, java.sql.Blob x) throws java.sql.SQLException {
		rs.updateBlob(columnIndex, x);
	}

	public void updateBlob(java.lang.String columnLabel, java.io.InputStream inputStream) throws java.sql.SQLException {
		rs.updateBlob(columnLabel, inputStream);
	}

	public void updateBlob(java.lang.String columnLabel, java.io.InputStream inputStream, long length) throws java.sql.SQLException {
		rs.updateBlob(columnLabel, inputStream, length);
	}

	public void updateBlob(java.lang.String columnLabel, java.sql.Blob x) throws java.sql.SQLException {
		rs.updateBlob(columnLabel, x);
	}

	public void updateBoolean(int columnIndex, boolean x) throws java.sql.SQLException {
		rs.updateBoolean(columnIndex, x);
	}

	public void updateBoolean(java.lang.String columnLabel, boolean x) throws java.sql.SQLException {
		rs.updateBoolean(columnLabel, x);
	}

	public void updateByte(int columnIndex, byte x) throws java.sql.SQLException {
		rs.updateByte(columnIndex, x);
	}

	public void updateByte(java.lang.String columnLabel, byte x) throws java.sql.SQLException {
		rs.updateByte(columnLabel, x);
	}

	public void updateBytes(int columnIndex, byte[] x) throws java.sql.SQLException {
		rs.updateBytes(columnIndex, x);
	}

	public void updateBytes(java.lang.String columnLabel, byte[] x) throws java.sql.SQLException {
		rs.updateBytes(columnLabel, x);
	}

	public void updateCharacterStream(int columnIndex, java.io.Reader x) throws java.sql.SQLException {
		rs.updateCharacterStream(columnIndex, x);
	}

	public void updateCharacterStream(int columnIndex, java.io.Reader x, int length) throws java.sql.SQLException {
		rs.updateCharacterStream(columnIndex, x, length);
	}

	public void updateCharacterStream(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException {
		rs.updateCharacterStream(columnIndex, x, length);
	}

	public void updateCharacterStream(java.lang.String columnLabel, java.io.Reader x) throws java.sql.SQLException {
		rs.updateCharacterStream(columnLabel, x);
	}

	public void updateCharacterStream(java.lang.String columnLabel, java.io.Reader x, int length) throws java.sql.SQLException {
		rs.updateCharacterStream(columnLabel, x, length);
	}

	public void updateCharacterStream(java.lang.String columnLabel, java.io.Reader x, long length) throws java.sql.SQLException {
		rs.updateCharacterStream(columnLabel, x, length);
	}

	public void updateClob(int columnIndex, java.io.Reader reader) throws java.sql.SQLException {
		rs.updateClob(columnIndex, reader);
	}

	public void updateClob(int columnIndex, java.io.Reader reader, long length) throws java.sql.SQLException {
		rs.updateClob(columnIndex, reader, length);
	}

	public void updateClob(int columnIndex, java.sql.Clob x) throws java.sql.SQLException {
		rs.updateClob(columnIndex, x);
	}

	public void updateClob(java.lang.String columnLabel, java.io.Reader reader) throws java.sql.SQLException {
		rs.updateClob(columnLabel, reader);
	}

	public void updateClob(java.lang.String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException {
		rs.updateClob(columnLabel, reader, length);
	}

	public void updateClob(java.lang.String columnLabel, java.sql.Clob x) throws java.sql.SQLException {
		rs.updateClob(columnLabel, x);
	}

	public void updateDate(int columnIndex, java.sql.Date x) throws java.sql.SQLException {
		rs.updateDate(columnIndex, x);
	}

	public void updateDate(java.lang.String columnLabel, java.sql.Date x) throws java.sql.SQLException {
		rs.updateDate(columnLabel, x);
	}

	public void updateDouble(int columnIndex, double x) throws java.sql.SQLException {
		rs.updateDouble(columnIndex, x);
	}

	public void updateDouble(java.lang.String columnLabel, double x) throws java.sql.SQLException {
		rs.updateDouble(columnLabel, x);
	}

	public void updateFloat(int columnIndex, float x) throws java.sql.SQLException {
		rs.updateFloat(columnIndex, x);
	}

	public void updateFloat(java.lang.String columnLabel, float x) throws java.sql.SQLException {
		rs.updateFloat(columnLabel, x);
	}

	public void updateInt(int columnIndex, int x) throws java.sql.SQLException {
		rs.updateInt(columnIndex, x);
	}

	public void updateInt(java.lang.String columnLabel, int x) throws java.sql.SQLException {
		rs.updateInt(columnLabel, x);
	}

	public void updateLong(int columnIndex, long x) throws java.sql.SQLException {
		rs.updateLong(columnIndex, x);
	}

	public void updateLong(java.lang.String columnLabel, long x) throws java.sql.SQLException {
		rs.updateLong(columnLabel, x);
	}

	public void updateNCharacterStream(int columnIndex, java.io.Reader x) throws java.sql.SQLException {
		rs.updateNCharacterStream(columnIndex, x);
	}

	public void updateNCharacterStream(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException {
		rs.updateNCharacterStream(columnIndex, x, length);
	}

	public void updateNCharacterStream(java.lang.String columnLabel, java.io.Reader x) throws java.sql.SQLException {
		rs.updateNCharacterStream(columnLabel, x);
	}

	public void updateNCharacterStream(java.lang.String columnLabel, java.io.Reader x, long length) throws java.sql.SQLException {
		rs.updateNCharacterStream(columnLabel, x, length);
	}

	public void updateNClob(int columnIndex, java.io.Reader reader) throws java.sql.SQLException {
		rs.updateNClob(columnIndex, reader);
	}

	public void updateNClob(int columnIndex, java.io.Reader reader, long length) throws java.sql.SQLException {
		rs.updateNClob(columnIndex, reader, length);
	}

	public void updateNClob(int columnIndex, java.sql.NClob nClob) throws java.sql.SQLException {
		rs.updateNClob(columnIndex, nClob);
	}

	public void updateNClob(java.lang.String columnLabel, java.io.Reader reader) throws java.sql.SQLException {
		rs.updateNClob(columnLabel, reader);
	}

	public void updateNClob(java.lang.String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException {
		rs.updateNClob(columnLabel, reader, length);
	}

	public void updateNClob(java.lang.String columnLabel, java.sql.NClob nClob) throws java.sql.SQLException {
		rs.updateNClob(columnLabel, nClob);
	}

	public void updateNString(int columnIndex, java.lang.String nString) throws java.sql.SQLException {
		rs.updateNString(columnIndex, nString);
	}

	public void updateNString(java.lang.String columnLabel, java.lang.String nString) throws java.sql.SQLException {
		rs.updateNString(columnLabel, nString);
	}

	public void updateNull(int columnIndex) throws java.sql.SQLException {
		rs.updateNull(columnIndex);
	}

	public void updateNull(java.lang.String columnLabel) throws java.sql.SQLException {
		rs.updateNull(columnLabel);
	}

	public void updateObject(int columnIndex, java.lang.Object x) throws java.sql.SQLException {
		rs.updateObject(columnIndex, x);
	}

	public void updateObject(int columnIndex, java.lang.Object x, int scaleOrLength) throws java.sql.SQLException {
		rs.updateObject(columnIndex, x, scaleOrLength);
	}

	public void updateObject(int columnIndex, java.lang.Object x, java.sql.SQLType targetSqlType) throws java.sql.SQLException {
		rs.updateObject(columnIndex, x, targetSqlType);
	}

	public void updateObject(int columnIndex, java.lang.Object x, java.sql.SQLType targetSqlType, int scaleOrLength) throws java.sql.SQLException {
		rs.updateObject(columnIndex, x, targetSqlType, scaleOrLength);
	}

	public void updateObject(java.lang.String columnLabel, java.lang.Object x) throws java.sql.SQLException {
		rs.updateObject(columnLabel, x);
	}

	public void updateObject(java.lang.String columnLabel, java.lang.Object x, int scaleOrLength) throws java.sql.SQLException {
		rs.updateObject(columnLabel, x, scaleOrLength);
	}

	public void updateObject(java.lang.String columnLabel, java.lang.Object x, java.sql.SQLType targetSqlType) throws java.sql.SQLException {
		rs.updateObject(columnLabel, x, targetSqlType);
	}

	public void updateObject(java.lang.String columnLabel, java.lang.Object x, java.sql.SQLType targetSqlType, int scaleOrLength) throws java.sql.SQLException {
		rs.updateObject(columnLabel, x, targetSqlType, scaleOrLength);
	}

	public void updateRef(int columnIndex, java.sql.Ref x) throws java.sql.SQLException {
		rs.updateRef(columnIndex, x);
	}

	public void updateRef(java.lang.String columnLabel, java.sql.Ref x) throws java.sql.SQLException {
		rs.updateRef(columnLabel, x);
	}

	public void updateRow() throws java.sql.SQLException {
		rs.updateRow();
	}

	public void updateRowId(int columnIndex, java.sql.RowId x) throws java.sql.SQLException {
		rs.updateRowId(columnIndex, x);
	}

	public void updateRowId(java.lang.String columnLabel, java.sql.RowId x) throws java.sql.SQLException {
		rs.updateRowId(columnLabel, x);
	}

	public void updateSQLXML(int columnIndex, java.sql.SQLXML xmlObject) throws java.sql.SQLException {
		rs.updateSQLXML(columnIndex, xmlObject);
	}

	public void updateSQLXML(java.lang.String columnLabel, java.sql.SQLXML xmlObject) throws java.sql.SQLException {
		rs.updateSQLXML(columnLabel, xmlObject);
	}

	public void updateShort(int columnIndex, short x) throws java.sql.SQLException {
		rs.updateShort(columnIndex, x);
	}

	public void updateShort(java.lang.String columnLabel, short x) throws java.sql.SQLException {
		rs.updateShort(columnLabel, x);
	}

	public void updateString(int columnIndex, java.lang.String x) throws java.sql.SQLException {
		rs.updateString(columnIndex, x);
	}

	public void updateString(java.lang.String columnLabel, java.lang.String x) throws java.sql.SQLException {
		rs.updateString(columnLabel, x);
	}

	public void updateTime(int columnIndex, java.sql.Time x) throws java.sql.SQLException {
		rs.updateTime(columnIndex, x);
	}

	public void updateTime(java.lang.String columnLabel, java.sql.Time x) throws java.sql.SQLException {
		rs.updateTime(columnLabel, x);
	}

	public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws java.sql.SQLException {
		rs.updateTimestamp(columnIndex, x);
	}

	public void updateTimestamp(java.lang.String columnLabel, java.sql.Timestamp x) throws java.sql.SQLException {
		rs.updateTimestamp(columnLabel, x);
	}

	public boolean wasNull() throws java.sql.SQLException {
		return rs.wasNull();
	}
}
