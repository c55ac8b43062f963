/*
 * Reads every row of man_measure_list into Measure objects and turns those into TreeNote lists for
 * a tree display. Both buildTreeNotes overloads call getAllMeasureData, so each call queries the
 * database again; they differ only in the URL given to every node.
 */
package KD.IDP.webeditor;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.webreport.FileStructure;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MeasureData{
	public static void main(String[] args)
	{
		MeasureData ameasureData=new MeasureData();
	}

	
	/**
	*取得模型中所有的Measure信息
	*/
	public ArrayList getAllMeasureData()
	{
		ArrayList temp = new ArrayList();

		// Opens its own DBService on "wpt" with FileStructure's credentials instead of going
		// through DBManager, and closes it before the rows are processed.
		DBService db_service=new DBService("wpt",FileStructure.getUserName(),FileStructure.getPassword());
		String sql_str="select * from man_measure_list";
		
		ArrayList rsArrayList = db_service.executeQueryA(sql_str);
		db_service.closeConn();
		
		//循环每一行的数据	
		for(int i=0;i<rsArrayList.size();i++){
			
			// Columns are read by position from the select * result: 0 application, 1 column name,
			// 2 measure name, 3 sort number, 4 column type, 5 key flag, 7 description, 15 formula.
			ArrayList inner = (ArrayList)rsArrayList.get(i);
			
			int j=0;
			
			String measure_name="";
			String measure_descr="";
			String app_name="";
			String col_name="";
			String cal_form="";
			BigDecimal sort_num;
			BigDecimal is_key;
			BigDecimal col_type;
			
			
			Measure measure;
			measure_name = (String)inner.get(2);
			measure_descr= (String)inner.get(7);
			app_name=(String)inner.get(0);
			col_name= (String)inner.get(1);
			cal_form=(String)inner.get(15);
			// These casts need BigDecimal values at positions 3, 5 and 4 or they throw, although
			// the values are not copied into the Measure.
			sort_num= (BigDecimal)inner.get(3);
			is_key= (BigDecimal)inner.get(5);
			col_type= (BigDecimal)inner.get(4);
			//创建Measure数据
			measure= new Measure();
			// Every string is trimmed, so a null in any of these five columns throws.
			measure.setMeasureID(measure_name.trim());
			measure.setDescr(measure_descr.trim());
			measure.setAppName(app_name.trim());
			measure.setColName(col_name.trim());
			measure.setCalForm(cal_form.trim());
			temp.add(measure);
			
		}
		

		return temp;
	}

	/**
	   *根据所有的度量信息，由类UserTree生成TreeDisp的源文件，这时默认的url是为空值
	   *@return 返回一个list表示该航母图中所有的数据
	*/
	public ArrayList buildTreeNotes(){
		ArrayList allMeasureData=getAllMeasureData();
		ArrayList result=new ArrayList();

		int n=allMeasureData.size();
		//循环构造一个ArrayList注意ArrayList内部存放的是TreeNote
		for (int i=0;i<n;i++)
		{
			Measure temp=(Measure)allMeasureData.get(i);
			// The label is the description and the node number is the row index i, so numbering
			// follows the query's row order.
			TreeNote note=new TreeNote(temp.getDescr(),i);
			note.setURL(null);
			note.setParameter(temp.getMeasureID());
			// For application SALES and measure AMT the location is "root SALES AMT".
			note.setLocation("root "+temp.getAppName()+" "+temp.getMeasureID());
			result.add(note);
		}
				
		return result;
	}

	/**
	   *根据所有的度量信息，由类UserTree生成TreeDisp的源文件，这时默认的url是由参数传递进去
	   *@return 返回一个list表示该航母图中所有的数据
	*/
	public ArrayList buildTreeNotes(String noteURL){
		ArrayList allMeasureData=getAllMeasureData();
		ArrayList result=new ArrayList();

		int n=allMeasureData.size();
		//循环构造一个ArrayList注意ArrayList内部存放的是TreeNote
		for (int i=0;i<n;i++)
		{
			Measure temp=(Measure)allMeasureData.get(i);
			TreeNote note=new TreeNote(temp.getDescr(),i);
			// Every node gets the same noteURL, and the measure ID goes in as its parameter.
			note.setURL(noteURL);
			note.setParameter(temp.getMeasureID());
			note.setLocation("root "+temp.getAppName()+" "+temp.getMeasureID());
			result.add(note);
		}
				
		return result;
	}
	

}
