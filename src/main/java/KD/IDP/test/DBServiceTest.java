/*
 * Declares a JUnit 3 TestCase in which every method calls fail with the same message, so running
 * the class reports each of its test methods as a failure and none of them touches a database. The
 * runner finds the methods by reflection because each is public, returns void, takes no arguments
 * and has a name starting with test. Marking them final only stops subclasses from overriding
 * them. There are no fields and no setUp or tearDown, so the methods share no state and the order
 * they run in does not change any result.
 */
package KD.IDP.test;

import junit.framework.TestCase;

/**
 * TestSuite builds a separate instance of this class for each test method it finds, so a field
 * added here would start fresh for every test rather than carry a value from one test to the next.
 */
public class DBServiceTest extends TestCase {

	/**
	 * JUnit 3 picks up a method only when it is public, returns void, takes no arguments and has a
	 * name starting with test; breaking the name rule or the signature rules drops the method from
	 * the suite, and making a test-named method non-public turns it into a warning failure.
	 */
	public final void testDBService() {
		// fail throws junit.framework.AssertionFailedError and ends the method at once, so a
		// statement placed after it never runs; the runner counts that exception as a failure, not
		// an error.
		fail("Not yet implemented");
	}

	public final void testDBServiceStringStringString() {
		// Every method uses the same message, so in a test report only the method name tells these
		// failures apart.
		fail("Not yet implemented");
	}

	/**
	 * Java does not allow two methods with the same signature, so the parameter-type suffix in
	 * names like this one keeps each overload's test distinct; a test for another overload needs a
	 * suffix of its own.
	 */
	public final void testDBServiceStringStringStringString() {
		fail("Not yet implemented");
	}

	public final void testDBServiceString() {
		fail("Not yet implemented");
	}

	public final void testDBServiceStringStringStringStringString() {
		fail("Not yet implemented");
	}

	/**
	 * A test counts as passed when its body returns normally, so a body with the fail call taken
	 * out and no assertions added passes without checking anything.
	 */
	public final void testDBServiceConnection() {
		fail("Not yet implemented");
	}

	public final void testGetInstance() {
		fail("Not yet implemented");
	}

	public final void testInitStringStringString() {
		fail("Not yet implemented");
	}

	public final void testInitStringStringStringStringString() {
		fail("Not yet implemented");
	}

	public final void testGetConnection() {
		fail("Not yet implemented");
	}

	public final void testCreateConnectionStringStringString() {
		fail("Not yet implemented");
	}

	public final void testCreateConnectionStringStringStringStringString() {
		fail("Not yet implemented");
	}

	public final void testGetStatement() {
		fail("Not yet implemented");
	}

	public final void testCreateStatement() {
		fail("Not yet implemented");
	}

	public final void testSetStatement() {
		fail("Not yet implemented");
	}

	/**
	 * None of these methods declares throws, so a body that calls code throwing checked exceptions
	 * such as SQLException must catch them or add a throws clause; an exception that escapes the
	 * method is reported as an error, not a failure.
	 */
	public final void testExecuteQuery() {
		fail("Not yet implemented");
	}

	public final void testExecuteQueryAll() {
		fail("Not yet implemented");
	}

	public final void testExecuteQueryV() {
		fail("Not yet implemented");
	}

	public final void testExecuteQueryAString() {
		fail("Not yet implemented");
	}

	public final void testGetQueryTable() {
		fail("Not yet implemented");
	}

	public final void testSetLogger() {
		fail("Not yet implemented");
	}

	public final void testGetQueryCol() {
		fail("Not yet implemented");
	}

	public final void testRemoveColumnAlias() {
		fail("Not yet implemented");
	}

	public final void testGetQueryColumns() {
		fail("Not yet implemented");
	}

	public final void testExecuteQueryAStringDataFilters() {
		fail("Not yet implemented");
	}

	public final void testCallProcedureStringVector() {
		fail("Not yet implemented");
	}

	public final void testCallProcedureStringObjectArrayArray() {
		fail("Not yet implemented");
	}

	public final void testCallFunctionStringIntVector() {
		fail("Not yet implemented");
	}

	public final void testCallFunctionStringIntObjectArrayArray() {
		fail("Not yet implemented");
	}

