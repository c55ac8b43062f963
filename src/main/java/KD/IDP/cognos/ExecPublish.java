/*
 * Loads publish settings from an ini file, collects the due tasks and starts one thread per task.
 * Each thread calls PublishPack.execPublish either once or a set number of times with a pause
 * after each run. The count and pause come from CycleTask.getSecond. Task rows are updated through
 * CycleTask.updateRowValues as soon as the threads have started, without waiting for them to
 * finish.
 */
package KD.IDP.cognos;

import KD.IDP.basic.Pack_log;
import KD.IDP.table.xmltable.XmlTable;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ExecPublish {

    static Logger logger = Logger.getLogger("KD.IDP.cognos.ExecPublish");
    XmlTable xmltable = null;//程序所需的参数，封装在 此对象中。
    PublishPack publishPack = null;
    String info = null;

    public ExecPublish(String info) {
        this.info = info;
        // The Cognos server check runs in the constructor, before any task is read.
        publishPack = new PublishPack(info, logger);
        publishPack.checkCognosServs(info);
    }

    public void execPublish() {
        xmltable = publishPack.getXmlTable();
        ArrayList taskList = CycleTask.getTasksList(xmltable);
        ArrayList single = CycleTask.getSingleTasks(xmltable);
        ArrayList again = CycleTask.getAgainTasks(xmltable);
        System.out.println("again=" + again);
        // With no tasks, nothing is logged, started or updated.
        if (taskList.size() > 0) {
            Pack_log.writeLog("ExecPublish", logger);
            logger.info("taskList" + taskList);
            taskStart(taskList, xmltable);
            CycleTask.updateRowValues(taskList, single, again, xmltable, logger);
        }
    }

    /**
     * 开始执行各个任务。
     */
    private void taskStart(ArrayList taskList, XmlTable xmltable) {
        for (int i = 0; i < taskList.size(); i++) {
            String task = taskList.get(i).toString();
            // The first value is the repeat count and the second is the pause in milliseconds
            // passed to Thread.sleep.
            int num = Integer.parseInt(CycleTask.getSecond(xmltable, task).get(0).toString());
            int t = Integer.parseInt(CycleTask.getSecond(xmltable, task).get(1).toString());
            ExecPublishThread exec = new ExecPublishThread(task, num, t);
            exec.start();
        }
    }

    /**
     * All threads share the enclosing instance's single publishPack and the static logger.
     */
    class ExecPublishThread extends Thread {

        String task;
        int num;
        long time;

        public ExecPublishThread(String task, int num, long time) {
            this.task = task;
            this.num = num;
            this.time = time;
        }

        @Override
        public void run() {
            try {
                // A count of zero or less means one plain run with no pause.
                if (num > 0) {
                    execPublish(task, num, time);
                } else {
                    execPublish(task);
                }
            } catch (IOException ex) {
                logger.error(ex.getMessage() + ex.getCause());
                ex.printStackTrace();
            } catch (InterruptedException ex) {
                logger.error(ex.getMessage() + ex.getCause());
                ex.printStackTrace();
            } catch (Exception ex) {
                logger.error(ex.getMessage() + ex.getCause());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sleeps after every run, including the last one.
     */
    private void execPublish(String task, int num, long time) throws InterruptedException, IOException, Exception {
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                publishPack.execPublish(task);
                Thread.sleep(time);
            }
        }
    }

    private void execPublish(String task) throws IOException, Exception {
        publishPack.execPublish(task);
    }

    public static void main(String[] args) {
        // Any arguments are ignored; the configuration path is always "./publish.ini".
        args = new String[]{"./publish.ini"};
        ExecPublish execPublish = new ExecPublish(args[0]);
        System.out.println("args[0]=" + args[0]);
        execPublish.execPublish();
    }
}
