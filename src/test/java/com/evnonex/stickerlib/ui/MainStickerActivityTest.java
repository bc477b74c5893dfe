/*
 * Checks the sticker picker and its two adapters under Robolectric. The first test taps a category
 * and then a sticker, and decodes the PNG bytes returned in the result intent. The second test
 * binds one category view holder and one grid cell twice: first to an image Picasso loads from an
 * asset URL, then to one whose bytes are stored. It then waits for a matching uncached load to
 * finish, so the adapters' own late load has had its chance to overwrite the views.
 */
package com.evnonex.stickerlib.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.stickerlib.R;
import com.evnonex.stickerlib.adapter.CatagoryIconsAdapter;
import com.evnonex.stickerlib.adapter.StickerAdapter;
import com.evnonex.stickerlib.db.DbDataSource;
import com.evnonex.stickerlib.model.MasterCategory;
import com.evnonex.stickerlib.model.StickerItem;
import com.evnonex.testutil.StandIns;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MainStickerActivityTest {

    @Test
    public void categoryTapShowsItsStickersAndAStickerTapReturnsItsImage() {
        MainStickerActivity activity = Robolectric.setupActivity(MainStickerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView categories = activity.findViewById(R.id.sticker_categories);
        // Idling has laid the list out, which is what makes the view holder for position 1 exist.
        assertEquals(3, categories.getAdapter().getItemCount());
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();

        ((GridView) activity.findViewById(R.id.sticker_grid)).performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] sticker = shadowOf(activity).getResultIntent().getByteArrayExtra("stickerImage");
        // The returned bytes must decode to a bitmap with this exact colour at pixel (48, 48).
        assertEquals(0xFF388E3C, BitmapFactory.decodeByteArray(sticker, 0, sticker.length).getPixel(48, 48));
    }

    /**
     * A category icon and a sticker cell first bound to an image that loads from its URL, then reused for one whose
     * image is stored, keep the stored image once the earlier load has finished.
     */
    @Test
    public void aReusedIconOrCellKeepsItsStoredImage() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String loading = "file:///android_asset/stickers/red_circle.png", stored = "file:///android_asset/stickers/blue_square.png";
        // An 8x8 white PNG plays the stored image; every pixel is white, which is what the final
        // check looks for.
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        Bitmap white = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        white.compress(Bitmap.CompressFormat.PNG, 100, image);
        DbDataSource db = new DbDataSource(activity);
        db.openDatabase();
        // The bytes are saved in the database under the stored URL and also set on the second
        // sticker, so both adapters can find the stored image for index 1.
        db.saveImage(stored, image.toByteArray());
        // The same JSON is parsed into both model arrays: index 0 carries the URL that must load,
        // index 1 the stored one.
        String urls = "[{\"icon_Image\": \"" + loading + "\", \"actualitem_url\": \"" + loading + "\"}, {\"icon_Image\": \"" + stored + "\", \"actualitem_url\": \"" + stored + "\"}]";
        StickerItem[] stickers = new Gson().fromJson(urls, StickerItem[].class);
        stickers[1].setImageBytes(image.toByteArray());
        FrameLayout parent = new FrameLayout(activity);

        RecyclerView.Adapter icons = new CatagoryIconsAdapter(new Gson().fromJson(urls, MasterCategory[].class), activity);
        RecyclerView.ViewHolder holder = icons.createViewHolder(parent, 0);
        // Binding position 0 and then position 1 into one holder reuses it, as a scrolling list
        // would.
        icons.bindViewHolder(holder, 0);
        icons.bindViewHolder(holder, 1);
        StickerAdapter grid = new StickerAdapter(stickers, activity);
        // The view made for position 0 is passed back as convertView for position 1, so the cell
        // is reused.
        View cell = grid.getView(1, grid.getView(0, null, parent), parent);

        // The same request again: it finishes with, or after, the adapters' own.
        AtomicBoolean done = new AtomicBoolean();
        // NO_CACHE and NO_STORE keep this request from being served from memory, so it performs a
        // real load of the same asset.
        Picasso.with(activity).load(loading).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(new ImageView(activity), new Callback.EmptyCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }
        });
        // Pumps the main looper until the callback has run, failing after ten seconds.
        StandIns.until(done::get);
        for (View view : new View[]{holder.itemView.findViewById(R.id.catIcon), cell.findViewById(R.id.stickerItem)})
            assertEquals(Color.WHITE, ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getPixel(4, 4));
    }
}
