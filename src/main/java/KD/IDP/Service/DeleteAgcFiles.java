/*
 * Deletes files whose names contain the date a set number of days ago, from four fixed
 * directories. The default is 15 days, and a first argument overrides it. Only files stamped with
 * that one day are matched, not all older ones. This means a run must happen every day to clear
 * each day in turn.
 */
package KD.IDP.Service;

import java.io.File;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeleteAgcFiles {
	/**
	 * Negative because it is added to today's date. A value given on the command line is positive
	 * and is negated before use.
	 */
	public static int DELETEDAYS = -15;
	
	public static void main(String[] args){
		Calendar now = Calendar.getInstance();
		// args[0] is the number of days back, so "7" means seven days ago. A non-numeric value
		// throws NumberFormatException.
		if (args.length!=0)
			now.add(Calendar.DAY_OF_MONTH,-Integer.parseInt(args[0]));
		else
			now.add(Calendar.DAY_OF_MONTH,DELETEDAYS);
		
		int month=now.get(Calendar.MONTH)+1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		// Gives yyyyMMdd with zero padding: month 3 and day 5 become 03 and 05.
		String date = now.get(Calendar.YEAR)+(month<10?"0"+month:""+month)+(day<10?"0"+day:""+day);
		
		File dir = new File("/data/users/osa/datatrans/agctrans/hebei");
		File[] files = dir.listFiles();
		// listFiles returns null when the directory is missing or not a directory; an empty array
		// makes the loop do nothing.
		if (files == null) files = new File[0];
		// Matches any name that contains the eight digits anywhere. The date is digits only, so it
		// needs no regex escaping.
		Pattern p = Pattern.compile(".*"+date+".*");
		Matcher m;
		int filenumber = files.length;
		for(int i=0;i<filenumber;i++){
			m = p.matcher(files[i].getName());
			if(m.matches()) {
				// The boolean result of delete() is ignored, and File.delete removes a directory
				// only if it is empty.
				files[i].delete();
			}
		}

		// The same steps repeat for the neimeng, shanxi and huabei directories, reusing the same
		// date.
		dir = new File("/data/users/osa/datatrans/agctrans/neimeng");
		files = dir.listFiles();
		if (files == null) files = new File[0];
		p = Pattern.compile(".*"+date+".*");
		filenumber = files.length;
		for(int i=0;i<filenumber;i++){
			m = p.matcher(files[i].getName());
			if(m.matches()) {
				files[i].delete();
			}
		}		
		
		dir = new File("/data/users/osa/datatrans/agctrans/shanxi");
		files = dir.listFiles();
		if (files == null) files = new File[0];
		p = Pattern.compile(".*"+date+".*");
		filenumber = files.length;
		for(int i=0;i<filenumber;i++){
			m = p.matcher(files[i].getName());
			if(m.matches()) {
				files[i].delete();
			}
		}
		
		dir = new File("/data/users/osa/datatrans/agctrans/huabei");
		files = dir.listFiles();
		if (files == null) files = new File[0];
		p = Pattern.compile(".*"+date+".*");
		filenumber = files.length;
		for(int i=0;i<filenumber;i++){
			m = p.matcher(files[i].getName());
			if(m.matches()) {
				files[i].delete();
			}
		}		
		
	}

}
