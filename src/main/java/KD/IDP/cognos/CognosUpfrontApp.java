/*
 * Writes small XML request files, runs a command-line executable from the cer4_bin directory on
 * them with user (-u), password (-p), request (-f) and output (-o) arguments, and loads the output
 * XML into an SXmlTable. getQueryTable lists folders and getItemQueryTable lists items.
 * createSingleNewIndex and deleteNewIndex create or remove one folder and return the result's
 * Message. createNewIndex walks a slash-separated path level by level, checks each full name
 * against the folder listing, creates missing levels under their parent's Id, and re-reads the
 * listing after each creation. Request and result files use fixed names obtained through
 * FilesPack.createFile.
 */
package KD.IDP.cognos;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.table.xmltable.SXmlTable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class CognosUpfrontApp
{
	public CognosUpfrontApp()
	{}
	
	/**
	 * Int codes come in groups: YEAR through DAY run 0 to 5, and each later group restarts at 0,
	 * so a code only has meaning together with its group.
	 */
	public final static int		YEAR	=0;
	public final static int		QUARTER	=1;
	public final static int		MONTH	=2;
	public final static int		XUN		=3;
	public final static int		WEEK	=4;
	public final static int		DAY		=5;
	
	
	public final static int     COGNOS_TIME		=0;
	public final static int     PSIDP_TIME		=1;
	
	public final static int		FAST	  	=0;
	public final static int		COMPLETE  	=1;
	public final static int		FORCE		=2;
	
	public final static int		TITLE	  	=0;
	public final static int		SVCS	  	=1;
	public final static int		OTHER	  	=2;
	

	/**
	 * <p>
	 * Title: itemQueryID 生成upfront报表itemQueryID xml
	 * </p>
	 * <p>
	 * Description: 创建一个用于获取报表的xml文件更新数据
	 * </p>
	 * @param itemQueryXml 报表查询 xml 路径
	 * @return
	 * @throws IOException
	 * @throws IOException
	 */
	public static String createItemQueryID(String itemQueryXml)
			throws IOException
	{
		// FileWriter encodes with the platform default charset; everything written here is plain
		// ASCII, so it still matches the gb2312 header.
		FileWriter writer = new FileWriter(itemQueryXml);
		BufferedWriter out = new BufferedWriter(writer, 100);
		out.write("<?xml version=\"1.0\" encoding=\"gb2312\"?>\n");
		out.write("<DescribeNewsItem>\n");
		out.write("<Filter>\n");
		out.write("<Select>*</Select>\n");
		out.write("</Filter>\n");
		out.write("</DescribeNewsItem>\n");
		// Closing flushes the 100-character buffer; the executable reads this file afterwards, so
		// without the close the file could be left empty.
		out.close();
		return itemQueryXml;
	}//createItemQueryID
	
	
	
	/**
	 * Same request as the overload above, but filterName takes the place of the * in Select
	 * exactly as given, so it must already be valid XML text.
	 */
	public static String createItemQueryID(String itemQueryXml,String filterName)
			throws IOException
	{
		FileWriter writer = new FileWriter(itemQueryXml);
		BufferedWriter out = new BufferedWriter(writer, 100);
		out.write("<?xml version=\"1.0\" encoding=\"gb2312\"?>\n");
		out.write("<DescribeNewsItem>\n");
		out.write("<Filter>\n");
		out.write("<Select>" + filterName+"</Select>\n");
		out.write("</Filter>\n");
		out.write("</DescribeNewsItem>\n");
		out.close();
		return itemQueryXml;
	}
	
	/*
	  upfront 目录和报表 xml
	 */
	/**
	 * <p>
	 * Title: creatQueryID
	 * </p>
	 * <p>
	 * Description: 生成查询全部目录的 xml
	 * </p>
	 * @param queryXml 目录更新 xml 路径
	 * @return
	 * @throws IOException
	 * @throws IOException
	 */
	public static String creatQueryID(String queryXml) throws IOException
	{
		// Same shape as createItemQueryID but with root DescribeNewsBox; getQueryTable reads the
		// answer's NewsBox rows as the folder listing.
		FileWriter writer = new FileWriter(queryXml);
		BufferedWriter out = new BufferedWriter(writer, 100);
		out.write("<?xml version=\"1.0\" encoding=\"gb2312\"?>\n");
		out.write("<DescribeNewsBox>\n");
		out.write("<Filter>\n");
		out.write("<Select>*</Select>\n");
		
		out.write("</Filter>\n");
		out.write("</DescribeNewsBox>\n");
		out.close();
		return queryXml;
	}
	
	public static String creatQueryID(String queryXml,String filterName)
			throws IOException
	{
		FileWriter writer = new FileWriter(queryXml);
		BufferedWriter out = new BufferedWriter(writer, 100);
		out.write("<?xml version=\"1.0\" encoding=\"gb2312\"?>\n");
		out.write("<DescribeNewsBox>\n");
		out.write("<Filter>\n");
		out.write("<Select>" + filterName+"</Select>\n");
		out.write("</Filter>\n");
		out.write("</DescribeNewsBox>\n");
		out.close();
		return queryXml;
	}
	
	/******************************************************************************************
	 创建新目录的命令
	 ******************************************************************************************/
	/**
	 * <p>
	 * Title: creatNewIndexXml
	 * </p>
	 * <p>
	 * Description:
	 * 生成 upfront 命令测试 目录   creatNewIndex.xml
	 * </p>
	 * @param newIndexXml
	 * @param name
	 * @param parentID
	 * @param desc
	 * @return
	 * @throws IOException
	 * @throws IOException
	 */
	public static String creatNewIndexXml(String newIndexXml,String name,String parentID,String desc) throws IOException
	{
		// An explicit GB2312 encoder is used because name and desc may hold non-ASCII text that
		// has to match the declared encoding; parentID is written without escaping.
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(newIndexXml), "GB2312");
		BufferedWriter out = new BufferedWriter(writer, 100);
		out.write("<?xml version=\"1.0\" encoding=\"gb2312\"?>\n");
		out.write("<CreateNewsBox>\n");
		out.write("<Name>" + escapeXml(name) + "</Name>\n");
		out.write("<ParentId>" + parentID + "</ParentId>\n");
		out.write("<Description>"+escapeXml(desc)+"</Description>\n"); // 描述
		out.write("</CreateNewsBox>\n");
		out.close();
		return newIndexXml;
	}
	
	private static String escapeXml(String s)
	{
		if (s == null)
			return s;
		// The ampersand is replaced first so the & of the later entities is not escaped twice:
		// "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as they are, which is enough for element
		// text; null is returned as null and is then concatenated as the text null.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	
	
	

	
	/******************************************************************************************
	 删除目录
	 ******************************************************************************************/
	/**
	 * <p>
	 * Title: deleteNewIndexXml
	 * </p>
	 * <p>
	 * Description:
	 * 生成 upfront 命令测试 目录  deleteNewIndex.xml
	 *  </p>
	 * @param newIndexXml
	 * @param Id
	 * @return
	 * @throws IOException
	 * @throws IOException
	 */
	public static String deleteNewIndexXml(String newIndexXml,String Id) throws IOException
	{
		FileWriter writer = new FileWriter(newIndexXml);
		BufferedWriter out = new BufferedWriter(writer, 100);
		out.write("<?xml version=\"1.0\" encoding=\"gb2312\"?>\n");
		out.write("<DeleteNewsBox>\n");
		out.write("<Id>" + Id+ "</Id>\n");
		out.write("</DeleteNewsBox>\n");
		out.close();
		return newIndexXml;
	}


	/*
	 创建新的 目录 
	 */
	/**
	 * <p>
	 * Title: creatNewIndex
	 * </p>
	 * <p>
	 * Description: 通过用户配置创建新的目录，如果该目录已经存在则忽略。
	 *         
	 * </p>
	 * @param queryTable 获取目录列表 的表
	 * @param cer4_bin cer4.3 的bin 目录
	 * @param AUserID 用户名
	 * @param APassWord 密码
	 * @param filePath 目录路径
	 * @param rootName 要在哪些下建目录
	 * @return
	 * @throws IOException
	 * @throws IOException
	 */
	public static String createNewIndex(SXmlTable queryTable,String cer4_bin,String AUserID,String APassWord,String filePath,String rootName) throws IOException 
	{
		String value=null;
		// Normalises separators and drops everything up to the first slash, e.g. D:\rpt\sales
		// becomes rpt/sales; a path with no slash is kept whole because indexOf returns -1.
		filePath=CallSuport.replaceLine(filePath,"\\","/");
		filePath=filePath.substring(filePath.indexOf("/")+1,filePath.length());
		filePath=CallSuport.removeLastSplit(filePath,"/");
		// parentName starts at the root's full name and is advanced at the end of each pass, so
		// each level is created under the level before it.
		String parentName ="//"+rootName;
		ArrayList fileList = CallSuport.getSplitPath(filePath, "/");
		int num = fileList.size();
		
		// An absent password becomes two quote characters so -p still gets an argument; the
		// helpers call getNewIndexPassWord again, which leaves this non-empty value unchanged.
		APassWord=getNewIndexPassWord(APassWord);

		for (int i = 0; i < num; i++)
		{
			// Each entry is treated as a path prefix: the part after its last slash is the folder
			// name to create, and "//"+rootName+entry is its full name in the listing.
			String name = fileList.get(i).toString();
			String text;
			if (name.indexOf("/") != -1)
			{
				text = name.substring(name.lastIndexOf("/") + 1, name.length());
			} else
			{
				text = name;
			}
			
			value="//"+rootName+name;
			
			
			// Carriage returns and line feeds are stripped so the keys compare equal to the
			// FullName values in the listing.
			text=remoeveReture(text);
			value=remoeveReture(value);
			parentName=remoeveReture(parentName);

					
			
			String queryName = queryTable.getValueAt(value, "FullName", "Name");
			String parentID = queryTable.getValueAt(parentName, "FullName", "Id");
			
			
			// A non-blank Name for this full name means the folder already exists and is only
			// reported; a null or blank Name sends the level to creation.
			if (!((queryName == null) || (queryName.trim().length() == 0)))
			{
				System.out.println("文件目录:\"" + value + "\"已存在！！");
			} else
			{              
				createSingleNewIndex(queryTable,cer4_bin,AUserID,APassWord,parentID,text,text);

				// The listing is re-read so the new folder's Id becomes visible; the refreshed
				// table also serves the lookups for deeper levels.
				queryTable=getQueryTable(cer4_bin,AUserID,APassWord);
				String  id=queryTable.getValueAt(value, "FullName", "Id");
				// If the Id is still missing, creation is tried once more with the same arguments,
				// and the loop moves on without checking again.
				if(id==null){
					
					createSingleNewIndex(queryTable,cer4_bin,AUserID,APassWord,parentID,text,text);
					
				}else{
					
					System.out.println("文件目录:\"" + value + "\"创建成功！！");
				}

			}
			parentName = "//"+rootName + name;

		}
		// Returns the full name of the last level, or null when the path produced no entries.
		return value;
	}
	
	public static void gcCreateNewIndexXmlFiles(){
	 	WindowsCommand.deleteFileThread(100L, "queryResult_all.xml");
	 	WindowsCommand.deleteFileThread(100L, "queryID.xml");
	 	WindowsCommand.deleteFileThread(100L, "creatNewIndex.xml");
	 	WindowsCommand.deleteFileThread(100L, "creatNewIndexResult.xml");
		
	}
	
	
	/**
	 * null, the empty string and the literal text null all map to a pair of quote characters; any
	 * other value is returned unchanged.
	 */
	private static String getNewIndexPassWord(String APassWord){
		if ((APassWord == null) || APassWord.equals("null")|| APassWord.length() <= 0)
		{
			APassWord = "\"\"";

		}
		return APassWord;
		
		
	}
	
	

	/**
	 * Builds a CreateNewsBox request, runs the executable on it and returns the Message of the
	 * first Result row, or null if there is none.
	 */
	private static String createSingleNewIndex(SXmlTable queryTable,String cer4_bin,String AUserID,String APassWord,String parentID,String name,String descr) throws IOException{
		
        File creatNewIndex=FilesPack.createFile("creatNewIndex.xml");
        File creatNewIndexResult=FilesPack.createFile("creatNewIndexResult.xml");
        
        
		APassWord=getNewIndexPassWord(APassWord);
		queryTable=getQueryTable(cer4_bin,AUserID,APassWord);
		
		
		creatNewIndexXml(creatNewIndex.getAbsolutePath(),name,parentID,descr);
		String cmd = cer4_bin + "\\UpfrontCmd.exe -u " + AUserID+ " -p " + APassWord + " -f " + creatNewIndex.getAbsolutePath() + " -o "+ creatNewIndexResult.getAbsolutePath();

		// The result file is parsed right after this call, so this relies on the command having
		// finished writing it by the time excute returns.
		CallSuport.excute(cmd);
		SXmlTable newIndexResultTable =new SXmlTable(creatNewIndexResult.getAbsolutePath(),"Result,Standard_Result");
		String message=newIndexResultTable.getValueAt(0,"Message");
		if(message!=null){
		System.out.println("message="+message);
		}
		return message;
	}
	
	
	
	
	/**
	 * Same flow as createSingleNewIndex, but with a DeleteNewsBox request for the given Id and its
	 * own fixed file names.
	 */
	public static String deleteNewIndex(String cer4_bin,String AUserID,String APassWord,String Id) throws IOException{
		
        File deleteNewIndex=FilesPack.createFile("deleteNewIndex.xml");
        File deleteNewIndexResult=FilesPack.createFile("deleteNewIndexResult.xml");
        
        
		APassWord=getNewIndexPassWord(APassWord);
		
		
		deleteNewIndexXml(deleteNewIndex.getAbsolutePath(),Id);
		String cmd = cer4_bin + "\\UpfrontCmd.exe -u " + AUserID+ " -p " + APassWord + " -f " + deleteNewIndex.getAbsolutePath() + " -o "+ deleteNewIndexResult.getAbsolutePath();

		CallSuport.excute(cmd);
		SXmlTable newIndexResultTable =new SXmlTable(deleteNewIndexResult.getAbsolutePath(),"Result,Standard_Result");
		String message=newIndexResultTable.getValueAt(0,"Message");
		if(message!=null){
			System.out.println("message="+message);
		}
		return message;
	}
	
	
	/*
	 * 生成  报表查询id
	 */
	/**
	 * <p>
	 * Title: getItemQueryTable
	 * </p>
	 * <p>
	 * Description: 读取 所有报表
	 * </p>
	 * @param cer4_bin
	 * @param AUserID
	 * @param APassWord
	 * @param server
	 * @param port
	 * @return
	 * @throws IOException
	 * @throws IOException
	 */
	public static SXmlTable getItemQueryTable(String cer4_bin,String AUserID,String APassWord,String server,String port) throws IOException
	{
        File itemQueryID=FilesPack.createFile("itemQueryID.xml");
        File itemQueryResult=FilesPack.createFile("itemQueryResult_all.xml");
		
		String itemQuery = createItemQueryID(itemQueryID.getAbsolutePath());
		APassWord=getNewIndexPassWord(APassWord);
		// Unlike the other commands, this one also passes -s server:port, e.g. srv and 80 give -s
		// srv:80.
		String command = cer4_bin + "//UpfrontCmd.exe -u " + AUserID+ " -p " + APassWord + " -s " + server + ":" + port
				+ " -f " + itemQuery + " -o "
				+ itemQueryResult.getAbsolutePath();
		// 输出命令时隐藏密码
		System.out.println("command is:"+command.replace(" -p " + APassWord + " ", " -p *** "));
		CallSuport.excute(command);
		
		return new SXmlTable(itemQueryResult.getAbsolutePath(), "NewsItem,Standard_Result ResultCode,Result");

	}//getItemQueryTable
	
	
	/**
	 * Lists all folders; createNewIndex reads FullName, Name and Id from this table to decide
	 * which levels exist and which parent Id to use.
	 */
	public static SXmlTable getQueryTable(String cer4_bin,String AUserID,String APassWord) throws IOException{
		File queryResult=FilesPack.createFile("queryResult_all.xml");
    	File queryID=FilesPack.createFile("queryID.xml");
    	
		String query = creatQueryID(queryID.getAbsolutePath());		
		
		APassWord=getNewIndexPassWord(APassWord);
		String cmd = cer4_bin + "\\UpfrontCmd.exe -u " + AUserID+ " -p " + APassWord + " -f " + query + " -o "+ queryResult.getAbsolutePath();
		
		CallSuport.excute(cmd);

		return new SXmlTable(queryResult.getAbsolutePath(), "NewsBox,Standard_Result ResultCode,Result");
	}
	
	

	
	// 去掉\r    \n链接符
	public static String remoeveReture(String ppesFile){

		// Removes every CR and LF, e.g. "a\r\nb" becomes "ab"; the argument must not be null.
		if (ppesFile.indexOf("\r") != -1)
		{
			
			ppesFile = CallSuport.replaceLine(ppesFile, "\r", "");
		}
		if (ppesFile.indexOf("\n") != -1)
		{
			
			ppesFile = CallSuport.replaceLine(ppesFile, "\n", "");
		}
		
		return ppesFile;
		
	}
	
	
}
