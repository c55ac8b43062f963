package KD.IDP.etl.fileparser.syntax;

/**
 * <p>Description:Syntax是代表所有语法元素的基类 </p>
 *
 */

public abstract class Syntax {
  /**常量 无效*/
  public final static int INVALID = -1;
  /**常量 常量*/
  public final static int CONSTANT = 1;
  /**常量 变量*/
  public final static int VARIABLE = 2;
  /**常量 循环*/
  public final static int LOOP = 3;
  /**标志*/
  protected int flag = INVALID;

  /**
   * flag starts as INVALID, so until a subclass or setKind changes it, isConstant, isVarible and
   * isLoop all return false.
   */
  public Syntax() {
  }

  /**
   * 设置标签
   * @param kind int
   */
  public void setKind(int kind){
    // No range check: a value other than the constants is stored as is, and then every is* test
    // returns false.
    this.flag = kind;
  }

  /**
   * 得到标签
   * @return int
   */
  public int getKind(){
    return this.flag;
  }

  /**
   * 是否为常量
   * @return boolean
   */
  public boolean isConstant(){
    if(this.flag == CONSTANT){
      return true;
    }else{
      return false;
    }
  }

  /**
   * 是否为变量
   * @return boolean
   */
  public boolean isVarible(){
    if(this.flag == VARIABLE){
      return true;
    }else{
      return false;
    }
  }

  /**
   * 是否为循环
   * @return boolean
   */
  public boolean isLoop(){
    if(this.flag == LOOP){
      return true;
    }else{
      return false;
    }
  }

}
