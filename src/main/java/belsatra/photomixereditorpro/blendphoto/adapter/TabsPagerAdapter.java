/*
 * Supplies a ViewPager with one PageFragment per category, built from the category's id and the
 * current mode, and uses each category's title as its tab label. The list starts null, so
 * setCategories must be called before the pager asks for the count.
 */
package belsatra.photomixereditorpro.blendphoto.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import belsatra.photomixereditorpro.blendphoto.fragment.PageFragment;
import belsatra.photomixereditorpro.blendphoto.model.CategoryModel;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<CategoryModel> categories;
    /**
     * Read only when a page fragment is created, so a change affects pages built afterwards, not
     * existing ones.
     */
    private int mode = 0;

    public TabsPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragment.newInstance(this.categories.get(position).getCat_id(), this.mode);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.categories.get(position).getTitle();
    }

    public void setCategories(ArrayList<CategoryModel> categories) {
        // Empty the previous list before replacing it
        if (this.categories != null && this.categories.size() > 0) {
            this.categories.clear();
        }
        // The new list is kept by reference, so later changes to it change the pages this adapter
        // reports.
        this.categories = categories;
    }
}
