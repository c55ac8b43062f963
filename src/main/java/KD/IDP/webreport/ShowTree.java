/*
 * Renders a TreeNode tree as nested HTML tables for a menu. HTMLGenerator clears the shared buffer
 * and hands the root's children to the recursive generator, which sorts each level and appends one
 * row per node. A node with children becomes a folder cell whose mouse-up toggles a hidden submenu
 * cell that carries the node's id; a childless node becomes a plain entry. The buffer and temp are
 * instance fields, so one instance builds one tree at a time.
 */
package KD.IDP.webreport;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @desc : 显示菜单树。
 */
public class ShowTree {
	//temp存放子菜单项，作为以后使用
	private TreeNode temp = null;
	//buf存放产生的HTML代码，作为输出。
	private StringBuffer buf = null;
	static int  appCount=0;
	//产生菜单树，方法调用入口。
	public String HTMLGenerator(TreeNode root){
		buf = new StringBuffer();
		treeHTMLGenerator(root.getChildren());
		return buf.toString();
	}
	//产生树根子项之下的HTML代码。
	private String treeHTMLGenerator(ArrayList children) {
		buf.append("<table cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\n");
		int size = children.size();
		// Sorts the node's own children list in place, so the tree stays reordered afterwards.
		Collections.sort(children);
		//遍历所有根子项。
		for (int i = 0; i < size; i++) {
			temp = (TreeNode) children.get(i);
			//如果当前子项的子项个数不为零，则以下脚本为文件夹。
			//当URL不为空时，按鼠标，执行URL中的内容。
			if (temp.getChildNum() !=0) {
				buf.append("<tbody><tr>\n");
				if(temp.getURL()!=null){
				    // A node with a URL links into mainFrame with its location as the query value;
				    // the id here must match the submenu cell written below.
				    buf.append("<td class=\"collapsedFolder\" nowrap=true onmouseup=\"with(findObj('"+ temp.getId() + "').style){display=display=='none'?'':'none';this.style.backgroundImage=display!='none'?'url(../image/openfolder.gif)':'url(../image/closedfolder.gif)'}\"><div><a href=\""+ temp.getURL() +"?location="+ temp.getLocation() + "\" target=\"mainFrame\">"+ temp.getName() +"</a></div></td>\n");
				}			
				else
					buf.append("<td class=\"collapsedFolder\"  nowrap=true onmouseup=\"with(findObj('"+ temp.getId() + "').style){display=display=='none'?'':'none';this.style.backgroundImage=display!='none'?'url(../image/openfolder.gif)':'url(../image/closedfolder.gif)'}\"><div>"+ temp.getName() +"</div></td>\n");	
				buf.append("</tr>\n");
		    	buf.append("<tr>\n");
				buf.append("<td class=\"submenu\" id=\""+ temp.getId() +"\" style=\"display:none\">\n");
				//递归调用当前对象的所有子对象，以显示文件夹，和子显示信息。
				treeHTMLGenerator(temp.getChildren());
				buf.append("</td>\n");
				buf.append("</tr></tbody>\n");
	
			} else {//如果当前子项的子项个数为零，则以下脚本为显示信息。
				buf.append("<tbody><tr>\n");
				if(temp.getURL()!=null){
				    buf.append("<td class=\"iefile\" nowrap=true ><div><a href=\""+ temp.getURL() +"?location="+ temp.getLocation() + "\" target=\"mainFrame\">"+ temp.getName() +"</a></div></td>\n");
				}
				else
					buf.append("<td class=\"iefile\" nowrap=true ><div>"+ temp.getName() +"</div></td>\n");
				buf.append("</tr></tbody>\n");
			}
		}
		buf.append("</table>\n");
		return buf.toString();
	}
	public static void main(String[] args) {}
}
