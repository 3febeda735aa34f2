package ca.syberia.packet;

/**
 * Base of the classes that wrap packet data in a transport header.
 */
public abstract class PacketWrapper {

	public abstract byte[] makeWrappedPacket(Packable p);

	public abstract byte[] makeWrappedPacket(byte[] bytes, int type);

	public abstract boolean isValidPacket(byte[] buffer, int bytesReceived);

	public abstract int getDataOffset();

	public abstract int getDataType(byte[] buffer);

	public abstract int getDataLength(byte[] buffer);
}
