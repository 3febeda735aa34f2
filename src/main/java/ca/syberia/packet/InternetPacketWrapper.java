package ca.syberia.packet;

import ca.syberia.util.BigEndian;

/**
 * implements PacketWrapper for NMX_Internet UPort packets.
 * /e UPort packets are built and parsed to 'protect' the NMX Packet.
 * /e This protection is a simple integrity check and length specifier.
 */
public class InternetPacketWrapper extends PacketWrapper {

   /** constructor */
   public InternetPacketWrapper() {
   } // constructor


   /**
    * Builds a new UPort Packet.
    * @return byte[] UPort packet bytes
    * @param p Packable packable NMX packet
    */
   public byte[] makeWrappedPacket (Packable p) {
      // Layout is a 12-byte big-endian header (signature at 0, type at 4, data length at 8)
      // followed by the data. A 100-byte payload gives a 112-byte buffer.
      int dataLen = p.getDataLength();
      byte[] buffer = new byte[ OFFSET_TO_DATA + dataLen];

      // The header length comes from getDataLength, so writeTo must fill exactly that many bytes,
      // or isValidPacket rejects the result on receipt.
      writeUDPHeader (buffer, p.getDataType(), p.getDataLength());

      p.writeTo (buffer, OFFSET_TO_DATA);

      return buffer;
   } // makeWrappedPacket


   /**
    * Writes the UPort header into the supplied buffer.
    *
    * @param buffer byte[] buffer for holding packet
    * @param type int data type value for this packet
    * @param len int length of data area
    */
   private void writeUDPHeader (byte[] buffer, int type, int len) {
      // sub-protocol signature
      BigEndian.writeInt (buffer, SIGNATURE_OFFSET, NMX_SIGNATURE);

      // set packet type
      BigEndian.writeInt (buffer, DATA_TYPE_OFFSET, type);

      // set size for data area
      BigEndian.writeInt (buffer, DATA_LEN_OFFSET, len);
   } // writeUDPHeader


   /**
    * Builds a new UPort Packet.
    * @return byte[] UPort packet bytes
    * @param bytes byte[] bytes of rawData to place in UPort packet
    * @param type int the data type value
    */
   public byte[] makeWrappedPacket (byte[] bytes, int type) {
      byte[] buffer = new byte[ OFFSET_TO_DATA + bytes.length];

      writeUDPHeader (buffer, type, bytes.length);

      System.arraycopy (bytes, 0, buffer, OFFSET_TO_DATA, bytes.length);

      return buffer;
   } // makeWrappedPacket


   /**
      * Returns true iff the supplied buffer is a valid UDP packet.
      * 1. valid signature.<br>
      * 2. actual packet size matches data length.<br>
      * @return boolean - true iff the supplied buffer is a valid UDP packet.
      * @param buffer byte[]
      * @param bytesReceived int
      */
    public boolean isValidPacket (byte[] buffer, int  bytesReceived)
      {
        // The buffer must hold at least the 12 header bytes. The header length plus 12 must equal
        // bytesReceived exactly, so both extra and missing bytes reject the packet.
        if (BigEndian.readInt (buffer, SIGNATURE_OFFSET) == NMX_SIGNATURE)
        {
          if (BigEndian.readInt (buffer, DATA_LEN_OFFSET) +
              OFFSET_TO_DATA == bytesReceived)
          {
            return true;
          }
        }
        return false;
      } // isValidPacket


   /**
    * Returns the starting offset (in bytes) of NMX data.
    * @return int number of bytes preceding NMX data in a UPort packet.
    */
   public int getDataOffset() {
      return OFFSET_TO_DATA;
   } // getDataOffset


   /**
    * Returns the starting offset (in bytes) of NMX data.
    * @return int number of bytes preceding NMX data in a UPort packet.
    */
   public static int getDataOffsetAsClassConst() {
      // Same value as getDataOffset, usable without an instance.
      return OFFSET_TO_DATA;
   } // getDataOffsetAsClassConst


   /**
    * Returns the data type value from the data area of a UPort packet.
    * @return int data type
    * @param buffer byte[]
    */
   public int getDataType (byte[] buffer)  {
      return BigEndian.readInt (buffer, DATA_TYPE_OFFSET);
   } // getDataType


   /**
    * Returns the data length value from the data area of a UPort packet.
    * @return int data length
    * @param buffer byte[]
    */
    public int getDataLength (byte[] buffer)  {
      return BigEndian.readInt (buffer, DATA_LEN_OFFSET);
    } // getDataLength


    /**
     * Sub-protocol signature.
     */
    public static final int NMX_SIGNATURE = 0x7abcde0f;

    /**
     * Offset to sub-protocol signature.
     */
    static final int SIGNATURE_OFFSET = 0;

    /**
     * Offset to the NMX type code.
     */
    static final int DATA_TYPE_OFFSET = 4;

    /**
     * Offset to data length field.
     */
    static final int DATA_LEN_OFFSET = 8;

    /**
     * Offset (bytes) to start of data.
     */
    private static final int OFFSET_TO_DATA = 12;

} // InternetPacketWrapper
