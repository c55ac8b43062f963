/*
 * Returns the name, not the path, of the file in dir that passes a RegularFileFilter set to
 * file_regular and sorts last by String.compareTo, or null.
 */
package KD.IDP.etl.common;

import java.io.File;

public class FileSelector {
	public static String getLastestFile(String dir,String file_regular) {
		String file=null;
		File directory = new File(dir); 
		RegularFileFilter filter=new RegularFileFilter();
		filter.setExpression(file_regular);
		File[] fileList= directory.listFiles(filter);
		if(fileList==null){
			return null;
		}
		for(int i=0;i< fileList.length;i++){
			if(i==0){
				file=fileList[i].getName();
			}else if(fileList[i].getName().compareTo(file)>0){
				file=fileList[i].getName();
			}
		}
		return file;
	}
}
