/*
 * Dialog base that places itself over a chosen component and reports how it was closed. Each
 * instance's centre component is its owner, or the static default for the no-argument constructor.
 * centerDialog falls back first to the default window, then to the whole screen, and keeps the
 * dialog on screen. OkButtonAction records success, and every other dispose, including the
 * window's close box, records failure, so getResult is read after the dialog has closed.
 */
package ca.syberia.uitools;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;

public class LocJDialog extends JDialog {
  /**
   * Shared default used by the no-argument constructor and by getDefaultWindow; null means use the
   * active window.
   */
  private static Component defaultCenterComponent = null;
  private Component centerComponent = null;
  /**
   * Starts true, so getResult reports success until some dispose call sets it.
   */
  private boolean successFlag = true;


  /**
   *  Gets the defaultCenterComponent attribute of the LocJDialog class
   *
   *@return    The defaultCenterComponent value
   */
  public static Component getDefaultCenterComponent() {
    return defaultCenterComponent;
  }


  /**
   *  Sets the defaultCenterComponent attribute of the LocJDialog class
   *
   *@param  comp  The new defaultCenterComponent value
   */
  public static void setDefaultCenterComponent(Component comp) {
    defaultCenterComponent = comp;
  }


  /**
   *  Gets the centerComponent attribute of the LocJDialog object
   *
   *@return    The centerComponent value
   */
  public Component getCenterComponent() {
    return centerComponent;
  }


  /**
   *  Sets the centerComponent attribute of the LocJDialog object
   *
   *@param  comp  The new centerComponent value
   */
  public void setCenterComponent(Component comp) {
    centerComponent = comp;
  }


  /**
   *  Gets the defaultWindow attribute of the LocJDialog class
   *
   *@return    The defaultWindow value
   */
  public static Component getDefaultWindow() {
    if (defaultCenterComponent != null) {
      return defaultCenterComponent;
    }
    // May be null when no window is active.
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
  }


  /**
   *  Centers the dialog over the center component (or the screen),
   *  keeping it inside the screen bounds.
   */
  public void centerDialog() {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Component centerComp = getCenterComponent();
    if (centerComp == null) {
      centerComp = getDefaultWindow();
    }
    int x;
    int y;
    int width;
    int height;
    if (centerComp == null) {
      x = 0;
      y = 0;
      width = (int) screen.getWidth();
      height = (int) screen.getHeight();
    } else {
      // Screen coordinates when the component is showing; otherwise its own location.
      Point loc = centerComp.isShowing() ? centerComp.getLocationOnScreen() : centerComp.getLocation();
      x = loc.x;
      y = loc.y;
      width = centerComp.getWidth();
      height = centerComp.getHeight();
    }

    // Example: a component at (100, 100) sized 800x600 with a 400x300 dialog gives (300, 250).
    x += (width - getWidth()) / 2;
    y += (height - getHeight()) / 2;
    if (x + getWidth() > screen.width) {
      x = screen.width - getWidth();
    }
    if (y + getHeight() > screen.height) {
      y = screen.height - getHeight();
    }
    // The zero clamps run last, so a dialog larger than the screen is pinned to the top-left
    // corner.
    if (x < 0) {
      x = 0;
    }
    if (y < 0) {
      y = 0;
    }
    setLocation(x, y);
  }


  protected JButton createButton(String name, String bTip, boolean etched) {
    JButton aButton = new ReactiveJButton(BorderFactory.createRaisedBevelBorder(),
      etched ? BorderFactory.createEtchedBorder() : BorderFactory.createEmptyBorder());
    aButton.setText(name);
    aButton.setToolTipText(bTip);
    Dimension aDimension = aButton.getPreferredSize();
    int width = (int) aDimension.getWidth();
    // Buttons are at least 50 pixels wide, e.g. a preferred width of 38 becomes 50, and always 30
    // high.
    width = width < 50 ? 50 : width;
    aButton.setPreferredSize(new Dimension(width, 30));
    return aButton;
  }


  protected JButton createButton(String name, String bTip, boolean etched, ActionListener listener) {
    JButton aButton = createButton(name, bTip, etched);
    aButton.addActionListener(listener);
    return aButton;
  }


  /**
   *  Gets the result attribute of the LocJDialog object
   *
   *@return    The result value
   */
  public boolean getResult() {
    return successFlag;
  }


  protected void dispose(boolean success) {
    successFlag = success;
    super.dispose();
  }


  /**
   * Plain dispose, which the close box also reaches through DISPOSE_ON_CLOSE, counts as
   * cancellation.
   */
  public void dispose() {
    dispose(false);
  }


  protected class CancelButtonAction implements ActionListener {
    public CancelButtonAction() {
    }

    public void actionPerformed(ActionEvent e) {
      dispose(false);
    }
  }


  protected class OkButtonAction implements ActionListener {
    public OkButtonAction() {
    }

    public void actionPerformed(ActionEvent e) {
      dispose(true);
    }
  }


  private void setUpActionOnCloseOperation() {
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }


  /**
   * Every constructor runs this, so dialogs dispose when closed and cannot be resized.
   */
  protected void initializeDefaultSettings() {
    setUpActionOnCloseOperation();
    setResizable(false);
  }


  public LocJDialog() {
    // The default window becomes the owner only when it is a Frame; otherwise null is passed.
    super(getDefaultWindow() instanceof Frame ? (Frame) getDefaultWindow() : null);
    // May be null, which leaves centerDialog to choose its fallback at call time.
    centerComponent = defaultCenterComponent;
    initializeDefaultSettings();
  }


  public LocJDialog(Dialog owner) {
    super(owner);
    // The owner doubles as the component to centre over; the other owner constructors do the same.
    centerComponent = owner;
    initializeDefaultSettings();
  }


  public LocJDialog(Dialog owner, boolean modal) {
    super(owner, modal);
    centerComponent = owner;
    initializeDefaultSettings();
  }


  public LocJDialog(Dialog owner, String title) {
    super(owner, title);
    centerComponent = owner;
    initializeDefaultSettings();
  }


  public LocJDialog(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
    centerComponent = owner;
    initializeDefaultSettings();
  }


  public LocJDialog(Frame owner) {
    super(owner);
    centerComponent = owner;
    initializeDefaultSettings();
  }


  public LocJDialog(Frame owner, boolean modal) {
    super(owner, modal);
    centerComponent = owner;
    initializeDefaultSettings();
  }


  public LocJDialog(Frame owner, String title) {
    super(owner, title);
    centerComponent = owner;
    initializeDefaultSettings();
  }


  public LocJDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    centerComponent = owner;
    initializeDefaultSettings();
  }
}
