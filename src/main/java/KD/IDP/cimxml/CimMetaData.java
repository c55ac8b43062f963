/*
 * Loads CIM class and attribute metadata from the IDP_META tables into lists, links attributes and
 * per-view relations to their CimObject, and reads or rewrites one view's relation rows as a
 * nested tree of ids. init must run before the tree methods, because relation linking looks each
 * end id up in cimObjList. getCimObjectTree reloads a view's relations, then walks down from the
 * roots through getSencondtObj and addToParent. setCimObjectTree flattens such a tree into (view,
 * first, second) rows with buildToRecords and replaces that view's rows. The four lists are shared
 * state, and each reload overwrites them.
 */
package KD.IDP.cimxml;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class CimMetaData {
	//有关CIM对象的聚集
	ArrayList cimObjList = new ArrayList();
	//有关CIM对象属性的聚集
	ArrayList cimAttrList = new ArrayList();
	//有关CIM对象关系的聚集
	ArrayList cimRelList = new ArrayList();
	//有关CIM对象搜索树的聚集  ----  view--> cim
	ArrayList searchTree = new ArrayList();
	DBService db = null;
	
	public CimMetaData(DBService db){
		this.db = db;
	}
	
	/**
	 * Objects must load first, because initAttributeList attaches attributes only to objects
	 * already in cimObjList.
	 */
	public void init(){
		initObjectList(db);
		initAttributeList(db);
	}
	
	public void initObjectList(DBService db){	
		this.cimObjList.clear();
		ArrayList objRecords = db.executeQueryA("SELECT ID FROM IDP_META.CIM_CLASS");
		for(int i=0;i<objRecords.size();i++){
			ArrayList objRecord = (ArrayList)objRecords.get(i);
			CimObject _cimObject = new CimObject();
			_cimObject.init(objRecord);
			this.cimObjList.add(_cimObject);
		}
	}
	
	public void initAttributeList(DBService db){	
		this.cimAttrList.clear();
		ArrayList attrRecords = db.executeQueryA("SELECT ID, TAG_NAME, TAG_ALIAS, TAG_DESCR, OBJ_ID, REPEATABLE, NECESSARY FROM IDP_META.CIM_META_ATTR");
		for(int i=0;i<attrRecords.size();i++){
			ArrayList attrRecord = (ArrayList)attrRecords.get(i);
			CimAttribute _cimAttribute = new CimAttribute();
			_cimAttribute.init(attrRecord);
			this.cimAttrList.add(_cimAttribute);
		}
		
		// Scans every object against every attribute. Clearing each object's list first stops a
		// repeated call from duplicating attributes. An attribute whose obj_id matches no class
		// stays in cimAttrList but is attached to nothing.
		for(int i=0;i<cimObjList.size();i++){
			CimObject _cimObject = (CimObject)this.cimObjList.get(i);
			_cimObject.getAttributeList().clear();
			String obj_id = _cimObject.getId();
			for(int j=0;j<cimAttrList.size();j++){
				CimAttribute _cimAttribute = (CimAttribute)cimAttrList.get(j);
				String _cimAttribute_obj_id = _cimAttribute.getObj_id();
				if(obj_id.equals(_cimAttribute_obj_id)){
					_cimObject.addAttribute(_cimAttribute);
				}				
			}			
		}		
	}
	
	public void initRelationList(DBService db,String view_id){
		this.cimRelList.clear();
		ArrayList relRecords = queryRelationRecords(db,view_id);
		for(int i=0;i<relRecords.size();i++){
			ArrayList relRecord = (ArrayList)relRecords.get(i);
			CimRelation _cimRelation = new CimRelation();
			_cimRelation.init(relRecord);			
			this.cimRelList.add(_cimRelation);
		}
		//增加Object与Relation之间的关系
		for(int i=0;i<cimObjList.size();i++){
			CimObject _cimObject = (CimObject)this.cimObjList.get(i);
			_cimObject.getRelationListAsFirst().clear();
			_cimObject.getRelationListAsSecond().clear();
		}
		for(int j=0;j<cimRelList.size();j++){
			CimRelation _cimRelation = (CimRelation)cimRelList.get(j);
			String first_id = _cimRelation.getFirst_id();
			String second_id = _cimRelation.getSecond_id();
			// getCimObject returns null for an id that is not loaded, and the addRelation calls
			// below would then throw NullPointerException.
			CimObject first_obj = this.getCimObject(first_id);
			CimObject second_obj = this.getCimObject(second_id);
			_cimRelation.setFirst_obj(first_obj);
			_cimRelation.setSecond_obj(second_obj);
			first_obj.addRelationAsFirst(_cimRelation);
			second_obj.addRelationAsSecond(_cimRelation);
		}
	}
	
	private ArrayList queryRelationRecords(DBService db,String view_id){
		ArrayList records = new ArrayList();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			// Filters on the ID column, which holds the view id. The column order FIRST_ID,
			// SECOND_ID, TYPE, ID matches positions 0 to 3 in CimRelation.init.
			ps = db.getConnection().prepareStatement("SELECT FIRST_ID, SECOND_ID, TYPE,ID FROM IDP_META.CIM_META_REL where id=?");
			ps.setString(1, view_id);
			rs = ps.executeQuery();
			int colCount = rs.getMetaData().getColumnCount();
			while(rs.next()){
				ArrayList record = new ArrayList();
				for(int c=1;c<=colCount;c++){
					record.add(rs.getObject(c));
				}
				records.add(record);
			}
		}catch(Exception e){
			// On an error, no partial rows are returned and the connection stays open.
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally{
			try{ if(rs!=null) rs.close(); }catch(Exception e){}
			try{ if(ps!=null) ps.close(); }catch(Exception e){}
		}
		return records;
	}
	
	/**
	 * Linear search that returns the first match when ids repeat, or null when none match. A null
	 * search_id throws NullPointerException.
	 */
	public CimObject getCimObject(String search_id){
		for(int i=0;i<cimObjList.size();i++){
			CimObject _cimObject = (CimObject)cimObjList.get(i);
			String _cimObject_id = _cimObject.getId();
			if(search_id.equals(_cimObject_id)){
				return _cimObject;						
			}				
		}	
		return null;
	}
	
	public CimAttribute getCimAttribute(String search_id){
		for(int i=0;i<cimAttrList.size();i++){
			CimAttribute _cimAttribute = (CimAttribute)cimAttrList.get(i);
			String _cimAttribute_id = _cimAttribute.getId();
			if(search_id.equals(_cimAttribute_id)){
				return _cimAttribute;						
			}				
		}			
		return null;
	}
	

	/**
	 * Empties the relation table for every view, not just one.
	 */
	public void truncate(){
		db.executeUpdate("truncate table idp_meta.cim_meta_rel");
	}
	/**
	 * Loads the metadata, reads view "1" as a tree and writes it back as view "3", replacing view
	 * "3"'s relation rows.
	 */
	public static void main(String args[]){
		DBService db = CallSuport.getDB("./idp.conf");	
		CimMetaData _cimMetaData = new CimMetaData(db);	
		_cimMetaData.init();
		ArrayList temp = _cimMetaData.getCimObjectTree("1");
		
		_cimMetaData.setCimObjectTree("3", temp);
		
		db.closeConn();
	}		
	/**
	 * Uses CimObject.isRoot, so an object with no relations in the current view is left out. A
	 * self-related standalone object is included.
	 */
	public ArrayList getRoot(){
		ArrayList temp = new ArrayList();
		for(int i=0;i<this.cimObjList.size();i++){
			CimObject object = (CimObject)this.cimObjList.get(i);
			if(object.isRoot()){
				temp.add(object);
			}
		}		
		return temp;
	}
	/**
	 * Scans the current view's relations in load order. CimObject does not override equals, so the
	 * match is by object identity, which works because initRelationList links the very objects
	 * held in cimObjList.
	 */
	public ArrayList getSencondtObj(CimObject search_object){
		ArrayList temp = new ArrayList();
		for(int i=0;i<this.cimRelList.size();i++){
			CimRelation relation = (CimRelation)this.cimRelList.get(i);			
			CimObject first_object = relation.getFirst_obj();
			CimObject second_object = relation.getSecond_obj();
			if(first_object.equals(search_object)){
				temp.add(second_object);
			}
		}		
		return temp;		
	}
	/**
	 * Each root id is followed by a nested list of its descendants if it has any. For relations
	 * A→B and B→C, only A is a root, and the result is ["A", ["B", ["C"]]]. An alone object
	 * appears as a bare id with no list.
	 */
	public ArrayList getCimObjectTree(String view_id){
		initRelationList(db,view_id);
		ArrayList temp = new ArrayList();
		ArrayList rootList = this.getRoot();
		for(int i=0;i<rootList.size();i++){
			CimObject root = (CimObject)rootList.get(i);
			String id = root.getId();
			temp.add(id);
			if(!root.isAlone()){
				this.addToParent(temp,root);
			}
		}
		return temp;
	}
	
	public void setCimObjectTree(String view_id,ArrayList objectTree){ 
		initRelationList(db,view_id);
		ArrayList temp = new ArrayList();
		this.buildToRecords(view_id,null,objectTree,temp);
		
		// Deletes the view's rows, then inserts the rebuilt ones on the same connection in one
		// transaction. Errors are printed, not thrown.
		try{
			db.getConnection().setAutoCommit(false);
			String sql_str = "delete from IDP_META.CIM_META_REL where id=?";
			PreparedStatement ps = db.getConnection().prepareStatement(sql_str);
			try{
				ps.setString(1, view_id);
				ps.executeUpdate();
			}finally{
				ps.close();
			}
			
			String tbName = "IDP_META.CIM_META_REL";
			ArrayList colNames = new ArrayList();
			colNames.add("ID");
			colNames.add("FIRST_ID");
			colNames.add("SECOND_ID");
			// The column order ID, FIRST_ID, SECOND_ID matches the record layout built by
			// addToRelustTree.
			db.executePrepareIns(tbName,colNames,temp);
			// 恢复自动提交，同时提交本次的删除与插入
			db.getConnection().setAutoCommit(true);
		}catch(Exception e){
			e.printStackTrace();
			try{
				// Rolling back undoes the delete too, so the view keeps its old rows when an
				// insert fails.
				db.getConnection().rollback();
				db.getConnection().setAutoCommit(true);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Does the inverse of getCimObjectTree. A nested list is used only as the children of the id
	 * just before it, and a list in the loop's own slot is skipped. Tracing ["A", ["B", ["C"]]]
	 * with a null parent gives (v,B,C) and then (v,A,B): child edges come before the parent edge.
	 * A top-level id with children gets no row of its own, while a top-level id with no children
	 * gets the self-row (v,X,X).
	 */
	public void buildToRecords(String view_id,String parent,ArrayList subObjectTree,ArrayList resultTree){
		for(int i=0;i<subObjectTree.size();i++){
			Object nodeObj = subObjectTree.get(i);
			if(nodeObj instanceof String){
				if(i<subObjectTree.size()-1){
					Object nextNodeObj = subObjectTree.get(i+1);
					if(nextNodeObj instanceof ArrayList){
						ArrayList nextObjectTree = (ArrayList)nextNodeObj;
						this.buildToRecords(view_id,nodeObj.toString(),nextObjectTree,resultTree);
						if(parent!=null){
							this.addToRelustTree(view_id,parent,nodeObj.toString(),resultTree);
						}						
					}else{
						this.addToRelustTree(view_id,parent,nodeObj.toString(),resultTree);
					}
				}else{
					this.addToRelustTree(view_id,parent,nodeObj.toString(),resultTree);
				}
			}
		}
	}
	/**
	 * A null first_id marks a top-level node and writes a self-relation. CimObject.isAlone later
	 * reads that as a standalone root.
	 */
	public void addToRelustTree(String view_id,String first_id,String second_id,ArrayList resultTree){
		ArrayList record = new ArrayList();
		record.add(view_id);
		if(first_id==null){
			record.add(second_id);
		}else{
			record.add(first_id);	
		}
		record.add(second_id);			
		resultTree.add(record);
	}
	/**
	 * Each child id is followed right away by the child's own nested list. An empty list is never
	 * appended, so leaves appear as bare ids.
	 */
	public void addToParent(ArrayList objectList,CimObject object){
		ArrayList temp = new ArrayList();
		ArrayList sonList = this.getSencondtObj(object);
		for(int i=0;i<sonList.size();i++){
			CimObject son_object = (CimObject)sonList.get(i);
			temp.add(son_object.getId());
			this.addToParent(temp,son_object);
		}
		if(temp.size()>0){
			objectList.add(temp);
		}
	}
	
	public void testInit() {
	}
}
