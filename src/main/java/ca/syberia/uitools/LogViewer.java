/*
 * Dialog that shows a given JList in a scroll pane, switching that list to a 12-point monospaced
 * font and sizing itself to it once at construction. Closing hides the dialog, so it can be shown
 * again with the same list.
 */
package ca.syberia.uitools;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class LogViewer extends JDialog {
  private JList list;

  private static class WindowCloser extends WindowAdapter {
    final LogViewer viewer;


    WindowCloser(LogViewer viewer) {
      this.viewer = viewer;
    }


    /**
     * The close box hides instead of disposing; the iconify handlers do nothing.
     */
    public void windowClosing(WindowEvent e) {
      viewer.closeWindow();
    }


    public void windowIconified(WindowEvent e) {
    }


    public void windowDeiconified(WindowEvent e) {
    }
  }


  public LogViewer(JList _list, JFrame frame) {
    super(frame);
    list = _list;
    list.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
    JScrollPane jpane = new JScrollPane(list);
    Container content = getContentPane();
    content.add(jpane);
    pack();
    addWindowListener(new WindowCloser(this));
  }


  protected void closeWindow() {
    setVisible(false);
  }
}
