/*
 * Invitation page of the hub carousel: it reuses TemplateItemFragment's arguments and Picasso
 * loading, and only swaps in its own layout through layout(), so both must keep the same thumbnail
 * id.
 */
package com.evnonex.imageblur.fragment;

import androidx.fragment.app.Fragment;

import com.evnonex.imageblur.R;
import com.evnonex.imageblur.activity.SecondScreenActivity;

import java.util.ArrayList;

/**
 * One page of the hub's invitation carousel.
 */
public class InvitationItemFragment extends TemplateItemFragment {

    public static Fragment newInstance(SecondScreenActivity context, int position, float scale, ArrayList<String> urls) {
        return withArgs(new InvitationItemFragment(), position, scale, urls);
    }

    @Override
    protected int layout() {
        return R.layout.carousel_invitation_item;
    }
}
