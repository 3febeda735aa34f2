package ca.syberia.uitools;

import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * A list model backed by a <code>Vector</code>, with an optional maximum size.
 */
public class VectorListModel extends AbstractListModel {

    //============================================================================
    // Instance Attributes
    private Vector list = new Vector();
    private int maxSize = 0;

    //============================================================================
    // Constructors
    //----------------------------------------------------------------------------

    /** **************************************************************
     * VectorListModel
     * Constructor
     ***************************************************************************
     */
    public VectorListModel() {
    }
    //============================================================================
    // Public Methods

    /**
     * The <code>getSize</code> method returns the size of the list.
     *
     * @return an <code>int</code> denoting the size of the list
     */
    public int getSize() {
        return list.size();
    }

    /**
     * The <code>setMaxSize</code> method sets the maximum size of this list.
     *
     * @param size an <code>int</code> which will be used as the maximum
     *             size
     */
    public void setMaxSize(int size) {
        maxSize = size;
    }

    /**
     * The <code>getMaxSize</code> method returns the maximum size of this
     * list.
     *
     * @return an <code>int</code> denoting the maximum size of the list
     */
    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Returns the <code>ix</code> element of the list.
     *
     * @param ix an <code>int</code> denoting which element in the list
     *           of elements to return
     * @return an <code>Object</code> denoting an entity in the list
     */
    public Object getElementAt(int ix) {
        if (ix >= 0 && ix < list.size()) {
            return list.elementAt(ix);
        }
        return null;
    }

    /**
     * Appends an object to the end of the list.  If the maxSize is
     * exceeded, then about 1/4 of the entries in the list are discarded.
     *
     * @param obj an <code>Object</code> denoting an element to be added
     */
    public void append(Object obj) {
        // The index is read before appending, because it is the position of the new element for
        // the added event.
        int element = getSize();
        list.addElement(obj);

        fireIntervalAdded(this, element, element);

        // Trimming runs only when maxSize is positive, once the list holds more than maxSize
        // elements. remove(0, maxSize / 4) is inclusive, so maxSize 100 drops indexes 0 to 25 (26
        // entries) and leaves 75. A maxSize below 4 drops one entry.
        if (maxSize > 0 && element >= maxSize) {
            remove(0, maxSize / 4);
        }
    }

// Removes calls fireIntervalRemoved()

    /**
     * Removes an object from the list.
     *
     * @param obj an <code>Object</code> denoting an element to be
     *            removed
     */
    public void remove(Object obj) {
        // Only the first equal element is removed. An absent object gives index -1, which
        // remove(int) ignores.
        remove(list.indexOf(obj));
    }

    /**
     * Remove a range of elements from the list.
     *
     * @param first an <code>int</code> denoting the first element in
     *              the range
     * @param last  an <code>int</code> denoting the last element in the range
     */
    public void remove(int first, int last) {

        int size = getSize();
        // The range is clamped to the list, so out-of-range bounds remove only what exists, and an
        // empty result fires no event.
        if (first < 0) {
            first = 0;
        }
        if (last >= size) {
            last = size - 1;
        }
        if (first <= last) {
            for (int index = first; index <= last; index++) {
                // Every removal at first shifts the later elements down, so removing at the same
                // index last - first + 1 times clears the whole range.
                list.removeElementAt(first);
            }
            fireIntervalRemoved(this, first, last);
        }
    }

    /**
     * Removes an object specified by the index from the list.
     *
     * @param index an <code>int</code> denoting which element to remove
     */
    public void remove(int index) {
        if (index >= 0 && index < getSize()) {
            list.removeElementAt(index);
            fireIntervalRemoved(this, index, index);
        }
    }

    /**
     * Removes all of the elements from the list.
     */
    public void clear() {
        // The size is read before clearing, because the removed event must cover the old extent.
        int size = getSize();
        list.clear();
        fireIntervalRemoved(this, 0, size - 1);
    }
}
