/*
 * Schedules tasks kept as rows of an XmlTable, with column indexes named by the constants.
 * getTaskList selects in-use tasks that are due, single-send or marked for resend. getSecond
 * derives a per-minute count and an interval for a seconds-based task. updateRowValues writes a
 * run's results back: next start times, single-send tasks switched to 否 and resend flags cleared.
 * After writing, it copies the table file to its backup path.
 */
package KD.IDP.basic;

import KD.IDP.table.xmltable.XmlTable;

import java.util.ArrayList;

public class ExecTask {

  /**
   * Column indexes in the task table; index 1 is not referenced by this class.
   */
  public static final int TASK = 0;
  public static final int STARTTIME = 2;
  public static final int USE_STATE = 3;
  public static final int CYCLE = 4;
  public static final int TYPE = 5;
  public static final int AGAIN = 6;

  /**
   * Every filter also requires USE_STATE 投入. The result always holds five lists in this order:
   * due, resend and single-send tasks merged by combineNoRepeatArrayList, then the due,
   * single-send, change-send and resend lists alone. Callers read them by position.
   */
  public static ArrayList getTaskList(XmlTable xmltable) {
    ArrayList allList = new ArrayList();
    String nowTime = TimePack.getTime(System.currentTimeMillis());
    String key = xmltable.apendKey(STARTTIME, "<=", nowTime) + "&&" +
        xmltable.
        apendKey(USE_STATE, "=", "投入");
    String singlekey = xmltable.apendKey(TYPE, "=", "单次传送") + "&&" +
        xmltable.
        apendKey(USE_STATE, "=", "投入");
    String changekey = xmltable.apendKey(TYPE, "=", "有变化传送") + "&&" +
        xmltable.
        apendKey(USE_STATE, "=", "投入");
    String againkey = xmltable.apendKey(AGAIN, ">=", "重传") + "&&" +
        xmltable.apendKey(USE_STATE,
        "=", "投入");
    ArrayList list = xmltable.getColumnData(TASK,
                                            key, 0);
    ArrayList single = xmltable.getColumnData(TASK,
                                              singlekey, 0);
    ArrayList change = xmltable.getColumnData(TASK,
                                              changekey, 0);
    ArrayList again = xmltable.getColumnData(TASK,
                                             againkey, 0);
    ArrayList taskList = CallSuport.combineNoRepeatArrayList(list, again);
    taskList = CallSuport.combineNoRepeatArrayList(taskList, single);

    allList.add(taskList);
    allList.add(list);
    allList.add(single);
    allList.add(change);
    allList.add(again);
    return allList;
  }

  /**
   * Only a TYPE of 秒 yields values. For example, a CYCLE of 15 gives num = 60 / 15 = 4 and t = 15
   * * 1000 = 15000 milliseconds. Any other type returns -1 for both. The values come back as
   * strings in the order num, t. A CYCLE of 0 throws ArithmeticException.
   */
  public static ArrayList getSecond(XmlTable xmltable, String task) {
    ArrayList timeNum = new ArrayList();
    int row = xmltable.getRowIndex(task, ExecTask.TASK);
    int num = -1;
    long t = -1;
    if (xmltable.getValueAt(row, ExecTask.TYPE, 0).toString().equals("秒")) {
      num = 60 / Integer.
          parseInt(xmltable.getValueAt(row, ExecTask.CYCLE, 0).toString());
      t = Integer.parseInt(xmltable.getValueAt(row, ExecTask.CYCLE, 0).toString()) *
          1000;
    }
    timeNum.add(num + "");
    timeNum.add(t + "");
    return timeNum;
  }

  /**
   * row_nums and values are parallel lists. Row numbers are kept as strings so indexOf can find a
   * row staged by an earlier loop and edit that copy in place.
   */
  public static void updateRowValues(ArrayList list, ArrayList single,
                                     ArrayList change, ArrayList again,
                                     XmlTable xmltable) {
    ArrayList row_nums = new ArrayList();
    ArrayList values = new ArrayList();
    for (int i = 0; i < list.size(); i++) {
      String task = list.get(i).toString();
      int row = xmltable.getRowIndex(task, ExecTask.TASK);
      String execTime = TimePack.getTime(System.currentTimeMillis());
      String startTime = xmltable.getValueAt(row, ExecTask.STARTTIME, 0);
      String combineTime = TimePack.combineTime(startTime, execTime,
                                                xmltable.getValueAt(row,
          ExecTask.TYPE, 0));
      // The next start time comes from TimePack, which combines the stored start with now and
      // steps by CYCLE according to the timer type derived from TYPE.
      String computeTime = TimePack.computeTime(combineTime,
                                                Integer.
                                                parseInt(xmltable.getValueAt(
          row, ExecTask.CYCLE, 0)),
                                                TimePack.getTimerType(TimePack.
          getTime(combineTime), xmltable.getValueAt(row, ExecTask.TYPE, 0)));
      row_nums.add(row+"");
      ArrayList valueList = xmltable.getRowDataA(row, 0);
      valueList.set(ExecTask.STARTTIME, computeTime);
      values.add(valueList);
    }
    // Single-send rows are handled after the due loop, so a task in both lists ends with STARTTIME
    // set to now and USE_STATE 否, replacing the computed next time.
    for (int i = 0; i < single.size(); i++) {
      String task = single.get(i).toString();
      int row = xmltable.getRowIndex(task, ExecTask.TASK);
      String execTime = TimePack.getTime(System.currentTimeMillis());
      //判断是否已经包含
      if (row_nums.indexOf(row+"") != -1) {
        int t = row_nums.indexOf(row+"");
        ((ArrayList) values.get(t)).set(ExecTask.USE_STATE, "否");
        ((ArrayList) values.get(t)).set(ExecTask.STARTTIME, execTime);
      }
      else {
        row_nums.add(row+"");
        ArrayList valueList = xmltable.getRowDataA(row, 0);
        valueList.set(ExecTask.USE_STATE, "否");
        valueList.set(ExecTask.STARTTIME, execTime);
        values.add(valueList);
      }
    }
    // Resend rows only get AGAIN set to 否; other edits already staged for the same row are kept.
    for (int i = 0; i < again.size(); i++) {
      String task = again.get(i).toString();
      int row = xmltable.getRowIndex(task, ExecTask.TASK);
      //判断是否已经包含
      if (row_nums.indexOf(row+"") != -1) {
        int t = row_nums.indexOf(row+"");
        ((ArrayList) values.get(t)).set(ExecTask.AGAIN, "否");
      }
      else {
        row_nums.add(row+"");
        ArrayList valueList = xmltable.getRowDataA(row, 0);
        valueList.set(ExecTask.AGAIN, "否");
        values.add(valueList);
      }
    }

    // All staged rows are written in one call, and the copy to the backup path is taken only after
    // that write.
    xmltable.updateRowValues(row_nums, values, 0);
    FilesPack.copyFile(xmltable.getOraXmlPath(),xmltable.getXmlTableBakPath());
  }

  public static void main(String[] args) {
  }
}
