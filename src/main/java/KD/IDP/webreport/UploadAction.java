/*
 * Stores one uploaded report file on the server for a Struts request. It copies the form's
 * location, type and date fields into instance fields under a lock and derives the target path
 * from them through a day or month report servlet. It rejects the upload unless that path lies
 * below the configured root, then writes the uploaded bytes there, replacing any existing file.
 * Each outcome maps to the "uploadSuccess" or "uploadError" forward.
 */
package KD.IDP.webreport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

import KD.IDP.basic.FilesPack;

/**
 * <p>Title: IDP 文件上传逻辑控制类 </p>
 *
 */

public class UploadAction extends Action
{
  /**
   * Set by execute for each request and read by getUploadAbsolutePath.
   */
  String location="";
  String docType="";

  String yearParm="";
  String monthParm="";
  String dayParm="";
  static String rootPath=FileStructure.getRootPath();  //得到文件存放的根路径
  /**
   * Location is split on single spaces; token 1 is the report kind and token 2 the report name
   * (for "root 日报 X", kind 日报 and name X), so at least three tokens are needed. Kinds other than
   * 日报 and 月报 give null, which execute turns into an error.
   */
  public String getUploadAbsolutePath(){
      String[] nodes=location.split(" ");
      String reportKind;
      String reportName;
      reportKind=StringOperation.swapWithSpace(nodes[1]);
      reportName=StringOperation.swapWithSpace(nodes[2]);
      String absolutePath=null;
      if (reportKind.equals("日报")){
          PopServlet sevlet=new DaypopServlet();
          absolutePath=sevlet.getAbsolutePath(rootPath,reportKind,reportName,yearParm,monthParm,dayParm,docType,"-","");
      }else if (reportKind.equals("月报")){
          PopServlet sevlet=new MonthpopServlet();
          absolutePath=sevlet.getAbsolutePath(rootPath,reportKind,reportName,yearParm,monthParm,dayParm,docType,"-","");
      }
      return absolutePath;
  }
  private static boolean isInsideRoot(String path){
      try {
          String base=new File(rootPath).getCanonicalPath();
          String target=new File(path).getCanonicalPath();
          // Appending the separator requires the target to sit strictly below the root: with root
          // /data/rep, /data/report/x fails because it does not start with /data/rep/, and the
          // root itself fails too.
          String prefix=base.endsWith(File.separator)?base:base+File.separator;
          return target.startsWith(prefix);
      } catch (IOException e) {
          return false;
      }
  }
  public ActionForward execute(ActionMapping actionMapping,ActionForm actionForm,HttpServletRequest httpServletRequest,HttpServletResponse httpServletResponse)
  {
    UploadActionForm uploadActionForm=(UploadActionForm)actionForm;
    FormFile file=uploadActionForm.getFile();

    if(file==null){
        return actionMapping.findForward("uploadError");
    }
    if((file.getFileName()==null)||(file.getFileName().length()<1))//取得上传的文件名
    {
        return actionMapping.findForward("uploadError");
    }
    String absolutePath;
    // The fields are shared by every request this action handles, so they are set and then read by
    // getUploadAbsolutePath inside one lock; only the local path leaves the block.
    synchronized (this)
    {
    location=uploadActionForm.getLocation();
    docType=uploadActionForm.getDocType();
    yearParm=uploadActionForm.getYearParm();
    monthParm=uploadActionForm.getMonthParm();
    dayParm=uploadActionForm.getDayParm();

      
    String fileName=file.getFileName();
    // A plain suffix test: the file name must end with the requested document type.
    if (!fileName.endsWith(docType))
    	{
    	  return actionMapping.findForward("uploadError");
    	}
    absolutePath=getUploadAbsolutePath();
    }
    if (absolutePath==null || !isInsideRoot(absolutePath))
    	{
    	  return actionMapping.findForward("uploadError");
    	}
    Date now=new Date();
    SimpleDateFormat timeFormat=new SimpleDateFormat("yyyy.MM.dd HH:mm");
    String timeStr=timeFormat.format(now);
    System.err.println("["+timeStr+"] try to upload file whose path is "+absolutePath);
    // The directory is everything before the last '/', so the derived path must use forward
    // slashes.
    String uploadDir=absolutePath.substring(0,absolutePath.lastIndexOf("/"));
    InputStream streamIn=null;
    OutputStream streamOut=null;
    try
    {
      File uploadDirectory=new File(uploadDir);

      if (!uploadDirectory.exists())
      {
        uploadDirectory.mkdirs(); //创建目录，如果上级目录中不存在这个目录，也将其创建
      }

      streamIn=file.getInputStream();

      File uploadFile=new File(absolutePath);


      //如果上传的文件已经存在删除旧文件
      if (uploadFile.exists())
      {
        uploadFile.delete();
      }

      uploadFile.createNewFile();
      streamOut=new FileOutputStream(absolutePath);

      int byteRead=0;
      byte[] buffer=new byte[2048];
      // Copies in 2048-byte chunks, writing only the count each read returned.
      while ((byteRead= streamIn.read(buffer,0,2048)) != -1)
      {
        streamOut.write(buffer,0,byteRead); //将文件写到服务器上
      }
      streamOut.close();
      streamIn.close();
      file.destroy();
      now=new Date();
      timeFormat=new SimpleDateFormat("yyyy.MM.dd HH:mm");
      timeStr=timeFormat.format(now);
      System.err.println("["+timeStr+"] upload success");
      return actionMapping.findForward("uploadSuccess"); //如果成功返回一个成功页面
    }
    catch (Exception e)
    {
        e.printStackTrace();
        // Streams are closed here because a failure can occur before the closes in the try block
        // are reached.
        FilesPack.closeQuietly(streamOut);
        FilesPack.closeQuietly(streamIn);
        now=new Date();
        timeFormat=new SimpleDateFormat("yyyy.MM.dd HH:mm");
        timeStr=timeFormat.format(now);
        System.err.println("["+timeStr+"] upload error");

        return actionMapping.findForward("uploadError"); //如果失败返回一个失败页面
    }
  }
}
