/*
 * Gzip-compresses a single file, unpacks a gzip file, and packs every file listed for a directory
 * into one zip archive, copying data through fixed-size byte buffers. The three single-file
 * methods are static synchronized, so they lock on the class and never run at the same time;
 * compressAll holds no lock. Each single-file method first removes any existing target through
 * FilesPack, then streams into a new one. Failures are reported by a false return, except in the
 * two-argument compress, which lets IOException reach the caller.
 */
package KD.IDP.basic;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 一个压缩包压缩任意个文件工具类
 */
public class Compress
{

	/**
	 * 函数功能: 将 gzip 文件 zipFile 解压到 saveFile 里，失败时删除 saveFile
	 *
	 * @param zipFile
	 * @param saveFile
	 * @return
	 */
	public synchronized static boolean unCompress(String zipFile, String saveFile)
	{
		String sid = CallSuport.getDebugInfo();
		CallSuport.println("uncompress file is ", zipFile, sid);
		FileInputStream fis = null;
		GZIPInputStream in = null;
		FileOutputStream out = null;
		try
		{
			byte[] buffer = new byte[4096];
			File fin = FilesPack.openFile(zipFile);
			// Existence and read permission are checked before opening, so a missing or protected
			// source fails with a message naming the path, which the catch below turns into a
			// false return.
			if (!fin.exists()) { throw new IllegalArgumentException(zipFile + " does not exist."); }
			if (!fin.canRead()) { throw new IllegalArgumentException(zipFile + " read protected."); }
			fis = new FileInputStream(zipFile);
			in = new GZIPInputStream(fis);
			File fout = FilesPack.openFile(saveFile);
			// An existing target is deleted before a new output stream is created on that path.
			if (fout != null)
			{
				FilesPack.deleteFile(saveFile);
			}
			out = new FileOutputStream(saveFile);
			int bytes_read;
			// read returns the number of decompressed bytes, at most 4096, and -1 at the end of
			// the gzip data; only that many bytes are written each pass.
			while ((bytes_read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, bytes_read);
			}
			// These closes run only on success; the catch block closes quietly instead, because
			// any of the streams may still be null there.
			in.close();
			out.close();
			CallSuport.println("uncompress a file success!");
			return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			FilesPack.closeQuietly(in);
			FilesPack.closeQuietly(fis);
			FilesPack.closeQuietly(out);
			CallSuport.println("uncompress a file fail!");
			// The partly written target is removed so a failed call leaves no truncated output
			// behind.
			FilesPack.deleteFile(saveFile);
			CallSuport.println("失败文件已删除！");
			return false;
		}
	}

	/**
	 * 函数功能: 将 from 用gzip 压缩到、 to 里
	 *
	 * @param from
	 * @param to
	 * @param debug
	 * @return
	 */
	public synchronized static boolean compress(String from, String to, boolean debug)
	{
		String sid = CallSuport.getDebugInfo();
		FileOutputStream fos = null;
		GZIPOutputStream gzos = null;
		FileInputStream fin = null;
		BufferedInputStream in = null;
		try
		{
			if (debug)
			{
				CallSuport.println("uncompress file is ", to, sid);
			}
			File fTo = FilesPack.openFile(to);
			if (fTo != null)
			{
				FilesPack.deleteFile(to);
			}

			fos = new FileOutputStream(to);

			gzos = new GZIPOutputStream(fos);

			fin = new FileInputStream(from);

			in = new BufferedInputStream(fin);

			byte[] buf = new byte[1024];
			int len;
			// The loop ends only when read returns -1; with a non-empty buffer read never returns
			// 0, so >= 0 acts like != -1.
			while ((len = in.read(buf)) >= 0)
			{
				gzos.write(buf, 0, len);
			}
			in.close();
			// Closing the gzip stream writes the gzip trailer and closes the underlying
			// FileOutputStream; without it the output would be incomplete.
			gzos.close();
			if (debug)
			{
				CallSuport.println("compress a file success!");
			}
			return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			FilesPack.closeQuietly(in);
			FilesPack.closeQuietly(fin);
			FilesPack.closeQuietly(gzos);
			FilesPack.closeQuietly(fos);
			// Unlike unCompress, a failure here leaves whatever was already written to the target
			// in place.
			if (debug)
			{
				CallSuport.println("compress a file fail!");
			}
			return false;
		}
	}

