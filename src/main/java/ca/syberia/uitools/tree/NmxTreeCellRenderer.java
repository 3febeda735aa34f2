/*
 * Draws NmxTreeNode rows with the node's own icon and tooltip, or with a component the node
 * supplies. Any other value gets the plain default label.
 */
package ca.syberia.uitools.tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class NmxTreeCellRenderer extends DefaultTreeCellRenderer {
    
    public Component getTreeCellRendererComponent(JTree tree,
        Object value, boolean selected, boolean expanded,
        boolean leaf, int row, boolean hasFocus) {
        
        if ( value instanceof NmxTreeNode){
            NmxTreeNode node = (NmxTreeNode)value;
            // The same icon is set for every state, so the superclass call below shows it whether
            // the node is open, closed or a leaf.
            setIcon(node.getIconName());
            setClosedIcon(node.getIconName());
            setOpenIcon(node.getIconName());
            setLeafIcon(node.getIconName());
            setToolTipText( node.getToolTip());
            // let the node supply its own component if it has one
            Component drawComponent = node.getTreeCellRendererComponent(tree, selected, expanded, leaf, row, hasFocus);
            // A node's own component replaces the label entirely, so the label setup below is
            // skipped for it.
            if ( drawComponent != null ){
                return drawComponent;
            }
        }
        
        // run the default code to setup the label
        super.getTreeCellRendererComponent(tree, value,
                  selected, expanded, leaf, row,hasFocus);
        
        // One renderer instance serves every row, so this label is reconfigured on each call.
        return this;
    }
}
