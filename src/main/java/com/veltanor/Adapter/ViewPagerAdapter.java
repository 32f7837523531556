/*
 * Supplies the pager's fragments: position 0 shows UserFragment and position 1 shows
 * EmployeeFragment, while the tab count comes from the constructor.
 */
package com.veltanor.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.veltanor.Fragment.EmployeeFragment;
import com.veltanor.Fragment.UserFragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public ViewPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new UserFragment();

            case 1:
                return new EmployeeFragment();

            default:
                // Only positions 0 and 1 yield a fragment; any other position returns null.
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

}
