/*
 * A modal dialog that shows a block of text, read-only, in a wrapped monospaced area inside a
 * scroll pane, with a centered OK button below it. Both the OK button and the Escape key only hide
 * the dialog, so the same instance can be shown again.
 */
package ca.syberia.uitools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HelpViewer extends AppDialog {

    /** Create a modal dialog containing given text.
     */
    public HelpViewer (String title, String text) {
        super (title, true);

        setSize (400, 250);
        JPanel content = new JPanel (new BorderLayout());
        setContentPane (content);

        JTextArea jta = new JTextArea (text);
        // A 12-point monospaced font with a tab size of 4 keeps help text that uses tabs or spaces
        // lined up in columns.
        jta.setFont (new Font ("MonoSpaced", Font.PLAIN, 12));
        jta.setWrapStyleWord (true);
        jta.setLineWrap (true);
        jta.setTabSize (4);
        jta.setEnabled (true);
        jta.setEditable (false);
        jta.setDisabledTextColor (Color.black);
        content.add (new JScrollPane (jta), BorderLayout.CENTER);

        // button on its own panel
        JButton okButton = new JButton (" OK ");
        // BorderLayout.SOUTH stretches its component to the full width. Wrapping the button in a
        // gap-free FlowLayout panel keeps it at its natural size and centered.
        JPanel okPanel = new JPanel (new FlowLayout (FlowLayout.CENTER, 0, 0));
        okPanel.add (okButton);
        content.add (okPanel, BorderLayout.SOUTH);

        okButton.addActionListener (new OkHandler());
        addKeyListener (new EscapeMonitor());
    }

    class OkHandler implements ActionListener {

        public void actionPerformed (ActionEvent e) {
            setVisible (false);
        }
    }

    /** Allow <esc> to dismiss dialog.
     */
    class EscapeMonitor implements KeyListener {

        public void keyPressed (KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                setVisible (false);
        }
        public void keyReleased (KeyEvent e) {}
        public void keyTyped (KeyEvent e) {}
    }
}
