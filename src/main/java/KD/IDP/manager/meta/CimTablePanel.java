/*
 * Shows CIM class tables in two levels of tabs: an outer tab for each core, each holding an inner
 * JTabbedPane with one GroupCustomTable per class. Each inner pane is stored as client property
 * "core"+index on the outer tab. Each table is stored as client property "table"+global index on
 * this panel, where the global index counts the classes of all earlier cores (getClassNum).
 * addCimTable keeps that numbering dense by shifting later entries when a table is inserted into
 * an earlier core.
 */
package KD.IDP.manager.meta;

import KD.IDP.table.customTable.GroupCustomTable;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CimTablePanel extends JPanel
{
	BorderLayout borderLayout1 = new BorderLayout();
	int count = 0;
	JTabbedPane tab = new JTabbedPane();
	ArrayList selectRdfId = null;
	int classCount = 0;

	public CimTablePanel()
	{
		try
		{
			jbInit();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * 获取选中的RDF ID集合
	 * @return ArrayList
	 */
	public ArrayList getSelectRdfId()
	{
		return selectRdfId;
	}

	private void jbInit() throws Exception
	{
		this.setLayout(borderLayout1);
		this.add(tab,BorderLayout.CENTER);
	}

	public JTabbedPane getCorePane(int coreNum)
	{
		// Returns null if no core was registered under that number.
		return (JTabbedPane)tab.getClientProperty("core"+coreNum);
	}

	public int getSelectCoreIndex()
	{
		return tab.getSelectedIndex();
	}

	public int getClassCount()
	{
		return this.classCount;
	}

	public void setClassCount(int count)
	{
		this.classCount = count;
	}

	public void addClassTitle(String title)
	{

	}

	public int getSelectClassInex()
	{
		// Position of the selected class within the selected core, not its global index.
		JTabbedPane corePane = getCorePane(getSelectCoreIndex());
		return corePane.getSelectedIndex();
	}

	/**
	 * 根据类序号判断应该加入哪个CORE
	 * @param classNum
	 * @return 返回CORE序号
	 */
	private int getClassOfCoreIndex(int classNum)
	{
		// Returns the first core whose last class has a global index greater than classNum, or -1
		// if none does. With cores of 2 and 3 classes, classNum 0 gives core 0 and classNum 3
		// gives core 1.
		int coreIndex = -1;
		int count = tab.getTabCount();
		JTabbedPane corePane = null;
		for(int i=0;i<count;i++)
		{
			corePane = getCorePane(i);
			int num = this.getClassNum(i,corePane.getTabCount()-1);
			if(num>classNum)
			{
			  coreIndex = i;
			  break;
			}
		}
		return coreIndex;
	}

	public int addCimTable(int coreIndex,String coreTitle,String classTitle)
	{
		GroupCustomTable table = new GroupCustomTable();
		JTabbedPane corePane = null;
		int count = tab.getTabCount();
		// A coreIndex at or past the current count appends a new core, registered under the
		// current count.
		if(coreIndex<count)//添加到已有分组
		{
			corePane = getCorePane(coreIndex);
		}
		else //添加到后面
		{
			corePane = new JTabbedPane();
			tab.putClientProperty("core"+count,corePane);
			tab.add(corePane,coreTitle);
		}
		corePane.add(table,classTitle);
		int classIndex = getClassNum(coreIndex,corePane.getTabCount()-1);
		// Shifts the table entries above the new position up by one, working from the end down, so
		// later classes keep matching their tabs. With cores of 2 and 3 tables, adding to core 0
		// gives classIndex 2 and moves table4 to table5, table3 to table4 and table2 to table3;
		// the new table then takes table2.
		for(int i=getClassNum(tab.getTabCount(),0)-1;i>classIndex;i--)
			putClientProperty("table"+i,getClientProperty("table"+(i-1)));
		putClientProperty("table"+classIndex,table);
		return classIndex;
	}

	public GroupCustomTable getCimClassTable(int classNum)
	{
		return (GroupCustomTable)getClientProperty("table"+classNum);
	}

	public int getClassNum(int coreNum,int classOfCoreNum)
	{
		// Counts the tables in every core before coreNum, then adds the position within that core.
		int num = 0;
		for(int i=0;i<coreNum;i++)
		{
			JTabbedPane corePane = getCorePane(i);
			num += corePane.getTabCount();
		}
		num += classOfCoreNum;
		return num;
	}

	public void showCimTable(int coreNum,int classIndexofCore)
	{
		tab.setSelectedIndex(coreNum);
		JTabbedPane corePane = getCorePane(coreNum);
		corePane.setSelectedIndex(classIndexofCore);
	}
}
