/*
 * Looks up named scripts in the table idp_cim.执行脚本管理 and sends a command string built from the
 * matching row to a server through Message. It also keeps FTP clients keyed by server IP, read
 * from ./idp.conf, to move files and logs. getCommand, getLogInfo and getLogPath each query the
 * table by name and point the shared ftp field at the client for that row's IP. uploadFile,
 * downloadFile and getLogFile all use that field, so one of those lookups must run first.
 * getLogFile polls the server until a fresh log appears and then copies it into ./temp/.
 */
package KD.IDP.Service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.ftp.FTPClient;
import KD.IDP.ftp.FTPConnectMode;
import KD.IDP.ftp.FTPException;
import KD.IDP.ftp.FTPTransferType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JTextArea;

public class VersionCommand 
{
	Message message = new Message();
	DBService db= null;
	String commandTable="idp_cim.执行脚本管理";
	private String commandName = "";	
	/**
	 * Column indexes into the first matching row returned by executeQueryA: 3 is the IP, 4 the
	 * port, 5 the script location and 6 the remote log path.
	 */
	private int IP = 3;
	private int Port =4;
	private int Location=5;
	private int LogPath=6;
	public static String offline_init = "offline_init";
	public static String offline_on = "offline_on";
	public static String svg_import_offline = "svg_import_offline";
	public static String version_combine= "version_combine";
	public static String version_download= "version_download";	
	public static String idpcim_pubdir= "idpcim_pubdir";	
	
	/**
	 * getLogFile sleeps 5 seconds per poll and gives up once the count passes this value, i.e.
	 * after 501 polls, about 2505 seconds.
	 */
	public static int timeout = 500;//日志文件最大可检查次数
	public VersionCommand(DBService db) 
	{
		this.db = db;
	}
	
	/**
	 * Current client, overwritten by every lookup; the transfer methods use whatever client was
	 * set last.
	 */
	public FTPClient ftp = null;
	String localDir = "./temp/";//本地日志存放目录
	/**
	 * Maps a server IP string to its FTPClient; createFTPConnectHash rebuilds it as a whole.
	 */
	Hashtable ftpConnHash = null;

	//转义SQL字符串中的单引号
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * After a rebuild num is 0, and each later call adds one; with max 10, the call that finds num
	 * at 11 rebuilds. A missing or disconnected client for ip forces one more rebuild, and the
	 * result is still null if ip is not configured or could not connect.
	 */
	private FTPClient getFTPClient(String ip)
	{
		if(ftpConnHash==null||num>max)//连接数超过最大数则需要重新连接
		{
			closeFtpConnHash();
			ftpConnHash = createFTPConnectHash();
			num = 0;
		}
		else
		{
			num++;
		}
		ftp = (FTPClient)ftpConnHash.get(ip);
		if((ftp==null)||(!ftp.isConnection()))
		{
			closeFtpConnHash();
			ftpConnHash = createFTPConnectHash();
			ftp = (FTPClient)ftpConnHash.get(ip);
		}
		return ftp;
	}
	
	/**
	 * Always rebuilds the whole hash before the lookup, then rebuilds once more if the client is
	 * still missing or disconnected; may return null.
	 */
	private FTPClient getFTPClientReset(String ip)
	{
		closeFtpConnHash();
		ftpConnHash = createFTPConnectHash();
		ftp = (FTPClient)ftpConnHash.get(ip);
		if((ftp==null)||(!ftp.isConnection()))
		{
			closeFtpConnHash();
			ftpConnHash = createFTPConnectHash();
			ftp = (FTPClient)ftpConnHash.get(ip);
		}
		return ftp;
	}
	
	/**
	 * Quits and closes each client, printing any error and moving to the next; if quit throws,
	 * close is skipped for that client. The hash itself is left in place for callers to replace.
	 */
	public void closeFtpConnHash()
	{
		if(ftpConnHash!=null)
		{
			for (Enumeration en = ftpConnHash.keys(); en.hasMoreElements(); )
			{
					String value = (String)en.nextElement();
					FTPClient client = (FTPClient)ftpConnHash.get(value);
					try
					{
						client.quit();
						client.close();
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
					}
					catch (FTPException e1)
					{
						e1.printStackTrace();
					}
			}
		}
		else
		{
			return;
		}
	}
	
