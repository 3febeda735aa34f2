/*
 * Holds one configuration: satellite and uplink parameters, each paired with a range object that
 * is stored and compared along with it, plus an array of TxSlotConfig objects whose length is
 * meant to match numTxSlots. Slot network roles are packed into a hub priority table of bytes. In
 * each byte the top two bits carry the role code and the low six bits carry the slot index.
 * setHubPriorityTableAndHubSlots builds that table from the slot roles, and readContent decodes it
 * back through setHasBackupHubs. Binary serialisation, printing, XML output and XML update all
 * walk the same parameters, but versions above zero carry the priority table, while version 0
 * carries a single hubSlot instead, which convertTdma upgrades. setFrameTime lays the slots out
 * one after another in a frame.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.ByteArrayParam;
import ca.syberia.libra.param.FloatParam;
import ca.syberia.libra.param.FloatRange;
import ca.syberia.libra.param.IntEnum;
import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.IntRange;
import ca.syberia.libra.param.StringParam;
import ca.syberia.libra.param.StringRange;
import ca.syberia.libra.param.UpdateException;
import ca.syberia.libra.serialisation.SerialInStream;
import ca.syberia.libra.serialisation.SerialOutStream;
import ca.syberia.libra.serialisation.SerialiseException;
import ca.syberia.util.Log;
import ca.syberia.util.NamedInt;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Relies on getVersion, setVersion, getIndent and updateParam from Config.
 */
public class SatelliteConfig extends Config
{
    /**
     * Values returned by TxSlotConfig.getNetworkRoleIndex; they also index the display names in
     * role, in the same order.
     */
    public static final int MASTER_ROLE = 0;
    public static final int BACKUP1_ROLE = 1;
    public static final int BACKUP2_ROLE = 2;
    public static final int SLAVE_ROLE = 3;
    public static final int REMOTE_ROLE = 4;
    public static final String[] role = { "Master hub", "Backup hub 1",
        "Backup hub 2", "Slave hub", "Remote"};
	
    /**
     * Zero-based slot indices of the master and the two backup hubs, with -1 meaning none; rebuilt
     * by setHasBackupHubs and setHubPriorityTableAndHubSlots, and read by printContent and
     * readContent.
     */
    private int masterSlot = -1;
    private int backup1Slot = -1;
    private int backup2Slot = -1;
    
    /**
     * Fixed time added after each slot's transmit time in setFrameTime, in the same units as the
     * frame time.
     */
    private static final int OVERHEAD_MILLIS = 42;
    /**
     * satPolRange limits satPolarisation to these two values.
     */
    public static final NamedInt[] polarizationTypes =
        { new NamedInt(0, "Vertical"), new NamedInt(1, "Horizontal") };

	
	/**
	 * These range objects are serialised and compared like values, so changing a default here
	 * changes what a fresh config writes and how equalContent judges it.
	 */
	private StringRange satNameRange = new StringRange(0, 20);
	private FloatRange satLongRange = new FloatRange(-180.0f, +180.0f);
	private StringRange satTransRange = new StringRange(0, 3);
	private IntEnum satPolRange = new IntEnum(SatelliteConfig.polarizationTypes);
	private IntRange satLoRange = new IntRange(10000000, 40000000);
	private IntRange satOffsetRange = new IntRange(-200000, 200000);
	private IntRange txHhzRange = new IntRange(137500000, 145000000);
	private FloatRange upLinkEirpRange = new FloatRange(30.0f, 60.0f);
	private FloatRange maxUpLinkEirpRange = new FloatRange(30.0f, 60.0f);
	private StringRange networkNameRange = new StringRange(0, 20);
	private IntRange slotGuardTimeRange = new IntRange(30,500);

    private StringParam satName =                       // maximum 20 characters
            new StringParam("SatName", "Satellite 1", 18, satNameRange);
    private FloatParam satLongitude =                   // valid range ±180.0
            new FloatParam("satLongitude", 18.0f, 18, satLongRange);
    private StringParam satTransponder =                // maximum 3 characters
            new StringParam("SatTransponder", "1", 18, satTransRange);
    private IntParam satPolarisation =
            new IntParam("SatPolarisation", 0, 18, satPolRange);
    private IntParam satLocalOscHhz =                  
            new IntParam("SatLocalOscHhz", 23000000, 18, satLoRange);
    private IntParam satLocalOscOffset =                // valid range +/-200000
            new IntParam("SatLocalOscOffset", 0, 18, satOffsetRange);

    private IntParam txHhz =
            new IntParam("TxFrequency", 140793500, 9, txHhzRange);
    private FloatParam upLinkEirp =
            new FloatParam("UpLinkEirp", 40.0f, 9, upLinkEirpRange);

    private FloatParam maxUpLinkEirp =
            new FloatParam("MaxUpLinkEirp", 55.0f, 18, maxUpLinkEirpRange);
    
