/*
 * Runs the XmlTable edit operations against one fixed file. main builds the table through
 * XmlTableFactory and calls only testupdateRowValues. Every helper passes type 0, the value of
 * XmlTablePack.Special.
 */
package KD.IDP.table.xmltable;

import KD.IDP.basic.CallSuport;

import java.util.ArrayList;

public class XmlTableTest{
	XmlTable xmltable;
	public XmlTableTest(XmlTable xmltable){
		this.xmltable=xmltable;
	}
	private void testinsertIntoValue(){
		xmltable.insertIntoValue(CallSuport.splite("aa,bb,中转,月",","),0);
	}
	private void testInsertIntoValues(){
		ArrayList list=new ArrayList();
		for(int i=0;i<3;i++){
			list.add(CallSuport.splite(i+",etytewy,hre,jrtjur",","));
		}
		xmltable.insertIntoValues(list,0);
	}
	private void testdeleteRow(){
		xmltable.deleteRow(2,0);
	}
	private void testdeleteRows(){
		// The row numbers arrive as the strings "0" and "2".
		xmltable.deleteRow(CallSuport.splite("0,2",","),0);
	}
	private void testupdateRowValue(){
		xmltable.updateRowValues(2,CallSuport.splite("cc,dd,hh,ee,",","),0);
	}
	private void testupdateRowValues(){
		ArrayList list=new ArrayList();
		for(int i=0;i<2;i++)
			list.add(CallSuport.splite(i+",qq,yy,xx",","));
		System.out.println("lists.size="+list.size());
		// Passes row numbers "0" and "3" with the two lists built above, "0,qq,yy,xx" first and
		// "1,qq,yy,xx" second.
		xmltable.updateRowValues(CallSuport.splite("0,3",","),list,0);
	}
	public static void main(String [] args){
		// Any arguments are replaced by the file below.
		args=new String[]{"E:\\kd_work\\info\\innerftp_info\\innerftp_infoOra.xml"};
		XmlTable xmltable=XmlTableFactory.getXmlTable(args[0]);
		XmlTableTest test=new XmlTableTest(xmltable);
		test.testupdateRowValues();
	}
}
