/*
 * A standalone demo that attaches CheckTreeManager to a JTree with its default sample model,
 * expands every row and shows the tree in a scrollable window that exits on close.
 */
package KD.IDP.manager.meta;

import KD.IDP.basic.tree.CheckTreeManager;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;

public class Untitled1 {
    public static void main(String[] args) {
        final JTree tree = new JTree();
        new CheckTreeManager(tree);

        // getRowCount grows as each row expands, so the loop also reaches newly shown children and
        // opens the whole tree.
        for (int i = 0; i < tree.getRowCount(); i++)
            tree.expandRow(i);

        JFrame frame = new JFrame("JTree with CheckBoxes - demo-AT-mail.example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new JScrollPane(tree));
        frame.setSize(300, 400);
        frame.setVisible(true);
    }
}