    private StringParam authorisation =
            new StringParam("Authorisation", "CNSat001", 27, null);

    private StringParam networkName =                   // maximum 20 characters
            new StringParam("Network name", "NetWork 1", 18, networkNameRange);
    private IntParam slotGuardTime =
            new IntParam("Slot guard time", 30, 18, slotGuardTimeRange);
    /**
     * Version 0 form of the hub information: one slot index, which convertTdma turns into the
     * master slot.
     */
    private IntParam hubSlot = new IntParam("Hub Slot", 0, 18, null);
    /**
     * Defaults to 1, so a new config is built with exactly one slot.
     */
    private IntParam numTxSlots =
            new IntParam("Number of TxSlotConfig", 1, 18, null);
    /**
     * Every loop over slots trusts numTxSlots, so this array must hold at least that many entries.
     */
    private TxSlotConfig[] txSlotConfig;
    private IntParam networkNumber =
            new IntParam("Network number", 0, 27, null);
    /**
     * A one-element array, so the tables start as a single zero byte; decoded by setHasBackupHubs,
     * that byte reads as master role at slot 0.
     */
    private byte[] val = new byte[1];
    private ByteArrayParam defaultHubTable =
            new ByteArrayParam("", 16, val, 17, null);
    /**
     * Byte layout: the top two bits hold the role (0x00 master, 0x40 backup, 0x80 slave) and the
     * low six bits hold the slot index. Master comes first, then backup 1, backup 2, then slaves
     * in slot order. Only slot indices up to 63 fit.
     */
    private ByteArrayParam hubPriorityTable =
            new ByteArrayParam("", 16, defaultHubTable.getValue(), 17, null);

	/***********************************************************************
	*                                                                      *
	*      S A T E L L I T E   C O N F I G                                 *
	*                                                                      *
	***********************************************************************/
     
    public SatelliteConfig()
    {
        // Defaults to version 1, so a new config uses the hub priority table rather than hubSlot.
        this(1);
    }
    
    public SatelliteConfig(int ver)
    {
        super(ver);
        // Each default slot is built with the same version as the config.
        txSlotConfig = new TxSlotConfig[numTxSlots.getValue()];
        for (int i=0;i<numTxSlots.getValue();i++) {
        	txSlotConfig[i] = new TxSlotConfig(ver);
        }
    }

    /***********************************************************************
	*                                                                      *
	*                 R E F E R E N C E   M E T H O D S                    *
	*                                                                      *
	***********************************************************************/
    
    public StringParam refSatName(){return satName;}
    public StringParam refSatTransponder(){return satTransponder;}
    public StringParam refAuthorisation(){return authorisation;}
    public FloatParam refSatLongitude(){return satLongitude;}
    public IntParam refSatPolarisation(){return satPolarisation;}
    public IntParam refSatLocalOscHhz(){return satLocalOscHhz;}
    public IntParam refSatLocalOscOffset(){return satLocalOscOffset;}
    public IntParam refTxHhz(){return txHhz;}
    public FloatParam refNominalEirp(){return upLinkEirp;}
    public FloatParam refMaximumEirp(){return maxUpLinkEirp;}
    public IntParam refSlotGuardTime() {return slotGuardTime; }
    
    /***********************************************************************
	*                                                                      *
	*             G E T   T X   S L O T   C O N F I G  *
	*                                                                      *
	***********************************************************************/
    public int getNumTxSlots() { return numTxSlots.getValue(); }
    /**
     * Has no bounds check, so an index outside the array throws ArrayIndexOutOfBoundsException;
     * getTxSlotID and getTxSlotIDStr are the checked forms.
     */
    public TxSlotConfig getTxSlotConfig(int slot) 
    {return txSlotConfig[slot]; }
    
    /**
     * Returns -1 for any slot outside 0..numTxSlots-1; for example, slot 2 with two slots gives
     * -1.
     */
    public int getTxSlotID(int slot)
    {
    	if (slot >= 0 && slot < getNumTxSlots()) {
    		return txSlotConfig[slot].getInstrumentId();
    	}
    	return -1;
    }
    public String getTxSlotIDStr(int slot)
    {
    	if (slot >= 0 && slot < getNumTxSlots()) {
    		return txSlotConfig[slot].getInstrumentIdStr();
    	}
    	return "Unknown";
    }
    /***********************************************************************
	*                                                                      *
	*             O T H E R   P U B L I C   M E T H O D S                  *
	*                                                                      *
	***********************************************************************/
    
