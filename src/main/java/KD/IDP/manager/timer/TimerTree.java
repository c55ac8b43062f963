/*
 * Builds and refreshes a three-level timer tree from database tables. The first level holds
 * application groups read from mgr_appgroups, the second level holds the timer types that group
 * actually uses, and the third level holds the group's timers of that type, each with an icon for
 * running or stopped. Group and timer labels have the form "id(text)", and later reloads parse the
 * id back out of that label. fresh builds the first two levels, reload_node rebuilds one branch on
 * demand, and addAllTimerTaskNode copies a selection's timers into another node.
 */
package KD.IDP.manager.timer;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.CallSuport;

import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class TimerTree {
  JTree m_tree1;
  DBService db;
  /**
   * Rows from the last fresh call; each row is a list whose column 0 is the group id and column 1
   * its description.
   */
  private ArrayList appGroups = null;
  boolean isInitTree = false; 
  private DefaultMutableTreeNode root = null;

  public TimerTree(DBService db,JTree m_tree1) 
  {
   this.m_tree1 = m_tree1;
    this.db = db;
   // The root is cached once, so fresh keeps working on this node even if the tree's model root is
   // replaced later.
   root = (DefaultMutableTreeNode) m_tree1.getModel().getRoot();
  }

  public void reload_node(CustomTreeNode node)
  {   
    // The node's depth picks the branch: 1 is a group node, 2 is a timer-type node, and any other
    // depth only reloads the node.
    int level = node.getLevel();
    reload_node(node,level);  
    
  }
  public void reload_node(CustomTreeNode node,int level)
  {
    switch(level) {
        //first floor node of timer
        case 1: {
          node.removeAllChildren();
          String str = node.toString();
          // Group labels are built as id + "(" + descr + ")", so "12(Sales)" yields 12 here.
          str = str.substring(0,str.indexOf("("));
          int id = Integer.parseInt(str);
          // Children are added with node.add, which sends no model events, so the reload at the
          // end of the method is what makes the tree show them.
          this.loadTimerTypesNode(node,id);          
          break ;
        }
        //the second floor node of timer
        case 2: {
          node.removeAllChildren();
          
          // Turns the type node's label back into its mgr_timertypes id; the group id comes from
          // the parent label, so both filters match the branch being reloaded.
          int dshqlx = getDshqlx(node);
          
          String parent = node.getParent().toString();
          parent = parent.substring(0,parent.indexOf("("));
          int index = Integer.parseInt(parent);
          
          ArrayList timers = db.executeQueryA("select * from mgr_timer where dshqlx="+dshqlx+" and timer_group="+index+" order by id");

          for (int i = 0;i < timers.size();i++) {
            String schild = ((ArrayList) timers.get(i)).get(0).toString() + "(" +
                ((ArrayList) timers.get(i)).get(1).toString() + ")";

            // Column 7 holds the timer's state: 0 gets the stopped icon and any other number gets
            // the running icon.
            int type = Integer.parseInt(((ArrayList) timers.get(i)).get(7).
                                        toString());
            String icon = "cacheRunning.gif";
            if (type == 0)
              icon = "cacheStopped.gif";
            CustomTreeNode timer = new CustomTreeNode(schild, "", icon);
            ((DefaultTreeModel) m_tree1.getModel()).insertNodeInto(timer, node,
                node.getChildCount());
          }
          break;}
        default:
          break;    }
    ((DefaultTreeModel) m_tree1.getModel()).reload(node);
  }
  public void addAllTimerTaskNode(CustomTreeNode node,CustomTreeNode timerTreeSelectNode,int timer_group,int dshqlx)
  {   
    node.removeAllChildren();

    DefaultTreeModel treemodel = ((DefaultTreeModel) m_tree1.getModel());
    String addTaskSql = "";
    String timeNodeName;
    CustomTreeNode timerNode = null;
    // A non-root selection is shown as a new node labelled "parent——name", for example
    // "12(Sales)——Daily" for a type node; a root selection is cloned instead.
    if (!timerTreeSelectNode.isRoot()) {
      CustomTreeNode parent = (CustomTreeNode) timerTreeSelectNode.getParent();
      timeNodeName =
          parent.getName() + "——" + timerTreeSelectNode.getName();
      timerNode = new CustomTreeNode(timeNodeName, timeNodeName,
                                     timerTreeSelectNode.getIconName());
    }else 
    {
       timerNode = (CustomTreeNode)timerTreeSelectNode.clone();
    }
       
      treemodel.insertNodeInto(timerNode, node,
              node.getChildCount());
    //first floor node of timer
    int level = timerTreeSelectNode.getLevel();
      // Depth 1 limits timers to the group, depth 2 to the group and type, and any other depth
      // leaves the filter empty, so every timer is listed.
      switch (level) {
      case 1:
        addTaskSql = "where  timer_group=" +
            timer_group;
        break ;
      case 2: 
          addTaskSql = "where dshqlx="+dshqlx +" and timer_group=" +
              timer_group;        
      default:
          break;
    }   
    ArrayList timers = db.executeQueryA("select * from mgr_timer " +
                                        addTaskSql + " order by id");

    for (int i = 0; i < timers.size(); i++) {
      String schild = ( (ArrayList) timers.get(i)).get(0).toString() + "(" +
          ( (ArrayList) timers.get(i)).get(1).toString() + ")";
      
       int type = Integer.parseInt(((ArrayList) timers.get(i)).get(7).toString());
       String icon = "cacheRunning.gif";
       if (type == 0)
         icon = "cacheStopped.gif";
       
      
      CustomTreeNode timer = new CustomTreeNode(schild , "", icon);
      treemodel.insertNodeInto(timer, timerNode,
                               timerNode.getChildCount());
    }
    treemodel.reload(node);

  }
  public CustomTreeNode loadTimerTypesNode(CustomTreeNode node,int id)
  {
    //load hindfloor node of timer

    String timerTypeSql =
       "select * from mgr_timertypes where id in (select distinct dshqlx from mgr_timer where timer_group=" +
        id + " )  order by id";
    ArrayList timerTypes = db.executeQueryA(timerTypeSql);
    for (int j = 0;j < timerTypes.size(); j++) {
      String type = ((ArrayList) timerTypes.get(j)).get(1).toString();
      // The type name becomes the label, which getDshqlx later matches against
      // mgr_timertypes.types; the second argument is only the row's position.
      CustomTreeNode timerType = new CustomTreeNode(type,j+"", "clock_b.gif");
      node.add(timerType);
    }
    // Returns the same node it was given, now with one child per timer type used by group id.
    return node;
  }
  public void fresh()
  {
    isInitTree = true;
    // Every earlier group is dropped before rebuilding, so calling fresh twice does not duplicate
    // nodes.
    root.removeAllChildren();
    
    appGroups = db.executeQueryA("select * from mgr_appgroups order by id");  
    for (int i = 0; i < appGroups.size(); i++) {
      int id = Integer.parseInt( ( (ArrayList) appGroups.get(i)).get(0).toString());
      String descr = ( (ArrayList) appGroups.get(i)).get(1).toString();
      CustomTreeNode appGroup = new CustomTreeNode(id+"(" + descr + ")", i+"", "clock_b.gif");
      appGroup = this.loadTimerTypesNode(appGroup,id);
      root.add(appGroup);
    }
    ((DefaultTreeModel) m_tree1.getModel()).reload(root);
    // Collapsing and then expanding row 0 leaves the root open with only the group level showing.
    m_tree1.collapseRow(0);
    m_tree1.expandRow(0);
  }
  public int getDshqlx(CustomTreeNode node)
  {
    int index = -1;
    String indexSql = "select id from mgr_timertypes where types='" +
     node.toString().replace("'", "''") + "'";
    String dshqlx = db.executeQueryA(indexSql).toString();
    // The result list prints as something like "[[3]]"; removing the brackets and trimming leaves
    // "3". With no matching row, the text is empty and -1 is returned.
    dshqlx = CallSuport.replaceLine(dshqlx,"[","");
    dshqlx = CallSuport.replaceLine(dshqlx,"]","").trim();
    if (dshqlx.length() > 0)
         index = Integer.parseInt(dshqlx);
    return index;
  }
  public void reloadTimeNode(JTree m_tree1)
  {
      // A node must be selected before this is called. The parent of the selection is reloaded, so
      // choosing a timer rebuilds its type branch at depth 2.
      CustomTreeNode node = (CustomTreeNode)m_tree1.getSelectionPath().getLastPathComponent();//需要判断是否选中
      CustomTreeNode timeNode = (CustomTreeNode)node.getParent();
      reload_node(timeNode);
  }
}
