/*
 * Robolectric tests for checking a user in to event "1" from Employee_QRcode_Activity. setUp
 * resets TestSupport and opens that activity with the event id. The first test draws a QR code
 * into a fake NV21 camera frame and feeds it to the scanner twice. The second follows the name
 * search into SearchName and checks in from its row. The third binds one recycled
 * SearchNameAdapter row to two users. The assertions expect the server to know user "2" and
 * exactly one "Sam Carter" for "car", and to remember a check-in between calls.
 */
package com.veltanor;

import static com.veltanor.TestSupport.snackbarText;
import static com.veltanor.TestSupport.type;
import static com.veltanor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veltanor.Activity.Employee_QRcode_Activity;
import com.veltanor.Activity.SearchName;
import com.veltanor.Adapter.SearchNameAdapter;
import com.veltanor.Model.SearchNameModel;
import com.veltanor.parser.CarShowApis;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    /**
     * Kept so the scan test can pause and resume the activity.
     */
    private ActivityController<Employee_QRcode_Activity> controller;
    private Employee_QRcode_Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Employee_QRcode_Activity.class)
                .putExtra("event_id", "1");
        controller = Robolectric.buildActivity(Employee_QRcode_Activity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Reads the scanner's private mCamera field by reflection; it is null while no camera is held,
     * which the resume wait relies on.
     */
    private static Camera cameraOf(ZXingScannerView scannerView) throws Exception {
        Field camera = BarcodeScannerView.class.getDeclaredField("mCamera");
        camera.setAccessible(true);
        return (Camera) camera.get(scannerView);
    }

    /** The camera hands the scanner a preview frame (NV21) with the QR code of text in its middle. */
    private static void showQrCode(ZXingScannerView scannerView, String text) throws Exception {
        // Used for its preview size and as the camera argument the scanner's callback takes.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // A third of the shorter side: for 640x480 this is 160, so the code is 160 by 160 pixels.
        int side = Math.min(width, height) / 3;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // An NV21 frame is a full luma plane followed by chroma half its size; 640x480 gives
        // 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Chroma at 128 is neutral and luma at 255 is white, so the frame starts as a plain white
        // picture.
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, width * height, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Dark modules get luma 0, centred in the frame: for 640x480 with side 160,
                    // offsets are x 240 and y 160, so module (0,0) lands at byte 160*640+240 =
                    // 102640.
                    frame[(y + (height - side) / 2) * width + x + (width - side) / 2] = 0;
                }
            }
        }
        // The frame goes straight into the scanner's preview callback, as if the camera had
        // delivered it.
        scannerView.onPreviewFrame(frame, camera);
    }

    @Test
    public void scanAddsUserOnceAndResumes() throws Exception {
        // The device's camera: one preview size, so the scanner keeps the same size on resume.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // initSupportedPreviewSizes empties the list, so after the add 640x480 is the only size
        // the scanner can pick.
        shadowOf(parameters).initSupportedPreviewSizes();
        shadowOf(parameters).addSupportedPreviewSize(640, 480);
        camera.setParameters(parameters);
        activity.findViewById(R.id.scan).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Waits until the scanner view has replaced the content and built its child views, so
        // frames are not fed before the preview is set up.
        waitFor(() -> content.getChildAt(0) instanceof ZXingScannerView
                && ((ViewGroup) content.getChildAt(0)).getChildCount() > 0);
        ZXingScannerView scannerView = (ZXingScannerView) content.getChildAt(0);
        showQrCode(scannerView, "2");
        waitFor(() -> "User added to event Successfully!!".equals(ShadowToast.getTextOfLatestToast()));
        // The same code a second time must give the "already added" answer, which checks that the
        // first check-in was stored and that the scanner handles another frame.
        showQrCode(scannerView, "2");
        waitFor(() -> "User already added to this event".equals(ShadowToast.getTextOfLatestToast()));
        // Leaving the screen releases the camera; coming back opens it again.
        Camera held = cameraOf(scannerView);
        controller.pause();
        assertTrue(shadowOf(held).isReleased());
        controller.resume();
        // Only checks that some camera is held again, not that it is the same object.
        waitFor(() -> cameraOf(scannerView) != null);
    }

    @Test
    public void searchByNameListsUsersAndChecksIn() throws Exception {
        activity.findViewById(R.id.search).performClick();
        // An empty box shows the snackbar and starts nothing; otherwise getNextStartedActivity
        // below would return that earlier intent and the "car" check would fail.
        waitFor(() -> "please fill the name to be searched".equals(snackbarText(activity)));
        type(activity.findViewById(android.R.id.content), R.id.search_text, "car");
        activity.findViewById(R.id.search).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("car", intent.getStringExtra("search_data"));
        assertEquals("1", intent.getStringExtra("event_id"));

        // Robolectric does not run the started intent, so the test builds SearchName from it
        // directly.
        SearchName search = Robolectric.buildActivity(SearchName.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // The search for "car" is expected to match exactly one user.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Sam Carter", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        View checkin = list.getChildAt(0).findViewById(R.id.checkin);
        assertEquals(View.VISIBLE, checkin.getVisibility());
        checkin.performClick();
        // The check-in view is looked up again through the row, and it must be hidden after a
        // successful check-in.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.checkin).getVisibility() == View.GONE);
        assertEquals("User added to event Successfully!!", ShadowToast.getTextOfLatestToast());

        // A fresh search must come back with check-in hidden, which shows the check-in was stored
        // on the server and not only in the old row.
        SearchName again = Robolectric.buildActivity(SearchName.class, intent).setup().get();
        RecyclerView listAgain = again.findViewById(R.id.recycler_view);
        waitFor(() -> listAgain.getChildCount() == 1);
        assertEquals(View.GONE, listAgain.getChildAt(0).findViewById(R.id.checkin).getVisibility());

        // putExtra changes the same intent, so from here the search text is "zzz" while the event
        // id stays "1".
        SearchName nobody = Robolectric.buildActivity(SearchName.class, intent.putExtra("search_data", "zzz")).setup().get();
        RecyclerView empty = nobody.findViewById(R.id.recycler_view);
        // With no matches there is no row to wait for, so the test waits on the adapter that
        // SearchName sets even for an empty list.
        waitFor(() -> empty.getAdapter() != null);
        assertEquals(0, empty.getAdapter().getItemCount());
    }

    @Test
    public void recycledRowOfUserWithoutPictureShowsTheDefault() throws Exception {
        ArrayList<SearchNameModel> users = new ArrayList<>();
        // The first user has a picture under the base URL and the second has none, so one row can
        // be bound to each in turn.
        for (String picture : new String[]{CarShowApis.BASE_URL + "files/profile.png", ""}) {
            SearchNameModel user = new SearchNameModel();
            user.setName("Sam Carter");
            user.setProfile_pic(picture);
            user.setCheckin("1");
            users.add(user);
        }
        SearchNameAdapter adapter = new SearchNameAdapter(activity, users);
        // One holder is reused for both positions, as the RecyclerView would do when recycling.
        SearchNameAdapter.MyViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        // The first bind has finished loading once the drawable is no longer the GradientDrawable
        // that serves as the default picture.
        waitFor(() -> !(row.profile_pic.getDrawable() instanceof GradientDrawable));
        adapter.onBindViewHolder(row, 1);
        // Rebinding to the user without a picture must bring back the default at once; a row that
        // kept the previous user's photo fails here.
        assertTrue(row.profile_pic.getDrawable() instanceof GradientDrawable);
    }
}
