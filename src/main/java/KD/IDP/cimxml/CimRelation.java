/*
 * Holds one directed edge between two CIM classes within a view, read by position from a relation
 * row. CimMetaData calls init and then resolves the two ids to CimObject references through
 * setFirst_obj and setSecond_obj.
 */
package KD.IDP.cimxml;

import java.util.ArrayList;

public class CimRelation {
	/**
	 * The parent end of the edge. When it equals second_id, the edge marks a standalone object.
	 */
	String first_id = "";
	String second_id = "";
	//relation type
	String type = "";
	//first cim object
	CimObject first_obj = null;
	//second cim object
	CimObject second_obj = null;
	/**
	 * Filled from the row's ID column, which CimMetaData queries by view id.
	 */
	String view_id = "";
	
	public String getFirst_id() {
		return first_id;
	}
	public String getSecond_id() {
		return second_id;
	}
	public String getType() {
		return type;
	}	
	public CimObject getFirst_obj() {
		return first_obj;
	}
	public CimObject getSecond_obj() {
		return second_obj;
	}		
	public String getView_id() {
		return view_id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setSecond_id(String second_id) {
		this.second_id = second_id;
	}
	public void setFirst_id(String first_id) {
		this.first_id = first_id;
	}
	public void setSecond_obj(CimObject second_obj) {
		this.second_obj = second_obj;
	}
	public void setFirst_obj(CimObject first_obj) {
		this.first_obj = first_obj;
	}	
	
	public void setView_id(String view_id) {
		this.view_id = view_id;
	}	

	//init CimRelation according record
	public void init(ArrayList record){
		// Columns arrive in the order FIRST_ID, SECOND_ID, TYPE, ID, so the record needs four
		// entries. A null column keeps the "" default.
		Object first_obj = record.get(0);
		if(first_obj!=null){
			this.first_id = first_obj.toString();
		}	
		
		Object second_obj = record.get(1);
		if(second_obj!=null){
			this.second_id = second_obj.toString();
		}	

		Object type_obj = record.get(2);
		if(type_obj!=null){
			this.type = type_obj.toString();
		}

		Object view_obj = record.get(3);
		if(view_obj!=null){
			this.view_id = view_obj.toString();
		}
	}

	/**
	 * Leaves out view_id and the two object references.
	 */
	public String toString(){
		return "CimRelation{"+
			   "first_id="+first_id+","+
			   "second_id="+second_id+","+
			   "type="+type+
			   "}";		
	}
}
