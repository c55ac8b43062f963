package KD.IDP.ftp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileEntryParser;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.parser.NTFTPEntryParser;
import org.apache.commons.net.ftp.parser.UnixFTPEntryParser;

/**
 * FTP客户端：建立控制连接、登录、目录操作、上传下载（以 commons-net 为传输引擎）
 */
public class FTPClient {

	/** 测试连接时的连接超时（毫秒） */
	private static final int TEST_TIMEOUT = 5000;

	private org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

	private FTPConnectMode connectMode = FTPConnectMode.PASV;

	private FTPTransferType transferType = FTPTransferType.BINARY;

	private boolean loggedIn = false;

	/**
	 * 连接FTP服务器
	 * @param host 服务器地址
	 * @param port 端口
	 * @param timeout 超时（毫秒），0 为不限
	 * @param encoding 控制连接编码，如 GB2312
	 */
	public FTPClient(String host, int port, int timeout, String encoding) throws IOException, FTPException {
		if (encoding != null)
			ftp.setControlEncoding(encoding);
		if (timeout > 0) {
			ftp.setConnectTimeout(timeout);
			ftp.setDefaultTimeout(timeout);
			ftp.setDataTimeout(timeout);
		}
		ftp.connect(host, port);
		int reply = ftp.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			String msg = ftp.getReplyString();
			ftp.disconnect();
			throw new FTPException(msg, reply);
		}
		applyConnectMode();
	}

	public FTPClient(String host, int port) throws IOException, FTPException {
		this(host, port, 0, null);
	}

	/** FTP端口能否连通 */
	public static boolean test(String host, int port) {
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, port), TEST_TIMEOUT);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 测试FTP服务器
	 * @return 0 连接不上，1 连上但登录失败，2 登录成功
	 */
	public static int test(String host, int port, String user, String password) {
		FTPClient client = null;
		try {
			client = new FTPClient(host, port, TEST_TIMEOUT, "GB2312");
			return client.login(user, password) ? 2 : 1;
		} catch (Exception e) {
			return 0;
		} finally {
			if (client != null)
				client.close();
		}
	}

	public boolean isConnection() {
		return ftp.isConnected();
	}

	public boolean login(String user, String password) throws IOException, FTPException {
		loggedIn = ftp.login(user, password);
		if (loggedIn)
			sendType();
		return loggedIn;
	}

	/** 退出并断开连接，未连接时不做任何事 */
	public void quit() throws IOException, FTPException {
		if (!ftp.isConnected())
			return;
		try {
			if (loggedIn)
				ftp.logout();
		} finally {
			close();
		}
	}

	/** 只断开连接 */
	public void close() {
		loggedIn = false;
		try {
			ftp.disconnect();
		} catch (IOException e) {
		}
	}

	public void setConnectMode(FTPConnectMode mode) {
		connectMode = mode;
		applyConnectMode();
	}

	private void applyConnectMode() {
		if (connectMode == FTPConnectMode.ACTIVE)
			ftp.enterLocalActiveMode();
		else
			ftp.enterLocalPassiveMode();
	}

	public void setTransferBufferSize(int size) {
		ftp.setBufferSize(size);
	}

	public void setType(FTPTransferType type) throws IOException, FTPException {
		transferType = type;
		if (loggedIn)
			sendType();
	}

	private void sendType() throws IOException, FTPException {
		int t = transferType == FTPTransferType.ASCII ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE;
		check(ftp.setFileType(t));
	}

	public void chdir(String dir) throws IOException, FTPException {
		check(ftp.changeWorkingDirectory(dir));
	}

	/** 逐级建立目录，已有的目录不算错 */
	public void mkdirs(String dir) throws IOException, FTPException {
		dir = dir.replace('\\', '/');
		String cwd = ftp.printWorkingDirectory();
		try {
			if (dir.startsWith("/"))
				check(ftp.changeWorkingDirectory("/"));
			String[] parts = dir.split("/");
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].length() == 0)
					continue;
				if (!ftp.changeWorkingDirectory(parts[i])) {
					check(ftp.makeDirectory(parts[i]));
					check(ftp.changeWorkingDirectory(parts[i]));
				}
			}
		} finally {
			if (cwd != null)
				ftp.changeWorkingDirectory(cwd);
		}
	}

	public void delete(String file) throws IOException, FTPException {
		check(ftp.deleteFile(file));
	}

	public void rmdir(String dir) throws IOException, FTPException {
		check(ftp.removeDirectory(dir));
	}

	/** 是否为目录（进入后回到原目录） */
	public boolean isdir(String path) {
		try {
			String cwd = ftp.printWorkingDirectory();
			boolean dir = ftp.changeWorkingDirectory(path);
			if (dir && cwd != null)
				ftp.changeWorkingDirectory(cwd);
			return dir;
		} catch (IOException e) {
			return false;
		}
	}

	/** 文件或目录是否存在 */
	public boolean isFileExist(String path) {
		if (path == null)
			return false;
		path = path.replace('\\', '/');
		if (isdir(path))
			return true;
		int i = path.lastIndexOf('/');
		String name = path.substring(i + 1);
		try {
			String[] names = i < 0 ? ftp.listNames() : ftp.listNames(i == 0 ? "/" : path.substring(0, i));
			if (names == null)
				return false;
			for (int j = 0; j < names.length; j++) {
				String n = names[j].replace('\\', '/');
				if (n.substring(n.lastIndexOf('/') + 1).equals(name))
					return true;
			}
		} catch (IOException e) {
		}
		return false;
	}

	/** 当前目录下的文件名 */
	public String[] dir() throws IOException, FTPException {
		String[] names = ftp.listNames();
		return names == null ? new String[0] : names;
	}

	/**
	 * 列目录
	 * @param full true 返回 LIST 的原始行，false 只返回文件名
	 */
	public String[] dir(String path, boolean full) throws IOException, FTPException {
		if (!full) {
			String[] names = ftp.listNames(path);
			return names == null ? new String[0] : names;
		}
		FTPFile[] files = ftp.listFiles(path);
		String[] lines = new String[files.length];
		for (int i = 0; i < files.length; i++)
			lines[i] = files[i].getRawListing();
		return lines;
	}

	/** 从 LIST 原始行中取出文件名 */
	public String name(String listLine) {
		FTPFileEntryParser[] parsers = { new UnixFTPEntryParser(), new NTFTPEntryParser() };
		for (int i = 0; i < parsers.length; i++) {
			FTPFile f = parsers[i].parseFTPEntry(listLine);
			if (f != null)
				return f.getName();
		}
		return listLine.substring(listLine.lastIndexOf(' ') + 1);
	}

	/**
	 * 按路径列出文件的完整路径：目录给出其下各项，否则按最后一级的 * ? 通配符匹配；
	 * 子目录以 "/" 结尾
	 */
	public ArrayList dirAll(String path) throws IOException, FTPException {
		ArrayList list = new ArrayList();
		path = path.replace('\\', '/');
		String prefix;
		String pattern;
		if (path.endsWith("/") || isdir(path)) {
			prefix = path.endsWith("/") ? path : path + "/";
			pattern = null;
		} else {
			int i = path.lastIndexOf('/');
			prefix = path.substring(0, i + 1);
			pattern = path.substring(i + 1);
		}
		FTPFile[] files = prefix.length() == 0 ? ftp.listFiles() : ftp.listFiles(prefix);
		String regex = pattern == null ? null
				: "\\Q" + pattern.replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q") + "\\E";
		for (int i = 0; i < files.length; i++) {
			if (files[i] == null)
				continue;
			String name = files[i].getName();
			name = name.substring(name.replace('\\', '/').lastIndexOf('/') + 1);
			if (name.equals(".") || name.equals(".."))
				continue;
			if (regex != null && !name.matches(regex))
				continue;
			list.add(prefix + name + (files[i].isDirectory() ? "/" : ""));
		}
		return list;
	}

	/** 下载：注意参数顺序为 本地文件, 远程文件 */
	public void get(String localFile, String remoteFile) throws IOException, FTPException {
		boolean ok;
		OutputStream out = new FileOutputStream(localFile);
		try {
			ok = ftp.retrieveFile(remoteFile, out);
		} finally {
			out.close();
		}
		if (!ok) {
			new File(localFile).delete();
			throw failure();
		}
	}

	public void put(String localFile, String remoteFile) throws IOException, FTPException {
		put(localFile, remoteFile, false);
	}

	/** 上传，append 为 true 时追加到远程文件 */
	public void put(String localFile, String remoteFile, boolean append) throws IOException, FTPException {
		InputStream in = new FileInputStream(localFile);
		try {
			check(append ? ftp.appendFile(remoteFile, in) : ftp.storeFile(remoteFile, in));
		} finally {
			in.close();
		}
	}

	/** 读远程文件的流，关闭流即结束本次传输 */
	public BufferedInputStream getInputStream(String remoteFile) throws IOException, FTPException {
		InputStream in = ftp.retrieveFileStream(remoteFile);
		if (in == null)
			throw failure();
		return new BufferedInputStream(in) {
			public void close() throws IOException {
				super.close();
				finishTransfer();
			}
		};
	}

	/** 写远程文件的流，关闭流即结束本次传输 */
	public BufferedOutputStream getOutputStream(String remoteFile) throws IOException, FTPException {
		OutputStream out = ftp.storeFileStream(remoteFile);
		if (out == null)
			throw failure();
		return new BufferedOutputStream(out) {
			public void close() throws IOException {
				super.close();
				finishTransfer();
			}
		};
	}

	private void finishTransfer() throws IOException {
		if (!ftp.completePendingCommand())
			throw new IOException(ftp.getReplyString());
	}

	public long size(String remoteFile) throws IOException, FTPException {
		String s = ftp.getSize(remoteFile);
		if (s == null)
			throw failure();
		return Long.parseLong(s.trim());
	}

	public Date modtime(String remoteFile) throws IOException, FTPException {
		Calendar c = ftp.mdtmCalendar(remoteFile);
		if (c == null)
			throw failure();
		return c.getTime();
	}

	/** 服务器当前时间：上传一个空的临时文件，取其修改时间后删除 */
	public long getServerTime() throws IOException, FTPException {
		String tmp = "idp_time_" + System.currentTimeMillis() + ".tmp";
		check(ftp.storeFile(tmp, new ByteArrayInputStream(new byte[0])));
		try {
			return modtime(tmp).getTime();
		} finally {
			ftp.deleteFile(tmp);
		}
	}

	private void check(boolean ok) throws FTPException {
		if (!ok)
			throw failure();
	}

	private FTPException failure() {
		return new FTPException(ftp.getReplyString(), ftp.getReplyCode());
	}
}
