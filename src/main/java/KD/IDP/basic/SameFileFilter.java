/*
 * Accepts a file exactly when the shared lookup over the given array returns a non-null match.
 */
package KD.IDP.basic;

import java.io.File;
import java.io.FileFilter;

class SameFileFilter implements FileFilter {
	File[] files;
	
	public SameFileFilter(File[] files) {
		this.files = files;
	}
	
	@Override
	public boolean accept(File pathname) {
		if (ExtensionFileFilter.fileInFiles(pathname, files) != null) {
			return true;
		} else {
			return false;
		}
	}

}
