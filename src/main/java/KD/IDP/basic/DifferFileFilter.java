/*
 * Accepts a file when no entry of the given array has its name, or when the same-named entry
 * differs in length, so it picks new or changed files against another listing.
 */
package KD.IDP.basic;

import java.io.File;
import java.io.FileFilter;

class DifferFileFilter implements FileFilter {
    File[] files;

    public DifferFileFilter(File[] files) {
        this.files = files;
    }

    public boolean accept(File file) {
        // 实现 java.io.FileFilter 接口的 accept 方法
        boolean b = false;

        if (ExtensionFileFilter.fileInFiles(file, files) == null) {
            b = true;
        } else if (ExtensionFileFilter.fileInFiles(file, files) != null) {
            // If several entries share the name, the last one decides.
            for (int i = 0; i < files.length; i++) {
                if (file.getName().equals(files[i].getName())) {
                    if (file.length() != files[i].length()) {
                        b = true;
                    } else {
                        b = false;
                    }
                }
            }
            return b;
        }
        return b;
    }
}
