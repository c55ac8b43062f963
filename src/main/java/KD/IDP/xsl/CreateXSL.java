/*
 * Generates an XSL stylesheet that turns an XML document of ROWSET/ROW elements into an HTML page:
 * a banner, a heading with the transformation time, and a table that has one header row of column
 * names and one body row per ROW element. The column names come either from the result-set
 * metadata of a SQL query run through DBService, or from a list the caller passes in. Each
 * constructor creates the file through FilesPack and writes it at once, so building an instance
 * does the whole job; the getters only report what was used. Each writeFile variant opens the
 * writer fields that its outSql counterpart appends to, and outSql has to run between the page
 * header and footer while that stream is still open.
 */
package KD.IDP.xsl;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.FilesPack;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

public class CreateXSL
{
   /**
    * Query whose result columns become the table columns; only the two query constructors set it.
    */
   private String sql;
   private String filePath;
   private File xslFile;
   /**
    * Only the query constructors set this; the list constructor leaves it null and never reaches
    * outSql().
    */
   private DBService db;
   /**
    * writer and out are fields rather than locals so outSql can append to the stream writeFile
    * opened; a new pair is made on each writeFile call and closed at its end.
    */
   private FileWriter writer;
   private BufferedWriter out;
   /**
    * Inserted as-is into the banner cell and the h2 heading of the generated page.
    */
   private String tableName;
   /**
    * Set only by the list constructor, so it stays null for the query constructors; elements are
    * written through toString, so they need not be Strings.
    */
   private ArrayList columnList;

   /**
    * path and fileName are joined with no separator, so path must end with one, as in main, where
    * "F:\\temp\\" + "mgr_app.xsl" gives F:\temp\mgr_app.xsl; an IOException from creating or
    * writing the file reaches the caller.
    */
   public CreateXSL(DBService db,String sql,String path,String fileName,String tableName)throws IOException
   {
       this.sql=sql;
       filePath=path+fileName;
       this.db=db;
       this.tableName=tableName;
       xslFile=FilesPack.createFile(filePath);
       writeFile();
   }

   /**
    * Here path is already the full file path, so it is stored and used unchanged.
    */
   public CreateXSL(DBService db,String sql,String path,String tableName)throws IOException
   {
       this.sql=sql;
       filePath=path;
       this.db=db;
       this.tableName=tableName;
       xslFile=FilesPack.createFile(path);
       writeFile();
   }

   /**
    * Builds the stylesheet from the given names without touching a database; each name is both
    * header text and the XPath of the matching ROW child.
    */
   public CreateXSL(ArrayList columnList,String filePath,String tableName)throws IOException
   {
       this.filePath=filePath;
       this.tableName=tableName;
       this.columnList=columnList;
       xslFile=FilesPack.createFile(filePath);
       writeFile(columnList);
   }

   /**
    * Returns the same list reference the list constructor stored, or null for an instance built
    * from a query.
    */
   public ArrayList getColumnList()
   {
       return this.columnList;
   }
   public String getTableName()
   {
       return tableName;
   }

   /**
    * For the five-argument constructor this is path and fileName joined, not the path argument
    * alone.
    */
   public String getFilePath(){return filePath;}
   /**
    * Runs the query only to learn its column names, then writes a table whose header cells show
    * each name and whose single templated row turns each name into an xsl:value-of select. A
    * column ID, for example, yields <xsl:value-of select="ID"/>, which reads the ID child of every
    * ROW; the query's data rows never reach the file.
    */
   private void outSql()
   {
     try
     {
       String str=new String();
       ResultSet sqlSet=db.executeQuery(sql);
       Vector colVec=DBService.getRSColumnName(sqlSet);
       // The result set is closed before any writing, since only its column metadata is needed.
       sqlSet.close();
       out.write("	<table border=\"1\" bgcolor=\"#f7f7e7\">\n");
       out.write("			<tr>\n");
       for(int i=0;i<colVec.size();i++)
       {
           str=new String();
           str=colVec.get(i).toString();
           out.write("				<td  bgcolor=\"#cccc99\">"+str+"</td>\n");
       }
       out.write("			</tr>\n");
       // The select is relative to the document root that the template match="/" is applied to, so
       // the XML must have ROWSET as its root element and ROW children.
       out.write("			<xsl:for-each select=\"ROWSET/ROW\">\n");
       out.write("			<tr>\n");
       for(int i=0;i<colVec.size();i++)
       {
           str=new String();
           str=colVec.get(i).toString();
           out.write("				<td  bgcolor=\"#f7f7e7\"><xsl:value-of select=\""+str+"\"/></td>\n");
       }
       out.write("			</tr>\n");
       out.write("		</xsl:for-each>\n");
       out.write("		</table>\n");
     }
     catch(IOException ioException)
     {
        ioException.printStackTrace();
        // outSql declares no checked exceptions, so the IOException travels wrapped, and writeFile
        // unwraps it to an IOException again for the constructor.
        throw new java.io.UncheckedIOException(ioException);
     }
     catch(SQLException sqlException)
     {
        // Every SQL call comes before the first write, so a SQLException leaves no table at all;
        // the method returns normally and writeFile still writes the footer, giving a complete
        // page without data.
        sqlException.printStackTrace();
     }
   }

