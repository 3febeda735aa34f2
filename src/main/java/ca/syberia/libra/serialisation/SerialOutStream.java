package ca.syberia.libra.serialisation;

import java.util.Vector;

/**
* SerialOutStream stores everything into the string buffer in form of a string
* of the following form:
*   "Class1[integer id]{version, ...serialised obj1... }"
*   "Class2[integer id]{version, ...serialised obj2... }(id of obj1 + 1),"
* The id is the index to the array where references on the object are stored
* during serialisation. It makes the report a bit bigger, but it saves a lot of
* work during parsing.
*/

public class SerialOutStream {
  private static final int MAX_OBJECTS = 10000;
  private StringBuffer outbuff = new StringBuffer("");
  private Vector objArray;
  private String[] nameArray = new String[MAX_OBJECTS];
  private int firstFree;

  /**
   * The buffer size argument is not used.
   */
  public SerialOutStream (int bufsize) {
    objArray = new Vector(MAX_OBJECTS);
    firstFree = 0;
  }

  /** get string from underlying buffer.
   */
  public String getString() {
    return outbuff.toString();
  }

  public byte[] getBytes() {
    return outbuff.toString().getBytes();
  }

  /** ----- serialiseString  -----------------------------------------------------
      Stores the string to the stream. Because strings cannot contain commas,
      we can avoid storing the length of the string at the begining of the
         string,
  */
  public void serialiseString(String value ) {
    // null is written as an empty field and reads back as "", not null.
    if (value==null) value = "";
    outbuff.append(value+",");
  }

  public void serialiseInt(int value) {
    serialiseString(String.valueOf(value));
  }

  public void serialiseLong(long value) {
    // The high word is written first, because deSerialiseLong reads it first. For example,
    // 8589934591 is written as "1,-1,".
    serialiseInt( (int) ((value>>32) & 0xffffffff));
    serialiseInt( (int) (value & 0xffffffff));
  }

  public void serialiseByte(byte value) {
    serialiseString(String.valueOf(value));
  }

  public void serialiseChar(char value) {
    serialiseString(String.valueOf(value));
  }

  public void serialiseFloat(float value) {
        serialiseString(String.valueOf(value));
  }

  public void serialiseDouble(double value) {
        serialiseString(String.valueOf(value));
  }

  public void serialiseBool(boolean value) {
    int intval;
    // The values 1 and 0 are the only ones deSerialiseBool accepts.
    intval=(value == true) ? 1 : 0;
    serialiseInt(intval);
  }

  private int getIndex(Object obj){
      for (int i=0; i<firstFree; i++){
          // This compares with equals, so two equal objects count as one already written.
          if (objArray.elementAt(i).equals(obj)) return i;
      }
      return -1;
  }

  private String getObjectName(Object obj){
    String name = obj.toString();
    int delim = name.indexOf("@");
    if (delim > 0)
      name = name.substring(0, delim);
    int lastDot = name.lastIndexOf('.');
    if (lastDot >= 0) {
      name = name.substring(lastDot+1);
    }
    return name;
  }

  public boolean serialiseClass(Object newobj, int version){
    int index=getIndex(newobj);
    if (index<0){
      String objName = getObjectName(newobj);
      // At most MAX_OBJECTS objects fit in nameArray.
      nameArray[firstFree]= objName;
      objArray.addElement(newobj);
      // Ids follow write order 0, 1, 2, which is the order the reader stores objects in.
      outbuff.append(objName +"["+firstFree+"]{"+version+",");
      firstFree++;
      return true;}
    else {
      System.out.println("Attempt to serialize same object twice");
      return false;
    }
  }

  private void serialiseClassIndex(int index){
      // Adding 1 maps null (-1) to 0 and the first object (0) to 1.
      outbuff.append("("+(index+1)+")"+",");
  }

    /**
     * serialiseClassRef stores a reference to an already serialised object.
     * A null object is written as reference 0; an object not written yet is
     * reported and also written as reference 0.
     */
  public void serialiseClassRef(Object obj){
    if (obj==null){
      serialiseClassIndex(-1);
      return;
    }
    int index=getIndex(obj);
    if (index<0){
        System.out.println("obj: "+obj.toString());
      System.out.println("Must serialise class before ref to class.");
}
    serialiseClassIndex(index);}

  public void serialiseClassEnd(Object obj){
      // No comma follows '}'.
      outbuff.append("}");
  }
}
