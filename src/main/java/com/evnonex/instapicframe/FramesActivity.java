/*
 * Walks one photo through framing: onCreate opens the gallery picker, onActivityResult decodes the
 * chosen image, and framed() draws it into a new bitmap kept in mFramedBitmap. The done button
 * then saves that bitmap and starts ShareActivity with its Uri. Picking again replaces the framed
 * picture.
 */
package com.evnonex.instapicframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evnonex.imageblur.utils.ScanFile;
import com.imagepicking.ImageCamPicker;

import java.io.File;

/**
 * Frame editor: puts a photo from the gallery into frame "frame_number" and hands the composed
 * picture to ShareActivity, which deletes it once read. Numbers from FIRST_SHAPE on (the grid's
 * second row) are shapes: the photo shows through a circle.
 */
public class FramesActivity extends Activity {

    /**
     * Frame 24 is the last rectangular frame; from 25 on, framed() draws the circle.
     */
    private static final int FIRST_SHAPE = 25;
    private int mFrameNo;
    private ImageCamPicker mImagePicker;
    private Bitmap mFramedBitmap;
    private ImageView mFrameImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);
        // Defaults to frame 1 when the extra is missing.
        mFrameNo = getIntent().getIntExtra("frame_number", 1);
        mFrameImage = findViewById(R.id.frame_image);
        mImagePicker = new ImageCamPicker(this, this);
        findViewById(R.id.frame_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImagePicker.pickFromGallery();
            }
        });
        findViewById(R.id.frame_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFramedPicture();
            }
        });
        // Runs only on first creation, so a recreated activity, for example after rotation, does
        // not open the picker again.
        if (savedInstanceState == null)
            mImagePicker.pickFromGallery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result for another request is ignored and keeps any picture
        // already framed.
        if (requestCode == ImageCamPicker.PICK_GALLERY_IMAGE && resultCode == RESULT_OK && data != null) {
            Bitmap photo = mImagePicker.getBitmapFromContentUri(data.getData());
            if (photo == null) {
                Toast.makeText(this, "Unsupported file...", Toast.LENGTH_SHORT).show();
                return;
            }
            mFramedBitmap = framed(photo);
            mFrameImage.setImageBitmap(mFramedBitmap);
        }
    }

    private Bitmap framed(Bitmap photo) {
        int width = photo.getWidth(), height = photo.getHeight();
        // The border is a tenth of the shorter side and at least 1 pixel: a 1080x720 photo gets
        // 72.
        int border = Math.max(1, Math.min(width, height) / 10);
        // Each frame number gets its own hue, stepping 47 degrees: frame 3 gives 141, and frame 8
        // gives 376 % 360 = 16.
        int color = Color.HSVToColor(new float[]{mFrameNo * 47 % 360, 0.7f, 0.9f});
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (mFrameNo < FIRST_SHAPE) {
            canvas.drawBitmap(photo, 0, 0, null);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is centred on the rectangle's edge, so half of it falls outside the
            // bitmap and the visible band is border wide.
            paint.setStrokeWidth(border * 2);
            paint.setColor(color);
            canvas.drawRect(0, 0, width, height, paint);
        } else {
            canvas.drawColor(color);
            // The shader maps the photo at its own pixel coordinates, which line up with the
            // canvas because result is the photo's size; only the circle shows the photo.
            paint.setShader(new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // The radius leaves a border-wide ring of frame colour: 720 / 2 - 72 = 288 for the
            // example photo.
            canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f - border, paint);
        }
        return result;
    }

    /**
     * Saves the framed picture where ShareActivity can delete it again: through MediaStore from
     * Android 12 on, else as a scanned file.
     */
    private void shareFramedPicture() {
        if (mFramedBitmap == null) {
            Toast.makeText(this, "Add a photo first", Toast.LENGTH_SHORT).show();
            return;
        }
        ScanFile scanFile = new ScanFile();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            uri = scanFile.saveImagetoGallery(this, PicFramesUtils.APP_NAME, mFramedBitmap, "frame_" + System.currentTimeMillis());
        } else {
            uri = Uri.fromFile(new File(scanFile.saveImageSdcard(this, PicFramesUtils.FOLDER_PATH, 100, mFramedBitmap)));
        }
        startActivity(new Intent(this, ShareActivity.class).setData(uri));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
