/*
 * A Swing panel that pairs a path text field with a browse button; clicking the button opens a
 * file chooser and writes the chosen paths back into the field. The button listener calls
 * reportBut_actionPerformed, which gets a comma-joined path string from openJFileChooser. In MULTI
 * mode it merges that string with the field's existing text, passes the list through
 * getNoRepeatArrayList and sets the field. Title, mode, suffix filter and start directory are read
 * when the chooser opens, so set them before the click. The chooser stores the folder of the last
 * selection in currentFile for the next open.
 */
package KD.IDP.basic;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.InternalFrame;
import KD.IDP.manager.report.PublishMgrPaneDB;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class ScanBean extends JPanel {
	
	public final static int SINGPLE = 0;
	public final static int MULTI = 1;
	
	JTextField scanTextField = new JTextField();
	JButton scanBut = new JButton();
	FlowLayout flowLayout1 = new FlowLayout();

	/**
	 * 文件选择对话框的标题
	 */
	String title = null;
	
	String text = null;
	
	/**
	 * Comma-separated suffixes for TypeFilter, such as "txt,xml"; each file's suffix is lowercased
	 * before it is compared.
	 */
	String type = "txt";
    
    /**
     * 文件选择模式
     * 默认只选择文件
    */
    int mode = SINGPLE;
    
    /**
     * 添加文本关联的类型
     * SINGPLE为不需要关联，MULTI为需要关联，设为关联则以,分割文本
     */
    int text_type = SINGPLE;
    
    /**
     * 当前目录
     */
    String currentFile = null;

    /**
     * A new chooser is built on each open and dropped afterwards, so no selection carries over
     * between clicks.
     */
    JFileChooser jFileChooser1 = null;

    public ScanBean() {
        try {
            jbInit();
            addScanButAction();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
/**
 * With loadAction false the button gets no listener, so a caller can attach the database variant
 * alone and avoid both handlers running on one click.
 */
public ScanBean(boolean loadAction) {
    	
        try {
            jbInit();
            if(loadAction) addScanButAction();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
    	
        scanBut.setText("浏览...");
        
        scanTextField.setText("");
        scanTextField.setPreferredSize(new Dimension(420, 22));
        setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setVgap(0);
        add(scanTextField, null);
        add(scanBut, null);
    }
    
    /**
     * The text field gets exactly x by y, and the panel is padded by 100 in width for the button
     * and 30 in height; for example, 420,22 makes the panel 520 by 52.
     */
    public void setPreperredsize(int x,int y){
    	scanTextField.setPreferredSize(new Dimension(x, y));
    	this.setPreferredSize(new Dimension(x+100, y+30));
    }
    
    public void setCurrentFile(String currentFile) {
    	this.currentFile = currentFile;
    }
    
    /**
     * Any value other than MULTI falls back to SINGPLE.
     */
    public void setAddTextType(int type) {
    	if (type == MULTI) {
    		text_type = MULTI;
    	} else {
    		text_type = SINGPLE;
    	}
    }
    
    public void addScanButAction() {
	     getScanBut().addActionListener(new java.awt.event.ActionListener() { 
	    	 public void actionPerformed(ActionEvent e) { 
	    		 reportBut_actionPerformed(text_type); 
	    	 } 
	     });
    }

    public void addScanButAction(final DBService db, final String publishServer) {
	     getScanBut().addActionListener(new java.awt.event.ActionListener() { 
	    	 public void actionPerformed(ActionEvent e) { 
	    		 reportBut_actionPerformed(text_type, db, publishServer); 
	    	 } 
	     });
    }
    
    public void setFileFilter(String type) {
    	this.type = type;
    }
    
    public void setFileChooserMode(int mode) {
    	this.mode = mode;
    }
    
    public void setEnabled(boolean b) {
    	scanBut.setEnabled(b);
    	scanTextField.setEnabled(b);
    }
    
    /**
     * Text must be non-null. Only whitespace-only input is trimmed, so "   " becomes "" while "
     * a.txt " is kept as given.
     */
    public void setText(String text) {
    	if (text.trim().length() == 0) {
    		text = text.trim();
    	}
    	
    	scanTextField.setText(text);
    }
    
    public void clean() {
    	scanTextField.setText("");
    }
    
    public String getText() {
    	return scanTextField.getText();
    }
    
    public void setTitle(String title) {
    	this.title = title;
    }
    
    /**
     * Returns the selected absolute paths joined by commas, with the getSystemMask value replaced
     * by "/". Returns null when the dialog is not approved.
     */
    public String openJFileChooser(String dialogTitle,int mode){
    	
        jFileChooser1 = new JFileChooser();
        
        jFileChooser1.setFileSelectionMode(mode);
        
        if (currentFile != null)
        	jFileChooser1.setCurrentDirectory(new File(currentFile));

        String select = null;
        
        jFileChooser1.setDialogTitle(dialogTitle);

        jFileChooser1.setMultiSelectionEnabled(true);
        
        // In directory-only mode no suffix filter is set, because a suffix filter does not apply
        // to folders.
        if (mode != JFileChooser.DIRECTORIES_ONLY) {
            TypeFilter fileter = new TypeFilter();
            jFileChooser1.setFileFilter(fileter);
        }

        int returnVal = jFileChooser1.showOpenDialog(InternalFrame.getRootPanel(this));

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File files[] = jFileChooser1.getSelectedFiles();
            
            try {
            	for(int i=0;i<files.length;i++){
            		
            		File file = files[i];
            		
            		// The folder is updated for every selected entry, so the last entry decides
            		// where the next dialog starts.
            		if (file.isDirectory()) {
            			setCurrentFile(files[i].getAbsolutePath());
            		} else {
                		File parent = file.getParentFile();
                		
                		if (parent != null) {
                			setCurrentFile(parent.getAbsolutePath());
                		} 
            		}
            		
	            	// A typed name that does not exist yet is created as a file, but only when files
	            	// alone are chosen: where folders can be chosen, the name may stand for a folder.
	            	if(select != null){
	            		if(!files[i].exists() && mode == JFileChooser.FILES_ONLY)
	            			FilesPack.createFile(files[i].getAbsolutePath());
	            		select += (","+files[i].getAbsolutePath());
	            	}else{
	            		if(!files[i].exists() && mode == JFileChooser.FILES_ONLY)
	        				FilesPack.createFile(files[i].getAbsolutePath());
	            		select = files[i].getAbsolutePath();
	            	}
	        	}
            } catch (IOException ex) {
            } 
            select = CallSuport.replaceLine(select, FilesPack.getSystemMask(), "/");
            jFileChooser1.cancelSelection();
        }
        jFileChooser1 = null;
        return select;
    }
    
    public JButton getScanBut() {
    	return scanBut;
    }
    
    public JTextField getScanTextField() {
    	return scanTextField;
    }
    
    public String getTitle() {
    	return title;
    }
    
    public String getType() {
    	return type;
    }
    
    public int getMode() {
    	return mode;
    }
    
    public class TypeFilter extends FileFilter {
        public boolean accept(File f) {
        	// Directories are always accepted so the user can still move through folders.
        	boolean accept = f.isDirectory();
        	if (!accept) {
        		String suffix = getSuffix(f);
        		if (suffix != null) {
        			// With "txt,xml", a file whose lowercased suffix is "xml" fails the first
        			// entry and passes the second.
        			String[] filter = type.split(",");
        			accept = suffix.equals(filter[0]);
        			
        			for (int i = 1; i < filter.length; i++) {
        				accept = accept || suffix.equals(filter[i]); 
        			}
        			        			
        			return accept;
        		}
        	}
        	return accept;
        }
        
        public String getDescription() {
        	// The whole type string is used in both places; "txt,xml" gives the label "txt,xml文件
        	// (.txt,xml)".
        	return type + "文件 (." + type + ")";
        }
        
        public String getSuffix(File f) {
            String s = f.getPath();
            String suffix = null;
            
            // The dot is searched in the full path. A dot at index 0 or at the last position
            // yields null; "notes.TXT" yields "txt".
            int i = s.lastIndexOf('.');

            if (i > 0 &&  i < s.length() - 1) {
                suffix = s.substring(i+1).toLowerCase();
            }
            
            return suffix;
        }
    }
    
    public void reportBut_actionPerformed(int type){
    	
        String report_path = null;
        String open_path = null;
        // In MULTI mode the current field text is kept so that new choices are appended instead of
        // replacing it.
        if (type == MULTI) {
        	report_path = getScanTextField().getText() + ",";
        } 
        
        open_path=openJFileChooser(getTitle(), getMode());
        
        if (report_path != null && open_path != null) {
        	report_path += "," + open_path;
        } else {
        	if (report_path == null && open_path != null)
        		report_path = open_path;
        }
        
    	// The combined string is split on commas, passed through getNoRepeatArrayList and rejoined
    	// with single commas in list order.
    	ArrayList list = CallSuport.splite(report_path, ",");
    	
    	list = CallSuport.getNoRepeatArrayList(list);
    	
    	report_path = null;
    	for (int i = 0; i < list.size(); i++) {
    		if (report_path != null) {
        		report_path += ("," + list.get(i).toString());
        	} else {
        		report_path = list.get(i).toString();
        	}
    	}
    	
    	getScanTextField().setText(report_path);
    }
    
    /**
     * The plain flow runs first so that the field holds the chosen local paths. Its text is then
     * replaced by the value that replaceLocalToFTP returns for the given db and publishServer.
     */
    public void reportBut_actionPerformed(int type,final DBService db, final String publishServer){
    	reportBut_actionPerformed(type);
    	String report_path = PublishMgrPaneDB.replaceLocalToFTP(db, publishServer, getScanTextField().getText());
    	getScanTextField().setText("");
    	getScanTextField().setText(report_path);
    }

}
