/*
 * Fills and refreshes a Swing JTree from two kinds of input: DBService queries over service
 * groups, services and targets, and Hashtables that describe ETL file and database resources. Each
 * method adds CustomTreeNode children, each with an icon name, under the root captured at
 * construction or under a node the caller passes, then reloads the DefaultTreeModel. With flag 1,
 * the SQL and analysis builders store the matching leaf paths in PathArriyst, and
 * etlTransformTreeFresh checks them through a CheckTreeManager. getCheckTreerequiredResult later
 * reads that manager's selection. Every node is drawn by the shared renderer.
 */
package KD.IDP.manager.service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.Window.templet.CustomTreeNode;
import KD.IDP.basic.TreePack;
import KD.IDP.basic.tree.CheckTreeManager;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ServiceTree {
    /**
     * Replaced by the tree passed to the constructor; every method edits and reloads this tree's
     * model.
     */
    JTree Tree = new JTree();
    DBService db;
    /**
     * Holds the ID rows from the last query in servcieTargetTreeLeafLoad.
     */
    private ArrayList NodeGroups=null;
    /**
     * Set to true each time the root's children are cleared and rebuilt.
     */
    boolean isInitTree =false;
    /**
     * Read once in the constructor, so the rebuild methods keep editing this node even if the
     * model is later swapped.
     */
    private DefaultMutableTreeNode root =null;	//树的根节点
    JCheckBox Treecheck=new JCheckBox();
    /**
     * Only assigned by etlTransformTreeFresh with flag 1, so getCheckTreerequiredResult must run
     * after such a call.
     */
    CheckTreeManager checkTreeManager= null;
    /**
     * Slot 0 gets the analysis node matching requireFile and slot 1 the SQL node matching
     * requireDB; neither is cleared between runs.
     */
    TreePath[] PathArriyst=new TreePath[2];

    /**
     * The model root must be a DefaultMutableTreeNode, or this cast throws ClassCastException.
     */
    public ServiceTree(DBService db,JTree m_tree1){
        this.Tree=m_tree1;
        this.db=db;
        this.root = (DefaultMutableTreeNode)m_tree1.getModel().getRoot();	//获取树的根节点
    }

    /**
     * 平刷新单个树节点值
     * @param node
     */
    public void reload_node(CustomTreeNode node){
        ((DefaultTreeModel)Tree.getModel()).reload(node);//平刷新树
    }

    /**
     *左树叶子节点刷新
     * @param parentId
     */
    public void addSourceTreeChildFresh(CustomTreeNode selectNode,int parentId){//服务分组子叶节点刷新

        // Labels are built in SQL as id plus DESCR in parentheses, e.g. id 7 with DESCR "orders"
        // gives "7(orders)".
        String sql1="select id||'('||DESCR||')' from SVR_INDEX where GROUP_ID="+parentId+" ";
        // First pass adds every service with the generic icon; the lines below sort the same names
        // by type for re-icon.
        TreePack.addTreeNode(this.db, selectNode,Tree, sql1,"filesvr.gif");

        // Repeats the first query with the type column, so names line up with the nodes just
        // added.
        ArrayList app =this.db.executeQueryA("select id||'('||DESCR||')' ,type from SVR_INDEX where GROUP_ID="+parentId);
        ArrayList file=new ArrayList();
        // This local hides the db field; from here db is a list of names, not the DBService.
        ArrayList db=new ArrayList();
        //for循环获取ETL节点的下级节点
        for(int i=0;i<app.size();i++){
            String nodeName=((ArrayList)app.get(i)).get(0).toString();
            String type=((ArrayList)app.get(i)).get(1).toString();
            // Rows of any other type go into neither list.
            if(type.equals("数据库类")){
                db.add(nodeName);
            }else if(type.equals("综合类")){
                file.add(nodeName);
            }
        }
        // Passes the database-type names and their icon to TreePack.resetIcon, then does the same
        // for the combined-type names.
        TreePack.resetIcon(selectNode,db,"dbsrv.gif");
        TreePack.resetIcon(selectNode,file,"etlsrv.gif");

    }
    /**
     *sjsource树顶级节点刷新
     */
    public void serviceSourceTreeFresh(){

        // Only groups with at least one row in SVR_INDEX are listed, in id order.
        String sql1="select id||'('||DESCR||')' from SVR_GROUP where id in(select GROUP_ID from SVR_INDEX )order by id";
        // The model root must be a CustomTreeNode here, unlike the constructor's looser cast.
        CustomTreeNode node = (CustomTreeNode)Tree.getModel().getRoot();
        TreePack.addTreeNode(db, node,Tree, sql1,"srv.gif");
    }


    /**
     * Clears the whole root and adds exactly two top-level nodes in argument order, so any earlier
     * subtree is dropped.
     */
    public void twoTypeNodeTree(String nameOne,String nameTwo,String onePicture,String twoPicture){
        isInitTree = true;	//刷新树
        root.removeAllChildren();	//移除所有子
//		树状图调色
        Tree.setCellRenderer(renderer);
        CustomTreeNode FileNode = new CustomTreeNode(nameOne,"",onePicture);
        CustomTreeNode DbNode = new CustomTreeNode(nameTwo,"",twoPicture);
        root.add(FileNode);
        root.add(DbNode);

        ((DefaultTreeModel)Tree.getModel()).reload(root);//平刷新树
    }

    /**
     * 右侧服务树叶子刷新
     * @param parentId
     * @param fileDb
     */
    public void serviceTargetTreeChildFresh(CustomTreeNode selectNode,int parentId,String fileDb){

        // fileDb is both the TYPE filter and the icon choice: "数据库类" gets dbDY.GIF and any other
        // value gets fileDY.GIF.
        String sql1="select id||'('||DESCR||')' from TRG_INDEX where type='"+fileDb+"' and SERVICE_ID="+parentId+" "; //自建一条sql语句
        if(fileDb.equals("数据库类")){
            TreePack.addTreeNode(db, selectNode,Tree, sql1,"dbDY.GIF"); //将数据流入到服务目标树中进行展现
        }else{
            TreePack.addTreeNode(db, selectNode,Tree, sql1,"fileDY.GIF"); //将数据流入到服务目标树中进行展现

        }

    }

    /**
     * sj 文件源左树叶子节点
     */
    public void etlExtractTreeFresh(CustomTreeNode parent){

        // Branches on the label etlTransformTreeFresh gives the database group; any other parent
        // is treated as a file source.
        if(parent.toString().equals("数据库资源")){
            TreePack.addTreeNode(parent,Tree,EtlLayoutPanel.etl.getDbNameList(), "dbanylsis.GIF");
        }else{
            TreePack.addTreeNode(parent,Tree,EtlLayoutPanel.etl.getFileNameList(), "fileSource.GIF");
        }

    }

    /**
     * sj 文件源左树叶子节点2
     * @param parent
     */
    public void etlExtractTreeLeafFresh(CustomTreeNode parent){

        // Tests the grandparent's label, so parent must have a parent or getParent() returns null
        // and toString fails.
        if(parent.getParent().toString().equals("数据库资源")){

            TreePack.addTreeNode(parent,Tree,EtlLayoutPanel.etl.getSqlNameList(parent), "SQL.GIF");
        }else{
            TreePack.addTreeNode(parent,Tree,EtlLayoutPanel.etl.getAnalyseNameList(parent), "anylsis.GIF");

        }


    }

    /**
     * 右侧树服务树的叶子节点加载
     * @param node
     * @param flag
     * @return
     */
    public CustomTreeNode servcieTargetTreeLeafLoad(CustomTreeNode node,int flag,int type,int id,String TypeString){
        // Adds one child under node per TRG_INDEX row with TYPE TypeString and SERVICE_ID id, and
        // returns node.
        Tree.setCellRenderer(renderer);
        String ion="";
        // The manager made here is local, so the checkTreeManager field keeps whatever
        // etlTransformTreeFresh last set.
        if(flag == 1){				//判断如果传送阿拉伯数字为1的话，执行if里面的语句
            Tree.setRootVisible(false);
            CheckTreeManager checkTreeManager= new CheckTreeManager(Tree);
            TreePath path = new TreePath(node.getPath());
            checkTreeManager.setCheckSelected(path);
        }
        this.NodeGroups=db.executeQueryA("select ID from TRG_INDEX where TYPE='"+TypeString+"' and SERVICE_ID="+id+"");	//自建sql语句获取TRG_INDEX中TYPE's值等于TypeString不为空的，SERVICE_ID等于id的
        // With no matching rows node comes back without new children.
        if(NodeGroups.isEmpty()) return node;			 //判断NodeGroups如果等于空的话，就返回node

        for(int i=0;i<NodeGroups.size();i++){			//循环数量根据NodeGroups的size（数量）的比较
            int idNu=Integer.parseInt(((ArrayList)NodeGroups.get(i)).get(0).toString());//取NodeGroups第i行的第一列并转换为int型的idNu
            // Fetches the description by id; if the row is gone since the first query, app.get(0)
            // throws IndexOutOfBoundsException.
            ArrayList app=db.executeQueryA("select ID,DESCR from TRG_INDEX where ID="+idNu);//执行sql语句查询
            int nameId=Integer.parseInt(((ArrayList)app.get(0)).get(0).toString());	//把app数值加到里面的名为nameID的int型数字
            String name=((ArrayList)app.get(0)).get(1).toString();  //获取app中第0行的DESCR列，并加到名为name的字符串类型
            // For other types ion keeps its previous value, which is "" on the first row.
            if(TypeString.equals("文件类")){
                ion="fileDY.GIF";
            }else if(TypeString.equals("数据库类")){
                ion="dbDY.GIF";
            }

            // The node value is the row index, e.g. the third row gets "2".
            CustomTreeNode appGroup = new CustomTreeNode(nameId+"("+name+")",""+i,ion);		//创建名称为“ID(描述)”、值为序号的节点
            node.add(appGroup);
        }
        return node;			//返回node
    }


    /**
     * 标准化树数据库资源节点
     * @param node
     * @param flag
     * @param DB
     * @param FILE
     * @return
     */
    public CustomTreeNode etlTransformTreeDbNode(String requireDB,String requireFile,CustomTreeNode node,int flag,Hashtable DB,Hashtable FILE,Hashtable SQL,Hashtable ANYSIS,int type){

        // DB must map "attr" to a Hashtable[] whose entries carry "dbname"; each name node is then
        // filled with its SQL children.
        Tree.setCellRenderer(renderer);
        if(DB.isEmpty()){			//判断DB对象，如果等于空则返回node对象
            return node;
        }

        // A missing "attr" key gives null and the length check throws NullPointerException.
        Hashtable[] SourceTransAttrArray=(Hashtable[])DB.get("attr");		//循环attr中的每个数据库资源
        for(int i =0;i < SourceTransAttrArray.length;i++){

            Hashtable SourceTransAttr=SourceTransAttrArray[i];
            String name = SourceTransAttr.get("dbname").toString();

            CustomTreeNode appGroup = new CustomTreeNode(name,"","dbanylsis.GIF");//绑定dbanylsis.GIF图片
            node.add(appGroup);
            // The returned node is the one already added, so the reassignment changes nothing in
            // the tree.
            appGroup = etlTreeSqlNode(requireDB,requireFile,appGroup,flag,SQL,ANYSIS,0);

        }

        return node;

    }


    /**
     * 标准化树文件源节点
     * @param node
     * @param flag
     * @param DB
     * @param FILE
     * @return
     */
    public CustomTreeNode etlTransfromTreeFileNode(String requireDB,String requireFile,CustomTreeNode node,int flag,Hashtable DB,Hashtable FILE,Hashtable SQL,Hashtable ANYSIS,int type){
        // Same shape as the database builder, but entries carry "name" and get analysis children.
        Tree.setCellRenderer(renderer);

        if(FILE.isEmpty()){
            return node;
        }
        // 获取attr 第一层级文件名
        Hashtable[] SourceTransAttrArray=(Hashtable[])FILE.get("attr");
        for(int i =0;i < SourceTransAttrArray.length;i++){
            Hashtable SourceTransAttr=SourceTransAttrArray[i];
            String name = SourceTransAttr.get("name").toString();

            CustomTreeNode appGroup = new CustomTreeNode(name,"","fileSource.GIF");

            node.add(appGroup);
            // The SQL argument is passed on but only ANYSIS is read for analysis children.
            appGroup = etlTreeAnalyseNode(requireDB,requireFile,appGroup,flag,SQL,ANYSIS,0);

        }

        return node;

    }

    /**
     * 标准化树刷新
     * @param requireDB
     * @param requireFile
     * @param flag
     * @param Date
     * @param File
     * @param DB
     * @param FILE
     */
    public void etlTransformTreeFresh(String requireDB,String requireFile,int flag,Hashtable Date,Hashtable File,Hashtable DB,Hashtable FILE){

        // Arguments shift on the way down: Date becomes DB, File becomes FILE, DB becomes SQL, and
        // FILE becomes ANYSIS in the builders.
        isInitTree = true;
        root.removeAllChildren();
        Tree.setCellRenderer(renderer);

        // These two labels are what etlExtractTreeFresh and etlExtractTreeLeafFresh compare
        // against.
        CustomTreeNode fileSourcenode =new CustomTreeNode("文件资源","","FileSour.GIF");
        CustomTreeNode dbSourceNode =new CustomTreeNode("数据库资源","","dbanylsis.GIF");
        root.add(fileSourcenode);
        root.add(dbSourceNode);

        // The file builder runs first, so with flag 1 PathArriyst[0] is set before the database
        // builder sets PathArriyst[1].
        fileSourcenode=etlTransfromTreeFileNode(requireDB, requireFile,fileSourcenode,flag,Date,File,DB,FILE,0);
        dbSourceNode = etlTransformTreeDbNode(requireDB,requireFile,dbSourceNode,flag,Date,File,DB,FILE,1);

        // Both paths come from the builder calls above; a slot with no match this run keeps its
        // earlier value.
        if(flag == 1){
            checkTreeManager= new CheckTreeManager(Tree);
            checkTreeManager.setCheckSelected(PathArriyst[0]);
            checkTreeManager.setCheckSelected(PathArriyst[1]);
        }
        ((DefaultTreeModel)Tree.getModel()).reload(root);
        // Row 0 is the root while it is visible, or the file resource node once flag 1 has hidden
        // the root.
        Tree.collapseRow(0);
        Tree.expandRow(0);

    }

    /**
     * 标准化树Sql节点
     * @param node
     * @param flag
     * @param SQL
     * @return
     */
    public CustomTreeNode etlTreeSqlNode(String requireDB,String requireFile,CustomTreeNode node,int flag,Hashtable SQL,Hashtable ANYSIS,int type){

        Tree.setCellRenderer(renderer);
        // SQL must map "value" to a Hashtable[]; an entry is added only if its "requiredb" equals
        // this node's label, e.g. node "orcl" takes entries with requiredb "orcl".
        Hashtable[] DataGridSetValueArray=(Hashtable[])SQL.get("value");
        for(int i =0;i < DataGridSetValueArray.length;i++){
            Hashtable DataGridSetValue = DataGridSetValueArray[i];
            String name = DataGridSetValue.get("name").toString();

            CustomTreeNode appGroup = new CustomTreeNode(name,"","SQL.GIF");
            if(node.toString().equals(DataGridSetValue.get("requiredb").toString())){
                node.add(appGroup);
            }
        }

        if(flag==1){
            Tree.setRootVisible(false);
            // If several children match requireDB, the last one's path is kept.
            for(int i =0;i < node.getChildCount();i++){

                if(node.getChildAt(i).toString().equals(requireDB)){
                    TreePath path = new TreePath(((DefaultMutableTreeNode)node.getChildAt(i)).getPath());
                    PathArriyst[1]=path;
                }
            }

            return node;
        }else{
            return node;
        }

    }

    /**
     * 标准化树Analyse节点
     * @param node
     * @param flag
     * @param ANYSIS
     * @return
     */
    public CustomTreeNode etlTreeAnalyseNode(String requireDB,String requireFile,CustomTreeNode node,int flag,Hashtable SQL,Hashtable ANYSIS,int type){

        Tree.setCellRenderer(renderer);
        // Unlike SQL, here "value" is an ArrayList of Hashtables, matched on "requireTrans".
        ArrayList DataGridSetValueArray=(ArrayList)ANYSIS.get("value");
        for(int i =0;i < DataGridSetValueArray.size();i++){
            Hashtable DataGridSetValue = (Hashtable)DataGridSetValueArray.get(i);
            String anysisName = DataGridSetValue.get("name").toString();

            CustomTreeNode appGroup = new CustomTreeNode(anysisName,"","anylsis.GIF");
            if(node.toString().equals(DataGridSetValue.get("requireTrans").toString())){
                node.add(appGroup);
            }
        }

        if(flag==1){
            Tree.setRootVisible(false);
            for(int i =0;i < node.getChildCount();i++){
                if(node.getChildAt(i).toString().equals(requireFile)){
                    TreePath path = new TreePath(((DefaultMutableTreeNode)node.getChildAt(i)).getPath());
                    PathArriyst[0]=path;
                }
            }

            return node;
        }else{
            return node;
        }

    }

    /**
     * Rebuilds the root as a flat list, one Change.GIF node per "attr" entry name.
     */
    public void etlTransfromTreeFresh(Hashtable Date){		//根据Hashtable中的attr重建转换节点
        isInitTree = true;
        root.removeAllChildren();
        Tree.setCellRenderer(renderer);

        CustomTreeNode appGroup= null;

        Hashtable[] DataGridSetValueArray=(Hashtable[])Date.get("attr");
        for(int i =0;i < DataGridSetValueArray.length;i++){
            Hashtable DataGridSetValue = DataGridSetValueArray[i];
            String name = DataGridSetValue.get("name").toString();
            appGroup = new CustomTreeNode(name,"","Change.GIF");
            root.add(appGroup);
        }
        //平刷新树


        ((DefaultTreeModel)Tree.getModel()).reload(root);
        // Collapsing then expanding row 0 leaves it open after the reload.
        Tree.collapseRow(0);
        Tree.expandRow(0);

    }

    /**
     * Reads the first two selection paths; if the first matches no branch, index 1 must exist or
     * the call throws.
     */
    public String getCheckTreerequiredResult(String type){
        // Returned as is when no branch matches type.
        String requiredResult = new String("");
        // A four-part path is root, group, resource, leaf; component 1 is the group label compared
        // with type, and component 3 is returned.
        if(checkTreeManager.getSelectionModel().getSelectionPaths()[0].getPathCount()== 4&&checkTreeManager.getSelectionModel().getSelectionPaths()[0].getPathComponent(1).toString().
                equals(type)){
            requiredResult=checkTreeManager.getSelectionModel().getSelectionPaths()[0].getPathComponent(3).toString();
        }else if(checkTreeManager.getSelectionModel().getSelectionPaths()[1].getPathCount()== 4&&
                checkTreeManager.getSelectionModel().getSelectionPaths()[1].getPathComponent(1).toString().
                        equals(type)){
            requiredResult=checkTreeManager.getSelectionModel().getSelectionPaths()[1].getPathComponent(3).toString();
        }else if(checkTreeManager.getSelectionModel().getSelectionPaths()[0].getPathCount()== 3&&checkTreeManager.getSelectionModel().getSelectionPaths()[0].getPathComponent(1).toString().
                equals(type)){

            // A three-part path ends at a resource, so its leaf is searched for among all leaves
            // of the root.
            int i = 0;
            DefaultMutableTreeNode leaf = new DefaultMutableTreeNode();

            // Walks every leaf in order through getFirstLeaf and getNextLeaf, getLeafCount times.
            while(i < root.getLeafCount()){

                if(i == 0){
                    leaf = root.getFirstLeaf();
                }else{
                    leaf = leaf.getNextLeaf();
                }
                i++;
                // Keeps overwriting, so the last leaf under that resource wins, e.g. root, 数据库资源,
                // orcl with leaves q1 and q2 returns "q2".
                if(leaf.getParent().toString().equals(checkTreeManager.getSelectionModel().getSelectionPaths()[0].getPathComponent(2).toString())){
                    requiredResult=leaf.toString();
                }
            }

            return requiredResult;


        }else if(checkTreeManager.getSelectionModel().getSelectionPaths()[1].getPathCount()== 3&&checkTreeManager.getSelectionModel().getSelectionPaths()[1].getPathComponent(1).toString().
                equals(type)){
            // Same leaf search, driven by the second selection path.
            int i = 0;
            DefaultMutableTreeNode leaf = new DefaultMutableTreeNode();

            while(i < root.getLeafCount()){

                if(i == 0){
                    leaf = root.getFirstLeaf();
                }else{
                    leaf = leaf.getNextLeaf();
                }
                i++;
                if(leaf.getParent().toString().equals(checkTreeManager.getSelectionModel().getSelectionPaths()[1].getPathComponent(2).toString())){
                    requiredResult=leaf.toString();
                }
            }

            return requiredResult;
        }
        return requiredResult;

    }
    //树状图调色
    DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The super call sets the text and default icons, and the lines below then override
            // the icon and colors.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

            if (value instanceof CustomTreeNode) {

                CustomTreeNode treeNode = (CustomTreeNode) value;

                setIcon(treeNode.getIcon());
                // One renderer component is reused for every cell, so once set opaque it stays
                // opaque for later cells.
                setOpaque(true);
            }
            // Unselected cells only get the tree background back; their foreground is left as the
            // super call set it.
            if (selected) {
                setBackground(new Color(46, 78, 78));
                setForeground(Color.white);
            } else {
                // 设置背景色
                setBackground(tree.getBackground());
            }
            // Returns the same shared component for every cell.
            return this;
        }

    };
}
