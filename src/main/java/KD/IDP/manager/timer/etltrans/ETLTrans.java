/*
 * Builds an ETL setup panel from two ChangePanel tabs: a load tab that is always present and a
 * file-parser tab that appears at index 0 only while importCheck is ticked. Parser names from
 * parserPanel feed the checkboxes of each load templet pane. Adding or copying on the load side
 * builds checkboxes for the current pane, and adding or copying on the parser side clears them in
 * every load pane. fillPan rebuilds both tabs from saved hashtables, parser side first, because
 * the load panes read the parser names when they are built.
 */
package KD.IDP.manager.timer.etltrans;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ETLTrans extends JPanel {
	private ETLTransTextArea  etlTransTextArea=new ETLTransTextArea();
	 /**
	  * Kept out of the tab pane until importCheck is ticked; its getNameList supplies the parser
	  * checkbox labels for every load templet pane.
	  */
	 ChangePanel parserPanel=new ChangePanel(null,"\u6587\u4ef6\u89e3\u6790\u8bbe\u7f6e",false);
	 ChangePanel loadPanel=new ChangePanel(null,"\u6570\u636e\u8f6c\u6362\u8bbe\u7f6e",true);
	 VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	 JPanel pane = new JPanel();
	 JTabbedPane tab=new JTabbedPane();
	 BorderLayout borderLayout1 = new BorderLayout();
	 JPanel butPanel=new JPanel();
	 FlowLayout flowLayout1 = new FlowLayout();
	 JCheckBox importCheck=new JCheckBox("\u6587\u4ef6\u89e3\u6790\u8bbe\u7f6e");
	 /**
	  * Rebuilt by setTempletPane with one name per templet attr, in attr order, and emptied by
	  * clearPan.
	  */
	 ArrayList loadNameList=new ArrayList();
	 ArrayList sourceList=null;
  public ETLTrans(ArrayList sourceList){
	 this.sourceList=sourceList;
    try {
      jbInit();      
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
	 this.setLayout(borderLayout1);
	 pane.setLayout(verticalFlowLayout1);
	 // Only the load tab is added here; the checkbox listener inserts or removes the parser tab
	 // later.
	 tab.add(loadPanel,"\u6570\u636e\u8f6c\u6362");
    flowLayout1.setAlignment(FlowLayout.LEFT);
    butPanel.setLayout(flowLayout1);
    butPanel.add(importCheck);
    this.add(butPanel,BorderLayout.NORTH);
	 this.add(tab,BorderLayout.CENTER);
	addListeners();
  }
  
  private void addListeners(){
	  addCheckBoxListeners(importCheck);
	  
	// The panel's own add handler runs first, so addCheckBox acts on whichever pane
	// getTempletPaneIndex reports after the add.
	loadPanel.getAddBut().addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent evt) {
				loadPanel.addBut_actionPerformed(evt);
				addCheckBox();
				
			}
			
		});
	// A change on the parser side clears the checkboxes in every load pane rather than patching
	// them, because those checkboxes came from the earlier parser name list.
	parserPanel.getAddBut().addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent evt) {
				parserPanel.addBut_actionPerformed(evt); 
				clearCheckBox();
				
			}
			
		});
	
	loadPanel.getCopyBut().addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent evt) {
				loadPanel.copyBut_actionPerformed(evt);
				addCheckBox();
			}
			
		});
		
	parserPanel.getCopyBut().addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent evt) {
				parserPanel.copyBut_actionPerformed(evt);
				clearCheckBox();
			}
			
		});
  }
 
  
  /**
   * Gives the load panel's current templet pane one checkbox per parser name and per source;
   * addCheckBox(TempletPane) does the same for a given pane.
   */
  public void addCheckBox(){
	  ArrayList nameList=parserPanel.getNameList();
	  loadPanel.getTempletPane(loadPanel.getTempletPaneIndex()).addParserCheckBox(nameList);
	  loadPanel.getTempletPane(loadPanel.getTempletPaneIndex()).addSourceCheckBox(this.sourceList);
			 
	  
  }
  
  private void addCheckBoxListeners(final JCheckBox box){
	  box.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				//添加页面
				if(box.isSelected()){
					// Index 0 keeps the parser tab ahead of the load tab. Unticking removes index
					// 0 only while two tabs exist, so an extra untick does not remove the load
					// tab.
					tab.insertTab("\u6587\u4ef6\u89e3\u6790",null,parserPanel,"\u6587\u4ef6\u89e3\u6790",0);
					
				}else{
					//删除多余页面
					if(tab.getTabCount()==2)
						    tab.removeTabAt(0);
					    
						
				}
			
			}
		});
  }
  
  /**
   * Treats load tab indices 0..count-1 as templet pane indices.
   */
  private void clearCheckBox(){
	  int count=loadPanel.getTabCount();
	  for(int i=0;i<count;i++){
		loadPanel.getTempletPane(i).clearCheckBox();
	  }
  }
  
  public ETLTransTextArea getETLTransTextArea() {
    return etlTransTextArea;
  }
  
  public Hashtable getFileParserHash(){
	  return parserPanel.getFileParserHash();
	  
  }
  
  public Hashtable getTemplateSetHash(){
	  return loadPanel.getTempletParserHash();
	  
  }
  
  /**
   * A null value list unticks importCheck through doClick, which fires the listener and drops the
   * parser tab, then returns. Otherwise attrs must hold at least one entry, because attrs[0]
   * supplies the load directory.
   */
  private void setFileParserPane(Hashtable fileParserSet){
		Hashtable[] attrs=(Hashtable[])fileParserSet.get(NameTag.attr);
		ArrayList values=(ArrayList)fileParserSet.get(NameTag.value);
		if(values!=null){
			// doClick is skipped when the box is already in the wanted state, so the parser tab is
			// never inserted twice.
			if(!importCheck.isSelected())
				importCheck.doClick();
		}else{
			if(importCheck.isSelected())
				importCheck.doClick();
			return;
		}
		String loadDir=(String)attrs[0].get(NameTag.loadDir);
		parserPanel.setTempletSet(loadDir);
		
		for(int i=0;i<values.size();i++){
			Hashtable value=(Hashtable)values.get(i);
			String name=(String)value.get(NameTag.name);
			String templetFile=(String)value.get(NameTag.templateFile);
			String inputDir=(String)value.get(NameTag.FileParser_inputDir);
			String inputFile=(String)value.get(NameTag.FileParser_inputFile);
			boolean isload=false;
			TempletPane remote=new TempletPane(name,isload);
			remote.setNameFieldText(name);
			// Joins directory and file with a slash, so "in" and "a.txt" give "in/a.txt"; a null
			// part shows up as the text null.
			remote.setInputBeanText(inputDir+"/"+inputFile);
			remote.setTempletBeanText(templetFile);
			parserPanel.addTempletPane(remote,name);
		}
	  
  }
  
  /**
   * Pairs attrs[i] with values.get(i) by position, so values must have at least attrs.length
   * entries. A null TemplateSet entry skips setting the load directory, and a null attrs array
   * adds no panes.
   */
  private void setTempletPane(Hashtable templetSet,ArrayList sourceList){
	  System.out.println("NameTag.value is:"+NameTag.value);
	  System.out.println("NameTag.attr is:"+NameTag.attr);
		Hashtable templet=(Hashtable)templetSet.get(NameTag.TemplateSet);
		Hashtable[] attrs=(Hashtable[])templetSet.get(NameTag.attr);
		ArrayList values=((ArrayList)templetSet.get(NameTag.value));
		this.loadNameList=new ArrayList();
		if(templet!=null){
			String loadDir=(String)templet.get(NameTag.loadDir);
			loadPanel.setTempletSet(loadDir);
		
		}
		this.sourceList=sourceList;
		System.out.println("values is:"+values);
		if(attrs!=null){
		for(int i=0;i<attrs.length;i++){
			Hashtable attr=attrs[i];
			System.out.println("attr is:"+attr);
			ArrayList value=((ArrayList)values.get(i));
			String name=(String)attr.get(NameTag.name);
			this.loadNameList.add(name);
			String templetFile=(String)attr.get(NameTag.templateFile);
			String inputDir=(String)attr.get(NameTag.Template_outputDir);
			String inputFile=(String)attr.get(NameTag.Template_outputFile);
			boolean isload=true;
			TempletPane remote=new TempletPane(name,isload);
			remote.setNameFieldText(name);
			// The pane is cleared and then refilled from the current parser names and sourceList,
			// which is why fillPan loads the parser side first.
			remote.clearCheckBox();
			addCheckBox(remote);
			remote.setInputBeanText(inputDir+"/"+inputFile);
			remote.setTempletBeanText(templetFile);
			loadPanel.addTempletPane(remote,name);
			// Each entry is a Hashtable whose name selects the matching parser checkbox; a null
			// list leaves all boxes unselected.
			if(value!=null){
				System.out.println("fileparser[value] is:"+value);
				for(int t=0;t<value.size();t++){
				String fileparser=(String)((Hashtable)value.get(t)).get(NameTag.name);
				System.out.println("fileparser is:"+fileparser);
				remote.selectCheckBox(fileparser);
				}
			}
			
		}
		
		}
		
  }
  
  public void addCheckBox(TempletPane remote){
	  ArrayList nameList=parserPanel.getNameList();
	  remote.addParserCheckBox(nameList);
	  remote.addSourceCheckBox(this.sourceList);
			 
	  
  }
  
  public ArrayList getLoadNameList(){
	  return this.loadNameList;
  }
  
  public  void clearPan(){
	  this.loadPanel.removeAll();
	  this.parserPanel.removeAll();
	  this.loadNameList.clear();
  }

/**
 * The order matters: the parser panes must exist before setTempletPane calls addCheckBox, which
 * reads parserPanel.getNameList.
 */
public void fillPan(Hashtable fileParserSet,Hashtable templetSet,ArrayList sourceList){
	 this.clearPan();
	 this.setFileParserPane(fileParserSet);
	  
	 this.clearCheckBox();
	 this.setTempletPane(templetSet,sourceList);
}

}
