package com.veltanor;

import static com.veltanor.TestSupport.snackbarText;
import static com.veltanor.TestSupport.type;
import static com.veltanor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.veltanor.Activity.LoginActivity;
import com.veltanor.Activity.MainActivity;
import com.veltanor.Activity.OtpActivity;
import com.veltanor.Activity.Signup2Activity;
import com.veltanor.Activity.SignupActivity;
import com.veltanor.Fragment.EmployeeFragment;
import com.veltanor.Fragment.UserFragment;
import com.veltanor.util.SavePref;
import com.veltanor.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity activity;
    private SavePref savePref;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = Robolectric.setupActivity(LoginActivity.class);
        savePref = new SavePref(activity);
    }

    private View tab(Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private void signIn(View tab, String email, String password) {
        type(tab, R.id.email, email, R.id.password, password);
        tab.findViewById(R.id.signin).performClick();
    }

    @Test
    public void startShowsUserAndEmployeeTabs() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("User", tabs.getTabAt(0).getText().toString());
        assertEquals("Employee", tabs.getTabAt(1).getText().toString());
        tab(UserFragment.class);
        tab(EmployeeFragment.class);
    }

    @Test
    public void employeeSignsInAndProfileIsStored() throws Exception {
        signIn(tab(EmployeeFragment.class), "staff@carshow.test", "staff123");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("2", savePref.getUserType());
        assertEquals("Dayton Auto Club", savePref.getUnder_org());
        assertEquals("1", savePref.getUserId());
    }

    @Test
    public void signInChecksEachFieldAndShowsTheServersRefusal() throws Exception {
        View employee = tab(EmployeeFragment.class);
        signIn(employee, "", "staff123");
        waitFor(() -> "Please enter email".equals(snackbarText(activity)));
        signIn(employee, "staff@", "staff123");
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        signIn(employee, "staff@carshow.test", "wrong");
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        signIn(tab(UserFragment.class), "staff@carshow.test", "staff123");
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        TestSupport.answerErrorPage("/login");
        signIn(employee, "staff@carshow.test", "staff123");
        waitFor(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signIn(employee, "staff@carshow.test", "staff123");
        assertEquals(Util.internet_Connection_Error, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void userSignsInWithVehiclesAndLinkOpensSignup() throws Exception {
        View user = tab(UserFragment.class);
        user.findViewById(R.id.signup).performClick();
        assertEquals(SignupActivity.class.getName(), nextStarted().getComponent().getClassName());
        signIn(user, "sam@carshow.test", "sam123");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("3", savePref.getUserType());
        assertEquals("Mustang", savePref.getmodel());
        assertEquals("Chevelle", savePref.getmodel2());
    }

    @Test
    public void signUpCreatesUserThenPostsCars() throws Exception {
        SignupActivity signup = Robolectric.setupActivity(SignupActivity.class);
        View form = signup.findViewById(android.R.id.content);
        type(form, R.id.first_name, "Alex", R.id.last_name, "Kim", R.id.email, "sam@carshow.test",
                R.id.password, "pw", R.id.state, "Ohio", R.id.city, "Akron", R.id.phone, "555");
        signup.findViewById(R.id.signup).performClick();
        waitFor(() -> "Please enter street address".equals(snackbarText(signup)));
        type(form, R.id.street, "2 Oak St");
        signup.findViewById(R.id.signup).performClick();
        waitFor(() -> "This email is already in use".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.email, "alex@carshow.test");
        signup.findViewById(R.id.signup).performClick();
        waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        assertEquals(Signup2Activity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3", savePref.getUserId());

        Signup2Activity cars = Robolectric.setupActivity(Signup2Activity.class);
        View carForm = cars.findViewById(android.R.id.content);
        type(carForm, R.id.make1, "Tesla", R.id.model1, "Model S", R.id.year1, "2020", R.id.license1, "OH-1",
                R.id.answer, "0");
        cars.findViewById(R.id.signup).performClick();
        waitFor(() -> "Please enter correct answer".equals(snackbarText(cars)));
        int sum = Integer.parseInt(((TextView) cars.findViewById(R.id.number1)).getText().toString())
                + Integer.parseInt(((TextView) cars.findViewById(R.id.number2)).getText().toString());
        type(carForm, R.id.answer, String.valueOf(sum));
        TestSupport.answerErrorPage("/update_car");
        cars.findViewById(R.id.signup).performClick();
        waitFor(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        cars.findViewById(R.id.signup).performClick();
        waitFor(cars::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(cars).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Alex", savePref.getFirstName());
        assertEquals("Tesla", savePref.getmake());
        assertEquals("3", savePref.getUserType());
    }

    private void forgotPassword(View employee) {
        employee.findViewById(R.id.forgot_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.email), R.id.email, "staff@carshow.test");
        dialog.findViewById(R.id.send).performClick();
    }

    @Test
    public void forgotPasswordResetsThroughOtp() throws Exception {
        View employee = tab(EmployeeFragment.class);
        TestSupport.answerErrorPage("/forgot_password");
        forgotPassword(employee);
        waitFor(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        forgotPassword(employee);
        Intent intent = nextStarted();
        assertEquals(OtpActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("user_id"));

        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, intent).setup().get();
        View form = otp.findViewById(android.R.id.content);
        type(form, R.id.otp, "x" + intent.getStringExtra("otp"), R.id.password, "fresh1");
        otp.findViewById(R.id.send).performClick();
        assertEquals("Please enter the correct code", ShadowToast.getTextOfLatestToast());
        type(form, R.id.otp, intent.getStringExtra("otp"));
        otp.findViewById(R.id.send).performClick();
        waitFor(otp::isFinishing);

        signIn(employee, "staff@carshow.test", "staff123");
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        signIn(employee, "staff@carshow.test", "fresh1");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
