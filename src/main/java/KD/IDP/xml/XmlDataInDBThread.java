/*
 * Thread that runs XmlDataInDB.xmlToDB on the file path given at construction.
 */
package KD.IDP.xml;

/**
 * 
 *用来进行文件解析入库的线程 
 */
class XmlDataInDBThread extends Thread{
  String filePath=null;
  public  XmlDataInDBThread(String filePath){
	  this.filePath = filePath;
  }	  
  public void run(){
	  System.out.println("aa");
	  XmlDataInDB.xmlToDB(filePath);
  }

}
