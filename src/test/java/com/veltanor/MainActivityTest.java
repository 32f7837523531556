package com.veltanor;

import static com.veltanor.TestSupport.type;
import static com.veltanor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.paypal.android.sdk.payments.PaymentActivity;
import com.veltanor.Activity.EditProfileActivity;
import com.veltanor.Activity.Employee_QRcode_Activity;
import com.veltanor.Activity.EventDetail;
import com.veltanor.Activity.LoginActivity;
import com.veltanor.Activity.MainActivity;
import com.veltanor.util.SavePref;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SavePref savePref;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        savePref = new SavePref(RuntimeEnvironment.getApplication());
        savePref.setUserId("2");
        savePref.setUserType("3");
        savePref.setFirstName("Sam");
        savePref.setLastName("Carter");
        savePref.setEmail("sam@carshow.test");
        savePref.setmake("Ford");
    }

    private MainActivity mainOnTab(int position) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eventsLoadFilterAndOpenByUserType() throws Exception {
        MainActivity main = mainOnTab(0);
        RecyclerView events = main.findViewById(R.id.recycler_view);
        waitFor(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 2);
        type(main.findViewById(R.id.events_panel), R.id.search_text, "MUSCLE");
        assertEquals(1, events.getAdapter().getItemCount());
        shadowOf(main.getMainLooper()).idle();
        events.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("Muscle Night", detail.getStringExtra("eventname"));
        savePref.setUserType("2");
        events.getChildAt(0).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(Employee_QRcode_Activity.class.getName(), scan.getComponent().getClassName());
        assertEquals("2", scan.getStringExtra("event_id"));
        type(main.findViewById(R.id.events_panel), R.id.search_text, "");
        assertEquals(2, events.getAdapter().getItemCount());
    }
    @Test
    public void eventDetailShowsExtrasAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetail.class)
                .putExtra("eventname", "Summer Classic").putExtra("title", "Classic cars")
                .putExtra("date", "2027-06-12").putExtra("location", "Dayton, OH")
                .putExtra("description", "<p>Show your <b>classic</b> car.</p>").putExtra("image", "");
        EventDetail detail = Robolectric.buildActivity(EventDetail.class, intent).setup().get();
        assertEquals("Summer Classic", ((TextView) detail.findViewById(R.id.event_name_value)).getText().toString());
        assertEquals("Dayton, OH", ((TextView) detail.findViewById(R.id.location_text)).getText().toString());
        assertEquals("Show your classic car.",
                ((TextView) detail.findViewById(R.id.event_description)).getText().toString().trim());
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void profileShowsStoredValuesAndHidesVehiclesForEmployees() {
        MainActivity main = mainOnTab(1);
        assertEquals("Sam Carter", ((TextView) main.findViewById(R.id.fullname_text)).getText().toString());
        assertEquals("Ford", ((TextView) main.findViewById(R.id.make_text)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.make_layout).getVisibility());
        main.findViewById(R.id.edit_profile).performClick();
        assertEquals(EditProfileActivity.class.getName(), startedClass(main));

        savePref.setUserType("2");
        main = mainOnTab(1);
        assertEquals(View.GONE, main.findViewById(R.id.make_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.vehicle_2).getVisibility());
    }

    private EditProfileActivity pickPhoto(int item, Intent result) {
        EditProfileActivity edit = Robolectric.setupActivity(EditProfileActivity.class);
        edit.findViewById(R.id.profile_pic).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, result);
        return edit;
    }

    @Test
    public void editProfileChecksFieldsAndUploadsPickedPhoto() throws Exception {
        Uri photo = Uri.parse("content://com.example.photos/1");
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/files/profile.png"));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
        EditProfileActivity edit = pickPhoto(1, new Intent().setData(photo));
        View form = edit.findViewById(android.R.id.content);
        type(form, R.id.first_name, "", R.id.state, "Ohio", R.id.city, "Kent", R.id.phone, "555", R.id.street, "3 Elm");
        edit.findViewById(R.id.save).performClick();
        assertEquals("Please enter first name", ShadowToast.getTextOfLatestToast());
        type(form, R.id.first_name, "Samuel", R.id.make1, "Dodge");
        edit.findViewById(R.id.save).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Samuel", savePref.getFirstName());
        assertEquals("Kent", savePref.getCity());
        assertEquals("Dodge", savePref.getmake());
        assertTrue(savePref.getProfile_pic(), savePref.getProfile_pic().contains("/files/profile_2_"));
    }

    @Test
    public void editProfileUploadsCameraPhoto() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        EditProfileActivity edit = pickPhoto(0, new Intent().putExtra("data", bitmap));
        type(edit.findViewById(android.R.id.content), R.id.state, "Ohio", R.id.city, "Kent", R.id.phone, "555",
                R.id.street, "3 Elm");
        TestSupport.answerErrorPage("/edit_profile");
        edit.findViewById(R.id.save).performClick();
        waitFor(() -> "Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        edit.findViewById(R.id.save).performClick();
        waitFor(edit::isFinishing);
        assertTrue(savePref.getProfile_pic(), savePref.getProfile_pic().contains("/files/profile_2_"));
    }

    @Test
    public void depositAsksForAmountThenStartsPayment() {
        MainActivity main = mainOnTab(2);
        main.findViewById(R.id.deposit).performClick();
        assertEquals("Please fill amount to donate", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(main.findViewById(R.id.container), R.id.amount, "25");
        main.findViewById(R.id.deposit).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void signOutClearsProfileAndReturnsToStart() {
        MainActivity main = mainOnTab(0);
        main.findViewById(R.id.sign_out).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(main));
        assertEquals("", savePref.getUserId());
        assertEquals("", savePref.getUserType());
    }
}
