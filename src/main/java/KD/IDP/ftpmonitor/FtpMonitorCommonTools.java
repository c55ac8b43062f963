/*
 * Renders FreeMarker templates into GB2312 text files, and rewrites a comma-separated file by
 * inserting, replacing or splitting columns. generateOutputFile builds a fresh configuration
 * through getFreeMarkerCFG on each call and then writes the template output. modifyOutputFile
 * reads the file, treats the first line as a header that takes column names and every later line
 * as a row that takes column values, and writes the result to a "_new" file. It then deletes the
 * source file and returns the new name. getRandomString supplies the "rand" values.
 */
package KD.IDP.ftpmonitor;

import KD.IDP.basic.CallSuport;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Random;

public class FtpMonitorCommonTools {
	/**
	 * The number format "0.######" prints numbers without grouping and with at most six decimals,
	 * so 1234.5 renders as "1234.5". If setting the template directory throws, the exception is
	 * printed and the configuration is returned without that directory.
	 */
	protected static Configuration getFreeMarkerCFG(String templateRoot){
		Configuration freemarker_cfg=null;
		freemarker_cfg = new Configuration();
		
		freemarker_cfg.setNumberFormat("0.######");
        try {
           
            File templateDir = new File(templateRoot);
            freemarker_cfg.setDirectoryForTemplateLoading(templateDir);
            freemarker_cfg.setDefaultEncoding("GB2312");
        } catch (Exception e) {
            e.printStackTrace();
        }
		return freemarker_cfg;
	}
	
	
	
    /**
     * An existing output file is deleted and written again from the template applied to propMap.
     * The method returns true on success, and a failure propagates as IOException or
     * TemplateException.
     */
    public static boolean generateOutputFile(Map propMap, String templateDir, String templateFile, String outputDir, String outputFile) throws IOException, TemplateException{
        Template t = getFreeMarkerCFG(templateDir).getTemplate(templateFile);     
        File directory = new File(outputDir);
		if(!directory.exists()) directory.mkdirs();
        File file = new File(outputDir + File.separator + outputFile);
        if(file.exists()) file.delete();   
        CallSuport.println("输出文件:" + file);
            FileOutputStream fout = new FileOutputStream(file);
            OutputStreamWriter sout = new OutputStreamWriter(fout, "GB2312");
            Writer out = new BufferedWriter(sout);
            t.process(propMap, out);
            out.close();
        	sout.close();
            fout.close();
        
        return true;
    }

