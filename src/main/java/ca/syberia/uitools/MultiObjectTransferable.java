/*
 * Clipboard or drag payload holding several objects, each offered under a flavor made from the
 * class given with it. The data and flavors lists stay index-aligned: addObject appends to both,
 * and removeObject drops the same index from both.
 */
package ca.syberia.uitools;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;

public class MultiObjectTransferable implements Transferable {

	private ArrayList data = new ArrayList();
	private ArrayList flavors = new ArrayList();


	public void addObject(Object data, Class flavor) {
		this.data.add(data);
		flavors.add(new DataFlavor(flavor, flavor.getName()));
	}


	public void removeObject(Object dataObj) {
		// Removes only the first entry equal to dataObj; unknown objects are ignored.
		int index = data.indexOf(dataObj);
		if(index >= 0) {
			data.remove(index);
			flavors.remove(index);
		}
	}


	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] newList = new DataFlavor[flavors.size()];
		for(int index = 0; index < newList.length; index++) {
			newList[index] = (DataFlavor)flavors.get(index);
		}
		return newList;
	}


	public boolean isDataFlavorSupported(DataFlavor flavor) {
		for(int index = 0; index < flavors.size(); index++) {
			if(((DataFlavor)flavors.get(index)).equals(flavor)) return true;
		}
		return false;
	}


	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		for(int index = 0; index < flavors.size(); index++) {
			// When two objects share a flavor, the one added first is returned.
			if(((DataFlavor)flavors.get(index)).equals(flavor)) return data.get(index);
		}
		throw new UnsupportedFlavorException(flavor);
	}


}
