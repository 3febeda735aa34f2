/*
 * Part of the device stand-in (stubs/), not of the product: it plays the Libra
 * and the devices on its bus on this machine, so that the UI can be run and tested.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Writes an SOH reply: a header bundle, then 17 byte bundles (type, time in
 * seconds since 1970, 12 payload bytes, big-endian), then an end bundle of type 9.
 */
class SohWriter {

	private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private ByteBuffer bundle;
	private int seconds;

	SohWriter(long now) {
		seconds = (int) now;
		begin(0);
	}

	/** Starts a bundle; the one before it is complete. */
	SohWriter begin(int type) {
		if (bundle != null)
			bytes.write(bundle.array(), 0, 17);
		bundle = ByteBuffer.allocate(17);
		bundle.put((byte) type).putInt(seconds);
		return this;
	}

	SohWriter u8(int value) {
		bundle.put((byte) value);
		return this;
	}

	SohWriter u16(int value) {
		bundle.putShort((short) value);
		return this;
	}

	SohWriter u24(int value) {
		return u8(value >> 16).u16(value);
	}

	SohWriter u32(long value) {
		bundle.putInt((int) value);
		return this;
	}

	SohWriter f32(double value) {
		bundle.putFloat((float) value);
		return this;
	}

	byte[] toByteArray() {
		begin(9);
		bytes.write(bundle.array(), 0, 17);
		bundle = null;
		return bytes.toByteArray();
	}
}
