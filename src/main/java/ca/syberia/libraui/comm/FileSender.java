/*
 * Uploads a file to a device on a worker thread while the calling thread polls until the upload
 * ends. run waits for the listener, if any, to become visible, then picks one of four encodings:
 * NDMP requests, controller file blocks, a single RM4 upload, or bus blocks after a separate
 * header message. Every request goes through one CommandSender, and each response overwrites
 * result, so send returns the reply to the last request or rethrows the stored IOException.
 * cancel, which the listener can reach through setFileSender, sets a flag and cancels both the
 * sender and the thread.
 */
package ca.syberia.libraui.comm;

import ca.syberia.libraui.FileUploadInfo;
import ca.syberia.libraui.LogonSettings;
import ca.syberia.packet.Instrument;
import ca.syberia.util.LittleEndian;

import java.io.IOException;
import java.io.InterruptedIOException;

public class FileSender implements Runnable
{
	/**
	 * The default number of content bytes per request; headers are added on top of this.
	 */
	public static final int BLOCK_SIZE = 16000;

	private CommandSender sender;
	private Thread thread;
	private int blockSize = BLOCK_SIZE;
	private FileUploadInfo fileInfo;
	private IOException ioe;
	private String result;
	private boolean cancelled = false;
	private boolean useNdmp = true;
	private SenderListener listener = null;

	public FileSender(final LogonSettings logonSettings, final int bytesPerBlock,
			final boolean doUseNdmp, final SenderListener aListener)
	{
		// Priority 1 makes the transfer wait for a busy connection, cancel holders with priority 0
		// or below, and use the long timeouts.
		this.sender = new CommandSender(logonSettings, 1);
		this.blockSize = bytesPerBlock;
		this.useNdmp = doUseNdmp;
		this.listener = aListener;
		// The listener is handed this sender so it can cancel the transfer.
		if (listener != null)
			listener.setFileSender(this);
	}

	public FileSender(final LogonSettings logonSettings, final boolean doUseNdmp,
			final SenderListener aListener)
	{
		this(logonSettings, BLOCK_SIZE, doUseNdmp, aListener);
	}

	/**
	 * Blocks the caller, polling every 20 ms, until the worker ends. The listener is shown only
	 * after the thread starts, and run waits for that before sending.
	 */
	public String send(final FileUploadInfo fileUploadInfo) throws IOException
	{
		this.fileInfo = fileUploadInfo;
		this.thread = new Thread(this);
		this.thread.start();
		if (listener != null)
			listener.setVisible(true);
		while (thread.isAlive())
		{
			try
			{
				Thread.sleep(20);
			} catch (Exception ignored)
			{}
		}
		return getResult();
	}

	/**
	 * Unlike the constructor, this does not give the listener a reference to this sender.
	 */
	public void addListener(final SenderListener aListener)
	{
		listener = aListener;
	}

	/**
	 * thread is null before send is called; the catch absorbs the resulting NullPointerException.
	 */
	public void cancel()
	{
		cancelled = true;
		sender.cancel();
		try
		{
			thread.interrupt();
		} catch (Exception ignored)
		{}
	}

	/**
	 * An empty string means no response text, for example when an empty file sends no blocks on
	 * the controller path.
	 */
	private final String getResult() throws IOException
	{
		if (ioe != null)
			throw ioe;
        return (result != null) ? result : "";
    }
    
	private void updateProgress(final int bytesSent)
	{
		if (listener != null)
			listener.updateProgress(bytesSent);
	}

	/**
	 * CommandSender.send never throws, so failures surface here through getResponseMessage, which
	 * rethrows the exception stored on the command.
	 */
	private void sendCommand(final DeviceCommand command) throws IOException
	{
		if (cancelled)
			throw new InterruptedIOException();
		sender.send(command, 0);
		result = command.getResponseMessage();
	}

