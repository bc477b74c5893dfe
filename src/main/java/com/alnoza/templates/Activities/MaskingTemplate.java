/*
 * Builds a framed picture from a template and a gallery photo. onCreate loads the template named
 * by the "TEMPLATE_FILE_PATH" extra from the assets and sizes the holder to the template's
 * proportions. Picking a photo fits it into the holder through one shared Matrix, and the pinch
 * and drag handlers keep changing that Matrix afterwards. Saving draws the holder as it stands
 * into a new bitmap, stores it and returns its path to the caller, unless the purchase check stops
 * it first.
 */
package com.alnoza.templates.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alnoza.templates.R;
import com.bramerel.sharekit.billingclass.Subscription;
import com.evnonex.imageblur.utils.ResizeImage;
import com.evnonex.imageblur.utils.ScanFile;

import java.io.InputStream;

/**
 * Template editor: the template file (an asset picture whose transparent part is the opening) lies
 * over a photo from the gallery, which the user moves and zooms. Saving hands the composed
 * picture's path back as "STORED_FILE_PATH". In "purchase" mode saving offers the subscription
 * panel instead, until the user is subscribed.
 */
public class MaskingTemplate extends AppCompatActivity {
    /**
     * Request code that ties the result in onActivityResult to the pick started from the gallery
     * button.
     */
    private static final int PICK_PHOTO = 1;
    private FrameLayout root, holder;
    private ImageView photoView;
    /**
     * The photo's only transform: onActivityResult resets it, and every pinch and drag adds onto
     * it, so each gesture builds on what the user already did.
     */
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * Pointer position of the previous touch event, the base each drag step measures from.
     */
    private float lastX, lastY;
    private String subscrptnscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.masking_template);
        root = findViewById(R.id.masking_root);
        holder = findViewById(R.id.template_holder);
        photoView = findViewById(R.id.template_photo);
        subscrptnscreen = getIntent().getStringExtra("subscrptnscreen");
        // A missing asset, or a file BitmapFactory can't decode (a null bitmap, then a
        // NullPointerException on its size), lands in the catch; try-with-resources closes the
        // stream either way.
        try (InputStream in = getAssets().open(getIntent().getStringExtra("TEMPLATE_FILE_PATH"))) {
            // Multiplying before dividing keeps integer precision: a 1000×1500 template on a
            // 1080-pixel-wide screen gives 1080×1500/1000 = 1620 pixels of height.
            Bitmap frame = BitmapFactory.decodeStream(in);
            ((ImageView) findViewById(R.id.template_frame)).setImageBitmap(frame);
            // The holder takes the template's proportions at the full screen width.
            holder.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * frame.getHeight() / frame.getWidth();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "problem while loading template", Toast.LENGTH_SHORT).show();
            // Without a template there is nothing to edit, so the screen closes, and the return
            // keeps the listeners below from being set up.
            finish();
            return;
        }

        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' midpoint, so the spot under the fingers stays put;
                // factors multiply across events, e.g. 1.1 then 1.1 gives 1.21.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                photoView.setImageMatrix(matrix);
                return true;
            }
        });
        holder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the scale detector first, so pinches are recognised even
                // though this listener handles drags itself.
                scaleDetector.onTouchEvent(event);
                // Only single-finger moves pan, so a pinch does not also shift the photo by the
                // moving fingers' positions.
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    photoView.setImageMatrix(matrix);
                }
                // Stored on every event, the down included, so the first move after touching
                // measures from the touch point, not from where the last drag ended.
                lastX = event.getX();
                lastY = event.getY();
                // Returning true claims the whole gesture, so the holder keeps receiving the move
                // events.
                return true;
            }
        });
        findViewById(R.id.template_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), PICK_PHOTO);
            }
        });
        findViewById(R.id.template_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTemplate();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick and a result without a content URI.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        int width = getResources().getDisplayMetrics().widthPixels;
        // The height set in onCreate from the template's proportions.
        int height = holder.getLayoutParams().height;
        Bitmap photo = new ResizeImage(this).getBitmap(data.getData().toString(), width);
        // Nothing has been changed yet, so the current photo and matrix stay as they were.
        if (photo == null) {
            Toast.makeText(this, "problem while loading photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // The photo starts centred, covering the whole template.
        float scale = Math.max(1f, (float) height / photo.getHeight());
        // setScale replaces the previous transform, so a newly picked photo starts fresh; with a
        // 1620-pixel holder and a 1080×810 photo the scale is 1620/810 = 2, while a photo taller
        // than the holder keeps scale 1.
        matrix.setScale(scale, scale);
        // Centres the scaled photo: continuing the example, x = (1080 − 2160)/2 = −540 and y =
        // (1620 − 1620)/2 = 0.
        matrix.postTranslate((width - photo.getWidth() * scale) / 2, (height - photo.getHeight() * scale) / 2);
        photoView.setImageBitmap(photo);
        photoView.setImageMatrix(matrix);
    }

    private void saveTemplate() {
        // "dialog_flag" is the subscriber flag that BillingClientLifecycle sets after a purchase;
        // screens opened in any other mode skip the check.
        if ("purchase".equals(subscrptnscreen) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dialog_flag", false)) {
            Toast.makeText(this, "not purchased", Toast.LENGTH_SHORT).show();
            // The panel goes on top of the editor inside root and nothing is saved; the user taps
            // save again after subscribing.
            root.addView(new Subscription(this).getView());
            return;
        }
        // The bitmap matches the holder's laid-out size, so the saved picture has the on-screen
        // pixel size of the template area.
        Bitmap picture = Bitmap.createBitmap(holder.getWidth(), holder.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the holder with all its children, photo and frame together, the photo under
        // its current matrix.
        holder.draw(new Canvas(picture));
        String path = new ScanFile().saveImageSdcard(this, getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Templates", 100, picture);
        // The caller reads the path from ScanFile under "STORED_FILE_PATH".
        setResult(RESULT_OK, new Intent().putExtra("STORED_FILE_PATH", path));
        finish();
    }
}
