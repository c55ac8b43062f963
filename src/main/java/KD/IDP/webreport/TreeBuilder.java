/*
 * Builds a tree of TreeNode objects under a fixed root, placing each node by its
 * whitespace-separated location, whose first token must be "root" and whose middle tokens are the
 * parameters of the ancestors to walk through. A node is appended to the parent found that way
 * unless that parent already has a child with the same parameter, so parents must be added before
 * their children.
 */
package KD.IDP.webreport;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 *
 * <p>Title: IDP TreeBuilder类</p>
 *
 * <p>Description: 目录树生成类</p>
 * 
 */
public class TreeBuilder{
  
    public TreeNode root=new TreeNode("root");
    public TreeBuilder() {
      root.setLocation("root");
      root.setParameter("root");
    } 
    
    /**
     * 判断两个目录树节点是否是父子关系
     * @param parent TreeNode 父节点
     * @param child TreeNode 子节点
     * @return boolean 如果是父子关系返回true，否则返回false
     */
    private boolean isChild(TreeNode parent, TreeNode child) {
      if (child != null) {
        TreeNode flag=findNoteByParam(parent.getChildren(),child.getParameter());
        if (flag != null) {
          return true;
        }
      }
      return false;
    }

    /**
    * 定位一个目录树节点的父节点
    * @param node TreeNode 目录树节点
    * @return TreeNode 父节点
    */
     private TreeNode locateParentNote(TreeNode node) {
      String location = node.getLocation(); //获得节点的位置
      if (location != null) {
        TreeNode locatedNote = root;
        StringTokenizer loc = new StringTokenizer(location);
        // Example: "root A B" has three tokens, so the loop runs once and returns root's child
        // with parameter A; the last token is never read. "root A" returns root, while a lone
        // "root" or another first token gives null.
        int locNum = loc.countTokens(); //根据位置描述字符串的长度得到该节点所在的层次
        String token = loc.nextToken();
        if (token.equals("root") && locNum > 1) {
          for (int i = 0; i < locNum - 2; i++) {
            locatedNote = findNoteByParam(locatedNote.getChildren(),
                                          loc.nextToken());
            if (locatedNote == null) {
              break;
            }
          }
          if(locatedNote!=null)
              return locatedNote;
          else
              return null;
        }
        
      }
      return null;
    }

    /**
     * 将一个目录树节点加入到目录树中
     * @param node TreeNode 目录树节点
     * @return boolean 如果添加成功返回true，否则返回false
     */
    public boolean TreeNodeAdd(TreeNode node) {
      // False both when no parent is found and when a sibling already has the same parameter; the
      // node is then attached nowhere.
      TreeNode parentNote = locateParentNote(node);//定位父节点
      if (parentNote != null) { //判断父节点是否存在
        if (!isChild(parentNote, node)) {
          parentNote.getChildren().add(node);
          return true;
        }
        return false;
      }
      return false;
    }
    

    /**
     * 将一个节点的数组加入到目录树中的相应位置
     * @param TreeNodeList ArrayList
     */
    public void ArrayListAdd(ArrayList TreeNodeList) {
        int noteNum=TreeNodeList.size();
        // The return value is ignored, so a node listed before its parent is silently dropped.
        for (int i=0;i<noteNum;i++) {
             TreeNodeAdd((TreeNode)TreeNodeList.get(i));
        }
    }
    /**
     * 从指定的列表中寻找拥有指定参数的节点
     * @param locNote ArrayList 要遍历的列表
     * @param parameter String  要查找的节点的参数
     * @return TreeNode 找到的节点，如果未找到返回null
     */
    private TreeNode findNoteByParam(ArrayList locNote,String parameter){
        TreeNode noteTemp=null;
        int num=locNote.size();
        for (int i=0;i<num;i++) {
            noteTemp=(TreeNode)locNote.get(i);
            if (noteTemp.getParameter().equals(parameter))
                return noteTemp;
        }
        return null;
    }



    public static void main(String[] args) {

    }
}
