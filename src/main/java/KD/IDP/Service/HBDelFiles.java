/*
 * Starts a timer that deletes files from one fixed directory. It runs right away and then every 24
 * hours. Each run deletes files whose names contain, in yyyyMMdd form, the date period days before
 * that run. The date is recomputed on each run, so it moves forward one day per run.
 */
package KD.IDP.Service;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HBDelFiles {
	public static int DELETEDAYS = -15;
	
	int period ;
	
	/**
	 * period is a count of days back, taken from args[0] or else 15. A non-numeric argument throws
	 * NumberFormatException before the timer starts.
	 */
	public HBDelFiles(String[] args){
		if (args.length!=0)
			period = Integer.parseInt(args[0]);
		else
			period = -DELETEDAYS;
		// new Timer() runs on a non-daemon thread, which keeps the JVM alive after main returns.
		Timer dayTimer = new Timer();
		// run immediately, then once a day
		dayTimer.scheduleAtFixedRate(new DeleteFiles(), 0, 86400000);

	}
	
	public static void main(String[] args){
		 new HBDelFiles(args);
	}
	
	
	
	class DeleteFiles extends TimerTask{
		public void run() {
			Calendar now = Calendar.getInstance();
			// With period 15, each run targets files stamped 15 days before that run's current
			// time.
			now.add(Calendar.DAY_OF_MONTH,-period);
			int month=now.get(Calendar.MONTH)+1;
			int day = now.get(Calendar.DAY_OF_MONTH);
			String date = now.get(Calendar.YEAR)+(month<10?"0"+month:""+month)+(day<10?"0"+day:""+day);
			
			File dir = new File("d:\\temp1");
			File[] files = dir.listFiles();
			// A missing directory ends only this run; the timer still fires the next day.
			if (files == null) {
				return;
			}
			Pattern p = Pattern.compile(".*"+date+".*");
			Matcher m;
			int filenumber = files.length;
			for(int i=0;i<filenumber;i++){
				m = p.matcher(files[i].getName());
				if(m.matches()) {
					files[i].delete();
				}
			}
		}
	}
}