    public String getSatName() { return satName.getValue(); }       
    public String getSatTransponder() { return satTransponder.getValue(); }	
    public int getSlotGuardTime() { return slotGuardTime.getValue(); }
    /**
     * Depends only on the argument, not on any slot's state.
     */
    public boolean isRoleRemote(int role) 
    {
    	if (role == SatelliteConfig.REMOTE_ROLE) return true;
    	else return false;
    }
    public int getSlotOverhead() { return OVERHEAD_MILLIS; }
    /**
     * Places slots back to back: each starts one guard time after the previous slot's end. Its
     * length is the frame time scaled by bandwidth over bit rate, rounded up, plus the fixed
     * overhead. Example: guard 30, overhead 42, frameMillis 1000, bps 9600, bitRate 19200 gives
     * bpkf 9600000, slotTime 500, start 30, stop 572 and byteCount 1200; the next slot then starts
     * at 602. A bit rate of zero throws ArithmeticException.
     */
    public void setFrameTime(int frameMillis) throws UpdateException
    {
        int sStart;
        int endTime = 0;
        int guardTime = getSlotGuardTime();
        int overhead = getSlotOverhead();
        int numSlots = numTxSlots.getValue();
        for (int ix = 0; ix < numSlots; ++ix) 
        {
            TxSlotConfig slot = txSlotConfig[ix];
            // endTime starts at 0, so the first slot begins one guard time into the frame.
            sStart = endTime+guardTime;
            int bps = slot.getBandwidthBps();
            int bpkf = frameMillis * bps;	    // bits per kilo frame
            int bitRate = slot.getBitRate();
            // Adding bitRate-1 before dividing rounds up, so a partial time unit still reserves a
            // whole one.
            int slotTime = (bpkf + bitRate-1)/bitRate;
            endTime = sStart + slotTime + overhead;
            slot.setSlotStart(sStart);
            slot.setSlotStop(endTime);
            // Integer division truncates, so any fractional byte is dropped.
            slot.setByteCount(bpkf/8/1000);
        }
    }
    /***********************************************************************
	*                                                                      *
	*             S E T   T X   S L O T   C O N F I G                      *
	*                                                                      *
	***********************************************************************/
    
	public void setTxSlotConfig(TxSlotConfig[] slotConfigs) throws
    	UpdateException 
    	{
    		// The count is updated before the array, so if putValue rejects the length the old
    		// array stays. The clone copies only the array; the TxSlotConfig objects are still
    		// shared with the caller.
    		try {
    			numTxSlots.putValue(slotConfigs.length);
    			txSlotConfig = (TxSlotConfig[]) slotConfigs.clone();
    		}
    		catch (Throwable t) {throw rethrow(t);}
    	}

	
    /**
     * Decodes hubPriorityTable into masterSlot, backup1Slot and backup2Slot. The first 0x40 entry
     * becomes backup 1 and any later one becomes backup 2, which is why the builder writes backup
     * 1 first. Slave and 0xC0 entries are skipped. Example: table {0x02, 0x45, 0x47, 0x83} gives
     * master 2, backup1 5 and backup2 7.
     */
    private void setHasBackupHubs() 
    {
    	masterSlot = -1;                 // No hub slots yet
        backup1Slot = -1;
        backup2Slot = -1;            
        int theRole, theSlot;
        int hubs = hubPriorityTable.getArraySize();
        
        for (int ix = 0; ix < hubs; ix++) 
        {
        	// Both bytes are taken from the same table entry: the top two bits give the role and
        	// the low six bits give the slot.
        	theRole = hubPriorityTable.getValueAt(ix) & 0xC0;
        	theSlot = hubPriorityTable.getValueAt(ix) & 0x3F;
        	switch (theRole) {
        		case 0x00:		// Master role
        			masterSlot = theSlot;
        			break;
        		case 0x40:		// Backup role
        			if (backup1Slot == -1) 
        				backup1Slot = theSlot;
        			else
        				backup2Slot = theSlot;
        			break;
        		default:
        			break;
        	}
        }
    } 

