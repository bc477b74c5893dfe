/*
 * Sets text, font, size and colour on TextActivity, presses done and reads the result extras back;
 * a second test checks that returning to the default font leaves out "typeface".
 */
package com.evnonex.stickerlib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.evnonex.stickerlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly set-up activity.
     */
    private final TextActivity activity = Robolectric.setupActivity(TextActivity.class);

    /**
     * Presses done and fails unless the result code is RESULT_OK, then returns the result intent.
     */
    private Intent done() {
        activity.findViewById(R.id.text_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void returnsTheTextWithItsFontSizeAndColour() {
        View content = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(R.id.text_input)).setText("Hello");
        // Font and colour choices are found by their tags, the font path and the colour string,
        // and handed to the activity's pick methods.
        activity.pickFont(content.findViewWithTag("fonts/roboto_light.ttf"));
        ((SeekBar) activity.findViewById(R.id.text_size)).setProgress(30);
        activity.pickColor(content.findViewWithTag("#2196F3"));

        Intent result = done();
        assertEquals("Hello", result.getStringExtra("text"));
        assertEquals("fonts/roboto_light.ttf", result.getStringExtra("typeface"));
        // Progress 30 is expected back as 42 sp converted to pixels and truncated to an int.
        assertEquals((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 42, activity.getResources().getDisplayMetrics()), result.getIntExtra("textsize", 0));
        assertEquals(0xFF2196F3, result.getIntExtra("textcolor", 0));
    }

    @Test
    public void theDefaultFontSendsNoTypeface() {
        View medium = activity.getWindow().getDecorView().findViewWithTag("fonts/roboto_medium.ttf");
        activity.pickFont(medium);
        // The first child of the font row is taken as the default font; picking it after another
        // font must drop the typeface extra.
        activity.pickFont(((ViewGroup) medium.getParent()).getChildAt(0));
        assertFalse(done().hasExtra("typeface"));
    }
}
