package KD.IDP.webeditor;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** The rules by which a submitted grid becomes updates, inserts and deletes. */
public class ActionSubBeanTest {

	static Vector row(Object... values) {
		return new Vector(Arrays.asList(values));
	}

	static Vector rows(Vector... rows) {
		return new Vector(Arrays.asList(rows));
	}

	@Test
	public void compareRecordTellsANewKeyAChangedRowAndAnUnchangedRow() {
		ActionSubBean bean = new ActionSubBean();
		int[] keys = { 0, 1 };
		int[] nonKeys = { 2 };
		assertEquals(0, bean.compareRecord(row("U1", "d1", "1"), row("U1", "d2", "1"), keys, nonKeys));
		assertEquals(1, bean.compareRecord(row("U1", "d1", "1"), row("U1", "d1", "2"), keys, nonKeys));
		assertEquals(2, bean.compareRecord(row("U1", "d1", "1"), row("U1", "d1", "1"), keys, nonKeys));
	}

	@Test
	public void appDataRowsAreMatchedOnTheirKeyColumns() {
		ActionSubBean bean = new ActionSubBean();
		bean.tbType = "appData";
		bean.tbName = "IDP.T";
		bean.keyFieldIndex = new int[] { 0, 1 };
		bean.nonKeyFieldIndex = new int[] { 2 };
		bean.oldRecords = rows(row("U1", "d1", "1"), row("U2", "d1", "2"), row("U3", "d1", "3"));
		bean.newRecords = rows(row("U1", "d1", "1"), row("U2", "d1", "5"), row("U3", "d2", "3"));
		bean.getUpdateRecords();
		bean.getDeleteRecords();
		bean.getInsertRecords();
		assertEquals(rows(row("U1", "d1", "1"), row("U2", "d1", "5")), bean.updateRecords);
		assertEquals(rows(row("U2", "d1", "5")), bean.filterUpdatedRecords);
		assertEquals(rows(row("U3", "d1", "3")), bean.delRecords);
		assertEquals(rows(row("U3", "d2", "3")), bean.insertRecords);
	}

	@Test
	public void appListRowsAreMatchedOnTheAppNameAndUpdatedWhenDescGroupOrTypeChange() {
		ActionSubBean bean = new ActionSubBean();
		bean.tbType = "appList";
		bean.tbName = TableEditorBean.manAppList;
		bean.tbColNames = row("APP_NAME", "APP_DESC", "USER_NAME", "TABLE_NAME", "GROUP_NAME", "APP_TYPE");
		bean.oldRecords = rows(row("a", "A", "IDP", "T1", "G", ""), row("b", "B", "IDP", "T2", "G", ""),
				row("c", "C", "IDP", "T3", "G", ""));
		bean.newRecords = rows(row("a", "A", "IDP", "T9", "G", ""), row("b", "B", "IDP", "T2", "H", ""),
				row("d", "D", "IDP", "T4", "G", ""));
		bean.getUpdateRecords();
		bean.getDeleteRecords();
		bean.getInsertRecords();
		// a changed only its table: not written; b changed its group
		assertEquals(rows(row("b", "B", "IDP", "T2", "H", "")), bean.filterUpdatedRecords);
		assertEquals(rows(row("c", "C", "IDP", "T3", "G", "")), bean.delRecords);
		assertEquals(rows(row("d", "D", "IDP", "T4", "G", "")), bean.insertRecords);
	}

	@Test
	public void userListRowsAreMatchedOnTheIdAndUpdatedWhenPasswordOrRoleChange() {
		SubUser bean = new SubUser();
		bean.tbName = TableEditorBean.manUserList;
		bean.tbColNames = row("ID", "NAME", "PASSWORD", "ROLE");
		bean.oldRecords = rows(row("1", "a", "p", "USER"), row("2", "b", "p", "USER"), row("3", "c", "p", "USER"));
		bean.newRecords = rows(row("1", "a", "q", "USER"), row("2", "bb", "p", "USER"), row("4", "d", "p", "ADMIN"));
		bean.getUpdateRecords();
		bean.getInsertRecords();
		bean.getDeleteRecords();
		assertEquals(rows(row("1", "a", "q", "USER")), bean.filterUpdatedRecords);
		assertEquals(rows(row("4", "d", "p", "ADMIN")), bean.insertRecords);
		assertEquals(rows(row("3", "c", "p", "USER")), bean.delRecords);
	}

	@Test
	public void bracketedCellsOfSplitColumnsBecomeTheirValues() {
		ActionSubBean bean = new ActionSubBean();
		assertEquals(row("name1", "", "true"), bean.splitRecord("[name1, null, true]"));
		assertEquals("plain", bean.splitRecord(" plain "));
	}
}