    /**
     * Builds the priority table from each slot's role. Remote slots are left out, so its size is
     * the count of hub-type slots. Example: roles {REMOTE, MASTER, SLAVE, BACKUP1} give theRole
     * {0xC0, 0x00, 0x80, 0x40}, master 1 and backup1 3, so ptable is {0x01, 0x43, 0x82}. If two
     * slots claim the same master or backup role, the later index is kept. An UpdateException from
     * putValue propagates.
     */
    public void setHubPriorityTableAndHubSlots() throws UpdateException 
    {
    	int numTxs = numTxSlots.getValue(); 
        byte[] theRole = new byte[numTxs];
        int numHubs = 0;
        masterSlot = -1;                 // No master or backup slots yet
        backup1Slot = -1;
        backup2Slot = -1;            
        
        for (int i=0;i<numTxs;i++) {
        	switch (txSlotConfig[i].getNetworkRoleIndex()) {
        	case SatelliteConfig.MASTER_ROLE:
        		theRole[i] = 0x00;
        		numHubs++;
        		masterSlot = i;
        		break;
        	case SatelliteConfig.BACKUP1_ROLE:
    			theRole[i] = 0x40;
    			numHubs++;
    			backup1Slot = i;
        		break;
			// Both backups share code 0x40; only their order in the table tells them apart when it
			// is decoded.
			case SatelliteConfig.BACKUP2_ROLE:
				theRole[i] = 0x40;
				numHubs++;
				backup2Slot = i;
				break;
        	case SatelliteConfig.SLAVE_ROLE:
        		// Cast needed because 0x80 exceeds the byte range; stored as -128.
        		theRole[i] = (byte) 0x80;
        		numHubs++;
        		break;
        	case SatelliteConfig.REMOTE_ROLE:
        	default:
        		theRole[i] = (byte) 0xC0;
        		break;
        	}
        }
        byte[] ptable = new byte[numHubs];
        int posPTable = 0;
        if (masterSlot != -1) {
        	ptable[posPTable] = (byte) masterSlot;
        	posPTable++;
        }
        if (backup1Slot != -1) {
        	// Adding the role byte sets the top bits; for backup1Slot 3 this is 3 + 0x40 = 0x43.
        	ptable[posPTable] = (byte) (backup1Slot + theRole[backup1Slot]);
        	posPTable++;
        }
        if (backup2Slot != -1) {
        	ptable[posPTable] = (byte) (backup2Slot + theRole[backup2Slot]);
        	posPTable++;
        }
        for (int i=0;i<numTxs;i++) {
        	// Comparing with the cast value matches the stored -128 and picks slaves in ascending
        	// slot order.
        	if (theRole[i] == (byte) 0x80) {
        		// The byte is promoted to -128, so slot 2 gives -126, which casts to 0x82.
        		ptable[posPTable] = (byte) (i + theRole[i]);
            	posPTable++;
        	}
        }
        hubPriorityTable.putValue(ptable);
    }
    
    /**
     * Upgrades a version 0 config. Every slot becomes remote except the one at hubSlot, which
     * becomes master, and each slot's instrument id is set to its index. The table is then
     * rebuilt, so hubSlot 2 with four slots yields {0x02}. It does nothing unless the current
     * version is 0 and newver is positive.
     */
    public void convertTdma(int newver)
    {
    	if (getVersion() != 0 || newver <= 0) return;
    	setVersion(newver);
    	int hubSlotNum = hubSlot.getValue();
    	for (int ix=0;ix<numTxSlots.getValue();ix++) {
    		txSlotConfig[ix].setVersion(newver);
            // Every slot is first set to remote, so only the hubSlot index ends up as master; if
            // hubSlot is out of range, no slot is master.
            txSlotConfig[ix].setNetworkRoleIndex(SatelliteConfig.REMOTE_ROLE);
			if (ix == hubSlotNum) txSlotConfig[ix].setNetworkRoleIndex(SatelliteConfig.MASTER_ROLE);
    		txSlotConfig[ix].setInstrumentId(ix);
    	}
    	// An UpdateException here is swallowed, so the version and slot changes stay even if the
    	// table is not replaced.
    	try {
    		setHubPriorityTableAndHubSlots();
    	} catch (UpdateException e) {}
    }
    /***********************************************************************
	*                                                                      *
	*             P R I N T   M E T H O D                               *
	*                                                                      *
	***********************************************************************/
 
    protected void printContent(PrintWriter pw, int depth)
    {
    	// Same parameter order as getParamXmlString; hubSlot appears only for version 0.
    	authorisation.print(pw, depth);
        satName.print(pw, depth);
        satLongitude.print(pw, depth);
        satTransponder.print(pw, depth);
        satPolarisation.print(pw, depth);
        satLocalOscOffset.print(pw, depth);
        satLocalOscHhz.print(pw, depth);
        networkNumber.print(pw, depth);
        txHhz.print(pw, depth);
        upLinkEirp.print(pw, depth);
        maxUpLinkEirp.print(pw, depth);
        networkName.print(pw, depth);
        slotGuardTime.print(pw, depth);
        numTxSlots.print(pw, depth);
        if (getVersion() == 0) {
        	hubSlot.print(pw, depth);
        }
		// Hub slots are printed one-based, so masterSlot 0 appears as 1, matching the slot numbers
		// passed to each TxSlotConfig.print.
		String indent = getIndent(depth);
		if (masterSlot >= 0) 
			pw.println(indent + "Master Hub Slot = " + (masterSlot+1));
		if (backup1Slot >= 0) 
			pw.println(indent + "Primary Backup Slot = " + (backup1Slot+1));
		if (backup2Slot >= 0) 
			pw.println(indent + "Secondary Backup Slot = " + (backup2Slot+1));
        for (int ix=0;ix<numTxSlots.getValue();ix++) {
        	txSlotConfig[ix].print(pw, depth, ix+1);
        }
    }

	/***********************************************************************
	*                                                                      *
	*          S E R I A L I S A T I O N   M E T H O D S                   *
	*                                                                      *
	***********************************************************************/
	
