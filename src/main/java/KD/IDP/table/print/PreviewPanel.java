/*
 * Shows a one-page print preview of a Swing component and prints it. The constructor takes a
 * bitmap snapshot of the component and a default page, switching to landscape when the component
 * is wider than tall. paint draws that snapshot clipped to the page's imageable area, scaled by a
 * percentage and optionally centered, then adds corner marks and a border. print instead redraws
 * the live component at the same scale and offset. PrintPreviewDlg changes scale, centering and
 * page format through the setters, and beginPrint hands printing to a separate thread.
 */
package KD.IDP.table.print;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JPanel;

class PreviewPanel extends JPanel implements  Printable {

   Component c;
   BufferedImage image;
   PrinterJob pJob;
   PageFormat pageFormat;
   PrintPreviewDlg ppd;
   /**
    * Percentage of the component's size; 100 is actual size, and the dialog keeps it in 0–200.
    */
   int scale = 100;
   boolean centered = false;
   /**
    * Set when the default page has zero width; the dialog reports it through getError.
    */
   boolean error = false;
   public PreviewPanel(Component c,PrintPreviewDlg ppd) {
      this.ppd = ppd;
      this.c = c;
      this.pJob = PrinterJob.getPrinterJob();
      pageFormat = pJob.defaultPage();
      if (pageFormat.getWidth() == 0) error = true;
      Dimension dim = c.getSize();
      int w = dim.width;
      int h = dim.height;
      // The snapshot is taken once, at the component's size at construction (at least 1x1, so an
      // empty table or a component not yet shown gives a blank preview).
      image = new BufferedImage(Math.max(w,1),Math.max(h,1),BufferedImage.TYPE_INT_RGB);
      Graphics g = image.getGraphics();
      c.printAll(g);
      // Only a strictly wider component turns the page to landscape; a square one stays portrait.
      if (w>h) {
    	  
         pageFormat.setOrientation(PageFormat.LANDSCAPE);
         
      } 
   }
   /**
    * Returns as soon as the thread starts, so printing errors are printed on that thread and never
    * reach the caller.
    */
   public void beginPrint(int copies) throws PrinterException {
      pJob.defaultPage(pageFormat);
      pJob.setCopies(copies);
      PrintProcess pp = new PrintProcess(this);
      pp.start();
   }
   class PrintProcess extends Thread {
      PreviewPanel previewPane;
      public PrintProcess(PreviewPanel previewPane) {
         this.previewPane = previewPane;
      }
      public void run() {
         try {
            // The page format is read when the thread runs, so a later setPageFormat can still
            // affect this job.
            pJob.setPrintable(previewPane,pageFormat);
            pJob.print();
         } catch (PrinterException e) {
            e.printStackTrace();
         }
      }
   }
   /**
    * Intersects the current clip with the imageable area, then moves the origin to its corner so
    * drawing at (0,0) lands inside the margins; g must already have a clip, as it does during
    * Swing painting.
    */
   private void prepareClip(Graphics g) {
      Rectangle oldClip = g.getClipBounds();
      int w = (int) pageFormat.getImageableWidth();
      int h = (int) pageFormat.getImageableHeight();
      int x = (int) pageFormat.getImageableX();
      int y = (int) pageFormat.getImageableY();
      Rectangle rect = new Rectangle(0,0,w,h);
      rect.translate(x,y);
      Rectangle newClip = oldClip.intersection(rect);
      g.setClip(newClip.x,newClip.y,newClip.width,newClip.height);
      g.translate(x,y);
   }
   /**
    * For example, a 400x300 component at scale 50, centered on a 468x648 imageable area, is drawn
    * 200x150 at (134, 249). The source rectangle uses the component's current size.
    */
   private void fastScaledImage(Graphics g) {
      Dimension d = c.getSize();
      int x,y;
      if (centered) {
         int pageW = (int) pageFormat.getImageableWidth();
         int pageH = (int) pageFormat.getImageableHeight();
         x = (int) ((pageW - d.width/100.0*scale)/2);
         y = (int) ((pageH - d.height/100.0*scale)/2);
      }
      else
         x = y = 0;
      g.drawImage(image,x,y,x+(int)(d.width/100.0*scale),
         y+(int)(d.height/100.0*scale),0,0,d.width,d.height,PreviewPanel.this);
   }
   /**
    * Uses the same offset as the preview but scales the Graphics and repaints the live component,
    * so the printer gets the component's own drawing rather than the bitmap.
    */
   private void drawScaledImage(Graphics g) {
      Dimension d = c.getSize();
      int x,y;
      if (centered) {
         int pageW = (int) pageFormat.getImageableWidth();
         int pageH = (int) pageFormat.getImageableHeight();
         x = (int) ((pageW - d.width/100.0*scale)/2);
         y = (int) ((pageH - d.height/100.0*scale)/2);
      }
      else
         x = y = 0;
      Graphics2D g2d = (Graphics2D) g;
      g2d.translate(x,y);
      g2d.scale(scale/100.0,scale/100.0);
      c.printAll(g2d);
   }
   /**
    * The preferred size is the whole paper, so the preview shows the margins around the imageable
    * area.
    */
   public Dimension getPreferredSize() {
      int imgW = (int)pageFormat.getWidth();
      int imgH = (int)pageFormat.getHeight();
      return new Dimension(imgW,imgH);
   }
   public void paint(Graphics g) {
      super.paint(g);
      // Clip and translate are applied to a copy, so the corner marks and border below are drawn
      // in untranslated panel coordinates.
      Graphics newg = g.create();
      prepareClip(newg);
      fastScaledImage(newg);
      newg.dispose();
      drawClipLines(g);
      drawBorder(g);
   }
   public boolean getError() {
      return error;
   }
   public PageFormat getPageFormat() {
      return pageFormat;
   }
   public void setPageFormat(PageFormat pageFormat) {
      this.pageFormat = pageFormat;
      // Invalidating and repacking the dialog makes it pick up the new paper size from
      // getPreferredSize.
      invalidate();
      ppd.pack();
      ppd.validate();
   }
   public void setCentered(boolean centered) {
      this.centered = centered;
      repaint();
   }
   public void setScale(int newScale) {
      if (scale != newScale) {
         this.scale = newScale;
         repaint();
      }
   }
   private void drawBorder(Graphics g) {
      Dimension d = getSize();
      g.setColor(Color.black);
      g.drawRect(0,0,d.width-1,d.height-1);
   }
   /**
    * Draws 20-pixel gray marks reaching outward from each corner of the imageable area.
    */
   private void drawClipLines(Graphics g) {
      int w = (int) pageFormat.getImageableWidth();
      int h = (int) pageFormat.getImageableHeight();
      int x = (int) pageFormat.getImageableX();
      int y = (int) pageFormat.getImageableY();
      g.setColor(Color.gray);
      g.drawLine(x,y,x-20,y);
      g.drawLine(x,y,x,y-20);
      g.drawLine(x+w,y,x+w+20,y);
      g.drawLine(x+w,y,x+w,y-20);
      g.drawLine(x+w,y+h,x+w+20,y+h);
      g.drawLine(x+w,y+h,x+w,y+h+20);
      g.drawLine(x,y+h,x-20,y+h);
      g.drawLine(x,y+h,x,y+h+20);
   }
   /**
    * The smaller of the two fitting ratios wins, capped at 200. For example, a 468x648 area and a
    * 936x400 component give 50 and 162, so 50. A zero-width component divides to infinity, which
    * the int cast makes Integer.MAX_VALUE before the cap.
    */
   public int fillPage() {
      int w = (int) pageFormat.getImageableWidth();
      int h = (int) pageFormat.getImageableHeight();
      Dimension d = c.getSize();
      int hscale = (int) ((double)w / d.width * 100);
      int vscale = (int) ((double)h / d.height * 100);
      int newScale = (hscale < vscale ? hscale : vscale );
      if (newScale>200) newScale = 200;
      setScale(newScale);
      return newScale;
   }
   public int print(Graphics graphics,
                    PageFormat pageFormat,
                    int pageIndex) throws PrinterException {
      // Everything is printed on a single page; later pages are reported as absent.
      if (pageIndex>0) return Printable.NO_SUCH_PAGE;
      int w = (int) pageFormat.getImageableWidth();
      int h = (int) pageFormat.getImageableHeight();
      int x = (int) pageFormat.getImageableX();
      int y = (int) pageFormat.getImageableY();
      graphics.setClip(x,y,w,h);
      graphics.translate(x,y);
      drawScaledImage(graphics);
      return Printable.PAGE_EXISTS;
   }
}
