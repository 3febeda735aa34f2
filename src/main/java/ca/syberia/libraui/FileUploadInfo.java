/*
 * Reads a whole local file into memory for upload to one device partition, computing a CRC16 over
 * the bytes and building a PartitionHeader from the partition number, size, modification time in
 * seconds, CRC and file name; most getters read back through that header.
 */
package ca.syberia.libraui;

import ca.syberia.util.Crc16;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUploadInfo {
    private int deviceID;
    private PartitionHeader pheader;
    private String partitionName;
    private byte[] content;
    
    public FileUploadInfo (int device, int partNum, String partName, File file) throws IOException {
        deviceID = device;
        partitionName = partName;
        // lastModified is in milliseconds and the division truncates, so 5,999 ms gives 5 s.
        int filetime = (int) (file.lastModified()/1000L);
        int filesize = (int) file.length();
        content = new byte[filesize];
        DataInputStream dis = new DataInputStream(new FileInputStream(file));
        try {
            // readFully fills the array exactly; a file shorter than its reported length throws
            // EOFException, and the finally block still closes the stream.
            dis.readFully(content);
        } finally {
            dis.close();
        }
        int crc = Crc16.getCrc(content, content.length, 0);
        pheader = new PartitionHeader(partNum, filesize, filetime, crc, file.getName());
    }
    
    public int getDeviceID() {
        return deviceID;
    }
    
    public String getPartitionName() {
       return partitionName;
    }
    
    public int getFileSize() {
        return content.length;
    }
    
    public byte[] getContent() {
        // Returns the held array itself, so a caller's changes also change this object's content,
        // while the CRC in the header stays as computed.
        return content;
    }
    
    public PartitionHeader getPartitionHeader() {
        return pheader;
    }

    public int getPartitionID() {
        return pheader.getPartitionID();
    }
    
    public int getPartitionClass() {
        return pheader.getPartitionClass();
    }
    
    public String getFilename() {
        return pheader.getFileName();
    }
    
    public int getFileTimeSec() {
        return pheader.getTimeStamp();
    }
    
    public int getCrc() {
        return pheader.getCrc();
    }
    
    public String getCrcString() {
        return pheader.getCrcString();
    }
    
    public String getMemo() {
        return pheader.getMemo();
    }
    
    public String getFileTimeString() {
        return pheader.getTimeString();
    }
    
    public void setMemo(String text) {
        pheader.setMemo(text);
    }
}