	protected void writeContent(SerialOutStream strm)
		throws SerialiseException
	{
	  // This write order is the binary format and must match readContent exactly. authorisation
	  // sits among the ranges, and moving it would misalign every later field.
	  satNameRange.serialise(strm);
	  satLongRange.serialise(strm);
	  satTransRange.serialise(strm);
	  satPolRange.serialise(strm);
	  satLoRange.serialise(strm);
	  satOffsetRange.serialise(strm);
	  txHhzRange.serialise(strm);
	  upLinkEirpRange.serialise(strm);
	  maxUpLinkEirpRange.serialise(strm);
   	  authorisation.serialise(strm);
	  networkNameRange.serialise(strm);
	  slotGuardTimeRange.serialise(strm);
	  
	  satName.serialise(strm);
	  satLongitude.serialise(strm);
	  satTransponder.serialise(strm);
	  satPolarisation.serialise(strm);
	  satLocalOscOffset.serialise(strm);
	  satLocalOscHhz.serialise(strm);
      networkNumber.serialise(strm);
	  txHhz.serialise(strm);
	  upLinkEirp.serialise(strm);
	  maxUpLinkEirp.serialise(strm);
	  networkName.serialise(strm);
	  slotGuardTime.serialise(strm);
	  numTxSlots.serialise(strm);
	  // The version decides the layout: the priority table for versions above 0, hubSlot for
	  // version 0.
	  if (getVersion() > 0) 
	  	 hubPriorityTable.serialise(strm);
	  else hubSlot.serialise(strm);
      // Slots are written as numTxSlots says, not by array length.
      for (int i=0;i<numTxSlots.getValue();i++) {
      	txSlotConfig[i].serialise(strm);
      }
	}
	

	/**
	 * Reads fields in writeContent's order. Versions above 0 then rebuild each slot's role from
	 * the priority table. getVersion() decides the layout, so the version must already be in place
	 * before this runs. If the slot count changes, fresh slots are read into a new list; otherwise
	 * the existing slot objects are overwritten in place.
	 */
	protected void readContent(SerialInStream strm)
		throws SerialiseException, UpdateException
	{
		// Captured before the count is read, to decide whether the slot array can be reused.
		int oldNumTxSlots = numTxSlots.getValue();
		
		satNameRange.deSerialise(strm);
		satLongRange.deSerialise(strm);
		satTransRange.deSerialise(strm);
		satPolRange.deSerialise(strm);
		satLoRange.deSerialise(strm);
		satOffsetRange.deSerialise(strm);
		txHhzRange.deSerialise(strm);
		upLinkEirpRange.deSerialise(strm);
		maxUpLinkEirpRange.deSerialise(strm);
		authorisation.deSerialise(strm);
		networkNameRange.deSerialise(strm);
		slotGuardTimeRange.deSerialise(strm);
	  	
		satName.deSerialise(strm);
		satLongitude.deSerialise(strm);
		satTransponder.deSerialise(strm);
		satPolarisation.deSerialise(strm);
		satLocalOscOffset.deSerialise(strm);
		satLocalOscHhz.deSerialise(strm);
		networkNumber.deSerialise(strm);
		txHhz.deSerialise(strm);
	  	upLinkEirp.deSerialise(strm);
	  	maxUpLinkEirp.deSerialise(strm);
		networkName.deSerialise(strm);
	  	slotGuardTime.deSerialise(strm);
	  	numTxSlots.deSerialise(strm);
          if (getVersion() > 0) 
	  {
	     hubPriorityTable.deSerialise(strm);
			// Decodes the table at once, so masterSlot and the backup indices are set before the
			// slot loop below uses them.
			setHasBackupHubs();
	  }
			else hubSlot.deSerialise(strm);
	  	// A negative count is rejected; zero leaves an empty array when resized.
	  	int newNumTxSlots = numTxSlots.getValue();	  	
	  	if (newNumTxSlots < 0) {
	  		throw new UpdateException("Invalid number of TxSlotConfig in Satellite config");
	  	}
	  	boolean resize = (oldNumTxSlots != newNumTxSlots);
	  	ArrayList newSlots = resize ? new ArrayList() : null;
		// Read each slot and restore its network role from the hub
		// priority table.
		for (int i=0;i<newNumTxSlots;i++) {
			// New slots take the config's version just read, so TxSlotConfig reads with the
			// matching layout.
			TxSlotConfig slot = resize ? new TxSlotConfig(getVersion())
					: txSlotConfig[i];
			try {
        		slot.deSerialise(strm);
			} catch (UpdateException e) {
				// The slot's own UpdateException message is replaced by this one.
				throw new UpdateException("Update in deserialise Satellite config");
			}
			if (resize) newSlots.add(slot);
                  // For version 0, slots keep whatever role they deserialised.
                  if (getVersion() > 0) {
                            // Read on each pass, but the table does not change inside this loop.
                            int numHubs = hubPriorityTable.getArraySize();
                    if (i == masterSlot)       // This is the master slot 
			slot.setNetworkRoleIndex(SatelliteConfig.MASTER_ROLE);
			else if (i == backup1Slot) 		// This is a backup slot
			slot.setNetworkRoleIndex(SatelliteConfig.BACKUP1_ROLE);
			else if (i == backup2Slot) 		// This is a backup slot
			slot.setNetworkRoleIndex(SatelliteConfig.BACKUP2_ROLE);
			 else           // It must be either a slave or a remote
			{
			  	// Starts as remote and becomes slave only if its index appears in the low six bits
			  	// of a table entry. With table {0x01, 0x43, 0x82}, slot 2 becomes slave and slot 0
			  	// stays remote.
			  	slot.setNetworkRoleIndex(SatelliteConfig.REMOTE_ROLE);
			   	for( int k = 0; k < numHubs; k++ )  // check if slave
			     	{
				   if( (hubPriorityTable.getValueAt(k) & 0x3F) == i )
				   {
				      	slot.setNetworkRoleIndex(SatelliteConfig.SLAVE_ROLE);
					}             
		 		} 	
		}
                }
		}
		if (resize) {
			// The array is replaced only after every slot has been read.
			txSlotConfig = (TxSlotConfig[]) newSlots.toArray(
					new TxSlotConfig[newSlots.size()]);
		}
		
	}