	/**
	 * Builds "ip;TCP/IP:port;11,2;location" with backslashes in the location turned into slashes;
	 * e.g. location C:\bin\run.bat becomes C:/bin/run.bat. It also selects the FTP client for the
	 * row's IP. It returns null when no row matches.
	 */
	private String getCommand(String commandName)
	{
		String sql = "select * from "+commandTable+" where 名称='"+escapeSql(commandName)+"'";
		String sendServer = null;
		String command = null;
		ArrayList sqlList = db.executeQueryA(sql);
		System.out.println("sqlList.size() is:"+sqlList.size());
		if(sqlList.size()>0)
		{
			ArrayList row = (ArrayList) sqlList.get(0);
			String ip = row.get(IP).toString();
			String port = row.get(Port).toString();
			String location = row.get(Location).toString();
			location = CallSuport.replaceLine(location, "\\", "/");
			sendServer = ip + ";TCP/IP:" + port;
			command = sendServer +";11,2;" + location;
			ftp = getFTPClient(ip);
			System.out.println("ftp is:"+ftp);
			System.out.println("command is:"+command);
		}
		return command;
	}
	

	/**
	 * Stores the name so resetConnection can find the same row later; para is appended after one
	 * space, and the reply from Message is returned.
	 */
	public String sendCommand(String commandName,String para)
	{
		this.commandName = commandName;
		String command = getCommand(commandName);
		if(command==null)
		{
			return null;
		}
		if(para!=null)
		{
			command =command+" "+para;
		}
		String mstr = message.sendMessage(0, command);
		return mstr;
	}
	public FTPClient getFTPConnect()
	{
		return ftp;
	}
	
