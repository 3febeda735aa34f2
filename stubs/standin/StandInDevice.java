/*
 * Part of the device stand-in (stubs/), not of the product: it plays the Libra
 * and the devices on its bus on this machine, so that the UI can be run and tested.
 */
package standin;

import ca.syberia.libraui.PartitionHeader;
import ca.syberia.packet.Instrument;
import ca.syberia.util.Crc16;
import ca.syberia.util.NmxDateFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The state every stand-in device keeps: its configs by partition (current,
 * committed and backup), its partition table with the files in it, an upload
 * in progress, an event log and counts of its traffic.
 */
abstract class StandInDevice {

	/** A partition: its NDMP header, and the ID the legacy commands give it. */
	static class Partition {
		PartitionHeader header;
		int legacyID;
		byte[] content;

		Partition(int legacyID) {
			this.legacyID = legacyID;
		}
	}

	final int id;
	final long startTime;
	Vector partitions = new Vector();
	Hashtable committed = new Hashtable();
	Hashtable backup = new Hashtable();
	private Vector log = new Vector();
	private NmxDateFormat logTime = new NmxDateFormat("yyyy-MM-dd HH:mm:ss");

	// upload in progress
	private int uploadTrans = -1;
	private PartitionHeader uploadHeader;
	private byte[] uploadData;
	private int uploadCount;

	// traffic
	int requests;
	long bytesIn;
	long bytesOut;
	int sohRequests;

	StandInDevice(int id) {
		this.id = id;
		startTime = System.currentTimeMillis() / 1000;
	}

	String getName() {
		return Instrument.getFullNameOf(id);
	}

	// ------------------------------------------------------------
	//  configs
	// ------------------------------------------------------------

	/** The config of a partition, as the device sends it. */
	abstract byte[] getConfig(int page) throws Exception;

	/** The default config of a partition, as the device sends it. */
	abstract byte[] getDefaultConfig(int page) throws Exception;

	/** Takes a config a client submits; returns the text of the reply. */
	abstract String submitConfig(int page, byte[] config, int level) throws Exception;

	/** Makes a config sent before by getConfig the current one. */
	abstract void setConfig(int page, byte[] config) throws Exception;

	/** What a config request is answered with; the Libra puts the access level first. */
	byte[] configReply(int page, byte[] config, int level) {
		return config;
	}

	void commitConfig(int page) throws Exception {
		committed.put(new Integer(page), getConfig(page));
		addLog("config partition " + page + " committed");
	}

	void backupConfig(int page) throws Exception {
		backup.put(new Integer(page), getConfig(page));
		addLog("config partition " + page + " backed up");
	}

	void restoreConfig(int page) throws Exception {
		byte[] saved = (byte[]) backup.get(new Integer(page));
		if (saved == null)
			saved = (byte[]) committed.get(new Integer(page));
		if (saved == null)
			throw new IOException("no backup of config partition " + page);
		setConfig(page, saved);
		addLog("config partition " + page + " restored");
	}

	// ------------------------------------------------------------
	//  state of health
	// ------------------------------------------------------------

	/** The SOH bundles of this device, from its state and the clock. */
	abstract byte[] getSoh(long now);

	/** GPS satellite bundles: k satellites that move across the sky with the clock. */
	static void addSatellites(SohWriter soh, long now, int count) {
		for (int ix = 0; ix < count; ix += 2) {
			soh.begin(40);
			for (int ch = ix; ch < ix + 2; ch++) {
				int prn = 3 + 5 * ch;
				int elevation = (int) (10 + (prn * 13 + now / 120) % 75);
				int azimuth = (int) ((prn * 37 + now / 240) % 360);
				soh.u8(prn).u8(ch < count ? 3 : 0).u8(elevation).u16(azimuth).u8(30 + prn % 20);
			}
		}
	}

	/** NMXbus statistics: this device's traffic through the stand-in. */
	void addBusCounts(SohWriter soh) {
		soh.begin(65).u32(requests).u32(bytesIn).u16(0).u16(0);
		soh.begin(66).u32(requests).u32(bytesOut).u16(0).u16(0);
	}

	// ------------------------------------------------------------
	//  log
	// ------------------------------------------------------------

	void addLog(String event) {
		log.add(logTime.format(System.currentTimeMillis() / 1000.0) + " " + event);
		if (log.size() > 500)
			log.remove(0);
	}

	String getLog() {
		StringBuffer sb = new StringBuffer(getName()).append(" event log\n");
		for (int ix = 0; ix < log.size(); ix++)
			sb.append(log.get(ix)).append('\n');
		return sb.toString();
	}

	// ------------------------------------------------------------
	//  partitions and files
	// ------------------------------------------------------------

	/** Adds a partition holding a firmware image made up from its name. */
	void addPartition(int ndmpID, int legacyID, String fileName, int attribute) {
		Partition p = new Partition(legacyID);
		byte[] content = (getName() + " " + fileName + "\n").getBytes();
		store(p, new PartitionHeader(ndmpID, attribute, content.length, (int) startTime,
			Crc16.getCrc(content, content.length, 0), fileName, null), content);
		partitions.add(p);
	}

