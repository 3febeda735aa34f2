package ca.syberia.nmxui;

import ca.syberia.cfg.CfgObject;
import ca.syberia.cfg.CfgReader;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Class to read and display contents of a binary configuration file
 */
public class ViewCfg {
  /**
   * main method allows ViewCfg to be used from the command line
   */
  public static void main( String[] args ) throws IOException {
    // A missing argument prints the usage line and exits with status 0.
    if ( args.length < 1 ) {
      System.out.println( "usage: ViewCfg filename" );
      System.exit(0);
    }

    FileInputStream fis = new FileInputStream( args[0] );
    CfgReader reader = new CfgReader( fis );
    CfgObject config = reader.readObject();
    // Closed before display, so display works only from the object already read.
    reader.close();

    System.out.println( "Config from file " + args[0] );
    System.out.println();
    config.display();
    
  } // main
}
