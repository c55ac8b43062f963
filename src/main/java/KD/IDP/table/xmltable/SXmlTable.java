/*
 * Parses an XML file through SHandler into parallel lists of tag rows and data rows, where each
 * row is held as one comma-joined string. getTagA and getDataA split those strings into per-row
 * lists on every call, and every lookup by index, heading or key value starts from those two
 * methods, so nothing is cached beyond the parsed handler. upfontDataVector and setDataVector
 * write rows out through ExportXmlSAX and move xmlpath to the "Ora.xml" sibling, so a later reload
 * reads that file. Until reload finds the file, sax stays null and every lookup sees zero rows.
 */
package KD.IDP.table.xmltable;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;
import KD.IDP.xml.ExportXmlSAX;
import KD.IDP.xml.SHandler;

import java.io.IOException;
import java.util.ArrayList;

/*
 得到起始是通过对文件的加载直接产生
 */
public class SXmlTable{
    /**
     * Null until reload finds the file; getTagA and getDataA return empty lists while it is null.
     */
    SHandler sax = null;
    String xmlpath;
    String tableName;
    public static int Special = 0;
    public static int General = 1;
    String removeTags;
    ExportXmlSAX exportXmlSAX = new ExportXmlSAX();
    public SXmlTable(String xmlpath,String removeTags){
        this.xmlpath = xmlpath;
        this.removeTags = removeTags;
        // Parsing happens at once, so a missing file leaves an instance whose lookups all see no
        // rows.
        reload();
    }
    //解析成xml
    public void reload(){
        try{
            // When the file is absent, sax keeps whatever handler it already had, so a reload
            // after the file is deleted still serves the old rows.
            if(FilesPack.exists(xmlpath)){
                sax = new SHandler(removeTags);
                sax.parseExcute(xmlpath);
            }
        }catch(IOException ex){
            System.out.println("ex=" + ex.getMessage());
        }
    }
    public boolean isEmpty(){
        // Looks only at the file on disk, not at sax, so it can disagree with the parsed rows.
        if(FilesPack.openFile(xmlpath) == null){
            return true;
        }else{
            return false;
        }
    }
    public void quit(){
        //delete xml
        FilesPack.deleteFile(xmlpath);
    }
    public ArrayList getRowDataA(int row){
        ArrayList list = new ArrayList();
        // Only -1 gives null; any other index outside the rows throws from ArrayList.get.
        if(row!=-1){
            list = (ArrayList)getDataA().get(row);
        }else{
            list = null;
        }
        return list;
    }
    // innerLine 由 split 分隔的 "key=value" 项中取出 property 对应的值
    public String getInnerInfo(String innerLine,String split,String property){
        // String.split treats split as a regular expression; for "a=1;b=2" with ";" and "b" the
        // result is "2". An item without "=" makes substring throw, and when a key repeats the
        // last one wins.
        String[] info = innerLine.split(split);
        String text = null;
        for(int i=0; i < info.length; i++){
            String key = info[i].substring(0, info[i].indexOf("="));
            String data = info[i].substring(info[i].indexOf("=") + 1, info[i].length());
            if(key.equals(property)){
                text = data;
            }
        }
        return text;
    }
   // 这只是得到从非“Ora"文件上得到相应的记录到 “Ora"文件上
   public String upfontDataVector(ArrayList rowData,ArrayList columnHead,String tableName){
       try{
            FilesPack.createFile(xmlpath);
            // The same heading list is paired with each row, one entry per row.
            ArrayList tag = new ArrayList();
            for(int i=0; i < rowData.size(); i++){
               tag.add(columnHead);
            }
            ArrayList dataList = CallSuport.replaceString(rowData,"null"," ",new ArrayList());
            exportXmlSAX.createXml(dataList,tag,columnHead,xmlpath,tableName);
            this.tableName = tableName;
            // The rows were written to the old path, but the returned path is the sibling, e.g.
            // "t.xml" becomes "tOra.xml"; a path without ".xml" throws
            // StringIndexOutOfBoundsException, which this catch does not handle.
            xmlpath = xmlpath.substring(0, xmlpath.indexOf(".xml")) + "Ora.xml";
        }catch(IOException ex1){
            System.out.println("ex1="+ex1.getMessage());
        }
        return xmlpath;
   }
   //此是在相应文件列表内的....,从一个"OraXX.xml"生成此文件
    public  String setDataVector(ArrayList rowData,ArrayList columns){
           String oldPath = xmlpath;
           // The path is switched before writing and restored from oldPath if the write throws
           // IOException; a path already ending in "Ora.xml" becomes "...OraOra.xml".
           xmlpath = xmlpath.substring(0, xmlpath.indexOf(".xml")) + "Ora.xml";
           try{
               FilesPack.createFile(xmlpath);
               ArrayList tag = new ArrayList();
               for(int i=0; i < rowData.size(); i++){
                   tag.add(columns);
               }
               ArrayList dataList = CallSuport.replaceString(rowData,"null"," ",new ArrayList());
               exportXmlSAX.createOraXml(dataList,tag,xmlpath);
           }catch(IOException ex){
               System.out.println("ERROR:" + ex.getMessage());
               xmlpath = oldPath;
          }
          return xmlpath;
   }
    public int getTagIndex(int row,String columnName){
       int num = -1;
       ArrayList tagA = getTagA();
       // Searches only the heading list of the given row; the last match wins and -1 means not
       // found.
       ArrayList tags = (ArrayList)tagA.get(row);
       for(int j=0; j < tags.size(); j++){
           String tag = tags.get(j).toString();
           if(tag.equals(columnName)){
               num = j;
           }
       }
       return num;
   }
    public int getTagIndex(String key_row,String columnName){
       int num = -1;
       ArrayList tagA = getTagA();
       ArrayList dataA = getDataA();
       int count = tagA.size();
       // Finds the column whose heading is columnName in any row where that column's cell equals
       // key_row. Each data row is assumed to be at least as long as its tag row.
       for(int i=0;i<count;i++){
           ArrayList tags = (ArrayList)tagA.get(i);
           ArrayList datas = (ArrayList)dataA.get(i);
           for(int j=0; j < tags.size(); j++){
               String data = datas.get(j).toString().trim();
               String tag = tags.get(j).toString().trim();
               if(data.equals(key_row) && tag.equals(columnName)){
                   // This is the position of the matched name in that row, and the last match
                   // decides.
                   num = j;
               }
           }
       }
       return num;
    }
    public int getRowIndex(String rowName,String columnName){
        // Two passes: first the column where rowName sits under columnName, then the last row
        // whose cell in that column equals rowName.
        int tagId = getTagIndex(rowName,columnName);
        return getRowIndex(rowName,tagId);
    }
    public int getRowIndex(String rowName,int tag_index){
        int row = -1;
        if(tag_index != -1){
            ArrayList tagA = getTagA();
            ArrayList dataA = getDataA();
            // The loop counts tag rows but reads data rows, so both lists must have the same
            // number of rows.
            for(int i=0; i < tagA.size(); i++){
               ArrayList rows = (ArrayList)dataA.get(i);
               String value = rows.get(tag_index).toString().trim();
               if(value.equals(rowName.trim())){
                 row = i;
               }
           }
            return row;
        }
        return row;
    }
    public ArrayList getTagA(){
       ArrayList list = new ArrayList();
       ArrayList dataList = new ArrayList();
       if(sax == null){
           return list;
       }
       ArrayList tagA = sax.getTagList();
       int size = tagA.size();
       if((sax!=null) && (size != -1)){
           for(int i=0; i < size; i++){
              // Each handler entry is a list whose first element is the joined row; ",," is
              // widened to ", ," before splitting, which is why callers trim cell values.
              String replace = ((ArrayList)tagA.get(i)).get(0).toString();
              replace = CallSuport.replaceLine(replace,",,",", ,");
              dataList = CallSuport.splite(replace,",");
              list.add(dataList);
          }
          return list;
       }
       return list;
    }
    public ArrayList getDataA(){
       ArrayList list = new ArrayList();
       ArrayList dataList = new ArrayList();
       if(sax == null){
           return list;
       }
       ArrayList dataA = sax.getDataList();
       int size = dataA.size();
       if((sax!=null) && (size != -1)){
           for(int i=0; i < size; i++){
              // Same splitting as getTagA, applied to the data rows.
              String replace = ((ArrayList)dataA.get(i)).get(0).toString();
                replace = CallSuport.replaceLine(replace,",,",", ,");
              dataList = CallSuport.splite(replace,",");
              list.add(dataList);
          }
          return list;
       }
       return list;
    }
    public boolean isAboutKeyData(String split){
       boolean b = false;
       ArrayList data = getDataA();
       // Every cell is scanned even after a match; any cell containing split makes the result
       // true.
       for(int i=0;i<data.size();i++){
          ArrayList dataList = (ArrayList)data.get(i);
          for(int j=0;j<dataList.size();j++){
              String keyData = dataList.get(j).toString();
              if(keyData.indexOf(split)!=-1){
                 b = true;
              }
          }
       }
       return b;
    }
    public String getValueAt(int row,int column){
       String value = null;
       if((row!=-1) && column!=-1){
           // The whole column is rebuilt to read one cell; the value is returned untrimmed.
           ArrayList datas = getColumnData(column);
           value = datas.get(row).toString();
       }
       return value;
    }
    public String getValueAt(String row_key,String key_rowTagName,String tag) throws IOException{
       System.out.println("key_rowTagName:"+key_rowTagName);
       System.out.println("tag:"+tag);
       // Finds the row whose cell under key_rowTagName equals row_key, then reads tag by heading;
       // null when no row matches.
       int index = getRowIndex(row_key,key_rowTagName);
       System.out.println("index :"+index);
       String value = null;
       if(index!=-1){
         value = getValueAt(index,tag);
       }
       return value;
    }
    public String getValueAt(int row,String columnName){
       // The heading is looked up in that row's own tag list; if it is absent, the index is -1 and
       // the result is null.
       return getValueAt(row,getTagIndex(row,columnName));
    }
    public String getxmlpath(){
       return xmlpath;
    }
   public static ArrayList getXmlFiles(String xmlpath){
     ArrayList xmlFiles = new ArrayList();
     // path is everything before the last occurrence of the string from FilesPack.getFileMask, and
     // name runs from one character past it up to the last dot. The +1 assumes that string is one
     // character long. For "dir/t.xml" with "/", the list is "dir/tOra.xml", "dir/t.xml",
     // "dir/t.xsl", "dir/tBox.xml", then the entries under "dir/images".
     String path = xmlpath.substring(0,xmlpath.lastIndexOf(FilesPack.getFileMask(xmlpath)));
     String name = xmlpath.substring(path.length()+1,xmlpath.lastIndexOf("."));
     xmlFiles.add(path + FilesPack.getFileMask(path) + name + "Ora.xml");
     xmlFiles.add(path + FilesPack.getFileMask(path) + name + ".xml");
     xmlFiles.add(path + FilesPack.getFileMask(path) + name + ".xsl");
     xmlFiles.add(path + FilesPack.getFileMask(path) + name + "Box.xml");
     ArrayList images = FilesPack.getFilePath(path + FilesPack.getFileMask(path) + "images");
     for(int i=0;i<images.size();i++){
        xmlFiles.add(images.get(i));
     }
     return xmlFiles;
   }

