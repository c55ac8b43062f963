/*
 * Builds the report tree by handing FileStructure's flat node list to TreeBuilder and returning
 * its root; run directly, it prints the node count and then ShowTree's HTML for that tree.
 */
package KD.IDP.webreport;

import java.util.ArrayList;

public class BuildExecution{

	public TreeNode buildFileTree()
	{
		TreeBuilder fileTreeBuilder=new TreeBuilder();
		FileStructure fs=new FileStructure();
		ArrayList allNodes=fs.buildFileTreeNodes();
		System.out.println("allNodes.size():"+allNodes.size());
		
		fileTreeBuilder.ArrayListAdd(allNodes);
		return (fileTreeBuilder.root);
	}

	public static void main(String[] arg0)
	{
		ShowTree showTree=new ShowTree();
		BuildExecution be=new BuildExecution();
		System.out.println(showTree.HTMLGenerator(be.buildFileTree()));
	}

}
