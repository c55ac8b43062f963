package KD.IDP.Service;

import java.io.File;
import java.util.Calendar;

/**
 * 清空指定目录下指定天数前的文件
 * 参数1：目录名 
 * 参数2：天数
 *
 */
public class MgrLogFile {
	public static void main(String[] args){
		if (args.length != 2){
			System.out.println("请输入：目录名 天数");
			System.exit(1);
		}
			
		String path = args[0];
		int days = Integer.parseInt(args[1]);
		
		File logpath = new File(path);
		if (!logpath.exists()){
			System.out.println("指定的目录不存在");
		}
		else{
			if (logpath.isDirectory()){
				long now = Calendar.getInstance().getTimeInMillis();
				File[] childs = logpath.listFiles();
				int childnumber = childs.length;
				for ( int i=0 ; i<childnumber; i++){
					if ( childs[i].isFile()
						 && childs[i].lastModified() < now - (long)1000*60*60*24*days )
						childs[i].delete();
				}
			}
			else{
				System.out.println("你所指定的路径不是合法目录");				
			}	
		}
		System.out.println("目录文件整理完成");				
	}
	
}
