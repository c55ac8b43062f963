/*
 * Starts a thread whose only work is to queue, on the Swing event thread, the creation of a
 * ThreadDiag for the given frame, action and message, and its start.
 */
package KD.IDP.basic;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class WaitPaneThread extends Thread{
	JFrame frame;
	Thread action;
	String message;
	public WaitPaneThread(JFrame frame,Thread action,String message) {
		this.frame=frame;
		this.action=action;
		this.message=message;
	}
	public void run() {
		SwingUtilities.invokeLater(
			new Runnable(){
				public void run(){
					ThreadDiag diag=new ThreadDiag(frame, action, message);
					diag.start();
				}
			});
	}
}
