package com.evnonex.stickerlib.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.stickerlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainStickerActivityTest {

    @Test
    public void categoryTapShowsItsStickersAndAStickerTapReturnsItsImage() {
        MainStickerActivity activity = Robolectric.setupActivity(MainStickerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView categories = activity.findViewById(R.id.sticker_categories);
        assertEquals(3, categories.getAdapter().getItemCount());
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();

        ((GridView) activity.findViewById(R.id.sticker_grid)).performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] sticker = shadowOf(activity).getResultIntent().getByteArrayExtra("stickerImage");
        assertEquals(0xFF388E3C, BitmapFactory.decodeByteArray(sticker, 0, sticker.length).getPixel(48, 48));
    }
}
