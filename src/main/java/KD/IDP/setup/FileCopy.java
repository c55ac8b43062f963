/*
 * Copies one file byte for byte after checking that the source is a readable regular file, and
 * that the destination is either a writable file or can be created in an existing, writable
 * directory. A failed check throws FileCopyException. Both streams are closed in finally, and
 * close errors are only printed. The destination then takes the source's modification time.
 */
package KD.IDP.setup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件复制器
 */
public class FileCopy {
	public static void copy(String sourcePath, String destPath) throws IOException {
		File sourceFile = new File(sourcePath);
		File destFile = new File(destPath);
		FileInputStream source = null;
		FileOutputStream dest = null;

		// 检查源文件是否存在和有效
		try {
			if (!sourceFile.exists() || !sourceFile.isFile()) {
				throw new FileCopyException("FileCopy: no such source file:" + sourcePath);
			}
			if (!sourceFile.canRead()) {
				throw new FileCopyException("FileCopy: sourcefile is unreadable:" + sourcePath);
			}
			// 检查目标文件是否存在, 是否可用
			if (destFile.exists()) {
				if (!destFile.isFile()) {
					throw new FileCopyException("FileCopy: destination is not a file:" + destPath);
				}
				if (!destFile.canWrite()) {
					throw new FileCopyException("FileCopy: destination file is unwritable:" + destPath);
				}
			} else {
				// A path with no parent part resolves to the root when absolute, or to the working
				// directory otherwise, so the directory checks still have a target.
				File parentdir = parent(destFile);
				if (!parentdir.exists()) {
					throw new FileCopyException("FileCopy: destination directory doesn`t exist:" + destPath);
				}
				if (!parentdir.canWrite()) {
					throw new FileCopyException("FileCopy: destination directory is unwritable:" + destPath);
				}
			}
			source = new FileInputStream(sourceFile);
			dest = new FileOutputStream(destFile);
			byte[] buffer = new byte[4196];
			int bytes_read;
			for (;;) {
				bytes_read = source.read(buffer);
				if (bytes_read == -1) {
					break;
				}
				dest.write(buffer, 0, bytes_read);
			}
		} finally {
			if (source != null) {
				try {
					source.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (dest != null) {
				try {
					dest.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

		// Reached only after a complete copy, since any exception above leaves the method first.
		long timestamp = sourceFile.lastModified();
		destFile.setLastModified(timestamp);
	}

	private static File parent(File f) {
		String dirname = f.getParent();
		if (dirname == null) {
			if (f.isAbsolute()) {
				return new File(File.separator);
			}
			return new File(System.getProperty("user.dir"));
		}
		return new File(dirname);
	}
}
