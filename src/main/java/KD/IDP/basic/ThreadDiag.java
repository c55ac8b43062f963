/*
 * Shows a waiting dialog on its own thread. The constructor builds a ClueDialog from the message,
 * or from a default wait text when the message is null. Calling run then centres the dialog, sizes
 * it and shows it.
 */
package KD.IDP.basic;

import javax.swing.JFrame;

public class ThreadDiag extends Thread{
  private Thread currentThread = null ;
  private String messages = "";
  private JFrame parentFrame = null ;
  private ClueDialog clueDiag = null ;

  public ThreadDiag(JFrame parentFrame ,Thread currentThread ,String messages){
    this.parentFrame = parentFrame ;
    this.currentThread = currentThread ;
    if(messages != null )this.messages = messages ;
    else this.messages = "请等待......." ;
    initDiag(this.messages);
  }

  protected void initDiag(String message){
   clueDiag = new ClueDialog(parentFrame, message,"working.gif");
   // DisposeDiag is started during construction, so it already holds the watched thread and the
   // dialog before run can show it.
   new DisposeDiag(currentThread ,clueDiag).start();
  }

  public void run(){
   WindowPack.centerWindow(clueDiag);
   WindowPack.sizeWindowOnScreen(clueDiag, 0.26, 0.16);
   clueDiag.setVisible(true);
  }
}
