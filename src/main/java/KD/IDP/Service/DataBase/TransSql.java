/*
 * Sql2File subclass that adds no behaviour of its own: both constructors pass every argument to
 * the matching parent constructor, and main repeats the parent's command-line export, checking for
 * five arguments and calling write(false).
 */
package KD.IDP.Service.DataBase;

public class TransSql extends Sql2File{
  public TransSql(int ID, String sql, String filePath,String hasColumn, String time, String sep, DBService db) {
	  super(ID,sql,filePath,hasColumn,time,sep,db);
  }

  public TransSql(String sql, String filePath,String hasColumn, String time, String sep, DBService db) {
	  super(sql,filePath,hasColumn,time,sep,db);
  }

  public static void main(String[] args) {
	  for ( int i = 0; i < args.length; i++ )
	   System.out.println(args[i]);
	 if ( args.length != 5)
	 {
	   System.out.println("不合法的参数，请输入参数：sql,filepath,column,time(or 0),sepString");
	   System.exit(0);
	 }
	 System.out.println("正在转换，请等待............\n");
	 DBService db = new DBService("oraidp","idp","YOUR_PASSWORD");
	 TransSql trans = new TransSql(args[0],args[1],args[2],args[3],args[4],db);
	 int successWrite = trans.write(false);
	 System.out.println(successWrite  == 0?"转换未完成！\n":"转换完成！\n");
	 db.closeConn();
  }
}
