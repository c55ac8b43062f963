package KD.IDP.etl.fileparser.syntax.impl;

import KD.IDP.etl.fileparser.syntax.Syntax;

import java.util.ArrayList;

/**
 * <p>Description:循环语法 通常是指循环读取</p>
 *
 */

public class Loop extends Syntax{
  /**循环标识*/
  public String ID = "";
  /**记录类型*/
  public String recordID = "";

  /**里面包含的元素列表*/
  ArrayList syntaxList = new ArrayList();

  public Loop() {
    // The kind is set to LOOP on construction, but setKind can still overwrite it later.
    this.flag = LOOP;//标签为循环
  }

  /**
   * 得到循环ID
   * @return String
   */
  public String getID() {
    return ID;
  }

  /**
   * 设置循环ID
   * @param ID String
   */
  public void setID(String ID) {
    this.ID = ID;
  }

  /**
   * 得到记录类型
   * @return String
   */
  public String getRecordID() {

    return recordID;
  }

  /**
   * 设置记录类型
   * @param recordID String
   */
  public void setRecordID(String recordID) {
    this.recordID = recordID;
  }

   /**
   * 添加语法元素
   * @param syntax Syntax
   */
  public void addSyntax(Syntax syntax) {
    syntaxList.add(syntax);
  }

  /**
   * 取得语法元素
   * @param i int
   * @return Syntax
   */
  public Syntax getSyntax(int i) {
    // Throws IndexOutOfBoundsException unless 0 <= i < getSyntaxCount(), and ClassCastException if
    // a non-Syntax object was put in through setSyntaxList.
    return (Syntax) syntaxList.get(i);
  }

  /**
   * 取得语法元素的个数
   * @return int
   */
  public int getSyntaxCount() {
    return syntaxList.size();
  }

  /**
   * 得到表示内容
   * @return String
   */
  public String toString(){
    String temp = "[";
    for(int i=0; i<syntaxList.size(); i++){
      // Every element is followed by a comma, so two elements give "[a,b,]" and an empty list
      // gives "[]".
      temp += syntaxList.get(i) + ",";
    }
    temp += "]";
    return temp;
  }

  public ArrayList getSyntaxList() {
    return syntaxList;
  }

  public void setSyntaxList(ArrayList syntaxList) {
    // Stores the given list itself rather than a copy. A null argument makes addSyntax,
    // getSyntaxCount and toString throw NullPointerException.
    this.syntaxList = syntaxList;
  }
}