    /***********************************************************************
	*                                                                      *
	*           C O N F I G   H A N D L I N G   M E T H O D S              *
	*                                                                      *
	***********************************************************************/
    
	private TxSlotConfig[] getTxSlotsFromNode(Node node)
		throws IOException
	{
		// Gathers child elements whose name contains TxSlotConfig_ anywhere. They are taken in
		// document order, not by their number suffix. Returns null when there are none, and throws
		// IOException when their count differs from numTxSlots, which updateParams has just read
		// from the same node.
		ArrayList aList = new ArrayList();
		Node n;
		
		NodeList nodeList = node.getChildNodes();
		for (int i=0; i<nodeList.getLength();i++) {
			n = nodeList.item(i);
			if (n.getNodeName().indexOf("TxSlotConfig_") >= 0) {
				aList.add(n);
			}
		}

		int listsize = aList.size();
		if (listsize == 0) return null;
        
		if (numTxSlots.getValue() != aList.size())
			throw new IOException("NumberOfTxSlotConfig do not match the " +
		"number of TxSlotConfig elements.");
		
		TxSlotConfig[] newTxSlots = new TxSlotConfig[aList.size()];
        for (int i=0;i<newTxSlots.length;i++) {
        	// Each slot is built from its element with the config's current version.
        	newTxSlots[i] = new TxSlotConfig((Node) aList.get(i), getVersion());
        }
        return newTxSlots;
	}
	
	private String getParamXmlString(String indent) throws IOException
	{
		// Ranges and hubPriorityTable are not emitted here; only version 0 adds hubSlot.
		String str = LibraHelper.getParamXmlString(indent, authorisation);
		str += LibraHelper.getParamXmlString(indent, satName);
		str += LibraHelper.getParamXmlString(indent, satLongitude);
		str += LibraHelper.getParamXmlString(indent, satTransponder);
		str += LibraHelper.getParamXmlString(indent, satPolarisation);
		str += LibraHelper.getParamXmlString(indent, satLocalOscOffset);
		str += LibraHelper.getParamXmlString(indent, satLocalOscHhz);
		str += LibraHelper.getParamXmlString(indent, networkNumber);
		str += LibraHelper.getParamXmlString(indent, txHhz);
		str += LibraHelper.getParamXmlString(indent, upLinkEirp);
		str += LibraHelper.getParamXmlString(indent, maxUpLinkEirp);
		str += LibraHelper.getParamXmlString(indent, networkName);
		str += LibraHelper.getParamXmlString(indent, slotGuardTime);
        str += LibraHelper.getParamXmlString(indent, numTxSlots);    
        if (getVersion() == 0) {
        	str += LibraHelper.getParamXmlString(indent, hubSlot);
        }
        return str;
	}
	
	private String getConfigXmlString(String indent) throws IOException
	{
		String str = getParamXmlString(indent);
    
        // Element names are one-based, TxSlotConfig_1 upward, matching the name filter in
        // getTxSlotsFromNode.
        for (int ix=0;ix < numTxSlots.getValue();ix++) {
        	String name = "TxSlotConfig_" + (ix+1);
        	str += "\n" + indent + "<" + name + ">";
        	str += txSlotConfig[ix].getXmlContentOnly(indent + "  ");
        	str += "\n" + indent + "</" + name + ">";
        }
		return str;
	}
	
