package com.veltanor;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import com.veltanor.Activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    @Test
    public void startShowsUserAndEmployeeTabs() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("User", tabs.getTabAt(0).getText().toString());
        assertEquals("Employee", tabs.getTabAt(1).getText().toString());
    }
}
