/*
 * Cleans the publish directories listed under the database key "upfront_path". For each directory
 * it deletes files in its '_bak' sibling that have no matching object in the PPES folder tree. It
 * then deletes publish entries with no '_bak' counterpart, and finally deletes zero-size entries.
 * clear() drives the work and calls init() first, because getPpesPath and every PPES lookup read
 * the credential fields that init() fills. The thread classes have run() called directly, so all
 * work happens in order on the calling thread.
 */
package KD.IDP.cognos;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 清理发布目录及其'_BAK'目录中多余的文件。
 */

public class ClearUpfrontFile {
	String upfrontInfo = null;
	String psidp_bin = null;
	String cer4_bin = null;
	String directory_server = null;
	/**
	 * Filled by init() and passed unchanged to every WindowsCommand call, together with cer4_bin
	 * and directory_server.
	 */
	String AUserID = null;
	String APassWord = null;
	DBService db;
	String idp_conf;

	public ClearUpfrontFile(String idp_conf) {
		this.idp_conf=idp_conf;
	}

	private void clear() {
		
		//取出配置信息
		init();
		String[] upfrontPath =null;
		// The setting is a ';'-separated list: "D:/a;D:/b/" gives two directories, and the second
		// loses its trailing '/' before "_bak" is appended, giving "D:/b_bak".
		upfrontPath =CycleTaskDB.getUpfrontInfoValue(db,"upfront_path").split(";");
		for (int i = 0; i < upfrontPath.length; i++) {
			String in_upfront = upfrontPath[i];
			//如果发布目录是以"/"结尾，去掉结尾处的"/"，方便处理
			in_upfront = CallSuport.removeLastSplit(in_upfront, "/");
			//创建路径
			String in_upfront_bak = in_upfront +"_bak";
			//获取ppes路径
			String in_ppes_path = getPpesPath(in_upfront);
				clear(in_ppes_path, in_upfront, in_upfront_bak);
		}
	}

	/**
	 * 获取发布文件夹对应的ppespath，不存在时先在ppes中创建
	 * 
	 * @param upfront_path 发布文件夹
	 * @return ppespath
	 */
	
	public String getPpesPath(String upfront_path) {
		String ppes_path = WindowsCommand.getPPesPath(cer4_bin,
				directory_server, AUserID, APassWord,
				upfront_path);
		// When no PPES folder maps to this directory, one is added under /publish and its
		// LocalSource is set to the directory before the lookup is repeated.
		if (ppes_path == null) {
			WindowsCommand.ppadmtool(cer4_bin, directory_server, AUserID,
					APassWord, "/publish",
					"add folder");
			WindowsCommand
					.ppadmtool(
							cer4_bin,
							directory_server,
							AUserID,
							APassWord,
							"",
							"set /publish  .LocalSource="
									+ upfront_path);
		}
		// Queried again even when the first lookup succeeded. The result is converted to '/'
		// separators with no trailing '/', so "\publish\" ends as "/publish".
		ppes_path = WindowsCommand.getPPesPath(cer4_bin,
				directory_server, AUserID, APassWord,
				upfront_path);
		//转为'/'
		ppes_path = CallSuport.replaceLine(ppes_path, "\\", "/");
		//去掉末尾的"/"
		ppes_path = CallSuport.removeLastSplit(ppes_path, "/");
		return ppes_path;
	}

	private void clear(String ppesPath, String in_upfront,
			String in_upfront_bakPath) {
		// ‘_BAK’路径中多余文件清除线程
		clearUpfrontBakFilesThread clearBakPath = new clearUpfrontBakFilesThread(
				in_upfront_bakPath, in_upfront, ppesPath);
		// run() is called directly, so the '_bak' cleanup and the publish cleanup both finish
		// before the zero-size sweep starts.
		clearBakPath.run();

		// 发布文件夹清空空文件夹
		clearNullDir(in_upfront);

	}

	public void init() {
		db = CallSuport.getDB(idp_conf);
		psidp_bin = CycleTaskDB.getUpfrontInfoValue(db,"psidp_bin");
		cer4_bin = WindowsCommand.getRegData(psidp_bin,
				"HKEY_LOCAL_MACHINE\\SOFTWARE\\Cognos\\cer4\\Rendition Locations",
				"Programs");
		// The password below becomes "" when absent, so later commands always receive a string for
		// it.
		AUserID = CycleTaskDB.getUpfrontInfoValue(db,"AUserID").trim();
		APassWord = CycleTaskDB.getUpfrontInfoValue(db,"APassword");
		if (APassWord == null){
			APassWord = "";
		}else{
			APassWord =APassWord.trim();
		}
		// Like cer4_bin, this host is read from the registry through psidp_bin rather than from
		// the database.
		directory_server = WindowsCommand
				.getRegData(
						psidp_bin,
						"HKEY_LOCAL_MACHINE\\SOFTWARE\\Cognos\\cer4\\Authenticator\\DSS-98b\\Directory Server",
						"host");
	}

