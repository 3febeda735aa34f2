package ca.syberia.nmxui;

import ca.syberia.bundle.NmxBusRxBundle;
import ca.syberia.bundle.NmxBusTxBundle;
import ca.syberia.uitools.LabelledIntDisplay;

import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * This class implements a JPanel for supplying TNC device statistics 
 * on the RS485 NMXbus interface.
 * <p>
 * It consists of the following data items laid out in a JPanel grid:
 * <pre>
 *     Column 1                     Column 2
 *     --------                     --------
 *     Rx packets                   Tx packets
 *     Rx bytes                     Tx bytes
 *     Rx overruns                  Tx overruns
 *     Rx HDLC errors               Tx discarded packets
 *
 * </pre>
 *
 */
public class NmxBusRxTxPane extends JPanel {
    private LabelledIntDisplay rxPackets;
    private LabelledIntDisplay rxBytes;
    private LabelledIntDisplay rxOverruns;
    private LabelledIntDisplay rxErrors;

    private LabelledIntDisplay txPackets;
    private LabelledIntDisplay txBytes;
    private LabelledIntDisplay txOverruns;
    private LabelledIntDisplay txErrors;

    public NmxBusRxTxPane() {
        super();

        //
        // The simplest construct is to use a grid of 4 rows by 4 
        // columns.
        setLayout(new GridLayout(4, 4, 5, 2));
        // GridLayout(4, 4) fills cells left to right, then top to bottom, so the order of add()
        // calls alone decides where each label and field lands.
        setBorder(new InsetBorder(" NMXbus statistics ", 2, 10, 2, 10));
        //
        // Create the data fields.
        //
        rxPackets  = new LabelledIntDisplay("Packets received:",
            "%d ", "busRxPackets");
        rxBytes    = new LabelledIntDisplay("Bytes received:",
            "%d ", "busRxBytes");
        rxOverruns = new LabelledIntDisplay("Receive overruns:",
            "%d ", "busRxOverruns");
        rxErrors   = new LabelledIntDisplay("Receive errors:",
            "%d ", "busRxErrors");

        txPackets  = new LabelledIntDisplay("Packets sent:",
            "%d ", "busTxPackets");
        txBytes    = new LabelledIntDisplay("Bytes sent:",
            "%d ", "busTxBytes");
        txOverruns = new LabelledIntDisplay("Transmit overruns:",
            "%d ", "busTxOverruns");
        txErrors   = new LabelledIntDisplay("Transmit errors:",
            "%d ", "busTxErrors");
        //
        // In the usual manner, we'll add the LabelledIntDisplay's in the order 
        // they occur in the table above, that is, filling in each successive row 
        // starting with the leftmost column and working right.
        //
        addRow(rxPackets, txPackets);
        addRow(rxBytes, txBytes);
        addRow(rxOverruns, txOverruns);
        addRow(rxErrors, txErrors);
        // Every field starts empty, so nothing shows a count until the first SOH bundle arrives.
        resetAll();
    }
    /**
     * Add a new row of data fields to this JPanel. This method simply 
     * adds the two data fields with their labels in sequence to populate 
     * the 4 by 4 grid of this panel.
     * 
     * @param field1 the left data field
     * 
     * @param field2 the right data field
     */
    private void addRow(LabelledIntDisplay field1, LabelledIntDisplay field2) {
        // Each call adds exactly four components (two label/field pairs) to fill one grid row.
        // Adding a different number would shift every later cell.
        add(field1.getLabel());
        add(field1);

        add(field2.getLabel());
        add(field2);
    }
    /**
     * Add a new row of data fields to the GridBagLayout of this
     * JPanel. Each row is made up of 5 columns: the left label and 
     * field, a filler, and the right label and field.
     * 
     * @param field1 the left data field
     * @param field2 the right data field
     * @param gbc current row constraints
     */
    private void addRow(LabelledIntDisplay field1, LabelledIntDisplay field2, 
        GridBagConstraints gbc) {
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        add(field1.getLabel(), gbc);

        gbc.gridx++;
        add(field1, gbc);
        
        gbc.gridx++;
        //
        // In the middle position (column 3), put an expanding panel 
        // with weight 1.0 as a filler.
        // Doing this provides extra space between the columns.
        //
        gbc.weightx = 1.0;
        JPanel pan = new JPanel((LayoutManager) null);
        add(pan, gbc);

        gbc.gridx++;
        gbc.weightx = 0.0;
        add(field2.getLabel(), gbc);
        
        gbc.gridx++;
        add(field2, gbc);

        gbc.gridy++;
    }

    public void resetAll() {
        // The empty state marks a field as having no value yet, as opposed to a count of zero.
        rxPackets.setEmpty(true);
        rxBytes.setEmpty(true);
        rxOverruns.setEmpty(true);
        rxErrors.setEmpty(true);

        txPackets.setEmpty(true);
        txBytes.setEmpty(true);
        txOverruns.setEmpty(true);
        txErrors.setEmpty(true);
    }

    public void updateSoh(NmxBusRxBundle sohB) {
        // Rx and Tx statistics come in separate bundles, so each overload updates only its own
        // column and leaves the other column's values as they are.
        rxPackets.setValue(sohB.getRxPackets());
        rxBytes.setValue(sohB.getRxBytes());
        rxOverruns.setValue(sohB.getRxOverruns());
        // The "Receive errors" row shows the HDLC error count.
        rxErrors.setValue(sohB.getHdlcErrors());
    }
    public void updateSoh(NmxBusTxBundle sohB) {
        txPackets.setValue(sohB.getTxPackets());
        txBytes.setValue(sohB.getTxBytes());
        txOverruns.setValue(sohB.getTxOverruns());
        // The "Transmit errors" row shows the discarded packet count.
        txErrors.setValue(sohB.getDiscardedPackets());
    }
}
