/*
 * Repeatedly runs FtpMonitorManager.monitor on one task, prints how long each pass took, and then
 * sleeps for the task's threadtime in seconds. Because the sleep starts after the work ends, each
 * cycle lasts the pass time plus threadtime.
 */
package KD.IDP.ftpmonitor;

class FtpMonitorThread implements Runnable{
	private FtpTaskConfig FtpTask=null;
	long firsttime=0;
	long threadtime=30*1000;
    public FtpMonitorThread(FtpTaskConfig task){
    	FtpTask=task;   
    	// A value of "60" gives 60000 ms. An empty or non-numeric value throws during
    	// construction.
    	threadtime=Long.parseLong(FtpTask.getThreadtime())*1000;
    }
    public void run(){
        try{
        	
            FtpMonitorManager.logger.info(FtpTask.getTaskName()+"start!!!!!");
        	while(true){
        		firsttime=System.currentTimeMillis();
        		FtpMonitorManager.monitor(FtpTask);
        		System.out.println("任务: "+FtpTask.getTaskName()+" 执行 耗时："+(System.currentTimeMillis()-firsttime)+" 毫秒");
        		Thread.sleep(threadtime);
        	}
            
        }catch (Exception e) {
			e.printStackTrace();
		}
     
    }
}
