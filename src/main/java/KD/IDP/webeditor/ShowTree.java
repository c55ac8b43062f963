/*
 * Renders a tree of TreeNote objects as nested HTML tables for a menu frame, and can also render a
 * checkbox form that shows which applications a role has been granted. Both renderers walk a
 * node's children recursively and append to one shared StringBuffer, so only one rendering can be
 * in progress per instance. Folder nodes become clickable rows that show or hide a hidden cell
 * holding their children. In checkbox mode, each folder and leaf queries the MAN_PRIVS_APP table
 * through the role and application helpers to decide which boxes start checked.
 */
package KD.IDP.webeditor;

import KD.IDP.Service.DataBase.DBService;

import java.util.ArrayList;

public class ShowTree{
	/**
	 * Replaced with a fresh service from DBManager at the start of every permission query, and
	 * closed again once that query returns.
	 */
	DBService dbService = null;
  /**
   * The node currently being rendered; the recursive generators overwrite it on every iteration,
   * so it is only meaningful until the next nested call.
   */
  private TreeNote temp = null;
  /**
   * Accumulates the HTML for the whole tree; created anew by each HTMLGenerator call and appended
   * to by every level of recursion.
   */
  private StringBuffer buf = null;
  /**
   * Numbers the leaf rows of a checkbox tree so that the appCheck and readOnly form fields get
   * distinct names; it is static, so it is shared by all instances.
   */
  public static int appCount  = 0;
  public ShowTree() {
  }
  /**
   * 输出整颗树结构
   * @param root TreeNote
   * @return String
   */
  public String HTMLGenerator(TreeNote root) {
    // Only the root's children are rendered; the root node itself produces no HTML.
    buf = new StringBuffer();
    treeHTMLGenerator(root.getChildren());
    return buf.toString();
  }
  /**
   * When isCheckTree is false, roleName is ignored and the plain link tree is returned.
   */
  public String HTMLGenerator(TreeNote root,boolean isCheckTree,String roleName){
    if(isCheckTree==false){
      buf = new StringBuffer();
      return treeHTMLGenerator(root.getChildren());
    }
    else{
      buf = new StringBuffer();
      // The class lock is held while the counter is reset and the whole tree is generated, so this
      // tree's leaf fields are numbered from 0 upward.
      synchronized (ShowTree.class) {
        ShowTree.appCount = 0;
        return checkBoxTreeGenerator(roleName,root.getChildren());
      }
    }
  }
  /**
   * 树展示转化
   */
  private String treeHTMLGenerator(ArrayList children) {
    // Appends one table per level; the return value is the entire buffer so far, which only
    // matters for the top-level call.
    int size = children.size();
    buf.append("<table cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\n");
    for (int i = 0; i < size; i++) {
      temp = (TreeNote) children.get(i);
      // A non-zero child count marks a folder; anything else is rendered as a leaf.
      if (temp.getChildNum() != 0) {
        buf.append("<tbody><tr>\n");
        if (temp.getURL() != null) {
          // Clicking toggles the display of the element whose id is this node's id (the submenu
          // cell below) and swaps the open and closed folder background image; the link opens
          // URL?location=... in mainFrame.
          buf.append("<td class=\"collapsedFolder\" nowrap=true onmouseup=\"with(findObj('" +
                     jsAttr(temp.getId()) +
                     "').style){display=display=='none'?'':'none';this.style.backgroundImage=display!='none'?'url(../image/openfolder.gif)':'url(../image/closedfolder.gif)'}\"><div><a href=\"" +
                     escapeHtml(temp.getURL() + "?location=" + temp.getLocation()) +
                     "\" target=\"mainFrame\">" + escapeHtml(temp.getName()) +
                     "</a></div></td>\n");
        }
        else {
          buf.append("<td class=\"collapsedFolder\"  " +
                     " onmouseup=\"with(findObj('" + jsAttr(temp.getId()) + "').style){display=display=='none'?'':'none';this.style.backgroundImage=display!='none'?'url(../image/openfolder.gif)':'url(../image/closedfolder.gif)'}\"><div>" +
                     escapeHtml(temp.getName()) + "</div></td>\n");
        }
        buf.append("</tr>\n");
        buf.append("<tr>\n");
        // This id must match the findObj id used in the click handler above, which is why both are
        // built from temp.getId().
        buf.append("<td class=\"submenu\" id=\"" + escapeHtml(temp.getId()) +
                   "\" style=\"display:none\">\n");
        // Nests the children's table inside this hidden cell; the returned string is discarded
        // because the output is already in buf.
        treeHTMLGenerator(temp.getChildren());
        buf.append("</td>\n");
        buf.append("</tr></tbody>\n");
      }
      else {
        buf.append("<tbody><tr>\n");
        // A leaf with a URL becomes a link into mainFrame; without one it is plain text.
        if (temp.getURL() != null)
          buf.append("<td class=\"iefile\" ><div><a href=\"" + escapeHtml(temp.getURL() +
                     "?location=" + temp.getLocation()) +
                     "\" target=\"mainFrame\">" + escapeHtml(temp.getName()) +
                     "</a></div></td>\n");
        else
          buf.append("<td class=\"iefile\" nowrap=true><div>" + escapeHtml(temp.getName()) +
                     "</div></td>\n");
        buf.append("</tr></tbody>\n");
      }
    }
    buf.append("</table>\n");
    // Returns the whole shared buffer, not just this level's table.
    return buf.toString();
  }
  /**
   * 树HTML生成
   * @param children ArrayList
   * @return String
   */
  private String checkBoxTreeGenerator(String roleName,ArrayList children) {
    // Same folder and leaf layout as treeHTMLGenerator, but each row carries checkboxes whose
    // initial state comes from the database for roleName.
    int size = children.size();
    buf.append("<table cellspacing=\"0\" cellpadding=\"4\" border=\"0\">\n");
    for (int i = 0; i < size; i++) {
      temp = (TreeNote) children.get(i);
      //目录情况
      if (temp.getChildNum() != 0) {
        String groupName = temp.getParameter();
        // A folder's box starts checked only if every application in its group is granted; see
        // isGroupPrivs.
        boolean isRolePrivs = this.isGroupPrivs(roleName,groupName);
        buf.append("<tbody><tr>\n");
        if(isRolePrivs){
          // The folder checkbox id is the node id plus "GS"; clicking it passes the submenu cell
          // and the new checked state to checkAllChild.
          buf.append("<td class=\"collapsedFolder\"  " +
                     " onmouseup=\"with(findObj('" + jsAttr(temp.getId()) + "').style){display=display=='none'?'':'none';this.style.backgroundImage=display!='none'?'url(../image/openfolder.gif)':'url(../image/closedfolder.gif)'}\">"+
                    escapeHtml(temp.getName())+
                     "<input type=checkbox id=\"" + escapeHtml(temp.getId()) + "GS\"" +
                     " onclick=\"checkAllChild(findObj('"+jsAttr(temp.getId())+"'),this.checked)\" checked=true "+"></td>\n");
        }else{
          buf.append("<td class=\"collapsedFolder\"  " +
                     " onmouseup=\"with(findObj('" + jsAttr(temp.getId()) + "').style){display=display=='none'?'':'none';this.style.backgroundImage=display!='none'?'url(../image/openfolder.gif)':'url(../image/closedfolder.gif)'}\">"+
                     escapeHtml(temp.getName())+
                     "<input type=checkbox id=\"" + escapeHtml(temp.getId()) + "GS\"" +
                     " onclick=\"checkAllChild(findObj('"+jsAttr(temp.getId())+"'),this.checked)\" "+"></td>\n");
        }
      buf.append("</tr>\n");//开始此node的下一层
      buf.append("<tr>\n");
      buf.append("<td class=\"submenu\" id=\"" + escapeHtml(temp.getId()) +
                 "\" style=\"display:none\">\n");
      // Recurses with the same role; appCount keeps increasing across levels, so leaf numbering
      // runs through the whole tree.
      checkBoxTreeGenerator(roleName,temp.getChildren());
      buf.append("</td>\n");
      buf.append("</tr></tbody>\n");
      }
      else {
        //app处理
        String appName = temp.getParameter();
        //读取读写权限信息
        boolean isRolePrivs = this.isRolePrivs(roleName,appName);
        // Read-only status is looked up even when the app is not granted, but it is used only in
        // the granted branch.
        boolean isRoleReadOnly = this.isRoleReadOnly(roleName,appName);
        buf.append("<tbody><tr>\n");
        // Each leaf emits a visible "_new" checkbox and a hidden "_old" field with the same
        // number, so the submitted form carries both the edited and the prior state; an empty _old
        // value means "not granted before".
        if(isRolePrivs){
          //设置CheckBox
          buf.append("<td class=\"iefile\" nowrap=true>"+escapeHtml(temp.getName())+
                    "<input type=checkbox name=\"appCheck"+appCount+"_new\" onclick=\"checkFather(this)\""+" value=\""+
                    escapeHtml(temp.getParameter())+ "\"  checked =true "+">");
          // The hidden field records that the app was granted when the page was built.
          buf.append("<input type=\"hidden\"  name=\"appCheck" +appCount+ "_old\""+
                               " value=\""+escapeHtml(temp.getParameter())+"\" >");
          //设置第二项：读写设置
          if(isRoleReadOnly){
            // Granted and read-only: the read-only box starts checked and its _old field holds the
            // app name.
            buf.append("<input type=checkbox"+
                     " name=\"readOnly"+appCount+"_new\""+
                    " onclick=\"readOnlyFeedBack(this)\" value=\""+escapeHtml(temp.getParameter())+ "\"  checked =true >"+
                    "<input type=\"hidden\"  name=\"readOnly" +appCount+ "_old\""+
                   " value=\""+escapeHtml(temp.getParameter())+"\" >");
          }else{
            // Granted but writable: the read-only box is unchecked and its _old value is empty.
            buf.append("<input type=checkbox"+
                       " name=\"readOnly"+appCount+"_new\""+
                       " onclick=\"readOnlyFeedBack(this)\" value=\""+escapeHtml(temp.getParameter())+ "\" >"+
                       "<input type=\"hidden\"  name=\"readOnly" +appCount+ "_old\""+
                       " value=\"\" >");
          }
          buf.append("</td>\n");
        }else{
          buf.append("<td class=\"iefile\" nowrap=true>"+escapeHtml(temp.getName())+
                    "<input type=checkbox name=\"appCheck"+appCount+"_new\" onclick=\"checkFather(this)\""+" value=\""+
                    escapeHtml(temp.getParameter())+ "\" >");
          // Not granted: both _old values are empty and neither checkbox starts checked.
          buf.append("<input type=\"hidden\"  name=\"appCheck" +appCount+ "_old\""+
                               " value=\"\" >");
          buf.append("<input type=checkbox name=\"readOnly"+appCount+"_new\""+
                     " onclick=\"readOnlyFeedBack(this)\" value=\""+escapeHtml(temp.getParameter())+ "\" >"+
                     "<input type=\"hidden\"  name=\"readOnly" +appCount+ "_old\""+
                     " value=\"\" >");
          buf.append("</td>\n");
        }
        buf.append("</tr></tbody>\n");
        // Incremented only for leaves, after both field pairs are written; for example, the third
        // leaf rendered gets appCheck2_new and readOnly2_new.
        appCount ++ ;
      }
    }
    buf.append("</table>\n");
    return buf.toString();
  }

