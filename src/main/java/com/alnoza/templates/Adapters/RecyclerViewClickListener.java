package com.alnoza.templates.Adapters;

import android.view.View;

/**
 * Told which row of a list was tapped.
 */
public interface RecyclerViewClickListener {
    void onclick(View view, int position);
}
