package ca.syberia.util;

import java.util.Observable;

/**
 * An Observable that table and tree nodes extend.
 */
public class HierarchalObservable extends Observable {
}