  //读取用户还软件权限信息
  //当roleName被设置了appName的访问权限则返回true，否则返回false
  public boolean isRolePrivs(String roleName,String appName){
    // Returns true when at least one MAN_PRIVS_APP row matches the role and app name, compared
    // case-insensitively on both sides.
    boolean flag = false;
    dbService = DBManager.getDBService();
    String sqlStr = "";
    // Single quotes are doubled to keep the values inside the SQL literals; for example, a'b
    // becomes 'A''B'.
    sqlStr = "select * from MAN_PRIVS_APP where UPPER (GRANTEE) = '"
                + roleName.toUpperCase().replace("'", "''")
                + "' and UPPER(APP_NAME) = '"
                + appName.toUpperCase().replace("'", "''")+"'" ;
    ArrayList userInfo = dbService.executeQueryA(sqlStr);
    // The connection is closed before the result list is inspected, so the result must already be
    // fully read into the ArrayList.
    dbService.closeConn();
    if(userInfo == null || userInfo.size() == 0)
      flag = false;
    else
      flag= true;
    return flag;
  }
  /**
   * 输出角色有权限访问的应用名（Appname）的列表
   * @param roleName String
   * @return ArrayList
   */
  public ArrayList getPrivsAtRole(String roleName){
    // Joins the app list with the grants for roleName and returns, in APP_NAME order, the
    // description of each app, or its name when there is none; on no rows it returns an empty
    // list.
    ArrayList temp  = new ArrayList();
    dbService = DBManager.getDBService();
    String sqlStr = "";
    // The names are matched with UPPER on both sides, so grants and app names that differ only in
    // case still join.
    sqlStr="select a.APP_NAME ,a.APP_DESC from MAN_APP_LIST a, MAN_PRIVS_APP b where UPPER(a.APP_NAME)"+
     "=UPPER(b.APP_NAME) and UPPER(b.GRANTEE)=UPPER('"+roleName.toUpperCase().replace("'", "''")+"') order by a.APP_NAME";
    ArrayList userInfo = dbService.executeQueryA(sqlStr);
    dbService.closeConn();
    if (userInfo==null||userInfo.size()==0)
                return temp;
          // Each row is a list whose column 0 is APP_NAME and column 1 is APP_DESC; the text
          // "null" counts as a missing description.
          for(int i=0;i<userInfo.size();i++){
            ArrayList aRow=(ArrayList)userInfo.get(i);
            String aAppName=(String)aRow.get(0);
            String aAppDesc=(String)aRow.get(1);
            //有描述的添加描述，没有的添加名称
            if((aAppDesc!=null)&&(!aAppDesc.equals("null")))
               temp.add(aAppDesc);
            else temp.add(aAppName);
          }
    return temp;
  }
  //1 为 readonly
  public boolean  isRoleReadOnly(String roleName,String appName){
    // Looks up the same grant row as isRolePrivs; without a grant the result is false, regardless
    // of any read-only flag.
    boolean flag = false;
    dbService = DBManager.getDBService();
    String sqlStr = "";
    sqlStr = "select * from MAN_PRIVS_APP where UPPER (GRANTEE) = '"
                + roleName.toUpperCase().replace("'", "''")
               + "' and UPPER (APP_NAME) = '"
                + appName.toUpperCase().replace("'", "''")+"'" ;
    ArrayList privInfo  = dbService.executeQueryA(sqlStr);
    dbService.closeConn();
    if(privInfo == null || privInfo.size() == 0)
      flag = false;
    else{
      //说明读写标识部分
      ArrayList bc  = (ArrayList) privInfo.get(0);
      // Reads the fourth column of the first matching row as the read/write flag.
      Object value = bc.get(3);
      // A missing flag, or the text "null", is treated as "1", so a grant with no flag counts as
      // read-only.
      if(value==null || value.toString() == null || value.toString().equals("null") )
        value = new String("1");
      if(value.toString().equals("1"))  //若value=1则为readonly
        flag = true;
      else
        flag = false;
    }
    return flag;
  }
  /**
   * 判断是否此group的子目录为全选
   * @param roleName String
   * @param groupName String
   * @return boolean
   */
  public boolean isGroupPrivs(String roleName,String groupName){
    // Runs one grant query per application in the group and returns true only if every one is
    // granted; an empty group yields true.
    ArrayList appNames = ApplicationData.getAllAppAtGroup(groupName);
    boolean flag = true;
    for(int i=0;i<appNames.size();i++){
      App app = (App)appNames.get(i);
      String appName = app.getApp_Name();
      if(!isRolePrivs(roleName,appName))
        flag = false;
    }
    return flag;
  }

