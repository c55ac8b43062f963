/*
 * A JUnit 3 test case made of public no-argument methods whose names start with "test". The runner
 * finds these methods by reflection and runs each on a fresh instance of the class. Every method
 * here consists of a single fail call, so each one is reported as a failure whenever the suite
 * runs. No fixture or shared state exists, and no setUp or tearDown is defined, so the order in
 * which the runner invokes the methods makes no difference to the outcome.
 */
package KD.IDP.test;

import junit.framework.TestCase;

/**
 * Extending junit.framework.TestCase is what lets a JUnit 3 runner discover these methods: only
 * public, void, parameterless methods whose names begin with "test" are collected. Renaming a
 * method without that prefix, or adding parameters, silently removes it from the run.
 */
public class CallSuportTest extends TestCase {

    public void testCallSuport() {
        // fail throws junit.framework.AssertionFailedError carrying the given message. The runner
        // records that as a failure, as opposed to an error, and ends this method at once.
        fail("Not yet implemented");
    }

    public void testCallCompareUser() {
        fail("Not yet implemented");
    }

    public void testAddArrays() {
        fail("Not yet implemented");
    }

    public void testFitLength() {
        fail("Not yet implemented");
    }

    public void testAddMore() {
        fail("Not yet implemented");
    }

    public void testGetFitDBValues() {
        fail("Not yet implemented");
    }

    public void testCallProcessDBServiceStringString() {
        fail("Not yet implemented");
    }

    public void testCallProcessDBServiceStringStringString() {
        fail("Not yet implemented");
    }

    public void testCallProcessDBServiceStringStringIntString() {
        fail("Not yet implemented");
    }

    public void testCallProcessDBServiceStringStringStringString() {
        fail("Not yet implemented");
    }

    public void testCallProcessDBServiceStringStringStringStringString() {
        fail("Not yet implemented");
    }

    public void testCallProcessDBServiceStringStringStringStringStringString() {
        fail("Not yet implemented");
    }

    public void testCallProcessDBServiceStringStringStringStringIntString() {
        fail("Not yet implemented");
    }

    public void testCallProcessDBServiceStringStringStringIntIntStringString() {
        fail("Not yet implemented");
    }

    public void testCallProcessDBServiceStringStringStringIntIntIntStringString() {
        fail("Not yet implemented");
    }

    public void testCallProcessDBServiceStringStringStringStringStringStringString() {
        fail("Not yet implemented");
    }

    public void testCallProcessDBServiceStringStringStringStringStringStringStringString() {
        fail("Not yet implemented");
    }

    public void testEditPropertyValue() {
        fail("Not yet implemented");
    }

    public void testRemovePropertyValue() {
        fail("Not yet implemented");
    }

    public void testOpenPropertyFile() {
        fail("Not yet implemented");
    }

    public void testInsertPropertyValue() {
        fail("Not yet implemented");
    }

    public void testSetPropertyValueFirst() {
        fail("Not yet implemented");
    }

    public void testGetProperty() {
        fail("Not yet implemented");
    }

    public void testGetSplitValue() {
        fail("Not yet implemented");
    }

    public void testChangeText() {
        fail("Not yet implemented");
    }

    public void testSavePropertyFile() {
        fail("Not yet implemented");
    }

    public void testShowMessage() {
        fail("Not yet implemented");
    }

    public void testAddPropertyValue() {
        fail("Not yet implemented");
    }

    public void testSetPropertyValue() {
        fail("Not yet implemented");
    }

    public void testDblink() {
        fail("Not yet implemented");
    }

    public void testVectorToArray() {
        fail("Not yet implemented");
    }

    public void testArrayToVector() {
        fail("Not yet implemented");
    }

    public void testNowTimeCompareTo() {
        fail("Not yet implemented");
    }

    public void testGetSystemSplit() {
        fail("Not yet implemented");
    }

    public void testGetSpliteString() {
        fail("Not yet implemented");
    }

    public void testSplite1() {
        fail("Not yet implemented");
    }

    public void testSplite() {
        fail("Not yet implemented");
    }

    public void testGetArrayListFromStr() {
        fail("Not yet implemented");
    }

    public void testGetStrFromArrayList() {
        fail("Not yet implemented");
    }

    public void testGetNoRepeatArrayList() {
        fail("Not yet implemented");
    }

    public void testGetArrayListUnion() {
        fail("Not yet implemented");
    }

    public void testGetArrayListAnd() {
        fail("Not yet implemented");
    }

    public void testGetArrayListOr() {
        fail("Not yet implemented");
    }

    public void testCombineNoRepeatArrayList() {
        fail("Not yet implemented");
    }

    public void testCompare() {
        fail("Not yet implemented");
    }

    public void testReplaceString() {
        fail("Not yet implemented");
    }

    public void testReplaceLine() {
        fail("Not yet implemented");
    }

    public void testGetLength() {
        fail("Not yet implemented");
    }

    public void testParseInt() {
        fail("Not yet implemented");
    }

    public void testIsNumberial() {
        fail("Not yet implemented");
    }