	public String getContentAsXml(String indent, String nameSpace)
		throws IOException
	{
		// Nested content is indented two spaces deeper than the wrapper element.
		String name = "SatelliteConfig";
		String retStr = "\n" + indent + "<" + name + ">";
		retStr += getConfigXmlString(indent + "  ");
		retStr += "\n" + indent + "</" + name + ">";
		return retStr;
	}
	
	/**
	 * Reads numTxSlots from the node before the slots are read, so getTxSlotsFromNode can check
	 * the element count against it.
	 */
	private void updateParams(Node node, int access) throws IOException
	{
		updateParam(authorisation, node, access);
		updateParam(satName, node, access);
		updateParam(satLongitude, node, access);
		updateParam(satTransponder, node, access);
		updateParam(satPolarisation, node, access);
		updateParam(satLocalOscOffset, node, access);
		updateParam(satLocalOscHhz, node, access);
		updateParam(networkNumber, node, access);
		updateParam(txHhz, node, access);
		updateParam(upLinkEirp, node, access);
		updateParam(maxUpLinkEirp, node, access);
		updateParam(networkName, node, access);
		updateParam(slotGuardTime, node, access);
		updateParam(numTxSlots, node, access);
        if (getVersion() > 0) {
        	updateParam(hubPriorityTable, node, access);
        }
        else updateParam(hubSlot, node, access);
	}
	
	/**
	 * Updates the parameters, then replaces the slot array from the node. Write access is checked
	 * only on slot 0. If access is refused, or the node has no slot elements, numTxSlots is reset
	 * to the current array length, so a count read from the node cannot disagree with the array.
	 */
	protected void updateConfigs(Node node, int access)
		throws IOException
	{
		updateParams(node, access);
		
		TxSlotConfig txSlot = getTxSlotConfig(0);
		if (txSlot != null && !txSlot.hasWriteAccess(access)) {
			Log.report(this, 1, 2, "Unable to replace TxSlotConfigs."
					+ "  Insufficient permission level.");
			numTxSlots.putValue(txSlotConfig.length);
			return;
		}
		TxSlotConfig[] newTxSlots = getTxSlotsFromNode(node);
		if (newTxSlots != null) txSlotConfig = newTxSlots;
		else numTxSlots.putValue(txSlotConfig.length);
	}
	
    public boolean equalContent(SatelliteConfig cfg)
	{
		// Compares version, ranges, values, both hub fields whatever the version, then each slot.
		// Floats use a tolerance of 0.000001.
		if (getVersion() != cfg.getVersion()) return false;
		if (!satNameRange.equalContent(cfg.satNameRange)) return false;
		if (!satLongRange.equalContent(cfg.satLongRange,.000001f)) return false;
		if (!satTransRange.equalContent(cfg.satTransRange)) return false;
		if (!satPolRange.equalContent(cfg.satPolRange)) return false;
		if (!satLoRange.equalContent(cfg.satLoRange)) return false;
		if (!satOffsetRange.equalContent(cfg.satOffsetRange)) return false;
		if (!txHhzRange.equalContent(cfg.txHhzRange)) return false;
		if (!upLinkEirpRange.equalContent(cfg.upLinkEirpRange,.000001f)) 
		   return false;
	    if (!maxUpLinkEirpRange.equalContent(cfg.maxUpLinkEirpRange,.000001f))
	       return false;
	   if (!authorisation.equalContent(cfg.authorisation)) return false;
		if (!networkNameRange.equalContent(cfg.networkNameRange)) return false;
		if (!slotGuardTimeRange.equalContent(cfg.slotGuardTimeRange)) 
		   return false;
				
		if (!satName.equalContent(cfg.satName)) return false;
		if (!satLongitude.equalContent(cfg.satLongitude,.000001f)) return false;
		if (!satTransponder.equalContent(cfg.satTransponder)) return false;
		if (!satPolarisation.equalContent(cfg.satPolarisation)) return false;
		if (!satLocalOscOffset.equalContent(cfg.satLocalOscOffset))
		   return false;
		if (!satLocalOscHhz.equalContent(cfg.satLocalOscHhz)) return false;
		if (!networkNumber.equalContent(cfg.networkNumber)) return false;
		if (!txHhz.equalContent(cfg.txHhz)) return false;
		if (!upLinkEirp.equalContent(cfg.upLinkEirp,.000001f)) return false;
		if (!maxUpLinkEirp.equalContent(cfg.maxUpLinkEirp,.000001f))
		   return false;
		if (!networkName.equalContent(cfg.networkName)) return false;
		if (!slotGuardTime.equalContent(cfg.slotGuardTime)) return false;
		if (!hubPriorityTable.equalContent(cfg.hubPriorityTable)) return false;
		if (!hubSlot.equalContent(cfg.hubSlot)) return false;
		// Counts are compared first, so the slot loop cannot index past the other config's array.
		if (!numTxSlots.equalContent(cfg.numTxSlots)) return false;
        for (int i=0;i<numTxSlots.getValue();i++) {
        	if (!txSlotConfig[i].equalContent(cfg.txSlotConfig[i]))
        		return false;
        }
		return true;
   }
   
