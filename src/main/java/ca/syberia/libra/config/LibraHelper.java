/*
 * Static helpers that store an IPv4 address in an IntParam as one packed int and move it to and
 * from XML as dotted-quad text. They also write a generic parameter as an XML element and write
 * bytes to a file. On update, the XML text is first compared with the param's current dotted form.
 * Only a differing value is parsed and written, and only if the param grants write access at the
 * given level.
 */
package ca.syberia.libra.config;

import ca.syberia.libra.param.IntParam;
import ca.syberia.libra.param.Param;
import ca.syberia.xml.XMLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.w3c.dom.Node;

public class LibraHelper {
    public static final void updateIPAddressParam( String name, Param param, Node parent, int access ) throws IOException {
        // An empty name means the element is looked up by the param's own XML label. A missing
        // child leaves the param untouched; the cast requires param to be an IntParam.
        if ( name.length() == 0 ) name = param.getXmlLabel();

        Node child = XMLUtils.getMatchingChildNode( name, parent );

        if ( child != null ) {
            updateIPFromXml( name, (IntParam)param, child, access );
        }
    }

    public static final void updateIPFromXml( String name, IntParam param, Node node, int access ) throws IOException {
        if ( name.length() == 0 ) name = param.getXmlLabel();

        // Tag names match case-insensitively. A mismatch throws IOException, whereas the value
        // errors below are only printed.
        if ( !name.equalsIgnoreCase( node.getNodeName() ) ) throw new IOException( new StringBuffer( "Mismatched node to class: " )
            .append( name )
            .toString() );

        String value = XMLUtils.getNodeValue( node );
        String thisVal = getHostAddress( param );

        // Equal text returns before the access check, so an unchanged value is accepted even
        // without write access.
        if ( value.equalsIgnoreCase( thisVal ) ) return;

        try {
            if ( param.hasWriteAccess( access ) ) {
                int val = getHostAddressAsInt( value );

                param.putValue( val );
            }
            else {
                System.out.println( new StringBuffer( "Failed to update " )
                    .append( param.getXmlLabel() )
                    .append( " parameter.  " )
                    .append( "Insufficient permission." )
                    .toString() );
            }
        }

        catch ( Exception e ) {
            // Parse failures, such as a non-numeric octet or too few dots, land here; the message
            // is printed and the param keeps its old value.
            System.out.println( new StringBuffer( "Failed to update " )
                .append( param.getXmlLabel() )
                .append( "parameter with value: " )
                .append( value )
                .append( "\nException: " )
                .append( e.getMessage() )
                .toString() );
        }
    }

    public static final String getHostAddress( IntParam param ) {
        int address = param.getValue();
        StringBuffer sb = new StringBuffer();

        // Each octet is shifted down and masked with 0xFF because >> keeps the sign: 0xC0A80001 >>
        // 24 is 0xFFFFFFC0, the mask leaves 192, and the whole value prints as 192.168.0.1.
        sb.append( ( address >> 24 ) & 0xFF );
        sb.append( '.' );
        sb.append( ( address >> 16 ) & 0xFF );
        sb.append( '.' );
        sb.append( ( address >> 8 ) & 0xFF );
        sb.append( '.' );
        sb.append( address & 0xFF );

        return sb.toString();
    }

    public static final int getHostAddressAsInt( String text ) {
        String rest = text;
        String firstOctet = rest.substring( 0, text.indexOf( "." ) );
        Integer first = new Integer( firstOctet );

        rest = rest.substring( rest.indexOf( "." ) + 1 );

        String secondOctet = rest.substring( 0, rest.indexOf( "." ) );
        Integer second = new Integer( secondOctet );

        rest = rest.substring( rest.indexOf( "." ) + 1 );

        String thirdOctet = rest.substring( 0, rest.indexOf( "." ) );
        Integer third = new Integer( thirdOctet );

        rest = rest.substring( rest.indexOf( "." ) + 1 );

        String lastOctet = rest;
        Integer last = new Integer( lastOctet );

        // A first octet of 128 or more sets the sign bit, so such addresses become negative ints;
        // getHostAddress undoes this by masking.
        int val = ( ( first.intValue() << 24 ) |
            ( second.intValue() << 16 ) |
            ( third.intValue() << 8 ) |
            last.intValue() );

        return val;
    }

    public static final String getXmlIpAddressString( String indent, IntParam param )
    throws IOException {
        String label = param.getXmlLabel();

        return new StringBuffer( "\n" )
            .append( indent ).append( "<" ).append( label ).append( ">" )
            .append( getHostAddress( param ) )
            .append( "</" )
            .append( label ).append( ">" )
            .toString();
    }

    public static String getParamXmlString( String indent, Param param ) throws IOException {
        String label = param.getXmlLabel();

        String xml = new StringBuffer( "\n" )
            .append( indent ).append( "<" ).append( label ).append( ">" ).append( XMLUtils.escapeXmlText( param.getValueString() ) )
            .append( "</" )
            .append( label )
            .append( ">" )
            .toString();

        return xml;
    }

    public static void writeToFile( byte[] bytes, File file )
    throws IOException {
        // FileOutputStream truncates an existing file, and the finally block closes the stream
        // even when the write throws.
        FileOutputStream fos = new FileOutputStream( file );

        try {
            fos.write( bytes, 0, bytes.length );
        }
        finally {
            fos.close();
        }
    }
}
