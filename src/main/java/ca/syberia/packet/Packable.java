package ca.syberia.packet;

/**
 * Data that can write itself into a packet buffer.
 */
public interface Packable {

	int getDataLength();

	int getDataType();

	/**
	 * Write exactly getDataLength() bytes at the offset.
	 */
	void writeTo(byte[] buffer, int offset);
}
