/*
 * Runs the FTP tasks that are due from one XML task table, each in its own thread, and then writes
 * the task bookkeeping back to the table. execFTP(String) loads the table, sets its backup path,
 * asks ExecTask for the due tasks and starts one ExecFTPThread per task. Each thread runs its task
 * once, or a set number of times with a pause after each run. A run reads the task's row, expands
 * time-patterned file names when the row asks for retransmission, and hands the file lists to
 * FTPTransefer for upload, download or relay.
 */
package KD.IDP.ftp;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.ExecTask;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.Pack_log;
import KD.IDP.basic.TimePack;
import KD.IDP.table.xmltable.XmlTable;
import KD.IDP.table.xmltable.XmlTableFactory;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * The int constants TASK through REMOVESOURCEFILE are column indices into a task row of the XML
 * table; YES and NO are the values of the delete-source flag passed to FTPTransefer.
 */
public class ExecFTP {
    public static final int TASK=0;
    public static final int DESC=1;
    public static final int STARTTIME=2;
    public static final int USE_STATE=3;
    public static final int CYCLE=4;
    public static final int TYPE=5;
    public static final int AGAIN=6;
    public static final int TRANSFER_MODE=7;
    public static final int TRANSFER_TYPE=8;
    public static final int SOURCEIP=9;
    public static final int SOURCEPORT=10;
    public static final int SOURCEUSER=11;
    public static final int SOURCEPASS=12;
    public static final int SOURCEFILES=13;
    public static final int REMOTEIP=14;
    public static final int REMOTEPORT=15;
    public static final int REMOTEUSER=16;
    public static final int REMOTEPASS=17;
    public static final int REMOTEFILES=18;
    public static final int RUNSTATE=19;
    public static final int REMOVESOURCEFILE=20;
    public static final int YES=0;
    public static final int NO=1;
    static Logger logger=Logger.getLogger("KD.IDP.ftp.ExecFTP");
    public void execFTP(String oraXmlFile){
        XmlTable xmltable=XmlTableFactory.getXmlTable(oraXmlFile);
        String mask=FilesPack.getFileMask(oraXmlFile);
        // The backup path is the text before the last "Ora.xml", then "_bak", then the mask, then
        // the tail of the path from the last occurrence of the mask.
        String bakFile=oraXmlFile.substring(0,oraXmlFile.lastIndexOf("Ora.xml"))+"_bak";
        bakFile=bakFile+mask+oraXmlFile.substring(oraXmlFile.lastIndexOf(mask), oraXmlFile.length());
        xmltable.setXmlTableBakPath(bakFile);
        // ExecTask.getTaskList returns five lists: the due task names at index 0, and at indices 1
        // to 4 the lists that updateRowValues takes.
        ArrayList allList=ExecTask.getTaskList(xmltable);
        ArrayList taskList=(ArrayList)allList.get(0);
        if((taskList.size()>0)){
            taskStart(taskList,xmltable);
            ArrayList list=(ArrayList)allList.get(1);
            ArrayList single=(ArrayList)allList.get(2);
            ArrayList change=(ArrayList)allList.get(3);
            ArrayList again=(ArrayList)allList.get(4);
            // Row values are written back only when list and change differ or a single or
            // retransmission entry exists. This runs right after the threads start, without
            // waiting for them to finish.
            if((!list.equals(change))||(single.size()>0)||(again.size()>0)){
                ExecTask.updateRowValues(list, single, change, again, xmltable);
            }
        }
    }
    private void taskStart(ArrayList taskList,XmlTable xmltable) {
        for(int i=0;i<taskList.size();i++){
            String task=taskList.get(i).toString();
            System.out.println("task="+task);
             // ExecTask.getSecond gives the repeat count at index 0 and the pause in milliseconds
             // at index 1; a count of 0 or less means a single run.
             int num=Integer.parseInt(ExecTask.getSecond(xmltable, task).get(0).toString());
            int t=Integer.parseInt(ExecTask.getSecond(xmltable, task).get(1).toString());
            ExecFTPThread exec=new ExecFTPThread();
            exec.init(xmltable, task,num,t);
            exec.start();
        }
    }
    /**
     * Each instance carries one task's table, name, count and pause; init must be called before
     * start, because run reads these fields.
     */
    class ExecFTPThread extends Thread{
        XmlTable xmltable;
        String task;
        int num;
        long time;
        public ExecFTPThread(){
            
        }
        public void init(XmlTable xmltable,String task,int num,long time){
            this.xmltable=xmltable;
            this.task=task;
            this.num=num;
            this.time=time;
        }
        public void run(){
            try {
                
                    // With a positive count, the task runs num times and sleeps time milliseconds
                    // after every run, including the last one.
                    if(num>0 ){
                        execFTP(xmltable,task,num,time);
                    }else{
                            execFTP(xmltable,task);
                    }
                
            } catch (FTPException ex) {
                Pack_log.writeLog("ExecFTP", logger);
                FTPTransefer.exception(logger,ex.getMessage()+ex.getCause(),0 );
                ex.printStackTrace();
            } catch (IOException ex) {
                Pack_log.writeLog("ExecFTP", logger);
                // IOExceptions are sorted by their message and cause text. A "Connection refuse"
                // match adds a note to check the task's IP address, a "Connection timed out" match
                // adds a note to check the network, and any other text is reported unchanged.
                if((ex.getMessage()+ex.getCause()).indexOf("Connection refuse")!=-1){
                    FTPTransefer.exception(logger,ex.getMessage()+ex.getCause()+"\n"+"错误说明：连接被拒绝！！请查看FTP任务(任务名："+task+")相关的IP地址是否正确！！"+"\n",0 );
                    ex.printStackTrace();
                }else if((ex.getMessage()+ex.getCause()).indexOf("Connection timed out")!=-1){
                    FTPTransefer.exception(logger,ex.getMessage()+ex.getCause()+"\n"+"错误说明：连接失败！！请查看FTP任务(任务名："+task+")相关的网络是否畅通！！"+"\n",0 );
                    ex.printStackTrace();
                }else{
                    Pack_log.writeLog("ExecFTP", logger);
                    FTPTransefer.exception(logger,ex.getMessage()+ex.getCause(),0 );
                    ex.printStackTrace();
                }
            } catch (InterruptedException ex) {
                Pack_log.writeLog("ExecFTP", logger);
                FTPTransefer.exception(logger,ex.getMessage()+ex.getCause(),0 );
                ex.printStackTrace();
            }
            
        }
    }