   /**
    * Same table as outSql(), but the names come from the list; an empty list gives a header row
    * and a repeated row that both have no cells.
    */
   private void outSql(ArrayList columnList)
  {
    try
    {
      String str=new String();
      out.write("	<table border=\"1\" bgcolor=\"#f7f7e7\">\n");
      out.write("			<tr>\n");
      for(int i=0;i<columnList.size();i++)
      {
        str=new String();
        str=columnList.get(i).toString();
        out.write("				<td  bgcolor=\"#cccc99\">"+str+"</td>\n");
      }
      out.write("			</tr>\n");
      out.write("			<xsl:for-each select=\"ROWSET/ROW\">\n");
      out.write("			<tr>\n");
      for(int i=0;i<columnList.size();i++)
      {
        str=new String();
        str=columnList.get(i).toString();
        out.write("				<td  bgcolor=\"#f7f7e7\"><xsl:value-of select=\""+str+"\"/></td>\n");
      }
      out.write("			</tr>\n");
      out.write("		</xsl:for-each>\n");
      out.write("		</table>\n");
    }
    catch(IOException ioException)
    {
      ioException.printStackTrace();
      throw new java.io.UncheckedIOException(ioException);
    }

  }

   /**
    * Writes the page in a fixed order: XML declaration, stylesheet and template openers, banner
    * tables, the time heading with its script, the table name, then the data table from outSql(),
    * then the footer tables and closing tags. Each opener here has its closing tag at the end, so
    * moving a write breaks the XML.
    */
   private void writeFile()throws IOException
   {
     // Written in gb2312, the encoding named in the XML declaration below.
     writer=new FileWriter(xslFile, java.nio.charset.Charset.forName("GB2312"));
     out=new BufferedWriter(writer,10000);
     try {
     out.write("<?xml version=\"1.0\" encoding=\"gb2312\"?>\n");
     // The xsl:eval and xsl:script elements written below belong to this working-draft XSL
     // namespace, not to XSLT 1.0, so the output needs a processor that supports that dialect.
     out.write("<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/TR/WD-xsl\">\n");
     out.write("<xsl:template match=\"/\">\n");
     out.write("<html>\n");
     out.write("	<head>\n");
     out.write("	<title>Example Co.－PSIDP－－综合数据库平台</title>\n");
     out.write("	</head>\n");
     out.write("	<body>\n");
     out.write("	<IMG align=\"top\" height=\"72\" src=\"images/title.gif\" width=\"320\"/>\n");
     out.write("		<TABLE border=\"0\" cellPadding=\"0\" cellSpacing=\"0\" width=\"100%\">\n");
     out.write("		<TR>\n");
     out.write("			<TD align=\"left\" bgColor=\"#336666\" height=\"21\" vAlign=\"top\" width=\"9\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></TD>\n");
     out.write("			<TD align=\"left\" bgColor=\"#336666\" height=\"21\" vAlign=\"top\" width=\"20\"><DIV align=\"left\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></DIV></TD>\n");
     // The table name is placed inside literal quotation marks in the white banner text.
     out.write("			<TD bgColor=\"#336666\" height=\"21\" width=\"738\"><DIV align=\"left\"><FONT color=\"#ffffff\" size=\"+2\"><B>内容 \""+tableName+"\"</B></FONT></DIV></TD>\n");
     out.write("			<TD bgColor=\"#336666\" height=\"21\" width=\"150\"><DIV align=\"right\"><FONT color=\"#ffffff\" ></FONT></DIV></TD>\n");
     out.write("			<TD align=\"left\" background=\"images/rhshadow.gif\" vAlign=\"top\" width=\"5\"><IMG height=\"1\" src=\"images/Space.gif\" width=\"7\"/><DIV align=\"left\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></DIV></TD>\n");
     out.write("		</TR><TR>\n");
     out.write("			<TD align=\"left\" bgColor=\"#336666\" height=\"16\" vAlign=\"top\" width=\"9\" ><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></TD>\n");
     out.write("			<TD align=\"left\" bgColor=\"#336666\" height=\"16\" vAlign=\"top\" width=\"11\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></TD>\n");
     out.write("			<TD align=\"left\" background=\"images/bot.gif\" bgColor=\"#ffffff\" height=\"16\" vAlign=\"top\" width=\"700\" colspan=\"2\"><DIV align=\"left\"><IMG align=\"top\" height=\"16\" src=\"images/toparch.gif\" width=\"26\"/></DIV></TD>\n");
     out.write("			<TD align=\"right\" height=\"16\" vAlign=\"top\" width=\"5\"><DIV align=\"left\"><IMG height=\"8\" src=\"images/rend.gif\" width=\"8\"/></DIV></TD>\n");
     out.write("		</TR><TR>\n");
     out.write("			<TD align=\"left\" height=\"8\" vAlign=\"top\" width=\"9\"><DIV align=\"right\"><IMG height=\"8\" src=\"images/lend.gif\" width=\"10\"/></DIV></TD>\n");
     out.write("			<TD align=\"left\" background=\"images/bot.gif\" height=\"8\" vAlign=\"top\" width=\"11\"><DIV align=\"right\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></DIV></TD>\n");
     out.write("			<TD align=\"left\" bgColor=\"#ffffff\" height=\"8\" vAlign=\"top\" width=\"700\" colspan=\"2\"><IMG height=\"8\" src=\"images/archcorn.gif\" width=\"6\"/></TD>\n");
     out.write("			<TD align=\"right\" height=\"8\" vAlign=\"top\" width=\"5\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></TD>\n");
     out.write("		</TR></TABLE><p>\n</p>\n");
     out.write("		<center>\n");
     // xsl:eval calls the time() function defined in the xsl:script block, so the shown date is
     // the moment the XML is transformed, not when this file was generated.
     out.write("		<h2 align=\"right\">日期:	<xsl:eval>time()</xsl:eval></h2>\n");
     out.write("		<xsl:script>\n");
     out.write("			function time()\n");
     out.write("			{\n");
     out.write("				var today;\n");
     out.write("				today=new Date();\n");
     out.write("				year=today.getYear();\n");
     // getMonth() counts from zero in JavaScript, so the +1 makes March show as 3.
     out.write("				month=today.getMonth()+1;\n");
     out.write("				date=today.getDate();\n");
     out.write("				intHours=today.getHours();\n");
     out.write("				intMinutes=today.getMinutes();\n");
     out.write("				intSeconds=today.getSeconds();\n");
     // The date and time parts are joined as year/month/date, a tab, then hours:minutes:seconds,
     // with no zero padding, so 9:05:03 shows as 9:5:3.
     out.write("				return year+\"/\"+month+\"/\"+date+\"	\"+intHours+\":\"+intMinutes+\":\"+intSeconds;\n");
     out.write("			}\n");
     out.write("		</xsl:script>\n");
     out.write("	<h2>"+tableName+"</h2>\n");
     // Must run here, inside the center block and after the h2, while out is still open; it writes
     // through the same out field.
     outSql();   //输出查询结果列的表格
     // From here on the footer mirrors the banner, with a final tag sequence that closes center,
     // body, html, template and stylesheet in reverse order of opening.
     out.write("<TABLE border=\"0\" cellPadding=\"0\" cellSpacing=\"0\" width=\"100%\">\n");
     out.write("<TR>\n");
     out.write("	<TD background=\"images/space.gif\" align=\"left\" vAlign=\"bottom\" width=\"827\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></TD>\n");
     out.write("	<TD background=\"images/space.gif\" align=\"left\" vAlign=\"top\" width=\"60\"><DIV align=\"right\"><IMG height=\"18\" src=\"images/btailtop.gif\" width=\"45\"/></DIV></TD>\n");
     out.write("<TD align=\"left\" background=\"images/rhshadow.gif\" height=\"18\" vAlign=\"center\" width=\"5\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/>\n");
     out.write("</TD>\n");
     out.write("</TR>\n");
     out.write("<TR>\n");
     out.write("	<TD align=\"left\" bgColor=\"#336666\" height=\"15\" vAlign=\"center\" width=\"827\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></TD>\n");
     out.write("	<TD align=\"left\" bgColor=\"#336666\" height=\"15\" vAlign=\"center\" width=\"60\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></TD>\n");
     out.write("	<TD align=\"left\" background=\"images/rhshadow.gif\" height=\"15\" vAlign=\"center\" width=\"5\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/>\n");
     out.write("</TD>\n");
     out.write("</TR>\n");
     out.write("<TR>\n");
     out.write("	<TD align=\"left\" background=\"images/bot.gif\" vAlign=\"top\" width=\"827\"><IMG height=\"8\" src=\"images/lend.gif\" width=\"10\"/></TD>\n");
     out.write("	<TD align=\"left\" background=\"images/bot.gif\" height=\"10\" vAlign=\"top\" width=\"60\"></TD>\n");
     out.write("	<TD align=\"left\" vAlign=\"top\" width=\"5\"><IMG height=\"10\" src=\"images/rend.gif\"/></TD>\n");
     out.write("</TR>\n");
     out.write("</TABLE>\n");
     out.write("			</center>\n");
     out.write("			</body>\n");
     out.write("			</html>\n");
     out.write("</xsl:template>\n");
     out.write("</xsl:stylesheet>\n");
     // Closing out flushes the 10000-char buffer and also closes writer. It runs even when a write
     // fails; an IOException from a write in this method still propagates to the constructor.
     } catch(java.io.UncheckedIOException e) { throw e.getCause(); }
     finally { out.close(); }
  }

