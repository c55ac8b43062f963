/*
 * Holds one export task's settings and runs the task in two steps. First, exeParser runs the
 * attached FileParser objects in list order for a data date. Next, exeLoader renders the template
 * with a model built by the caller into a date-formatted output path, writes a backup copy when a
 * backup directory is set, and zips the output. The rendered file's path is kept in p_localfile,
 * which getLocalFile returns, so getLocalFile gives an empty string until exeLoader has completed.
 */
package KD.IDP.etl.template;

import KD.IDP.Service.StringConvert;
import KD.IDP.basic.Compress;
import KD.IDP.etl.SimpleETL;
import KD.IDP.etl.fileparser.FileParser;

import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <p>Description: 模式匹配文件</p>
 *
 */

public class Template {
  /**模板名称 */
  String name = "";
  /** 模板文件*/
  String template = "";
  
  /**输出文件目录*/
  String outputDir = "";
  /**输出文件名*/
  String outputFile = "";
  /**备份目录*/
  String outputBakDir = "";

  /**生成条件 */
  ArrayList generateConditions = new ArrayList();

  /**依赖的文件解析器名称*/
  public ArrayList requiredFileParsers = new ArrayList();

  /**解析器,需要先运行这些解析器*/
  public ArrayList fileParsers = new ArrayList();
  /**是否导入到数据库*/
  boolean importDB = false;
  /**导入数据库表名*/
  String tableName = "";

  /**操作内容*/
  String oper = "";

  /**关键字*/
  String keyWord = "";

  /**本地文件*/
  String localfile = "";



  public Template() {
  }

  /**
   * 得到模板名称
   * @return String
   */
  public String getName() {
    return this.name;
  }

  /** 
   * 得到输出文件目录
   * @return String
   */
  public String getOutputDir() {
    return this.outputDir;
  }

  /**
   * 得到输出文件名
   * @return String
   */
  public String getOutputFile() {
    return this.outputFile;
  }

  /**
   * 得到模板文件名称
   * @return String
   */
  public String getTemplate() {
    return this.template;
  }

  /**
   * 导出备份目录
   * @return String
   */
  public String getOutputBakDir() {
    return this.outputBakDir;
  }

	/**
	 * 返回是否导入到数据库
	 * @return boolean
	 */
	public boolean isImportDB() {
		return this.importDB;
	}

  /**
   * 返回关键字
   * @return String
   */
  public String getKeyWord(){
    return this.keyWord;
  }

  /**
   * 取操作内容
   * @return String
   */
  public String getOper(){
    return this.oper;
  }

	/**
	 * 得到导入数据库表名
	 * @return String
	 */
	public String getTableName() {
		return this.tableName;
	}

  /** 设置模板文件名称 */
  public void setTemplate(String template) {
    this.template = template;
  }

  /**
   * 设置输出文件名
   * @param outputFile String
   */
  public void setOutputFile(String outputFile) {
    this.outputFile = outputFile;
  }

  /**
   * 设置输出目录
   * @param outputDir String
   */
  public void setOutputDir(String outputDir) {
    this.outputDir = outputDir;
  }

  /**
   * 设置模板名称
   * @param name String
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * 设置备份目录
   * @param outputBakDir String
   */
  public void setOutputBakDir(String outputBakDir) {
    this.outputBakDir = outputBakDir;
  }
  /**
   * 设置是否导入到数据库
   * @param importDB boolean
   */
  public void setImportDB(boolean importDB) {
    this.importDB = importDB;
  }

  /**
   * 设置关键字
   * @param keyWord String
   */
  public void setKeyWord(String keyWord){
    this.keyWord = keyWord;
  }

  /**
   * 设置操作内容
   * @param oper String
   */
  public void setOper(String oper){
    this.oper = oper;
  }

	/**
	 * 设置导入数据库表名
	 * 
	 * @param tableName
	 *            String
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

  /**
   * 得到本地输出文件
   * @return String
   */
  public String getLocalFile(){
    // Returns p_localfile rather than the localfile field; exeLoader sets both to the same value.
    return this.p_localfile;
  }

