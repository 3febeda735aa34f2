package ca.syberia.nmxui;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Go through a list of paramFields and perform global functions.
 * 
 * @see LibraParamField
 */
public class LibraParamFieldSet {

	/**
	 * Keeps insertion order with each field at most once, so every bulk call visits fields in the
	 * order they were added.
	 */
	private LinkedList fields;
	
	/**
	 * Create an empty field set.
	 */
	public LibraParamFieldSet () {
		fields = new LinkedList();
	}
	
	/**
	 * Repopulate the fields from the watched parameters.
	 * @param init initialize the field
	 */
	public void refresh(boolean init) {		
		Iterator iter = fields.iterator();
		while (iter.hasNext()) {
			LibraParamField field = (LibraParamField) iter.next();
			field.refresh(init);
		}
	}

	/** 
	 * Save every field in this set.
	 * @exception IOException if a field cannot be saved
	 */
	public void save() throws IOException {
		Iterator iter = fields.iterator();
		while (iter.hasNext()) {
			LibraParamField field = (LibraParamField) iter.next();
			// Stops at the first field that throws. Later fields stay unsaved, and earlier saves
			// are not undone.
			field.save();
		}
	}
	
	/** 
	 * set the enable state based on the access level
	 * @param level the access level
	 */
	public void setAccessLevel(int level) {
		Iterator iter = fields.iterator();
		while (iter.hasNext()) {
			LibraParamField field = (LibraParamField) iter.next();
			field.setAccessLevel(level);
		}
	}
	
	/**
	 * Set the enable state of this parameter.
	 * @param b enable flag
	 */
	public void setEnabled(boolean b) {
		Iterator iter = fields.iterator();
		while (iter.hasNext()) {
			LibraParamField field = (LibraParamField) iter.next();
			field.setEnabled(b);
		}		
	}
	
	/**
	 * Add a field to this set.
	 * @param field the field to add.
	 * @return the field added
	 */
	public LibraParamField add(LibraParamField field) {
		// Duplicates, judged by equals, are ignored, so a field added twice is refreshed and saved
		// once.
		if (!fields.contains(field)) {
			fields.add(field);
		}
		
		// Returns the argument even if it was already present, so creation and add can be chained.
		return field;
	}
	
	/**
	 * Remove a field from the set.
	 * @param field the field to remove
	 */
	public void remove(LibraParamField field) {
		// Removing a field that is not in the set does nothing.
		fields.remove(field);
	}
	
}
