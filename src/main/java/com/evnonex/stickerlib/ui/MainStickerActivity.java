/*
 * Reads the bundled catalogue with Gson, then makes sure each category icon and sticker image is
 * in the sticker database. A missing image is copied from the assets and stored. Sticker bytes are
 * also set on each StickerItem, so the grid's click handler can return them. This activity is the
 * strip adapter's click listener, and catagoryIconClicked puts a new StickerAdapter for the tapped
 * category on the grid. The first category is shown at start, and the database opened in onCreate
 * is closed in onDestroy.
 */
package com.evnonex.stickerlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.stickerlib.R;
import com.evnonex.stickerlib.adapter.CatagoryIconsAdapter;
import com.evnonex.stickerlib.adapter.StickerAdapter;
import com.evnonex.stickerlib.db.DbDataSource;
import com.evnonex.stickerlib.model.MasterCategory;
import com.evnonex.stickerlib.model.StickerItem;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Sticker picker: a strip of categories over a grid of the chosen category's stickers. A tap on a
 * sticker returns its encoded image in the "stickerImage" extra.
 */
public class MainStickerActivity extends Activity implements CatagoryIconsAdapter.CatagoryIconsClickListner {

    private static final String ASSET_URL = "file:///android_asset/";
    /**
     * Starts empty, so if opening the catalogue throws, the strip is built with no categories and
     * no grid adapter is set.
     */
    private MasterCategory[] mCategories = new MasterCategory[0];
    private DbDataSource mDataSource;
    private GridView mStickerGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_sticker);
        mDataSource = new DbDataSource(this);
        mDataSource.openDatabase();
        try (Reader reader = new InputStreamReader(getAssets().open("stickers/catalogue.json"), "UTF-8")) {
            mCategories = new Gson().fromJson(reader, MasterCategory[].class);
            // The catalogue is bundled, so storing its images is a copy from the assets.
            for (MasterCategory category : mCategories) {
                // The icon's bytes are stored in the database but are not kept on the category.
                storedImage(category.getIcon_Image());
                for (StickerItem item : category.getStickers())
                    item.setImageBytes(storedImage(item.getActualitem_url()));
            }
        } catch (IOException e) {
            // An IOException from the catalogue or from any image stops the loading. Categories
            // already parsed stay in mCategories, and stickers not yet reached keep null image
            // bytes.
            Log.e("MainStickerActivity", "catalogue", e);
        }

        RecyclerView categories = findViewById(R.id.sticker_categories);
        categories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        CatagoryIconsAdapter adapter = new CatagoryIconsAdapter(mCategories, this);
        adapter.setOnClickListner(this);
        categories.setAdapter(adapter);

        mStickerGrid = findViewById(R.id.sticker_grid);
        mStickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StickerItem item = (StickerItem) parent.getItemAtPosition(position);
                // The result carries the bytes set during onCreate, which are null for a sticker
                // that loading never reached.
                setResult(RESULT_OK, new Intent().putExtra("stickerImage", item.getImageBytes()));
                finish();
            }
        });
        // This guard keeps catagoryIconClicked(0) from indexing an empty catalogue.
        if (mCategories.length > 0)
            catagoryIconClicked(0);
    }

    @Override
    protected void onDestroy() {
        // Taking the adapter off its list closes the adapter's database connection.
        ((RecyclerView) findViewById(R.id.sticker_categories)).setAdapter(null);
        mDataSource.closeDatabase();
        super.onDestroy();
    }

    @Override
    public void catagoryIconClicked(int position) {
        // Each tap builds a fresh adapter over that category's sticker array, with no bounds check
        // on position.
        mStickerGrid.setAdapter(new StickerAdapter(mCategories[position].getStickers(), this));
    }

    private byte[] storedImage(String url) throws IOException {
        // The database is checked first, and only a URL with no row is read from the assets, so
        // later starts skip that copy.
        byte[] image = mDataSource.getImageByUrl(url);
        if (image == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = getAssets().open(url.substring(ASSET_URL.length()))) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the asset, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            }
            image = out.toByteArray();
            // The bytes are stored under the full URL, which is the same key getImageByUrl
            // receives next time.
            mDataSource.saveImage(url, image);
        }
        return image;
    }
}
