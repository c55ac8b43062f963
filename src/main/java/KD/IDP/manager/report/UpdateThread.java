/*
 * Waits for a task tracked in an XML file to finish and reports the result. Every 500 ms run
 * refreshes the file through PublishMgrPane.refreshXmlFile(prop), reloads xmltable and reads the
 * AGAIN column of row, looping while that value contains key and showing elapsed seconds in the
 * dialog. When the dialog is still visible it gets the final time, plus error text when the STATE
 * column contains "失败"; otherwise a message box shows the time.
 */
package KD.IDP.manager.report;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.table.xmltable.XmlTable;
import KD.IDP.cognos.PublishPack;

import java.util.ArrayList;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JTextArea;

/**
 * 功能描述：xml文件任务时来修改任务的状态
 */
class UpdateThread extends Thread
{
    KD.IDP.basic.ClueDialog dialog;
    String value;
    XmlTable xmltable;
    int row;
    DBService db;
    String key;
    Properties prop;
    JFrame frame;

    /// 功　能：构造方法
    public UpdateThread(JFrame frame, Properties prop, KD.IDP.basic.ClueDialog dialog, XmlTable xmltable, String value, String key, int row, DBService db)
    {
        this.frame = frame;
        this.dialog = dialog;
        this.xmltable = xmltable;
        this.value = value;
        this.key = key;
        this.row = row;
        this.db = db;
        this.prop = prop;
    }

    public void run()
    {
        long start = System.currentTimeMillis();
        while(value.indexOf(key) != -1)
        {
            try
            {
                sleep(500);
                PublishMgrPane.refreshXmlFile(prop);
                // The reloaded table replaces the field, so the STATE read after the loop sees the
                // latest file contents.
                xmltable = xmltable.reloadXmlFile();
                value = xmltable.getValueAt(row, PublishPack.AGAIN, 0);
                long end = System.currentTimeMillis();
                long num = (end - start) / 1000;
                dialog.getLabel().setText("任务正在执行中....  " + num + "秒");
            }
            catch(InterruptedException ex)
            {
                ex.printStackTrace();
            }
        }
        if(dialog.isVisible())
        {
            long end = System.currentTimeMillis();
            long num = (end - start) / 1000;
            String info = xmltable.getValueAt(row, PublishPack.STATE, 0);
            if(info.indexOf("失败") != -1)
            {
                ArrayList error = PublishMgrPane.getErrorInfo(db, row, xmltable);
                JTextArea area = new JTextArea();
                area.setBorder(BorderFactory.createEmptyBorder(15, 5, 5, 10));
                String err_info = error.toString();
                // Turns the list text into paragraphs: brackets removed, commas replaced by
                // blank-line breaks.
                err_info = CallSuport.replaceLine(err_info, "[", "");
                err_info = CallSuport.replaceLine(err_info, "]", "");
                err_info = CallSuport.replaceLine(err_info, ",", "\n\n");
                area.setText(err_info);
                area.setBackground(dialog.getLabel().getBackground());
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
}
