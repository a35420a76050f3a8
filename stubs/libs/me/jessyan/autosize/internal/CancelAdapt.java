/*
 * Stand-in for AndroidAutoSize (not served by any registry): an activity that implements this
 * marker asks not to be adapted to the design size.
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
