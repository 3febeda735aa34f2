package ca.syberia.uitools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class AppFrame extends JFrame
{
  public AppFrame(String windowName)
  {
    try {
      jbInit();
      this.setTitle(windowName);
    } catch (Exception e) {
      // Initialization errors are only printed; the frame is still constructed.
      e.printStackTrace();
    }
  }
  /**Component initialization*/
  private void jbInit() throws Exception
  {
    getContentPane().setLayout(borderLayout);
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers a frame of three quarters of the screen. On 1920x1080 it sits at (240,135) with size
    // 1440x810.
    int x = dim.width / 8;
    int y = dim.height / 8;
    int w = (dim.width * 3) / 4;
    int h = (dim.height * 3) / 4;
    setLocation(x, y);
    setSize(new Dimension(w, h));

    // closing is handled by the window listener below
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    setState(Frame.NORMAL);
    this.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent ev)
      {
       // The close button disposes without exiting. Callers pass true to end the application.
       windowClosingEvent(ev, false);
      }
    });

  }

  /**
   * Closes this window on demand.
   * Exits if caller asks, disposes.
   *
   * @param ev WindowEvent
   * @param exitSystem boolean true to exit the app
   */
  public void windowClosingEvent(WindowEvent ev, boolean exitSystem)
  {
    // System.exit does not return, so dispose is reached only when not exiting.
    if (exitSystem)
      System.exit(0);
    dispose();
  }

  BorderLayout borderLayout = new BorderLayout();

}
