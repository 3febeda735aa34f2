package ca.syberia.nmxui;

import ca.syberia.bundle.FastExternalSohBundle;
import ca.syberia.bundle.SohBundle;
import ca.syberia.libraui.SohListener;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.TridentDevice;
import ca.syberia.uitools.DoubleDisplayField;
import ca.syberia.uitools.NLabel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Shows the three mass positions from fast external SOH bundles. It registers itself for SOH in
 * the constructor and ignores every other listener callback.
 */
public class TridentChannelMonitor extends UIPane implements SohListener
{
    DoubleDisplayField massPosition1;
    DoubleDisplayField massPosition2;
    DoubleDisplayField massPosition3;

    /**
     * Create a monitor pane for a Trident device
     * @param dc reference to the device
     * @param name Name of the pane
     */
    public TridentChannelMonitor( TridentDevice dc, String name )
    {
        super( dc, name );
        
        // The pane now receives every SOH bundle the device sends, of any type, so sohReceived has
        // to filter by type.
        dc.addSohListener( this );
        
        // All labels and fields share one help key.
        String helpKey = "masspos";
        NLabel mplabel1 = new NLabel("Mass Position 1",helpKey);
        NLabel mplabel2 = new NLabel("Mass Position 2",helpKey);
        NLabel mplabel3 = new NLabel("Mass Position 3",helpKey);
        
        massPosition1 = new DoubleDisplayField( "0.0#", 0.0, helpKey );
        massPosition2 = new DoubleDisplayField( "0.0#", 0.0, helpKey );
        massPosition3 = new DoubleDisplayField( "0.0#", 0.0, helpKey );
        
        // Three rows by two columns. GridLayout fills row by row, so each label must be added just
        // before its field.
        JPanel grid = new JPanel( new GridLayout(3,2));
        grid.add( mplabel1 );
        grid.add( massPosition1 );
        grid.add( mplabel2 );
        grid.add( massPosition2 );
        grid.add( mplabel3 );
        grid.add( massPosition3 );
        
        // Glue above and below, and left and right in mainBox, keeps the grid at its preferred
        // size and centred in the pane.
        Box fieldBox = new Box(BoxLayout.Y_AXIS);
        fieldBox.add( Box.createGlue() );
        fieldBox.add( grid );
        fieldBox.add( Box.createGlue() );
        
        Box mainBox = new Box( BoxLayout.X_AXIS );
        mainBox.add( Box.createGlue() );
        mainBox.add( fieldBox );
        mainBox.add( Box.createGlue() );
        
        add( mainBox, BorderLayout.CENTER);
    }


    /**
     * Start the SOH requests.
     * @param active Flag whether this is the active pane
     */
    public void notifyActive(boolean active)
    {
        // This only switches SOH on. A false flag leaves the device's SOH state as it is.
        if( active )
        	getDevice().setSohActive( true );
    }


    /**
     * Update the pane with the contents of an SOH bundle.
     * This checks the bundle is the appropriate type
     * of bundle.
     * @param bundle The SOH bundle to read.
     */
    protected void readFastExternalSoh( SohBundle bundle )
    {
        try
        {
            // This conversion or any getter below can throw. The catch keeps the display as it
            // was, though fields set before the failure keep their new values.
            FastExternalSohBundle fsoh = new FastExternalSohBundle( bundle );

            massPosition1.setValue( fsoh.getMassPos1() );
            massPosition2.setValue( fsoh.getMassPos2() );
            massPosition3.setValue( fsoh.getMassPos3() );
        }
        catch(Exception any)
        {
            // don't update
        }

    }


    /**
     * Reply bundle received. This filters any received SOH
     * bundle to check if it is an appropriate type for this pane.
     * @param device The reference to the sending device
     * @param bundle The SOH bundle
     */
    public void sohReceived( DeviceController device,  SohBundle bundle )
    {
        // 32: fast external SOH bundle
        if( bundle.getType() == 32 )
        {
            readFastExternalSoh( bundle );
        }
    }

    /** Not used */
    public void sohReceived( DeviceController device,  boolean received ) {}

    /** Not used */
    public void prepareToSubmit( int p ) throws Exception {}

    /** Not used */
    public void deviceChanged( DeviceController dc ) {}

    /** Not used */
    public void accessChanged( DeviceController dc ){}

    /** Not used */
    public void configChanged( DeviceController dc, int p ){}

    /** Disposes the pane */
    public void dispose()
    {
        super.dispose();
    }

}
