/*
 * Holds one query definition: a name, a description, SQL text, a required-database string and a
 * haslist flag. Every string starts empty and haslist starts true, and toString joins the name and
 * the SQL with a comma.
 */
package KD.IDP.etl.datagrid;

public class DataGrid {
	String name="";
	String descr="";
	String sql="";
	String requiredb="";
	boolean haslist=true; 
	public static void main(String[] args){
	    DataGrid dg=new DataGrid();
	  }
	  public DataGrid(){
		  
	  }

	  
	  public String getName(){return name;}
	  public String getRequireDB(){return requiredb;}
	  public String getSql(){return sql;}
	  public String getDescr(){return descr;}
	  public boolean getHaslist(){return haslist;}
	 
	  
	  public void setName(String name){this.name=name;}
	  public void setRequireDB(String requiredb){this.requiredb=requiredb;}
	  public void setSql(String sql){this.sql=sql;}
	  public void setDescr(String descr){this.descr=descr;}
	  public void setHaslist(boolean haslist){this.haslist=haslist;}

	  public String toString(){
		    return name+","+sql;
	  }

}
