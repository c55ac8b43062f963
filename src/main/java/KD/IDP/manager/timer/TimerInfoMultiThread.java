package KD.IDP.manager.timer;

/**
 * This class allows only one instance of the class
 * to run the multiThread function.
 */
class TimerInfoMultiThread extends Thread {
  /**
   * Static flags shared by all instances. One marks that an instance was constructed; the other
   * asks the running loop to stop.
   */
  private static volatile boolean bAlreadyExist  = false;
  private static volatile boolean bRequestExit   = false;

  TimerInfoMultiThread() {
    synchronized (TimerInfoMultiThread.class) {
    // check if an instance is already running
    if (bAlreadyExist) {
      try {
        // Request the current to quit
        bRequestExit = true;
        TimerInfoMultiThread.class.wait();
      }
      catch (InterruptedException ex) {}
    }
    // Mark that an instance now exists
    bAlreadyExist = true;
    }
  }

  public void run() {
    while (!bRequestExit){
        try {
          // The exit request is checked every 6 seconds, so a stop can take up to that long.
          Thread.sleep(6000);
        }
        catch (InterruptedException ex) {
        }
    }

    synchronized (TimerInfoMultiThread.class) {
      bRequestExit = false;
      TimerInfoMultiThread.class.notifyAll();
    }
  }
}
