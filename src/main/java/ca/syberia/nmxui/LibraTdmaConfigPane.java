/*
 * Shows a Libra device's previous, current and next TDMA epoch configurations as three selectable
 * sub-panes. All three are disabled until a configuration change on partition 1 loads them. An
 * epoch handed over from the previous or current pane goes through EpochHandler into the device
 * config as the next epoch. Only the next pane takes part in submission.
 */
package ca.syberia.nmxui;

import ca.syberia.libra.config.EpochConfig;
import ca.syberia.libra.config.LibraConfig;
import ca.syberia.libraui.EpochConsumer;
import ca.syberia.libraui.device.DeviceController;
import ca.syberia.libraui.device.LibraDevice;

public class LibraTdmaConfigPane extends UIContainer
{

	private LibraEpochConfigPane prevEpoch;
	private LibraEpochConfigPane currEpoch;
	protected LibraEpochConfigPane nextEpoch;

	public LibraTdmaConfigPane(LibraDevice dc, String name)
	{
		super(dc, name);
		EpochConsumer target = new EpochHandler();
		prevEpoch = new LibraEpochConfigPane(dc, "Previous", target);
		currEpoch = new LibraEpochConfigPane(dc, "Current", target);
		// Only the previous and current panes are given the handler. The next pane gets a null
		// target.
		nextEpoch = new LibraEpochConfigPane(dc, "Next", null);
		
		addUIPane(prevEpoch);
		addUIPane(currEpoch);
		addUIPane(nextEpoch);
		
		setEnabled(prevEpoch, false);
		setEnabled(currEpoch, false);
		setEnabled(nextEpoch, false);
		
		setSelected(currEpoch);
	}
	
	
	/**
	 * A null epoch disables the pane; a non-null one enables and selects it. As a result, after
	 * updateEpochs the last non-null pane in the order previous, current, next ends up selected.
	 */
	protected void setEpoch(LibraEpochConfigPane pane, EpochConfig epoch)
	{
		pane.setEpoch(epoch);
		setEnabled(pane, epoch != null);
		if(epoch != null)
			setSelected(pane);
	}
	
	private void updateEpochs()
	{
		// Any failure while reading the config is discarded. Panes set before the failure keep
		// their new epochs.
		try {
			LibraDevice libra = (LibraDevice)getDevice();
			LibraConfig config = libra.getLibraConfig();
			setEpoch(prevEpoch, config.getPrevEpochConfig());
			setEpoch(currEpoch, config.getCurrEpochConfig());
			setEpoch(nextEpoch, config.getNextEpochConfig());
		} catch(Exception anyEx){}
	}

	

	//---------------- implement UIPane abstracts -------------

	public void prepareToSubmit(int partition) throws Exception
	{
		nextEpoch.prepareToSubmit(partition);
	}

	public int getPartition()
	{
		// Must stay equal to the partition tested in configChanged.
		return(1);
	}

	public void deviceChanged(DeviceController dc)
	{
	}

	public void accessChanged(DeviceController device)
	{
	}

	public void configChanged(DeviceController dc, int partition) 
	{
		if(partition == 1)
			updateEpochs();
	}

	private class EpochHandler implements EpochConsumer
	{
		EpochHandler()
		{
		}

		/**
		 * Interface method allows a UI pane to fill in the next epoch.
		*/
		public void putEpoch(EpochConfig epoch)
		{
			// Stores the epoch as the config's next epoch, then reloads the next pane from the
			// config so it shows what the config now holds. A null epoch changes nothing.
			if(epoch != null)
			{
				LibraDevice libra = (LibraDevice)getDevice();
				LibraConfig config = libra.getLibraConfig();
				config.setNextEpoch(epoch);
				setEpoch(nextEpoch, config.getNextEpochConfig());
			}
		}
	}

}
