package ca.syberia.nmxui;

import ca.syberia.util.MultiTextFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This class presents a FileFilter for use with FileChooser.
 * <p>
 * Choosable files can be limited to those whose names match one 
 * or more file type suffix expressions, optionally ignoring 
 * case differences.
 *
 */
public class NmxFileFilter extends FileFilter {
    private MultiTextFilter filter;
    private boolean ignoreCase;

    public NmxFileFilter(String description, String filespec,
        boolean ignoreCase) {
        this.ignoreCase = ignoreCase;

        // The spec is appended before it is lowercased, so the description keeps the spec's
        // original case. For example, "Data" with "*.ew" becomes "Data (*.ew)".
        description += " (" + filespec + ")";
        if (ignoreCase) filespec = filespec.toLowerCase();

        filter = new MultiTextFilter(filespec, description);
    }
    //
    // Implement javax.swing.filechooser.FileFilter.accept().
    //
    public boolean accept(File f) {
        // Directories are always accepted so the user can still navigate the chooser.
        if (f.isDirectory()) return true;

        String filename = f.getName();
        // Both the spec and the name are lowercased when ignoreCase is set, so the match is
        // case-insensitive.
        if (ignoreCase) filename = filename.toLowerCase();
        return filter.accepts(filename);
    }
    //
    // Implement javax.swing.filechooser.FileFilter.getDescription().
    //
    public String getDescription() {
        return filter.getDescription();
    }
}
