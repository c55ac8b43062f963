/*
 * Moves files between the local disk and FTP servers, or from one FTP server to another, through
 * static methods built on FTPClient and the FilesPack path helpers. The public entry points that
 * take host and credentials first check connection and login, log failures through exception(),
 * and always quit the connections they opened. They then either copy every file matched by each
 * source pattern or, in incremental mode, copy only the pairs that getFileModeTimeUpdateList
 * returns. That method keeps only entries that isFileModeTimeUpdate judges newer or missing. The
 * list-based workers expand each pattern into concrete paths, map each match onto the paired
 * target path, create target folders, remove an existing target and then copy. Source and target
 * lists are paired by index throughout, and the sources can be deleted afterwards.
 */
package KD.IDP.ftp;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.basic.TimePack;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class FTPTransefer {

	/**
	 * Direction codes passed as ftpType to getFileModeTimeUpdateList and isFileModeTimeUpdate; any
	 * other value makes those methods return an empty list or false.
	 */
	public static int UPLOAD = 0;//本地上传到FTP
	public static int DOWNLOAD = 1;//从ftp下载到本地
	public static int TRANSFER = 2;//从ftp传到ftp
	
	/**
	 * Transfer-mode codes read by setType; only BINAREY selects binary and every other value
	 * selects ASCII, and checkFileSize measures only in BINAREY mode.
	 */
	public static int BINAREY = 0;
	public static int ASCII = 1;
	
	/**
	 * change_type codes; the entry points compare against GENERAL, so any non-zero value, not just
	 * CHANGE, runs the incremental path.
	 */
	public static int GENERAL = 0;
	public static int CHANGE = 1;
	
	/**
	 * deleteSource codes; YES is 0, so a caller passing 0 removes the sources after the copy and
	 * any other value keeps them.
	 */
	public static final int YES = 0;
	public static final int NO = 1;
	
	/**
	 * error_no codes for exception(); SYSTEM_ERROR matches no case there, so its message is the
	 * caller's text unchanged.
	 */
	public static final int SYSTEM_ERROR = 0;
	public static final int IP_OR_USER_FALSE = 1;
	public static final int CONNECT_REFUSE = 2;
	public static final int LOGGIN_REFUSE = 3;
	
	/**
	 * 从FTP服务器下载文件到本地
	 * @param ftp
	 * @param remotefiles
	 * @param localfiles
	 * @param ftptranferType 0：二进制模式  1：文本模式
	 * @throws FTPException
	 * @throws IOException
	 */
	public static void ftpDownload(FTPClient ftp ,ArrayList remotefiles, ArrayList localfiles,int ftptranferType)
	throws FTPException,IOException {
		
		// The mode is set once on the connection and applies to every file in this call.
		setType(ftp,ftptranferType);
		
        // remotefiles and localfiles are paired by index, so localfiles must hold at least as many
        // entries as remotefiles.
        for(int i=0;i<remotefiles.size();i++){

			
        	String local = localfiles.get(i).toString();

	        	// Splits the local target at the last FilesPack.getFileMask(local); if that mask
	        	// is "/", "/data/in/a.txt" gives localpath "/data/in" and localName "a.txt".
	        	String localpath = local.substring(0, local.lastIndexOf(FilesPack.getFileMask(local)));
	        	System.out.println("localpath="+localpath);
	        	String localName = local.substring(local.lastIndexOf(FilesPack.getFileMask(local)) + 1,local.length()); 	
	        	System.out.println("localName="+localName);
	        	
	        	System.out.println("remotefiles.get(i).toString()="+remotefiles.get(i).toString());
	        	// The pattern goes through FilesPack.filterFileNameWithNowTime, and ftp.dirAll
	        	// then expands it into the remote entries to fetch; a null or empty listing
	        	// downloads nothing for this pair.
	        	String file = FilesPack.filterFileNameWithNowTime(remotefiles.get(i).toString());
	        	System.out.println("file="+file);
	        	int lastIndex = file.lastIndexOf(FilesPack.getFileMask(file));
	         	
	        	ArrayList strs = null;
	       		strs = ftp.dirAll(file);
	        	int locallastIndex = file.substring(0,file.lastIndexOf(FilesPack.getFileMask(file)) + 1).length();
	        	if (strs != null && strs.size() > 0) {
		    		for (int j = 0; j < strs.size(); j++) {  
		    		
		    			// Each match is cut to the text after its last "/", renamed by
		    			// FilesPack.replaceName against localName, and joined to localpath with
		    			// its mask.
		    			String path = FilesPack.machingFilePath(strs.get(j).toString(), FilesPack.getFileMask(strs.get(j).toString()));
		    			String localFile = path.substring(path.lastIndexOf("/") + 1, path.length());	    
		    			localFile = FilesPack.replaceName(localFile, localName);
		    			String localFileName = localpath+FilesPack.getFileMask(localpath)+localFile;
		    			// Targets whose canonical path falls outside localpath are skipped, for
		    			// example a name that resolves through ".." to a parent folder.
		    			if(!isInsideFolder(localpath, localFileName)){
		    				System.out.println("skip localFileName="+localFileName);
		    				continue;
		    			}
		    			// localFileName must contain a "/", otherwise substring(0, -1) throws; the
		    			// parent folder is created before the download.
		    			String pathname = localFileName.substring(0, localFileName.lastIndexOf("/"));
			    		FilesPack.mkdirs(pathname);
			    		
			    		// Only entries the server reports as existing files are fetched, and an
			    		// existing local copy is deleted first so ftp.get writes a new file.
			    		if(ftp.isFileExist(strs.get(j).toString())){
			    			if(FilesPack.exists(localFileName)){
			    				FilesPack.deleteFile(localFileName);
			    			}
			    			System.out.println("localFileName="+localFileName);
			    			System.out.println("strs.get(j).toString()="+strs.get(j).toString());
			    			ftp.get(localFileName, strs.get(j).toString());	
			    		}
			    		
	        		}	
        	}
        }    		
	}

	/**
	 * 
	 * @param ftpSource
	 * @param sourcefiles
	 * @param ftpRemote
	 * @param remotefiles
	 * @param ftptransferType --->0: 二进制模式  1：文本模式
	 * @throws FTPException
	 * @throws IOException
	 */
	public static void ftpTransfer(FTPClient ftpSource, ArrayList sourcefiles,
			FTPClient ftpRemote, ArrayList remotefiles,int ftptransferType) throws FTPException,
			IOException {
		
		// Both connections get the same mode, since the bytes read from one are written unchanged
		// to the other.
		setType(ftpSource,ftptransferType);
		setType(ftpRemote,ftptransferType);

		for (int i = 0; i < sourcefiles.size(); i++) {
			
			String remoteFile = remotefiles.get(i).toString();
			// Splits the destination at its last mask into the folder to create and the name
			// handed to replaceName.
			String remotePath = remoteFile.substring(0, remoteFile.lastIndexOf(FilesPack.getFileMask(remoteFile)));
   	
			String remoteName = remoteFile.substring(remoteFile.lastIndexOf(FilesPack.getFileMask(remoteFile)) + 1,remoteFile.length());
			
			// The destination folder is created before the source is listed, so the writes below
			// have a parent.
			if(!ftpRemote.isFileExist(remotePath))
				ftpRemote.mkdirs(remotePath);
			
			if(!ftpRemote.isFileExist(remotePath))
				ftpRemote.mkdirs(remotePath);
			
        	String file = FilesPack.filterFileNameWithNowTime(sourcefiles.get(i).toString());
        	int lastIndex = file.lastIndexOf(FilesPack.getFileMask(file));
        	
			ArrayList strs = null;
           		strs =ftpSource.dirAll(file);
         	
        	if(strs != null && strs.size()>0){
        		for(int j=0;j<strs.size();j++){

        		// lastIndex is where the pattern's folder ends, and each match keeps the
        		// characters after it as its relative name.
        		String localFile = strs.get(j).toString().substring(lastIndex+1, strs.get(j).toString().length());
        		// Drops one trailing slash so the join with getFileMask below does not double it;
        		// "/out/" becomes "/out".
        		if(remotePath.lastIndexOf("/") == remotePath.length() - 1){
        			remotePath = remotePath.substring(0, remotePath.lastIndexOf("/"));
        		}

            	// Data moves in 1024-byte chunks; read returns -1 at end of stream, which ends the
            	// copy loop.
            	byte[] buf = new byte[1024];
        		if(ftpSource.isFileExist(strs.get(j).toString())){

        			// The source stream is opened before the try, so if opening fails, neither
        			// stream is closed here.
        			BufferedInputStream in = ftpSource.getInputStream(strs.get(j).toString());
        			BufferedOutputStream out = null;
        			try{
        			localFile = FilesPack.replaceName(localFile, remoteName);
        			remoteFile = remotePath + FilesPack.getFileMask(remotePath) + localFile;
        			String path = remoteFile.substring(0,remoteFile.lastIndexOf("/"));
        			// Creates any subfolder that the relative name adds under the destination
        			// folder.
        			if (!ftpRemote.isFileExist(path))
        				ftpRemote.mkdirs(path);
        			
        			// An existing destination file is removed before an output stream is opened on
        			// it.
        			if(ftpRemote.isFileExist(remoteFile)){
        				ftpRemote.delete(remoteFile);
        			}
        			out = ftpRemote.getOutputStream(remoteFile);

        			
    				int count = 0;  
    				
    				while((count = in.read(buf))!=-1){
    					out.write(buf,0,count);
    				}
    				}finally{
    					// The nested finally closes out even when closing in throws; out is still
    					// null if the failure came before getOutputStream.
    					try{
    						in.close();
    					}finally{
    						if(out != null)
    							out.close();
    					}
    				}
    				ftpSource.close();
    				ftpRemote.close();    				

        		}
        	}
        }
		}
		
	}

	/**
	 * 上传本地文件到FTP服务器上
	 * @param ftp
	 * @param localfiles
	 * @param remotefiles
	 * @param ftptransferType
	 * @throws FTPException
	 * @throws IOException
	 */
	public static void ftpUpload(FTPClient ftp,ArrayList localfiles,ArrayList remotefiles,int ftptransferType) throws FTPException,
	IOException {
		
		setType(ftp,ftptransferType);	
		
        for(int i=0;i<localfiles.size();i++){

			
        	// remotefiles is read with the same index as localfiles, so it must be at least as
        	// long.
        	String remoteFile = remotefiles.get(i).toString();
        	String remotePath = remoteFile.substring(0, remoteFile.lastIndexOf(FilesPack.getFileMask(remoteFile)));
        	String remoteName = remoteFile.substring(remoteFile.lastIndexOf(FilesPack.getFileMask(remoteFile)) + 1,remoteFile.length());
        	
        	// Strips one trailing slash so the later join with getFileMask yields a single
        	// separator.
        	if (remotePath.lastIndexOf("/") == remotePath.length() - 1){
        		remotePath = remotePath.substring(0, remotePath.lastIndexOf("/"));
        	}  	
            	
        	if (!ftp.isFileExist(remotePath)){
        		ftp.mkdirs(remotePath);
        	}

        	String file = FilesPack.filterFileNameWithNowTime(localfiles.get(i).toString());
        	int lastIndex = file.lastIndexOf(FilesPack.getFileMask(file));
  
       		// FilesPack.filterFiles expands the local pattern into the files to send; a null or
       		// empty result prints a message and skips the pair.
       		ArrayList strs = FilesPack.filterFiles(file);

        		if(strs != null && strs.size()>0){
        			for(int j=0;j<strs.size();j++){

        				// With "/" as mask, pattern "/data/out/a.txt" has lastIndex 9, so match
        				// "/data/out/a.txt" gives "a.txt", which replaceName adjusts with
        				// remoteName before joining to remotePath.
        				String localFile = strs.get(j).toString().substring(lastIndex+1, strs.get(j).toString().length());
        					localFile = FilesPack.replaceName(localFile, remoteName);
        					remoteFile = remotePath + FilesPack.getFileMask(remotePath) + localFile;
        					String remotepath = remoteFile.substring(0,remoteFile.lastIndexOf("/"));
        					if (!ftp.isFileExist(remotepath))
        						ftp.mkdirs(remotepath);
        					// Only local files that exist are sent, and an existing remote copy is
        					// deleted before ftp.put writes the new one.
        					if(FilesPack.exists(strs.get(j).toString())){
        						if(ftp.isFileExist(remoteFile))
        							ftp.delete(remoteFile);
        					
        					ftp.put(strs.get(j).toString(), remoteFile,false);
        				
        					}
    				}
        	}else{
        		System.out.println("本地文件："+file + " 不存在！！");
        	}
        }
	}

	/**
	 * FTP服务器之间中转文件
	 * @param sourceip
	 * @param s_port
	 * @param sourceUser
	 * @param sourcePass
	 * @param sourcefiles
	 * @param remoteip
	 * @param r_port
	 * @param remoteUser
	 * @param remotePass
	 * @param remotefiles
	 * @param ftptransferType
	 */
	private static void ftpTransfer(String sourceip, int s_port,
			String sourceUser, String sourcePass,ArrayList sourcefiles, String remoteip,int r_port,
			String remoteUser, String remotePass,ArrayList remotefiles,
			int ftptransferType) throws FTPException, IOException {

		// Both clients are built with GB2312 as the encoding argument and logged in before the
		// list-based worker runs; both quit afterwards.
		FTPClient ftpSource = new FTPClient(sourceip,s_port,0,"GB2312");		
		ftpSource.login(sourceUser,sourcePass);
		
		FTPClient ftpRemote = new FTPClient(remoteip,r_port,0,"GB2312");	
		ftpRemote.login(remoteUser,remotePass);
		
		ftpTransfer(ftpSource,sourcefiles,ftpRemote,remotefiles,ftptransferType);

		ftpSource.quit();
		ftpRemote.quit();
		

	}

	/**
	 * 上传本地文件到FTP服务器上
	 * @param remoteip
	 * @param port
	 * @param remoteuser
	 * @param remotepass
	 * @param localfiles
	 * @param remotefiles
	 * @param ftptransferType
	 * @throws FTPException
	 * @throws IOException
	 */	
	private static void ftpUpload(String remoteip, int port, String remoteuser,
			String remotepass,ArrayList localfiles, ArrayList remotefiles, int ftptransferType) throws FTPException,
			IOException {

		FTPClient ftp = null;
		// Connects, logs in, uploads every pair through the list-based worker, then quits.
		ftp = new FTPClient(remoteip,port,0,"GB2312");
		
		ftp.login(remoteuser,remotepass);
		ftpUpload(ftp,localfiles,remotefiles,ftptransferType);
 
		ftp.quit();
		

	}

	/**
	 * 
	 * @param remoteip
	 * @param port
	 * @param remoteuser
	 * @param remotepass
	 * @param remotefiles
	 * @param localfiles
	 * @param ftptranferType
	 * @throws FTPException
	 * @throws IOException
	 */
	private static void ftpDownload(String remoteip, int port, String remoteuser,
			String remotepass, ArrayList remotefiles, ArrayList localfiles,
			int ftptranferType) throws FTPException, IOException {

		FTPClient ftp = new FTPClient(remoteip,port,0,"GB2312");
		// Passive mode and a 1024-byte buffer are set before login and the download.
		ftp.setConnectMode(FTPConnectMode.PASV);
		ftp.setTransferBufferSize(1024);
		ftp.login(remoteuser,remotepass);		
		
 		
		ftpDownload(ftp, remotefiles, localfiles,ftptranferType);
 
		ftp.quit();

		
	}

	/**
	 * 
	 * @param remoteip
	 * @param port
	 * @param remoteuser
	 * @param remotepass
	 * @param remotefiles
	 * @param localfiles
	 * @param ftptranferType
	 * @param change_type --> 0:  一般  1:  增量；
	 * @param deleteSource
	 * @param logger
	 * @throws FTPException
	 * @throws IOException
	 */
	public static void ftpDownload(String remoteip, int port, String remoteuser,
			String remotepass, ArrayList remotefiles, ArrayList localfiles,
			int ftptranferType, int change_type,int deleteSource, Logger logger) throws FTPException, IOException {

		
		// A null or blank host is reported as IP_OR_USER_FALSE and no client is created.
		if(remoteip != null && remoteip.trim().length() > 0 ){
		
			FTPClient ftp = new FTPClient(remoteip,port,0,"GB2312");
	 		
			// The connection state is read once; when not connected, CONNECT_REFUSE is logged and
			// the finally still calls quit.
			boolean rConn = ftp.isConnection();
			
			try{
			if(rConn){
		        
		 		ftp.setConnectMode(FTPConnectMode.PASV);
		 		// A false login result is logged as LOGGIN_REFUSE and no files move.
		 		boolean  b = ftp.login(remoteuser,remotepass);
		 		
		 		if(b){		
			 		ftp.setTransferBufferSize(1024);
			 		// Incremental mode builds, for each pair, the remote files that are newer than
			 		// or missing from the local side, and downloads only those; pairs with none
			 		// are skipped.
			 		if (change_type != GENERAL){// CHANGE
			 			for (int i = 0; i < localfiles.size(); i++) {
							// in_sourceFile is the remote pattern and in_remoteFile the local
							// target; they are passed as the local and FTP paths of
							// getFileModeTimeUpdateList.
							String in_sourceFile = remotefiles.get(i).toString();
							String in_remoteFile = localfiles.get(i).toString();
							ArrayList listFile = getFileModeTimeUpdateList(in_remoteFile,
									ftp, in_sourceFile, DOWNLOAD);
							if(listFile == null || listFile.size() <= 0)
								continue;
							// Index 0 holds the remote sources and index 1 the matching local
							// targets.
							ArrayList sourceFiles = (ArrayList) listFile.get(0);
							ArrayList remoteFiles = (ArrayList) listFile.get(1);
							
			 				ftpDownload(ftp, sourceFiles, remoteFiles,ftptranferType);	
						}
			 			
			 		}else{
			 			ftpDownload(ftp, remotefiles, localfiles,ftptranferType);
			 		}
			 		// Deletion expands the original patterns, so every matching entry on the
			 		// server is removed, including ones incremental mode did not download.
			 		if(deleteSource == YES)
			 			deleteRemoteFile(ftp,remotefiles);
		 		}else{
		 			if(b == false){
		 				exception(logger, "IP:" + remoteip+"的用户：" + remoteuser,LOGGIN_REFUSE);
		 			}
		 		}
			}else{
				if(rConn == false){
	 				exception(logger, "IP:" + remoteip,CONNECT_REFUSE);
	 			}
			}
			}finally{
			// quit runs for every created client, also after a refused connection or login or an
			// exception.
			ftp.quit();
			}
		}else{
			exception(logger, "",IP_OR_USER_FALSE);
		}
		
	}

	public static void ftpUpload(String remoteip, int port, String remoteuser,
			String remotepass, ArrayList localfiles, ArrayList remotefiles,
			int ftptransferType, int change_type, int deleteSource, Logger logger) throws FTPException, IOException {
		
		if(remoteip != null && remoteip.trim().length() > 0 ){

			FTPClient ftp = new FTPClient(remoteip,port,0,"GB2312");
			
			boolean rConn = ftp.isConnection();
			try{
			if(rConn){
		        
		 		ftp.setConnectMode(FTPConnectMode.PASV);
		 		boolean  b = ftp.login(remoteuser,remotepass);
		 		
		 		if(b){		
			 		ftp.setTransferBufferSize(1024);
			 		if (change_type != GENERAL){// CHANGE
			 			for (int i = 0; i < localfiles.size(); i++) {
							String in_sourceFile = localfiles.get(i).toString();
							String in_remoteFile = remotefiles.get(i).toString();
							// Here in_sourceFile is the local pattern and in_remoteFile the FTP
							// target, matching the parameter order of getFileModeTimeUpdateList.
							ArrayList listFile = getFileModeTimeUpdateList(in_sourceFile, ftp,
									in_remoteFile, UPLOAD);
							// An empty result means no local file is newer than its remote copy or
							// missing remotely.
							if(listFile.size() == 0)
								continue;
			 				ftpUpload(ftp, (ArrayList)listFile.get(0), (ArrayList)listFile.get(1),ftptransferType);
						}
			 		}else{
			 			ftpUpload(ftp, localfiles, remotefiles,ftptransferType);
			 		}
			 		// Deletes the local files named by each pattern after
			 		// filterFileNameWithNowTime, whether or not incremental mode sent them.
			 		if(deleteSource == YES)
			 			for(int i = 0; i < localfiles.size(); i++)
			 				FilesPack.deleteFile(FilesPack.filterFileNameWithNowTime(localfiles.get(i).toString()));
		 		}else{
		 			if(b == false){
		 				exception(logger, "IP:" + remoteip+"的用户：" + remoteuser,LOGGIN_REFUSE);
		 			}
		 		}
			}else{
				if(rConn == false){
	 				exception(logger, "IP:" + remoteip,CONNECT_REFUSE);
	 			}
			}
			}finally{
	 		ftp.quit();
			}
		}else{
			exception(logger, "",IP_OR_USER_FALSE);
		}
 		
	}

	public static void ftpTransfer(String sourceip, int s_port,
			String sourceUser, String sourcePass,
			ArrayList sourcefiles, String remoteip, int r_port,
			String remoteUser, String remotePass, ArrayList remotefiles,
			int ftptransferType, int change_type, int deleteSource, Logger logger) throws FTPException, IOException {

		// Both hosts must be non-blank; otherwise a single IP_OR_USER_FALSE message is logged.
		if(sourceip != null && sourceip.trim().length() > 0 && remoteip != null && remoteip.trim().length() > 0){
		
			FTPClient ftpSource = new FTPClient(sourceip,s_port,0,"GB2312");		
	 		FTPClient ftpRemote = new FTPClient(remoteip,r_port,0,"GB2312");
	 		
	 		boolean sConn = ftpSource.isConnection();
	 		boolean rConn = ftpRemote.isConnection();
	 		try{
	 		// Both connections must be up before either login; each failing host is logged
	 		// separately.
	 		if(sConn && rConn){
		 		boolean sb = ftpSource.login(sourceUser,sourcePass);
		 		boolean rb = ftpRemote.login(remoteUser,remotePass);
		 		if(sb && rb){
			 		// Passive mode and buffer size are set after a successful login here.
			 		ftpSource.setConnectMode(FTPConnectMode.PASV);
			 		ftpRemote.setConnectMode(FTPConnectMode.PASV);
			 		ftpSource.setTransferBufferSize(1024);
			 		ftpRemote.setTransferBufferSize(1024);
			 		if (change_type != GENERAL){// CHANGE
			 			for (int i = 0; i < sourcefiles.size(); i++) {
							String in_sourceFile = sourcefiles.get(i).toString();
							String in_remoteFile = remotefiles.get(i).toString();
							// The server-to-server list pairs each newer or missing source entry
							// with its path on the destination server.
							ArrayList listFile = getFileModeTimeUpdateList(ftpSource,
									in_sourceFile, ftpRemote, in_remoteFile);
							if(listFile.size() == 0)
								continue;
			 				ftpTransfer(ftpSource, (ArrayList)listFile.get(0), ftpRemote, (ArrayList)listFile.get(1),ftptransferType);
						}
			 		}else{
			 			ftpTransfer(ftpSource, sourcefiles, ftpRemote, remotefiles,ftptransferType);
			 		}
			 		// With YES, every entry matching the source patterns is deleted from the
			 		// source server.
			 		if(deleteSource == YES)
			 			deleteRemoteFile(ftpSource,sourcefiles);
			 		
		 		}else{
		 			if(sb == false)
		 				exception(logger, "IP:" + sourceip+"的用户：" + sourceUser,LOGGIN_REFUSE);
		 			if(rb == false)
		 				exception(logger, "IP:" + remoteip+"的用户：" + remoteUser,LOGGIN_REFUSE);
		 		}
	 		}else{
	 			if(sConn == false)
	 				exception(logger,"IP:" + sourceip,CONNECT_REFUSE);
	 			if(rConn == false)
	 				exception(logger, "IP:" + remoteip,CONNECT_REFUSE);
	 		}
	 		}finally{
	 		// The nested finally quits the destination connection even if quitting the source
	 		// throws.
	 		try{
	 		ftpSource.quit();
	 		}finally{
	 		ftpRemote.quit();
	 		}
	 		}
		}else{
			exception(logger, "",IP_OR_USER_FALSE);
		}
		
	
	}
	
	
	/**
	 * 异常处理
	 * @param logger
	 * @param add
	 * @param error_no
	 */
	public static void exception(Logger logger,String add,int error_no){
		
		String text = null;
		
		// Codes 2 and 3 append a suffix to add, code 1 ignores add, and every other code logs add
		// as it is.
		switch (error_no) {
		case 1:
			text = "IP地址或用户名输入不正确！！";
			break;
			
		case 2:
			text = add + "连接失败！！";
			break;
			
		case 3:
			text = add + " 用户登陆失败！！";
			break;
		default:
			text = add;
			break;
		}
		// Without a logger the message goes to standard output.
		if(logger != null)
			logger.error(text);
		else
			System.out.println(text);
	}
	
	/**
	 * 传输模式
	 * @param ftp
	 * @param type 0 ：二进制模式  1 ：文本模式
	 * @throws FTPException
	 * @throws IOException
	 */
	public static void setType(FTPClient ftp,int type)throws FTPException, IOException{	
			// Only BINAREY selects binary; any other value, not just ASCII, selects ASCII mode.
			if(type == BINAREY)
				ftp.setType(FTPTransferType.BINARY);
			else
				ftp.setType(FTPTransferType.ASCII);	
	}
	/**
	 * 检查文件大小
	 * @param ftp
	 * @param filePath
	 * @param ftpType 类型：binary or ascii---> 0:二进制,1：ASCII
	 * @return 文件大小
	 */
	public static long checkFileSize(FTPClient ftp,String filePath,int ftpType,Logger logger){
		
		// Returns 0 unless ftpType is BINAREY; on an error the message is logged and the size read
		// so far is returned, 0 if the first size call failed.
		long size = 0;
		try {
			if( ftpType == BINAREY){
				size = ftp.size(filePath);
				size = checkFileSize(ftp,filePath,size);
			}
		} catch (FTPException ex) {
			exception(logger, ex.getMessage()+ex.getCause(),SYSTEM_ERROR);
			ex.printStackTrace();
		} catch (IOException ex) {
			exception(logger, ex.getMessage()+ex.getCause(),SYSTEM_ERROR);
			ex.printStackTrace();
		} catch(InterruptedException ex){
			exception(logger, ex.getMessage()+ex.getCause(),SYSTEM_ERROR);
			ex.printStackTrace();
		}
		return size;	
	}
	/**
	 * 递归检查文件大小，直到文件大小不再变化
	 * @param ftp
	 * @param filePath
	 * @param size
	 * @return
	 * @throws InterruptedException
	 * @throws FTPException
	 * @throws IOException 
	 */
	private static synchronized long checkFileSize(FTPClient ftp,String filePath,long size) throws InterruptedException,FTPException, IOException{
		
		// Waits 3 s, reads the size again and, if it changed, waits another 3 s and recurses with
		// the new value; for reads 100, 150, 150 it returns 150 after about 9 s. Being static
		// synchronized, it lets one thread at a time wait in it.
		int interval = 3000;
		long file_size = 0;
		Thread.sleep(interval);
		file_size = ftp.size(filePath);
		if(file_size != size){
			Thread.sleep(interval);
			size = checkFileSize(ftp,filePath,file_size);
		}
		return size;
	}
	
	/**
	 * 单个文件校验
	 * @param ftp
	 * @param localFilePath
	 * @param remoteFilePath
	 * @param ftpType
	 * @param logger
	 * @return
	 */
	private static boolean checkFile(FTPClient ftp,String localFilePath,String remoteFilePath,int ftpType,Logger logger){
		
		// Compares the local length with the remote size and logs a mismatch worded by ftpType; a
		// missing remote file is logged as well.
		boolean b = false;
		File localFile = FilesPack.openFile(localFilePath);
		try {
			if (ftp.isFileExist(remoteFilePath)){
				if(localFile.length() != ftp.size(remoteFilePath))
				{
					if(ftpType == DOWNLOAD)
						exception(logger,"下载文件："+remoteFilePath +"传输失败！" + "\n" + "校验文件：大小不一致！！"+ "\n" +
								localFile+"\t文件大小："+localFile.length() + "\n" + remoteFilePath+"\t文件大小："+ftp.size(remoteFilePath),SYSTEM_ERROR);
					else if(ftpType == UPLOAD)
						exception(logger,"上载文件："+localFile +"传输失败！" + "\n" + "校验文件：大小不一致！！"+ "\n" +
								localFile+"\t文件大小："+localFile.length() + "\n" + remoteFilePath+"\t文件大小："+ftp.size(remoteFilePath),SYSTEM_ERROR);
				}
			}else{ 
				exception(logger,remoteFilePath +"文件不存在！！",SYSTEM_ERROR);
			}
		} catch (FTPException ex) {
			// A message containing "not a plain file.null" gets an extra note that the target was
			// taken away before the comparison.
			if((ex.getMessage()+ex.getCause()).indexOf("not a plain file.null")!=-1){
				exception(logger, ex.getMessage()+ex.getCause()+"\n" + "产生原因：源文件与目的文件做比较时目的文件已被取走！！", SYSTEM_ERROR);
				ex.printStackTrace();
			}else{
				exception(logger,ex.getMessage()+ex.getCause(),SYSTEM_ERROR);
				ex.printStackTrace();
			}
		} catch (IOException ex) {
			exception(logger,ex.getMessage()+ex.getCause(),SYSTEM_ERROR);
			ex.printStackTrace();
		}
		return b;
		
	}
	
	
	/**
	 * Same check between a size already taken on the first server and the current size of the
	 * target on the second.
	 */
	private static boolean checkFile(FTPClient ftp1,String ftp1FilePath,long ftp1size,FTPClient ftp2,String ftp2FilePath,Logger logger){
		
		boolean b = false;
		try {
			if (ftp2.isFileExist(ftp2FilePath)){
				if(ftp1size != ftp2.size(ftp2FilePath))
				{
					exception(logger,"中转文件："+ftp1FilePath +"传输失败！" + "\n" + "校验文件：大小不一致！！"+ "\n" +
							ftp1FilePath+"\t源文件大小："+ftp1size + "\n" + ftp2FilePath+"\t目的文件大小："+ftp2.size(ftp2FilePath),SYSTEM_ERROR);
				}
			}else{
				exception(logger,ftp2FilePath +"文件不存在！！",SYSTEM_ERROR);
			}
		} catch (FTPException ex) {
			if((ex.getMessage()+ex.getCause()).indexOf("not a plain file.null")!=-1){
				exception(logger, ex.getMessage()+ex.getCause()+"\n" + "产生原因：源文件与目的文件做比较时目的文件已被取走！！", SYSTEM_ERROR);
				ex.printStackTrace();
			}else{
				exception(logger,ex.getMessage()+ex.getCause(),SYSTEM_ERROR);
				ex.printStackTrace();
			}
		} catch (IOException ex) {
			exception(logger,ex.getMessage()+ex.getCause(),SYSTEM_ERROR);
			ex.printStackTrace();
		}
		return b;
		
	}
	
	/**
	 * 删除远程FTPserver服务器上的文件
	 * @param ftp
	 * @param remotefile
	 * @throws IOException 
	 * @throws FTPException 
	 */
	public static void deleteRemoteFile(FTPClient ftp, String remotefile) throws FTPException, IOException{

			// Directories are removed with rmdir, any other entry with delete.
			if(!ftp.isdir(remotefile))
				ftp.delete(remotefile);
			else
				ftp.rmdir(remotefile);
	}
	
	/**
	 * 删除远程FTPserver服务器上的文件
	 * @param ftp
	 * @param remotefile
	 * @throws IOException 
	 * @throws FTPException 
	 */
	public static void deleteRemoteFile(FTPClient ftp, ArrayList remotefile) throws FTPException, IOException{

		// Each pattern is expanded with dirAll after filterFileNameWithNowTime, and every match is
		// deleted in turn.
		for(int i = 0; i < remotefile.size();i++){

			String remoteFile = remotefile.get(i).toString();
			System.out.println("remoteFile="+remoteFile);
			ArrayList remoteFiles = ftp.dirAll(FilesPack.filterFileNameWithNowTime(remoteFile));
			for(int j = 0; j < remoteFiles.size();j++){
				System.out.println("remoteFiles.get("+j+")="+remoteFiles.get(j).toString());
				deleteRemoteFile(ftp,remoteFiles.get(j).toString());
			}
		}
	}
	
	/**
	 * 获取FTP服务器上所有文件的绝对路径
	 * @param remoteip
	 * @param remoteuser
	 * @param remotepass
	 * @param remotefile
	 * @param ftptransferType
	 * @param list
	 * @return
	 * @throws IOException 
	 * @throws FTPException 
	 */
	private static ArrayList getFileList(String remoteip, String remoteuser,
			String remotepass, String remotefile,int ftptransferType,ArrayList list) throws FTPException, IOException {
		FTPClient ftp = null;
		// The port is fixed at 21, and each recursion level opens, logs in and quits its own
		// connection.
		ftp = new FTPClient(remoteip,21,0,"GB2312");
		try{
		ftp.login(remoteuser,remotepass);
		setType(ftp, ftptransferType);
		ArrayList strs = ftp.dirAll(remotefile);		
		for (int i = 0; i < strs.size(); i++) {
			// A name containing a dot is collected as a file; a name without one is listed again
			// as a folder and its contents are appended to the same list.
			if(strs.get(i).toString().lastIndexOf(".") != -1)
				list.add(strs.get(i).toString());
			else
				getFileList(remoteip,remoteuser,remotepass,strs.get(i).toString(),ftptransferType,list);
		}
		return list;
		}finally{
			ftp.quit();
		}
	}
	
	
	
	/**
	 * 获取FTP服务器上所有文件的绝对路径
	 * @param remoteip
	 * @param remoteuser
	 * @param remotepass
	 * @param remotefile
	 * @param ftptransferType
	 * @return
	 * @throws IOException
	 * @throws FTPException
	 */
	public static ArrayList getFileList(String remoteip, String remoteuser,
			String remotepass, String remotefile,int ftptransferType) throws IOException, FTPException {
		// Starts the recursion with an empty list that every level appends to.
		ArrayList list = new ArrayList();
		return getFileList(remoteip,remoteuser,remotepass,remotefile,ftptransferType,list);
	}
	
	
	/**
	 * 上传或下载文件的更新列表
	 * @param localFilePath
	 * @param ftp
	 * @param ftpFilePath
	 * @param ftpType
	 * @return ArrayList中sourceList和remoteList按数组角标一一对应，即源文件与目的文件一一对应。
	 * @throws FTPException
	 * @throws IOException
	 */
	public static ArrayList getFileModeTimeUpdateList(String localFilePath,FTPClient ftp,String ftpFilePath,int ftpType) throws FTPException,IOException
	{
		// newList receives the same sourceList and remoteList objects again for each match, so
		// get(0) and get(1) each hold all pairs, and an empty newList means nothing qualified.
		ArrayList newList = new ArrayList();
		ArrayList sourceList = new ArrayList();
		ArrayList remoteList = new ArrayList();
		// Any ftpType other than UPLOAD or DOWNLOAD returns an empty list.
		if(ftpType == UPLOAD){//local--->remote
			
			String file = FilesPack.filterFileNameWithNowTime(localFilePath);
			// A folder gets a trailing "/" so the base computed next is the folder itself rather
			// than its parent.
			if(FilesPack.isDir(file)){
				if(file.lastIndexOf("/") != file.length() - 1)
					file += "/";
			}
			localFilePath = file.substring(0,file.lastIndexOf("/") + 1);
			ArrayList list = FilesPack.filterFiles(file);
			for(int i = 0; i < list.size(); i++)
			{
				String localFile = list.get(i).toString();
				String remotePath = ftpFilePath.substring(0,ftpFilePath.lastIndexOf("/") + 1);
				// The target is the FTP folder plus the path relative to the local base; base
				// "/data/out/", file "/data/out/sub/a.txt" and ftpFilePath "/in/x.dat" give
				// "/in/sub/a.txt".
				String remoteFile = remotePath+localFile.substring(localFilePath.length(),localFile.length());
				if(isFileModeTimeUpdate(localFile, ftp, remoteFile, ftpType)){
					sourceList.add(localFile);
					remoteList.add(remoteFile);
					newList.add(sourceList);
					newList.add(remoteList);
				}
		       	
			}
		}else if(ftpType == DOWNLOAD){//remote--->local

			String file = FilesPack.filterFileNameWithNowTime(ftpFilePath);
			// A single remote file is listed as itself; a folder is expanded with dirAll.
			boolean isdir = ftp.isdir(file);
			if(isdir){
				if(file.lastIndexOf("/")!= file.length() - 1){
					file +="/";
				}
			}
			ftpFilePath = file.substring(0,file.lastIndexOf("/") + 1);
			FilesPack.mkdir(localFilePath);
			ArrayList strs = null;
			if(!isdir){
				strs = new ArrayList();
				strs.add(file);
			}
			else
			strs = ftp.dirAll(file);
			for(int i = 0; i < strs.size(); i++)
			{
				String remoteFile = strs.get(i).toString();
				// Each entry passes through CallSuport.replaceLine with a backslash and a slash
				// before the local path is built from it.
				remoteFile = CallSuport.replaceLine(remoteFile, "\\", "/");
				// The local target is localFilePath plus the entry's path after the remote base,
				// so localFilePath should end with a separator; base "/in/", entry "/in/sub/a.txt"
				// and localFilePath "/data/" give "/data/sub/a.txt".
				String localFile = localFilePath+remoteFile.substring(ftpFilePath.length(),remoteFile.length());
				// Entries whose canonical local path leaves localFilePath are not added.
				if(!isInsideFolder(localFilePath, localFile))
					continue;
				if(isFileModeTimeUpdate(localFile, ftp, remoteFile, ftpType)){
					sourceList.add(remoteFile);
					remoteList.add(localFile);
					newList.add(sourceList);
					newList.add(remoteList);
				}
		       	
			}
		}
		return newList;
	}
	
	/**
	 * 远程到远程文件更新列表
	 * @param sourceFtp
	 * @param sourceFilePath
	 * @param remoteFtp
	 * @param remoteFilePath
	 * @return  ArrayList中sourceList和ArrayList中remoteList有数组一一对应的关系，通过ArrayList的循环，sourceList 和 remoteList中filePath路径通过数组角标的
	 * 一一对应既是sourceFile 和 remoteFile 中的一一对应。
	 * @throws FTPException
	 * @throws IOException
	 */
	public static ArrayList getFileModeTimeUpdateList(FTPClient sourceFtp,String sourceFilePath,FTPClient remoteFtp,String remoteFilePath) throws FTPException,IOException
	{
		ArrayList newList = new ArrayList();
		ArrayList sourceList = new ArrayList();
		ArrayList remoteList = new ArrayList();
		
		// The whole destination path is created as a folder on the second server unless it already
		// is one.
		String remotefiles = FilesPack.filterFileNameWithNowTime(remoteFilePath);
		if (!remoteFtp.isdir(remotefiles))
			remoteFtp.mkdirs(remotefiles);
		String sourcefiles = FilesPack.filterFileNameWithNowTime(sourceFilePath);
		boolean isdir = sourceFtp.isdir(sourcefiles);
		if(isdir)
			if(sourcefiles.lastIndexOf("/")!= sourcefiles.length() - 1){
				sourcefiles +="/";
			}
		sourceFilePath = sourcefiles.substring(0,sourcefiles.lastIndexOf("/") + 1);
		ArrayList sourcestrs = null;
		if(!isdir){
			sourcestrs = new ArrayList();
			sourcestrs.add(sourcefiles);
		}else
		sourcestrs = sourceFtp.dirAll(sourcefiles);
		for(int i = 0; i < sourcestrs.size(); i++)
		{
			String sourceFile = sourcestrs.get(i).toString();
			String localPath = sourcefiles.substring(0,sourcefiles.lastIndexOf("/") + 1);
			String remotePath = remotefiles.substring(0,remotefiles.lastIndexOf("/") + 1);
			// The destination keeps each entry's path relative to the source base; base "/src/",
			// entry "/src/d/a.txt" and destination "/dst/" give "/dst/d/a.txt".
			String remoteFile = remotePath + sourceFile.substring(sourceFilePath.length(),sourceFile.length());
			if(isFileModeTimeUpdate(sourceFtp, sourceFile,remoteFtp,remoteFile)){
				sourceList.add(sourceFile);
				remoteList.add(remoteFile);
				newList.add(sourceList);
				newList.add(remoteList);
			}
	       	
		}
		return newList;
	}
	
	
	
	/**
	 * 比较本地文件与远程的时间戳
	 * @param localFilePath
	 * @param ftp
	 * @param ftpFilePath
	 * @param ftpType
	 * @return
	 */
	public static boolean isFileModeTimeUpdate(java.lang.String localFilePath,
			FTPClient ftp, String ftpFilePath, int ftpType) throws FTPException, IOException
	{
		boolean b = false;
		// For downloads a remote file qualifies when it exists and either no local copy exists or
		// its time is not older than the local time after TimePack.getZeroTime and
		// TimePack.getTime.
		if(ftpType == DOWNLOAD){
			File file = FilesPack.openFile(localFilePath);
			boolean bb = ftp.isFileExist(ftpFilePath);
			boolean cc = FilesPack.exists(localFilePath);
			System.out.println(ftpFilePath + "  bb=" + bb);
			System.out.println(localFilePath + " cc=" + cc);
			if(bb && cc){
				long localTime = file.lastModified();
				long ftpTime = ftp.modtime(ftpFilePath).getTime();
				localTime = TimePack.getTime(TimePack.getZeroTime(localTime));
				if(ftpTime < localTime)
					b = false;
				else
					b = true; 
			}else if(bb && !cc)
				b = true;
			else
				b = false;
		}else if(ftpType == UPLOAD){
			// For uploads a file qualifies when the remote copy is missing or older than the
			// unadjusted local time; a null File from FilesPack.openFile never qualifies.
			File file = FilesPack.openFile(localFilePath);
			boolean bb = ftp.isFileExist(ftpFilePath);
			if(bb && (file !=  null)){
				long localTime = file.lastModified();
				long ftpTime = ftp.modtime(ftpFilePath).getTime();
				if(ftpTime < localTime)
					b = true;
				else
					b = false;
			}else if(!bb && (file !=  null))
				b = true;
			else 
				b = false;
		}
		
		return b;
	}
	
	/**
	 * 
	 * @param sourceFtp
	 * @param sourceFile
	 * @param remoteFtp
	 * @param remoteFile
	 * @return
	 * @throws FTPException
	 * @throws IOException
	 */
	public static boolean isFileModeTimeUpdate(FTPClient sourceFtp,String sourceFile,FTPClient remoteFtp,String remoteFile) throws FTPException, IOException{
		// A source entry qualifies when the destination lacks it, or when its time after
		// TimePack.getZeroTime and TimePack.getTime is later than the destination's time.
		boolean b = false;
		boolean r_exist = remoteFtp.isFileExist(remoteFile);
		boolean s_exist = sourceFtp.isFileExist(sourceFile);
		if(r_exist && s_exist){
			long sourceTime = sourceFtp.modtime(sourceFile).getTime();
			sourceTime = TimePack.getTime(TimePack.getZeroTime(sourceTime));
			long remoteTime = remoteFtp.modtime(remoteFile).getTime();
			if(sourceTime > remoteTime)
				b = true;
			else
				b = false; 
		}else if(!r_exist && s_exist)
			b = true;
		else 
			b = false;
		
		return b;
	}
	
	/**
	 * Compares canonical paths; base "/data/in" accepts "/data/in/a.txt" but rejects
	 * "/data/in/../x" and "/data/inbox/a", since the prefix ends with a separator.
	 */
	private static boolean isInsideFolder(String base, String path) throws IOException {
		String basePath = new File(base).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return target.equals(basePath) || target.startsWith(prefix);
	}
	
	/**
	 * Only creates an instance; no transfer runs.
	 */
	public static void main(String[] args) {
		new FTPTransefer();
	}

}
