package ca.syberia.uitools.tree;

/**
 * Holds static references to the object currently being dragged and to the
 * node it was dropped on, so that drop targets can find the dragged object.
 */
public class NmxDnDSourceSingleton {
	
	private static Object dragSource = null;
	private static Object dragTarget = null;
	
	public static Object getDragSource() {
		return dragSource ;
	}
	
	
	public static Object getDragTarget() {
		return dragTarget ;
	}
	
	
	/**
	 * Starting a new drag clears the previous drop target, so an old target is never paired with
	 * the new source.
	 */
	public static void setDragSource( Object source ){
		dragSource = source ;
		dragTarget = null ;
	}
	
	public static void setDragTarget( Object target){
		dragTarget = target ;
	}
}
