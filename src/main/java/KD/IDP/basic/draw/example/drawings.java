/*
 * Serializable shape record with two points, RGB colour, stroke, type and two strings; draw paints
 * nothing.
 */
package KD.IDP.basic.draw.example;

import java.awt.Graphics2D;
import java.io.Serializable;

class drawings implements Serializable{
  int x1, y1, x2, y2;
  int R, G,B;
  float stroke;
  int type;
  String s1,s2;

  void draw(Graphics2D g2d){

  }

}
