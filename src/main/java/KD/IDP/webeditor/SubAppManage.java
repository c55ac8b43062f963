/*
 * Declares an empty class whose constructor and main method do nothing.
 */
package KD.IDP.webeditor;

public class SubAppManage {

  public SubAppManage() {
  }

  public static void main(String[] args) {
  }
}
