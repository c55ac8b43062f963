package KD.IDP.webreport;

import java.util.ArrayList;

/**
 *

 * <p>Description: IDP 树型目录树节点类</p>
 *
 */

public class TreeNode implements Comparable{
  private String Id=null;//节点的唯一Id
  private String location=null;//节点的逻辑位置描述字符串
  private String name=null;//节点的名字
  private String URL=null;//节点的链接
  private String parameter=null; //节点的逻辑描述参数
  private ArrayList children= new ArrayList(); //当前节点的子节点
  
  public int functionKind=0;  //指示节点类型，取值为下面的常量之一

  public static final int NORMAL_NODE=0;
  public static final int DAY_REPORT_NODE=1;
  public static final int MONTH_REPORT_NODE=2;
  public static final int YEAR_REPORT_NODE=3;

  public TreeNode() {
     Id=IDGenerator.getID();//产生唯一的ID
  }
  public TreeNode(int seed) {
     Id=IDGenerator.getID(seed);//产生唯一的ID
  }
  /**
   * This constructor stores name as given, while setName stores it through swapWithoutSpace.
   */
  public TreeNode(String name) {
     Id=IDGenerator.getID(); //产生唯一的ID
     this.name=name;
  }
  public TreeNode(String name,int seed) {
     Id=IDGenerator.getID(seed); //产生唯一的ID
     this.name=name;
  }

  public String getId() {
     return Id;
  }
  /*
   * @return String name
   */

  public String getName() {
    // name and parameter are held in the swapWithoutSpace form and converted back with
    // swapWithSpace on read.
    return StringOperation.swapWithSpace(name);
  }

  /*
   * @param name dat type:String
   */

  public void setName(String name) {
    this.name = StringOperation.swapWithoutSpace(name);
  }
  /**
   * @return Returns the uRL.
   */
  public String getURL() {
    return URL;
  }
  /**
   * @param url The uRL to set.
   */
  public void setURL(String url) {
    URL = url;
  }

  /**
   * @param location The location to set.
   */
  public void setLocation(String location) {
    this.location = location;
  }
  /**
   * @return Returns the location.
   */
  public String getLocation() {
    return location;
  }
  /**
   * @return Returns the children.
   */
  public ArrayList getChildren() {
    return children;
  }
  /**
   * @param children The children to set.
   */
  public void setChildren(ArrayList children) {
    this.children = children;
  }
  /**
   * @return Returns the parameter.
   */
  public String getParameter() {
    return StringOperation.swapWithSpace(parameter);
  }

  public int getFunctionKind(){
      return functionKind; //返回该节点的类型，与上面的常量一一对应
  }
  /**
   * @param parameter The parameter to set.
   */
  public void setParameter(String parameter) {
    this.parameter =StringOperation.swapWithoutSpace(parameter);
  }

  public void setFunctionKind(int functionKind){
      this.functionKind=functionKind;//指定该节点的类型，与上面的常量一一对应
  }

  /**
   * 根据指定的查询形式来生成对应的链接字符串
   * 目前的查询形式有：
   * month        通用月报查询
   * day          通用日报查询
   * list#month   按月报文的列表显示
   * list#day     按日报文的列表显示
   * @param queryForm
   */
  public void setQueryForm(String queryForm){
      if (queryForm.equals("month")){
          URL="month.jsp";
          functionKind=MONTH_REPORT_NODE;
      }
      else if (queryForm.equals("day")){
          URL="day.jsp";
          functionKind=DAY_REPORT_NODE;
      }
      else if (queryForm.equals("list#month")){
          URL="monthList.jsp";
      }
      else if (queryForm.equals("list#day")){
          URL="dayList.jsp";
      }
  }

  /**
   * 得到子节点的个数
   * @return
   */
  public int getChildNum(){
    return children.size();
  }

  /**
   * 给这个节点加入一个子节点
   * @param child 要加入的子节点
   */
  public void addChild(TreeNode child){
    children.add(child);
  }

  /**
   * 根据序号得到子节点
   * @param index 要获取的子节点序号
   * @return TreeNode 找到的子节点
   */
  public TreeNode getChild(int index){
    return (TreeNode)children.get(index);
  }

    /**
     * 实现比较接口
     * @param o Object
     * @return int
     */
    public int compareTo(Object o) {
        TreeNode anotherNode=(TreeNode)o;
        String temp1=this.name;
        String temp2=anotherNode.name;
        try
        {
            // Re-decoding the GB2312 bytes as ISO-8859-1 gives one char per byte, so
            // String.compareTo orders names by their GB2312 byte values. If encoding fails, the
            // raw names are compared.
            temp1=new String(this.name.getBytes("gb2312"),"iso-8859-1");
            temp2=new String(anotherNode.name.getBytes("gb2312"),"iso-8859-1");
        }
        catch (Exception e)
        {

        }
        // A null name on either side ends in NullPointerException here, because the fallback keeps
        // the null.
        return temp1.compareTo(temp2);
    }
}
