/*
 * Standalone frame for editing ringbuffer settings: a summary of available against total size, a
 * table backed by RbfTableModel, and buttons that change the model. Each button first stops any
 * open cell edit, so the typed value is committed before the model adds, removes, reloads from or
 * saves to the DataManagerConfig, or switches device id. Every model change reaches TableMonitor,
 * which recomputes the totals and turns the total red when it exceeds the space available. Closing
 * the window ends the JVM. main runs it on a fresh DataManagerConfig.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.DataManagerConfig;
import ca.syberia.uitools.IntDisplayField;
import ca.syberia.uitools.NLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
* Test frame for configuring ring-buffers
*/
public class TestRbf extends JFrame
{
	protected RbfTableModel dataModel;
	protected JTable table;
	protected DataManagerConfig dmConfig;

	// -- summary info

	private IntDisplayField availField;
	private IntDisplayField totalField;
	/**
	 * Holds the same starting id the model is built with in createTablePanel. DeviceAction
	 * increments it.
	 */
	protected int deviceID = 12321;

	public TestRbf(DataManagerConfig cfg)
	{
		dmConfig = cfg;

		setTitle("TestRbf");
		setSize(800, 600);
		setResizable(true);

		// center window on screen

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame. On a 1920x1080 screen the 800x600 frame goes to (560, 240).
		setLocation((screenSize.width - getWidth()) / 2,
			(screenSize.height - getHeight()) / 2);

		// The summary panel creates availField and totalField, and the table panel creates
		// dataModel. updateTotal below needs all three, so both must exist before it runs.
		JComponent summaryPanel = createSummaryPanel();
		JComponent tablePanel = createTablePanel();
		JComponent buttonPanel = createButtonPanel();
		JPanel mainPanel = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 10, 5, 10);
		mainPanel.add(summaryPanel, gbc); gbc.gridy++;
		mainPanel.add(tablePanel, gbc); gbc.gridy++;
		mainPanel.add(buttonPanel, gbc); gbc.gridy++;
			gbc.weighty = 1.0;
		// Filler with weighty 1.0 keeps the three panels packed at the top.
		mainPanel.add(new JPanel(null), gbc);

		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// Sets the initial totals, since TableMonitor only reacts to changes made later.
		updateTotal();

