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

import java.io.InputStreamReader;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void tabbedPageListsItsCategoryAndATapOpensAFreeTemplate() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new Preference(activity).putString("BASEURL", "invitations/");
        Masterinvit master = new Gson().fromJson(new InputStreamReader(activity.getAssets().open("masterinvitation.json")), Masterinvit.class);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(activity, master, activity.getSupportFragmentManager(), master.getCategories(), "invitation");
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, adapter.getCount());
        assertEquals("Wedding", adapter.getPageTitle(0));

        RecyclerView grid = pager.findViewById(R.id.recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        Rect first = new Rect();
        grid.getChildAt(0).getHitRect(first);
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, first.centerX(), first.centerY(), 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, first.centerX(), first.centerY(), 0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaskingTemplate.class.getName(), started.getComponent().getClassName());
        assertEquals("invitations/invitation_wedding_1.png", started.getStringExtra("TEMPLATE_FILE_PATH"));
        assertEquals("free", started.getStringExtra("subscrptnscreen"));
    }
}
