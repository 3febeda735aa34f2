package ca.syberia.util;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * A set of integers backed by the TreeSet collection.
 * The core TreeSet is fully-featured, but doesn't specialize
 * in Integer.  This class does specialize.
 */
public class IntSet {
	
	/**
	 * Holds only Integer elements, so iteration is in ascending numeric order.
	 */
	private TreeSet set;

	public IntSet() {
		set = new TreeSet();
		
	}
	
	private Integer keyOf(int value) {
		return new Integer(value);
	}
	
	/**
	 * Add a value to the set.
	 *
	 * @return true if the value wasn't already in the set.
	 */
	public boolean add(Integer value) {
		// Null is refused here because a TreeSet with natural ordering cannot hold it.
		if (value != null) {
			return set.add(value);
		} else {
			return false;
		}
	}

	/**
	 * Add a value to the set.
	 *
	 * @return true if the value wasn't already in the set.
	 */	
	public boolean add(int value) {
		return add(keyOf(value));
	}
	
	/**
	 * Remove a value from the set.
	 *
	 * @return true if the value was in the set.
	 */
	public boolean remove(Integer value) {
		// With natural ordering, TreeSet throws NullPointerException for a null value.
		return set.remove(value);
	}

	/**
	 * Remove a value from the set.
	 *
	 * @return true if the value was in the set.
	 */	
	public boolean remove(int value) {
		return remove(keyOf(value));
	}
	
	/**
	 * Return true if the given value exists in the set.
	 */
	public boolean contains (Integer value) {
		return set.contains(value);
	}
	
	/**
	 * Return true if the given value exists in the set.
	 */
	public boolean contains (int value) {
		return contains(keyOf(value));
	}

	/**
	 * Return the number of values in the set.
	 */
	public int size() {
		return set.size();
	}

	/**
	 * Return an iterator to access all the members of the set.
	 *
	 * @return an iterator across the set
	 */
	public Iterator iterator() {
		// Ascending order. Removing through the iterator changes this set.
		return set.iterator();
	}

	/**
	 * Empty the set.
	 */
	public void clear() {
		set.clear();
	}

	/**
	 * Create a copy of this set.
	 *
	 * @return the copy.
	 */
	public IntSet copy() {
		// The new set has its own tree, so later adds or removes on either set do not affect the
		// other.
		IntSet newset = new IntSet();
		Iterator itr = iterator();
		while (itr.hasNext()) {
			newset.add((Integer)itr.next());
		}
		return newset;
	}
}
