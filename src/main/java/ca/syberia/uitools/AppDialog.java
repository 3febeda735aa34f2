package ca.syberia.uitools;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * An application dialog.
 * Contains some additional logic.
 */
public class AppDialog
    extends JDialog
{
  /**
   * Every dialog is owned by the shared static owner. A dialog created before setOwner keeps the
   * frame that was current at its creation.
   */
  public AppDialog()
  {
    super(owner);
  }

  public AppDialog(boolean modal)
  {
    super(owner, modal);
  }

  public AppDialog(String title)
  {
    super(owner, title);
  }

  public AppDialog(String title, boolean modal)
  {
    super(owner, title, modal);
  }

  /**
   * Takes care of the centering.
   *
   * @param visible boolean
   */
  public void setVisible(boolean visible)
  {
    // Hidden on the event thread: a modal dialog hidden by another thread while the event thread
    // is still opening it would never return.
    if (!visible && !SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          setVisible(false);
        }
      });
      return;
    }
    if (visible) {
      // center over application
      Window frame = getOwner();
      // Centers over the owner. A dialog larger than its owner overhangs it equally on both sides.
      this.setLocation(
          frame.getX() + (frame.getWidth() - this.getWidth()) / 2,
          frame.getY() + (frame.getHeight() - this.getHeight()) / 2);
    }

    super.setVisible(visible);
  }

  /**
   * Shows the dialog without the centering done by setVisible(boolean).
   */
  public void setVisible()
  {
    super.setVisible(true);
  }

  private static Frame createDefaultFrame()
  {
    // An empty packed frame centered on the screen, so dialogs centered over it appear mid-screen.
    Frame frame = new Frame();
    frame.pack();
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    frame.setLocation(
        (screen.width - frame.getWidth()) / 2,
        (screen.height - frame.getHeight()) / 2);
    return frame;
  }

  /**
   * Establishes a common owner for all dialogs.
   * If the owner is null, a default Frame is created and used.
   * @param frame   A Frame to own all dialogs in this app.
   */
  public static void setOwner(Frame frame)
  {
    if (frame != null)
      owner = frame;
    else
      owner = createDefaultFrame();
  }

  /**
   * Returns the common owner frame of all dialogs.
   *
   * @return Frame
   */
  public static Frame getFrame()
  {
    return owner;
  }

  /**
   * Pops down a modal dialog.
   * Can be subclassed to catch this call before the dispose, and perform some
   * action based on the result.
   * @param success boolean true if supposed to perform an action.
   */
  public void dispose(boolean success)
  {
    dispose();
  }

  /**
   * Set at class load, and setOwner(null) substitutes a new default, so getFrame never returns
   * null.
   */
  private static Frame owner = createDefaultFrame();
}
