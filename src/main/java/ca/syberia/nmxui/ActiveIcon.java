/*
 * Swing icon that can be told which component displays it, through setViewer.
 */
package ca.syberia.nmxui;

import java.awt.Component;

import javax.swing.Icon;

public interface ActiveIcon extends Icon {
	
	public void setViewer(Component viewer);

}
