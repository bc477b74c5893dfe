/*
 * Builds and shows one carousel page: newInstance and withArgs pack the position, scale and URL
 * list into the fragment's arguments, and onCreateView later unpacks them, scales the inflated
 * root and has Picasso load the URL at that position. Subclasses change only layout().
 */
package com.evnonex.imageblur.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.evnonex.imageblur.R;
import com.evnonex.imageblur.activity.SecondScreenActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One page of the hub's template carousel: the thumbnail at its position, at the given scale.
 */
public class TemplateItemFragment extends Fragment {

    public static Fragment newInstance(SecondScreenActivity context, int position, float scale, ArrayList<String> urls) {
        return withArgs(new TemplateItemFragment(), position, scale, urls);
    }

    /**
     * Keeping the values in arguments rather than in fields lets them come back when the system
     * recreates the fragment; the greetings and invitation pages call this too.
     */
    static Fragment withArgs(Fragment fragment, int position, float scale, ArrayList<String> urls) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putFloat("scale", scale);
        args.putStringArrayList("urls", urls);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page's layout; its root is a NewCarouselLinearLayout with the id its adapter looks up.
     */
    protected int layout() {
        return R.layout.carousel_template_item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NewCarouselLinearLayout root = (NewCarouselLinearLayout) inflater.inflate(layout(), container, false);
        Bundle args = getArguments();
        root.setScaleBoth(args.getFloat("scale"));
        ImageView thumb = root.findViewById(R.id.carousel_thumb);
        // The position must index into urls; the placeholder shows while the picture loads and the
        // error drawable shows if the load fails.
        Picasso.with(getContext()).load(args.getStringArrayList("urls").get(args.getInt("position")))
                .placeholder(R.drawable.place_holder).error(R.drawable.error).into(thumb);
        return root;
    }
}
