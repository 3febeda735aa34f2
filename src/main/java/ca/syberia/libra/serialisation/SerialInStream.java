package ca.syberia.libra.serialisation;

import java.util.Vector;

/**
 * SerialInStream is used as an input for the report file.
 *
 */
public class SerialInStream {
  private static final int MAX_OBJECTS = 10000;
  private String buffer;
  private int currentIndex;
  private Vector trackArray;
  private String[] strArray;
  private int lastIndex;

  /*-- Constructor -------------------------------------------------------------
     Input(stringBuffer) is the input buufer for the stream to take
     data from.
  ----------------------------------------------------------------------------*/
  public SerialInStream(String mybuffer) {
    // The stream starts reading at the first character and has no objects tracked yet.
    buffer=mybuffer;
    trackArray=new Vector(MAX_OBJECTS);
    strArray=new String[MAX_OBJECTS];
    lastIndex=0;
    currentIndex=0;
  }
  /*-- getString -------------------------------------------------------------
     Returns the string to the next occurrence of the specified end character
  ----------------------------------------------------------------------------*/
  private String getString(char delimiter) throws SerialiseException {
    try {
    int startIndex=currentIndex;
    // indexOf gives -1 when the delimiter is missing, so substring throws
    // StringIndexOutOfBoundsException, which is reported as end of input.
    currentIndex=buffer.indexOf(delimiter,startIndex);
    String field=buffer.substring(startIndex,currentIndex);
    // Step past the delimiter so the next read starts at the following field.
    currentIndex++;
    return field;
    } catch(StringIndexOutOfBoundsException sie) {
      throw new SerialiseException("End of input. Bad configuration");
    }
  }

  /*-- getString (,) ---------------------------------------------------------
     Returns the string to the next comma
  ----------------------------------------------------------------------------*/
  private String getString() throws SerialiseException{
    return getString(',');
  }

  /*-- deSerialise Long ----------------------------------------------------------
     Write long integer as two integers.
     Convert back on parsing!!!
  ------------------------------------------------------------------------------*/
  public long deSerialiseLong() throws SerialiseException {
    try {
      int hival=Integer.parseInt(getString());
      int loval=Integer.parseInt(getString());
      // The high word goes in the top 32 bits, and the low word is masked so its sign bit is not
      // spread. For example, hival 1 and loval -1 give 4294967296 + 4294967295 = 8589934591.
      long mylong=((long) hival << 32) | ((long) loval & 0xffffffffL);
      return mylong;
    }catch(NumberFormatException ni){
		throw new SerialiseException ("deserializing long integer");
    }
  }


  /*-- deSerialise Int ----------------------------------------------------------*/
  public int deSerialiseInt() throws SerialiseException {
    try {
      return Integer.parseInt(getString());
    }catch(NumberFormatException ni){
		throw new SerialiseException ("deserializing integer " +  ni.getMessage());
    }
  }

  /*-- deSerialiseByte ----------------------------------------------------------*/
  public byte deSerialiseByte() throws SerialiseException{
    // Only the low 8 bits are kept, so "300" reads as 44.
    return (byte) deSerialiseInt();
  }
  /*-- deSerialise Char --------------------------------------------------------*/
  public char deSerialiseChar() throws SerialiseException{
    String str=getString();
    // Only the first character of the field is returned. An empty field makes charAt throw
    // StringIndexOutOfBoundsException.
    return str.charAt(0);
  }

  /*-- deSerialiseString -------------------------------------------------------*/
  public String deSerialiseString() throws SerialiseException{
	return getString();
  }

  /*-- deSerialiseBool ---------------------------------------------------------*/
  public boolean deSerialiseBool() throws SerialiseException{
    int intval=deSerialiseInt();
    // Only 1 and 0 are accepted. Any other integer is rejected.
    if (intval==1) return true;
    if (intval==0) return false;
	throw new SerialiseException ("deserializing boolean");
}

