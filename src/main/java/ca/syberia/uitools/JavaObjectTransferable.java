package ca.syberia.uitools;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Offers one object under a flavor per class or interface; every supported flavor returns the same
 * object.
 */
public class JavaObjectTransferable implements Transferable {

	private Object data;
	private DataFlavor[] flavors;



	public JavaObjectTransferable(Object data) {
		this.data = data;
		// Defaults to the object's whole class chain and its interfaces; data must not be null
		// here.
		setSupportedInterfaces(getInterfaceList(data.getClass()));
	}

	/**
	 * Creates a new JavaObjectTransferable with some data that implements
	 * interfaces specified in interfaces parameter
	 *
	 * @param data The object containing the transfer data.
	 * @param interfaces List of interface classes the transfer data supports
	 */
	public JavaObjectTransferable(Object data, List interfaces) {
		this.data = data;
		setSupportedInterfaces(interfaces);
	}

	/**
	 * Creates a list of <code>DataFlavors</code> to be used in this
	 * <code>Transferable</code>, based on a specified list of <code>Class</code>
	 * objects.
	 *
	 * @param interfaces List of interface classes for the data flavors to use
	 */
	public void setSupportedInterfaces(List interfaces) {
		// Replaces any earlier flavor list; entries must be Class objects or the cast fails.
		flavors = new DataFlavor[interfaces.size()];
		for(int index = 0; index < interfaces.size(); index++) {
			Class curClass = (Class)interfaces.get(index);
			flavors[index] = new DataFlavor(curClass, curClass.getName());
		}
	}

	/** Returns a list of all the interfaces that the given class extends
	 * together with all of the base classes */
	public List getInterfaceList(Class aClass) {

		Vector classList = new Vector();
		Class curClass = aClass;

		do {
			classList.add(curClass);
			Class[] interfaces = curClass.getInterfaces();
			if(interfaces != null && interfaces.length > 0) {
				for(int index = 0; index < interfaces.length; index++) {
					classList.add(interfaces[index]);
				}
			}
			curClass = curClass.getSuperclass();
		} while(curClass != null);

		return classList;
	}

	public DataFlavor[] getTransferDataFlavors() {
		// Returns a copy so callers cannot alter the flavor list.
		DataFlavor[] newList = new DataFlavor[flavors.length];
		System.arraycopy(flavors, 0, newList, 0, flavors.length);
		return newList;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		for(int index = 0; index < flavors.length; index++) {
			if(flavors[index].equals(flavor)) return true;
		}
		return false;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if(isDataFlavorSupported(flavor))
			return data;
		else
			throw new UnsupportedFlavorException(flavor);
	}

}
