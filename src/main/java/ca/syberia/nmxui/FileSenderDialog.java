/*
 * Dialog that reports a file upload, with fixed labels for the file name and total size, a
 * progress label and bar updated through updateProgress, and a status label set through
 * setStatusText. The Cancel button and closing the window both call cancel(), which forwards to
 * the SenderListener installed with setFileSenderListener. FileSenderListener installs itself in
 * its constructor, and on cancel it stops its sender and hides this dialog. Until a listener is
 * set, cancelling does nothing.
 */
package ca.syberia.nmxui;

import ca.syberia.libraui.FileUploadInfo;
import ca.syberia.libraui.StatusListener;
import ca.syberia.libraui.comm.SenderListener;
import ca.syberia.packet.Instrument;
import ca.syberia.uitools.AppDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

/**
 * FileSenderDialog shows the progress and status of a file upload
 * to a device, with a button to cancel it.
 */
public class FileSenderDialog extends AppDialog
{
  private JLabel progressField;
  private JProgressBar progressBar;
  private StatusField statusField;
  private FileUploadInfo fileInfo;
  private SenderListener fileSenderListener = null;

  public FileSenderDialog( FileUploadInfo someFileInfo)
  {
    super(true);
    fileInfo = someFileInfo;
    createDialog();
  }

  private void createDialog()
  {
    String title = new StringBuffer().append("Uploading file to ")
      .append(Instrument.getFullNameOf(fileInfo.getDeviceID()))
      .toString();
    setTitle(title);

    // One column with any number of rows and 10-pixel gaps, so the labels and the bar are stacked
    // at equal height.
    JPanel jp = new JPanel(new GridLayout(0, 1, 10, 10));
    jp.setBorder(new EmptyBorder(20, 20, 20, 20));

    JLabel filenameField = new JLabel(
      new StringBuffer()
        .append("Sending file:  ")
        .append(fileInfo.getFilename())
        .toString());
    filenameField.setPreferredSize(new Dimension(250, 20));
    jp.add(filenameField);

    JLabel sizeField = new JLabel(
      new StringBuffer()
        .append("Total size:  ")
        .append(fileInfo.getFileSize())
        .append(" bytes")
        .toString());
    sizeField.setPreferredSize(new Dimension(250, 20));
    jp.add(sizeField);

    progressField = new JLabel("");
    progressField.setPreferredSize(new Dimension(250, 20));
    jp.add(progressField);

    // The bar runs from 0 to the file size in bytes, so updateProgress can pass a raw byte count;
    // with the string painted, 500 of 2000 bytes shows as 25%.
    progressBar = new JProgressBar(0, fileInfo.getFileSize());
    progressBar.setPreferredSize(new Dimension(250, 20));
    progressBar.setStringPainted(true);
    progressField.setForeground(progressField.getForeground().darker());
    jp.add(progressBar);

    statusField = new StatusField( this);    
    statusField.setPreferredSize(new Dimension(250, 20));
    jp.add(statusField);    
    
    JPanel buttonPanel = new JPanel();
    JButton cancelButton = new JButton(" Cancel ");
    cancelButton.addActionListener(new CancelHandler());
    buttonPanel.add(cancelButton);
    
    JPanel content = new JPanel(new BorderLayout());
    content.add(jp, BorderLayout.CENTER);
    content.add(buttonPanel, BorderLayout.SOUTH);
    
    setContentPane(content);
    pack();
      
    // Closing the window goes through cancel(), so the transfer is stopped just as with the Cancel
    // button.
    addWindowListener( new CloseHandler(this));    
  }

  /**
   * Text and bar are both set from the same count; a count above the file size is clamped by the
   * bar's range, while the label shows it unchanged.
   */
  public void updateProgress(int bytesSent)
  {
    String progress = new StringBuffer().append("Bytes sent:  ")
      .append(bytesSent).toString();
    progressField.setText(progress);
    progressBar.setValue(bytesSent);
  }

  public void setStatusText(String str)
  {
    statusField.setText( str);
  }

  public void setFileSenderListener(SenderListener listener)
  {
    fileSenderListener = listener;
  }

  protected void cancel()
  {
    if( fileSenderListener != null)
    {
      fileSenderListener.cancel();
    }
  }
  
  /**
   * Label that also implements StatusListener, so code that reports through updateStatus can write
   * to it; the dialog's own setStatusText sets its text directly.
   */
  private static class StatusField extends JLabel implements StatusListener
  {
    final FileSenderDialog dialog;
    
    StatusField( FileSenderDialog dialog)
    {
      this.dialog = dialog;
    }
    
    public void updateStatus( String text)
    {
      setText( text);
    }
  }

  private class CancelHandler implements ActionListener
  {
    CancelHandler()
    {
    }

    public void actionPerformed(ActionEvent ev)
    {
      cancel();
    }
  }

  /**
   * The class to handle the window closing events.
   */
  private static class CloseHandler extends WindowAdapter
  {
    final FileSenderDialog dialog;

    CloseHandler( FileSenderDialog dialog)
    {
      this.dialog = dialog;
    }

    public void windowClosing( WindowEvent ev)
    {
      dialog.cancel();
    }
  }
}
