/*
 * Builds a model import for a report task, runs it and transfers the output file.
 * startImpTask(int,...) reads the task's again value from CycleTaskDB. When that value contains 补传
 * it runs startImpTaskAgain over the range it names, otherwise startImpTask for a single date.
 * Both read the same eleven fields from infos and build a condition from the report type, a
 * formatted date and the other value. They save the import through WindowsCommand.saveImrFile,
 * then hand the produced file to PublishPackDB.transfer with the server settings from the
 * constructor. setLogCognos supplies the log table passed to transfer; until it is called, null is
 * passed.
 */
package KD.IDP.cognos;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TimePack;

public class ImpTask {
	DBService db=null;
	String ftpServer=null;
	String publishServer=null;
	String serverIP=null;
	int row=-1;
	String report_server=null;
	LogCognosInfoTable logCognos=null;
	public ImpTask(DBService db,String ftpServer,String publishServer,String serverIP,int row,String report_server){
		this.db=db;
		this.ftpServer=ftpServer;
		this.publishServer=publishServer;
		this.serverIP=serverIP;
		this.row=row;
		this.report_server=report_server;
		
	}
	public void setLogCognos(LogCognosInfoTable logCognos){
		this.logCognos=logCognos;
	}
	//task_code用于分析task对应模板的补传
	public boolean startImpTask(int task_code,String task,long nextTime,String remotePath,String [] infos)throws Exception{
		//1、查询任务的补传信息
		String again=CycleTaskDB.getTaskValueFromTaskCode(db, "again", task_code);
		boolean b=true;
		//2、判断是否需要补传
		if(again.indexOf("补传")!=-1){
			//3、按补传时间范围执行
			b=startImpTaskAgain(task,nextTime,remotePath,infos,again);
		}else{
			//否则只按当前时间执行
			b=startImpTask(task,nextTime,remotePath,infos);
		}
		return b;
	}
	public boolean startImpTaskAgain(String task,long nextTime,String remotePath,String [] infos,String again)throws Exception{
		boolean b=true;
		// infos needs at least eleven entries. Index 0 is the cycle, and a cycle of 0 skips the
		// whole import here and returns true.
		int cycle=Integer.parseInt(infos[0].toString().trim());
		//模型类型 增量为0 否则为1
		String changeType=infos[1].toString().trim();
		//导入模型文件所在目录
		String impReport_cat=PublishPackDB.replaceFtpToLocal(infos[2].toString().trim(),ftpServer,publishServer);
		//导入模型文件为增量模型时候的用户名和密码
		String cat_user=infos[3].toString().trim();
		String cat_pass=infos[4].toString().trim();
		//导入模型数据库的用户名和密码
		String db_user=infos[5].toString().trim();
		String db_pass=infos[6].toString().trim();
		//报表类别“普通、协同、交易”
		String report_type=infos[7].toString().trim();
		//条件日期取值，例如上上月、昨天、月初、月末
		String date_value=infos[8].toString().trim();
		//条件日期格式
		String date_format=infos[9].toString().trim();
		//【其他】
		String other_value=infos[10].toString().trim();
		String [] again_info=new String[4];
		again_info[0]=">=";
		// again is read as 范围：A到B: the text between 范围： and 到 is the start A, and the text after 到
		// is the end B. TimePack.getTime parses both later.
		again_info[1]=again.substring(again.indexOf("范围：")+"范围：".length(),again.indexOf("到"));
		again_info[2]="<=";
		again_info[3]=again.substring(again.indexOf("到")+"到".length(),again.length());
		if(other_value.trim().length()==0){
			other_value=other_value.trim();
		}
		String condition=other_value;
		if(cycle!=0){
			// The last character of date_value is the time unit, and the characters between the
			// first and the last are the step count; for 上1月 the unit is 月 and num is 1.
			long timeType=TimePack.getTimerType(nextTime,date_value.substring(date_value.length()-1,date_value.length()));
			int num=Integer.parseInt(date_value.substring(1,date_value.length()-1));
			//生成从开始时间到结束时间补传时间
			long start=TimePack.getTime(TimePack.getZeroTime(TimePack.getTime(again_info[1].trim())));
			long end=TimePack.getTime(TimePack.getZeroTime(TimePack.getTime(again_info[3].trim())));
			while(start<end){
				String time=TimePack.getTime(start,date_format);
				condition=report_type+";"+time+";"+other_value;
				String localPath=PublishPackDB.replaceFtpToLocal(PublishPackDB.getLocalPath(task,remotePath),ftpServer,publishServer);
				WindowsCommand.saveImrFile(task,localPath,changeType,impReport_cat,cat_user,cat_pass,db_user,db_pass,condition);
				//task="/Mot_MOTS/报表/营销管控/大客户营销分析.mdc"
				String reportName=task.substring(task.lastIndexOf("/")+1,task.lastIndexOf("."));
				String localFile=PublishPackDB.getLocalChangePath(reportName,changeType,localPath,condition);
				localFile=CallSuport.removeLastSplit(localFile, "/");
				// remoteFile is remotePath plus the part of localFile after localPath and its
				// separator. Only its directory, up to and including the last '/', is passed to
				// transfer.
				String remoteFile=remotePath+localFile.substring(localPath.length()+1,localFile.length());
				localFile=PublishPackDB.replaceLocalToFTP(localFile,ftpServer,publishServer);
				// b keeps only the result of the last transfer.
				b=PublishPackDB.transfer(db,serverIP,row,localFile,remoteFile.substring(0,remoteFile.lastIndexOf("/")+1),ftpServer,publishServer,report_server,logCognos);
				start=TimePack.getTime(TimePack.getZeroTime(TimePack.computeTime(start,num,timeType)));
			}
			
		}
		
		return b;
		
	}
	public boolean startImpTask(String task,long nextTime,String remotePath,String [] infos)throws Exception{
		//只执行当前时间对应的值
		int cycle=Integer.parseInt(infos[0].toString().trim());
		//模型类型 增量为0 否则为1
		String changeType=infos[1].toString().trim();
		//导入模型文件所在目录
		String impReport_cat=PublishPackDB.replaceFtpToLocal(infos[2].toString().trim(),ftpServer,publishServer);
		//导入模型文件为增量模型时候的用户名和密码
		String cat_user=infos[3].toString().trim();
		String cat_pass=infos[4].toString().trim();
		//导入模型数据库的用户名和密码
		String db_user=infos[5].toString().trim();
		String db_pass=infos[6].toString().trim();
		//报表类别“普通、协同、交易”
		String report_type=infos[7].toString().trim();
		//条件日期取值，例如上上月、昨天、月初、月末
		String date_value=infos[8].toString().trim();
		//条件日期格式
		String date_format=infos[9].toString().trim();
		//【其他】
		String other_value=infos[10].toString().trim();
		boolean b=true;
		if(other_value.trim().length()==0){
			other_value=other_value.trim();
		}
		String condition=other_value;
		if(cycle!=0){
			int add=0;
			// The first character of date_value sets the direction: 上 gives -1, 下 gives +1, and
			// anything else gives 0, which leaves the date at the combined time.
			if(date_value.substring(0,1).equals("上")){
				
				add=-1;
			}else if(date_value.substring(0,1).equals("下")){
				add=1;
			}
			long timeType=TimePack.getTimerType(nextTime,date_value.substring(date_value.length()-1,date_value.length()));
			int num=Integer.parseInt(date_value.substring(1,date_value.length()-1));
			// combineTime merges nextTime with the current time for the unit in date_value.
			// computeTime then shifts the result by add*num units, e.g. -2 units for 上2日.
			long combineTime=TimePack.getTime(TimePack.combineTime(TimePack.getTime(nextTime),TimePack.getTime(System.currentTimeMillis()),date_value.substring(date_value.length()-1,date_value.length())));
			long computeTime=TimePack.computeTime(combineTime,add*num,timeType);
			String time=TimePack.getTime(computeTime,date_format);
			condition=report_type+";"+time+";"+other_value;
		}
		// Runs the same import and transfer as one pass of startImpTaskAgain, but once; with cycle
		// 0 the condition is only the other value, and the import still runs.
		String localPath=PublishPackDB.replaceFtpToLocal(PublishPackDB.getLocalPath(task,remotePath),ftpServer,publishServer);
		WindowsCommand.saveImrFile(task,localPath,changeType,impReport_cat,cat_user,cat_pass,db_user,db_pass,condition);
		//task="/Mot_MOTS/报表/营销管控/大客户营销分析.mdc"
		String reportName=task.substring(task.lastIndexOf("/")+1,task.lastIndexOf("."));
		String localFile=PublishPackDB.getLocalChangePath(reportName,changeType,localPath,condition);
		localFile=CallSuport.removeLastSplit(localFile, "/");
		String remoteFile=remotePath+localFile.substring(localPath.length()+1,localFile.length());
		localFile=PublishPackDB.replaceLocalToFTP(localFile,ftpServer,publishServer);
		 b=PublishPackDB.transfer(db,serverIP,row,localFile,remoteFile.substring(0,remoteFile.lastIndexOf("/")+1),ftpServer,publishServer,report_server,logCognos);
		return b;
		
	}
}
