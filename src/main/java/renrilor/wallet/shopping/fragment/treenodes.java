/*
 * Builds a root, one parent and two children as TreeNode objects held only in locals, so each call
 * builds a fresh tree.
 */
package renrilor.wallet.shopping.fragment;

import com.unnamed.b.atv.model.TreeNode;

public class treenodes {
    public void treeview()
    {
        TreeNode root = TreeNode.root();

        TreeNode parent = new TreeNode("node-name");

        TreeNode child0 = new TreeNode("child-node-name-1");
        TreeNode child1 = new TreeNode("child_node-name-2");

        parent.addChildren(child0, child1);


        root.addChild(parent);
    }
}
