/*
 * Filters files by a name pattern, optionally also by age, and offers static helpers that list,
 * create and compare files across directories. A pattern is a name with an optional leading and/or
 * trailing asterisk. It may be followed by % and an age spec, which is checked against the file's
 * last-modified time. getFile splits a path into directory and pattern and lists the matches.
 * getDiffFileChildren and getSameFileChildren list one directory's children against another's
 * through DifferFileFilter and SameFileFilter.
 */
package KD.IDP.basic;

import KD.IDP.Service.StringConvert;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;

public class ExtensionFileFilter implements FileFilter {
    private String extension; //过滤文件名称

    private int index; //文件名称关键字位置
    private File file;
    private String name;
    private String modInfo;
    private String info;

    public ExtensionFileFilter(String extension) {
        this.extension = extension;
    }

    /**
     * accept stores the file and its name in fields that the two private checks read. With % in
     * the pattern, the text before it is the name pattern and the text after it is the age spec,
     * and both must pass.
     */
    public boolean accept(File file) {
        // 实现 java.io.FileFilter 接口的 accept 方法
        this.file = file;
        this.name = file.getName();
        System.out.println("extension=" + extension);
        if (extension.indexOf("%") != -1) {
            String[] split = extension.split("%");
            this.info = split[0];
            this.modInfo = split[1];
            System.out.println("info=" + info);
            if (filterWithKey() && filterWithTime()) {
                return true;
            } else {
                return false;
            }
        } else {
            this.info = extension;
            return filterWithKey();
        }
    }

    /**
     * Directories never match. *abc matches names whose first abc ends the name, and abc* matches
     * names starting with abc. *abc* needs the first abc to start after position 0 and end before
     * the name ends: report.abc.txt matches, abc.txt does not. Without asterisks the name must
     * equal the pattern exactly.
     */
    private boolean filterWithKey() {
        System.out.println("info=" + info);
        if (file.isDirectory()) {
            return false;
        }
        String mid = info;
        if (index == -1) {
            return false;
        }
        if (info.startsWith("*") && !info.endsWith("*")) {
            mid = info.substring(1, info.length());
            if (name.indexOf(mid) != -1 && name.indexOf(mid) == name.length() - mid.length()) {
                return true;
            } else {
                return false;
            }
        } else if (!info.startsWith("*") && info.endsWith("*")) {
            mid = info.substring(0, info.length() - 1);
            if (name.indexOf(mid) == 0) {
                return true;
            } else {
                return false;
            }
        } else if (info.startsWith("*") && info.endsWith("*")) {
            mid = info.substring(1, info.length() - 1);
            if (name.indexOf(mid) > 0 &&
                name.indexOf(mid) < (name.length() - mid.length())) {
                return true;
            } else {
                return false;
            }
        } else {
            if (name.equals(mid)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The spec's fourth character and the whole spec go to StringConvert.getInstance, whose first
     * result is read as a millisecond span. A file passes when it was modified no longer ago than
     * that span. The text from the fifth character on must parse as an integer, or
     * NumberFormatException is thrown.
     */
    private boolean filterWithTime() {
        long distance = 0;
        Integer.parseInt(modInfo.substring(4));
        String dateInfo = modInfo.substring(3, 4);
        distance = Long.
            parseLong(StringConvert.getInstance(dateInfo, modInfo)[0]);

        if (System.currentTimeMillis() - file.lastModified() <= distance) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Splits at the last backslash when the path has one, otherwise at the last slash, so the path
     * must contain a separator. For C:\logs\*.txt the directory is C:\logs and the pattern is
     * *.txt. listFiles returns null when the directory does not exist.
     */
    public static File[] getFile(String filePath) {
        String dirPath;
        String fileName;
        if (filePath.indexOf('\\') != -1) {
            dirPath = filePath.substring(0, filePath.lastIndexOf("\\"));
            fileName = filePath.substring(filePath.lastIndexOf("\\") + 1,
                                          filePath.length());
        } else {
            dirPath = filePath.substring(0, filePath.lastIndexOf("/"));
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1,
                                          filePath.length());
        }
        File file = new File(dirPath);
        ExtensionFileFilter filter = new ExtensionFileFilter(fileName);
        if (filter != null) {
            File[] files = file.listFiles(filter);
            return files;
        } else {
            System.out.println("file not found");
            return null;
        }
    }

    /**
     * Creates missing parent directories, then an empty file if none exists. Failures are printed
     * and the File is still returned.
     */
    public static File openFile(String m_filePath) {
        File file = new File(m_filePath);
        try {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return file;
    }

    // 获取两个目录下的文件名字不同的子文件
    public static File[] getDiffFileChildren(File file1, File file2) {

        //如果file1不是目录，返回null
        if (file1.listFiles() == null) {

            return null;

        }

        File[] file2Children = file2.listFiles();

        DifferFileFilter filter = new DifferFileFilter(file2Children);

        File[] diffFiles = file1.listFiles(filter);

        return diffFiles;
    }

    // 获取两个目录下的文件名字相同的子文件
    public static File[] getSameFileChildren(File file1, File file2) {

        //如果file1不是目录，返回null

        if (file1.listFiles() == null) {

            return null;

        }

        File[] file2Children = file2.listFiles();

        SameFileFilter filter = new SameFileFilter(file2Children);

        File[] sameFiles = file1.listFiles(filter);

        return sameFiles;
    }

    // 判断指定文件是否是files的成员（按文件名比较：files 多为另一目录的子文件）
    public static File fileInFiles(File file, File[] files) {

        ArrayList filename = new ArrayList();

        ArrayList allFiles = new ArrayList();

        filename.add(file);

        for (int i = 0; i < files.length; i++) {

            allFiles.add(files[i].getName());

        }

        if (allFiles.indexOf(file.getName()) >= 0)

            return file;

        else

            return null;

    }

}
