/*
 * Holds an application's name, description and type as plain properties, plus formatDesc, which
 * strips a two-character alphanumeric prefix from a description.
 */
package KD.IDP.webeditor;

public class App {
	String app_name = null; 
	String app_descr = null;
	String app_type = null;
	
	public void setApp_Name(String app_Name){
		app_name = app_Name;		
	}
	
	public String getApp_Name(){
		return app_name;		
	}
	
	public void setApp_Descr(String app_Descr){
		app_descr = app_Descr;				
	}
	
	public String getApp_Descr(){
		return app_descr;				
	}
	
	public String getApp_type(){
		return app_type;				
	}
	public void setApp_type(String app_type){
		this.app_type = app_type;				
	}

	public String formatDesc(String group_desc){
		// Strings under three characters are returned as is, so stripping never yields an empty
		// string.
		if(group_desc.length()<3){
			return group_desc;
		}
		String reg = "[0-9a-zA-Z][0-9a-zA-Z]";
		String temp = group_desc.substring(0,2);
		// Example: "01Sales" becomes "Sales", while "A-Sales" is kept.
		if(temp.matches(reg)){
			return group_desc.substring(2);		
		}
		return group_desc;		
	}
	
	
}