    public void testGetIdentifierFromKey() {
        fail("Not yet implemented");
    }

    public void testGetTextAutoCompare() {
        fail("Not yet implemented");
    }

    public void testGetKeyFromIdentifier() {
        fail("Not yet implemented");
    }

    public void testReplaceKeyUseIdentifierStringString() {
        fail("Not yet implemented");
    }

    public void testReplaceKeyUseIdentifierString() {
        fail("Not yet implemented");
    }

    public void testRevertKeyFromIdentifierString() {
        fail("Not yet implemented");
    }

    public void testRevertKeyFromIdentifierStringString() {
        fail("Not yet implemented");
    }

    public void testReplaceKeyUseIdentifierArrayList() {
        fail("Not yet implemented");
    }

    public void testRevertKeyFromIdentifierArrayList() {
        fail("Not yet implemented");
    }

    public void testGetMaxStringLength() {
        fail("Not yet implemented");
    }

    public void testGetSplitPath() {
        fail("Not yet implemented");
    }

    public void testRemoveLastSplit() {
        fail("Not yet implemented");
    }

    public void testExcuteStringLogger() {
        fail("Not yet implemented");
    }

    public void testExcuteString() {
        fail("Not yet implemented");
    }

    public void testInvoke() {
        fail("Not yet implemented");
    }

    public void testGetProperties() {
        fail("Not yet implemented");
    }

    public void testGetDebugInfo() {
        fail("Not yet implemented");
    }

    public void testPrintlnString() {
        fail("Not yet implemented");
    }

    public void testDebug() {
        fail("Not yet implemented");
    }

    public void testPrintlnStringLogger() {
        fail("Not yet implemented");
    }

    public void testPrintlnStringStringString() {
        fail("Not yet implemented");
    }

    public void testInvokeVersion() {
        fail("Not yet implemented");
    }

    public void testWriteCmd() {
        fail("Not yet implemented");
    }

    public void testGetMaxString() {
        fail("Not yet implemented");
    }

    public void testGetServerIP() {
        fail("Not yet implemented");
    }

    public void testIsExtremumValue() {
        fail("Not yet implemented");
    }

    public void testIsExtremumValueInt() {
        fail("Not yet implemented");
    }

    public void testGetExtremunValue() {
        fail("Not yet implemented");
    }

    public void testGetExtremunValueInt() {
        fail("Not yet implemented");
    }

    public void testGetSystemType() {
        fail("Not yet implemented");
    }

    public void testIsConnect() {
        fail("Not yet implemented");
    }

    public void testCreateSEQ() {
        fail("Not yet implemented");
    }

    public void testRefreshRemoteTable() {
        fail("Not yet implemented");
    }

    public void testCreateRemoteTable() {
        fail("Not yet implemented");
    }

    public void testImportTableValueFileStringStringStringStringStringStringStringString() {
        fail("Not yet implemented");
    }

    public void testExportTableValueFileStringStringStringStringString() {
        fail("Not yet implemented");
    }

    public void testExportTableValueFileDBServiceStringStringString() {
        fail("Not yet implemented");
    }

    public void testImportTableValueFileDBServiceStringStringString() {
        fail("Not yet implemented");
    }

    public void testGcTimerSeq() {
        fail("Not yet implemented");
    }

    public void testInsertTableDBServiceStringStringArrayArrayString() {
        fail("Not yet implemented");
    }

    public void testGetDBValues() {
        fail("Not yet implemented");
    }

    public void testInsertTableDBServiceStringStringArrayStringArrayStringArray() {
        fail("Not yet implemented");
    }

    public void testInsertTableDBServiceStringStringArrayString() {
        fail("Not yet implemented");
    }

    public void testGetWhereSql() {
        fail("Not yet implemented");
    }

    public void testUpdateTableDBServiceStringStringArrayStringArrayString() {
        fail("Not yet implemented");
    }

    public void testUpdateTableDBServiceStringStringArrayStringArrayStringArray() {
        fail("Not yet implemented");
    }

    public void testAutoInsertDBServiceStringStringArrayStringArrayStringArray() {
        fail("Not yet implemented");
    }

    public void testAutoInsertDBServiceStringStringArrayStringArrayString() {
        fail("Not yet implemented");
    }

    public void testInsert() {
        fail("Not yet implemented");
    }

    public void testAutoInsertDBServiceStringStringArrayStringArrayArrayString() {
        fail("Not yet implemented");
    }

    public void testCreateTable() {
        fail("Not yet implemented");
    }

    public void testGetSplitArrayList() {
        fail("Not yet implemented");
    }

    public void testGetDBString() {
        fail("Not yet implemented");
    }

    public void testGetLocalDB() {
        fail("Not yet implemented");
    }

    public void testSetRemoteDBInfo() {
        fail("Not yet implemented");
    }

    public void testGetRemoteDB() {
        fail("Not yet implemented");
    }

    public void testGetStringFromGroup() {
        fail("Not yet implemented");
    }

    public void testUpdateTableDBServiceString() {
        fail("Not yet implemented");
    }

    public void testGetDBStringArray() {
        fail("Not yet implemented");
    }

}
