package ca.syberia.uitools.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * Passes clicks on a tree to the node under the mouse.
 */
public class NmxTreeNodeMouseAdapter extends MouseAdapter {

	private NmxTree tree;

	public NmxTreeNodeMouseAdapter(NmxTree tree) {
		this.tree = tree;
	}

	public void mouseClicked(MouseEvent e) {
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path == null || !(path.getLastPathComponent() instanceof NmxTreeNode))
			return;
		NmxTreeNode node = (NmxTreeNode) path.getLastPathComponent();
		// The node may handle the event itself.
		if (node.processMouseEvent(e, tree.getPathBounds(path)))
			return;
		if (e.getButton() == MouseEvent.BUTTON3 && e.getClickCount() == 1) {
			tree.setSelectionPath(path);
			node.rightClick(tree, e.getX(), e.getY());
		} else if (e.getButton() == MouseEvent.BUTTON1) {
			if (e.getClickCount() == 1)
				node.leftClick();
			else if (e.getClickCount() == 2)
				node.doubleLeftClick();
		}
	}
}
