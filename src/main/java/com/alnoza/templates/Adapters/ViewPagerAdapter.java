/*
 * Supplies the category pages of a tabbed pager for one of three template families, chosen by the
 * catVal string: template, invitation or greetings. Each constructor fills only its own master
 * object and category list, so catVal must match the constructor used, or the needed fields stay
 * null. getItem builds a HomeFragment from the category list at the page index, while getCount and
 * getPageTitle read the master object, so the two sources must line up by index. When the needed
 * master object is null, getCount and getPageTitle ask the hosting activity to finish.
 */
package com.alnoza.templates.Adapters;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alnoza.templates.Activities.HomeFragment;
import com.alnoza.templates.Activities.TemplateMainActivity;
import com.alnoza.templates.Changes.Category;
import com.alnoza.templates.Changes.Categorygreet;
import com.alnoza.templates.Changes.Categoryinvit;
import com.alnoza.templates.Changes.MasterTemplate;
import com.alnoza.templates.Changes.Mastergreetings;
import com.alnoza.templates.Changes.Masterinvit;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Selects the family. Any other value gives 0 pages and a null title, and getItem returns the
     * fragment field unchanged.
     */
    String catVal;
    private List<Category> catGory;
    private List<Categoryinvit> catGoryinvit;
    private List<Categorygreet> catGorygreet;
    private Context context;
    private MasterTemplate templatesList;
    private Masterinvit templatesListinvit;
    private Mastergreetings templatesListgreet;
    /**
     * Holds the fragment made by the last getItem call; it is returned again when a later call
     * throws.
     */
    private HomeFragment fragment;

    public ViewPagerAdapter(Context context, MasterTemplate myCatagoryList, FragmentManager fm, List<Category> catGory, String catVal) {
        super(fm);
        this.templatesList = myCatagoryList;
        this.catGory = catGory;
        this.context = context;
        this.catVal = catVal;
    }

    public ViewPagerAdapter(Context context, Mastergreetings myCatagoryList, FragmentManager fm, List<Categorygreet> catGory, String catVal) {
        super(fm);
        this.templatesListgreet = myCatagoryList;
        this.catGorygreet = catGory;
        this.context = context;
        this.catVal = catVal;
    }

    public ViewPagerAdapter(Context context, Masterinvit myCatagoryList, FragmentManager fm, List<Categoryinvit> catGory, String catVal) {
        super(fm);
        this.templatesListinvit = myCatagoryList;
        this.catGoryinvit = catGory;
        this.context = context;
        this.catVal = catVal;
    }

    @Override
    public HomeFragment getItem(int position) {
        // A new HomeFragment is built on each call. The list goes through its constructor, which
        // also stores it in the arguments, so the page can be restored after
        // FragmentStatePagerAdapter saves and destroys it.
        switch (this.catVal) {

            case "template":
                try {
                    // An index outside the list or a null list is caught and printed, leaving
                    // fragment at its earlier value, which is null before any page was built.
                    fragment = new HomeFragment(catGory.get(position).getTemplates());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "invitation":
                try {
                    fragment = new HomeFragment(catGoryinvit.get(position).getTemplates());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case "greetings":
                try {
                    fragment = new HomeFragment(catGorygreet.get(position).getTemplates());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }

        return fragment;

    }

    @Override
    public int getCount() {

        int count = 0;
        switch (catVal) {

            case "template":

                try {
                    // finish only schedules the activity to close. The following call on the null
                    // object still runs and throws, and the catch leaves count at 0.
                    if (templatesList == null) {
                        ((TemplateMainActivity) context).finish();
                    }
                    // The template family shows one page fewer than getCategoryCount reports: a
                    // count of 6 gives 5 pages. The invitation and greetings branches use the
                    // count as is.
                    count = templatesList.getCategoryCount() - 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (templatesList == null) {
                        ((TemplateMainActivity) context).finish();
                    }
                }
                break;


            case "invitation":
                try {
                    if (templatesListinvit == null) {
                        ((TemplateMainActivity) context).finish();
                    }
                    count = templatesListinvit.getCategoryCount();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (templatesListinvit == null) {
                        ((TemplateMainActivity) context).finish();
                    }
                }
                break;


            case "greetings":
                try {
                    if (templatesListgreet == null) {
                        ((TemplateMainActivity) context).finish();
                    }
                    count = templatesListgreet.getCategoryCount();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (templatesListgreet == null) {
                        ((TemplateMainActivity) context).finish();
                    }
                }
                break;
        }

        return count;
    }


    // Returns the page title
    @Override
    public CharSequence getPageTitle(int position) {

        switch (catVal) {

            case "template":
                try {
                    if (templatesList == null) {
                        ((TemplateMainActivity) context).finish();
                    }
                    // Template titles come from getCatName and the other two families from
                    // getCategoryname. The index must be valid in the master object's categories;
                    // otherwise the exception is printed and the method falls through to return
                    // null.
                    return templatesList.getCategories().get(position).getCatName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "invitation":
                try {
                    if (templatesListinvit == null) {
                        ((TemplateMainActivity) context).finish();
                    }
                    return templatesListinvit.getCategories().get(position).getCategoryname();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "greetings":
                try {
                    if (templatesListgreet == null) {
                        ((TemplateMainActivity) context).finish();
                    }
                    return templatesListgreet.getCategories().get(position).getCategoryname();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }


        // Reached after a caught exception or an unmatched catVal, giving the tab no title.
        return null;
    }
}
