/*
 * Holds one row of CIM attribute metadata as strings, filled by position from a query record and
 * read back through getters and setters. CimMetaData builds one per row of its seven-column
 * attribute query and attaches each one to the CimObject whose id equals obj_id. Fields left
 * unset, or whose column was null, stay as empty strings.
 */
package KD.IDP.cimxml;

import java.util.ArrayList;

public class CimAttribute {
	String id = "";
	//tag name of attribute
	String tag_name = "";
	//tag alias of attribute
	String tag_alias = "";
	//tag desc. of attribute
	String tag_descr = "";
	//obj.id
	String obj_id = "";
	//if is repeatable
	String repeatable = "";	
	//if is necessary
	String necessary = "";	
	public CimAttribute(){}
	//init CimAttribute according record
	public void init(ArrayList record){
		// Reads columns 0 to 6 in the query's order: ID, TAG_NAME, TAG_ALIAS, TAG_DESCR, OBJ_ID,
		// REPEATABLE, NECESSARY. The record needs at least seven entries, or get throws
		// IndexOutOfBoundsException. A null column leaves the field's earlier value, which is ""
		// on a new object.
		Object id_obj = record.get(0);
		if(id_obj!=null){
			this.id = id_obj.toString();
		}	
		
		Object name_obj = record.get(1);
		if(name_obj!=null){
			this.tag_name = name_obj.toString();
		}
		
		Object alias_obj = record.get(2);
		if(alias_obj!=null){
			this.tag_alias = alias_obj.toString();
		}
		
		Object descr_obj = record.get(3);
		if(descr_obj!=null){
			this.tag_descr = descr_obj.toString();
		}
		
		Object obj_id_obj = record.get(4);
		if(obj_id_obj!=null){
			this.obj_id = obj_id_obj.toString();
		}
		
		Object repeatable_obj = record.get(5);
		if(repeatable_obj!=null){
			this.repeatable = repeatable_obj.toString();
		}
		
		Object necessary_obj = record.get(6);
		if(necessary_obj!=null){
			this.necessary = necessary_obj.toString();
		}			
	}
	
	/**
	 * Joins all seven fields in declaration order, so an unset field prints as "tag_alias=," with
	 * nothing after the equals sign.
	 */
	public String toString(){
		return "CimAtrribute{"+
			   "id="+id+","+
			   "tag_name="+tag_name+","+
			   "tag_alias="+tag_alias+","+
			   "tag_descr="+tag_descr+","+
			   "obj_id="+obj_id+","+
			   "repeatable="+repeatable+","+
			   "necessary="+necessary+
			   "}";		
	}
	
	public String getId() {
		return id;
	}
	public String getNecessary() {
		return necessary;
	}
	public String getObj_id() {
		return obj_id;
	}
	public String getRepeatable() {
		return repeatable;
	}
	public String getTag_alias() {
		return tag_alias;
	}
	public String getTag_descr() {
		return tag_descr;
	}
	public String getTag_name() {
		return tag_name;
	}
	
	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
	public void setTag_descr(String tag_descr) {
		this.tag_descr = tag_descr;
	}
	public void setTag_alias(String tag_alias) {
		this.tag_alias = tag_alias;
	}
	public void setRepeatable(String repeatable) {
		this.repeatable = repeatable;
	}
	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}	
	public void setNecessary(String necessary) {
		this.necessary = necessary;
	}	
	public void setId(String id) {
		this.id = id;
	}	
}
