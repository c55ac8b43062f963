package KD.IDP.basic.draw;

import KD.IDP.basic.WindowPack;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 功能描述：
 *    网络监视图：按 mgr_watch 的行（node_name, descr, node_type, location, background, foneground, attr，
 *    其后可有该节点的进程及状态）画出节点、区域和连线。
 *    node_type 为 image（location "x;y"，attr 首段为图标）、rect（location "x1;y1;x2;y2"，左上角与
 *    右下角）或 line（location "x1;y1;x2;y2"）；颜色为 "r;g;b"。
 */
public class DrawPack extends JComponent {
  public static final int NAME = 0, DESCR = 1, TYPE = 2, LOCATION = 3, BACKGROUND = 4, FOREGROUND = 5,
      ATTR = 6, PROCESS = 7, STAT = 8;

  JPanel parent;
  boolean editable;
  int drawEnable = 0;
  ArrayList components = new ArrayList();

  public DrawPack(JPanel parent, boolean editable) {
    this.parent = parent;
    this.editable = editable;
    setOpaque(true);
  }

  public void setDrawComponents(ArrayList components) {
    this.components = components == null ? new ArrayList() : components;
    setPreferredSize(getDrawSize());
    revalidate();
  }

  public ArrayList getDrawComponents() {
    return components;
  }

  /**
   * 文字距图形的间距
   */
  public void setDrawEnable(int drawEnable) {
    this.drawEnable = drawEnable;
  }

  /**
   * 鼠标进入时按下（0）、单击（1）或双击（2）当前位置，或松开（3）
   */
  public static void mouseEnter(MouseEvent e, int click) {
    WindowPack.mouseEnter(click);
  }

  private Dimension getDrawSize() {
    int w = 0, h = 0;
    for (int i = 0; i < components.size(); i++) {
      int[] loc = getInts(get((ArrayList) components.get(i), LOCATION));
      if (loc.length >= 2) {
        int x = loc.length >= 4 ? Math.max(loc[0], loc[2]) : loc[0] + 64;
        int y = loc.length >= 4 ? Math.max(loc[1], loc[3]) : loc[1] + 80;
        w = Math.max(w, x + 20);
        h = Math.max(h, y + 20);
      }
    }
    return new Dimension(w, h);
  }

  protected void paintComponent(Graphics g) {
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());
    Graphics2D g2 = (Graphics2D) g;
    // 先画区域，再画连线，最后画节点
    String[] order = { "rect", "line", "image" };
    for (int k = 0; k < order.length; k++) {
      for (int i = 0; i < components.size(); i++) {
        ArrayList single = (ArrayList) components.get(i);
        if (order[k].equalsIgnoreCase(get(single, TYPE).trim())) {
          paintSingle(g2, single);
        }
      }
    }
  }

  private void paintSingle(Graphics2D g, ArrayList single) {
    String type = get(single, TYPE).trim().toLowerCase();
    int[] loc = getInts(get(single, LOCATION));
    Color fore = getColor(get(single, FOREGROUND), Color.black);
    Color back = getColor(get(single, BACKGROUND), null);
    if (type.equals("rect") && loc.length >= 4) {
      if (back != null) {
        g.setColor(back);
        g.fillRect(loc[0], loc[1], loc[2] - loc[0], loc[3] - loc[1]);
      }
      g.setColor(fore);
      g.drawRect(loc[0], loc[1], loc[2] - loc[0], loc[3] - loc[1]);
      g.drawString(get(single, DESCR), loc[0] + drawEnable, loc[1] + 15 + drawEnable);
    } else if (type.equals("line") && loc.length >= 4) {
      g.setColor(fore);
      g.setStroke(new BasicStroke(2));
      g.drawLine(loc[0], loc[1], loc[2], loc[3]);
      g.setStroke(new BasicStroke(1));
    } else if (type.equals("image") && loc.length >= 2) {
      int x = loc[0], y = loc[1];
      String icon = get(single, ATTR).split(";")[0];
      ImageIcon image = icon.length() > 0 ? new ImageIcon(icon) : null;
      int w = 32, h = 32;
      if (image != null && image.getIconWidth() > 0) {
        w = image.getIconWidth();
        h = image.getIconHeight();
        g.drawImage(image.getImage(), x, y, this);
      } else {
        g.setColor(back == null ? Color.lightGray : back);
        g.fillRect(x, y, w, h);
      }
      // 有进程停止时红框标出
      if (get(single, STAT).length() > 0) {
        g.setColor(isAllRunning(get(single, STAT)) ? Color.green.darker() : Color.red);
        g.drawRect(x - 2, y - 2, w + 3, h + 3);
      }
      g.setColor(fore);
      int line = y + h + 12 + drawEnable;
      g.drawString(get(single, NAME), x, line);
      if (get(single, DESCR).length() > 0) {
        g.drawString(get(single, DESCR), x, line += 14);
      }
      if (get(single, PROCESS).length() > 0) {
        g.drawString(get(single, PROCESS), x, line + 14);
      }
    }
  }

  private static boolean isAllRunning(String stat) {
    String[] stats = stat.split(",");
    for (int i = 0; i < stats.length; i++) {
      if (!stats[i].trim().equals("1")) {
        return false;
      }
    }
    return true;
  }

  private static String get(ArrayList single, int index) {
    Object v = index < single.size() ? single.get(index) : null;
    return v == null ? "" : v.toString();
  }

  private static int[] getInts(String text) {
    if (text.trim().length() == 0) {
      return new int[0];
    }
    String[] parts = text.split("[;,]");
    int[] values = new int[parts.length];
    try {
      for (int i = 0; i < parts.length; i++) {
        values[i] = Integer.parseInt(parts[i].trim());
      }
    } catch (NumberFormatException ex) {
      return new int[0];
    }
    return values;
  }

  private static Color getColor(String text, Color def) {
    int[] c = getInts(text);
    return c.length >= 3 ? new Color(c[0], c[1], c[2]) : def;
  }
}
