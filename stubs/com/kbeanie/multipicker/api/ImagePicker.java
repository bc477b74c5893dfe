// Stand-in for the kbeanie multipicker library's gallery picker (not served here). pickImage()
// opens the system picker for request code 3111; submit() copies the picked image into a file
// of the app's own and reports it, on the calling thread.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    private static final int REQUEST_PICK_IMAGE = 3111;

    private final Activity activity;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /** No metadata is read here, so this changes nothing. */
    public void shouldGenerateMetadata(boolean generate) {
    }

    /** No thumbnails are made here, so this changes nothing. */
    public void shouldGenerateThumbnails(boolean generate) {
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            error("No app to pick an image with");
        }
    }

    /** Takes the result Intent of the picker (content:// or file:// data). */
    public void submit(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            error("No image was picked");
            return;
        }
        File dir = activity.getExternalFilesDir("bimages");
        if (dir == null) {
            dir = new File(activity.getCacheDir(), "bimages");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            error("Cannot create folder " + dir);
            return;
        }
        File out = new File(dir, "image_" + System.currentTimeMillis() + "." + extension(uri));
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            out.delete();
            error("Could not read the picked image: " + e.getMessage());
            return;
        }
        ChosenImage image = new ChosenImage();
        image.setOriginalPath(out.getAbsolutePath());
        image.setQueryUri(uri.toString());
        List<ChosenImage> images = new ArrayList<>();
        images.add(image);
        if (callback != null) {
            callback.onImagesChosen(images);
        }
    }

    private String extension(Uri uri) {
        String type = activity.getContentResolver().getType(uri);
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (ext == null) {
            ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        return ext == null || ext.isEmpty() ? "jpg" : ext;
    }

    private void error(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }
}
