/*
 * Describes one managed stored procedure. The description and call text come from a query row, and
 * the schema, package and name are split out of that text. The procedure also keeps the parameters
 * whose procedure serial matches its id. ProcedureManager calls loadInfo, then initPrpcedure_info,
 * then loadParamInfo, in that order, because the last two depend on the fields set by loadInfo.
 */
package KD.IDP.manager.procedure;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Procedure
{
	BigDecimal id = null;

	String descr = "";

	String procedure = "";

	String schemaName = "";

	String packageName = "";

	String procedureName = "";

	ArrayList params = new ArrayList();

	public Procedure()
	{

	}

	/**
	 * Uses only the first three columns, id, description and call text. Any further columns in the
	 * row are ignored.
	 */
	public void loadInfo(ArrayList info)
	{
		BigDecimal id_info = (BigDecimal) info.get(0);
		String descr_info = (String) info.get(1);
		String procedure_info = (String) info.get(2);
		this.id = id_info;
		this.descr = descr_info;
		this.procedure = procedure_info;
	}

	/**
	 * Takes the text before the first "(", or the whole text if there is none, and splits it on
	 * dots. For example, "s.pkg.proc(a)" gives schema s, package pkg and name proc, and "pkg.proc"
	 * gives package and name only. Four or more parts leave all three fields unchanged.
	 */
	public void initPrpcedure_info()
	{
		int left = procedure.indexOf("(");
		procedure.indexOf(")");
		if (left == -1)
			left = procedure.length();
		String mathodStr = procedure.substring(0, left).trim();
		String procedureNameStr = mathodStr.trim();

		String mathodList[] = procedureNameStr.split("[.]");
		if (mathodList.length == 3)
		{
			schemaName = mathodList[0];
			packageName = mathodList[1];
			procedureName = mathodList[2];
		}
		else if (mathodList.length == 2)
		{
			packageName = mathodList[0];
			procedureName = mathodList[1];
		}
		else if (mathodList.length == 1)
		{
			procedureName = mathodList[0];
		}
	}

	/**
	 * Appends to params without clearing it, so a second call adds duplicates. The match uses
	 * BigDecimal.equals, which also compares scale, so 1 and 1.0 do not match.
	 */
	public void loadParamInfo(ArrayList paramList)
	{
		for (int i = 0; i < paramList.size(); i++)
		{
			Param aParam = (Param) paramList.get(i);
			BigDecimal aParamProcedureSerial = aParam.getProcedureSerial();
			if (aParamProcedureSerial.equals(id))
				params.add(aParam);
		}
	}

	/*
	 * 获取入口参数
	 */
	public ArrayList get_IN_Parmas()
	{
		ArrayList temp = new ArrayList();
		for (int i = 0; i < params.size(); i++)
		{
			Param aParam = (Param) params.get(i);
			String inOrOut = aParam.getInOrOut();
			// The mode must equal IN, ignoring case. Any other mode text is excluded.
			if (inOrOut.toUpperCase().equals("IN"))
				temp.add(aParam);
		}
		return temp;
	}

	public static void main(String args[])
	{
		new Procedure();
	}

	/**
	 * @return 返回 procedure。
	 */
	public String getProcedure()
	{
		return procedure;
	}

	/**
	 * @param procedure
	 *            要设置的 procedure。
	 */
	public void setProcedure(String procedure)
	{
		this.procedure = procedure;
	}

	/**
	 * @param id
	 *            要设置的 id。
	 */
	public void setId(BigDecimal id)
	{
		this.id = id;
	}

	/**
	 * @param procedureName
	 *            要设置的 procedureName。
	 */
	public void setProcedureName(String procedureName)
	{
		this.procedureName = procedureName;
	}

	/**
	 * @param params
	 *            要设置的 params。
	 */
	public void setParams(ArrayList params)
	{
		this.params = params;
	}

	/**
	 * @param descr
	 *            要设置的 descr。
	 */
	public void setDescr(String descr)
	{
		this.descr = descr;
	}

	/**
	 * @return 返回 descr。
	 */
	public String getDescr()
	{
		return descr;
	}

	/**
	 * @return 返回 params。
	 */
	public ArrayList getParams()
	{
		return params;
	}

	/**
	 * @return 返回 procedureName。
	 */
	public String getProcedureName()
	{
		return procedureName;
	}

	/**
	 * @return 返回 id。
	 */
	public BigDecimal getId()
	{
		return id;
	}

	/**
	 * @return 返回 schemaName。
	 */
	public String getSchemaName()
	{
		return schemaName;
	}

	/**
	 * @return 返回 packageName。
	 */
	public String getPackageName()
	{
		return packageName;
	}
}
