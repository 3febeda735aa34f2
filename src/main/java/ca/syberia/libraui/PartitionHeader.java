package ca.syberia.libraui;

import ca.syberia.util.NmxDateFormat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  The PartitionHeader object contains information about a
 *  partition on the file system.
 * 
 *
 */
public class PartitionHeader
{    
    /**
     * Indexed by the class nibble (bits 4-7) of the partition ID, so it must keep exactly 16
     * entries for buildPartitionName to stay in range.
     */
    final static public String[] partitionClass = {
      "Generic",
      "Firmware",
      "EPLD",
      "Config",
      "TDMA",
      "Reserved 5",
      "Reserved 6",
      "Reserved 7",
      "Reserved 8",
      "Reserved 9",
      "Reserved 10",
      "Reserved 11",
      "Reserved 12",
      "Reserved 13",
      "Reserved 14",
      "Reserved 15"
    };

    /**
     * Indexed by the group nibble (bits 0-3) and must keep 16 entries. Group 2 is empty, so its
     * built name ends in a space, e.g. "Config ".
     */
    final static public String[] partitionGroup = {
      "A",
      "B",
      "",
      "Reserved 3",
      "Reserved 4",
      "Reserved 5",
      "Reserved 6",
      "Reserved 7",
      "Reserved 8",
      "Reserved 9",
      "Reserved 10",
      "Reserved 11",
      "Reserved 12",
      "Reserved 13",
      "Reserved 14",
      "Reserved 15"
    };

    /**
     * Fixed width of the file name field in the serialized header; longer names are cut on write
     * and shorter ones are zero padded.
     */
    final static public int NAMELEN  = 24;

    /**
     * Bit flags held in the attribute byte of the serialized header.
     */
    final static public int PVALID   = 1;
    final static public int PDEFAULT = 2;
    final static public int PACTIVE  = 4;
    final static public int PWRITEP  = 8;
    final static public int ATTRMASK = PVALID|PDEFAULT|PACTIVE|PWRITEP;
    /**
     * Set or cleared by setMemo; on the wire it decides whether a length-prefixed memo follows the
     * name field.
     */
    final static public int PHASMEMO  = 128;

    private static NmxDateFormat dfmt = new NmxDateFormat("yyyy-MM-dd HH:mm:ss");
    
    private int    partitionID;         // ID, Class is bits 4-7; group is bits 0-3
    private String partitionName;       // parition name
    private int    attribute;           // attibutes
    private int    fileSize;            // file size
    private int    timeStamp;           // time of file
    private int    crc;                 // file CRC
    private String fileName;            // name of file

    private String memo;                // memo variable

    /**
     *  Constructor for the PartitionHeader object
     */
    public PartitionHeader()
    {
        this( 0, 0, 0, 0, 0, "", null );
    }

    /**
     *  Constructor for the PartitionHeader object
     */
    public PartitionHeader(
        int id,
        int attr,
        int fsize,
        int ftime,
        int fcrc,
        String fname,
        String fmemo )
    {
        // Only the low byte is kept, matching the single byte writeTo sends; e.g. 0x1A3 becomes
        // 0xA3, class 10, group 3.
        partitionID   = id & 0xff;
        partitionName = null;
        attribute     = attr;
        fileSize      = fsize ;
        timeStamp     = ftime ;
        crc           = fcrc  ;
        fileName      = fname ;
        // Runs after attribute is set so that the memo flag follows the memo text, not the
        // PHASMEMO bit passed in attr.
        setMemo( fmemo );
    }

    /**
     *  Constructor for the PartitionHeader object, marked valid
     */
    public PartitionHeader(
        int id,
        int fsize,
        int ftime,
        int fcrc,
        String fname )
    {
        this( id, 1, fsize, ftime, fcrc, fname, null );
    }

    /**
     *  Constructor for the PartitionHeader object with an explicit name
     */
    public PartitionHeader( int id, String name )
    {
        // The name is set after delegating because the main constructor resets partitionName to
        // null.
        this( id, 0, 0, 0, 0, "", null );
        setPartitionName( name );
    }
    
    /**
     *  Constructor for the PartitionHeader object
     *  @param id
     *  @param name
     *  @param fsize
     *  @param ftime
     *  @param fcrc
     *  @param fattr
     *  @param fname
     *  @param fmemo
     */
    public PartitionHeader(
        int id,
        String name,
        int fsize,
        int ftime,
        int fcrc,
        int fattr,
        String fname,
        String fmemo )
    {
        // Any nonzero fattr maps to PACTIVE, and the header is always marked valid.
        this( id, PVALID|(fattr==0 ? 0 : PACTIVE), fsize, ftime, fcrc,
            fname, fmemo);
        setPartitionName( name );
    }

    public int getPartitionID()
    {
        return partitionID;
    }

    /**
     *  Returns the partitionClass type
     */
    public int getPartitionClass()
    {
        return (partitionID>>4)&15;
    }
    
    /**
     *  Returns the groupID type, always the low 4 bits
     */
    public int getGroupID()
    {
        return partitionID&15;
    }

