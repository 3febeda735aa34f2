/*
 * Shows a device's GPS position, GPS engine status and internal clock quality in nine read-only
 * fields, which are filled from SOH bundles the device pushes to this pane. The constructor
 * registers the pane as an SOH listener, builds the fields, stacks them in three bordered
 * sub-panels and blanks them. After that, sohReceived routes each bundle by its type number to one
 * of three updateSoh overloads, and each overload writes only its own group of fields.
 * notifyActive calls setSohActive(true) on the device when the pane becomes active.
 */
package ca.syberia.nmxui;

import ca.syberia.bundle.GpsLocationBundle;
import ca.syberia.bundle.LibraGpsTimeQualityBundle;
import ca.syberia.bundle.LibraSystemTimeQualityBundle;
import ca.syberia.bundle.SohBundle;
import ca.syberia.libraui.SohListener;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;
import ca.syberia.uitools.DisplayField;
import ca.syberia.uitools.DoubleDisplayField;
import ca.syberia.uitools.IntDisplayField;
import ca.syberia.uitools.NLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class LibraGpsMonitor extends UIPane
        implements SohListener
{
    /**
     * Caption text for each NLabel; every caption ends in ": " so the value field follows the
     * caption directly.
     */
    private static final String LAT_LABEL = "Latitude: ";
    private static final String LONG_LABEL = "Longitude: ";
    private static final String ALTITUDE_LABEL = "Altitude: ";
    private static final String STATUS_LABEL = "Status: ";
    private static final String NUM_SATELLITES_LABEL =
                                    "Number of satellites used: ";
    private static final String PDOP_LABEL = "PDOP: ";
    private static final String TDOP_LABEL = "TDOP: ";
    private static final String PLL_LABEL = "Phase lock: ";
    private static final String TIME_QUALITY_LABEL = "Time quality: ";


    /**
     * Each key is passed both as the second argument of a label's NLabel (the help key, as in the
     * parameter fields) and as the key of the matching display field, so a caption and its value
     * share one key.
     */
    private static final String LAT_KEY = "gpsLatitude";
    private static final String LONG_KEY = "gpsLongitude";
    private static final String ALTITUDE_KEY = "gpsAltitude";
    private static final String STATUS_KEY = "gpsStatus";
    private static final String NUM_SATELLITES_KEY = "gpsSatCount";
    private static final String PDOP_KEY = "gpsPDOP";
    private static final String TDOP_KEY = "gpsTDOP";
    private static final String PLL_KEY = "pllStatus";
    private static final String TIME_QUALITY_KEY = "timeQuality";


    /**
     * Created once in the constructor and reused for every bundle; only the updateSoh overloads
     * and resetAll change their contents after construction.
     */
    private DoubleDisplayField m_gpsLatitude;
    private DoubleDisplayField m_gpsLongitude;
    private DoubleDisplayField m_gpsAltitude;
    private DisplayField m_gpsStatus;
    private IntDisplayField m_gpsSatCount;
    private DoubleDisplayField m_gpsPDOP;
    private DoubleDisplayField m_gpsTDOP;
    private DisplayField m_pllStatus;
    private DisplayField m_timeQuality;


    // constructor
    public LibraGpsMonitor (LibraDevice dc, String name)
    {
        // Registering makes the device call sohReceived with each SOH bundle it delivers to this
        // pane.
        super (dc, name);
        dc.addSohListener (this);

        // The first argument is a format pattern and the second an initial value of 0.0; resetAll
        // below marks every field empty before the pane is shown.
        m_gpsLatitude = new DoubleDisplayField("0.000#", 0.0, LAT_KEY);
        m_gpsLongitude = new DoubleDisplayField("0.000#", 0.0, LONG_KEY);
        m_gpsAltitude = new DoubleDisplayField("0.0#", 0.0, ALTITUDE_KEY);

        m_gpsStatus = new DisplayField("", STATUS_KEY);;
        // The satellite count uses a printf-style pattern with surrounding spaces, unlike the
        // decimal patterns of the other numeric fields.
        m_gpsSatCount = new IntDisplayField(" %d ", 0, NUM_SATELLITES_KEY);
        m_gpsPDOP = new DoubleDisplayField("0.#", 0.0, PDOP_KEY);
        m_gpsTDOP = new DoubleDisplayField("0.#", 0.0, TDOP_KEY);

        m_pllStatus = new DisplayField("", PLL_KEY);
        m_timeQuality = new DisplayField("", TIME_QUALITY_KEY);


        // set maximum preferred size
        m_gpsLatitude.setPreferredTextSize (" 9999.99 ");
        m_gpsLongitude.setPreferredTextSize (" 9999.99 ");
        m_gpsAltitude.setPreferredTextSize (" 9999.99 ");

        // Sample texts fix the width each field reserves; the status sample is reused below, so
        // the phase lock and time quality fields get the same preferred size as the status field.
        m_gpsStatus.setPreferredTextSize ("ACQUIRE_SATSxx");
        m_gpsSatCount.setPreferredTextSize (" 999 ");
        m_gpsPDOP.setPreferredTextSize (" 99.9 ");
        m_gpsTDOP.setPreferredTextSize (" 99.9 ");

        m_pllStatus.setPreferredSize (m_gpsStatus.getPreferredSize ());
        m_timeQuality.setPreferredSize (m_gpsStatus.getPreferredSize ());

        // One column, top to bottom: a spacer, the clock panel, the GPS engine panel, the location
        // panel and a second spacer, each one gridy step below the last.
        JPanel panel = new JPanel (new GridBagLayout ());
        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridy = 1;
        gbc.insets = new Insets (3, 5, 3, 5);
        // The two spacers share extra vertical space in a 1.0 to 2.0 ratio, so the panels sit
        // above centre when the pane is taller than needed.
        gbc.weighty = 1.0;
        panel.add (new JPanel (null), gbc);     // vertical spacer
        gbc.gridy++;

        // Content rows get weighty 0 so they keep their preferred height.
        gbc.weighty = 0.0;
        panel.add (createSystemClockPanel (), gbc);
        gbc.gridy++;

        panel.add (createTimeQualityPanel (), gbc);
        gbc.gridy++;

        panel.add (createLocationPanel (), gbc);
        gbc.gridy++;

        gbc.weighty = 2.0;
        panel.add (new JPanel (null), gbc);     // vertical spacer

        gbc.weighty = 0.0;


        // clear all fields until SOH arrives
        resetAll ();

        // The panel is added only after resetAll, so the fields are already blank when first
        // shown.
        add (panel);
    }

    /**
     * gridx and gridy stay at their RELATIVE defaults, so each add goes into the next cell of a
     * single row: latitude, longitude and altitude pairs side by side.
     */
    private JPanel createLocationPanel ()
    {
        JPanel locPanel = new JPanel (new GridBagLayout ());
        locPanel.setBorder (new InsetBorder (" Location ", 10, 20, 10, 20));

        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.insets = new Insets (3, 5, 3, 5);
        gbc.ipadx = 5;

        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 0;
        locPanel.add (new NLabel (LAT_LABEL, LAT_KEY), gbc);
        locPanel.add (m_gpsLatitude, gbc);
        // A filler with weightx 1 between pairs takes the extra width, keeping each label beside
        // its value; weightx goes back to 0 so the next cells do not stretch.
        gbc.weightx = 1;
        locPanel.add (new JPanel (null), gbc);
        gbc.weightx = 0;

        locPanel.add (new NLabel (LONG_LABEL, LONG_KEY), gbc);
        locPanel.add (m_gpsLongitude, gbc);
        gbc.weightx = 1;
        locPanel.add (new JPanel (null), gbc);
        gbc.weightx = 0;

        locPanel.add (new NLabel (ALTITUDE_LABEL, ALTITUDE_KEY), gbc);
        locPanel.add (m_gpsAltitude, gbc);

        return (locPanel);
    }

    /**
     * Two rows: status and PDOP on the first, satellite count and TDOP on the second, with a
     * stretching filler between the pairs on each row.
     */
    private JPanel createTimeQualityPanel ()
    {
        JPanel tqPanel = new JPanel (new GridBagLayout ());
        tqPanel.setBorder (new InsetBorder (" GPS Engine ", 10, 20, 10, 20));

        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.insets = new Insets (3, 5, 3, 5);
        gbc.ipadx = 5;

        // gridy is raised before the first add, so rows are 1 and 2; GridBagLayout only uses their
        // relative order. With gridx RELATIVE, each add goes to the right of the previous cell on
        // the same row.
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridy++;
        gbc.weightx = 0;
        tqPanel.add (new NLabel (STATUS_LABEL, STATUS_KEY), gbc);
        tqPanel.add (m_gpsStatus, gbc);
        gbc.weightx = 1;
        tqPanel.add (new JPanel (null), gbc);
        gbc.weightx = 0;

        tqPanel.add (new NLabel (PDOP_LABEL, PDOP_KEY), gbc);
        tqPanel.add (m_gpsPDOP, gbc);

        gbc.gridy++;
        gbc.weightx = 0;
        tqPanel.add (new NLabel (
                        NUM_SATELLITES_LABEL, NUM_SATELLITES_KEY), gbc);
        tqPanel.add (m_gpsSatCount, gbc);
        gbc.weightx = 1;
        tqPanel.add (new JPanel (null), gbc);
        gbc.weightx = 0;

        tqPanel.add (new NLabel (TDOP_LABEL, TDOP_KEY), gbc);
        tqPanel.add (m_gpsTDOP, gbc);

        return (tqPanel);
    }

    /**
     * Two rows, phase lock then time quality, each with a label, a value and a trailing filler
     * that takes the extra width.
     */
    private JPanel createSystemClockPanel ()
    {
        JPanel scPanel = new JPanel (new GridBagLayout ());
        scPanel.setBorder (
                new InsetBorder (" System Internal Clock ", 10, 20, 10, 20));

        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.insets = new Insets (3, 5, 3, 5);
        gbc.ipadx = 5;

        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridy++;

        gbc.weightx = 0;
        scPanel.add (new NLabel (PLL_LABEL, PLL_KEY), gbc);
        scPanel.add (m_pllStatus, gbc);
        gbc.weightx = 1;
        scPanel.add (new JPanel (null), gbc);

        gbc.gridy++;
        gbc.weightx = 0;
        scPanel.add (new NLabel (TIME_QUALITY_LABEL, TIME_QUALITY_KEY), gbc);
        scPanel.add (m_timeQuality, gbc);
        gbc.weightx = 1;
        scPanel.add (new JPanel (null), gbc);

        return (scPanel);
    }

    private void updateSoh (GpsLocationBundle sohB)
    {
        m_gpsLatitude.setValue (sohB.getLatitude ());
        m_gpsLongitude.setValue (sohB.getLongitude ());
        // The bundle's elevation is what the altitude field shows.
        m_gpsAltitude.setValue (sohB.getElevation ());
    }

    private void updateSoh (LibraGpsTimeQualityBundle sohB)
    {
        // String concatenation turns whatever getGpsStatus returns into text after a leading
        // space; a null result would show as " null".
        m_gpsStatus.setText (" " + sohB.getGpsStatus ());
        m_gpsSatCount.setValue (sohB.getNumSats ());
        m_gpsPDOP.setValue (sohB.getPDop ());
        m_gpsTDOP.setValue (sohB.getTDop ());
    }

    private void updateSoh (LibraSystemTimeQualityBundle sohB)
    {
        m_pllStatus.setText (" " + sohB.getPllMode ());
        m_timeQuality.setText (" " + sohB.getTimeQuality ());
    }

    /**
     * The flag is ignored, so the fields keep their last values whatever it reports.
     */
    public void sohReceived (DeviceController device, boolean received)
    {
    }

    public void sohReceived (DeviceController device, SohBundle bundle)
    {
        // Any exception from building the typed bundle or writing fields is caught and dropped;
        // fields not yet written keep their previous values, and the caller never sees the error.
        try
        {
            // 13: GPS location, 54: GPS time quality, 55: system clock time quality
            int type = bundle.getType ();
            // Bundle types other than these three are ignored.
            if (type == 13)
                updateSoh (new GpsLocationBundle (bundle));
            else if (type == 54)
                updateSoh (new LibraGpsTimeQualityBundle (bundle));
            else if (type == 55)
                updateSoh (new LibraSystemTimeQualityBundle (bundle));
        }
        catch (Exception any)
        {
        }
    }

    /**
     * Called only from the constructor, so once data has arrived the fields are never blanked
     * again.
     */
    private void resetAll ()
    {
        m_gpsLatitude.setEmpty (true);
        m_gpsLongitude.setEmpty (true);
        m_gpsAltitude.setEmpty (true);

        m_gpsStatus.setEmpty (true);
        m_gpsSatCount.setEmpty (true);
        m_gpsPDOP.setEmpty (true);
        m_gpsTDOP.setEmpty (true);

        m_pllStatus.setEmpty (true);
        m_timeQuality.setEmpty (true);
    }

    public void notifyActive (boolean active)
    {
        // Only activation is forwarded; deactivation leaves the device's SOH setting as it was, so
        // bundles can keep arriving while the pane is inactive.
        if (active)
            getDevice().setSohActive (true);
    }
}
