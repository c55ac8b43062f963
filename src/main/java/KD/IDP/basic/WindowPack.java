/*
 * Static helpers for Swing windows and components, with no state kept between calls. Many of them
 * size or place a component from the default screen size, multiplying each screen dimension by a
 * fraction and truncating to int. Others fill a combo box from a list or array, read the local
 * host name or address, drive the left mouse button through a Robot, or start a WaitPaneThread so
 * a caller is not blocked.
 */
package KD.IDP.basic;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public class WindowPack {

	/**
	 * Uses the preferred size, not the current size, and clamps it to the screen so the location
	 * is never negative. Example: screen 1920x1080 and preferred 800x600 give location (560,240);
	 * a preferred width of 2000 is clamped to 1920 and gives x = 0.
	 */
	public static void centerWindow(Component window){
		Dimension scmSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension winSize = window.getPreferredSize();
		if(winSize.height > scmSize.height){winSize.height = scmSize.height;}
		if(winSize.width > scmSize.width){winSize.width = scmSize.width;}
		window.setLocation( (scmSize.width - winSize.width) / 2,
			(scmSize.height - winSize.height) / 2);
	}
/**
 * Ratios are fractions of the screen taken from the component's own toolkit. Example: 0.5 and 0.75
 * on a 1920x1080 screen give 960x810.
 */
public static void sizeWindowOnScreen(Component w, double ratioX, double ratioY)
{
	Toolkit tk = w.getToolkit();
	Dimension scrn = tk.getScreenSize();
	w.setSize(new Dimension((int)(scrn.width*ratioX),(int)(scrn.height*ratioY)));
}
/**
 * 0 presses the left button without releasing it, 1 clicks once, 2 clicks twice, 3 releases it,
 * all at the current pointer position; other values do nothing.
 */
public static void mouseEnter(int click){
	// Creating a Robot throws AWTException where the platform does not allow input control; then
	// only the stack trace is printed and no button action happens.
	try {
		Robot robot = new Robot();
		switch(click){
			case 0:robot.mousePress(InputEvent.BUTTON1_MASK);
			break;
			case 1:robot.mousePress(InputEvent.BUTTON1_MASK);robot.mouseRelease(InputEvent.BUTTON1_MASK);
			break;
			case 2:robot.mousePress(InputEvent.BUTTON1_MASK);robot.mouseRelease(InputEvent.BUTTON1_MASK);
				   robot.mousePress(InputEvent.BUTTON1_MASK);robot.mouseRelease(InputEvent.BUTTON1_MASK);
			break;
			case 3:robot.mouseRelease(InputEvent.BUTTON1_MASK);
			break;
		}
	}
	catch (AWTException ex) {
		ex.printStackTrace();
	}
}
public static void sizeWindowOnScreen(Component w,double ratio){
	sizeWindowOnScreen(w,ratio,ratio);
}
/**
 * Takes a percentage rather than a fraction, so 80 becomes 0.8 of each screen dimension.
 */
public static void resizeWindowToScreenPercentage(Component w,double perc){
	resizeWindowToScreenPercentage(w,perc,perc);
}
public static void resizeWindowToScreenPercentage(Component w,double percX,double percY){
	sizeWindowOnScreen(w,percX/100.0,percY/100.0);
}

	/**
	 * The cast truncates each product. Example: 0.33 of a 1080-pixel height is 356.4, so the
	 * height is set to 356.
	 */
	public static void setSize(Component window,double size){
		Dimension scmSize = Toolkit.getDefaultToolkit().getScreenSize();
		window.setSize((int)(scmSize.width*size), (int)(scmSize.height*size) );
	}

	public static void setSize(Component window,double width,double height){
		Dimension scmSize = Toolkit.getDefaultToolkit().getScreenSize();
		window.setSize( (int)(scmSize.width*width), (int)(scmSize.height*height) );
	}

	/**
	 * The preferred size becomes the full screen size, so a layout that honours it makes the panel
	 * as large as the display.
	 */
	public static void setScreenSize(JPanel window ){
		Dimension scmSize = Toolkit.getDefaultToolkit().getScreenSize();
		window.setPreferredSize(scmSize);
	}
	/**
	 * If the local host cannot be resolved, the message is printed and the loopback address is
	 * used instead, so a name is still returned.
	 */
	public static String getHostName(){
		InetAddress inet=null;
		try {
			inet = InetAddress.getLocalHost();
		} catch (UnknownHostException ex) {System.out.println(ex.getMessage());
			inet = InetAddress.getLoopbackAddress();
		}
		String host=inet.getHostName();
		return host;
	}

	/**
	 * Same fallback as getHostName, but returns the textual IP address.
	 */
	public static String getHostAddress(){
		InetAddress inet=null;
		try {
			inet = InetAddress.getLocalHost();
		} catch (UnknownHostException ex) {System.out.println(ex.getMessage());
			inet = InetAddress.getLoopbackAddress();
		}
		String host=inet.getHostAddress();
		return host;
	}
	public static void setPreferredSize(JComponent window,double size){
		Dimension scmSize = Toolkit.getDefaultToolkit().getScreenSize();
		window.setPreferredSize(new Dimension((int)(scmSize.width*size), (int)(scmSize.height*size)));
	}

	public static void setPreferredSize(JComponent window,double x_size,double y_size){
		Dimension scmSize = Toolkit.getDefaultToolkit().getScreenSize();
		window.setPreferredSize(new Dimension((int)(scmSize.width*x_size), (int)(scmSize.height*y_size)));
	}

	public static void setPreferredSize(JRootPane window,double size){
		Dimension scmSize = Toolkit.getDefaultToolkit().getScreenSize();
		window.setPreferredSize(new Dimension((int)(scmSize.width*size), (int)(scmSize.height*size)));
	}

	/**
	 * Width comes from CallSuport.getLength of the label text. The height is the label's current
	 * height, which is 0 before the label has been laid out.
	 */
	public static void fitLength(JLabel lable ){
		lable.setPreferredSize(new Dimension( CallSuport.getLength(lable.getText()), lable.getHeight() ));
	}

	public static void fitLength(JPanel panel ){
		int count=panel.getComponentCount();
		int length=0;
		for (int i = 0; i < count; i++) {
			double h=panel.getComponent(i).getPreferredSize().getWidth();
			length+=(int)h;
		}
	}

	public static Dimension getSize(Component window,double size){
		return window.getSize();
	}

	/**
	 * A null list leaves the box untouched; otherwise the box is cleared first. Any item string
	 * that contains "[" loses its first and last characters, so "[abc]" becomes "abc". Strings
	 * containing ".gif" are added as an ImageIcon loaded from that path instead of as text.
	 */
	public static void addItems(ArrayList items,JComboBox box){
		int i;
		if(items!=null){
			box.removeAllItems();
			for (i = 0; i < items.size(); i++) {
			String item=items.get(i).toString();
			if(item.indexOf("[")!=-1){
				item=item.substring(1, item.length()-1);
			}
			if(item.indexOf(".gif")!=-1){
				ImageIcon rightIcon = new ImageIcon(item);
				box.addItem(rightIcon);
			}
			else{
				box.addItem(item);
			}
		}
	}
	}
	/**
	 * Returns as soon as the helper thread starts; the dialog itself is created later on the event
	 * thread.
	 */
	public static void waitPane(JFrame frame,Thread action,String message){
		WaitPaneThread diag=new WaitPaneThread(frame,action,message);
		diag.start();
	}

	/**
	 * Same clearing and bracket trimming as the list version, but every item is added as text,
	 * with no icon handling.
	 */
	public static void addItems(String  []items,JComboBox box){
		int i;
		if(items!=null){
			box.removeAllItems();
			for (i = 0; i < items.length; i++) {
			String item=items[i];
			if(item.indexOf("[")!=-1){
				item=item.substring(1, item.length()-1);
			}
				box.addItem(item);
			}
	   }
	}

	public static void main(String[] args) {}
}
