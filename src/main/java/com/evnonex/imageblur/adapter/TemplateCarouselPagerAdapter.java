/*
 * Runs the template carousel with the same looping and scaling scheme as the other carousel
 * adapters, creating TemplateItemFragment pages and resizing their root_container. The page count
 * is the data size times 1000, and getItem folds each index with a modulo over
 * SecondScreenActivity.count. onPageScrolled locates the visible pair of fragments through the
 * tags FragmentPagerAdapter assigns under template_viewpager.
 */
package com.evnonex.imageblur.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evnonex.imageblur.R;
import com.evnonex.imageblur.activity.SecondScreenActivity;
import com.evnonex.imageblur.fragment.NewCarouselLinearLayout;
import com.evnonex.imageblur.fragment.TemplateItemFragment;

import java.util.ArrayList;

public class TemplateCarouselPagerAdapter extends FragmentPagerAdapter
		implements ViewPager.OnPageChangeListener {
	/**
	 * Stored on the adapter and read by the next getItem call; 1.2 is used only for FIRST_PAGE.
	 */
	private float scale;
	private FragmentManager fragmentManager;
	private SecondScreenActivity context;
	ArrayList<String> data;
	public final static float BIG_SCALE = 1.2f;
	public final static float SMALL_SCALE = 0.7f;
	public final static float DIFF_SCALE = BIG_SCALE-SMALL_SCALE;

	public TemplateCarouselPagerAdapter(SecondScreenActivity context, FragmentManager fm, ArrayList<String> data)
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

			// For example, with count 6, page 1205 maps to entry 5.
			position = position % SecondScreenActivity.count;
		}catch (Exception e){e.printStackTrace();}
		return TemplateItemFragment.newInstance(context, position,scale,data);
	}

	@Override
	public int getCount() {
		try {
			// For example, 6 templates give 6000 pages; any exception returns 0 pages.
			return data.size() * 1000;
		}catch (Exception e){e.printStackTrace();}
		return 0;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if(positionOffset >= 0f && positionOffset <= 1f){
			try {
				// A lookup that finds no fragment or view throws, and the catch skips the resize
				// for that frame.
				NewCarouselLinearLayout left = getRootView(position);
				NewCarouselLinearLayout right = getRootView(position + 1);

				// At offset 0.2, the left page becomes 1.2 - 0.1 = 1.1 and the right page 0.7 +
				// 0.1 = 0.8.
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
						.getView().findViewById(R.id.root_container);
	}

	private String getFragmentTag(int position)
	{
		// Mirrors FragmentPagerAdapter's tag format for template_viewpager, so that
		// findFragmentByTag can find the fragment created for each position.
		return "android:switcher:" + context.template_viewpager.getId() + ":" + position;
	}
}
