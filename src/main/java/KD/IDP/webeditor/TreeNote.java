/*
 * A tree node holding a generated ID, a display name, a URL, a location path, a parameter that
 * identifies it among its siblings, and a list of children.
 */
package KD.IDP.webeditor;

import java.util.ArrayList;

public class TreeNote 
{
  private String Id=null;  	 	
  private String location=null; 
  private String name=null;  
  private String URL=null;    
  private String parameter=null;  
  private ArrayList children=new ArrayList();  
    
  /**
   * Every constructor takes its ID from IDGenerator and passes the seed when one is given.
   */
  public TreeNote() 
  {       
    Id=IDGenerator.getID();        
  }
  
  public TreeNote(int seed) 
  {       
    Id=IDGenerator.getID(seed);        
  }
  
  public TreeNote(String name)
  {
  	Id=IDGenerator.getID();
  	this.name=name;
  }
  
  public TreeNote(String name,int seed)
  {
  	Id=IDGenerator.getID(seed);
  	this.name=name;
  }
  
  public String getId()
  {
    return Id;
  }
  
   public String getName()
  {
    return name;
  }
   
  public void setName(String name)
  {
  	this.name=name;
  }
  
  public String getURL()
  {
    return URL;
  }
  
  public void setURL(String URL)
  {
  	this.URL=URL;
  }
  
  public void setLocation(String location)
  {
  	this.location=location;
  }
  
  public String getLocation()
  {
  	return location;
  }
  
  /**
   * Returns the live list, so callers such as TreeBuilder add children to it directly.
   */
  public ArrayList getChildren()
  {
  	return children;
  }
  
  /**
   * Replaces the list by reference, so later changes made through the caller's list show up in
   * this node.
   */
  public void setChildren(ArrayList children)
  {
  	this.children=children;
  }
  
  public String getParameter()
  {
  	return parameter;
  }
  
  public void setParameter(String parameter)
  {
  	this.parameter=parameter;
  }
  
  public int getChildNum()
  {
  	return children.size();
  }
  
  public void addChild(TreeNote child)
  {
  	this.children.add(child);
  }
  
  public TreeNote getChild(int index)
  {
  	return (TreeNote)children.get(index);
  }
  
 
  
}
