/*
 * Accepts a file only when the shared lookup finds it in the given array and some entry there has
 * the same name but a different length.
 */
package KD.IDP.basic;

import java.io.File;
import java.io.FileFilter;

class SameFileDifferSizeFilter implements FileFilter {
	File[] files;
	
	public SameFileDifferSizeFilter(File[] files) {
		this.files = files;
	}
	
	@Override
	public boolean accept(File file) {
		boolean b = false;
		
		if (ExtensionFileFilter.fileInFiles(file, files) != null) {
			for (int i = 0; i < files.length; i++) {
				if (file.getName().equals(files[i].getName()) && file.length() != files[i].length()) {
					b = true;
				}
			}
			
			return b;
		}
		return b = false;
	}
}
