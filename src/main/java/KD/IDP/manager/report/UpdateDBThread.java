/*
 * Waits for a database-tracked task to finish and reports the result. run polls every 500 ms while
 * the task's "again" value still contains key, showing elapsed whole seconds in the dialog's
 * label. Afterwards PublishMgrPaneDB.flag picks the outcome: 0 reports completion, 1 reports that
 * the task was stopped, and any other value shows nothing.
 */
package KD.IDP.manager.report;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.cognos.CycleTaskDB;

import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JTextArea;

/**
 * 功能描述：
 *    任务在数据库中时刷新任务的状态
 */
class UpdateDBThread extends Thread
{
    ClueDialog dialog;
    String value;
    int row;
    DBService db;
    String key;
    JFrame frame;

    /// 功　能：构造方法
    public UpdateDBThread(JFrame frame, ClueDialog dialog, String value, String key, int row, DBService db)
    {
        this.frame = frame;
        this.dialog = dialog;
        this.value = value;
        this.key = key;
        this.row = row;
        this.db = db;
    }

    public void run()
    {
        long start = System.currentTimeMillis();
        // If the starting value lacks key the loop is skipped and the reported time is about 0
        // seconds.
        while(value.indexOf(key) != -1)
        {
            try
            {
                sleep(500);
                value = CycleTaskDB.getTaskValueFromTaskCode(db, "again", row);
                long end = System.currentTimeMillis();
                // Integer division floors the time: 2,700 ms shows as 2 seconds.
                long num = (end - start) / 1000;
                dialog.getLabel().setText("任务正在执行中....  " + num + "秒");
            }
            catch(InterruptedException ex)
            {
                ex.printStackTrace();
            }
        }
        if(PublishMgrPaneDB.flag == 0)
        {
            if(dialog.isVisible())
            {
                long end = System.currentTimeMillis();
                long num = (end - start) / 1000;
                // A stat of 0 marks failure; a value that is not a whole number makes parseInt
                // throw NumberFormatException.
                int stat = Integer.parseInt(CycleTaskDB.getTaskValueFromTaskCode(db, "stat", row));
                if(stat == 0)
                {
                    ArrayList error = PublishMgrPaneDB.getErrorInfo(db, row);
                    JTextArea area = new JTextArea();
                    area.setBorder(BorderFactory.createEmptyBorder(15, 5, 5, 10));
                    String err_info = null;
                    if(error != null)
                    {
                        err_info = error.toString();
                        // Brackets are stripped and commas become blank-line breaks, so each list
                        // entry shows as its own paragraph; a null list leaves the area empty.
                        err_info = CallSuport.replaceLine(err_info, "[", "");
                        err_info = CallSuport.replaceLine(err_info, "]", "");
                        err_info = CallSuport.replaceLine(err_info, ",", "\n\n");
                    }
                    area.setText(err_info);
                    area.setBackground(dialog.getLabel().getBackground());
                    // Index 0 puts the error text first in the panel; pack then resizes the dialog
                    // to fit it.
                    dialog.getAddPanel().add(area, 0);
                }
                dialog.pack();
                dialog.getLabel().setText("任务执行完毕！！" + num + "秒");
            }
            else
            {
                long end = System.currentTimeMillis();
                long num = (end - start) / 1000;
                CallSuport.showMessage(frame, "任务执行完毕！！" + num + "秒", "提示");
            }
        }
        else if(PublishMgrPaneDB.flag == 1)
        {
            closeDialog();
        }
    }

    /// 功　能：提示任务被停止
    public void closeDialog()
    {
        // Only shows a message; the dialog is not hidden or disposed here.
        CallSuport.showMessage(frame, "任务被停止！！", "提示");
    }
}
