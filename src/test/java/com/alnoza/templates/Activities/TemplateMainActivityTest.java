/*
 * Robolectric tests of the template catalogue, which opens with a "TemplateValue" kind and shows a
 * strip of category chips above a grid of headers and templates. Tapping a template starts
 * MaskingTemplate for request 187, with a "free", "purchase" or "alreadyPurchased" marker. The
 * editor is driven with a generated striped photo, a drag and a save, and the saved path then goes
 * either back to a calling activity or on to the Photoshare screen. Paid templates are blocked
 * until the "dialog_flag" preference is true. The helper that opens the screen creates the billing
 * connection first.
 */
package com.alnoza.templates.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AppController;
import com.alnoza.templates.R;
import com.bramerel.sharekit.Photoshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TemplateMainActivityTest {

    private TemplateMainActivity open(String kind) {
        // The launcher and the hub have opened the app's billing connection before this screen.
        ((AppController) RuntimeEnvironment.getApplication()).getBillingClientLifecycle().create();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateMainActivity.class).putExtra("TemplateValue", kind);
        // setup runs the whole create-start-resume sequence, so the grid and strip are laid out
        // before any row is looked up.
        TemplateMainActivity activity = Robolectric.buildActivity(TemplateMainActivity.class, intent).setup().get();
        // Fails at once if the screen rejects the kind and closes itself.
        assertFalse(activity.isFinishing());
        return activity;
    }

    private RecyclerView.ViewHolder row(Activity activity, int id, int position) {
        // Returns null for rows that are not laid out, so callers use positions that are visible
        // after setup.
        return ((RecyclerView) activity.findViewById(id)).findViewHolderForAdapterPosition(position);
    }

    /** Taps grid row position and returns the editor intent it started for result 187. */
    private Intent tapTemplate(TemplateMainActivity activity, int position) {
        // The click goes to the image inside the row, which is the view that starts the editor.
        row(activity, R.id.rv_data, position).itemView.findViewById(R.id.iv_image).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(187, started.requestCode);
        assertEquals(MaskingTemplate.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    /** Opens the editor, picks a striped photo made here, and taps save. */
    private MaskingTemplate editAndSave(Intent editorIntent) throws Exception {
        // Makes a 300x400 green photo with 20-pixel blue stripes every 40 pixels (x 0 to 19, 40 to
        // 59 and so on up to 280 to 299). Any part of it is green or blue, never red.
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.GREEN);
        Paint stripe = new Paint();
        stripe.setColor(Color.BLUE);
        for (int x = 0; x < 300; x += 40)
            canvas.drawRect(x, 0, x + 20, 400, stripe);
        // Written as a PNG into the cache directory and handed to the editor as a file Uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MaskingTemplate editor = Robolectric.buildActivity(MaskingTemplate.class, editorIntent).setup().get();
        editor.findViewById(R.id.template_gallery).performClick();
        // The gallery button starts a pick for a result. The test answers that pick itself with
        // receiveResult, passing the file Uri as the data.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // A drag moves the photo under the opening.
        View holder = editor.findViewById(R.id.template_holder);
        float before = matrixValue(editor, Matrix.MTRANS_X);
        // Moving from x 100 to x 130 is a 30-pixel drag to the right, so the matrix's x
        // translation must grow by 30, within 0.01.
        holder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        holder.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 100, 0));
        holder.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 130, 100, 0));
        assertEquals(before + 30, matrixValue(editor, Matrix.MTRANS_X), 0.01);
        editor.findViewById(R.id.template_save).performClick();
        // Lets the work of the save finish on the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private float matrixValue(Activity editor, int index) {
        // Matrix values come as nine floats in row-major order, and the index is a Matrix constant
        // such as MTRANS_X.
        float[] values = new float[9];
        ((ImageView) editor.findViewById(R.id.template_photo)).getImageMatrix().getValues(values);
        return values[index];
    }

    @Test
    public void eachKindShowsItsCategoriesAboveTheGrid() {
        // Each row holds a kind, its first category name, the number of chips and the number of
        // grid rows, so "template" has 3 categories and 15 rows.
        String[][] kinds = {{"template", "Birthday", "3", "15"}, {"invitation", "Wedding", "2", "8"}, {"greetings", "Festival", "2", "8"}};
        for (String[] kind : kinds) {
            TemplateMainActivity activity = open(kind[0]);
            RecyclerView strip = activity.findViewById(R.id.rv_categories);
            RecyclerView grid = activity.findViewById(R.id.rv_data);
            assertEquals(Integer.parseInt(kind[2]), strip.getAdapter().getItemCount());
            assertEquals(Integer.parseInt(kind[3]), grid.getAdapter().getItemCount());
            assertEquals(kind[1], ((TextView) row(activity, R.id.rv_categories, 0).itemView.findViewById(R.id.tv_category)).getText().toString());
            // Grid row 0 is a plain TextView header with the category name, so the templates of
            // the first category start at position 1.
            assertEquals(kind[1], ((TextView) row(activity, R.id.rv_data, 0).itemView).getText().toString());
            // The last template of each category is paid and carries the lock badge.
            int lastOfFirst = kind[0].equals("template") ? 4 : 3;
            assertEquals(View.GONE, row(activity, R.id.rv_data, 1).itemView.findViewById(R.id.purchaseenableTmp).getVisibility());
            assertEquals(View.VISIBLE, row(activity, R.id.rv_data, lastOfFirst).itemView.findViewById(R.id.purchaseenableTmp).getVisibility());
        }
    }

    @Test
    public void chipTapScrollsTheGridToItsCategory() {
        TemplateMainActivity activity = open("template");
        // Taps the third chip, at position 2.
        row(activity, R.id.rv_categories, 2).itemView.performClick();
        // Gives the grid two seconds to finish scrolling towards that category.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView grid = activity.findViewById(R.id.rv_data);
        int first = ((GridLayoutManager) grid.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // The first fully visible row must be the header of the third category, "Travel".
        assertEquals("Travel", ((TextView) row(activity, R.id.rv_data, first).itemView).getText().toString());
        TextView chip = row(activity, R.id.rv_categories, 2).itemView.findViewById(R.id.tv_category);
        // The chosen chip shows its text in white.
        assertEquals(Color.WHITE, chip.getCurrentTextColor());
    }

    @Test
    public void freeTemplateIsSavedAndItsPathGoesBackToTheHub() throws Exception {
        TemplateMainActivity activity = open("template");
        // Giving the screen a calling activity makes it behave as if it had been started for a
        // result, which selects the path that finishes with a result.
        shadowOf(activity).setCallingActivity(new ComponentName(activity, Activity.class));
        // Row 1 is the first template after the "Birthday" header.
        Intent editorIntent = tapTemplate(activity, 1);
        assertEquals("templates/template_birthday_1.png", editorIntent.getStringExtra("TEMPLATE_FILE_PATH"));
        assertEquals("free", editorIntent.getStringExtra("subscrptnscreen"));

        MaskingTemplate editor = editAndSave(editorIntent);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("STORED_FILE_PATH"));
        // The saved image must be square, whatever the 300x400 shape of the photo.
        assertEquals(saved.getWidth(), saved.getHeight());
        // The frame's red shows at the corner and the photo's green or blue through the round opening.
        assertTrue(Color.red(saved.getPixel(3, 3)) > 150);
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The centre must have little red and much green or blue, which only the striped photo can
        // give.
        assertTrue(Color.red(middle) < 80 && Color.green(middle) + Color.blue(middle) > 180);

        // Hands the editor's result back as the answer to request 187.
        shadowOf(activity).receiveResult(editorIntent, Activity.RESULT_OK, result);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(result.getStringExtra("STORED_FILE_PATH"), shadowOf(activity).getResultIntent().getStringExtra("STORED_FILE_PATH"));

        // Opened from "see all", not for a result, the catalogue opens the share screen itself.
        TemplateMainActivity seeAll = open("template");
        shadowOf(seeAll).receiveResult(editorIntent, Activity.RESULT_OK, result);
        Intent share = shadowOf(seeAll).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
        // The share screen receives a file Uri for the stored path.
        assertEquals(Uri.fromFile(new File(result.getStringExtra("STORED_FILE_PATH"))), share.getData());
    }

    @Test
    public void paidTemplateUnsubscribedIsNotPurchasedAndWillNotSave() throws Exception {
        TemplateMainActivity activity = open("invitation");
        // Row 3 is the last and paid template of the Wedding category.
        Intent editorIntent = tapTemplate(activity, 3);
        // The screen shows the "not purchased" toast but still opens the editor, marked
        // "purchase".
        assertTrue(ShadowToast.showedToast("not purchased"));
        assertEquals("purchase", editorIntent.getStringExtra("subscrptnscreen"));

        MaskingTemplate editor = editAndSave(editorIntent);
        // Saving does nothing while unpaid: the editor stays open with no result, and its
        // subscription layout is present.
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getResultIntent());
        assertNotNull(editor.findViewById(R.id.subscrptnLayout));

        // Once the billing state says subscribed, the same tap opens it as already purchased.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("dialog_flag", true).apply();
        assertEquals("alreadyPurchased", tapTemplate(activity, 3).getStringExtra("subscrptnscreen"));
    }
}
