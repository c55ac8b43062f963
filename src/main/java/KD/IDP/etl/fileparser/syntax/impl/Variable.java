package KD.IDP.etl.fileparser.syntax.impl;

import KD.IDP.etl.fileparser.syntax.Syntax;

/**
 * <p>Description:变量语法 模板中的${变量}</p>
 *
 */

public class Variable extends Syntax{
  /**变量标识*/
  public String ID = "";

  public Variable(String ID) {
    this.flag = VARIABLE;//标签为变量
    this.ID = ID;
  }

  /**
   * 得到变量标识
   * @return String
   */
  public String getID() {
    return ID;
  }

  public String toString(){
    return "${" + ID + "}";
  }
}
