/*
 * Holds integer id constants for the package; `_all`, set to 0, is the only one.
 */
package com.evnonex.imageblur;

public class BR {
    public static final int _all = 0;
}