	private void clearNullDir(String file) {
		// A null listing deletes nothing. Otherwise every entry whose reported size is 0 is
		// deleted, whether it is a file or a folder.
		ArrayList list = FilesPack.getFilePath(file);
		//删除大小为0的对象
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				String name = list.get(i).toString();
				long size = FilesPack.checkFileSize(name);
				if (size == 0) {
					FilesPack.deleteFile(name);
				}
			}
		}
	}

	/**
	 * Wraps clearNullDir for one path in a Thread subclass.
	 */
	class clearThread extends Thread {
		String file;

		public clearThread(String filePath) {
			file = filePath;
		}

		public void run() {
			clearNullDir(file);
		}
	}

	/**
	 * 清除upfront_bak没有对应发布在ppes关联的文件。
	 * 
	 * @param in_upfront '_BAK'目录
	 * @param ppesPath 对应的ppes路径
	 */
	private void clearUpfrontBakFiles(String in_upfront, String ppesPath) {
		
		//取出'_BAK'目录下的所有文件对象。
		ArrayList list = FilesPack.getFilePath(in_upfront);
		// The listing uses '/', so the root is matched in that form too.
		in_upfront = CallSuport.replaceLine(in_upfront, "\\", "/");
		if (list == null) {
			return;
		}
		
		// in_upfront is matched literally by replaceFirst. Example: with "/pub_bak" and
		// ppesPath "/ppes/x", "/pub_bak/a/b-1.mdc" is looked up as "/ppes/x/a", and
		// "/pub_bak/a/c.vcd" as "/ppes/x/a/c".
		for (int i = 0; i < list.size(); i++) {
			String file = list.get(i).toString();
			//计算出在ppes空间中对应的文件或者文件夹名。
			String ppesFile = file.replaceFirst(Pattern.quote(in_upfront), Matcher.quoteReplacement(ppesPath));
			// Both tests look at the whole path. A name containing '-' and ".mdc" anywhere maps to
			// its folder, ".vcd" is tested only otherwise, and any other file is looked up by its
			// full mapped path.
			if(file.indexOf("-")!=-1 && file.indexOf(".mdc")!=-1)
			{
				//把文件名截取掉，只保留所在目录。
				ppesFile=ppesFile.substring(0,ppesFile.lastIndexOf("/"));
			}else if(file.indexOf(".vcd")!=-1){
				//去掉扩展名
				ppesFile=ppesFile.substring(0,ppesFile.lastIndexOf("."));
			}
			
			//在ppes管理工具中查找ppesFile是否存在，如果存在，则返回完整ppespath
			String path = WindowsCommand.isPPesFileExist(cer4_bin,
					directory_server, AUserID, APassWord, ppesFile);
			//如果返回的ppespath不存在，则说明‘_BAK’中的建模文件对应的文件不存在
			if (path == null) {
				//删除该文件。
				FilesPack.deleteFile(file);
			}
		}
	}

	/**
	 * 清除upfront对象中多余的文件。
	 * 
	 * @param in_upfront 发布目录
	 * @param in_upfront_bakPath '_BAK'目录
	 */
	private void clearUpfrontFiles(String in_upfront, String in_upfront_bakPath) {
		// Deletes any publish-directory entry whose '_bak' counterpart is absent. For example,
		// "/pub/r.imr" is kept only if "/pub_bak/r.imr" is listed. Without a '_bak' directory
		// nothing is deleted.
		System.out.println("in_upfront=" + in_upfront);
		// 取发布目录中的所有对象，包括文件，文件夹
		ArrayList in_upfrontes = FilesPack.getFilePath(in_upfront);
		// 取_BAK目录中的所有对象，包括文件，文件夹
		ArrayList in_upfront_bakPathes = FilesPack.getFilePath(in_upfront_bakPath);
		if (in_upfront_bakPathes == null) {
			return;
		}
		in_upfront = CallSuport.replaceLine(in_upfront, "\\", "/");
		in_upfront_bakPath = CallSuport.replaceLine(in_upfront_bakPath, "\\", "/");
		// Holds the '_bak' listing rewritten into publish-directory paths, so the check below is
		// plain string equality against the publish listing.
		ArrayList newFiles = new ArrayList();
		for (int i = 0; i < in_upfront_bakPathes.size(); i++) {
			String file = in_upfront_bakPathes.get(i).toString();
			System.out.println("file=" + file);
			//替换''_BAK'为''
			String newFile = file.replaceFirst(Pattern.quote(in_upfront_bakPath), Matcher.quoteReplacement(in_upfront));
			newFiles.add(newFile);
		}
		for (int i = 0; i < in_upfrontes.size(); i++) {
			String file = in_upfrontes.get(i).toString();
			System.out.println("file=" + file);
			System.out.println("in_upfrontes.contains(file)="+in_upfrontes.contains(file));
			System.out.println("newFiles="+newFiles);

			// Duplicates in either list change nothing. An entry is kept only when an equal string
			// exists among the rewritten '_bak' paths.
			if (!newFiles.contains(file)) {
				FilesPack.deleteFile(file);
			}
		}

	}

	/**
	 * Carries the publish path, its '_bak' path and the PPES path for one directory.
	 */
	class clearUpfrontBakFilesThread extends Thread {
		String in_upfrontBak;
		String ppesPath;
		String in_upfront;

		public clearUpfrontBakFilesThread(String in_upfrontBak,
				String in_upfront, String ppesPath) {
			this.in_upfrontBak = in_upfrontBak;
			this.ppesPath = ppesPath;
			this.in_upfront = in_upfront;
		}

		public void run() {
			// The '_bak' tree is pruned against PPES first, so the next step also deletes publish
			// files whose '_bak' copy was just removed.
			clearUpfrontBakFiles(in_upfrontBak, ppesPath);
			clearUpfrontFiles(in_upfront, in_upfrontBak);
		}

	}

	public static void main(String[] args) {
		// Any arguments are replaced by "./idp.conf".
		args = new String[] { "./idp.conf" };
		ClearUpfrontFile clear = new ClearUpfrontFile(args[0]);
		clear.clear();
	}

}
