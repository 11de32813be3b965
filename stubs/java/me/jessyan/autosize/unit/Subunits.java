/*
 * Stand-in for AndroidAutoSize, which is not served here: the subunit that may be adapted
 * besides dp and sp.
 */
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
