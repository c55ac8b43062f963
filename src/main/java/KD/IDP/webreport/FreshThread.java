/*
 * Runs one report refresh for a name and millisecond range, exposing progress through getPercent
 * and isComplete. The DBService is taken from DBManager when the object is built and closed once
 * PublishPackDB.check succeeds.
 */
package KD.IDP.webreport;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.cognos.PublishPackDB;
import KD.IDP.webeditor.DBManager;

/**
 *进度条线程
 *
 */
public class FreshThread extends Thread {
    /**
     * Field initializers run before this body, so the declarations below do not overwrite these
     * assignments.
     */
    public FreshThread(  String reporName, long startlong, long endLong, boolean flag) {
       this.reporName = reporName;
        this.startlong=startlong;
        this.endLong=endLong;
       this.flag=flag;

    }
    long startlong=0;
    long endLong=0;
    boolean flag=false;//是否全部刷新
    String reporName="";
    /**
     * Volatile because another thread reads them through the unsynchronized getters while run
     * updates them.
     */
    volatile boolean complete=false;
    volatile int percent=0;

   DBService dbService = DBManager.getDBService();

        /**
         * Progress goes from 0 to 52 in steps of 2. setAgain is called once; progress stays there
         * until PublishPackDB.check returns true. It then climbs to 100 and sets complete.
         */
        public synchronized void run(){
        while (percent < 51) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            percent += 2;
        }
        // 刷新完成标志
        boolean flag2 = false;
        PublishPackDB.setAgain(dbService,reporName, startlong, endLong, flag);
        while (!flag2) {
            try{
               Thread.sleep(1000);
                // Exceptions from check are printed and polling goes on; only a true result leaves
                // the loop.
                flag2=PublishPackDB.check(dbService,reporName);

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
       dbService.closeConn();
        while (percent < 100) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            percent += 2;
        }
        complete = true;
    }
    public static void main(String[] args) {
    }

    public int getPercent() {
        return percent;
    }

    public boolean isComplete() {
        return complete;
    }
}
