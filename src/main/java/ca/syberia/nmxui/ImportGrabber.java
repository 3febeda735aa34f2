/*
 * Declares an empty public class with no members.
 */
package ca.syberia.nmxui;

public class ImportGrabber {
}
