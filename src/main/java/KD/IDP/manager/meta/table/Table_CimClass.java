/*
 * Creates idp_meta.cim_class with its sequence and seeds it with a fixed list of CIM class names
 * grouped by package. The constructor stores db before calling create, because create uses it to
 * build the table and sequence and then runs initInsert. Each seeded row is inserted only when no
 * row with that class name exists yet, so building the object again adds no duplicates. Row layout
 * is ID, PACK_NAME, CLASS_NAME, CLASS_DESCR, MESSAGE, and ID comes from cim_class_seq.nextval.
 */
package KD.IDP.manager.meta.table;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

import java.util.ArrayList;

public class Table_CimClass 
{
    String[] values = null;
	DBService db=null;
	long start=-1;
	long end=-1;
    public Table_CimClass(DBService db)
    {
    	this.db=db;
        values = getInitValues();
        this.create();
    }
    public static String showColumn()
    {
    	String column="PACK_NAME,CLASS_NAME,CLASS_DESCR,MESSAGE";
    	return column;
    }
    /**
     * Checks idp_meta.cim_class whatever table is passed, comparing on values[2], which must
     * already be a quoted literal; commits only when it inserts.
     */
    public void insert(String table,String[] values)
    {
    	ArrayList value = this.db.executeQueryA("select count(*) from idp_meta.cim_class"+" where class_name="+values[2]);
		int count= Integer.parseInt(((ArrayList)value.get(0)).get(0).toString());
    	if(count==0)
        {
    		CallSuport.insertTable(this.db,table, values,"");
    		this.db.commit();
        }

    }
    public void initInsert()
    {

    	// These package names are the same strings that Table_CimPack seeds as PACK_NAME.
    	this.insert("Core 包", "BaseVoltage", "基准电压类(BaseVoltage)", "");
    	this.insert("Core 包", "Bay", "间隔类(Bay)", "");
    	this.insert("Core 包", "BasePower", "基准功率类(BasePower)", "");
    	this.insert("Core 包", "SubControlArea", "子控制区类(SubControlArea)", "");
    	this.insert("Core 包", "Substation", "变电站类(Substation)", "");
    	this.insert("Core 包", "Terminal", "端点类(Terminal)", "");
    	this.insert("Core 包", "VoltageLevel", "电压等级类(VoltageLevel)", "");
    	
    	this.insert("Topology 包", "ConnectivityNode", "连接节点类 (ConnectivityNode)", "");
    	
    	this.insert("Wires 包", "ACLineSegment", "交流线段类 (ACLineSegment)", "");
    	this.insert("Wires 包", "Breaker", "断路器类 (Breaker)", "");
    	this.insert("Wires 包", "BusbarSection", "母线段类 (BusbarSection)", "");
    	this.insert("Wires 包", "Compensator", "补偿器类 (Compensator)", "");
    	this.insert("Wires 包", "Disconnector", "刀闸类 (Disconnector)", "");
    	this.insert("Wires 包", "EnergyConsumer", "电能用户类 (EnergyConsumer)", "");
    	this.insert("Wires 包", "PowerTransformer", "电力变压器类 (PowerTransformer)", "");
    	this.insert("Wires 包", "SynchronousMachine", "同步电机类 (SynchronousMachine)", "");
    	this.insert("Wires 包", "Switch", "开关类 (Switch)", "");
    	this.insert("Wires 包", "TapChanger", "分接头调节器类 (TapChanger)", "");
    	this.insert("Wires 包", "TransformerWinding", "变压器绕组类 (TransformerWinding)", "");
    	
    	this.insert("Meas 包", "Measurement", "量测类 (Measurement)", "");
    	this.insert("Meas 包", "MeasurementType", "量测类型类 (MeasurementType)", "");
    	this.insert("Meas 包", "MeasurementValue", "量测值类 (MeasurementValue)", "");
    	this.insert("Meas 包", "MeasurementValueSource", "量测值来源类 (MeasurementValueSource)", "");
    }
    /**
     * For example, ("Core 包","Bay","间隔类(Bay)","") gives values[2]="'Bay'", so the check runs where
     * class_name='Bay'; slot 0 stays a raw nextval expression for the database to evaluate.
     */
    public void insert(String value1,String value2,String value3,String value4)
    {
    	String []values=new String[5];
    	 values[0]="idp_meta.cim_class_seq.nextval";
    	 values[1]=literal(value1);
    	 values[2]=literal(value2);
    	 values[3]=literal(value3);
    	 values[4]=literal(value4);
    	 this.insert("idp_meta.cim_class",values);
    	 
    }
    /**
     * The order matches the row built by insert and the columns made by create.
     */
    public String[] getAllColumns()
    {
        String columns[]=new String[5];
        columns[0]="ID";
        columns[1]="PACK_NAME";
        columns[2]="CLASS_NAME";
        columns[3]="CLASS_DESCR";
        columns[4]="MESSAGE";
      
         return columns;
    }
    public String[] getColumns()
    {
        String columns[]=new String[4];
        columns[0]="PACK_NAME";
        columns[1]="CLASS_NAME";
        columns[2]="CLASS_DESCR";
        columns[3]="MESSAGE";
        return columns;
    }
    public void update(String table,int id,String[] columns,String []values)
    {
    	CallSuport.updateTable(this.db,table, columns, values,""+" where id="+id);
    	this.db.commit();
    }
    public boolean create()
    {
    	// initInsert runs whether or not the table already existed, and relies on the class-name
    	// check to skip rows already present.
    	boolean b=CallSuport.createTable(this.db,"idp_meta","cim_class", new String[]{"ID number","PACK_NAME varchar2(50 byte)","CLASS_NAME varchar2(50 byte)","CLASS_DESCR varchar2(50 byte)","MESSAGE varchar2(2000 byte)"});
     	CallSuport.createSEQ(this.db,"idp_meta","cim_class_seq", 1, "1", "1.0E28");
     	this.initInsert();
     	return b;
    }
    /**
     * Only slot 0 is set; the setters fill slots 1 to 4 in getAllColumns order.
     */
    public String[] getInitValues()
    {
    	 String[] values=new String[5];
     	 values[0]="idp_meta.cim_class_seq.nextval";
     	 return values;
    }
	
	public void setPackName(String value)
	{
		this.values[1]="";
		this.values[1]=literal(value);
	}
	public void setClassName(String value)
	{
		this.values[2]="";
		this.values[2]=literal(value);
	}
	public void setClassDescr(String value)
	{
		this.values[3]="";
		this.values[3]=literal(value);
	}
	public void setMessage(String value)
	{
		this.values[4]="";
		this.values[4]=literal(value);
	}

	/**
	 * Doubles single quotes and wraps the value in quotes; a null value becomes 'null'.
	 */
	private static String literal(String value)
	{
		return "'"+String.valueOf(value).replace("'", "''")+"'";
	}
}