  /**
   * Escapes the five HTML-special characters for use in text or quoted attributes; for example,
   * a<"b" becomes a&lt;&quot;b&quot;. A null value renders as the text "null".
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuffer out = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&#39;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }

  private static String jsAttr(Object value) {
    String s = String.valueOf(value);
    StringBuffer out = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\': out.append("\\\\"); break;
        case '\'': out.append("\\'"); break;
        case '"': out.append("\\\""); break;
        case '\n': out.append("\\n"); break;
        case '\r': out.append("\\r"); break;
        case '<': out.append("\\u003c"); break;
        case '>': out.append("\\u003e"); break;
        default: out.append(c);
      }
    }
    // The result is HTML-escaped as well, because the browser decodes the attribute before running
    // the script; for example, x'y becomes x\'y and then x\&#39;y.
    return escapeHtml(out.toString());
  }


  /**
   * Builds a two-level sample tree, test1 with child son1 under myTree's root, and creates a
   * ShowTree; nothing is rendered or printed.
   */
  public static void main(String[] args) {
    TreeBuilder myTree = new TreeBuilder();
    TreeNote testson = new TreeNote("test1", 1);
    testson.setLocation("root test");
    testson.setParameter("test");
    testson.setURL("a.jsp");
    myTree.root.addChild(testson);
    TreeNote test = new TreeNote("son1", 2);
    test.setLocation("root test son");
    test.setParameter("son");
    test.setURL("b.jsp");
    testson.addChild(test);
    ShowTree testedtree = new ShowTree();
  }
}
