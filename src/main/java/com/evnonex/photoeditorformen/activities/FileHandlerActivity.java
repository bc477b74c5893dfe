package com.evnonex.photoeditorformen.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.evnonex.imageblur.utils.ResizeImage;
import com.evnonex.imageblur.utils.ScanFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Base of the editor screens: the screen size and the loading, saving and deleting of pictures.
 */
public class FileHandlerActivity extends AppCompatActivity {

    /**
     * Screen size in pixels, set in onCreate.
     */
    protected int width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The picture at filePath scaled to targetWidth pixels wide, or null when it cannot be read.
     */
    public Bitmap getScaledBitamp(String filePath, int targetWidth) {
        return new ResizeImage(this).getBitmap(filePath, targetWidth);
    }

    /**
     * Writes the bitmap as a JPEG into the folder dirPath (made if missing) and returns the file's path.
     */
    public String saveBitmap(String dirPath, Bitmap bitmap) throws IOException {
        File folder = new File(dirPath);
        folder.mkdirs();
        File file = new File(folder, UUID.randomUUID() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFolder(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteFolder(child);
        file.delete();
    }

    /**
     * Saves the bitmap as a JPEG of the given quality in the folder folderName of the sdcard and
     * returns the file's path.
     */
    public static String saveImageToSdcard(Context context, String folderName, int quality, Bitmap bitmap) {
        return new ScanFile().saveImageSdcard(context, Environment.getExternalStorageDirectory() + File.separator + folderName, quality, bitmap);
    }
}