	/**
	 * 函数功能: 压缩文件
	 *
	 * @param from
	 * @param to
	 * @return
	 * @throws IOException
	 */
	public synchronized static boolean compress(String from, String to) throws IOException
	{
		String sid = CallSuport.getDebugInfo();
		CallSuport.println("获得压缩文件信息", "文件：" + from + "压缩成文件：" + to, sid);
		File fTo = FilesPack.openFile(to);
		if (fTo != null)
		{
			FilesPack.deleteFile(to);
		}
		// This stream is opened outside the try, so if opening fails nothing else needs closing
		// and the IOException goes straight to the caller.
		FileOutputStream fos = new FileOutputStream(to);
		GZIPOutputStream gzos = null;
		FileInputStream fin = null;
		BufferedInputStream in = null;
		try
		{
			gzos = new GZIPOutputStream(fos);
			fin = new FileInputStream(from);
			in = new BufferedInputStream(fin);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) >= 0)
			{
				gzos.write(buf, 0, len);
			}
			in.close();
			fin.close();
			gzos.close();
			fos.close();
		}
		finally
		{
			// On success the streams are already closed here; on an exception this closes whatever
			// was opened before the exception leaves the method.
			FilesPack.closeQuietly(in);
			FilesPack.closeQuietly(fin);
			FilesPack.closeQuietly(gzos);
			FilesPack.closeQuietly(fos);
		}
		CallSuport.println("compress a file success!");
		return true;
	}

	/**
	 * 函数功能: 将from路径下的所有文件压缩到 to 文件里
	 *
	 * @param from
	 * @param to
	 * @return
	 */
	public static boolean compressAll(String from, String to)
	{
		try
		{
			FileOutputStream fout = null;
			ZipOutputStream zout = null;
			FileInputStream fin = null;
			BufferedInputStream in = null;
			ArrayList filePaths = null;
			try
			{
				// 实例化zip输出流
				fout = new FileOutputStream(to);
				zout = new ZipOutputStream(fout);
				// 获得目录中的所有文件路径
				filePaths = FilesPack.getFilePath(from);
				String files = null;
				// 遍历所有的文件路径
				int listSize = filePaths.size();
				for (int i = 0; i < listSize; i++)
				{
					// Each entry is named by the file's full path string, so the archive holds
					// those paths rather than names relative to from.
					files = String.valueOf(filePaths.get(i));
					fin = new FileInputStream(files);
					in = new BufferedInputStream(fin);
					ZipEntry ze = new ZipEntry(files);
					zout.putNextEntry(ze);
					// read(buf) 返回读取的字节数；如果已到达文件末尾，则返回 -1
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) >= 0)
					{
						zout.write(buf, 0, len);
					}
					zout.closeEntry();
					in.close();
				}
				// The finally block runs before this value is returned; an IOException thrown
				// while closing there is caught below and makes the result false.
				return true;
			}
			finally
			{
				// Closing the zip stream first writes the archive's central directory, then closes
				// fout.
				if (zout != null)
				{
					System.out.println("zout is:" + zout);
					zout.close();
				}
				if (fout != null)
				{
					fout.close();
				}
				if (fin != null)
				{
					fin.close();
				}
				if (in != null)
				{
					in.close();
				}
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public static void main(String[] args) throws IOException
	{
		// The millisecond time is printed before and after archiving, so the difference gives the
		// run time of compressAll.
		CallSuport.println(System.currentTimeMillis() + "");
		compressAll("D:/cim_data", "D:/aaa.zip");
		CallSuport.println(System.currentTimeMillis() + "");
	}
}
