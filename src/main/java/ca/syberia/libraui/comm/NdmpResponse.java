/*
 * Encodes and decodes a response frame. Each frame is a six-byte header (version, command, 16-bit
 * length, return code, message length), then the message bytes, then an optional payload. writeTo
 * sets length to 2 for the return-code and message-length bytes, plus the message and payload
 * sizes. readFrom reads the header back and uses length to work out the payload size. The
 * byte-array overloads and toByteArray are thin wrappers over these two methods.
 */
package ca.syberia.libraui.comm;

import ca.syberia.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**  A class to represent packaging information for an NdmpResponse
*/

public class NdmpResponse
 {
   private int version = 0;

   private int    command;
   private int    returnCode;
   private String message;
   private byte[] payload;

   // constructors

   public NdmpResponse()
   {
     this(0, 0, "", null);
   }
   public NdmpResponse(int cmd, int rc, String msg, byte[] data)
   {
     version    = 0;
     // Masking keeps command and return code in 0..255, so they match what writeByte sends and
     // readUnsignedByte returns; 0x180 becomes 0x80.
     command    = cmd & 0xFF;
     returnCode = rc  & 0xFF;

     if (msg != null) message = msg;
     else             message = "";

     // The clone means later changes to the caller's array do not alter this response's payload.
     if (data != null) payload = (byte[]) data.clone();
     else              payload = null;
   }

   // methods and functions

   public void readFrom(InputStream input) throws IOException
   {
     DataInputStream dis = new DataInputStream(input);

     // first section: version, command, length, returnCode, message length

     int ver, cmd, length, rc, msgLen;

     ver    = dis.readUnsignedByte();
     cmd    = dis.readUnsignedByte();
     length = dis.readUnsignedShort();
     rc     = dis.readUnsignedByte();
     msgLen = dis.readUnsignedByte();

     version    = ver;
     command    = cmd;
     returnCode = rc;

     String str = "v = " + ver + ", c = " + cmd + ", L = " + length + ", " +
                  "rc = " + rc + ", mL = " + msgLen;

     // read message

     if (msgLen > length - 2)
       throw(new IOException("message length too long reading NdmpResponse"));

     // The check above throws whenever length is under 2 + msgLen, so pL below is never negative.
     int mL = msgLen;
     if (mL > 0)
      { byte[] msgBytes = new byte[mL];
        dis.readFully(msgBytes);
        // Decoding uses the platform default charset, the same one writeTo uses in getBytes.
        message = new String(msgBytes);
      }
     else message = "";

     // read payload

     int pL = length - (2 + mL);
     str += ", pL = " + pL;
     str += ", msg = " + message;
     Log.report(this, 1, 2, str + "\n");

     // A zero-length payload is read back as null, so an empty payload array does not survive a
     // round trip.
     if (pL > 0)
      { payload = new byte[pL];
        dis.readFully(payload);
      }
     else payload = null;
   }

   public void readFrom(byte[] buff, int offset, int len) throws IOException
   {
     // The stream ends at offset + len, so a frame whose length runs past that range fails with
     // EOFException inside readFully.
     readFrom(new ByteArrayInputStream(buff, offset, len));
   }

   public void readFrom(byte[] buff) throws IOException
   {
     Log.report(this, 1, 2,
                "NdmpResponse.readFrom(buff, 0, " + buff.length + ")");
     readFrom(buff, 0, buff.length);
   }

   public void writeTo(OutputStream output) throws IOException
   {
     DataOutputStream dos = new DataOutputStream(output);

     byte[] msgBytes = message.getBytes();

     int mL = msgBytes.length;
     // For "invalid command" (15 bytes) and a 4-byte payload, length is 15 + 2 + 4 = 21 and the
     // whole frame is 25 bytes.
     int pL = mL + 2;
     if (payload != null) pL += payload.length;

     // write out first section

     dos.writeByte(version);
     dos.writeByte(command);
     // writeShort sends only the low 16 bits of pL.
     dos.writeShort(pL);
     dos.writeByte(returnCode);
     dos.writeByte(mL);

     // write out message
     if (mL > 0)
       dos.write(msgBytes, 0, mL);

     // write out payload

     if (payload != null)
      { dos.write(payload, 0, payload.length);
      }
   }

   public byte[] toByteArray() throws IOException
   {
     ByteArrayOutputStream baos = new ByteArrayOutputStream();
     writeTo(baos);
     return (baos.toByteArray());
   }

   // get methods

   public int getVersion()
    { return version; }
   public int getCommand()
    { return command; }
   public int getReturnCode()
    { return returnCode; }
  public String getMessage()
    {return message; }
   public byte[] getPayload()
    { return payload; }

   public boolean isOk()
   {
     if (returnCode == 0) return true;
     else                 return false;
   }

   public boolean isResponseFor(int request)
   {
     // A response carries the request code with its high bit set, so request 0x05 matches command
     // 0x85.
     if (command == (request | 0x80)) return true;
     else                             return false;
   }

   public String toString()
   {
     StringBuffer sb = new StringBuffer();
     sb.append("  version    [" + getVersion() + "]\n");
     sb.append("  command    [" + getCommand() + "]\n");
     sb.append("  returnCode [" + getReturnCode() + "]\n");
     sb.append("  message    [" + getMessage() + "]\n");

     int pL = 0;
     // A null payload is listed as length 0 with no byte lines.
     if (payload != null) pL = payload.length;

     byte[] buff = getPayload();
     sb.append("  payLen     [" + pL + "]\n");
     for (int ix = 0; ix < pL; ix++)
      { sb.append("    byte[" + ix + "] is " + buff[ix] + "\n");
      }

     return(sb.toString());
   }

   // test main

   public static void main(String[] args) throws IOException
   {
     byte[] buff = {3, (byte) 5, 2, 1};
     // This round-trips the 25-byte frame traced in writeTo: the copy gets pL = 21 - 17 = 4 and
     // the same fields.
     NdmpResponse ndmpr = new NdmpResponse(0x80, 0x01, "invalid command", buff);
     byte[] serbuff = ndmpr.toByteArray();
     NdmpResponse deser = new NdmpResponse();
     deser.readFrom(serbuff);

     Log.report(null, 1, 2, "original is \n" + ndmpr.toString());
     Log.report(null, 1, 2, "copy     is \n" + deser.toString());

     return;
   }

 }
