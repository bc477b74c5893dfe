/*
 * Robolectric tests of the category pages built from the "masterinvitation.json" asset. A
 * ViewPagerAdapter makes one page per category, and each page shows a grid of that category's
 * templates. Tapping a row starts MaskingTemplate with the template's file path, which is built
 * from the "BASEURL" preference, and with a "free" or paid marker. A second test places one page
 * directly in an activity, recreates the activity, and checks that the page still holds its
 * templates and paths.
 */
package com.alnoza.templates.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alnoza.templates.Adapters.ViewPagerAdapter;
import com.alnoza.templates.Changes.Masterinvit;
import com.alnoza.templates.R;
import com.alnoza.templates.Utils_Classes.Preference;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private Masterinvit invitations(AppCompatActivity activity) throws Exception {
        // Set before parsing so that template paths carry the "invitations/" prefix, giving for
        // example "invitations/invitation_wedding_1.png".
        new Preference(activity).putString("BASEURL", "invitations/");
        return new Gson().fromJson(new InputStreamReader(activity.getAssets().open("masterinvitation.json")), Masterinvit.class);
    }

    /** Taps the grid's first row and returns the intent it started. */
    private Intent tapFirst(AppCompatActivity activity, RecyclerView grid) {
        Rect first = new Rect();
        // The hit rect is in the grid's own coordinates, which are the ones its touch dispatch
        // uses, so the centre point lands on row 0.
        grid.getChildAt(0).getHitRect(first);
        // A DOWN at time 0 and an UP at time 50 at the same point make a plain tap rather than a
        // drag or a long press.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, first.centerX(), first.centerY(), 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, first.centerX(), first.centerY(), 0));
        // This returns null when the tap started nothing, so callers that read the result fail at
        // once.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabbedPageListsItsCategoryAndATapOpensAFreeTemplate() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Masterinvit master = invitations(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        // The "invitation" kind and the parsed categories decide how many pages there are and what
        // they are called.
        ViewPagerAdapter adapter = new ViewPagerAdapter(activity, master, activity.getSupportFragmentManager(), master.getCategories(), "invitation");
        pager.setAdapter(adapter);
        // Gives the pager time on the main looper to create, attach and lay out its page
        // fragments.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The asset holds two categories, and the first is titled "Wedding".
        assertEquals(2, adapter.getCount());
        assertEquals("Wedding", adapter.getPageTitle(0));

        // Finds the first matching grid in the view tree, which is the grid of page 0, the current
        // page.
        RecyclerView grid = pager.findViewById(R.id.recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Binding a row again asks for no rebind of the whole grid.
        int[] rebinds = {0};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebinds[0]++;
            }
        });
        // notifyItemChanged reaches observers as a range change, not onChanged. The counter
        // therefore rises only if binding the row triggers a full data-set change.
        grid.getAdapter().notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, rebinds[0]);
        Intent started = tapFirst(activity, grid);
        assertEquals(MaskingTemplate.class.getName(), started.getComponent().getClassName());
        // The path is the "invitations/" base followed by the file name of the first Wedding
        // template.
        assertEquals("invitations/invitation_wedding_1.png", started.getStringExtra("TEMPLATE_FILE_PATH"));
        assertEquals("free", started.getStringExtra("subscrptnscreen"));
    }

    @Test
    public void pageRecreatedByTheSystemKeepsItsTemplates() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The Masterinvit is parsed from the same asset as above, with the same "invitations/"
        // base.
        Masterinvit master = invitations(controller.get());
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeFragment(master.getCategories().get(0).getTemplates())).commitNow();
        // recreate destroys and rebuilds the activity, and the fragment manager rebuilds the
        // fragment on its own. The grid can show the templates again only if they survive that
        // rebuild.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After recreate, controller.get() returns the new activity instance, so this grid belongs
        // to the rebuilt fragment.
        RecyclerView grid = controller.get().findViewById(R.id.recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("invitations/invitation_wedding_1.png", tapFirst(controller.get(), grid).getStringExtra("TEMPLATE_FILE_PATH"));
    }
}
