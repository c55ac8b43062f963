/*
 * Holds a group's name and description, and can strip a two-character prefix from a description;
 * GroupViewBean runs formatDesc on descriptions it reads from MAN_GROUP_LIST.
 */
package KD.IDP.webeditor;

/**
 * 组管理信息Bean
 */


public class Group {
	String group_name=null;
	String group_desc=null;
	
	public String getGroup_desc()
	{
		return group_desc;
	}
	public String getGroup_name()
	{
		return group_name;
	}
	public void setGroup_desc(String string)
	{
		group_desc=string;
	}
	public void setGroup_name(String string)
	{
		group_name=string;
	}
	
	/**
     * 格式化comment里面的分组信息
     *
     */
    public static String formatDesc(String group_desc){
    	// Strings under three characters come back unchanged; otherwise a leading pair of ASCII
    	// letters or digits is dropped, so "01Sales" becomes "Sales" while "#1Sales" stays as it
    	// is; null input throws.
    	if (group_desc.length()<3) return group_desc;
    	String reg="[0-9a-zA-Z][0-9a-zA-Z]";
    	String temp=group_desc.substring(0,2);
    	if (temp.matches(reg))
    	{
    		return group_desc.substring(2);
    	}else{
    		return group_desc;
    	}
    }
}
