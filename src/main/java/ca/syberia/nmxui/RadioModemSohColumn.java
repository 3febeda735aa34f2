package ca.syberia.nmxui;

import ca.syberia.bundle.BurstBundle;
import ca.syberia.bundle.RxSlotErrorBundle;
import ca.syberia.bundle.RxSlotStateBundle;
import ca.syberia.bundle.TxSlotErrorBundle;
import ca.syberia.bundle.VSatReceiverBundle;
import ca.syberia.bundle.VSatTransmitterBundle;
import ca.syberia.packet.Instrument;
import ca.syberia.util.Format;

/**
 * Manages a column of information for a RadioModemSohTable JTable.
 * It holds the state-of-health for a specific <code>Slot</code>.
 */
public class RadioModemSohColumn {
    /**
     * Row indices. Each one must match its position in rowLabels and rowTags, and NUM_ROWS (16)
     * must equal the length of both arrays.
     */
    public static final int LOCATION         = 0;
    public static final int TX_FREQ          = 1;
    public static final int TX_GAIN          = 2;
    public static final int RX_FREQ          = 3;
    public static final int RX_CARRIER       = 4;
    public static final int RX_SYMBOL        = 5;
    public static final int RX_TUNERAGC      = 6;
    public static final int RX_LOOP_AGC      = 7;
    public static final int SLOT_STATE       = 8;
    public static final int BURST_STATE      = 9;
    public static final int GOOD_BURSTS      = 10;
    public static final int BAD_BURSTS       = 11;
    public static final int TX_GOODPKT       = 12;
    public static final int TX_BADPKT        = 13;
    public static final int RX_GOODPKT       = 14;
    public static final int RX_BADPKT        = 15;

    public static final int NUM_ROWS         = 16;

    public static final String[] rowLabels    = {
        " Location", " Tx frequency (MHz)", " Tx gain level (count)",
        " Rx frequency (MHz)", " Rx carrier offset (kHz)",
        " Rx symbol offset (kHz)", " Rx tuner AGC (dB)",
        " Rx costas loop AGC (dB)",
        " Slot state", " Burst state",
        " Good bursts", " Bad bursts",
        " Tx good packets", " Tx bad packets",
        " Rx good packets", " Rx bad packets"
    };
    public static final String[] rowTags      = {
        "ModemLocation",
        "TxFrequency", "SohTxGain",
        "RxFrequency", "RxCarrierOffset", "RxSymbolOffset",
        "RxTunerAGC", "RxCostsLoopAGC",
        "SlotState", "BurstsState", "GoodBursts", "BadBursts",
        "TxGoodPkts", "TxBadPkts", "RxGoodPkts", "RxBadPkts"
    };

    private static final Format i0Form = new Format("%10d ");
    private static final Format d2Form = new Format("%10.2f ");
    private static final Format d3Form = new Format("%10.3f ");

    /**
     * readBurst uses the reported states directly as indexes into these arrays. A value outside
     * 0..2, 0..1 or 0..3 throws ArrayIndexOutOfBoundsException.
     */
    private String[] slotTypes = {
        "Find burst", "Verify burst", "Track burst", 
    };
    private String[] testTypes = {
        "Unlocked", "Locked",
    };
    private String[] burstTypes = {
        "Not found", "Found CW", "Found UW", "Got data"
    };

