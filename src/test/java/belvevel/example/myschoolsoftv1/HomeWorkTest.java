/*
 * Robolectric tests of setting, deleting and viewing homework against the local portal server.
 * They follow the teacher's path from the time table through the homework form and the
 * confirmation screen, and the student's path from the homework list to the detail and image
 * screens. Screens are chained with next, which takes the intent a screen started and builds the
 * following screen from it so the extras carry over. Results are checked both in the views and in
 * the portal's stored homework rows through portal.school.where. Two tests feed an incomplete
 * reply or an unreadable gallery image to check the failure paths.
 */
package belvevel.example.myschoolsoftv1;

import static belvevel.example.myschoolsoftv1.TestPortal.idleUntil;
import static belvevel.example.myschoolsoftv1.TestPortal.login;
import static belvevel.example.myschoolsoftv1.TestPortal.text;
import static belvevel.example.myschoolsoftv1.TestPortal.texts;
import static belvevel.example.myschoolsoftv1.TestPortal.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import belvevel.example.myschoolsoftv1.HomeWork.MakeHomeWork;
import belvevel.example.myschoolsoftv1.HomeWork.StudHomeWork;
import belvevel.example.myschoolsoftv1.HomeWork.StudViewHomeWork;
import belvevel.example.myschoolsoftv1.HomeWork.ViewHomeWork;
import belvevel.example.myschoolsoftv1.HomeWork.ViewImgHomeWork;
import belvevel.example.myschoolsoftv1.TimeTable.TeacherTimeTable;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkTest {
    /**
     * Set before each test and stopped after it; tests read stored rows through its school field
     * and override routes with on(...).
     */
    private PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = TestPortal.start();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /**
     * Removes the next started intent, checks that it names the expected class, and builds that
     * screen from the same intent so its extras arrive. If nothing was started the intent is null
     * and the call fails on getComponent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void teacherSetsHomeWorkWithAnImageForAPeriod() throws Exception {
        login("teacher", "teacher123");
        // as the teacher's home screen opens it
        TeacherTimeTable week = Robolectric.buildActivity(TeacherTimeTable.class,
                new Intent().putExtra("id", "STF0000001")).setup().get();
        // The third text of Monday's first period must be its class, "Class 5 A".
        assertEquals("Class 5 A", TimeTableTest.period(week, R.id.grid_view_Monday, 0).get(2));
        // Asks for that period's homework on the given date; here none is stored, so the form to
        // make one opens.
        TimeTableTest.homeWorkOf(week, R.id.grid_view_Monday, 0, "9/3/2026");
        idleUntil(() -> shadowOf(week).peekNextStartedActivity() != null);

        MakeHomeWork make = next(week, MakeHomeWork.class);
        idleUntil(() -> text(make, R.id.lbl_Class_Section).length() > 0);
        assertEquals("Class 5 A, Mathematics", text(make, R.id.lbl_Class_Section));
        assertEquals("9/3/2026", text(make, R.id.edt_homework_date));
        type(make, R.id.edt_description, "Learn the 7 times table");
        // Permissions are granted before the image slot is tapped, so the tap goes on to the
        // source chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        make.findViewById(R.id.iv_1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(make).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera also stays among the started activities, ahead of the screen that saving opens
        shadowOf(make).getNextStartedActivity();
        // The result carries an 8 by 8 bitmap under "data", the shape of a camera thumbnail
        // result.
        shadowOf(make).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        make.findViewById(R.id.btn_save).performClick();
        idleUntil(() -> shadowOf(make).peekNextStartedActivity() != null);

        // Exactly one row must be stored for the date. It is tied to the first timetable period,
        // has the typed description, a non-empty first image path and no second image key.
        List<JSONObject> homework = portal.school.where("homework", "HomeworkDate", "9/3/2026");
        assertEquals(1, homework.size());
        assertEquals("TTB0000001", homework.get(0).getString("TimeTableId"));
        assertEquals("Learn the 7 times table", homework.get(0).getString("HomeWorkDescription"));
        assertFalse(homework.get(0).getString("FilePath1").isEmpty());
        assertFalse(homework.get(0).has("FilePath2"));

        // Saving opens the confirmation screen, whose message names the date, class and subject.
        Notification done = next(make, Notification.class);
        idleUntil(() -> text(done, R.id.lbl_notification_msg).startsWith("Home work"));
        assertEquals("Home work of 9/3/2026 saved for Class 5 A, Mathematics", text(done, R.id.lbl_notification_msg));
        done.findViewById(R.id.btn_back).performClick();
        // Back from the confirmation returns to the time table with the same staff id extra.
        Intent back = shadowOf(done).getNextStartedActivity();
        assertEquals(TeacherTimeTable.class.getName(), back.getComponent().getClassName());
        assertEquals("STF0000001", back.getStringExtra("id"));
    }

    @Test
    public void teacherDeletesAHomeWorkAndTheStudentNoLongerSeesIt() throws Exception {
        login("teacher", "teacher123");
        TeacherTimeTable week = Robolectric.buildActivity(TeacherTimeTable.class,
                new Intent().putExtra("id", "STF0000001")).setup().get();
        TimeTableTest.period(week, R.id.grid_view_Monday, 0);
        // This date already has stored homework, so the view screen opens instead of the form.
        TimeTableTest.homeWorkOf(week, R.id.grid_view_Monday, 0, "2/3/2026");
        idleUntil(() -> shadowOf(week).peekNextStartedActivity() != null);

        ViewHomeWork view = next(week, ViewHomeWork.class);
        idleUntil(() -> text(view, R.id.edt_description).length() > 0);
        view.findViewById(R.id.btn_delete).performClick();
        // The screen finishes once the delete has gone through, then the toast and the stored rows
        // are checked.
        idleUntil(() -> view.isFinishing());
        assertEquals("Home work of 2/3/2026 deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, portal.school.where("homework", "HomeWorkId", "HWK0000001").size());

        // Switching to the student session. With the only homework gone, the list shows its
        // message and sets no adapter at all.
        login("student", "student123");
        StudHomeWork list = Robolectric.buildActivity(StudHomeWork.class).setup().get();
        idleUntil(() -> list.findViewById(R.id.div_msg).getVisibility() == View.VISIBLE);
        assertEquals(null, ((ListView) list.findViewById(R.id.listView1)).getAdapter());
    }

    @Test
    public void studentOpensTheHomeWorkOfTheClassAndItsImage() {
        login("student", "student123");
        StudHomeWork list = Robolectric.buildActivity(StudHomeWork.class).setup().get();
        ListView rows = list.findViewById(R.id.listView1);
        idleUntil(() -> rows.getAdapter() != null);
        assertEquals("Name: Aarav Sharma", text(list, R.id.lbl_StudName_1));
        // Each row shows date, homework id, and subject joined to the description, in that order.
        assertEquals(Arrays.asList("2/3/2026", "Homework Id : HWK0000001", "Mathematics: Exercise 4.2, questions 1 to 10"),
                texts(rows.getAdapter().getView(0, null, rows)));
        rows.performItemClick(null, 0, 0);

        ViewHomeWork view = next(list, ViewHomeWork.class);
        idleUntil(() -> text(view, R.id.edt_description).length() > 0);
        assertEquals("Class 5 A, Mathematics", text(view, R.id.lbl_Class_Section));
        assertEquals("2/3/2026", text(view, R.id.edt_homework_date));
        assertEquals("Exercise 4.2, questions 1 to 10", text(view, R.id.edt_description));
        // Only the first image slot has a stored file, so the second slot is disabled.
        assertFalse(view.findViewById(R.id.iv_2).isEnabled());
        view.findViewById(R.id.iv_1).performClick();

        Intent open = shadowOf(view).peekNextStartedActivity();
        // The extra names the stored field, FilePath1, rather than carrying a path.
        assertEquals("FilePath1", open.getStringExtra("FileData"));
        ViewImgHomeWork image = next(view, ViewImgHomeWork.class);
        ImageView shown = image.findViewById(R.id.img_homework);
        idleUntil(() -> shown.getDrawable() != null);
        // The shown image is 8 pixels wide, matching the bitmap the image screen decoded.
        assertEquals(8, shown.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void homeWorkDetailsLackingTheirFieldsCloseTheDialog() throws Exception {
        login("student", "student123");
        // Status True alone, with none of the detail fields the screen reads.
        portal.on("APPHomeWork/HomeWorkDetails", body -> new JSONObject().put("Status", "True"));
        Robolectric.buildActivity(StudViewHomeWork.class, new Intent().putExtra("id", "HWK0000001")).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    /** A gallery whose pictures cannot be read: decoding fails as with a broken or vanished file. */
    @Implements(MediaStore.Images.Media.class)
    public static class UnreadableGallery {
        /**
         * Replaces MediaStore.Images.Media.getBitmap in tests configured with this shadow,
         * throwing FileNotFoundException with the uri on every call.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Test
    @Config(shadows = UnreadableGallery.class)
    public void aGalleryImageThatCannotBeReadLeavesTheSlotEmpty() {
        login("teacher", "teacher123");
        // Built directly with the timetable id and date as extras.
        MakeHomeWork make = Robolectric.buildActivity(MakeHomeWork.class,
                new Intent().putExtra("id", "TTB0000001").putExtra("ActionDate", "9/3/2026")).setup().get();
        idleUntil(() -> text(make, R.id.lbl_Class_Section).length() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageView slot = make.findViewById(R.id.iv_1);
        // Kept so the check below can compare by identity that the failed read leaves the
        // placeholder in place.
        Drawable empty = slot.getDrawable();
        slot.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(make).getNextStartedActivityForResult();
        // A content uri result; reading it hits the shadow above and fails.
        shadowOf(make).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertSame(empty, slot.getDrawable());
    }
}
