package com.evnonex.imageblur.utils;

import android.content.Context;

/**
 * The launcher's second name for {@link CommonMethods}.
 */
public class Library extends CommonMethods {

    public Library(Context context) {
        super(context);
    }
}
