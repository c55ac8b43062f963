/*
 * Contract for a window template that builds menu bars and tool bars from Vectors and creates
 * internal frames for a WindowTemplet. It also exposes the desktop, menu bar and tool bar, and
 * looks up named components by type. Two more methods fill tree models and vectors through a
 * DBService. Only the signatures are fixed here, so ordering and null handling belong to each
 * implementation.
 */
package KD.IDP.Window.templet;

import KD.IDP.Service.DataBase.DBService;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultTreeModel;

public interface TmepletInterface {
    public  void setProperty(String liststr);
   void createFrame(WindowTemplet temp);
   JMenuBar getM_menuBar();
  InternalFrame getInterFrame();
    public JDesktopPane getDeskTop() ;
        JMenuBar createMenuBar(final Vector bar);
    public JMenu getStyleMenu();
        void createToolBar(Vector toolBar) ;
    /**
     * The second overload also receives an existing InternalFrame.
     */
    InternalFrame createInterFrame(WindowTemplet temp, ArrayList tree,final String type);
    InternalFrame createInterFrame(WindowTemplet temp, ArrayList tree, InternalFrame internalFrame, final String type);
      String getInterIcon();
      public JDesktopPane getM_desktop() ;
      String getInterTitle();

       JToolBar getM_toolBar() ;

         /**
          * Both take arrays of menu names, a flat one and a two-level one, and return them as
          * Vectors.
          */
         public Vector addVectors(Object menuNames[]);

          Vector addMore(final Object menuNames[][]);
     /**
      * Each lookup takes a component name and returns a component of the named Swing type.
      */
     public JButton getButton(String name);
    public JLabel getLabState() ;
    public JLabel getLabel(String name) ;
     public JRadioButton getRadioButton(String name) ;
     public JToggleButton getTogButton(String name) ;
     public JCheckBox getCheckBox(String name) ;
      public JTextField getTextField(String name);
     public JComboBox getComboBox(String name) ;
    public JPopupMenu getpopMenu(String name);
     public JMenu getMenu(String name) ;
     JRadioButtonMenuItem getRadioButtonMenuItem(String name);
     public JMenuItem getMenuItem(String name);
     JCheckBoxMenuItem getCheckBoxMenuItem(String name);
    /**
     * Takes component and pop-up menu Vectors and a column count; the listener variant takes
     * component and menu-item Vectors.
     */
    void setTempletUI(final Vector comp, final Vector popMenu, final int cols) ;
public void setFont(int i);
     public void setTempletUIListener(final Vector comp, final Vector menuItem);
    public void create(WindowTemplet templet);
/**
 * Works on the given root node and DefaultTreeModel using a key and a DBService.
 */
public void addTreeNode(DBService bbUse, final CustomTreeNode root, final DefaultTreeModel model, final String key, String string);
     public void addTreeVector(DBService bbUse, String string, Vector treeList, String s);
}
