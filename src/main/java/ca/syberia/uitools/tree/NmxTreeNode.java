package ca.syberia.uitools.tree;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Children are kept sorted by the one-argument insert. Model and tree are normally set only on the
 * root and found by walking up.
 */
public abstract class NmxTreeNode extends DefaultMutableTreeNode implements Comparable,Serializable  {
    
    private ImageIcon iconName;
    /**
     * With true, children are sorted from greatest to smallest.
     */
    private boolean decreasingSortingOrder=true;  // false means sort from smaller to greater
    
    private DefaultTreeModel model = null;
    
    /**
     * The tree that this node belongs to. Should be set by the 
     * top level node.
     **/
    private NmxTree tree = null;
    
    public NmxTreeNode(String name){
        super(name);
    }
    
    
    public NmxTreeNode(String name,boolean decreasingSortOrder) {  // allows you to sort the nodes from smaller to bigger
        this(name);
        this.decreasingSortingOrder=decreasingSortOrder;
    }
    
    
	public boolean isNodeEditable() {
		return false;
	}
    

    /**
     * A user object that is not a String gives "No Name".
     */
    public String getName() {
        if (getUserObject() instanceof String){
            return (String)getUserObject();
        }
        else{
            return "No Name";
        }
    }
    
    public void setName(String name){
        setUserObject(name);
    }
    
    public ImageIcon getIconName() {
        return iconName;
    }
    
    public void setIconName(ImageIcon anIconName) {
        this.iconName = anIconName;
    }
    
    /** Called when the corresponding node is right clicked
     *@param showHere the component parent of the popup panel that will be displayed
     * x y represent the position of the popup menu
     */
    public void rightClick(JComponent showHere, int x,int y) {
    
    }
    
    /** Called when the corresponding node is left clicked
     */
    public void leftClick() {

    }
    
    /** Called when the corresponding node has been double left clicked
     */
    public void doubleLeftClick() {
    
    }
    
    /**
     * Allows the node to add custom right click menu items to a specific child
     */
    public void childCreatingRightPopupMenu(NmxTreeNode child , JPopupMenu popUp){
        // does nothing at this level... but can be subclassed to change this behaviour
    }

    public void dispose(){
        disposeAllChildren();
    }
    
    /**
     * Each child is detached and then disposed, so whole subtrees are released recursively. The
     * cast assumes all children are NmxTreeNode.
     */
    public void disposeAllChildren(){
        while ( getChildCount() > 0 ) {
            NmxTreeNode node = (NmxTreeNode)getFirstChild();
            this.remove(node);
            node.dispose();
        }
        removeAllChildren();
    }
    
    public abstract void cellEdit(String aValue) ;


    
    public abstract boolean refreshList();
    

    
    /**
     * overrides parent method so that the child is inserted in order
     */
    public void insert(MutableTreeNode newChild)
    {
        // Only this overload sorts; add and insert(child, index) place the child at the end or at
        // the given index. Ties go after the existing equal children in both orders. Example,
        // decreasing: children c,a plus b gives c,b,a.
        int insertLevel = 0;
        if (decreasingSortingOrder) // sort from greater to smaller
        {
            while (insertLevel < getChildCount())
            {
                // The cast assumes every child is an NmxTreeNode.
                NmxTreeNode loopNode = (NmxTreeNode) getChildAt(insertLevel);
                if (loopNode.compareTo(newChild) < 0)
                {
                    break;
                }
                insertLevel ++;
            }
        }
        else // sort from smaller to greater
        {
            while (insertLevel < getChildCount())
            {
                NmxTreeNode loopNode = (NmxTreeNode) getChildAt(insertLevel);
                if (loopNode.compareTo(newChild) > 0)
                {
                    break;
                }
                insertLevel ++;   
            }
        }
        
        // do the insert, insert level should be pointing at the position where we want to insert
        // in the children, in order to maintain the ordering
        insert(newChild, insertLevel);
    }
    /**
     * method for comparing to other instances when sorting this node within a list of nodes
     * Compares by the string representation. Override if you want to sort according to other criteria
     */
    public int compareTo(Object o)
    {
        // String.compareTo is case-sensitive, so "B" sorts before "a".
        return toString().compareTo(o.toString());
    }
    
