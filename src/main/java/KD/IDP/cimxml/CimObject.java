/*
 * Represents one CIM class, with its attributes and the relations in which it is the first or the
 * second end. CimMetaData fills these lists and uses isRoot and isAlone to pick tree roots. Only
 * id comes from the database record, so the name fields stay empty unless set through their
 * setters.
 */
package KD.IDP.cimxml;

import java.util.ArrayList;

public class CimObject {
	//id of CimObject
	String id = "";
	//tag_name of CimObject
	String tag_name = "";
	//alias of CimObject
	String tag_alias = "";
	//description of CimObject
	String tag_descr = "";
	//attribute_list
	ArrayList attributeList = new ArrayList();
	//relation list
	ArrayList relationListAsFirst = new ArrayList();
	/**
	 * Relations where this object is the second end, that is, the child. A self-relation is in
	 * both lists.
	 */
	ArrayList relationListAsSecond = new ArrayList();
	
	public String getId() {
		return id;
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
	
	public ArrayList getAttributeList() {
		return attributeList;
	}
	
	public ArrayList getRelationListAsFirst() {
		return relationListAsFirst;
	}
	public ArrayList getRelationListAsSecond() {
		return relationListAsSecond;
	}
	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
	public void setTag_descr(String tag_descr) {
		this.tag_descr = tag_descr;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTag_alias(String tag_alias) {
		this.tag_alias = tag_alias;
	}	
	
    public void addAttribute(CimAttribute _attribute){
    	attributeList.add(_attribute);
    }
    
    public void addRelationAsFirst(CimRelation _relation){
    	relationListAsFirst.add(_relation);
    }   
    
    public void addRelationAsSecond(CimRelation _relation){
    	relationListAsSecond.add(_relation);
    }
    
    /**
     * True when the object is never a second end but is a first end at least once. Otherwise it is
     * true only when isAlone is. An object with no relations at all gives false.
     */
    public boolean isRoot(){
    	if(this.relationListAsSecond.size()==0 && this.relationListAsFirst.size()>0){
    		return true;
    	}else{   		
    		return this.isAlone();  
    	}
    }
    
    /**
     * True only when there is exactly one relation in each list and the incoming one links the
     * object to itself (X→X). That is how buildToRecords stores a top-level node with no children.
     */
    public boolean isAlone(){
    	if(this.relationListAsSecond.size()==1 && this.relationListAsFirst.size()==1){
    		CimRelation relation = (CimRelation)this.relationListAsSecond.get(0);
    		String first = relation.getFirst_id();
    		String second = relation.getSecond_id();
    		if(first.equals(second)){
    			return true;
    		}
    	}   	
    	return false;
    }
    
    /**
     * True when nothing goes out from this object. An alone object is not a leaf, because its
     * self-relation counts as outgoing.
     */
    public boolean isLeaf(){
    	if(this.relationListAsFirst.size()==0){
    		return true;
    	}
    	return false;
    }
    
	//init CimObject according record
	public void init(ArrayList record){
		// Reads only column 0, so the record needs at least one entry. A null id keeps the ""
		// default.
		Object id_obj = record.get(0);
		if(id_obj!=null){
			this.id = id_obj.toString();
		}			
	}
	
	public String toString(){
		return "CimObject{"+
			   "id="+id+","+
			   "tag_name="+tag_name+","+
			   "tag_alias="+tag_alias+","+
			   "tag_descr="+tag_descr+
			   "}";		
	}
}
