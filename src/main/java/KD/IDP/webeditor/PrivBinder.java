/*
 * Applies a submitted form of application grants for one role. getRequest must run first: it
 * collects the role name and the checked and read-only applications from before and after editing.
 * subPrivsBinding then splits the applications into unchanged, added and removed, and writes each
 * group. Unchanged ones are rewritten with a privilege type in the table named by
 * TableEditorBean.manPrivsApp, for the role and for each of its users. Added ones go through
 * idp_man_security.add_app and removed ones through idp_man_security.cancel_app. The lists only
 * grow, so one instance serves one submission.
 */
package KD.IDP.webeditor;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class PrivBinder {

	String tbName = TableEditorBean.manPrivsApp;
	DBService dbService = null ;
	private HttpServletRequest request;
	/**
	 * Key columns passed to executePrepareUpd in setReadOnly, so rows are matched by grantee and
	 * application.
	 */
	String[] keyWord = {"GRANTEE" ,"APP_NAME"};
	Vector columNames = null;
	String roleName="";
	int appCount=0;
	/**
	 * Holds the result of the last setReadOnly write as text, "-1" when no result came back.
	 */
	String executeCode="";
	
	//旧的选中应用信息
	ArrayList allAppStatus_old= new ArrayList();
		
	//新的选中应用信息
	ArrayList allAppStatus_new= new ArrayList();
		

	//旧的只读信息
	ArrayList allAppReadOnly_old= new ArrayList();
		
	//新的只读信息
	ArrayList allAppReadOnly_new= new ArrayList();
	
	//没有变化的应用名称
	ArrayList unchangedAppNames=new ArrayList();

	//增加的应用名称
	ArrayList addAppNames=new ArrayList();

	//删除的应用名称
	ArrayList deleteAppNames=new ArrayList();
	
	public PrivBinder() {
		
	}
	
	public boolean getRequest(HttpServletRequest newrequest){
		boolean flag = false;
		try{
			request= newrequest;
			
			roleName=request.getParameter("roleName");
			
			// roleCount is the number of application rows on the form; if it is missing or not a
			// number, parseInt throws, the catch prints it, and all four lists stay empty.
			String roleCountStr=request.getParameter("roleCount");
			appCount=Integer.parseInt(roleCountStr);

			//读取新的可以存放的应用信息
			for (int i=0;i<appCount;i++)
			{
				//取得原有信息栏的名称
				String appNameTag_new="appCheck"+i+"_new";
				// With roleCount 3, appCheck0_new=A and appCheck2_new=C give [A, C]; a row whose
				// parameter is absent is skipped.
				String appName_new=request.getParameter(appNameTag_new);

				if (appName_new!=null)
				{
					allAppStatus_new.add(appName_new);
				}
				
			}

			//读取原来可以存放的应用信息
			for (int i=0;i<appCount;i++)
			{
				//取得原有信息栏的名称
				String appNameTag_old="appCheck"+i+"_old";
				String appName_old=request.getParameter(appNameTag_old);

				// Old values must also be non-empty, while new values are kept whenever present,
				// even if empty.
				if (appName_old!=null && !appName_old.equals(""))
				{
					allAppStatus_old.add(appName_old);
				}
				
			}

			//读取新的是否只读选项
			for (int i=0;i<appCount;i++)
			{
				//取得原有信息栏的名称
				String readOnlyTag_new="readOnly"+i+"_new";
				String readOnly_new=request.getParameter(readOnlyTag_new);

				if (readOnly_new!=null)
				{
					allAppReadOnly_new.add(readOnly_new);
				}
			}

			
			//读取原来是否只读选项
			for (int i=0;i<appCount;i++)
			{
				//取得原有信息栏的名称
				String readOnlyTag_old="readOnly"+i+"_old";
				String readOnly_old=request.getParameter(readOnlyTag_old);

				if (readOnly_old!=null && !readOnly_old.equals(""))
				{
					allAppReadOnly_old.add(readOnly_old);
				}
			}

			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return flag;
	}

	/**
	 * Read-only status comes from the new selections only, by exact, case-sensitive match.
	 */
	public boolean isReadOnlyApp(String appName)
	{
		for (int i=0;i<allAppReadOnly_new.size();i++)
		{
			String aReadOnly=(String)allAppReadOnly_new.get(i);
			if (aReadOnly.equals(appName)) return true;
		}
		return false;
	}
	
	public void getUnchanged()
	{
		//取得没有变化的应用名称
		for (int i=0;i<allAppStatus_old.size();i++)
		{
			String status_old=(String)allAppStatus_old.get(i);
			

			for (int j=0;j<allAppStatus_new.size();j++)
			{
				String status_new=(String)allAppStatus_new.get(j);
				// Every equal pair adds one entry, so a name repeated in either list is recorded
				// more than once; old [A, B] and new [A, C] give unchanged [A].
				if (status_old.equals(status_new))
				{
					unchangedAppNames.add(status_new);
				}
			}
			
		}

	}

	public void exeUnchanged()
	{
		//修改新的没有变化的应用的只读情况
		setReadOnly();
	}

	public ArrayList getUsersAtRole(String roleName)
	{
		ArrayList userNames=new ArrayList();
		//返回这个角色里面的用户
		dbService = DBManager.getDBService();	
		// The role name is matched case-insensitively, and the first column of each row is
		// collected; no rows gives an empty list.
		String sqlStr = "select * from MAN_PRIVS_ROLE where UPPER(ROLE_NAME)  = '" + roleName.toUpperCase().replace("'", "''") + "'";
		ArrayList userInfo = dbService.executeQueryA(sqlStr);
		dbService.closeConn();
			
		//用户不存在
		if (userInfo.size()==0) return userNames;
			
		for (int i=0;i<userInfo.size();i++)
		{
			ArrayList aUserInfo=(ArrayList)userInfo.get(i);
			String userName=(String)aUserInfo.get(0);
			userNames.add(userName);
		}
		return userNames;
	}

	public void setReadOnly()
	{	
		columNames=new Vector();
		columNames.add("GRANTEE");
		columNames.add("APP_NAME");
		columNames.add("APP_DESC");
		columNames.add("PRIVS_TYPE");

		
		Vector dataList=new Vector();
		
		for (int i=0;i<unchangedAppNames.size();i++)
		{
			Vector rowList=new Vector();
			String appName=(String)unchangedAppNames.get(i);

			String privsType=null;
			// Type "1" marks a read-only application and "2" any other; the same type is written
			// for the role and for all of its users.
			if (isReadOnlyApp(appName))
			{
				 privsType=new String("1");
			}else{
				 privsType=new String("2");
			}
			
			rowList.add(roleName.toUpperCase());
			rowList.add(appName.toUpperCase());
			rowList.add(new String(""));
			rowList.add(privsType);
			
			dataList.add(rowList);


			//添加这个角色的用户上下文信息
			ArrayList allUsers=getUsersAtRole(roleName);
			// The role's users are queried again for every unchanged application.
			for (int j=0;j<allUsers.size();j++)
			{
				String userName=(String)allUsers.get(j);
				Vector userRowList=new Vector();
				userRowList.add(userName.toUpperCase());
				userRowList.add(appName.toUpperCase());
				userRowList.add(new String(""));
				userRowList.add(privsType);
				
				dataList.add(userRowList);
			}
			
		}

		int result = -1;
		try{
				dbService = DBManager.getDBService();
     			// This runs even when no application is unchanged, with an empty data list.
     			result = dbService.executePrepareUpd(tbName,CallSuport.vectorToArray(columNames),CallSuport.vectorToArray(dataList),keyWord);

   		} catch(Exception ex){
			ex.printStackTrace();
		} finally {
			dbService.closeConn();
			executeCode=Integer.toString(result);
		}
	}

	public void getDel()
	{
		//取得去掉相关同的项目
		for (int j=0;j<allAppStatus_old.size();j++)
		{
			// Old names not among the unchanged ones are to be removed; with old [A, B] and new
			// [A, C] this gives [B], so getUnchanged must have run first.
			String status_old=(String)allAppStatus_old.get(j);

			boolean exist=false;
			for (int i=0;i<unchangedAppNames.size();i++)
			{
				String status_unchanged=(String)unchangedAppNames.get(i);

				if (status_unchanged.equals(status_old))
				{
					exist=true;
				}
			}

			if (!exist){
				deleteAppNames.add(status_old);
			}
			
		}
	}
	
	public void getAdd()
	{
		//取得去掉相关同的项目
		for (int j=0;j<allAppStatus_new.size();j++)
		{
			// New names not among the unchanged ones are to be added; the same example gives [C].
			String status_new=(String)allAppStatus_new.get(j);

			boolean exist=false;
			for (int i=0;i<unchangedAppNames.size();i++)
			{
				String status_unchanged=(String)unchangedAppNames.get(i);

				if (status_unchanged.equals(status_new))
				{
					exist=true;
				}
			}

			if (!exist){
				addAppNames.add(status_new);
			}
			
		}
	}

	public void exeAdd(){
		for (int i=0;i<addAppNames.size();i++)
		{
			String aAppName=(String)addAppNames.get(i);

			BigDecimal privsType = new BigDecimal("2");
			if (isReadOnlyApp(aAppName))
			{
				privsType = new BigDecimal("1");
			}else{
				privsType = new BigDecimal("2");
			}
			// Role and application are upper-cased and the description is empty; no per-user rows
			// are written here, unlike setReadOnly.
			addApp(roleName.toUpperCase(),aAppName.toUpperCase(),new String(""),privsType);
		}
	}

	public void addApp(String roleName,String appName,String appDesc,BigDecimal privsType)
	{
		Vector para=new Vector();
		Vector para1=new Vector();
		Vector para2=new Vector();
		Vector para3=new Vector();
		Vector para4=new Vector();

		// Each argument is a two-element vector of "1" and the value, added in the order role,
		// application, description, type.
		para1.add("1");
		para1.add(roleName);
		
		para.add(para1);

		para2.add("1");
		para2.add(appName);
		
		para.add(para2);
		
		para3.add("1");
		para3.add(appDesc);
		
		para.add(para3);
		
		para4.add("1");
		para4.add(privsType);
		
		para.add(para4);


		dbService = DBManager.getDBService();
		long start=System.currentTimeMillis();
		dbService.callProcedure("idp_man_security.add_app",para);
		long end=System.currentTimeMillis();
		System.out.println("idp_man_security.add_app:"+(end-start));
		dbService.closeConn();
	}

	public void exeDel()
	{
		for (int i=0;i<deleteAppNames.size();i++)
		{
			String aAppName=(String)deleteAppNames.get(i);

			cancleRole(aAppName);
		}
	}

	public void cancleRole(String appName)
	{
		Vector para=new Vector();
		Vector para1=new Vector();
		Vector para2=new Vector();

		para1.add("1");
		// Names are upper-cased to match how exeAdd and setReadOnly write them.
		para1.add(roleName.toUpperCase());
		
		para.add(para1);

		para2.add("1");
		para2.add(appName.toUpperCase());
		
		para.add( para2 );

		dbService = DBManager.getDBService();
		dbService.callProcedure("idp_man_security.cancel_app",para);
		dbService.closeConn();
	}
	
	/**
	 * getUnchanged must come before getAdd and getDel, which compare against its list; the writes
	 * then run in the order unchanged, added, removed.
	 */
	public void subPrivsBinding()
	{
		//取得没有变化的应用信息
		getUnchanged();
		
		//取得新增的应用名称
		getAdd();

		//取得删除的应用名称
		getDel();

		//修改原有的应用的只读
		exeUnchanged();

		//增加应用处理
		exeAdd();

		//删除应用处理
		exeDel();
		
	}
	
   	public static void main(String[] args) {
   		PrivBinder aa=new PrivBinder();

   		// Runs a user lookup for one role.
   		aa.getUsersAtRole("cs99");
	}
   
    
}
