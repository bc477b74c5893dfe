/*
 * A FragmentPagerAdapter for the greetings carousel that also listens to page scrolls to resize
 * the neighbouring pages. getCount reports SecondScreenActivity.count times 1000 pages, and
 * getItem folds each page index back onto the real entries with a modulo. This lets the pager
 * scroll far across the same few items. While the user drags, onPageScrolled finds the two visible
 * fragments by the tags FragmentPagerAdapter gives them, then shrinks the left page and grows the
 * right one.
 */
package com.evnonex.imageblur.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evnonex.imageblur.R;
import com.evnonex.imageblur.activity.SecondScreenActivity;
import com.evnonex.imageblur.fragment.GreetingsItemFragment;
import com.evnonex.imageblur.fragment.NewCarouselLinearLayout;

import java.util.ArrayList;

public class GreetingsCarouselPagerAdapter extends FragmentPagerAdapter
		implements ViewPager.OnPageChangeListener {
	/**
	 * Scale handed to the next fragment that getItem creates: BIG_SCALE for FIRST_PAGE and
	 * SMALL_SCALE for every other page.
	 */
	private float scale;
	private FragmentManager fragmentManager;
	private SecondScreenActivity context;
	ArrayList<String> data;
	public final static float BIG_SCALE = 1.2f;
	public final static float SMALL_SCALE = 0.7f;
	/**
	 * 1.2 - 0.7 gives a 0.5 range between the two sizes.
	 */
	public final static float DIFF_SCALE = BIG_SCALE-SMALL_SCALE;

	public GreetingsCarouselPagerAdapter(SecondScreenActivity context, FragmentManager fm, ArrayList<String> data)
	{
		super(fm);
		fragmentManager=fm;
		this.context=context;
		this.data=data;
	}

	@Override
	public Fragment getItem(int position) {
		try {
			// make the first pager bigger than others
			if (position == SecondScreenActivity.FIRST_PAGE)
				scale = BIG_SCALE;
			else
				scale = SMALL_SCALE;

			// For example, with count 5, page 1003 becomes entry 3. A count of 0 throws here, the
			// exception is caught, and position is left unfolded.
			position = position % SecondScreenActivity.count;
		}catch (Exception e){e.printStackTrace();}
		return GreetingsItemFragment.newInstance(context, position,scale,data);
	}

	@Override
	public int getCount() {
		try {
			// For example, a count of 5 gives 5000 pages.
			return SecondScreenActivity.count * 1000;
		}catch (Exception e){e.printStackTrace();}
		return 0;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		if(positionOffset >= 0f && positionOffset <= 1f){
			try {
				// A lookup throws when no fragment with that tag is attached or it has no view
				// yet, as with a right page that was never created; the catch skips that frame.
				NewCarouselLinearLayout left = getRootView(position);
				NewCarouselLinearLayout right = getRootView(position + 1);

				// Example: at offset 0.4 the left page gets 1.2 - 0.2 = 1.0 and the right page 0.7
				// + 0.2 = 0.9. At offset 1 the two sizes have fully swapped.
				left.setScaleBoth(BIG_SCALE - DIFF_SCALE * positionOffset);
				right.setScaleBoth(SMALL_SCALE + DIFF_SCALE * positionOffset);
			}catch (Exception e){e.printStackTrace();}
		}
	}

	@Override
	public void onPageSelected(int i) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	private NewCarouselLinearLayout getRootView(int position)
	{
		return (NewCarouselLinearLayout)
				fragmentManager.findFragmentByTag(this.getFragmentTag(position))
						.getView().findViewById(R.id.greetroot_container);
	}

	private String getFragmentTag(int position)
	{
		// FragmentPagerAdapter tags each fragment as "android:switcher:" plus the container id
		// plus ":" plus the item id, which defaults to the position. The id used here therefore
		// has to be that of the ViewPager this adapter is attached to.
		return "android:switcher:" + context.greeting_viewpager.getId() + ":" + position;
	}
}
