/*
 * Loads every stored-procedure definition and its parameters from the IDP tables through a
 * DBService, keeps them in memory, and finds them by id or description. setDBservice must be
 * called before initProcedureList or refresh. Parameters are loaded first because each Procedure
 * filters the full parameter list. Deletions run SQL and commit at once, but the in-memory lists
 * do not change until refresh is called.
 */
package KD.IDP.manager.procedure;

import KD.IDP.Service.DataBase.DBService;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ProcedureManager
{
	ArrayList procedureList = new ArrayList();

	ArrayList paramList = new ArrayList();

	DBService _dbService = null;

	public ProcedureManager()
	{
	}

	/**
	 * Both lists are cleared before reloading. Without that, initProcedureList would append a
	 * second copy of every entry.
	 */
	public void refresh()
	{
		this.paramList.clear();
		procedureList.clear();
		initProcedureList();
	}

	public void setDBservice(DBService _dbService)
	{
		this._dbService = _dbService;
	}

	public void initProcedureList()
	{
		// The column order here must match the positions read by Param.loadParamInfo. Ordering by
		// procedure serial and then serial keeps each procedure's parameters in sequence.
		String sql_str = "select 序号, 存储过程序号,描述, 模式,类型, 缺省值,参数名 from IDP.PRPCEDURE_PARAM order by 存储过程序号,序号";
		ArrayList paramInfo = this._dbService.executeQueryA(sql_str);
		// A null result is treated as no rows, so the list is left empty instead of failing.
		if (paramInfo == null)
			paramInfo = new ArrayList();
		for (int i = 0; i < paramInfo.size(); i++)
		{
			ArrayList aInfo = (ArrayList) paramInfo.get(i);
			Param aParam = new Param();
			aParam.loadParamInfo(aInfo);
			paramList.add(aParam);
		}

		sql_str = "SELECT ID, 描述, 存储过程, 备用1, 备用2 FROM IDP.PROCEDURE_MANAGE order by ID";
		ArrayList procedureInfo = this._dbService.executeQueryA(sql_str);
		if (procedureInfo == null)
			procedureInfo = new ArrayList();
		for (int i = 0; i < procedureInfo.size(); i++)
		{
			ArrayList aInfo = (ArrayList) procedureInfo.get(i);
			Procedure aProcedure = new Procedure();
			aProcedure.loadInfo(aInfo);
			aProcedure.initPrpcedure_info();
			aProcedure.loadParamInfo(paramList);
			procedureList.add(aProcedure);
		}
	}

	/**
	 * Parameter rows are removed first, then the procedure row. Each step commits on its own, so a
	 * failure in the second step leaves the parameters already deleted. Both steps look the
	 * procedure up in the loaded list, so an unknown description fails with a
	 * NullPointerException.
	 */
	public void deleteProcedure(String procedureDesc)
	{
		deleteProParam(procedureDesc);
		deletePro(procedureDesc);
	}

	public void deletePro(String procedureDesc)
	{
		Procedure _deleteProcedure = getProcedure(procedureDesc);
		BigDecimal id = _deleteProcedure.getId();

		String sqlstr = "delete from IDP.PROCEDURE_MANAGE where id=" + id.toString();
		System.out.println(sqlstr);
		try
		{
			// A result of -1 from executeUpdate is treated as failure and rethrown as a
			// RuntimeException, after the stack trace is printed.
			if (this._dbService.executeUpdate(sqlstr) == -1)
				throw new java.sql.SQLException(sqlstr);
			this._dbService.getConnection().commit();

		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public void deleteProParam(String procedureDesc)
	{
		Procedure _deleteProcedure = getProcedure(procedureDesc);
		BigDecimal id = _deleteProcedure.getId();

		String sqlstr = "delete from IDP.PRPCEDURE_PARAM where 存储过程序号=" + id.toString();
		System.out.println(sqlstr);
		try
		{
			if (this._dbService.executeUpdate(sqlstr) == -1)
				throw new java.sql.SQLException(sqlstr);
			this._dbService.getConnection().commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public Procedure getProcedure(BigDecimal p_serial)
	{
		for (int i = 0; i < this.procedureList.size(); i++)
		{
			Procedure aProcedure = (Procedure) procedureList.get(i);
			BigDecimal serial = aProcedure.getId();
			if (serial.equals(p_serial))
				return aProcedure;
		}
		return null;
	}

	/**
	 * Returns the first procedure whose description is an exact match, or null if none matches.
	 */
	public Procedure getProcedure(String procedureDesc)
	{
		for (int i = 0; i < this.procedureList.size(); i++)
		{
			Procedure aProcedure = (Procedure) procedureList.get(i);
			String descr = aProcedure.getDescr();
			if (descr.equals(procedureDesc))
				return aProcedure;
		}
		return null;
	}

	public ArrayList getAllProcedureDesc()
	{
		ArrayList temp = new ArrayList();
		for (int i = 0; i < this.procedureList.size(); i++)
		{
			Procedure aProcedure = (Procedure) procedureList.get(i);
			String descr = aProcedure.getDescr();
			temp.add(descr);
		}
		return temp;
	}

	/**
	 * Returns 0 when the list is empty. Ids are compared after intValue(), so a fractional id such
	 * as 7.9 counts as 7.
	 */
	public int getMaxSerial()
	{
		int temp = 0;
		for (int i = 0; i < this.procedureList.size(); i++)
		{
			Procedure aProcedure = (Procedure) procedureList.get(i);
			BigDecimal serial = aProcedure.getId();
			if (serial.intValue() > temp)
				temp = serial.intValue();
		}
		return temp;
	}

	public static void main(String args[])
	{
		ProcedureManager procedureManager1 = new ProcedureManager();
		// Reads connection settings from ./idp.conf in the working directory.
		procedureManager1.setDBservice(KD.IDP.basic.CallSuport.getDB("./idp.conf"));
		procedureManager1.initProcedureList();
		System.out.println("getAllProcedureDesc():"
				+ procedureManager1.getAllProcedureDesc());
	}

}
