package ca.syberia.uitools.tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;

/**
 * Lets each node supply its own editor; other nodes are edited as text.
 */
public class NmxTreeCellEditor extends DefaultTreeCellEditor {

	public NmxTreeCellEditor(NmxTree tree, NmxTreeCellRenderer renderer) {
		super(tree, renderer);
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
			boolean expanded, boolean leaf, int row) {
		if (value instanceof NmxTreeNode) {
			Component editor = ((NmxTreeNode) value).getTreeCellEditorComponent(tree, isSelected,
					expanded, leaf, row);
			if (editor != null)
				return editor;
		}
		return super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
	}
}