	public final void testExecuteUpdate() {
		fail("Not yet implemented");
	}

	public final void testGetRSData() {
		fail("Not yet implemented");
	}

	public final void testGetRSDataA() {
		fail("Not yet implemented");
	}

	public final void testGetRSDataAll() {
		fail("Not yet implemented");
	}

	public final void testGetRSDataAllA() {
		fail("Not yet implemented");
	}

	/**
	 * Nothing runs before or after each method, so a test that opens a connection, changes
	 * auto-commit or starts a transaction must close or restore it in its own body, or in a
	 * tearDown added to this class.
	 */
	public final void testSetAutoCommit() {
		fail("Not yet implemented");
	}

	public final void testCommit() {
		fail("Not yet implemented");
	}

	public final void testRollback() {
		fail("Not yet implemented");
	}

	public final void testBatchExecute() {
		fail("Not yet implemented");
	}

	public final void testCloseConn() {
		fail("Not yet implemented");
	}

	public final void testCloseStatement() {
		fail("Not yet implemented");
	}

	public final void testGetRSColumnName() {
		fail("Not yet implemented");
	}

	public final void testGetRSColumnNameA() {
		fail("Not yet implemented");
	}

	public final void testGetRSColumnChName() {
		fail("Not yet implemented");
	}

	public final void testGetRSColumnType() {
		fail("Not yet implemented");
	}

	public final void testGetRSColumnTypeA() {
		fail("Not yet implemented");
	}

	public final void testGetRSColumnTypeName() {
		fail("Not yet implemented");
	}

	public final void testGetRSColumnTypeNameA() {
		fail("Not yet implemented");
	}

	public final void testGetRSColumnLength() {
		fail("Not yet implemented");
	}

	public final void testGetRSColumnLengthA() {
		fail("Not yet implemented");
	}

	public final void testGetRSColumnPrecision() {
		fail("Not yet implemented");
	}

	public final void testGetRSColumnPrecisionA() {
		fail("Not yet implemented");
	}

	public final void testGetRSColumnIsNullable() {
		fail("Not yet implemented");
	}

	public final void testGetRSColumnIsNullableA() {
		fail("Not yet implemented");
	}

	public final void testGetRSColumnScale() {
		fail("Not yet implemented");
	}

	public final void testGetRSColumnScaleA() {
		fail("Not yet implemented");
	}

	public final void testCreateProcedure() {
		fail("Not yet implemented");
	}

	public final void testIsTableExist() {
		fail("Not yet implemented");
	}

	public final void testGetColumnInfoConnectionString() {
		fail("Not yet implemented");
	}

	public final void testGetColumnInfoString() {
		fail("Not yet implemented");
	}

	public final void testGetColumnInfoFromSQL() {
		fail("Not yet implemented");
	}

	public final void testCreatePrepareInsStringStringArray() {
		fail("Not yet implemented");
	}

	public final void testCreatePrepareInsStringStringArrayStringStringString() {
		fail("Not yet implemented");
	}

	public final void testCreatePrepareUpdStringStringArrayStringArray() {
		fail("Not yet implemented");
	}

	public final void testCreatePrepareUpdStringStringArrayStringArrayString() {
		fail("Not yet implemented");
	}

	public final void testCreatePrepareDel() {
		fail("Not yet implemented");
	}

	public final void testGetColumnStr() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareInsStringStringArrayList() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareInsStringStringArrayListString() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareInsStringVectorVectorStringStringString() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareInsStringArrayListArrayList() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareInsStringArrayListArrayListString() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareInsStringVectorVector() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareInsStringStringVector() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareUpdStringArrayListArrayListStringArray() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareUpdStringArrayListArrayListStringArrayString() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareUpdStringVectorVectorStringArray() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareUpdStringVectorVectorStringArrayVector() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareUpdStringStringArrayListStringArray() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareUpdStringStringVectorStringArray() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareUpdStringStringArrayListStringArrayString() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareDelStringStringArrayListStringArrayString() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareDelStringStringArrayListStringArray() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareDelStringArrayListArrayListStringArray() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareDelStringArrayListArrayListStringArrayString() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareDelStringVectorVectorStringArray() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareMergeStringStringArrayListStringArrayString() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareMergeStringStringArrayListStringArray() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareMergeStringArrayListArrayListStringArray() {
		fail("Not yet implemented");
	}