    /**
     * returns the cellRenderer for the tree node. Returns null if
     * the node has not been equiped to be able to use it own object
     * 
     * Subclass to provide node specific object renderers
     */
    public Component getTreeCellRendererComponent(JTree tree,
            boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        return null;
    }

	// enable editing of the node
	/**
	 * returns the cell editor component for the tree node. Returns null if
	 * the node has not been equiped to be able to use it own object
	 * 
	 * Subclass to provide node specific object editors
	 */
	public Component getTreeCellEditorComponent(JTree tree,
			boolean isSelected, boolean expanded, boolean leaf, int row) {
		return null;
	}


	
	
	/**
	 * this function should implement what is allowed to be dropped on this node
	 */
	public void acceptRejectDragEvent(Object[] pathList, int level,NmxDragDropEvent event){
		// do nothing esp if event rejected
	}
	
	/**
	 * Reached only after this node accepted the drag. pathList may be null when the drop lands
	 * outside any row.
	 */
	public void drop( Object[] pathList, DropTargetDropEvent event){
		// cannot accept any tranferables, reject drop!
		event.rejectDrop();
	}
	
	/**
	 * performs the neccessary initialisation to start a drag on this tree node
	 */
	public void startDrag ( DragGestureEvent event){
		// this node cannot be dragged
	}


	/**
	 * return the string to be used when editing a node
	 */
	public String getEditString() {
		// Becomes the editor's initial text; NmxTree places it in the user object only while
		// editing starts.
		return getName();
	}

	
    /**
	 * The node should describe the operations to complete when a node is expanded. 
	 * Does nothing by default. This is run on the AWT queue, so it should not do
	 * lots of processing.
	 */
    public void onExpand(){
        
    }
    
    /**
     * The node may return a description of what they are for. This tooltip will be 
     * displayed with the mouse is hovering on the node. It can be specified or not.
     */
    public String getToolTip(){
        return null;
    }

    /**
     * assigns the given model to this tree node. This allows the node to notify the model
     * (ie the tree) of changes in structure or content
     */
    public void setModel(DefaultTreeModel model){
        this.model = model;
    }

    /**
     * Returns the model that this node was called on.
     * If none is set, return the root model
     */
    public DefaultTreeModel getModel(){
        // go up the tree to the root
        if ( model == null && !isRoot()){
            // A non-root node with no model uses the root's model. The root returns its own field,
            // which may be null, and a root of another type gives null.
            TreeNode root = getRoot();
            if ( root instanceof NmxTreeNode){
                return ((NmxTreeNode)root).getModel();
            }
        }
        return model;
    }

    /**
     * causes the tree to inform the appropriate operations that this node has changed
     * and the the tree should updated itself.
     */
    public void notifyNodeStructureChanged(){
        DefaultTreeModel model = getModel();
        // With no model found, this does nothing.
        if ( model != null ){
            model.nodeStructureChanged(this);
        }
    }


    /**
     * causes the tree to inform the appropriate operations that this node has changed
     * and the the tree should updated itself.
     */
    public void notifyNodeChanged(){
        DefaultTreeModel model = getModel();
        if ( model != null ){
            model.nodeChanged(this);
        }
    }

    /**
     * allows the tree nodes to catch mouse events that happened on themselves
     * if these events are handled, return true. If not, return false in which
     * case the surrounding tree will handle the mouse event.
     */
    public boolean processMouseEvent( MouseEvent e, Rectangle r){
    	return false;
    }
    
    /**
     *set the tree this node belongs to
     */
    public void setTree(NmxTree tree) {
        this.tree = tree;
    }
    
    /**
     *Returns the tree
     */
    public NmxTree getTree() {
        // Same lookup as getModel: an unset non-root node uses the root's tree.
        if ( tree == null && !isRoot()){
            TreeNode root = getRoot();
            if ( root instanceof NmxTreeNode){
                return ((NmxTreeNode)root).getTree();
            }
        }
        return tree;
    }


}
