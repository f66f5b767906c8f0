/*
 * Single-method hook with no arguments or result, so implementers carry any inputs and outputs in
 * their own fields.
 */
package com.melsavel.zedcomics.interfaces;

public interface DoInBackground {
    void doMethod();
}