	public final void testExecutePrepareMergeStringArrayListArrayListStringArrayString() {
		fail("Not yet implemented");
	}

	public final void testGetTableTempName() {
		fail("Not yet implemented");
	}

	public final void testExecuteBatchInsStringArrayListArrayList() {
		fail("Not yet implemented");
	}

	public final void testExecuteBatchInsStringArrayListArrayListString() {
		fail("Not yet implemented");
	}

	public final void testExecuteInsSybStringArrayListArrayList() {
		fail("Not yet implemented");
	}

	public final void testExecuteInsSybStringArrayListArrayListString() {
		fail("Not yet implemented");
	}

	public final void testAppendSqlOracle() {
		fail("Not yet implemented");
	}

	public final void testExecuteBatchUpdStringArrayListArrayListStringArray() {
		fail("Not yet implemented");
	}

	public final void testExecuteBatchUpdStringArrayListArrayListStringArrayString() {
		fail("Not yet implemented");
	}

	public final void testExecuteUpdSybStringArrayListArrayListStringArray() {
		fail("Not yet implemented");
	}

	public final void testExecuteUpdSybStringArrayListArrayListStringArrayString() {
		fail("Not yet implemented");
	}

	public final void testExecuteInsSybStringStringArrayList() {
		fail("Not yet implemented");
	}

	public final void testExecuteInsSybStringStringArrayListString() {
		fail("Not yet implemented");
	}

	public final void testExecuteUpdSybStringStringArrayListStringArray() {
		fail("Not yet implemented");
	}

	public final void testExecuteUpdSybStringStringArrayListStringArrayString() {
		fail("Not yet implemented");
	}

	public final void testCreateTimestamp() {
		fail("Not yet implemented");
	}

	public final void testStrToHash() {
		fail("Not yet implemented");
	}

	public final void testIsDBOpenStringInt() {
		fail("Not yet implemented");
	}

	public final void testIsDBOpenString() {
		fail("Not yet implemented");
	}

	public final void testTestDBStringStringString() {
		fail("Not yet implemented");
	}

	public final void testTestDBStringStringStringStringString() {
		fail("Not yet implemented");
	}

	public final void testTestDBStringStringStringString() {
		fail("Not yet implemented");
	}

	public final void testTestDBString() {
		fail("Not yet implemented");
	}

	public final void testReconnect() {
		fail("Not yet implemented");
	}

	public final void testClearQueryStatement() {
		fail("Not yet implemented");
	}

	public final void testGetUsername() {
		fail("Not yet implemented");
	}

	public final void testGetValues() {
		fail("Not yet implemented");
	}

	public final void testInsertBlobOra() {
		fail("Not yet implemented");
	}

	public final void testUpdateBlobOra() {
		fail("Not yet implemented");
	}

	public final void testGetBlobFileFromTableOra() {
		fail("Not yet implemented");
	}

	public final void testCallProcedureFeedback() {
		fail("Not yet implemented");
	}

	public final void testPutTimeStamp() {
		fail("Not yet implemented");
	}

	public final void testPutValue() {
		fail("Not yet implemented");
	}

	public final void testPutPrepareStmtPreparedStatementHashtableStringArrayHashtable() {
		fail("Not yet implemented");
	}

	public final void testPutPrepareStmtPreparedStatementHashtableStringArrayHashtableHashtable() {
		fail("Not yet implemented");
	}

	/**
	 * If a test body reaches System.exit, the JVM stops and the remaining tests in the run are not
	 * reported.
	 */
	public final void testMain() {
		fail("Not yet implemented");
	}

	public final void testGetDBType() {
		fail("Not yet implemented");
	}

	public final void testGetRowStringString() {
		fail("Not yet implemented");
	}

	public final void testGetRowArrayList() {
		fail("Not yet implemented");
	}

	public final void testGetSequenceNextValue() {
		fail("Not yet implemented");
	}

	/**
	 * JUnit 3 does not promise an order for these methods, so one test must not depend on another
	 * having run first.
	 */
	public final void testGetSequenceCurrentValue() {
		fail("Not yet implemented");
	}

}
