/*
 * Shows GPS satellite channel status as a six-column Swing table fed by status-of-health bundles.
 * Each type-40 bundle adds up to two rows through addInfo into a reusable row array, counted by
 * rowsBuilt. The new rows stay hidden until sohReceived(device, received) publishes rowsBuilt as
 * rowCount and resets the count. It fires a data-change event only when received is true. Row
 * objects are kept across cycles, and their cell strings are formatted once, when the row is
 * updated.
 */
package ca.syberia.nmxui;

import ca.syberia.bundle.GpsSatelliteInformationBundle;
import ca.syberia.bundle.SatelliteChannelInfo;
import ca.syberia.bundle.SohBundle;
import ca.syberia.libraui.SohListener;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.util.Format;
import ca.syberia.util.NmxDateFormat;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * A TableModel for the satellite information received from the
 * status-of-health channel.
 */
public class GpsSatelliteTable extends AbstractTableModel implements SohListener {
	
	/**
	 * Column indexes here line up with columnWidth, columnAlignment and the positions in
	 * GpsTableRow.values.
	 */
	private static final String [] columnName = {
			"PRN", "Message time", "Status", "Elevation", "Azimuth", "Signal (dB)",
	};

	private static final int [] columnWidth = {
			40, 130, 75, 75, 75, 75,
	};
	
	private static final int [] columnAlignment = {
			SwingConstants.CENTER,
			SwingConstants.LEFT,
			SwingConstants.LEFT,
			SwingConstants.RIGHT,
			SwingConstants.RIGHT,
			SwingConstants.RIGHT,
	};

	/**
	 * Indexed directly by the acquisition flags value, so only 0 to 3 get a name and any other
	 * value shows as "unknown".
	 */
	protected static final String [] statusName = {
			"unlocked", "search", "track", "locked",
	};

	protected NmxDateFormat dfmt = new NmxDateFormat("yyyy-MM-dd HH:mm:ss");
	
	protected Format angleFmt = new Format("%.1f");
	
	/**
	 * Grows by four slots whenever a cycle fills it and never shrinks. Slots at or past rowCount
	 * keep old rows that the table does not show.
	 */
	private GpsTableRow [] rows = new GpsTableRow[8];		// higher values supported;
	
	private int rowCount;

	/** number of table columns */
	protected static int columnCount = columnName.length;

	public int getRowCount() {
		return rowCount;
	}
	
	public int getColumnCount() {
		return columnCount;
	}
	
	public String getColumnName(int column) {
		if (column >= 0 && column < columnCount) {
			return columnName[column];
		}
		return null;
	}

	public int getColumnWidth(int column) {
		if (column >= 0 && column < columnCount) {
			return columnWidth[column];
		}
		return 0;
	}
	
	/**
	 * An out-of-range column gets the first column's alignment, CENTER, rather than an error
	 * value.
	 */
	public int getColumnAlignment(int column) {
		if (column >= 0 && column < columnCount) {
			return columnAlignment[column];
		}
		return columnAlignment[0];
	}

	/**
	 * Only indexes below rowCount are read, because the array may hold more slots and older rows
	 * than the last completed cycle.
	 */
	public Object getValueAt(int row, int column) {
		if (row >= 0 && row < rowCount) {
			return rows[row].getValueAt(column);
		}
		return null;
	}

	/** number of rows built so far during sohReceived() */
	private int rowsBuilt;
	
	/**
	 * With all 8 slots built, the array is copied into a new one of 12 before the ninth row is
	 * written.
	 */
	protected void addInfo(SatelliteChannelInfo sci, long timeSec) {
		if (rowsBuilt >= rows.length) {
			GpsTableRow [] temprows = new GpsTableRow[rows.length+4];  // increase on the fly
			System.arraycopy(rows, 0, temprows, 0, rows.length);
			rows = temprows;
		}
		if (rows[rowsBuilt] == null) {
			rows[rowsBuilt] = new GpsTableRow();
		}
		// An existing row object is overwritten in place instead of being replaced.
		rows[rowsBuilt].update(sci, timeSec);
		rowsBuilt++;						// sohReceived(device, received) completes the set of rows
	}
	
	/**
	 * Only bundle type 40 is handled. If decoding throws after the first addInfo, that bundle adds
	 * a single row.
	 */
	public void sohReceived(DeviceController device, SohBundle bundle) {
		int type = bundle.getType();
		long timeSec = bundle.getLongSeconds();
				
		switch (type) {
			case 40: {		// GPS satellite information
				try {
					GpsSatelliteInformationBundle gpsi = new GpsSatelliteInformationBundle(bundle);
					addInfo(gpsi.getSatInfo(0), timeSec);
					addInfo(gpsi.getSatInfo(1), timeSec);
				} catch (Exception ignore) { }
			} break;
		}
	}

	/**
	 * Ends a collection cycle, so rows built since the previous call become visible and the next
	 * bundle starts again at slot 0.
	 */
	public void sohReceived(DeviceController device, boolean received) {
		rowCount = rowsBuilt;
		rowsBuilt = 0;
		if (received) {
			fireTableDataChanged();
		}
	}
	
	private class GpsTableRow {
		
		String [] values = new String[columnCount];
		
		GpsTableRow() {
			
		}
		
		/**
		 * Formats every cell at once; for example, acquFlags 2 becomes "track" and the elevation
		 * is printed with one decimal.
		 */
		void update(SatelliteChannelInfo sci, long timeSec) {
			values[0] = String.valueOf(sci.prn);
			values[1] = dfmt.format(timeSec);
			values[2] = interpretStatus(sci.acquFlags);
			values[3] = angleFmt.form(sci.elevation);
			values[4] = angleFmt.form(sci.azimuth);
			values[5] = String.valueOf(sci.signalLevel);
		}
		
		protected String interpretStatus(int ix) {
			if (ix >= 0 && ix < statusName.length) {
				return statusName[ix];
			}
			return "unknown";
		}
		
		String getValueAt(int column) {
			if (column >= 0 && column < columnCount) {
				return values[column];
			}
			return null;
		}
	}
}
