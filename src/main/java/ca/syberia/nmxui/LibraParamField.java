package ca.syberia.nmxui;

import java.io.IOException;

import javax.swing.JComponent;

/**
 * Interface for various GUI controls to link to LibraParams
 * and commit changes via a control set.
 */
public interface LibraParamField {

	/** populate this field from the reference Param */
	public void refresh(boolean init);
		
	/** save this parameter */
	public void save() throws IOException;
	
	/** set the enable state based on the access level */
	public void setAccessLevel(int level);
	
	/** set the enable state of this parameter 
	 * @param b enable flag*/
	public void setEnabled(boolean b);
	
	/** get the reference component of this parameter */
	public JComponent getControl();
	
	/** get the label component of this parameter */
	public JComponent getLabel();
	
}
