package ca.syberia.uitools.tree;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Keeps the tree's view in step with its model: shows inserted nodes.
 */
public class NmxTreeModelListener implements TreeModelListener {

	private NmxTree tree;

	public NmxTreeModelListener(NmxTree tree) {
		this.tree = tree;
	}

	public void treeNodesChanged(TreeModelEvent e) {
	}

	public void treeNodesInserted(TreeModelEvent e) {
		tree.expandPath(e.getTreePath());
	}

	public void treeNodesRemoved(TreeModelEvent e) {
	}

	public void treeStructureChanged(TreeModelEvent e) {
	}
}