	private void store(Partition p, PartitionHeader header, byte[] content) {
		p.header = header;
		p.content = content;
	}

	Partition findPartition(int anyID) {
		for (int ix = 0; ix < partitions.size(); ix++) {
			Partition p = (Partition) partitions.get(ix);
			if (p.header.getPartitionID() == anyID || p.legacyID == anyID)
				return p;
		}
		return null;
	}

	byte[] getPartitionHeaders() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		for (int ix = 0; ix < partitions.size(); ix++)
			((Partition) partitions.get(ix)).header.writeTo(bos);
		return bos.toByteArray();
	}

	/** The partitions as the legacy file info lines. */
	String getFileInfo() {
		StringBuffer sb = new StringBuffer();
		for (int ix = 0; ix < partitions.size(); ix++) {
			Partition p = (Partition) partitions.get(ix);
			PartitionHeader h = p.header;
			sb.append("partition:").append(p.legacyID).append(" byteSize:").append(h.getFileSize())
				.append(" crc:").append(h.getCrc()).append(" date:").append(h.getTimeStamp())
				.append(" attrib:").append(h.isActive() ? 1 : 0).append(" filename:")
				.append(h.getFileName()).append(" memo:").append(h.getMemo())
				.append('\n');
		}
		return sb.toString();
	}

	/** Starts an upload with the header of the file. */
	String beginUpload(int trans, PartitionHeader header) throws IOException {
		if (findPartition(header.getPartitionID()) == null)
			throw new IOException("no partition " + header.getPartitionID());
		uploadTrans = trans;
		uploadHeader = header;
		uploadData = new byte[header.getFileSize()];
		uploadCount = 0;
		return header.getFileSize() == 0 ? endUpload() : "header received";
	}

	/** Takes a block of the file; the last one stores it. */
	String uploadBlock(int trans, int offset, byte[] block) throws IOException {
		if (trans != uploadTrans || uploadHeader == null)
			throw new IOException("no upload " + trans + " in progress");
		if (offset < 0 || offset + block.length > uploadData.length)
			throw new IOException("block at " + offset + " past the end of the file");
		System.arraycopy(block, 0, uploadData, offset, block.length);
		uploadCount += block.length;
		if (uploadCount < uploadData.length)
			return uploadCount + " bytes received";
		return endUpload();
	}

	private String endUpload() throws IOException {
		Partition p = findPartition(uploadHeader.getPartitionID());
		PartitionHeader h = uploadHeader;
		uploadHeader = null;
		uploadTrans = -1;
		int crc = Crc16.getCrc(uploadData, uploadData.length, 0);
		if (crc != (h.getCrc() & 0xFFFF))
			throw new IOException("CRC of the file is " + Integer.toHexString(crc) + ", not "
				+ Integer.toHexString(h.getCrc() & 0xFFFF));
		// the new image is valid but not active: it is the alternate image
		store(p, new PartitionHeader(p.header.getPartitionID(), PartitionHeader.PVALID,
			uploadData.length, h.getTimeStamp(), crc, h.getFileName(), h.getMemo()), uploadData);
		addLog("file " + h.getFileName() + " (" + uploadData.length + " bytes) stored in "
			+ p.header.getPartitionName());
		return "stored " + uploadData.length + " bytes in " + p.header.getPartitionName();
	}

	/** Test code: the firmware image that is not active becomes active. */
	String testCode() throws IOException {
		Partition active = null, other = null;
		for (int ix = 0; ix < partitions.size(); ix++) {
			Partition p = (Partition) partitions.get(ix);
			if (p.header.getPartitionClass() != 1)
				continue;
			if (p.header.isActive())
				active = p;
			else if (other == null)
				other = p;
		}
		if (active == null || other == null)
			throw new IOException("no alternate firmware to test");
		setAttribute(active, active.header.getAttribute() & ~PartitionHeader.PACTIVE);
		setAttribute(other, other.header.getAttribute() | PartitionHeader.PACTIVE);
		addLog("testing code in " + other.header.getPartitionName());
		return "running code in " + other.header.getPartitionName();
	}

	/** Set as default: the active firmware becomes the default. */
	String setDefault() throws IOException {
		Partition chosen = null;
		for (int ix = 0; ix < partitions.size(); ix++) {
			Partition p = (Partition) partitions.get(ix);
			if (p.header.getPartitionClass() != 1)
				continue;
			if (p.header.isActive())
				chosen = p;
			setAttribute(p, p.header.getAttribute() & ~PartitionHeader.PDEFAULT);
		}
		if (chosen == null)
			throw new IOException("no active firmware");
		setAttribute(chosen, chosen.header.getAttribute() | PartitionHeader.PDEFAULT);
		addLog(chosen.header.getPartitionName() + " set as default");
		return chosen.header.getPartitionName() + " is the default";
	}

	private void setAttribute(Partition p, int attribute) {
		PartitionHeader h = p.header;
		p.header = new PartitionHeader(h.getPartitionID(), attribute, h.getFileSize(),
			h.getTimeStamp(), h.getCrc(), h.getFileName(), h.getMemo());
	}

	String reboot() {
		addLog("reboot");
		return "rebooting " + getName();
	}
}
