/*
 * Converts a tab-delimited text file into entries of configui.properties in the working directory.
 * go reads the input line by line and hands each line to processLine, which splits it into a token
 * list where every tab is its own token. The key, name, tool tip and help columns are then found
 * by counting tabs and by searching for the values already found. The list field is shared state
 * rebuilt for each line, so the lookups must run in the order key, name, tip, help. The output
 * writer is opened on the first line that has a key, after any existing configui.properties has
 * been renamed to a backup.
 */
package ca.syberia.libraui;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ResourceReader
{
    /**
     * Tokens of the current line, each tab kept as a "\t" token with no empty tokens between
     * adjacent tabs; replaced by every tokenizeLine call.
     */
    private ArrayList list;
    /**
     * Stays null until the first keyed line is written, so an input with no keys leaves
     * configui.properties untouched; go's finally block flushes and closes it.
     */
    private BufferedWriter writer;
    
    public ResourceReader()
    {
    }
    
    /**
     * Only args[0] is read; a missing file or a failed open is thrown to the caller, while
     * failures inside the read loop are caught below.
     */
    public void go( String[] args )
        throws Exception
    {
        BufferedReader reader = null;
        File file = new File(args[0]);
        if (file.exists() == false)
        {
            throw new Exception( "Input file does not exist" );
        }
        try
        {
            reader = new BufferedReader(
                new FileReader(args[0]));
        }
        catch (FileNotFoundException e )
        {
            throw new Exception(
                "Failed to read file: " + args[0] +
                "FileNotFoundException: " + e.getMessage());
        }

        try
        {
            String inputLine = "";
            int lineNo = 0;
            while( true )
            {
                try
                {
                    inputLine = reader.readLine();
                    lineNo++;
                }
                catch( IOException e )
                {
                    throw new Exception(
                        "Failed to read line, IOException: " + e.getMessage() );
                }

                // readLine returns null at end of input; only real lines are processed, and the
                // null case then leaves through the return below, which still runs the finally
                // block.
                if (inputLine != null)
                {
                    try
                    {
                        processLine( inputLine );
                    }
                    catch(Exception e)
                    {
                        throw new Exception(
                            "Resource Reader failed to write data.\n" +
                            "Error Message: " + e.getMessage() );
                    }
                }

                if (inputLine == null)
                {
                    // We've read eof
                    return;
                }
            }
        }
        catch( Exception e )
        {
            // Every exception from the loop, including a wrapped processLine error, ends up here,
            // so go returns normally and no line after the failing one is processed.
            System.out.println(
                "IO Failure; IOException message: " + e.getMessage() );
        }
        finally
        {
            // Runs both at end of input and after a caught failure; the flush lets entries
            // buffered before a failure still reach the file.
            reader.close();
            if (writer != null)
            {
                writer.flush();
                writer.close();
            }
        }
    }

    /**
     *  To process a line we must do 6 things:
     *  tokenize line, (create tab delimited list)
     *  get key
     *  get name
     *  get tool tip
     *  get help string
     *  write data to file
     */
    private void processLine( String line )
        throws Exception
    {
        // A line with no tokens is skipped, and so is a line whose key column is empty, so nothing
        // is written for either.
        if (tokenizeLine( line ) == false) { return; }

        String keyString = getKeyString();
        if (keyString == null) { return; }
        String nameString = getNameString( keyString );
        String toolTipString = getToolTip( keyString, nameString );
        String helpString = getHelpString( keyString, nameString, toolTipString );
        // Values are trimmed only here, because the lookups above match the untrimmed tokens held
        // in the list; a key of only spaces becomes empty and writeData drops it.
        writeData(
            keyString.trim(),
            nameString.trim(),
            toolTipString.trim(),
            helpString.trim());
    }

    /**
     *  Write data to a file.
     */
    private void writeData(
        String key,
        String name,
        String tip,
        String help )
    throws Exception
    {
        if (key == null || key.length() == 0) { return; }

        if (writer == null)
        {
            try
            {
                // Done once per run, before the first write, so an earlier output survives as a
                // backup; if the rename fails nothing is written and go's catch ends the run.
                if (backupFile( "configui.properties" ) == false)
                {
                    throw new Exception( "Failed to back up configui.properties" );
                }
                writer = new BufferedWriter(
                    new FileWriter(
                        "configui.properties"));
                /*
                 *  Write header information to file
                 */
                String str =
                    "# configui.properties" +
                    "\n# 2002/03/07 - XYZ" +
                    "\n#" +
                    "\n# properties file defining field names, tool tips and help" +
                    "\n# for the Syberia configuration user interface." +
                    "\n#\n";
                writer.write(str);
            }
            catch(IOException exc)
            {
                throw new Exception( 
                    "Failed to open filewriter, IOException: " + exc.getMessage() );
            }
        }

        try
        {
            // Each key gives three lines: key K, name N, tip T and help H produce a newline, then
            // K.name = N, K.tip = T and K.help = H, with a trailing newline leaving a blank line
            // before the next entry.
            String str = new StringBuffer("\n").append(key)
                .append(".name = ").append(name).toString();
            writer.write(str);
            str = new StringBuffer("\n").append(key)
                .append(".tip = ").append(tip).toString();
            writer.write(str);
            str = new StringBuffer("\n").append(key)
                .append(".help = ").append(help).append("\n").toString();
            writer.write(str); 
        }
        catch(IOException e)
        {
            throw new Exception(
                "Failed to write key: " + key + " IOException: " + e.getMessage() );
        }

    }

    /**
     *  If source file exists, rename it to a backup copy
     */
    private boolean backupFile( String fileName )
    {
        File file = new File( fileName );
        if ( file.exists() )
        {
            // Seconds since the epoch, rounded to the nearest: 1500 ms gives 1.5, which rounds to
            // 2.
            long time = Math.round(System.currentTimeMillis()/1e3);
            File f = new File(fileName + "_backup_" + time );
            if (file.renameTo(f) == false)
            {
                return false;
            }
        }
        return true;
    }

    /**
     *  Return the proper  string from the help column
     */
    private String getHelpString(
        String keyString,
        String nameString,
        String toolTip )
    {
        int i;
        String helpStr = "";
        
        // Help is found relative to the last non-empty column before it, since an empty column has
        // no value to search for. For tokens [a,\t,b,\t,K,\t,N,\t,T,\t,H] the tip T sits after tab
        // 4 at index 8 and help is at 8+2=10; with the tip empty it is the name's index 6 plus 3,
        // and with the name also empty the key's index 4 plus 4, one extra step per skipped tab.
        if (toolTip.length() > 0)
        {
            i = getIndexOfString(
                    toolTip,
                    getIndexOfTab(4)) + 2;
        }
        else
        {
            if (nameString.length() > 0)
            {
                i = getIndexOfString(
                    nameString,
                    getIndexOfTab(3)) + 3;
            }
            else
            {
                i = getIndexOfString(
                    keyString,
                    getIndexOfTab(2)) + 4;
            }
        }

        // A line that ends before the help column leaves help empty, and a tab token in that place
        // means the column itself is empty.
        if (list.size() > i)
        {
            helpStr = (String)list.get(i);
            if (helpStr.equals("\t")) { helpStr = ""; }
        }

        return helpStr;
    }

    /**
     *  Return the proper tool tip string from the tip column
     */
    private String getToolTip( String keyString, String nameString )
    {
        int i;
        String toolTip = "";

        // With no name, the tip is counted from the key: key at 4, then two tabs, tip at 4+3=7;
        // otherwise it is the name's index plus 2, past one tab.
        if (nameString.length() == 0)
        {
            i = getIndexOfString(keyString, getIndexOfTab(2)) + 3;
        }
        else
        {
            i = getIndexOfString(nameString, getIndexOfTab(3)) + 2;
        }

        // The tip is kept only if its token is present.
        if (list.size() > i)
        {
            toolTip = (String)list.get(i);
            if (toolTip.equals("\t")) { return ""; }
        }

        return toolTip;
    }

    /**
     * Find the index to the next occurrence of a search string.
     * @param string to be found
     * @param afterIndex index in the list following which the search will be made
     * @return index of the next found string, -1 if not found
     */
    private int getIndexOfString( String string, int afterIndex )
    {
        // Only tokens after afterIndex are compared, so text in an earlier column that equals the
        // value is not taken for this column.
        for (int i = afterIndex+1; i < list.size(); i++)
        {
            String str = (String)list.get(i);
            if (str.equals(string))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     *  Return name string for this key
     */
    private String getNameString( String key )
    {
        String str = "";
        // The key sits right after the second tab; the name is two tokens later, past the tab that
        // ends the key column.
        int i =
            getIndexOfString(
                key,
                getIndexOfTab(2));

        // A name is read only when its token is present.
        if (list.size() > i + 2)
        {
            str = (String)list.get(i+2);
            if (str.equals("\t")) { str = ""; }
        }

        return str;
    }

    /**
     *  Return key string
     */
    private String getKeyString()
    {
        // Key is three columns over
        String retKey = null;
        // Tabs are counted rather than columns, so empty leading columns still work: [a,\t,\t,K]
        // puts tab 2 at index 2 and the key at 3.
        int index = getIndexOfTab(2);
        // size >= index+2 guarantees a token at index+1; a tab token there means column 3 is empty
        // and the line gets no key.
        if (index >= 0 && list.size() >= (index+2))
        {
            retKey = (String)list.get(index+1);
            if (retKey.equals("\t"))
            {
                return null;
            }
            return retKey;
        }
        return null;
    }

    /**
     * Return the index of a tab.
     *  @param tabNo number of the tab to find; a value of 1 finds the first tab.
     *  @return index of tab.  Return -1 if index is not found (EOL).
     */
    private int getIndexOfTab( int tabNo )
    {
        // Counts tab tokens from the start and returns the position of the tabNo-th one; adjacent
        // tabs are separate tokens, so each empty column still adds one.
        int tab = 0;
        for (int i=0; i < list.size(); i++)
        {
            String str = (String)list.get(i);
            if (str.equals("\t"))
            {
                tab++;
            }
            if (tab == tabNo)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     *  Split the line into tokens, keeping the tabs as tokens
     */
    private boolean tokenizeLine( String line )
    {
        list = null;
        // The true flag keeps each tab as its own token, and StringTokenizer yields no empty
        // tokens, so "a\t\tb" gives [a,\t,\t,b].
        StringTokenizer tokenizer = new StringTokenizer(line,"\t",true);
        if (tokenizer.countTokens() == 0) { return false; }
        list = new ArrayList();
        while( tokenizer.hasMoreTokens() )
        {
            String token = tokenizer.nextToken();
            list.add( token );
        }
        return true;
    }

    /**
     *  Execute
     */
    public static void main(String[] args)
        throws Exception
    {
        // With no arguments the usage text is printed and the program exits with status 0 without
        // reading anything.
        if (args.length == 0)
        {
            System.out.println(
                "Usage: file name of tab delimited file where:\n" +
                "column 3: key\n" +
                "Column 4: name\n" +
                "Column 5: tool tip\n" +
                "Column 6: help string\n" +
                "Data will only be written if the key column is populated.\n" );
            System.exit(0);
        }
        ResourceReader instance = new ResourceReader();
        instance.go( args );
    }
}
