package KD.IDP.etl.template;

/**
 * <p>Description: 数据库源</p>
 *
 */

public class DBConfig {

  /**数据库名称*/
  String dbname = "";

  /**数据库连接字符串*/
  String conn = "";


  /**数据库类型 Oracle,DB2,MySQL,Others*/
  String dbType = "";

  /**用户名*/
  String userName = "";
  /**密码*/
  String password = "";



  /**
   * All fields start as empty strings. The setters store whatever they get, including null,
   * without any check.
   */
  public DBConfig() {
  }

  /**
   * Only builds an instance and does nothing with it.
   */
  public static void main(String[] args) {
    DBConfig dBConfig = new DBConfig();
  }


  /**
   * 得到数据库名称
   * @return String
   */
  public String getDBname(){
    return this.dbname;
  }

  /**
   * 得到数据库类型
   * @return String
   */
  public String getDBType(){
    return this.dbType;
  }

  /**
   * 得到数据库连接字符串
   * @return String
   */
  public String getConn(){
    return this.conn;
  }

  /**
   * 得到用户名
   * @return String
   */
  public String getUserName(){
    return this.userName;
  }

  /**
   * 得到密码
   * @return String
   */
  public String getPassword(){
    return this.password;
  }


  /**
   * 设置数据库名称
   * @param dbname String
   */
  public void setDBname(String dbname){
    this.dbname = dbname;
  }

  /**
   * 设置数据库连接字符串
   * @param conn String
   */
  public void setConn(String conn){
    this.conn = conn;
  }

  /**
   * 设置数据库类型
   * @param dbType String
   */
  public void setDBType(String dbType){
    // Free text: nothing in this class checks it against the Oracle, DB2, MySQL, Others list in
    // the field comment.
    this.dbType = dbType;
  }

  /**
   * 设置用户名
   * @param username String
   */
  public void setUserName(String username){
    this.userName = username;
  }

  /**
   * 设置密码
   * @param password String
   */
  public void setPassword(String password){
    this.password = password;
  }

}