    /**
     *  Constructs the partition name from partition ID bit values
     */
    public String buildPartitionName()
    {
        StringBuffer sb = new StringBuffer( partitionClass[getPartitionClass()] );
        sb.append(" ");
        sb.append(partitionGroup[getGroupID()]);
        return sb.toString();
    }
    
    /**
     *  Sets and overrides the name constructed from IDs
     *  @param  name partition name
     */
    public void setPartitionName( String name )
    {
        partitionName = name;
    }

    /**
     *  Returns the name of the partition
     */
    public String getPartitionName()
    {
        // With no explicit name the name is rebuilt from the ID on each call, so it follows an ID
        // loaded by readFrom.
        if ( partitionName != null )
            return partitionName;
        else
            return buildPartitionName();
    }

    /**
     *  Returns the raw attribute values
     */
    public int getAttribute()
    {
        return attribute;
    }

    /**
     *  Returns the valid attribute
     */
    public boolean isValid()
    {
        if ((attribute & PVALID) != 0)
            return true;
        else
            return false;
    }

    /**
     *  Returns the default attribute
     */
    public boolean isDefault()
    {
        if ((attribute&PDEFAULT) != 0)
            return true;
        else
            return false;
    }

    /**
     *  Returns the active attribute
     */
    public boolean isActive()
    {
        if ((attribute & PACTIVE) != 0)
            return true;
        else
            return false;
    }

    /**
     *  Returns the Write Protected attribute
     */
    public boolean isWriteProtected()
    {
        if ((attribute & PWRITEP) != 0)
            return true;
        else
            return false;
    }

    /**
     *  Returns true if there are any attributes (valid, default, active, etc)
     */
    public boolean hasAnyAttr()
    {
        if ((attribute & ATTRMASK) != 0)
            return true;
        else
            return false;
    }

    /**
     *  Returns true if the partition has a memo
     */
    public boolean hasMemo()
    {
        if ((attribute & PHASMEMO) != 0)
            return true;
        else
            return false;
    }