	/**
	 * Returns the whole file text, or null when the file is absent or reading fails.
	 */
	public String readLogLine(String file)
	{
		String line =null;
		if(FilesPack.exists(file))
		{
			try
			{
				line = FilesPack.readFileText(file);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return line;
	}
	/**
	 * info[0] is the remote log path with forward slashes, info[1] a local path in ./temp/ with
	 * the same file name. For example, D:\logs\run.log gives "D:/logs/run.log" and
	 * "./temp/run.log". The result is null when no row matches.
	 */
	public String[] getLogInfo(String commandName)
	{
		String[] info=null;
		String sql = "select * from "+commandTable+" where 名称='"+escapeSql(commandName)+"'";
		String command = null;
		ArrayList sqlList = db.executeQueryA(sql);
		
		if(sqlList!=null&&sqlList.size()>0)
		{
			ArrayList row = (ArrayList) sqlList.get(0);	
			info=new String[2];
			String	logPath = row.get(LogPath).toString();
			String ip = row.get(IP).toString();
			ftp = getFTPClient(ip);
			logPath = CallSuport.replaceLine(logPath, "\\", "/");
			String localname =logPath.substring(logPath.lastIndexOf("/")+1, logPath.length());//文件名
			String localfile = localDir+localname;
			info[0]=logPath;
			info[1]= localfile;
		}
		return info;
	}
	
	
	/**
	 * Same lookup as getLogInfo, returning only the remote path, or null.
	 */
	public String getLogPath(String commandName)
	{
		String logPath=null;
		String sql = "select * from "+commandTable+" where 名称='"+escapeSql(commandName)+"'";
		String command = null;
		ArrayList sqlList = db.executeQueryA(sql);
		if(sqlList!=null&&sqlList.size()>0)
		{
			ArrayList row = (ArrayList) sqlList.get(0);	
			logPath = row.get(LogPath).toString();
			String ip = row.get(IP).toString();
			ftp = getFTPClient(ip);
			logPath = CallSuport.replaceLine(logPath, "\\", "/");
		}
		return logPath;
	}	
	
	/**
	 * Needs ftp to be set and remotefile to contain a slash. Parent directories are created and
	 * any existing remote file is replaced. Success is judged by the file existing afterwards;
	 * otherwise "" is returned and the error printed.
	 */
	private String uploadSingle(String remotefile,String localfile)
	{
		String log ="";
		String remotepath = remotefile.substring(0,remotefile.lastIndexOf("/"));
		try
		{
			ftp.mkdirs(remotepath);
			if(ftp.isFileExist(remotefile)) 
			{
					ftp.delete(remotefile);
			}				
			ftp.put(localfile,remotefile);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (FTPException e)
		{
			e.printStackTrace();
		}
		
		if(ftp.isFileExist(remotefile))//判断文件是否转存成功
		{
			String text ="文件:"+remotefile+"\t上载成功";
			log+=text+"\n";
		}
		
		return log;
	}
	
	public String uploadFile(String putDir,String localDir)
	{
		String log ="";
		ArrayList localFiles = FilesPack.getFilePath(localDir);
		if(localFiles!=null&&localFiles.size()>0)
		{
			for(int i=0;i<localFiles.size();i++)
			{
				String localfile=localFiles.get(i).toString();
				String filename = localfile.substring(localDir.length(),localfile.length());//文件名
				// localDir without a trailing slash keeps its last folder name; e.g. "./out" with
				// "./out/a/b.txt" gives "out/a/b.txt", while "./out/" gives "a/b.txt".
				if(localDir.lastIndexOf("/")!=localDir.length()-1)
				{
					filename = localfile.substring(localDir.lastIndexOf("/")+1,localfile.length());//文件名
				}
				String remotefile = putDir+filename;
				// A putDir without a trailing slash is taken as the exact remote file name, so
				// every local file is written to that one path.
				if(putDir.lastIndexOf("/")!=putDir.length()-1)
				{
					remotefile = putDir;
				}
				log += uploadSingle(remotefile,localfile);
			}
		}
		return log;
	}
	
	/**
	 * A path ending in "/" is a folder whose files dirAll lists; any other path is one file. The
	 * first IOException or FTPException stops the remaining files and adds an error line to the
	 * log.
	 */
	public String downloadFile(String donwloadDir,String localDir)
	{
		String log ="";
		ArrayList downloadFiles = null;
		try
		{
			System.out.println("donwloadDir is:"+donwloadDir);
			if(donwloadDir.lastIndexOf("/")!=donwloadDir.length()-1)
			{
				downloadFiles = new ArrayList();
				downloadFiles.add(donwloadDir);
			}
			else
			{
				downloadFiles = ftp.dirAll(donwloadDir);
			}
			System.out.println("downloadFiles is:"+downloadFiles);
			if(downloadFiles!=null&&downloadFiles.size()>0)
			{
				for(int i=0;i<downloadFiles.size();i++)
				{
					String remotefile=downloadFiles.get(i).toString();
					// For example, folder "/data/v1/" and remote "/data/v1/x/y.svg" give
					// "x/y.svg", which is recreated under localDir.
					String filename = remotefile.substring(donwloadDir.length(),remotefile.length());//文件名
					if(donwloadDir.lastIndexOf("/")!=donwloadDir.length()-1)
					{
						filename = remotefile.substring(donwloadDir.lastIndexOf("/")+1,remotefile.length());//文件名
					}
					String localfile = localDir+filename;
					// A localDir without a trailing slash is the exact local file name, so each
					// download overwrites it.
					if(localDir.lastIndexOf("/")!=localDir.length()-1)
					{
						localfile = localDir;
					}
					String localpath = localfile.substring(0,localfile.lastIndexOf("/"));//删除最后一个"/"后面的内容
					FilesPack.mkdirs(localpath);
					if(FilesPack.exists(localfile))//如果本地已经存在，则删除
					{
						FilesPack.deleteFile(localfile);
					}	
					ftp.get(localfile,remotefile);
					if(FilesPack.exists(localfile))//判断文件是否转存成功
					{
						String text ="文件:"+localfile+"\t下载成功";
						log+=text+"\n";
					}
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			String text = "错误："+e.getMessage();
			log+=(text+"\n\t");
		}
		catch (FTPException e)
		{
			e.printStackTrace();
			String text = "错误："+e.getMessage();
			log+=(text+"\n\t");
		}
		
		return log;
	}
		
	public File getLogFile(String logfile,String localfile)throws IOException,FTPException	
	{
		return getLogFile(logfile,localfile,null);
	}
	
	public File getLogFile(String logfile,String localfile,JTextArea area)throws IOException,FTPException
	{
		File file =null;
		if(FilesPack.exists(localfile))//如果本地已经存在，则删除
		{
			FilesPack.deleteFile(localfile);
		}
		
		// Server time taken before polling, so that a log last modified before this call is
		// treated as stale until it is rewritten.
		long ftpTime = ftp.getServerTime();
		boolean isOK = false;
		int i=0;
		long time=5000;
		boolean end=true;
		while(!isOK)
		{
			try
			{
				// An empty file also counts as not ready.
				isOK= ftp.isFileExist(logfile)&&ftp.size(logfile)!=0;//判断服务器上日志文件是否存在
				if(isOK)
				{
					long logTime = ftp.modtime(logfile).getTime();
					long subTime = ftpTime - logTime;
					if(subTime>0)
					{
						isOK=false;
					}
				}
				// The sleep runs even after a successful check, so every call waits at least 5
				// seconds.
				Thread.sleep(time);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}	
			i++;
			CallSuport.println("第"+i+"次获取日志文件["+logfile+"]");
			// On timeout isOK is forced true only to leave the loop; end false marks the failure,
			// so nothing is downloaded and null is returned.
			if(i>timeout)
			{
				isOK =true;
				end = false;
			}
		}
		
		if(isOK&&end)
		{
			if(FilesPack.exists(localfile))//如果本地已经存在，则删除
			{
				FilesPack.deleteFile(localfile);
			}
			else//文件不存在，则创建文件目录
			{
				localfile = CallSuport.replaceLine(localfile, "\\", "/");
				String dir = localfile.substring(0,localfile.lastIndexOf("/"));
				// A parent of "" or "." is not created; e.g. "./run.log" gives ".".
				if(dir.length()>0&&(!dir.equals("."))&&(!FilesPack.exists(dir)))
				{
					FilesPack.mkdirs(dir);
				}
			}
			file = FilesPack.createFile(localfile);
			ftp.get(localfile,logfile);
			// The downloaded text is appended to the area on a new line.
			if(area!=null)
			{
				area.setText(area.getText()+"\n"+readLogLine(localfile));
			}
		}
		else
		{
			CallSuport.println("日志文件:"+logfile+"不存在！");
		}
		return file;
	}
	
		
	/**
	 * num counts lookups since the last rebuild of ftpConnHash; getFTPClient rebuilds once it
	 * exceeds max.
	 */
	int num = 0;
	int max = 10;//连接池
	public Hashtable getFTPConnectHash()
		{return ftpConnHash;}
	
	/**
	 * ftp_server holds comma-separated entries of the form "ip;port;user;password;mode". Servers
	 * that fail FTPClient.test are left out. A client is stored before login, so one whose login
	 * fails stays in the hash. A mode of BINARY in any case selects binary transfer; anything else
	 * selects ASCII.
	 */
	public Hashtable createFTPConnectHash()
	{
		Properties prop =CallSuport.getProperties("./idp.conf");
		String[] log_path = ((String)prop.get("ftp_server")).split(",");
		Hashtable ftpHash = new Hashtable();
		FTPClient[] ftpServers = new FTPClient[log_path.length];
		for(int i=0;i<log_path.length;i++)
		{
			String[] logValues=log_path[i].split(";");
			String ftpip = logValues[0];
			int port = Integer.parseInt(logValues[1]);
			String username = logValues[2];
			String password = logValues[3];
			String trans_mode = logValues[4];
			
			FTPClient ftp = null;
			String mode = null;
			System.out.println("ftpip is:" + ftpip);
			System.out.println("port is:" + port);
			boolean isConnect=FTPClient.test(ftpip, port);
			System.out.println("isConnect is:" + isConnect);
			String connect="IP:"+ftpip+",端口:"+port+",用户名:"+username+",密码:******"+",传输模式:"+trans_mode;
			if(isConnect==true)
			{
				try
				{
					ftp = new FTPClient(ftpip, port, 0, "GB2312");//初始化FTPClient
					ftpHash.put(ftpip, ftp);
					ftp.setConnectMode(FTPConnectMode.PASV);//使用被动模式
					boolean login = ftp.login(username, password);
					CallSuport.println("FTP登录", String.valueOf(login), null);   
					if(login)//判断是否登录成功
					{    
						ftp.setTransferBufferSize(1400);   //设置传输大小
						if(trans_mode.toUpperCase().equals("BINARY"))
						{
							ftp.setType(FTPTransferType.BINARY);
						}
						else
						{
							ftp.setType(FTPTransferType.ASCII);
						}
					}
					else
					{
						CallSuport.println("FTP登录失败！连接信息："+connect);
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (FTPException e)
				{
					e.printStackTrace();
				}	
			}
			else
			{
				CallSuport.println("FTP连接失败！连接信息："+connect);
			}	
		}
		return ftpHash;
	}
	
	/**
	 * Looks up the row for the name last passed to sendCommand and forces a fresh connection hash
	 * for its IP.
	 */
	public void resetConnection()
	{
		String sql = "select * from "+commandTable+" where 名称='"+escapeSql(commandName)+"'";
		String command = null;
		ArrayList sqlList = db.executeQueryA(sql);
		if(sqlList.size()>0)
		{
			ArrayList row = (ArrayList) sqlList.get(0);
			String ip = row.get(IP).toString();
			String port = row.get(Port).toString();
			String location = row.get(Location).toString();
			location = CallSuport.replaceLine(location, "\\", "/");
			ftp = getFTPClientReset(ip);
		}
	}
}