    private int idValue;
    private String sourceID;
    private String[] cells;
    //
    // Construction.
    //
    public RadioModemSohColumn(int id) {
        idValue = id;

        cells = new String[NUM_ROWS];
        // Rows start as "", so rows no bundle has reported display blank rather than null.
        for (int ix = 0; ix < NUM_ROWS; ix++) cells[ix] = "";

        // ID 0 is the test column. IDs 1..65535 are named through Instrument. Any other value,
        // including a negative one, is named by IP4.getHostAddress.
        if (idValue == 0) {
            sourceID = "Test";
        } else if (idValue > 0 && idValue <= 65535) {
            sourceID = Instrument.getNameOf(idValue);
        } else {
            sourceID = IP4.getHostAddress(idValue);
        }
    }
    /**
     * Sets the location from which this column derives its service.
     * <p>
     * @param  location description
     */
    public void setLocation(String location) {
        // Null is stored as "" so every cell stays non-null.
        if (location != null) cells[LOCATION] = location;
        else cells[LOCATION] = "";
    }
    /**
     * Gets the number of rows that can be presented in this column.
     * <p>
     * Note that the number of rows is the same for all column types.
     *
     * @return the number of rows
     */
    public static int getRowCount() {
        return NUM_ROWS;
    }
    /**
     * Gets the label for a specified row.
     *
     * @param row index for which the row label is to be returned
     * 
     * @return the row label
     */
    public static String getRowLabel(int row) {
        // An out-of-range row gives "unknown" instead of throwing.
        if (row >= 0 && row < NUM_ROWS) return rowLabels[row];
        return "unknown";
    }
    /**
     * Gets the standard tag label for a specified row.
     *
     * @param row index for which the row tag is to be returned
     * 
     * @return the row tag
     */
    public static String getRowTag(int row) {
        if (row >= 0 && row < NUM_ROWS) return rowTags[row];
        return "unknown";
    }
    /**
     * Interprets and presents a slot alignment state
     * from a <code>RadioModem</code> modem response.
     *
     * @param sohB service element (SE) bundle from which the 
     * data is derived
     */
    public void readRxSlotState(RxSlotStateBundle sohB) {
        // Offsets are divided by 1000 to give the kHz shown in the labels. For example, a raw
        // 12345 is formatted as 12.345, padded to 10 characters plus a trailing space.
        cells[RX_CARRIER] = d3Form.form(
            sohB.getCarrierOffset()/1000.0);
        cells[RX_SYMBOL] = d3Form.form(
            sohB.getSymbolOffset()/1000.0);
        // Tuner AGC shows the carrier level and loop AGC shows getRxRb(); both are unscaled and
        // given three decimals.
        cells[RX_TUNERAGC] = d3Form.form(
            sohB.getCarrierLevel());
        cells[RX_LOOP_AGC] = d3Form.form(
            sohB.getRxRb());
    }
    /**
     * Interprets and presents good and bad packet counts 
     * from a transmit slot error response element.
     *
     * @param sohB service element (SE) bundle from which the 
     * data is derived
     */
    public void readTxSlotError(TxSlotErrorBundle sohB) {
        cells[TX_GOODPKT] = i0Form.form(sohB.getNumOfTxdGoodPackets());
        cells[TX_BADPKT] = i0Form.form(sohB.getNumOfTxdBadPackets());
    }
    /**
     * Interprets and presents good and bad packet counts 
     * from a receive slot error response element.
     * 
     * @param sohB service element (SE) bundle from which the 
     * data is derived
     */
    public void readRxSlotError(RxSlotErrorBundle sohB) {
        cells[RX_GOODPKT] = i0Form.form(sohB.getNumOfRxdGoodPackets());
        cells[RX_BADPKT] = i0Form.form(sohB.getNumOfRxdBadPackets());
    }
    /**
     * Interprets and presents parameters associated with the 
     * transmitter response element.
     *
     * @param sohB service element (SE) bundle from which the 
     * data is derived
     */
    public void readVSatTransmitter(VSatTransmitterBundle sohB) {
        cells[TX_FREQ] = d3Form.form(sohB.getTxFreq());
        // Gain uses two decimals; the frequencies use three.
        cells[TX_GAIN] = d2Form.form(sohB.getTxLevel());
    }
    /**
     * Interprets and presents parameters associated with the 
     * receiver response element.
     *
     * @param sohB service element (SE) bundle from which the 
     * data is derived
     */
    public void readVSatReceiver(VSatReceiverBundle sohB) {
        cells[RX_FREQ] = d3Form.form(sohB.getRxFreq());
    }
    /**
     * Interprets and presents parameters associated with the burst 
     * response element.
     *
     * @param sohB service element (SE) bundle from which the 
     * data is derived
     */
    public void readBurst(BurstBundle sohB) {
        // The test column (ID 0) names slot state with the two lock states; every other column
        // uses the three slot types.
        if (idValue == 0) {
            cells[SLOT_STATE] = testTypes[sohB.getSlotState()];
        } else {
            cells[SLOT_STATE] = slotTypes[sohB.getSlotState()];
        }
        cells[BURST_STATE] = burstTypes[sohB.getBurstState()];
        cells[GOOD_BURSTS] = i0Form.form(sohB.getNumOfGoodBursts());
        cells[BAD_BURSTS] = i0Form.form(sohB.getNumOfBadBursts());
    }
    /**
     * Retrieves the address for the device from which this column 
     * derives its service.
     *
     * @return device address
     */
    public int getID() {
        return idValue;
    }
    /**
     * Retrieves the name assigned to the device from which this 
     * column derives its service.
     *
     * @return device name
     */
    public String getName() {
        return sourceID;
    }
    /**
     * Retrieves the <b>Object</b> held by the the specified cell 
     * of this column.
     * <p>
     * The return type will actually be a <b>String</b>.
     *
     * @return the <b>String</b> stored in this cell, or an empty 
     * <b>String</b> if the row index is out of the table bounds.
     *
     * @param row the row whose value is to be looked up
     */
    public Object getValueAt(int row) {
        // Unlike the label and tag lookups, an out-of-range row gives "" here.
        if (row >= 0 && row < NUM_ROWS) return cells[row];
        return "";
    }
}
