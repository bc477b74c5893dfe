/*
 * Callback pair for short and long home presses; implementers handle both.
 */
package com.bramerel.sharekit;

public interface OnHomePressedListener {
    public void onHomePressed();
    public void onHomeLongPressed();
}
