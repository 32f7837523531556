/*
 * Sets up the sign-in screen as two tabs over a ViewPager. The pager's adapter is sized by the tab
 * count. Two listeners keep the shown page and the selected tab in step, whichever the user swipes
 * or taps.
 */
package com.veltanor.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.veltanor.Adapter.ViewPagerAdapter;
import com.veltanor.R;

/**
 * The start: a User tab and an Employee tab, each with its sign-in.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.pager);
        tabLayout.addTab(tabLayout.newTab().setText("User"));
        tabLayout.addTab(tabLayout.newTab().setText("Employee"));
        // The adapter is built with getTabCount(), so both tabs must be added before this line;
        // otherwise it would be given fewer pages.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