	/**
	 * Builds a text "offset: N " prefix followed by a binary little-endian header: size at 0, the
	 * CRC cast to short and so sign-extended at 4, file time at 8, a zero attribute at 12, the
	 * partition at 16, a 24-byte name at 20, a 256-byte memo at 44 and the header length at 300.
	 */
	private byte[] createFileUploadHeader(int offset)
	{
		final String offString = new StringBuffer("offset: ").append(offset).append(" ")
				.toString();
		final byte[] offBytes = offString.getBytes();
		final int offLength = offBytes.length;
		// 76 four-byte words, or 304 bytes; the memo ends at byte 300, which leaves the last word
		// for this length.
		final int headerLength = 4 * 76;
		final int attribute = 0;
		final byte[] header = new byte[headerLength];
		LittleEndian.writeInt(header, 0, fileInfo.getFileSize());
		LittleEndian.writeInt(header, 4, (short) fileInfo.getCrc());
		LittleEndian.writeInt(header, 8, fileInfo.getFileTimeSec());
		LittleEndian.writeInt(header, 12, attribute);
		LittleEndian.writeInt(header, 16, fileInfo.getPartitionID());
		LittleEndian.writeString(header, 20, fileInfo.getFilename(), 24);
		LittleEndian.writeString(header, 44, fileInfo.getMemo(), 256);
		LittleEndian.writeInt(header, 300, headerLength);
		final byte[] combined = new byte[offLength + headerLength];
		System.arraycopy(offBytes, 0, combined, 0, offLength);
		System.arraycopy(header, 0, combined, offLength, headerLength);
		return combined;
	}

	/**
	 * The same 304-byte binary header as createFileUploadHeader, but without the text offset
	 * prefix.
	 */
	private byte[] createRM4FileUpload()
	{
		final int headerLength = 4 * 76;
		final int attribute = 0;
		final byte[] header = new byte[headerLength];
		LittleEndian.writeInt(header, 0, fileInfo.getFileSize());
		LittleEndian.writeInt(header, 4, (short) fileInfo.getCrc());
		LittleEndian.writeInt(header, 8, fileInfo.getFileTimeSec());
		LittleEndian.writeInt(header, 12, attribute);
		LittleEndian.writeInt(header, 16, fileInfo.getPartitionID());
		LittleEndian.writeString(header, 20, fileInfo.getFilename(), 24);
		LittleEndian.writeString(header, 44, fileInfo.getMemo(), 256);
		LittleEndian.writeInt(header, 300, headerLength);
		return header;
	}

	/**
	 * A text-only header for middle blocks, giving the partition, the block offset and the total
	 * file size.
	 */
	private byte[] createFileBlockHeader(final int offset)
	{
		final String header = new String(new StringBuffer("partition: ").append(
				fileInfo.getPartitionID()).append(" offset: ").append(offset).append(" size: ")
				.append(fileInfo.getFileSize()).append(" ").toString());
		return header.getBytes();
	}

	private void sendFileBlocks()
	{
		result = null;
		ioe = null;
		cancelled = false;
		final int deviceID = fileInfo.getDeviceID();
		final byte[] content = fileInfo.getContent();
		final int fileSize = content.length;
		int bytesRemaining = fileSize;
		int bytesSent = 0;
		String status = "sending file";
		try
		{
			while (bytesRemaining > 0)
			{
				// Progress is reported before each block, so the value is the bytes already sent,
				// not counting that block.
				updateProgress(bytesSent);
				int bytesToSend = blockSize;
				if (bytesToSend > bytesRemaining)
					bytesToSend = bytesRemaining;
				// The first and last blocks carry the full upload header, and the blocks between
				// them get the short one. With 16000-byte blocks and 40000 bytes, offsets 0 and
				// 32000 get the full header and offset 16000 the short one; a file that fits in
				// one block sends a single full header.
				final byte[] header = ((bytesSent == 0) || (bytesToSend == bytesRemaining)) ? createFileUploadHeader(bytesSent)
						: createFileBlockHeader(bytesSent);
				final int headerSize = header.length;
				final byte[] payload = new byte[headerSize + bytesToSend];
				System.arraycopy(header, 0, payload, 0, headerSize);
				System.arraycopy(content, bytesSent, payload, headerSize, bytesToSend);
				sendCommand(new SubmitFileCommand(deviceID, payload));
				bytesRemaining -= bytesToSend;
				bytesSent += bytesToSend;
			}
		} catch (Exception any)
		{
			// A CommandException keeps its own reason even when the user cancelled, because it is
			// checked before the flag. The InterruptedIOException from sendCommand falls through
			// to the cancellation message.
			if (any instanceof CommandException)
				ioe = (CommandException) any;
			else if (cancelled)
				ioe = new CommandException(status, "Action cancelled by user");
			else
				ioe = new CommandException(status, any);
		}
	}

