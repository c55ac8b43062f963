/*
 * Holds one stored-procedure parameter read from IDP.PRPCEDURE_PARAM. The fields are filled either
 * from a query row or through setters. Procedure groups these objects by procedure_serial, and it
 * selects input parameters from them through inOrOut.
 */
package KD.IDP.manager.procedure;

import java.math.BigDecimal;
import java.util.ArrayList;

/////以下为参数的信息描述类
public class Param
{
	BigDecimal serial = null;

	BigDecimal procedure_serial = null;

	String paramName = "";

	String inOrOut = "";

	String paramType = "";

	String paramDescr = "";
	
	
	
	/**
	 * Starts as the row's default value (column 5) and can be replaced through setValue, so it may
	 * hold any object.
	 */
	Object value = null;

	public Param()
	{

	}

	public String toString()
	{
		return "paramName:" + paramName + " inOrOut:" + inOrOut + " paramType:"
				+ paramType;
	}

	/**
	 * Reads the row by position, in the column order of ProcedureManager's parameter query. Slots
	 * 0 and 1 must be BigDecimal, and slots 2 to 6 must be String or null. Slot 5 goes into value,
	 * and slot 6 into paramName.
	 */
	public void loadParamInfo(ArrayList paramInfo)
	{
		serial = (BigDecimal) paramInfo.get(0);
		procedure_serial = (BigDecimal) paramInfo.get(1);
		paramDescr = (String) paramInfo.get(2);
		inOrOut = (String) paramInfo.get(3);
		paramType = (String) paramInfo.get(4);
		value = (String) paramInfo.get(5);
		paramName = (String) paramInfo.get(6);
	}

	public Object getValue()
	{
		return value;
	}
	
	public void setValue(Object value)
	{
		this.value = value ;	
	}

	/**
	 * @param paramType
	 *            要设置的 paramType。
	 */
	public void setParamType(String paramType)
	{
		this.paramType = paramType;
	}

	/**
	 * @param inOrOut
	 *            要设置的 inOrOut。
	 */
	public void setInOrOut(String inOrOut)
	{
		this.inOrOut = inOrOut;
	}

	/**
	 * @param paramName
	 *            要设置的 paramName。
	 */
	public void setParamName(String paramName)
	{
		this.paramName = paramName;
	}

	/**
	 * @return 返回 inOrOut。
	 */
	public String getInOrOut()
	{
		return inOrOut;
	}

	/**
	 * @return 返回 paramType。
	 */
	public String getParamType()
	{
		return paramType;
	}

	/**
	 * @return 返回 paramName。
	 */
	public String getParamName()
	{
		return paramName;
	}

	/**
	 * @return 返回 paramDescr。
	 */
	public String getParamDescr()
	{
		return paramDescr;
	}

	/**
	 * @return 返回 procedure_serial。
	 */
	public BigDecimal getProcedureSerial()
	{
		return procedure_serial;
	}

}