		addWindowListener( new WindowListener(this));
	}

	// ------------------------------------------------------------
	//  methods for creating various areas of UI
	// ------------------------------------------------------------

	public JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();

		JButton addButton = new JButton(" Add ");
			addButton.addActionListener(new AddAction());
		buttonPanel.add(addButton);

		JButton removeButton = new JButton(" Remove ");
			removeButton.addActionListener(new RemoveAction());
		buttonPanel.add(removeButton);

		JButton refreshButton = new JButton(" Refresh ");
			refreshButton.addActionListener(new RefreshAction());
		buttonPanel.add(refreshButton);

		JButton submitButton = new JButton(" Submit ");
			submitButton.addActionListener(new SubmitAction());
		buttonPanel.add(submitButton);

		JButton deviceButton = new JButton(" Change ID ");
			deviceButton.addActionListener(new DeviceAction());
		buttonPanel.add(deviceButton);

		// Gives every button the Remove button's preferred size, so they all have one width.
		addButton.setPreferredSize(removeButton.getPreferredSize());
		refreshButton.setPreferredSize(removeButton.getPreferredSize());
		submitButton.setPreferredSize(removeButton.getPreferredSize());
		deviceButton.setPreferredSize(removeButton.getPreferredSize());

		return buttonPanel;
	}

	public JPanel createSummaryPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		String warnstr = "Warning:  changing ringbuffer size will cause its data to be lost";
		NLabel warning = new NLabel(warnstr, "rbfWarn");

		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 3; gbc.weightx = 1.0;
			// The larger bottom inset sets the warning apart from the size rows below it.
			gbc.insets = new Insets(2, 10, 20, 10);
			panel.add(warning, gbc); gbc.gridy++;
			gbc.insets = new Insets(2, 10, 2, 10);

		availField = new IntDisplayField(dmConfig.getAvailableBufferSize());
		availField.setPreferredTextSize("123456");

			gbc.gridx = 0; gbc.gridwidth = 1; gbc.weightx = 0.0;
				panel.add(new NLabel("Total available ringbuffer size (kB): ", "rbfAvail"), gbc);
			gbc.gridx++;
				panel.add(availField, gbc);
			gbc.gridx++; gbc.weightx = 1.0;
				panel.add(new JPanel(null), gbc); gbc.gridy++;

		gbc.gridx = 0; gbc.weightx = 0.0;
			panel.add(new NLabel("Total size of all ringbuffers (kB):  ", "rbfTotal"), gbc); 

		gbc.gridx++;
			totalField = new IntDisplayField(0);
				// Matches availField, which was sized to fit six digits.
				totalField.setPreferredSize(availField.getPreferredSize());
		panel.add(totalField, gbc);
		gbc.gridx++; gbc.weightx = 1.0;
		panel.add(new JPanel(null), gbc);

		return panel;
	}

	/**
	* Creates the component that displays the table of ringbuffers
	*/
	public JComponent createTablePanel()
	{
		dataModel = new RbfTableModel(12321, 2);
		dataModel.addTableModelListener(new TableMonitor());

		// define the ring buffer table

		table = new JTable(dataModel);
			table.getTableHeader().setReorderingAllowed(false);
			// With auto-resize off and each column's minimum, maximum and preferred widths set
			// equal, columns stay at the model's widths and cannot be dragged.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			table.setRowHeight(20);

		int columnCount = dataModel.getColumnCount();
		int totalWidth = 0;	// used to set size of table

		// adjust column widths and add cell editors/renderers

		for (int ix = 0; ix < columnCount; ix++)
		{
			TableColumn column = table.getColumnModel().getColumn(ix);

			int columnWidth = dataModel.getPreferredWidth(ix);
			totalWidth += columnWidth;

			column.setMinWidth(columnWidth);
			column.setMaxWidth(columnWidth);
			column.setPreferredWidth(columnWidth);
			column.setCellRenderer(dataModel.getColumnRenderer(ix));
			column.setCellEditor(dataModel.getColumnEditor(ix));
		}

		// set fixed height/width for table and build scroll pane

		Dimension prefsize = table.getPreferredScrollableViewportSize();
			// The viewport shows 11 rows of 20 pixels, so 220 pixels, and is as wide as all the
			// columns together.
			prefsize.height = 11 * table.getRowHeight();
			prefsize.width = totalWidth;
		table.setPreferredScrollableViewportSize(prefsize);
		JScrollPane scrollpane = new JScrollPane(table);

		return scrollpane;
	}

	// ------------------------------------------------------------
	//  internal handling of information/updates
	// ------------------------------------------------------------

	protected void updateTotal()
	{
		int totalSize = dataModel.getTotalSize();
		int availSize = dmConfig.getAvailableBufferSize();

		totalField.setValue(totalSize);
		availField.setValue(availSize);

		// A total equal to the available size still shows black. Only an excess shows red.
		if (totalSize <= availSize)
			totalField.setForeground(Color.black);
		else
			totalField.setForeground(Color.red);
	}

	protected void stopCellEditor()
	{
		// The table has a cell editor only while a cell is being edited, so the check skips the
		// stop otherwise.
		TableCellEditor tce = table.getCellEditor();

		if (tce != null)
			tce.stopCellEditing();
	}

	private class TableMonitor implements TableModelListener
	{
		TableMonitor() { }

		/**
		* Invoked when the table model changes
		*/
		public void tableChanged(TableModelEvent ev)
		{
			updateTotal();
		}
	}

	private class AddAction implements ActionListener
	{
		AddAction() { }

		public void actionPerformed(ActionEvent ev)
		{
			stopCellEditor();
			// getSelectedRow is -1 when no row is selected, and that value is passed on to the
			// model as is.
			dataModel.addRow(table.getSelectedRow());
		}
	}

	private class RemoveAction implements ActionListener
	{
		RemoveAction() { }

		public void actionPerformed(ActionEvent ev)
		{
			stopCellEditor();
			dataModel.removeRow(table.getSelectedRow());
		}
	}

	private class RefreshAction implements ActionListener
	{
		RefreshAction() { }

		public void actionPerformed(ActionEvent ev)
		{
			stopCellEditor();
			dataModel.updateFrom(dmConfig);
		}
	}

	private class SubmitAction implements ActionListener
	{
		SubmitAction() { }

		public void actionPerformed(ActionEvent ev)
		{
			stopCellEditor();
			dataModel.saveTo(dmConfig);
		}
	}

	private class DeviceAction implements ActionListener
	{
		DeviceAction() { }

		public void actionPerformed(ActionEvent ev)
		{
			stopCellEditor();
			// Each press moves to the next id and hands it to the model.
			deviceID ++;
			dataModel.setDeviceID(deviceID);
		}
	}

	// ------------------------------------------------------------
	//  handling window events
	// ------------------------------------------------------------

	protected void closeWindow()
	{
		setVisible(false);
		dispose();
		// Ends the whole JVM, not just this frame.
		System.exit(0);
	}

	private static class WindowListener extends WindowAdapter
	{
		final TestRbf rbf;

		WindowListener(TestRbf bfd)
		{
			rbf = bfd;
		}

		public void windowClosing(WindowEvent e)
		{
			rbf.closeWindow();
		}

		public void windowIconified(WindowEvent e)
		{
			// do nothing
		}

		public void windowDeiconified(WindowEvent e)
		{
			// do nothing
		}
	}

	public static void main(String[] args)
	{
		UIManager.put("Label.foreground", Color.black);

		DataManagerConfig cfg = new DataManagerConfig();
		TestRbf viewer = new TestRbf(cfg);
		viewer.setVisible(true);
	}
}
