/*
 * Accepts only files whose name matches no entry of the given array, whatever their size or
 * content.
 */
package KD.IDP.basic;

import java.io.File;
import java.io.FileFilter;

class DifferFileNameFilter implements FileFilter{
    File [ ] files;

    public DifferFileNameFilter (File [ ] files) {
        this.files = files;
    }

    public boolean accept (File file) {
        // 实现 java.io.FileFilter 接口的 accept 方法

        if  (ExtensionFileFilter.fileInFiles (file, files) == null)
           return true;
        else
          return false;
    }
}