    /**
     * colInfor holds entries of the form "+N:name:value" separated by ';', where N is a 1-based
     * column position. Entries are applied in order, so each one sees the columns as shifted by
     * the entries before it. Any exception is printed and the original outputFile name is
     * returned.
     */
    public static String modifyOutputFile(String outputDir,String outputFile,String colInfor,String timestr){
    	try{
    		Date d=new Date();
    		String cols[]=colInfor.split(";");
    		ArrayList colnum=new ArrayList();
    		ArrayList colname=new ArrayList();
    		ArrayList colvalue=new ArrayList();
    		for(int i=0;i<cols.length;i++){
    			String inforstr=cols[i];
    			if(inforstr==null||"".equals(inforstr.trim())){
    				continue;
    			}
    			String[] col=inforstr.split(":");
    			// substring(1) drops the leading sign, so "+3" gives "3".
    			colnum.add(col[0].substring(1));
    			colname.add(col[1]);
    			colvalue.add(col[2]);
    		}
    		
    		File f=new File(outputDir + File.separator + outputFile);
    		FileInputStream nin=new FileInputStream(f);
    		// The source is read with the platform default charset, while the output below is
    		// written as GB2312.
    		BufferedReader bfreader = new BufferedReader(new InputStreamReader(nin));
            String linestr;
            int linenum=1;
            // Only the text before the first dot and the part between the first and second dots
            // are kept, so "a.txt" becomes "a_new.txt". A name with no dot throws, and the method
            // returns outputFile.
            String newfilename=outputFile.split("\\.")[0]+"_new."+outputFile.split("\\.")[1];
            File datafile = new File(outputDir+newfilename);
            FileOutputStream fout = new FileOutputStream(datafile);
            OutputStreamWriter sout = new OutputStreamWriter(fout, "GB2312");

    		while((linestr=bfreader.readLine())!=null){
    			String colstr="";
    			int num=1;
    			if(linenum==1){
    				String[] linestr_temp=linestr.split(",");
    				ArrayList linestr_list=new ArrayList();
    				for(int j=0;j<linestr_temp.length;j++){
    					linestr_list.add(linestr_temp[j]);
    				}
    				for(int i=0;i<colname.size();i++){
    					colstr=(String)colname.get(i);
    					num=Integer.parseInt((String)colnum.get(i));
    					// A name containing '*' replaces column N with a list. Two leading
    					// characters and the last character are stripped, and the rest is split on
    					// ','. For example, "*[x,y]" at N=2 on "a,b,c" gives "a,x,y,c", because
    					// num++ keeps each inserted name after the one before it.
    					if(colstr.indexOf("*")>-1){
    						linestr_list.remove(num-1);
    						colstr=colstr.substring(2,colstr.length()-1);
    						String[] newcols=colstr.split(",");
    						for(int e=0;e<newcols.length;e++){
    							linestr_list.add(num-1,newcols[e]);
    							num++;
    						}
    					}
    					else{
    						// When N is the current column count or more, the name is appended at
    						// the end instead of being inserted before column N.
    						if(num>=linestr_list.size()){
    							linestr_list.add(linestr_list.size(), colstr);
    						}
    						else{
    							linestr_list.add(num-1,colstr);
    						}
    					}
    				}
    				String linestr_new="";
    				for(int l=0;l<linestr_list.size();l++){
			    		linestr_new+=linestr_list.get(l)+",";
			    	}
			    	// Drops the trailing comma added by the loop above.
			    	linestr_new=linestr_new.substring(0, linestr_new.length()-1);
			    	sout.write(linestr_new+"\r\n");
			    	linenum++;
    			}
    			else{
    				String value="";
        			int value_num=1;
        			String[] value_temp=linestr.split(",");
    				ArrayList value_list=new ArrayList();
    				for(int j=0;j<value_temp.length;j++){
    					value_list.add(value_temp[j]);
    				}
    				for(int i=0;i<colvalue.size();i++){
    					value=(String)colvalue.get(i);
    					value_num=Integer.parseInt((String)colnum.get(i));
    					if("rand".equals(value)){
    						value=getRandomString(10);
    					}
    					else if("date".equals(value)){
    						value=timestr.split("_")[0];
    					}
    					else if("time".equals(value)){
    						// d is captured once when the method starts, so every row gets the
    						// same "time" text, while "rand" is drawn afresh for each row and
    						// entry.
    						value=d.toLocaleString();
    					}
    					else if("str".equals(value)||"".equals(value)){
    						// value is inserted as given
    					}
    					else if(value.indexOf("*")>-1){
    						String spechar=value.substring(1);
							String[] newvalues=((String)value_list.get(value_num-1)).split(spechar);
							value_list.remove(value_num-1);
							for(int v=0;v<newvalues.length;v++){
								if(!"".equals(newvalues[v])){
									value_list.add(value_num-1,newvalues[v]);
	    							value_num++;
								}
	    						
	    					}
							continue;
    					}
    					if(value_num>=value_list.size()){
    						value_list.add(value_list.size(), value);
    					}
						else{
							value_list.add(value_num-1, value);
						}
    				}
    				String linestr_new="";
    				for(int l=0;l<value_list.size();l++){
			    		linestr_new+=value_list.get(l)+",";
			    	}
			    	linestr_new=linestr_new.substring(0, linestr_new.length()-1);
			    	sout.write(linestr_new+"\r\n");
			    	linenum++;
    			}
    		}
    		sout.flush();
    		sout.close();
    		fout.close();
    		bfreader.close();
    		nin.close();
    		// The source file is deleted only after the new file has been fully written and
    		// closed.
    		f.delete();
    		return newfilename;
    	}catch(Exception e){
    		e.printStackTrace();
    		return outputFile;
    	}
    	
    }
    /**
     * Each character is drawn uniformly from the 62 letters and digits using a new Random, and a
     * length of 0 returns "".
     */
    public static String getRandomString(int length){
	    String base = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";     
	    StringBuffer sb = new StringBuffer();   
	    Random random = new Random();   
	    int range=base.length();
	    for (int i = 0; i < length; i++) {   
	        sb.append(base.charAt(random.nextInt(range)));   
	    }   
	    return sb.toString();   
	 }   
    
    /**
     * Runs modifyOutputFile once on sample arguments and ignores the returned name.
     */
    public static void main(String[] args) {
    	try {
			String outputDir="D:\\workspace\\最新程序ETL\\test\\target\\output";
			String outputFile="DCOU5.txt";
			String colInfor="+1:id:rand;+10:ddate:date";
			String timestr="20081010_1205";
			modifyOutputFile(outputDir,outputFile,colInfor,timestr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
