/*
 * Paints a wrapped icon with a column of status lights to its left, one light for each field of a
 * DeviceStatus. It observes that status and repaints the viewer on each update. Until setViewer is
 * called, viewer is null and the exception from repaint is caught and ignored. Both size getters
 * use the same margins and minimum height as paintIcon.
 */
package ca.syberia.nmxui;

import ca.syberia.libraui.DeviceStatus;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Icon;

public class StatusIcon implements ActiveIcon, Observer
{
	private DeviceStatus status;
	private Icon icon;

	private Component viewer = null;

	private int top = 4;
	private int bottom = 3;
	private int left = 3;
	private int right = 0;
	private int hgap = 5;
	private int vgap = 3;
	private int statusWidth = 8;
	private int minimumHeight = 41;

	public StatusIcon(DeviceStatus source, Icon anIcon)
	{
		status = source;
		status.addObserver(this);

		icon = anIcon;
	}

	public void setViewer(Component component)
	{
		viewer = component;
	}

	public int getIconHeight()
	{
		// The light column is at least minimumHeight tall. For a 32-pixel icon the height is 4 + 3
		// + 41 = 48.
		int statusHeight = Math.max(minimumHeight, icon.getIconHeight());
		return top + bottom + statusHeight;
	}

	public int getIconWidth()
	{
		return left + right + statusWidth + hgap + icon.getIconWidth();
	}

	public void update(Observable ob, Object obj)
	{
		try
		{
			viewer.repaint();
		}
		catch (Exception e)
		{
			// do nothing.
		}
	}

	public void paintIcon(Component c, Graphics gc, int x, int y)
	{
		int iconHeight = icon.getIconHeight();
		int statusHeight = Math.max(minimumHeight, iconHeight);
		int iconLeft = x + left + statusWidth + hgap;
		// Centres the icon vertically within the light column's height.
		int iconTop = y + top + (statusHeight - iconHeight) / 2;

		icon.paintIcon(c, gc, iconLeft, iconTop);

		// -- draw status stack

		int numLeds = status.getFieldCount();

		if (numLeds < 1)
			return;

		// The space is split evenly, with vgap between lights and the leftover pixels split above
		// and below. For example, 41 + 3 = 44 over 3 lights gives ledspace 14, ledheight 11, rem
		// 2, so the stack starts 1 pixel lower.
		int ledspace = (statusHeight + vgap) / numLeds;
		int ledheight = Math.max(ledspace - vgap, 1);
		int rem = statusHeight + vgap - numLeds * ledspace;
		int statusTop = y + top + (rem / 2);

		int ledleft = x + left;
		int ledwidth = statusWidth;

		int ledval;
		for (int ix = 0; ix < numLeds; ix++)
		{
			int ledtop = statusTop + (ix * ledspace);
			ledval = status.getFieldValue(ix);

			// Values 1 to 3 fill green, yellow or red, 0 draws a grey outline only, and any other
			// value draws nothing.
			if (ledval == 1)
			{
				gc.setColor(Color.green);
				gc.fillRect(ledleft, ledtop, ledwidth, ledheight);
			}
			else if (ledval == 2)
			{
				gc.setColor(Color.yellow);
				gc.fillRect(ledleft, ledtop, ledwidth, ledheight);
			}
			else if (ledval == 3)
			{
				gc.setColor(Color.red);
				gc.fillRect(ledleft, ledtop, ledwidth, ledheight);
			}
			else if (ledval == 0)
			{
				gc.setColor(Color.gray);
				gc.drawRect(ledleft, ledtop, ledwidth, ledheight);
			}
		}
	}
}
