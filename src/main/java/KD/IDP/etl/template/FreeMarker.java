/*
 * Renders FreeMarker templates into GB2312-encoded files. Each generateOutputFile call builds a
 * fresh Configuration through getFreeMarkerCFG and loads the template by name from the configured
 * directory. It then makes sure the output directory exists, replaces any existing output file,
 * and writes the processed model into it. The overload with one template argument reads templates
 * from GlobalInfo.templateLoadDir; the other reads them from a directory the caller gives.
 */
package KD.IDP.etl.template;

import KD.IDP.basic.CallSuport;
import KD.IDP.etl.conf.GlobalInfo;

import freemarker.template.Configuration;
import freemarker.template.SimpleDate;
import freemarker.template.TemplateException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description:FreeMarker基础工作类 </p>
 *
 */

public class FreeMarker{
  public FreeMarker() {
  }

  /**
   * 得到FreeMarker的配置
   * @return Configuration
   */
  protected static Configuration getFreeMarkerCFG(){
    // A new Configuration is built on every call and nothing is cached, so a change to
    // GlobalInfo.templateLoadDir takes effect on the next call.
    Configuration freemarker_cfg = null;
    freemarker_cfg = new Configuration();
    // Numbers print without grouping and with at most six decimals, e.g. 1234567 renders as
    // 1234567 and 1/3 as 0.333333.
    freemarker_cfg.setNumberFormat("0.######");//数字格式
    try {
      File templateDir = new File(GlobalInfo.templateLoadDir);//模板目录
      freemarker_cfg.setDirectoryForTemplateLoading(templateDir);
      freemarker_cfg.setDefaultEncoding("GB2312");//默认为汉字
    }
    catch (Exception e) {
      // If setting the directory throws, the exception is only printed, the encoding line after it
      // is skipped, and the configuration is still returned as it stands.
      e.printStackTrace();
    }
    return freemarker_cfg;
  }


  /**
   * 得到FreeMarker配置
   * @param templateRoot String
   * @return Configuration
   */
  protected static Configuration getFreeMarkerCFG(String templateRoot){
    Configuration freemarker_cfg = null;
    freemarker_cfg = new Configuration();
    freemarker_cfg.setNumberFormat("0.######");//数字
    try {
      File templateDir = new File(templateRoot); //模板目录
     freemarker_cfg.setDirectoryForTemplateLoading(templateDir);
     freemarker_cfg.setDefaultEncoding("GB2312");//汉字
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return freemarker_cfg;
  }

  /**
   * 生成文件
   * @param propMap Map
   * @param templateFile String
   * @param outputDir String
   * @param outputFile String
   * @return boolean
   * @throws IOException
   */
  public static boolean generateOutputFile(Map propMap,String templateFile,String outputDir,String outputFile) throws IOException,TemplateException{
     // The template is loaded before the output directory is touched, so a missing or unparsable
     // template throws without deleting an existing output file.
     freemarker.template.Template t = getFreeMarkerCFG().getTemplate(templateFile); //获取模板的详细信息
     File directory =new File(outputDir);//判断目录是否存在
     if (!directory.exists()){
       directory.mkdirs();
     }

     File file=new File(outputDir+File.separator+outputFile);//生成文件
     if (file.exists()){
       // FileOutputStream below would also overwrite an existing file.
       file.delete();//删除
     }
     CallSuport.println("输出文件:" + file);
     FileOutputStream fout=new FileOutputStream(file);
     OutputStreamWriter sout = new OutputStreamWriter(fout, "GB2312");//汉字
     Writer out = new BufferedWriter(sout);
     try {
       // Closing in finally releases the file even when process throws a TemplateException; the
       // partly written file then stays on disk.
       t.process(propMap,out);//结果输出到文件
     } finally {
       out.close();
       sout.close();
       fout.close();
     }
    // Returns true whenever no exception was thrown; failures reach the caller only as exceptions.
    return true;
  }

  /**
   * 生成文件
   * @param propMap Map
   * @param templateDir String
   * @param templateFile String
   * @param outputDir String
   * @param outputFile String
   * @return boolean
   * @throws IOException
   * @throws TemplateException
   */
  public static boolean generateOutputFile(Map propMap,String templateDir,String templateFile,String outputDir,String outputFile) throws IOException,TemplateException{
     // Same steps as the other overload, but templates load from templateDir instead of
     // GlobalInfo.templateLoadDir.
     freemarker.template.Template t = getFreeMarkerCFG(templateDir).getTemplate(templateFile); //获取模板的详细信息
     File directory =new File(outputDir);//判断目录是否存在
     if (!directory.exists())directory.mkdirs();

     File file=new File(outputDir+File.separator+outputFile);//生成文件
     if (file.exists())file.delete();//删除
     CallSuport.println("输出文件:" + file);
     FileOutputStream fout=new FileOutputStream(file);
     OutputStreamWriter sout = new OutputStreamWriter(fout, "GB2312");
     Writer out = new BufferedWriter(sout);
     try {
       t.process(propMap,out);//将解析结果输出到文件
     } finally {
       out.close();
       sout.close();
       fout.close();
     }
    return true;
  }

  /**
   * main to test
   * @param args String[]
   */
  public static void main(String[] args) {
    Map root = new HashMap();
    System.out.println("start");
    Date now = new Date(new java.util.Date().getTime());//当前时间
    SimpleDate now_freeMarker = new SimpleDate(now);//设置freemark
    root.put("now", now_freeMarker);
    try {
      // Manual test that renders test.ftl with a model holding only now, a FreeMarker date
      // wrapping the current time.
      generateOutputFile(root, "D:/test/", "test.ftl", "D:/test/", "test.txt");//生成文件
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