  /**
   * 加入依赖的文件解析器
   * @param parserName String
   */
  public void addRequiredFileParser(String parserName) {
    this.requiredFileParsers.add(parserName);
  }

  /**
   * 加入文件解析器
   * @param fileparser FileParser
   */
  public void addFileParser(FileParser fileparser) {
    this.fileParsers.add(fileparser);
  }

  /**
   * 用来表述自己的内容
   * @return String
   */
  public String toString() {
    // generateConditions is read only here in this class.
    return "Template: " + name + "," + generateConditions;
  }

  /**
   * 运行这个输出需要的解析器
   */
  public void exeParser(Date date, boolean restore) {
    System.out.println("fileParsers:"+this.fileParsers);
    int j = 0;
    for(j = 0; j < this.fileParsers.size(); j++){
      FileParser file_Parser = (FileParser) (this.fileParsers.get(j));
      // Null entries are skipped. A runtime exception from parse propagates out of the loop, and
      // the later parsers do not run.
      if(file_Parser != null){
        file_Parser.parse(date, restore);
      }
    }
  }

  /**
   * Set only by exeLoader after the file is rendered; stays empty before that.
   */
  public String p_localfile = "";
  /**
   * 运行这个输出对应的加载器
   * @param root Map
   */
  public String exeLoader(Date date, Map root, Logger logger) throws IOException, TemplateException {
    Calendar time_c = Calendar.getInstance();
    time_c.setTime(date);

    String templateFile = this.getTemplate();
    String outputDir = this.getOutputDir();
    // The directory is first resolved by SimpleETL.getFileDir, then its date placeholders are
    // filled from the data date; the outputDir field keeps its pattern, so each call formats it
    // afresh.
    outputDir = SimpleETL.getFileDir(outputDir);
    outputDir = StringConvert.forCcbase(outputDir,time_c);
    String outputfile = this.getOutputFile();//输出文件 包含参数
    // The file name pattern is formatted with the same calendar, so the directory and the name
    // share one data date.
    outputfile = StringConvert.forCcbase(outputfile,time_c);//格式化文件名.

    System.out.println("");
    System.out.println("+++++++++++++templateFile = " + templateFile);
    System.out.println("========outputDir = " + outputDir);
    System.out.println("++++++++outputfile = " + outputfile);
    System.out.println("++++++++outputBakDir = " + this.getOutputBakDir());

    // Throws on template or I/O failure; in that case no backup, zip or p_localfile update takes
    // place.
    FreeMarker.generateOutputFile(root, templateFile, outputDir, outputfile);
    System.out.println("系统导出文件成功,文件名:" +outputDir+ File.separator + outputfile);
    logger.info("系统导出文件成功,文件名:" + outputDir +File.separator + outputfile);
    //备份
    String outputBakFile = "";
    String outputBakDir = this.getOutputBakDir();
    // A backup is made only for a non-null, non-empty directory. The backup directory is used as
    // configured, without getFileDir or date formatting, and the template is rendered a second
    // time rather than copied.
    if(outputBakDir != null && outputBakDir.length() != 0){
      outputBakFile =  outputfile;
      FreeMarker.generateOutputFile(root, templateFile, outputBakDir, outputBakFile);
      logger.info("系统备份导出文件成功,文件名:" + outputBakDir +File.separator + outputBakFile);
    }
    // The local path is the plain concatenation of outputDir and outputfile; the logged name puts
    // File.separator between them.
    localfile = outputDir + outputfile;
    this.p_localfile = localfile;
    // The archive is written as localfile plus .zip, the same name SqlExport.sendSqlExport uploads
    // for the localfile it is given.
    Compress.compress(localfile,localfile + ".zip");
    // Returns the path of the rendered file itself, not of the zip archive.
    return this.p_localfile;
  }

  public static void main(String[] args) {

  }
}
