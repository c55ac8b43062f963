/*
 * Holds one measure definition: its ID, description, application, column name, calculation
 * formula, sort number, key flag and column type. MeasureData.getAllMeasureData fills only the
 * five string fields, so on the objects it returns the three int fields keep their default of 0.
 */
package KD.IDP.webeditor;

/**
   *度量单元信息类
   */

public class Measure {
	String measureID=null;
	String descr=null;
	String appName=null;
	String colName=null;
	String calForm=null;
	int sortNum=0;
	int isKey=0;
	int colType=0;

	public void setMeasureID(String measureID)
	{
		this.measureID=measureID;
	}

	public static void main(String[] args)
	{
		Measure ameasure=new Measure();
	}
	
	public String getAppName()
	{
		return appName;
	}
	public void setAppName(String appName)
	{
		this.appName=appName;
	}
	public String getCalForm(){
		return calForm;
	}
	public void setCalForm(String calForm)
	{
		this.calForm=calForm;
	}
	
	public void setColName(String colName)
	{
		this.colName=colName;
	}
	public String getColName()
	{
		return colName;
	}

	public int getColType()
	{
		return colType;
	}
	public void setColType(int colType)
	{
		this.colType=colType;
	}
	
	public void setDescr(String descr)
	{
		this.descr=descr;
	}
	public String getDescr()
	{
		return descr;
	}

	public int getIsKey()
	{
		return isKey;
	}
	public void setIsKey(int isKey)
	{
		this.isKey=isKey;
	}
	
	public String getMeasureID()
	{
		return measureID;
	}
	public int getSortNum()
	{
		return sortNum;
	}

	public void setSortNum(int sortNum)
	{
		this.sortNum=sortNum;
	}
	
}