	 /**
	  * Matches item names without regard to case. Float ranges use a tolerance of 1.0 here and
	  * float values 0.000001. Of the slots, only TxSlotConfig_1 is supported; any other name
	  * throws IOException.
	  */
	 public boolean equalItem(SatelliteConfig cfg, String item)
	    throws IOException
		 {
			if (item.equalsIgnoreCase("Version")) {
				if (getVersion() == cfg.getVersion()) return true;
				else return false;
			}
			if (item.equalsIgnoreCase("SatNameRange"))
			   return satNameRange.equalContent(cfg.satNameRange);
			if (item.equalsIgnoreCase("SatLongRange"))
			   return satLongRange.equalContent(cfg.satLongRange,1.0f);
			if (item.equalsIgnoreCase("SatTransRange"))
			   return satTransRange.equalContent(cfg.satTransRange);
			if (item.equalsIgnoreCase("SatPolRange"))
			   return satPolRange.equalContent(cfg.satPolRange);
			if (item.equalsIgnoreCase("SatLoRange"))
			   return satLoRange.equalContent(cfg.satLoRange);
			if (item.equalsIgnoreCase("SatOffsetRange"))
             return satOffsetRange.equalContent(cfg.satOffsetRange);
			if (item.equalsIgnoreCase("TxHhzRange"))
			   return txHhzRange.equalContent(cfg.txHhzRange);
			if (item.equalsIgnoreCase("UpLinkEirpRange"))
	           return upLinkEirpRange.equalContent(cfg.upLinkEirpRange,1.0f);
			if (item.equalsIgnoreCase("MaxUpLinkEirpRange"))
		       return maxUpLinkEirpRange.equalContent(cfg.maxUpLinkEirpRange,1.0f);
		    if (item.equalsIgnoreCase("Authorisation"))
		       return authorisation.equalContent(cfg.authorisation);
		   if (item.equalsIgnoreCase("NetworkNameRange"))
		      return networkNameRange.equalContent(cfg.networkNameRange);
		   if (item.equalsIgnoreCase("SlotGuardTimeRange"))
		      return slotGuardTimeRange.equalContent(cfg.slotGuardTimeRange);

  			if (item.equalsIgnoreCase("SatName"))
		      return satName.equalContent(cfg.satName);
		    if (item.equalsIgnoreCase("SatLongitude"))
		      return satLongitude.equalContent(cfg.satLongitude,.000001f);
		    if (item.equalsIgnoreCase("SatTransponder"))
			      return satTransponder.equalContent(cfg.satTransponder);
		    if (item.equalsIgnoreCase("SatPolarisation"))
			      return satPolarisation.equalContent(cfg.satPolarisation);
		    if (item.equalsIgnoreCase("SatLocalOscOffset"))
			      return satLocalOscOffset.equalContent(cfg.satLocalOscOffset);
			if (item.equalsIgnoreCase("SatLocalOscHhz"))
			      return satLocalOscHhz.equalContent(cfg.satLocalOscHhz);
			if (item.equalsIgnoreCase("NetworkNumber"))
			      return networkNumber.equalContent(cfg.networkNumber);
			if (item.equalsIgnoreCase("TxHhz"))
			      return txHhz.equalContent(cfg.txHhz);
		    if (item.equalsIgnoreCase("UpLinkEirp"))
			      return upLinkEirp.equalContent(cfg.upLinkEirp,.000001f);
			if (item.equalsIgnoreCase("MaxUpLinkEirp"))
			      return maxUpLinkEirp.equalContent(cfg.maxUpLinkEirp,.000001f);
			if (item.equalsIgnoreCase("NetworkName"))
			      return networkName.equalContent(cfg.networkName);
			if (item.equalsIgnoreCase("SlotGuardTime"))
			      return slotGuardTime.equalContent(cfg.slotGuardTime);
			if (item.equalsIgnoreCase("NumTxSlots"))
			      return numTxSlots.equalContent(cfg.numTxSlots);
			if (item.equalsIgnoreCase("HubPriorityTable"))
			      return hubPriorityTable.equalContent(cfg.hubPriorityTable);
			if (item.equalsIgnoreCase("HubSlot"))
           return hubSlot.equalContent(cfg.hubSlot);
        
			if (item.equalsIgnoreCase("TxSlotConfig_1"))
            return txSlotConfig[0].equalContent(cfg.txSlotConfig[0]);
        	throw new IOException("Item: " + item +
            		" not listed in equalItem()");
		 }

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// At call sites T is inferred as RuntimeException, so checked throwables pass without a
		// throws clause. Erasure makes the cast a no-op at run time, and the RuntimeException
		// return type lets callers write throw rethrow(t).
		throw (T) thrown;
	}
}
