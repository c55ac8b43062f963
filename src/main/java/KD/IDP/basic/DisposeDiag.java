/*
 * Waits in the background for another thread to end and then disposes the dialog; an interrupt is
 * printed and the dialog is still disposed.
 */
package KD.IDP.basic;

import javax.swing.JDialog;

class DisposeDiag extends Thread {
    Thread currentThread;
    JDialog clueDiag;

    public DisposeDiag(Thread currentThread, JDialog clueDiag) {
        this.currentThread = currentThread;
        this.clueDiag = clueDiag;
    }
    public void run() {
      try {
         currentThread.join();
      } catch (InterruptedException e) {
        System.out.println("Exception:" + e);
      }
       clueDiag.dispose();
    }
}
