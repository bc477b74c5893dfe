/*
 * Greetings page of the hub carousel: it is built through TemplateItemFragment.withArgs, so it
 * loads its thumbnail the same way and differs only in the layout it inflates.
 */
package com.evnonex.imageblur.fragment;

import androidx.fragment.app.Fragment;

import com.evnonex.imageblur.R;
import com.evnonex.imageblur.activity.SecondScreenActivity;

import java.util.ArrayList;

/**
 * One page of the hub's greetings carousel.
 */
public class GreetingsItemFragment extends TemplateItemFragment {

    public static Fragment newInstance(SecondScreenActivity context, int position, float scale, ArrayList<String> urls) {
        return withArgs(new GreetingsItemFragment(), position, scale, urls);
    }

    @Override
    protected int layout() {
        return R.layout.carousel_greetings_item;
    }
}
