/*
 * Picks which rows of a task table are due and, after they run, writes their updated schedule
 * back. Rows are found by task name through getRowIndex, and their cells are addressed by the
 * column indices declared below. getTasksList merges three selections without duplicates: cycle
 * tasks whose NEXT_TIME is not after now, single-run tasks, and tasks marked for re-sending; each
 * selection drops tasks whose NEXT_TIME is after their ENDTIME. updateRowValues then builds one
 * edited copy per affected row and saves all of them in a single call on the table.
 */
package KD.IDP.cognos;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.TimePack;
import KD.IDP.table.xmltable.XmlTable;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class CycleTask {
	/**
	 * Column indices into a task row; the gaps (1 and 8 to 10) are columns this class never reads
	 * or sets.
	 */
	public final static int TASK = 0;
	public final static int STARTTIME = 2;
	public final static int ENDTIME = 3;
	public final static int NEXT_TIME = 4;
	public final static int USE_STATE = 5;
	public final static int CYCLE = 6;
	public final static int TYPE = 7;
	public final static int AGAIN = 11;

	public CycleTask() {
	}

	
	
	/**
	 * <p>Description: 获得所有需要执行的任务（包括 启用的周期性任务 单次执行任务  重传的任务）
	 * @param xmltable 启用的周期性任务表
	 * @return 所有已经在时间内的任务集合
	 */
	public static ArrayList getTasksList(XmlTable xmltable) {
		ArrayList next=getJoinInTasks(xmltable);
		ArrayList single=getSingleTasks(xmltable);
		ArrayList again=getAgainTasks(xmltable);

		
		ArrayList taskList=
			CallSuport.combineNoRepeatArrayList(next,single);
		taskList=CallSuport.
		combineNoRepeatArrayList(taskList,again);
		return taskList;
	}
	
	
	/**
	 * <p>Description: 获得单次执行的任务
	 * @param xmltable 启用的周期性任务表
	 * @return 单次执行的任务
	 */
	public static ArrayList getSingleTasks(XmlTable xmltable){
		String singlekey = xmltable.apendKey(TYPE, "=", "单次执行") + "&&"
		+ xmltable.apendKey(USE_STATE, "=", "投入");
		ArrayList single = xmltable.getColumnData(TASK, singlekey, 0);
		return filterAccordTaskList(xmltable,single);	
	}

	public static ArrayList getAgainTasks(XmlTable xmltable){
		// Rows whose AGAIN matches 补传 also need USE_STATE 投入, while rows whose AGAIN equals 立即 are
		// taken whatever their USE_STATE.
		String againkey = xmltable.apendKey(AGAIN, " in ", "补传") + "&&"
		+ xmltable.apendKey(USE_STATE, "=", "投入");
		ArrayList again = xmltable.getColumnData(TASK, againkey, 0);
		
		String immediate=xmltable.apendKey(AGAIN, "=", "立即");
		ArrayList immediates=xmltable.getColumnData(TASK, immediate, 0);
		ArrayList taskList=CallSuport.combineNoRepeatArrayList(again,immediates);
		
		return filterAccordTaskList(xmltable,taskList);	
	}

	/**
	 * <p>Description: 获得正常执行的任务 
	 * @param xmltable 启用的周期性任务表
	 * @return 正常执行的任务 
	 */
	public static ArrayList getJoinInTasks(XmlTable xmltable){
		String nowTime = TimePack.getTime(System.currentTimeMillis());

		String key = xmltable.apendKey(NEXT_TIME, "<=", nowTime) + "&&"
		+ xmltable.apendKey(USE_STATE, "=", "投入");
		ArrayList join = xmltable.getColumnData(TASK, key, 0);
		return filterAccordTaskList(xmltable,join);
	}
	
	
	
	private static ArrayList filterAccordTaskList(XmlTable xmltable,ArrayList taskList){
		ArrayList filterList=new ArrayList();
		
		for (int i = 0; i < taskList.size(); i++) {

			int row = xmltable.getRowIndex(taskList.get(i).toString(), 0);
			System.out.println("row="+row);
			System.out.println("xmltable.getValueAt(row, STARTTIME,XmlTable.Special="+xmltable.getValueAt(row, STARTTIME, 0));
			// Used when ENDTIME is blank, so only the parsed NEXT_TIME decides; a task whose
			// NEXT_TIME equals its ENDTIME is still kept.
			long endTime=3153600000000L;
			if(xmltable.getValueAt(row, ENDTIME, 0) != null && xmltable.getValueAt(row, ENDTIME, 0).trim().length() > 0){
				endTime=TimePack.getTime(xmltable.getValueAt(row, ENDTIME, 0));			
			}
			
			long nextTime=TimePack.getTime(xmltable.getValueAt(row, NEXT_TIME, 0));
			if(nextTime<=endTime){
					filterList.add(taskList.get(i));
			}	
			
			
		}	
		
		return filterList;
	}
	
	public static ArrayList getSecond(XmlTable xmltable,String task) {
		ArrayList timeNum = new ArrayList();
		int row = xmltable.getRowIndex(task, 0);
		/**
		 * 对任务是秒的处理
		 */
		int num = -1;
		long t = -1;
		// For TYPE 秒 the result holds runs per minute and the period in milliseconds: CYCLE 15
		// gives ["4", "15000"], CYCLE 7 gives ["8", "7000"] through integer division, and CYCLE 0
		// throws ArithmeticException. Other types return ["-1", "-1"].
		if (xmltable.getValueAt(row, TYPE, 0).toString().equals(
				"秒")) {
			num = 60 / Integer.parseInt(xmltable.getValueAt(row, CYCLE,
					0).toString());
			t = Integer.parseInt(xmltable.getValueAt(row, CYCLE,
					0).toString()) * 1000;
		}

		timeNum.add(num + "");
		timeNum.add(t + "");
		return timeNum;
	}

	/**
	 * <p>Description: 修改所有的 周期性任务时间 的表，把已经调度任务的数值 ，计算下次执行时间重新设置
	 * @param list 需要设置的任务名集合
	 * @param single 单次执行的任务集合
	 * @param again 需要重传的任务集合
	 * @param xmltable XmlTable 启用的周期性任务表
	 * @param logger Logger 日志类
	 */

	public static void updateRowValues(ArrayList list, ArrayList single, ArrayList again, XmlTable xmltable, Logger logger) {

		// Parallel lists: row_nums holds row numbers as strings and values holds the edited row
		// copy at the same position, so a task that appears in several lists is still edited in
		// one copy.
		ArrayList row_nums = new ArrayList();
		ArrayList values = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			String task = list.get(i).toString();
			int row = xmltable.getRowIndex(task, 0);
			/**
			 * 设置时间
			 */
			String execTime = TimePack.getTime(System.currentTimeMillis());
			String startTime = xmltable.getValueAt(row, NEXT_TIME, 0);
			String combineTime = TimePack.combineTime(startTime, execTime,xmltable.getValueAt(row, TYPE, 0));
			// The next run time comes from TimePack, using the scheduled and actual times and
			// stepping CYCLE units of the kind TYPE selects; only NEXT_TIME of the copied row is
			// replaced.
			String computeTime = TimePack.computeTime(combineTime, Integer.parseInt(xmltable.getValueAt(row, CYCLE, 0)),
					TimePack.getTimerType(TimePack.getTime(combineTime), xmltable.getValueAt(
							row, TYPE, 0)));
			row_nums.add(row + "");
			logger.info("任务：" + task + "执行!\n"+"\n"+ "启动时间：" + execTime +"\n"+ "起始时间：" + startTime+"\n"+"下次执行时间：" +
					 computeTime +"\n");
			ArrayList valueList = xmltable.getRowDataA(row, 0);
			valueList.set(NEXT_TIME, computeTime);
			values.add(valueList);
			
		}

		for (int i = 0; i < single.size(); i++) {

			String task = single.get(i).toString();
			int row = xmltable.getRowIndex(task, 0);
			/**
			 * 设置时间
			 */
			String execTime = TimePack.getTime(System.currentTimeMillis());

			String startTime = xmltable.getValueAt(row, NEXT_TIME, 0);

			/**
			 * 更新对应的表
			 */
			/*
			 * 如果执行的任务和单次执行的任务行号有一部分是同，这更改单次执行的值。
			 */
			if (row_nums.contains(row + "")) {
				int t = row_nums.indexOf(row + "");
				((ArrayList) values.get(t)).set(USE_STATE, "否");

				((ArrayList) values.get(t)).set(NEXT_TIME, execTime);

			} else {
				row_nums.add(row + "");
				ArrayList valueList = xmltable.getRowDataA(row,
						0);
				valueList.set(USE_STATE, "否");
				valueList.set(NEXT_TIME, execTime);
				values.add(valueList);
			}

			logger.info("任务：" + task + " 单次执行!\n"+"\n"+ "启动时间：" + execTime +"\n"+ "起始时间：" + startTime+"\n");
		}
		
		
		
		for (int i = 0; i < again.size(); i++) {

			String task = again.get(i).toString();
			int row = xmltable.getRowIndex(task, 0);
			/**
			 * 设置时间
			 */
			String execTime = TimePack.getTime(System.currentTimeMillis());

			String startTime = xmltable.getValueAt(row, NEXT_TIME, 0);

			logger.info("任务：" + task + " 重传!\n"+"\n"+ "启动时间：" + execTime +"\n"+ "起始时间：" + startTime+"\n");

			/**
			 * 更新对应的表
			 */
			if (row_nums.contains(row + "")) {
				int t = row_nums.indexOf(row + "");
				((ArrayList) values.get(t)).set(AGAIN, "启动");
			} else {
				row_nums.add(row + "");
				ArrayList valueList = xmltable.getRowDataA(row,
						0);
				valueList.set(AGAIN, "启动");
				values.add(valueList);
			}
			

			
		}


		// All collected row copies are written back together in this one call.
		xmltable.updateRowValues(row_nums, values, 0);
	}

	public static void main(String[] arg) {
	}

}
