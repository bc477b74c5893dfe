// Stand-in for the kbeanie multipicker library's camera picker (not served here). pickImage()
// asks the camera app (request code 4222) to write into a new file of the app's own and returns
// its path; submit() reports that file, on the calling thread.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraImagePicker {

    private static final int REQUEST_CAPTURE_IMAGE = 4222;

    private final Activity activity;
    private ImagePickerCallback callback;
    private String outputPath;

    public CameraImagePicker(Activity activity) {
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

    /** Nothing is logged here, so this changes nothing. */
    public void setDebugglable(boolean debug) {
    }

    /** Photos always go to the app's own external folder (the library's 200, EXTERNAL_STORAGE_APP_DIR). */
    public void setCacheLocation(int cacheLocation) {
    }

    /** Starts the camera and returns the path the photo will be written to. */
    public String pickImage() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        File out = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        outputPath = out.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A file:// URI, so no FileProvider is needed. Newer Android versions refuse to hand
        // file:// URIs to other apps; that failure is reported through onError.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        try {
            activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        } catch (ActivityNotFoundException e) {
            error("No camera app found");
        } catch (RuntimeException e) {
            error("Could not start the camera: " + e.getMessage());
        }
        return outputPath;
    }

    /** Restores the path returned by pickImage(), e.g. after the process was recreated. */
    public void reinitialize(String path) {
        this.outputPath = path;
    }

    /** Takes the camera's result Intent (which may be null); the photo is in the output file. */
    public void submit(Intent data) {
        File file = outputPath == null ? null : new File(outputPath);
        if (file == null || !file.isFile() || file.length() == 0) {
            error("The camera returned no image");
            return;
        }
        ChosenImage image = new ChosenImage();
        image.setOriginalPath(file.getAbsolutePath());
        image.setQueryUri(Uri.fromFile(file).toString());
        List<ChosenImage> images = new ArrayList<>();
        images.add(image);
        if (callback != null) {
            callback.onImagesChosen(images);
        }
    }

    private void error(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }
}
