/*
 * The seek bar sets the preview's size to 12 sp plus its progress. pickFont and pickColor take a
 * font path or a colour string from the clicked view's tag and apply it to the preview. Done
 * builds the result from the preview's current state and finishes.
 */
package com.evnonex.stickerlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.evnonex.stickerlib.R;

/**
 * Text entry with a font, size and colour. Done returns the text in "text", the font's asset
 * path in "typeface" (left out for the default font), the size in pixels in "textsize" and the
 * colour in "textcolor".
 */
public class TextActivity extends Activity {

    private EditText mText;
    private String mFont;
    /**
     * Black until a colour is picked, and it is returned as textcolor even if the user never picks
     * one.
     */
    private int mColor = Color.BLACK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        mText = findViewById(R.id.text_input);
        SeekBar size = findViewById(R.id.text_size);
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The size is in sp, so a progress of 8 gives 20 sp.
                mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The bar's starting progress is applied here because the listener only fires on later
        // changes.
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + size.getProgress());
        findViewById(R.id.text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTextSize is in pixels, so 20 sp at a scaled density of 2.0 becomes 40, cut
                // down to an int.
                Intent result = new Intent()
                        .putExtra("text", mText.getText().toString())
                        .putExtra("textsize", (int) mText.getTextSize())
                        .putExtra("textcolor", mColor);
                if (mFont != null)
                    result.putExtra("typeface", mFont);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    public void pickFont(View view) {
        // A view with no tag gives null, which selects the default font and leaves typeface out of
        // the result.
        mFont = (String) view.getTag();
        mText.setTypeface(mFont == null ? Typeface.DEFAULT : Typeface.createFromAsset(getAssets(), mFont));
    }

    public void pickColor(View view) {
        // The tag must be a string that Color.parseColor accepts, such as "#FF0000"; any other
        // string throws IllegalArgumentException.
        mColor = Color.parseColor((String) view.getTag());
        mText.setTextColor(mColor);
    }
}
