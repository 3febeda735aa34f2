/*
 * Checks the helper classes by their results alone: printf-style formatting, dates given as
 * seconds in UTC, a tokenizer that keeps empty fields, wildcard filters, CRC-16, byte order
 * helpers, channel key packing, stopping a looping thread, and a connect that gives up on
 * interrupt. Every expected value is built inline, so each can be traced by hand.
 */
package ca.syberia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ca.syberia.net.ConnectTimer;
import ca.syberia.packet.ChannelKey;

import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * The rules of the general classes that the device commands and fields rest on.
 */
public class UtilTest {

	@Test
	public void formatConvertsTheValueToItsConversion() {
		// "CYG005".substring(3) is "005": 5 zero-padded to three digits.
		assertEquals("CYG005".substring(3), new Format("%03d").form(5));
		// 12.345 is six characters, so four spaces pad it to width 10, and the literal space after
		// the conversion is kept.
		assertEquals("    12.345 ", new Format("%10.3f ").form(12345 / 1000.0));
		// The conversion decides the output, not the argument type: int 45 under %.1f gives
		// "45.0", and 7.0 under %d gives "7".
		assertEquals("45.0", new Format("%.1f").form(45));
		// "5.2500" is six characters, so one zero pads it to width 7.
		assertEquals("05.2500", new Format("%07.4f").form(5.25));
		assertEquals(" 7 ", new Format(" %d ").form(7.0));
	}

	@Test
	public void dateFormatShowsSecondsSince1970InUtc() throws Exception {
		// format takes seconds: 3600 is one hour, and the quoted letters stay as text.
		assertEquals("1 h 0 m", new NmxDateFormat("H 'h' m 'm'").format(3600));
		assertEquals("2004-11-09 11:33:20", new NmxDateFormat("yyyy-MM-dd HH:mm:ss").format(1100000000));
		// parseDate returns milliseconds, 1000 times the seconds above, so it reads the text as
		// UTC too.
		assertEquals(1100000000000L, NmxDateFormat.parseDate("2004-11-09 11:33:20").getTime());
	}

	@Test
	public void strictTokenizerKeepsEmptyTokens() {
		// The trailing dot ends a fifth, empty token.
		StrictTokenizer st = new StrictTokenizer("1.2.3.4.", ". ");
		assertEquals(5, st.countTokens());
		String[] tokens = new String[5];
		for (int ix = 0; ix < 5; ix++)
			tokens[ix] = st.nextToken();
		assertArrayEquals(new String[] { "1", "2", "3", "4", "" }, tokens);
		assertEquals(0, st.countTokens());
	}

	@Test
	public void fileFilterMatchesWildcards() {
		MultiTextFilter filter = new MultiTextFilter("*.bin;*.rbf", "Firmware");
		assertTrue(filter.accepts("libra.bin"));
		assertTrue(filter.accepts("a.rbf"));
		// Each pattern must match the whole name, so a trailing ".txt", or "bin" with no dot,
		// fails.
		assertFalse(filter.accepts("libra.bin.txt"));
		assertFalse(filter.accepts("bin"));
	}

	@Test
	public void crcAndByteOrders() {
		byte[] check = "123456789".getBytes();
		assertEquals(0x31C3, Crc16.getCrc(check, check.length, 0));
		// The same bytes give a different CRC for start 0xFFFF, so the third argument seeds the
		// register.
		assertEquals(0x29B1, Crc16.getCrc(check, check.length, 0xFFFF));
		// With length 0 the start value comes back unchanged.
		assertEquals(0x1D0F, Crc16.getCrc(check, 0, 0x1D0F));

		byte[] buf = new byte[8];
		BigEndian.writeInt(buf, 0, 0x12345678);
		// -2 is 0xFFFFFFFE, so little-endian writes FE first, then three FF bytes.
		LittleEndian.writeInt(buf, 4, -2);
		assertArrayEquals(new byte[] { 0x12, 0x34, 0x56, 0x78, (byte) 0xFE, -1, -1, -1 }, buf);
		assertEquals(0x12345678, BigEndian.readInt(buf, 0));
		// FE FF read big-endian is 0xFEFF, unsigned rather than negative.
		assertEquals(0xFEFF, BigEndian.readUShort(buf, 4));
	}

	@Test
	public void channelKeyGivesBackItsParts() {
		int key = ChannelKey.getKeyOf(6, 17, 0x382A);
		assertEquals(6, ChannelKey.getTypeOf(key));
		assertEquals(17, ChannelKey.getChannelOf(key));
		assertEquals(0x382A, ChannelKey.getIDOf(key));
		assertEquals(7, ChannelKey.getModelOf(key));
		assertEquals(-1, ChannelKey.getKeyStringOf(key).indexOf(' '));
	}

	@Test
	public void runnerStopEndsTheLoop() throws Exception {
		// A one-element array gives the anonymous class a counter it can change.
		final int[] loops = new int[1];
		Runner runner = new Runner() {
			public void run() {
				while (stayAlive) {
					loops[0]++;
					sleep(10000);
				}
			}
		};
		runner.start();
		Thread.sleep(100);
		long start = System.currentTimeMillis();
		// stop() must cut short the 10 s sleep: the loop may not run again, and the wait stays
		// under 5 s.
		runner.stop();
		Thread.sleep(100);
		assertEquals(1, loops[0]);
		assertTrue(System.currentTimeMillis() - start < 5000);
	}

	@Test
	public void connectGivesUpWhenTheCallerIsInterrupted() throws Exception {
		ServerSocket server = new ServerSocket(0);
		Socket socket = ConnectTimer.connect("127.0.0.1", server.getLocalPort(), 1000);
		assertTrue(socket.isConnected());
		socket.close();

		// With the flag already set, connect must throw InterruptedIOException instead of waiting
		// out its timeout.
		Thread.currentThread().interrupt();
		try {
			ConnectTimer.connect("127.0.0.1", server.getLocalPort(), 30000);
			fail("interrupted connect returned");
		} catch (InterruptedIOException expected) {
		} finally {
			// Clears the flag so it does not leak into later tests on this thread.
			Thread.interrupted();
			server.close();
		}
	}
}
