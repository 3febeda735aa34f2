package ca.syberia.cfg;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Base class for configuration containers.
 * This class implements the methods needed to maintain and manage
 * a list of child objects.  Child objects are, of course, CfgObjects
 * themselves.
 * <p>
 * Attempts to access a component that is not present return null.
 * @see		Config
 * @see		CfgObject
 */
public class BaseConfig extends CfgObject {

	// list of child components
	private List components = new LinkedList();

	//--------------------
	// constructor
	//--------------------
	/**
	 * Constructor.  Has parameters for all fields of a CfgObject.
	 */
	public BaseConfig(int objTag, int id, int attrib, String name) {
		super(objTag, id, attrib, name);
	}
	
	//--------------------
	// physical operations
	//--------------------
	/**
	 * Adds a child to the end of the list of children.
	 * Null children and this object itself are ignored.
	 */
	public void add(CfgObject child) {
		// Only a direct self-reference is refused, which keeps display, write and equals from
		// recursing into this same object.
		if (child != null && child != this) {
			components.add(child);
		}
	}
	
	/**
	 * Writes out the children that have send permission.
	 * This method is used to actually do the write, once the type
	 * tag, ID, and length of object are set.
	 */
	public void writeContent(CfgOutput out, int permission, boolean complete)
		throws IOException
	{
		Iterator iter = components.iterator();
		while (iter.hasNext()) {
			CfgObject cfg = (CfgObject)iter.next();
			
			// write things that have permission
			if (cfg.hasSendPermission(permission, complete)) {
				cfg.write(out, permission, complete);
			}
		}
	}
	
	/**
	 * Counts the immediate children.
	 */
	public int getComponentCount() {
		return components.size();
	}
	
	/**
	 * Iterates through the children.
	 */
	public Iterator getComponents() {
		return components.iterator();
	}
	
	/**
	 * Returns the first child with the given name.
	 * @param name	name of the required component.
	 */
	public CfgObject getComponent(String name) {
		Iterator iter = components.iterator();
		while (iter.hasNext()) {
			CfgObject cfg = (CfgObject)iter.next();
			// Names are stored trimmed, so a name with surrounding spaces never matches here.
			if (cfg.getName().equals(name)) {
				return cfg;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first child with the given ID number.
	 */
	public CfgObject getComponent(int id) {
		Iterator iter = components.iterator();
		while (iter.hasNext()) {
			CfgObject cfg = (CfgObject)iter.next();
			if (cfg.getObjectID() == id) {
				return cfg;
			}
		}
		return null;
	}
	
	/**
	 * Updates this to values from obj.
	 * <br><br>
	 * Each child is updated from the child of obj with the same ID.
	 * Children of this which have no match in obj are handed null,
	 * children of obj which have no match in this are ignored.
	 * @param obj			Config to update this from.
	 * @param permission	permission level the update is made with.
	 */
	public void updateFrom(CfgObject obj, int permission) {
		// make sure this is a legal move
		if (!hasWritePermission(permission)
			|| !(obj instanceof BaseConfig))
		{
			return;
		}
		
		BaseConfig peer = (BaseConfig)obj;
		
		// scan through the children seeking updates to children
		Iterator iter = components.iterator();
		while (iter.hasNext()) {
			CfgObject child = (CfgObject)iter.next();
			// A child with no peer of the same ID is handed null and must cope with it; if IDs
			// repeat, the first match is used.
			CfgObject other = peer.getComponent(child.getObjectID());
			child.updateFrom(other, permission);
		}
	}
	
	/**
	 * Counts the children that have send permission.
	 */
	public int getContentSize(int permission, boolean complete) {
		// Counts children, not bytes: for a config, the length field that write() emits is the
		// number of children sent.
		int count = 0;
		Iterator iter = components.iterator();
		while (iter.hasNext()) {
			CfgObject cfg = (CfgObject)iter.next();
			
			// see if we can take it
			if (cfg.hasSendPermission(permission, complete)) {
				count++;
			}
		}
		return count;
	}
	
	//--------------------
	// structure logical operations
	//--------------------
	/**
	 * Returns the hint bits from the tag.
	 * It is up to subclasses to determine if that is useful.
	 */
	public int getHints() {
		// Hints are the low three bits, 0 to 7; e.g. tag 0x35 gives hints 5.
		return getTag() & 0x07;
	}
	
	/**
	 * Tests if a particular hint is set in the object.
	 */
	public boolean hasHint(int hint) {
		// True if any bit of hint is set, so a mask of several hints matches when one of them is
		// present.
		if ((getHints() & hint) != 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Gets the prefix of the display String.
	 */
	public String getDisplayPrefix() {
		StringBuffer sb = new StringBuffer();
		sb.append(getClassName());
		sb.append(" ");
		sb.append(getDescriptor());
		sb.append(" ");
		sb.append(getAttrString());
		return sb.toString();
	}
	
	/**
	 * Displays the object and all its children.
	 */
	public void display(int level) 
	{
		indent(level);
		System.out.println(getDisplayPrefix());
		indent(level);
		System.out.println("{");
		
		// iterate across children and display them
		// attributing to proper level
		Iterator iter = getComponents();
		while (iter.hasNext()) {
			CfgObject child = (CfgObject)iter.next();
			child.display(level+1);
		}
		
		indent(level);
		System.out.println("}");
	}	
	
	
	public String displayString(int level)
	{
		String str="";
		str += indentStr(level);
		str += getDisplayPrefix();
		str += ("\n" + indentStr(level)+"{");
		Iterator iter = getComponents();
		while (iter.hasNext())
		{
			CfgObject child = (CfgObject)iter.next();
			str +=  ("\n" + child.displayString(level+1));
		}
		
		str += ("\n" + indentStr(level)+"}");
		return(str);
	}
	
	/**
	 * Only children are compared, pairwise in order; tag, ID, name and attributes take no part,
	 * and children of obj beyond this one's count are not examined.
	 */
	public boolean equals(Object obj)
	{
		if(obj instanceof BaseConfig )
		{
			BaseConfig bC = (BaseConfig)obj;
			Iterator iterThis = this.getComponents();
			Iterator iterOther = bC.getComponents();
			while(iterThis.hasNext())
			{
				Object oThis = iterThis.next();
				if(!iterOther.hasNext()){return(false);}
				Object oOther = iterOther.next();
				if(!(oThis.equals(oOther))){return(false);}
			}
			return(true);
		}
		return(false);
	}	
	
}
