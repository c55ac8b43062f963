package KD.IDP.etl.fileparser.syntax.impl;

import KD.IDP.etl.fileparser.syntax.Syntax;

/**
 * <p>Description:常量语法 模板中的固定文字</p>
 *
 */

public class Constant extends Syntax{
  /**常量值*/
  public String value = "";

  public Constant(String value) {
    this.flag = CONSTANT;//标签为常量
    this.value = value;
  }

  /**
   * 得到常量值
   * @return String
   */
  public String getValue() {
    return value;
  }

  public String toString(){
    return value;
  }
}
