/*
 * Builds a tree of TreeNote objects under a fixed root whose location and parameter are both
 * "root". A node is placed by its space-separated location: the first token must be root, the
 * middle tokens name ancestors by parameter, and the last token is the node's own step.
 * treeNoteAdd rejects a node when its parent cannot be found or when its parameter already exists
 * among that parent's children.
 */
package KD.IDP.webeditor;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class TreeBuilder
{  
  public TreeNote root;
  
  public TreeBuilder()
  {  
  	root=new TreeNote("root");
  	root.setLocation("root");
  	root.setParameter("root");    	  	  		 	
  }
	
  private boolean isChild(TreeNote parent,TreeNote child)
  {  
  	if((child!=null)&&(findNoteByParam(parent.getChildren(),child.getParameter())!=null))                    
      return true;  
    else
      return false;
  }   
	
  /**
   * Walks the middle tokens from root. "root test" has two tokens, so the loop runs zero times and
   * root is the parent. "root test son" runs the loop once and returns root's child with parameter
   * test. A single-token location, or any other first token, gives null.
   */
  private TreeNote locateParentNote(TreeNote treeNote)
  {
  	String location=treeNote.getLocation();  	  	  	  	
  	if(location!=null)
  	{
  	   TreeNote locatedNote=root;		//设置根目录为初始节点
  	   StringTokenizer loc=new StringTokenizer(location);  //加载Location
  	   int locNum=loc.countTokens();
  	   if((loc.nextToken().equals("root"))&&(locNum>1))
  	   {        		    	 
         for(int i=0;i<locNum-2;i++) //循环调用赋值
         {    
           locatedNote=findNoteByParam(locatedNote.getChildren(),loc.nextToken());
           if(locatedNote==null)
           break; 
         }

	     if(locatedNote!=null)
         { 
	         return locatedNote;
         }
       }     
    }
    return null;   
  }
  
  public boolean treeNoteAdd(TreeNote treeNote)
  {
  	TreeNote parentNote=locateParentNote(treeNote);
  	if((parentNote!=null)&&(!isChild(parentNote,treeNote))) 
  	{
  	  parentNote.getChildren().add(treeNote);
  	  return true;
  	}
  	else
  	{
  	  return false;
  	}
  }
  
  public void ArrayListAdd(ArrayList treeNoteList)
  {   
  	int noteNum=treeNoteList.size();
  	for(int i=0;i<noteNum;i++)
  	{
  	  treeNoteAdd((TreeNote)treeNoteList.get(i)); 	
  	}
  }
    
  /**
   * A linear search that returns the first child with the given parameter, so every stored child
   * needs a non-null parameter.
   */
  private TreeNote findNoteByParam(ArrayList locNote,String parameter)
  {
  	TreeNote noteTemp=null;
  	int num=locNote.size();
  	for(int i=0;i<num;i++)
  	{
  	   noteTemp=(TreeNote)locNote.get(i);
  	   if(noteTemp.getParameter().equals(parameter))
  	   return noteTemp;  	   
  	}
  	return null;  
  }
	
  	
  /**
   * The demo attaches nodes with addChild directly, which bypasses the location and duplicate
   * checks in treeNoteAdd.
   */
  public static void main(String [] args)
  {
  	TreeBuilder myTree=new TreeBuilder();	
  						
  	TreeNote testson= new TreeNote("test1",1);	
  	testson.setLocation("root test");  	
  	testson.setParameter("test");  		
  	
  	myTree.root.addChild(testson);
  	
  	TreeNote test= new TreeNote("son1");	
  	test.setLocation("root test son"); 
  	test.setParameter("son"); 
  	testson.addChild(test); 
  }
   
}