	/**
	 * The whole file goes in one request with the header first; blockSize is ignored and no
	 * progress is reported.
	 */
	private void sendRM4File()
	{
		result = null;
		ioe = null;
		cancelled = false;
		final int deviceID = fileInfo.getDeviceID();
		final byte[] content = fileInfo.getContent();
		final int fileSize = content.length;
		String status = "sending file";
		try
		{
			final byte[] header = createRM4FileUpload();
			final int headerSize = header.length;
			final byte[] payload = new byte[headerSize + fileSize];
			System.arraycopy(header, 0, payload, 0, headerSize);
			System.arraycopy(content, 0, payload, headerSize, fileSize);
			sendCommand(new SubmitFileCommand(deviceID, payload));
		} catch (Exception any)
		{
			if (any instanceof CommandException)
				ioe = (CommandException) any;
			else if (cancelled)
				ioe = new CommandException(status, "Action cancelled by user");
			else
				ioe = new CommandException(status, any);
		}
	}

	/**
	 * The first bus message is a block header with message type 0 and a data size equal to the
	 * length of the text naming the file, date and comment. That text follows the header.
	 */
	private byte[] createBusUploadHeader()
	{
		final String fileHeader = new StringBuffer("FileName: ").append(fileInfo.getFilename())
				.append(" FileDate: ").append(fileInfo.getFileTimeSec()).append(" Comment: ")
				.append(fileInfo.getMemo()).toString();
		final byte[] content = fileHeader.getBytes();
		final int contentLength = content.length;
		final byte[] header = createBusBlockHeader(0, contentLength, 0);
		final int headerLength = header.length;
		final byte[] combined = new byte[headerLength + contentLength];
		System.arraycopy(header, 0, combined, 0, headerLength);
		System.arraycopy(content, 0, combined, headerLength, contentLength);
		return combined;
	}

	/**
	 * The fields are space-separated text ending in "Data: ", after which the caller appends the
	 * raw bytes. The CRC is printed as a signed 16-bit value.
	 */
	private byte[] createBusBlockHeader(final int offset, final int bytesThisBlock, final int msgType)
	{
		final String header = new StringBuffer("DestID: ").append(fileInfo.getDeviceID()).append(
				" MsgType: ").append(msgType).append(" FileSize: ").append(fileInfo.getFileSize())
				.append(" Partition: ").append(fileInfo.getPartitionID()).append(" CRC: ").append(
						(short) fileInfo.getCrc()).append(" DataSize: ").append(bytesThisBlock)
				.append(" Offset: ").append(offset).append(" Data: ").toString();
		return header.getBytes();
	}

	/**
	 * Data blocks use message type 1; the header message built by createBusUploadHeader uses 0.
	 */
	private byte[] createBusBlockHeader(final int offset, final int bytesThisBlock)
	{
		return createBusBlockHeader(offset, bytesThisBlock, 1);
	}