    /**
     *  Indator high if this partition is writable
     */
    public boolean isWritable()
    {
        // Default, active or write-protected partitions are not writable; the valid bit is not
        // consulted.
        if (isDefault() ||
            isActive() ||
            isWriteProtected() )
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     *  Returns the size of the file
     */
    public int getFileSize()
    {
        return fileSize;
    }

    /**
     *  Returns the time stamp of the file
     */
    public int getTimeStamp()
    {
        return timeStamp;
    }

    /**
     *  Returns the CRC of the file
     */
    public int getCrc()
    {
        return crc;
    }

    /**
     *  Returns the file name
     */
    public String getFileName()
    {
        return fileName;
    }

    /**
     *  Returns the memo if any
     *  @return  the memo string
     */
    public String getMemo()
    {
        return memo;
    }

    /**
     *  Returns the attribute string used for generic class partitions
     */
    private String getOldAttributeString()
    {
        if (isValid() == true)
        {
            if (getPartitionName().indexOf( "Program" ) >= 0)
            {
                if (isActive() == true)
                    return "active, read only";
                else
                    return "inactive";
            }
            else
                if (isActive() == true)
                    return "read only";
                else
                    return "read/write";
        }
        else
        {
            return "invalid";
        }
    }

    /**
     *  Returns the attribute interpreted as a string; line "valid" or
     *  "active" or "read only"
     */
    public String getAttributeString()
    {
        // Generic class (0) partitions use the older wording; other classes list the flags that
        // are set.
        if (getPartitionClass() == 0)
        {
            return getOldAttributeString();
        }
        else
        {
            // Only the four ATTRMASK bits count, so a header with just PHASMEMO set reads as
            // "invalid".
            if (hasAnyAttr() == false)
            {
                return "invalid";
            }
            else
            {
                StringBuffer sb = new StringBuffer();
                String retstr;
                if (isActive() == true)
                    sb.append("active");
                if (isDefault() == true)
                    sb.append(", default");
                if (isWriteProtected() == true)
                    sb.append(", read only");
                // When active is clear the first flag begins with ", ", which is stripped; e.g.
                // default plus write protect gives "default, read only". A header with only PVALID
                // gives an empty string.
                retstr = sb.toString();
                if (retstr.startsWith(", "))
                    return retstr.substring(2);
                else
                    return retstr;
            }
        }
    }

    /**
     *  Returns the CRC as a hex string
     */
    public String getCrcString()
    {
        // Only the low 16 bits are shown, matching the 16-bit CRC on the wire, with no leading
        // zeros; e.g. 0x0ABC gives "ABC".
        return Integer.toHexString(crc&0xFFFF).toUpperCase();
    }

    /**
     *  Returns the time stamp a string
     */
    public String getTimeString()
    {
        if (isValid())
            return dfmt.format(timeStamp);
        else
            return "";
    }

    /**
     * Reads a zero-terminated byte field: stops at the first zero byte, or uses the whole buffer
     * if there is none. Decodes with the platform default charset.
     */
    private String makeString( byte[] buff )
    {
        int len = 0;
        int bufflen = buff.length;
        while( len<bufflen )
        {
            if (buff[len] != 0)
            {
                len++;
            }
            else
            {
                return new String( buff, 0, len );
            }
        }
        return new String( buff, 0, len );
    }
    
    /**
     *  Read a PartitionHeader object
     *  @param  input input stream
     * @throws  IOException
     */
    public void readFrom( InputStream input )
        throws IOException
    {
        DataInputStream dis = new DataInputStream(input);
        // Layout: ID byte, attribute byte, then for valid headers only size (4), CRC (2),
        // timestamp (4), the 24-byte name and, if flagged, a 2-byte length and the memo.
        partitionID = dis.readUnsignedByte();
        attribute   = dis.readUnsignedByte();
        if (isValid() == true)
        {
            fileSize     = dis.readInt();
            crc          = dis.readUnsignedShort();
            timeStamp    = dis.readInt();
           
            byte[] nambuff = new byte[NAMELEN];
            dis.readFully(nambuff);
            fileName = makeString(nambuff);
 
            // When the memo flag is clear the memo is reset to empty.
            if (hasMemo() == true)
            {
                int memolen = dis.readUnsignedShort();
                byte[] memobuff = new byte[memolen];
                dis.readFully(memobuff);
                memo = makeString(memobuff);
            }
            else
            {
                memo = "";
            }
        }
        else
        {
            fileSize     = 0;
            crc          = 0;
            timeStamp    = 0;
            fileName     = "";
            memo         = "";
        }
    }

    /**
     *  Read a PartitionHeader object
     *  @param  buff Byte array object to be read
     *  @param  offset
     *  @param  len
     * @throws  IOException
     */
    public void readFrom( byte[] buff, int offset, int len )
        throws IOException
    {
        readFrom(
            new ByteArrayInputStream(buff, offset, len) );
    }
    
    /**
     *  Read a PartitionHeader object
     *  @param  buff Byte array object to be read
     * @throws  IOException
     */
    public void readFrom( byte[] buff )
        throws IOException
    {
        readFrom( buff, 0, buff.length );
    }

    /**
     *  Write this PartitionHeader object
     *  @param  output
     * @throws  IOException
     */
    public void writeTo( OutputStream output )
        throws IOException
    {
        DataOutputStream dos = new DataOutputStream(output);
        dos.writeByte(partitionID);
        dos.writeByte(attribute);
        // As readFrom expects, an invalid header is only its ID and attribute bytes.
        if (isValid() == false)
        {
            return;
        }
        dos.writeInt(fileSize);
        dos.writeShort(crc);
        dos.writeInt(timeStamp);
        // The name field is always exactly NAMELEN bytes; a 24-byte name has no terminator, which
        // makeString handles by taking the whole field.
        byte[] nambuff = new byte[NAMELEN];
        byte[] nambytes = fileName.getBytes();
        System.arraycopy(nambytes,0,nambuff,0,Math.min(nambytes.length, NAMELEN) );
        dos.write(nambuff, 0, NAMELEN );
        
        if (hasMemo() == true)
        {
            byte[] memobytes;
            if (memo != null)
                memobytes = memo.getBytes();
            else
                memobytes = new byte[0];
            // The length must fit the 2-byte prefix, so it is taken modulo 65536; e.g. a
            // 70000-byte memo writes 4464 bytes.
            int memolen = memobytes.length & 0xFFFF;
            dos.writeShort( memolen );
            dos.write( memobytes, 0, memolen );
        }
    }

    /**
     *  Write this PartitionHeader object to a byte array
     * @throws  IOException
     */
    public byte[] toByteArray()
        throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        writeTo( baos );
        return baos.toByteArray();
    }
    
    /**
     *  Sets the memo tag for this PartitionHeader
     *  @param text The memo string, empty or null values will reset
     */
    public void setMemo( String text )
    {
        if (text != null)
        {
            memo = text;
        }
        else
        {
            memo = "";
        }
        // Null and empty both clear the flag, so writeTo only emits a memo when there is text.
        if (memo.length() > 0)
        {
            attribute |= PHASMEMO;
        }
        else
        {
            // Clears PHASMEMO and keeps the result within one byte, so any bits above 0xFF are
            // dropped as well.
            attribute = (attribute & ((~PHASMEMO)&0xFF));
        }
    }

    /**
     *  For debug
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( new StringBuffer(
            "  partition  [").append(getPartitionID()).append("]\n").toString());
        sb.append( new StringBuffer(
            "  partition  [").append(getPartitionName()).append("]\n").toString());
        sb.append( new StringBuffer(
            "  attribute  [").append(getAttribute()).append("]\n").toString());
        sb.append( new StringBuffer(
            "  fileName   [").append(getFileName()).append("]\n").toString());
        sb.append( new StringBuffer(
            "  fileSize   [").append(getFileSize()).append("]\n").toString());
        sb.append( new StringBuffer(
            "  timeStamp  [").append(getTimeStamp()).append("]\n").toString());
        sb.append( new StringBuffer(
            "  crc        [").append(getCrc()).append("]\n").toString());
        sb.append( new StringBuffer(
            "  memo       [").append(getMemo()).append("]\n").toString());
        return sb.toString();
    }

}