  //根据传入的列名列表生成xsl文件
  private void writeFile(ArrayList columnList)throws IOException
  {
        // Writes the same page as writeFile() but calls outSql(columnList), so a change to the
        // layout has to be made in both methods to keep the two kinds of output identical.
        writer=new FileWriter(xslFile, java.nio.charset.Charset.forName("GB2312"));
        out=new BufferedWriter(writer,10000);
        try {
        out.write("<?xml version=\"1.0\" encoding=\"gb2312\"?>\n");
        out.write("<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/TR/WD-xsl\">\n");
        out.write("<xsl:template match=\"/\">\n");
        out.write("<html>\n");
        out.write("	<head>\n");
        out.write("	<title>Example Co.－PSIDP－－综合数据库平台</title>\n");
        out.write("	</head>\n");
        out.write("	<body>\n");
        out.write("	<IMG align=\"top\" height=\"72\" src=\"images/title.gif\" width=\"320\"/>\n");
        out.write("		<TABLE border=\"0\" cellPadding=\"0\" cellSpacing=\"0\" width=\"100%\">\n");
        out.write("		<TR>\n");
        out.write("			<TD align=\"left\" bgColor=\"#336666\" height=\"21\" vAlign=\"top\" width=\"9\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></TD>\n");
        out.write("			<TD align=\"left\" bgColor=\"#336666\" height=\"21\" vAlign=\"top\" width=\"20\"><DIV align=\"left\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></DIV></TD>\n");
        out.write("			<TD bgColor=\"#336666\" height=\"21\" width=\"738\"><DIV align=\"left\"><FONT color=\"#ffffff\" size=\"+2\"><B>内容 \""+tableName+"\"</B></FONT></DIV></TD>\n");
        out.write("			<TD bgColor=\"#336666\" height=\"21\" width=\"150\"><DIV align=\"right\"><FONT color=\"#ffffff\" ></FONT></DIV></TD>\n");
        out.write("			<TD align=\"left\" background=\"images/rhshadow.gif\" vAlign=\"top\" width=\"5\"><IMG height=\"1\" src=\"images/Space.gif\" width=\"7\"/><DIV align=\"left\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></DIV></TD>\n");
        out.write("		</TR><TR>\n");
        out.write("			<TD align=\"left\" bgColor=\"#336666\" height=\"16\" vAlign=\"top\" width=\"9\" ><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></TD>\n");
        out.write("			<TD align=\"left\" bgColor=\"#336666\" height=\"16\" vAlign=\"top\" width=\"11\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></TD>\n");
        out.write("			<TD align=\"left\" background=\"images/bot.gif\" bgColor=\"#ffffff\" height=\"16\" vAlign=\"top\" width=\"700\" colspan=\"2\"><DIV align=\"left\"><IMG align=\"top\" height=\"16\" src=\"images/toparch.gif\" width=\"26\"/></DIV></TD>\n");
        out.write("			<TD align=\"right\" height=\"16\" vAlign=\"top\" width=\"5\"><DIV align=\"left\"><IMG height=\"8\" src=\"images/rend.gif\" width=\"8\"/></DIV></TD>\n");
        out.write("		</TR><TR>\n");
        out.write("			<TD align=\"left\" height=\"8\" vAlign=\"top\" width=\"9\"><DIV align=\"right\"><IMG height=\"8\" src=\"images/lend.gif\" width=\"10\"/></DIV></TD>\n");
        out.write("			<TD align=\"left\" background=\"images/bot.gif\" height=\"8\" vAlign=\"top\" width=\"11\"><DIV align=\"right\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></DIV></TD>\n");
        out.write("			<TD align=\"left\" bgColor=\"#ffffff\" height=\"8\" vAlign=\"top\" width=\"700\" colspan=\"2\"><IMG height=\"8\" src=\"images/archcorn.gif\" width=\"6\"/></TD>\n");
        out.write("			<TD align=\"right\" height=\"8\" vAlign=\"top\" width=\"5\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></TD>\n");
        out.write("		</TR></TABLE><p>\n</p>\n");
        out.write("		<center>\n");
        out.write("		<h2 align=\"right\">日期:	<xsl:eval>time()</xsl:eval></h2>\n");
        out.write("		<xsl:script>\n");
        out.write("			function time()\n");
        out.write("			{\n");
        out.write("				var today;\n");
        out.write("				today=new Date();\n");
        out.write("				year=today.getYear();\n");
        out.write("				month=today.getMonth()+1;\n");
        out.write("				date=today.getDate();\n");
        out.write("				intHours=today.getHours();\n");
        out.write("				intMinutes=today.getMinutes();\n");
        out.write("				intSeconds=today.getSeconds();\n");
        out.write("				return year+\"/\"+month+\"/\"+date+\"	\"+intHours+\":\"+intMinutes+\":\"+intSeconds;\n");
        out.write("			}\n");
        out.write("		</xsl:script>\n");
        out.write("	<h2>"+tableName+"</h2>\n");
        // No query runs on this path, so the only failure is an IOException, which comes back
        // unwrapped through the catch below.
        outSql(columnList);   //输出列名表格
        out.write("<TABLE border=\"0\" cellPadding=\"0\" cellSpacing=\"0\" width=\"100%\">\n");
        out.write("<TR>\n");
        out.write("	<TD background=\"images/space.gif\" align=\"left\" vAlign=\"bottom\" width=\"827\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></TD>\n");
        out.write("	<TD background=\"images/space.gif\" align=\"left\" vAlign=\"top\" width=\"60\"><DIV align=\"right\"><IMG height=\"18\" src=\"images/btailtop.gif\" width=\"45\"/></DIV></TD>\n");
        out.write("<TD align=\"left\" background=\"images/rhshadow.gif\" height=\"18\" vAlign=\"center\" width=\"5\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/>\n");
        out.write("</TD>\n");
        out.write("</TR>\n");
        out.write("<TR>\n");
        out.write("	<TD align=\"left\" bgColor=\"#336666\" height=\"15\" vAlign=\"center\" width=\"827\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></TD>\n");
        out.write("	<TD align=\"left\" bgColor=\"#336666\" height=\"15\" vAlign=\"center\" width=\"60\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/></TD>\n");
        out.write("	<TD align=\"left\" background=\"images/rhshadow.gif\" height=\"15\" vAlign=\"center\" width=\"5\"><IMG height=\"1\" src=\"images/space.gif\" width=\"1\"/>\n");
        out.write("</TD>\n");
        out.write("</TR>\n");
        out.write("<TR>\n");
        out.write("	<TD align=\"left\" background=\"images/bot.gif\" vAlign=\"top\" width=\"827\"><IMG height=\"8\" src=\"images/lend.gif\" width=\"10\"/></TD>\n");
        out.write("	<TD align=\"left\" background=\"images/bot.gif\" height=\"10\" vAlign=\"top\" width=\"60\"></TD>\n");
        out.write("	<TD align=\"left\" vAlign=\"top\" width=\"5\"><IMG height=\"10\" src=\"images/rend.gif\"/></TD>\n");
        out.write("</TR>\n");
        out.write("</TABLE>\n");
        out.write("			</center>\n");
        out.write("			</body>\n");
        out.write("			</html>\n");
        out.write("</xsl:template>\n");
        out.write("</xsl:stylesheet>\n");
        } catch(java.io.UncheckedIOException e) { throw e.getCause(); }
        finally { out.close(); }
  }

  /**
   * Builds a stylesheet for the mgr_app table by reading the column names of a select * query, and
   * writes it to F:\temp\mgr_app.xsl.
   */
  public static void main(String[] args)
  {
     DBService db=new DBService("idp","idp","<password>");
     try{
     // The instance is dropped because the constructor has already written the file; an
     // IOException is only printed.
     new CreateXSL(db,"select * from mgr_app","F:\\temp\\","mgr_app.xsl","mgr_app");
     }
     catch(IOException ioException)
     {
       ioException.printStackTrace();
     }
  }
}