	private void sendBusBlocks()
	{
		result = null;
		ioe = null;
		cancelled = false;
		final byte[] content = fileInfo.getContent();
		final int fileSize = content.length;
		int bytesRemaining = fileSize;
		int bytesSent = 0;
		final int deviceID = fileInfo.getDeviceID();
		// status names the stage for error reports, and switches to "sending file" once the header
		// request returns without error.
		String status = "sending header";
		try
		{
			// send the header
			final byte[] uploadHeader = createBusUploadHeader();
			sendCommand(new SubmitBusFileCommand(deviceID, uploadHeader));

			// From here, failures are reported against the file stage instead of the header stage.
			status = "sending file";
			while (bytesRemaining > 0)
			{
				updateProgress(bytesSent);
				int bytesToSend = blockSize;
				if (bytesToSend > bytesRemaining)
					bytesToSend = bytesRemaining;
				final byte[] header = createBusBlockHeader(bytesSent, bytesToSend);
				final int headerSize = header.length;
				final byte[] payload = new byte[headerSize + bytesToSend];
				System.arraycopy(header, 0, payload, 0, headerSize);
				System.arraycopy(content, bytesSent, payload, headerSize, bytesToSend);
				sendCommand(new SubmitBusFileCommand(deviceID, payload));
				bytesRemaining -= bytesToSend;
				bytesSent += bytesToSend;
			}
		} catch (Exception any)
		{
			if (any instanceof CommandException)
				ioe = (CommandException) any;
			else if (cancelled)
				ioe = new CommandException(status, "Action cancelled by user");
			else
				ioe = new CommandException(status, any);
		}
	}

	/**
	 * The first request carries the partition header, and each later request carries one block
	 * with its offset, all under the same transaction number.
	 */
	private void sendNdmpBlocks()
	{
		result = null;
		ioe = null;
		cancelled = false;
		final byte[] content = fileInfo.getContent();
		final int fileSize = content.length;
		int bytesRemaining = fileSize;
		int bytesSent = 0;
		final int deviceID = fileInfo.getDeviceID();
		String status = "sending header";
		// Math.random is below 1, so this gives a number from 0 to 255 that is shared by every
		// request of this upload.
		final int transaction = (int) (256.0 * Math.random());
		try
		{
			NdmpFileRequest nfr = new NdmpFileRequest(transaction, fileInfo.getPartitionHeader());
			sendCommand(new NdmpCommand(deviceID, nfr));
			status = "sending file";
			while (bytesRemaining > 0)
			{
				updateProgress(bytesSent);
				int bytesToSend = blockSize;
				if (bytesToSend > bytesRemaining)
					bytesToSend = bytesRemaining;
				final byte[] block = new byte[bytesToSend];
				System.arraycopy(content, bytesSent, block, 0, bytesToSend);
				nfr = new NdmpFileRequest(transaction, bytesSent, block);
				sendCommand(new NdmpCommand(deviceID, nfr));
				bytesRemaining -= bytesToSend;
				bytesSent += bytesToSend;
			}
		} catch (Exception any)
		{
			if (any instanceof CommandException)
				ioe = (CommandException) any;
			else if (cancelled)
				ioe = new CommandException(status, "Action cancelled by user");
			else
				ioe = new CommandException(status, any);
		}
	}

	private boolean useNdmp()
	{
		return useNdmp;
	}

	public void run()
	{
		if (listener != null)
		{
			while (!listener.isVisible())
			{
				try
				{
					Thread.sleep(20);
				} catch (Exception ignored)
				{}
			}
		}
		// With NDMP enabled, every device takes the NDMP path. Otherwise controllers take file
		// blocks, RM4 models the single upload, and all other devices the bus path.
		if (useNdmp())
			sendNdmpBlocks();
		else if (Instrument.isController(fileInfo.getDeviceID()))
			sendFileBlocks();
		else if (Instrument.getModelOf(fileInfo.getDeviceID()) == Instrument.RM4)
			sendRM4File();
		else
			sendBusBlocks();
		// The listener is hidden after both success and failure, since each send method stores its
		// error instead of throwing.
		if (listener != null)
			listener.setVisible(false);
	}

}