   public ArrayList getColumnData(int column){
       ArrayList data = getDataA();
       ArrayList dataList = null;
       ArrayList columnData = new ArrayList();
       // getDataA never returns null, so this check always passes; the list has one cell per row.
       if(data!=null){
          for(int i=0;i<data.size();i++){
             dataList = (ArrayList)data.get(i);
             columnData.add(dataList.get(column)) ;
          }
          return columnData;
       }
       return columnData;
   }
   public ArrayList getColumnData(int column,int column1,String sign,int column2){
       // Rows are filtered first by comparing two columns, then only the requested column is kept.
       ArrayList data = getData(column1,sign,column2);
       ArrayList dataList = null;
       ArrayList columnData = new ArrayList();
       if(data!=null){
          for(int i=0;i<data.size();i++){
             dataList = (ArrayList)data.get(i);
             columnData.add(dataList.get(column)) ;
          }
          return columnData;
       }
       return columnData;
   }

   public ArrayList getData(int column1,String sign,int column2){
     ArrayList all = getDataA();
     ArrayList columnData = new ArrayList();
     String value1 = null;
     String value2 = null;
     if(all!=null){
       for(int i=0;i<all.size();i++){
           // Each getValueAt call re-parses the whole column. The order checks use
           // String.compareTo, which is lexicographic, so "10" < "9".
           value1 = getValueAt(i,column1);
           value2 = getValueAt(i,column2);
           if(sign.equals("=")){
                if(value1.equals(value2)){
                   columnData.add(all.get(i));
                }
           }else if(sign.equals("!=")){
                if(!value1.equals(value2)){
                   columnData.add(all.get(i));
                }
           }else if(sign.equals(">")){
                if(value1.compareTo(value2) > 0){
                   columnData.add(all.get(i));
                }
           }else if(sign.equals(">=")){
                if(value1.compareTo(value2) >= 0){
                   columnData.add(all.get(i));
                }
           }else if(sign.equals("<")){
                if(value1.compareTo(value2) < 0){
                   columnData.add(all.get(i));
                }
           }else if(sign.equals("<=")){
               if(value1.compareTo(value2) <= 0){
                  columnData.add(all.get(i));
                }
           }
      }
    return columnData;
   }
   return columnData;
 }
 private ArrayList getData(int column,String split,String condition){
      ArrayList data = getColumnData(column);
      ArrayList all = getDataA();
      ArrayList columnData = new ArrayList();
      if(data!=null){
          for(int i=0;i<data.size();i++){
              if(split.equals("=")){
                   // The trimmed cell is compared with condition as written; row i of the column
                   // maps to row i of all.
                   if(data.get(i).toString().trim().equals(condition)){
                      columnData.add(all.get(i));
                   }
              }else if(split.equals("!=")){
                  if(!data.get(i).toString().trim().equals(condition)){
                   columnData.add(all.get(i));
                   }
              }else if(split.equals(">")){
                  if(data.get(i).toString().trim().compareTo(condition) > 0){
                    columnData.add(all.get(i));
                   }
              }else if(split.equals(">=")){
              if(data.get(i).toString().trim().compareTo(condition)>=0){
                 columnData.add(all.get(i));
              }
              }else if(split.equals("<")){
                  if(data.get(i).toString().trim().compareTo(condition)<0){
                     columnData.add(all.get(i));
                  }
              }else if(split.equals("<=")){
                  if(data.get(i).toString().trim().compareTo(condition)<=0){
                      columnData.add(all.get(i));
                  }
              }
          }
          return columnData;
      }
      return columnData;
  }

    private String getInnerSplit(String str){
        String split = null;
        // Plain "=" is chosen only when no two-character operator is present: "a>=1" gives ">=",
        // "a>1" gives ">", and a string with no operator gives null.
        if(str.indexOf("=")!=-1 && str.indexOf(">=")==-1 && str.indexOf("<=")==-1 && str.indexOf("!=")==-1){
           split = "=";
        }
        else if(str.indexOf(">")!=-1 && str.indexOf("=")==-1){
           split = ">";
        }else if(str.indexOf("<")!=-1 && str.indexOf("=")==-1){
           split = "<";
        }else if(str.indexOf(">=")!=-1){
           split = ">=";
        }else if(str.indexOf("<=")!=-1){
           split = "<=";
        }else if(str.indexOf("!=")!=-1){
           split = "!=";
        }
        return split;
    }
    private String getSplit(String str){
       String split = null;
       // "&&" takes precedence when both are present; with neither, the result is null.
       if(str.indexOf("&&")!= -1){
              split = "&&";
       }else if(str.indexOf("||")!=-1){
            split = "||";
       }
       return split;
     }
     public String getTableName(){
         return tableName;
     }
     public int getRowCount(){
         // Counts data rows by re-splitting the whole file.
         return getDataA().size();
     }
}
