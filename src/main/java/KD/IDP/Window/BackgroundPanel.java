/*
 * Panel whose background is an image loaded from a classpath resource resolved against
 * WindowTemplet's location; paintComponent draws it at natural size at the inner top-left corner,
 * inside any border insets.
 */
package KD.IDP.Window;

import KD.IDP.Window.templet.WindowTemplet;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

class BackgroundPanel extends JPanel {
	   private Image img;
	   private ImageIcon imagicon;

	   public BackgroundPanel(String imageIcon) {
		  String s = imageIcon;
		  imagicon = new ImageIcon(WindowTemplet.class.getResource( s ) );
	   }

	   public void paintComponent(Graphics g) {
	      super.paintComponent(g);
	      Insets insets = getInsets();
	      img = imagicon.getImage();
	      if ( img != null )
	        g.drawImage(img, insets.left, insets.top, this);
	    }

}
