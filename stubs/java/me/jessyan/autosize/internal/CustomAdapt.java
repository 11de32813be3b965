/*
 * Stand-in for AndroidAutoSize, which is not served here: an Activity implements this to say
 * whether it is scaled by width or height and against which design size in dp.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
