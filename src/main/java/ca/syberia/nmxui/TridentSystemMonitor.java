package ca.syberia.nmxui;

import ca.syberia.bundle.FastExternalSohBundle;
import ca.syberia.bundle.NmxBusRxBundle;
import ca.syberia.bundle.NmxBusTxBundle;
import ca.syberia.bundle.SohBundle;
import ca.syberia.bundle.TridentPllStatusBundle;
import ca.syberia.libraui.SohListener;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.TridentDevice;
import ca.syberia.uitools.LabelledDisplayField;
import ca.syberia.uitools.LabelledDoubleDisplay;
import ca.syberia.uitools.LabelledIntDisplay;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** Displays The Trident system status, Mass position and PLL status
 */
public class TridentSystemMonitor extends UIPane implements SohListener
{
    private LabelledDoubleDisplay massPosition1;
    private LabelledDoubleDisplay massPosition2;
    private LabelledDoubleDisplay massPosition3;

    private LabelledDisplayField pllState;
    private LabelledIntDisplay dacCounts;
    private LabelledDoubleDisplay temperature;
    private LabelledDoubleDisplay timeError;

    private NmxBusRxTxPane busPane;

    /**
     * construct the pane. Display panels are added to the UI
     * @param dc Reference to the Trident device
     * @param name Name of the pane
     */
    public TridentSystemMonitor( TridentDevice dc, String name )
    {
        super( dc, name );

        // This pane receives every SOH bundle type. sohReceived dispatches the ones it shows.
        dc.addSohListener( this );

        JPanel content = new JPanel( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();

        // All panels share one constraints object. Bumping gridy after each add stacks them in a
        // single column with 50 pixels of space on each side.
        gbc.gridy = 0;
        gbc.insets = new Insets(5,50,5,50);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;

        JPanel timingPane = createTimingPanel();
        busPane = new NmxBusRxTxPane();
        JPanel massPane = createMassPosPanel();

        content.add( timingPane, gbc );
        gbc.gridy++;
        content.add( busPane, gbc );
        gbc.gridy++;
        content.add( massPane, gbc );

        // filler panel takes up the remaining vertical space
        gbc.gridy++;
        // The three panels above have weighty 0, so they keep their heights and stay at the top.
        gbc.weighty = 1.0;
        content.add( new JPanel(null), gbc );

        add( content, BorderLayout.CENTER );
    }

    /**
     * Builds one centred row: filler, label, field, filler in columns 0 to 3. It changes gbc, so
     * on return gridy has advanced by one and weightx is 0, ready for the next call.
     */
    private void addRow( JPanel panel, LabelledDoubleDisplay field, GridBagConstraints gbc )
    {
        gbc.gridx = 0;
        gbc.weightx = 1.0;
        panel.add( new JPanel(null), gbc );  // filler to centre the row

        gbc.weightx = 0.0;
        gbc.gridx++;
        panel.add( field.getLabel(), gbc );

        gbc.gridx++;
        panel.add( field, gbc );
        gbc.gridx++;
        gbc.weightx = 1.0;
        panel.add( new JPanel(null), gbc );  // filler to centre the row

        gbc.weightx = 0.0;
        gbc.gridy++;
        
    }

    private JPanel createMassPosPanel()
    {
        massPosition1 = new LabelledDoubleDisplay( "Mass Position 1", "0.0#", "massPosition1" );
        massPosition2 = new LabelledDoubleDisplay( "Mass Position 2", "0.0#", "massPosition2" );
        massPosition3 = new LabelledDoubleDisplay( "Mass Position 3", "0.0#", "massPosition3" );

        // this line just to make columns wider
        massPosition1.setPreferredTextSize( "123.45" );
        // Every mass field gets the same sample width so the rows line up.
        massPosition2.setPreferredTextSize( "123.45" );
        massPosition3.setPreferredTextSize( "123.45" );

        JPanel panel = new JPanel( new GridBagLayout() );
        panel.setBorder( new InsetBorder( " Mass Position ", 2, 10, 2, 10 ) );

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets( 1,10,1,10 );

        addRow( panel, massPosition1, gbc );
        addRow( panel, massPosition2, gbc );
        addRow( panel, massPosition3, gbc );

        return panel;
    }

    /**
     * Lays two label/field pairs side by side in columns 0-1 and 3-4. The stretching filler in
     * column 2 pushes the second pair right. On return gridy has advanced by one and weightx is 0.
     */
    private void addRow( JComponent panel, 
                        JComponent label1, JComponent field1, 
                        JComponent label2, JComponent field2,
                        GridBagConstraints gbc )
    {
        gbc.gridx = 0;
        gbc.weightx = 0.0;

        panel.add( label1, gbc );
        gbc.gridx++;
        panel.add( field1, gbc );
        gbc.gridx++;
        gbc.weightx = 1.0;
        panel.add( new JPanel(null), gbc );  // filler between the two columns
        gbc.gridx++;
        gbc.weightx = 0.0;

        panel.add( label2, gbc );
        gbc.gridx++;
        panel.add( field2, gbc );
        gbc.gridy++;
    }

    private JPanel createTimingPanel()
    {
        pllState = new LabelledDisplayField("PLL State", "tridentPllState" );
        dacCounts = new LabelledIntDisplay("DAC Counts", " %d ", "tridentDac" );
        temperature = new LabelledDoubleDisplay("Temperature (C)", "0.0#", "tridentTemp" );
        timeError = new LabelledDoubleDisplay("Time Error (us)", "0.0#", "tridentTimeErr" );

        // this line just to make columns wider
        pllState.setPreferredTextSize( "123456789" );
        // This must follow setPreferredTextSize above. The other three fields copy the PLL state
        // field's size, so all four are as wide as nine digits.
        dacCounts.setPreferredSize( pllState.getPreferredSize() );
        temperature.setPreferredSize( pllState.getPreferredSize() );
        timeError.setPreferredSize( pllState.getPreferredSize() );

        JPanel panel = new JPanel( new GridBagLayout() );
        panel.setBorder( new InsetBorder( " Timing ", 2, 10, 2, 10 ) );

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets( 1,10,1,10 );

        // Row 0 holds PLL state and DAC counts. Row 1 holds time error and temperature.
        addRow( panel, pllState.getLabel(), pllState, 
                        dacCounts.getLabel(), dacCounts, gbc );
        addRow( panel, timeError.getLabel(), timeError, 
                        temperature.getLabel(), temperature, gbc );

        return panel;
    }

    /**
     * start the SOH requests
     * @param active flag whether pane is active
     */
    public void notifyActive(boolean active)
    {
        // This only switches SOH on. A false flag leaves the device's SOH state as it is.
        if( active )
        	getDevice().setSohActive( true );
    }

    /** update the fields with the SOH.
     * @param fsoh the fast external SOH bundle.
     */
    protected void updateSoh( FastExternalSohBundle fsoh )
    {
        // The overload is chosen by the argument's static type, so sohReceived must construct the
        // specific bundle class before calling updateSoh.
        massPosition1.setValue( fsoh.getMassPos1() );
        massPosition2.setValue( fsoh.getMassPos2() );
        massPosition3.setValue( fsoh.getMassPos3() );
    }

    /**
     * update with contents of a Trident PLL status bundle.
     * @param tsoh the Trident PLL status bundle.
     */
    protected void updateSoh( TridentPllStatusBundle tsoh )
    {
        pllState.setText( tsoh.getStateString() );
        dacCounts.setValue( tsoh.getDacCounts() );
        temperature.setValue( tsoh.getTemperature() );
        timeError.setValue( tsoh.getTimeError() );
    }

    /**
     * callback: update with SOH bundle
     * @param device the device sending the SOH.
     * @param bundle the SOH bundle
     */
    public void sohReceived( DeviceController device,  SohBundle bundle )
    {
        // Any exception from a conversion or an update is swallowed. Fields already set keep their
        // new values and the rest keep their old ones. Types not listed below are ignored.
        try
        {
            // bundle types: 32 fast external SOH, 68 Trident PLL status,
            // 65 NMX bus receive, 66 NMX bus transmit
            if( bundle.getType() == 32 )
            {
                updateSoh( new FastExternalSohBundle( bundle ) );
            }
            else if( bundle.getType() == 68 )
            {
                updateSoh( new TridentPllStatusBundle( bundle ) );
            }
            else if( bundle.getType() == 65 )
            {
                // Bus receive and transmit bundles are handed to the bus pane rather than shown
                // here.
                busPane.updateSoh( new NmxBusRxBundle( bundle ) );
            }
            else if( bundle.getType() == 66 )
            {
                busPane.updateSoh( new NmxBusTxBundle( bundle ) );
            }

        }
        catch( Exception any )
        {
            // don't alter display
        }
    }

    /** callback: not used */
    public void sohReceived( DeviceController device,  boolean received ) {}

    /** callback: not used */
    public void prepareToSubmit( int p ) throws Exception {}

    /** callback: not used */
    public void deviceChanged( DeviceController dc ) {}

    /** callback: not used */
    public void accessChanged( DeviceController dc ){}

    /** callback: not used */
    public void configChanged( DeviceController dc, int p ){}

    /** Take care of disposal */
    public void dispose()
    {
        super.dispose();
    }
}