  /*-- deSerialiseFloat --------------------------------------------------------*/
  public float deSerialiseFloat() throws SerialiseException{
  try {
	return Float.parseFloat(getString());
  }catch(NumberFormatException ni){
	throw new SerialiseException ("deserializing float");
	}
  }

  /*-- deSerialiseDouble --------------------------------------------------------*/
  public double deSerialiseDouble() throws SerialiseException{
  try {
	return Double.parseDouble(getString());
  }catch(NumberFormatException ni){
	throw new SerialiseException ("deserializing double");
	}
  }


  /*--- deSerialiseClass -------------------------------------------------------
     deSerialiseClass deserializes class an its objects; it first checks the name
     of the class in the report; the check, if it is mutch with the table stored
     in the class;
  ----------------------------------------------------------------------------*/
  public int deSerialiseClass(Object obj, int oldVersion)
                                               throws SerialiseException {
	int index=0, version = 0;
	// This relies on the default Object.toString form "package.Class@hash". Without an "@", the
	// substring below throws.
	String actualClass=new String(obj.toString());

    // The class name written in the stream is skipped. The name compared later comes from obj, not
    // from the input.
    getString('[');
    actualClass=actualClass.substring(0,actualClass.indexOf("@"));
	if (actualClass.lastIndexOf('.')>=0) {
               actualClass=actualClass.substring(actualClass.lastIndexOf('.')+1);

	}
    try{
		index=Integer.parseInt(getString(']'));
    }catch(NumberFormatException ni){
		throw new SerialiseException ("deserializing class");
    }
    // An index below the last one stored must name the same class as obj.
    if ((lastIndex>index) && !strArray[index].equals(actualClass))
      throw new SerialiseException("Expected "+actualClass+", got "+
                                                  strArray[index]);
    if ((index<MAX_OBJECTS) && (index>=0)) {

      // fill the array of newly created objects with the mutch of their names
      trackArray.addElement(obj);
      // store the name of the class according to the index...
      strArray[index]=actualClass;
      lastIndex=index;
    }
    else {
      throw new SerialiseException("Too many objects in config!");
    }
    // Skip past the '{' that opens the body. The version is the first field inside it.
    currentIndex=buffer.indexOf("{",currentIndex);
    if (currentIndex<0) throw new SerialiseException("missing { reading class");
    currentIndex++;
    version = deSerialiseInt();
	return version;
  }

  /* ----- deSerialiseClass end ------------------------------------------------
	Ends deSerialisation of the class.
*/
  public void deSerialiseClassEnd(Object obj) throws SerialiseException{
      // Skip past the next '}'. obj is not used.
      currentIndex=buffer.indexOf("}",currentIndex);
      if (currentIndex<0) throw new SerialiseException("missing } ending class");
      currentIndex++;
  }


  /* deSerialiseClassRef --------------------------------------------------------
     deSerialiseClassRef does simply deSerialises reference to the class, i.e. only
     index of the object which has to be  added into the source object;
     */
  public Object deSerialiseClassRef() throws SerialiseException{
    int index=-1;

    // A single leading comma before the reference is tolerated.
    if (buffer.charAt(currentIndex)==',')
    {
      currentIndex++;
    }
    if (buffer.charAt(currentIndex)!='(')
      throw new SerialiseException("missing ( reading class reference");
    else
      currentIndex++;

    try{
	index=Integer.parseInt(getString(')'));
    }catch(NumberFormatException ni){
	throw new SerialiseException ("deserializing class reference " +  ni.getMessage());
    }

    // A reference must have the exact form "(n),".
    if (buffer.charAt(currentIndex)!=',' ) {
      throw new SerialiseException("missing comma after class reference");
    } else {
      currentIndex++;
    }

    // 0 stands for null, because the writer stores index+1 and writes -1 for null. n>0 is the n-th
    // object read.
    if (index==0) {
    	return null;
    }
    else if (index>0){
      return trackArray.elementAt(index-1);
      }
    else {
      throw new SerialiseException("wrong index in class reference "+index);
      }
  }


}
