package com.evnonex.photoeditorformen.fragments;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evnonex.photoeditorformen.R;
import com.evnonex.photoeditorformen.activities.FileHandlerActivity;

import java.io.File;

/**
 * Base of the editor's tool fragments: the tool button colours and picture file helpers.
 */
public class FileFragment extends Fragment {

    /**
     * Colours of the selected tool, and of the text and icon of the others; set in onAttach.
     */
    protected int activeColor, textDeactiveColor, drawableDeactiveColor;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activeColor = ContextCompat.getColor(context, R.color.tool_active);
        textDeactiveColor = ContextCompat.getColor(context, R.color.tool_text_deactive);
        drawableDeactiveColor = ContextCompat.getColor(context, R.color.tool_drawable_deactive);
    }

    protected void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    protected void deleteFolder(File file) {
        FileHandlerActivity.deleteFolder(file);
    }

    protected String saveImageToSdcard(Context context, String folderName, int quality, Bitmap bitmap) {
        return FileHandlerActivity.saveImageToSdcard(context, folderName, quality, bitmap);
    }
}