   private static void execFTP(XmlTable xmltable, String task,int num,long time) throws FTPException, IOException, InterruptedException{
        if(num>0){
            for(int i=0;i<num;i++){
                execFTP(xmltable,task);
                Thread.sleep(time);
            }
        }    
    
    }
   /**
    * Each call rereads the task's row, so edits to the table between repeated runs take effect on
    * the next run. Source and remote lists are split on single spaces and are paired by position.
    */
   private static void execFTP (XmlTable xmltable,String task) throws IOException, FTPException{
       int row=xmltable.getRowIndex(task, TASK);
       String type=xmltable.getValueAt(row,TYPE, 0);
       String again=xmltable.getValueAt(row,AGAIN, 0);
       String sourceFiles=xmltable.getValueAt(row, SOURCEFILES, 0);
       String remoteFiles=xmltable.getValueAt(row, REMOTEFILES, 0);
       ArrayList sources=CallSuport.splite(sourceFiles, " ");
       ArrayList remotes=CallSuport.splite(remoteFiles, " ");
       String deleteStr=xmltable.getValueAt(row, REMOVESOURCEFILE,0).trim();
       int deleteSource=NO;
       // Only a trimmed value of exactly "是" enables source deletion; anything else, including
       // blank, leaves NO.
       if(deleteStr.equals("是")) deleteSource=YES;
       int change_type=-1;
       // A trimmed type of exactly "有变化传送" selects FTPTransefer.CHANGE; every other type uses
       // GENERAL.
       if(type.trim().equals("有变化传送"))
           change_type=FTPTransefer.CHANGE;
       else
           change_type=FTPTransefer.GENERAL;
       if(again.indexOf("重传")!=-1){
           // Retransmission: expand time-patterned source names over the configured time range
           ArrayList newSource=new ArrayList();
           ArrayList newRemote=new ArrayList();
           for(int i=0;i<sources.size();i++){
                String source=sources.get(i).toString();
                String remote=remotes.get(i).toString();
                // Only names containing "%" are expanded; the pattern is the text between the
                // first and the last "%".
                if(source.indexOf("%")!=-1){ 
                    String format1=source.substring(source.indexOf("%")+1, source.lastIndexOf("%"));
                    String format=source.substring(source.indexOf("%")+1, source.lastIndexOf("%"));
                    // For again = "重传 范围：S 到 E", timeStr is " 范围：S 到 E". startTime runs from after
                    // "范围：" to one character before "到", so it drops the space and yields "S".
                    // endTime starts two characters after "到", past "到" and the space, and yields
                    // "E".
                    String timeStr=again.substring(again.indexOf(" "), again.length());
                    String startTime=timeStr.substring(timeStr.indexOf("范围：")+"范围：".length(), timeStr.indexOf("到")-1);
                    String endTime=timeStr.substring(timeStr.indexOf("到")+2, timeStr.length());
                    // A trailing offset is cut from the pattern. For example, "yyyyMMdd-1" becomes
                    // "yyyyMMdd"; a pattern with no "-" but with a "+" is cut at its last "+".
                    if(format.indexOf("-")!=-1)
                        format=format.substring(0,format.lastIndexOf("-"));
                    else if(format.indexOf("+")!=-1)
                        format=format.substring(0,format.lastIndexOf("+"));
                    // Both range ends are parsed, passed through TimePack.getZeroTime and parsed
                    // again before TimePack lists the times between them in the trimmed format.
                    ArrayList timeList=TimePack.getBetweenTimes(TimePack.getTime(TimePack.getZeroTime(TimePack.getTime(startTime))), TimePack.getTime(TimePack.getZeroTime(TimePack.getTime(endTime))), format);
                    // Each listed time yields one source name, and the same remote name is
                    // repeated alongside it to keep the two lists paired.
                    for(int j=0;j<timeList.size();j++){ 
                        long time=TimePack.getTime(timeList.get(j).toString());
                        source=CallSuport.replaceLine(source, format1, format);
                        String name=FilesPack.filterFileNameWithTime(time,source);
                        newSource.add(name);
                        newRemote.add(remote);
                    }
                }else{
                    newSource.add(source);
                    newRemote.add(remote);
                }
            }
            sources=newSource;
            remotes=newRemote;
            // A retransmission always uses GENERAL, ignoring the change type read from the row.
            ftpTrans(xmltable,task, sources, remotes,FTPTransefer.GENERAL,deleteSource);
        }else{
            ftpTrans(xmltable,task, sources, remotes, change_type, deleteSource);
        }
   }
   /**
    * The mode picks the hosts used. "上载" uses the remote host's address and login, "下载" uses the
    * source host's, and "中转" uses both. Any other mode transfers nothing.
    */
   private static void ftpTrans(XmlTable xmltable,String task, ArrayList sourceFiles, ArrayList remoteFiles,int change_type,int deleteSource) throws IOException, FTPException{
        int row=xmltable.getRowIndex(task, TASK);
        String mode=xmltable.getValueAt(row,TRANSFER_MODE,0);
        String remoteIP=xmltable.getValueAt(row,REMOTEIP,0);
        String port=xmltable.getValueAt(row,REMOTEPORT,0);
        // A blank port stays 0. The value is trimmed before it is parsed.
        int remotePort=0;
        // A blank port stays 0; a non-numeric one throws NumberFormatException out of the thread's
        // run.
        if(port.trim().length()>0)
            remotePort=Integer.parseInt(port.trim());
        String remoteUser=xmltable.getValueAt(row,REMOTEUSER,0);
        String remotePass=xmltable.getValueAt(row,REMOTEPASS,0);
        String sourceIP=xmltable.getValueAt(row,SOURCEIP,0);
        String s_port=xmltable.getValueAt(row, SOURCEPORT, 0);
        int sourcePort=0;
        if(s_port.trim().length()>0)
            sourcePort=Integer.parseInt(s_port.trim());
        String sourceUser=xmltable.getValueAt(row, SOURCEUSER, 0);
        String sourcePass=xmltable.getValueAt(row, SOURCEPASS, 0);
        String ftptransferType=xmltable.getValueAt(row,TRANSFER_TYPE,0);
        if(mode.trim().equals("上载")){
           FTPTransefer.ftpUpload(remoteIP,remotePort,remoteUser, remotePass,sourceFiles,remoteFiles,getTransferType(ftptransferType),change_type,deleteSource,logger);
       }else if(mode.trim().equals("下载")){
            FTPTransefer.ftpDownload(sourceIP,sourcePort,sourceUser, sourcePass,sourceFiles,remoteFiles,getTransferType(ftptransferType),change_type,deleteSource,logger);
           //下载
       }
       else if(mode.trim().equals("中转")){
            FTPTransefer.ftpTransfer(sourceIP, sourcePort, sourceUser, sourcePass, sourceFiles, remoteIP, remotePort, remoteUser, remotePass, remoteFiles, getTransferType(ftptransferType), change_type, deleteSource,logger);
           //中转
       }
   }
   private static int getTransferType(String type){
       int transferType=-1;
       // Any type containing "二进制" selects binary; every other value, including blank, falls back
       // to ASCII.
       if(type.indexOf("二进制")!=-1)
           transferType=FTPTransefer.BINAREY;
       else
           transferType=FTPTransefer.ASCII;
       return transferType;
   }
    public static void main(String[] args) {
        ExecFTP execFTP1 = new ExecFTP();
        // Takes the table path as the first argument; with no arguments, args[0] throws
        // ArrayIndexOutOfBoundsException.
        execFTP1.execFTP(args[0]);
    }
}
