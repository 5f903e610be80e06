/*
 * Drives the student and staff screens end to end under Robolectric against a new PortalServer for
 * each test, logging in as admin, teacher or student through the Login screen before each screen
 * is built. Each test types into fields, picks spinner items and taps Get. It then idles the main
 * looper until the reply shows up, as a new list adapter, a visible message block, a closed
 * loading dialog or a finishing screen, and reads back every visible text of the list rows. Some
 * tests replace a portal endpoint with a handler that throws or returns a partial JSON object, to
 * check the screen's toast and that no request was sent.
 */
package belvevel.example.myschoolsoftv1;

import static belvevel.example.myschoolsoftv1.TestPortal.idleUntil;
import static belvevel.example.myschoolsoftv1.TestPortal.login;
import static belvevel.example.myschoolsoftv1.TestPortal.target;
import static belvevel.example.myschoolsoftv1.TestPortal.text;
import static belvevel.example.myschoolsoftv1.TestPortal.texts;
import static belvevel.example.myschoolsoftv1.TestPortal.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belvevel.example.myschoolsoftv1.NonTeachingStaffManagement.NonTeachingStaffDetails;
import belvevel.example.myschoolsoftv1.StudentManagement.StudentDetails;
import belvevel.example.myschoolsoftv1.StudentManagement.StudentDetailsClassWise;
import belvevel.example.myschoolsoftv1.StudentManagement.UpdateStudentDetailsActivity;
import belvevel.example.myschoolsoftv1.TeachingStaffManagement.TeachingStaffDetails;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class StudentsAndStaffTest {
    /**
     * A new server is started before and stopped after each test, so handlers set with on() and
     * data changed by one test never reach the next.
     */
    private PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        // start() also sets the portal.url system property to this server's url, so it has to run
        // before any screen or login is built.
        portal = TestPortal.start();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** Logs the admin in, taps a tile of the home screen and opens the screen it starts. */
    private <T extends Activity> T openTile(int tileId, Class<T> screen) {
        // login() idles until the Login screen finishes, so the home screen below is only built
        // once the login reply has been handled.
        login("admin", "admin123");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(tileId).performClick();
        // The tile click only records the intent it started. The assertion checks that the tile
        // leads to the expected screen, and the screen is then built from that same intent so any
        // extras it carries reach it.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), target(next));
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps Get and waits for the list of the reply; every row's texts. */
    private static List<List<String>> search(Activity screen) {
        ListView list = screen.findViewById(R.id.listView1);
        Adapter before = list.getAdapter();
        screen.findViewById(R.id.btn_get_data).performClick();
        idleUntil(() -> list.getAdapter() != before);
        return rows(list);
    }

    /**
     * Builds each row's view from the adapter with no recycled view and collects its visible texts
     * in tree order, so a row with hidden lines yields fewer entries. An adapter with no items
     * gives an empty list.
     */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /**
     * Takes the first visible text of each row, which is the person's name in every list these
     * tests read; each row must show at least one text.
     */
    private static List<String> names(List<List<String>> rows) {
        List<String> names = new ArrayList<>();
        for (List<String> row : rows) {
            names.add(row.get(0));
        }
        return names;
    }

    /** Picks an item as a touch does: one selection callback (setSelection(int) may give two here). */
    private static void select(Spinner spinner, int position) {
        // Passing false asks for no animation. Idling the main looper then delivers the pending
        // selection callback before the caller goes on, so the section list load it triggers has
        // started.
        spinner.setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adminSearchesStudentsByNameThenClassAndSection() {
        StudentDetails screen = openTile(R.id.img_Students_List, StudentDetails.class);
        Spinner course = screen.findViewById(R.id.sp_course);
        Spinner batch = screen.findViewById(R.id.sp_batch);
        // A count of three means the class list reply has filled the spinner; its first entry is
        // the All Class default checked below.
        idleUntil(() -> course.getCount() == 3);
        assertEquals("All Class", course.getSelectedItem());
        assertEquals("All Batch", batch.getSelectedItem());

        type(screen, R.id.edt_Student_Name, "Sharma");
        // A name filter alone, with class and section still on their All entries, matches two
        // students across classes.
        assertEquals(Arrays.asList("Aarav Sharma", "Anaya Sharma"), names(search(screen)));

        // Picking a class loads its sections, and the section spinner must be filled before
        // position 1 is picked from it.
        select(course, 1);
        idleUntil(() -> batch.getCount() == 3);
        select(batch, 1);
        List<List<String>> rows = search(screen);
        assertEquals(1, rows.size());
        // A matching row shows seven visible texts in this order: name, class joined to section
        // with " , ", then the labelled student id, academic session, roll, enrollment and mobile
        // lines.
        assertEquals(Arrays.asList("Aarav Sharma", "Class 5 , A", "Student Id : STU0000001", "Academic Session : 2026-2027",
                "Roll No. : 1", "Enrollment No. : EN1001", "Mobile No. : 9810000001"), rows.get(0));

        // Clearing the name while the class and section stay chosen lists every student of that
        // section, three rows.
        type(screen, R.id.edt_Student_Name, "");
        assertEquals(Arrays.asList("Aarav Sharma", "Diya Patel", "Kabir Singh"), names(search(screen)));
    }

    @Test
    public void adminSearchWithNothingMatchingShowsNoRecord() {
        login("admin", "admin123");
        // Built directly rather than through the home tile, because only this screen's handling of
        // an empty reply is checked.
        StudentDetails screen = Robolectric.buildActivity(StudentDetails.class).setup().get();
        Spinner course = screen.findViewById(R.id.sp_course);
        Spinner batch = screen.findViewById(R.id.sp_batch);
        idleUntil(() -> course.getCount() == 3);
        select(course, 1);
        idleUntil(() -> batch.getCount() == 3);
        select(batch, 2);
        type(screen, R.id.edt_Student_Name, "Sharma");
        screen.findViewById(R.id.btn_get_data).performClick();
        // search() can't be used here: an empty result shows the message block, and the list
        // adapter need not change. The wait is therefore on the message turning visible, and the
        // list is expected to be hidden.
        idleUntil(() -> screen.findViewById(R.id.div_msg).getVisibility() == View.VISIBLE);
        assertEquals("No Record Found.....", text(screen, R.id.lbl_collection_msg));
        assertEquals(View.GONE, screen.findViewById(R.id.listView1).getVisibility());
    }

    @Test
    public void teacherListsTheStudentsOfOwnClass() {
        login("teacher", "teacher123");
        StudentDetailsClassWise screen = Robolectric.buildActivity(StudentDetailsClassWise.class).setup().get();
        ListView list = screen.findViewById(R.id.listView1);
        // The class-wise screen loads its list on start without a Get tap, so its first non-null
        // adapter is the reply.
        idleUntil(() -> list.getAdapter() != null);
        List<List<String>> rows = rows(list);
        assertEquals(Arrays.asList("Aarav Sharma", "Diya Patel", "Kabir Singh"), names(rows));
        // The second text of each row joins class and section; the last row is checked to show it
        // for the whole class.
        assertEquals("Class 5 , A", rows.get(2).get(1));
    }

    @Test
    public void adminListsTeachingAndNonTeachingStaffAndNarrowsTheList() {
        TeachingStaffDetails teaching = openTile(R.id.img_Teaching_Staff, TeachingStaffDetails.class);
        // With no filter typed, Get lists all teaching staff in the order of the reply.
        assertEquals(Arrays.asList("Priya Nair", "Amit Joshi", "Sneha Rao"), names(search(teaching)));
        // The lower-case filter still matches the capitalised name, and the matching row has four
        // texts: name, id, specialization and mobile.
        type(teaching, R.id.edt_StaffName, "amit");
        assertEquals(Arrays.asList(Arrays.asList("Amit Joshi", "Teaching Staff Id. : STF0000002", "Specialization : Teacher",
                "Mobile No. : 9820000002")), search(teaching));

        // openTile logs in again and builds a fresh home screen, so this part does not depend on
        // the teaching staff screen above.
        NonTeachingStaffDetails nonTeaching = openTile(R.id.img_Non_Teaching_Staff, NonTeachingStaffDetails.class);
        List<List<String>> rows = search(nonTeaching);
        assertEquals(Arrays.asList("Ramesh Yadav", "Geeta Mishra", "Mohan Lal"), names(rows));
        assertEquals("Non Teaching Staff Id. : STF0000004", rows.get(0).get(1));
        // Narrowing by staff id instead of name leaves a single row.
        type(nonTeaching, R.id.edt_StaffId, "STF0000005");
        assertEquals(Arrays.asList("Geeta Mishra"), names(search(nonTeaching)));
    }

    @Test
    public void getAfterTheClassListFailedSaysSoAndSendsNothing() {
        // The class list request is made to fail, and StudentList requests are counted, to show
        // that Get is refused locally when no class list was loaded.
        portal.on("APPAdmin/CourseInfoAll", body -> {
            throw new Exception("down");
        });
        // A one-element array lets the lambda change the count; zero below means no StudentList
        // request reached the server.
        int[] asked = {0};
        portal.on("APPStudentManagement/StudentList", body -> {
            asked[0]++;
            return new JSONObject();
        });
        login("admin", "admin123");
        StudentDetails screen = Robolectric.buildActivity(StudentDetails.class).setup().get();
        // Waiting for the loading dialog to close shows that the failed class request has been
        // handled before Get is tapped.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.btn_get_data).performClick();
        // The refusal happens within the click itself, so the toast is read without idling.
        assertEquals("Please select a class", ShadowToast.getTextOfLatestToast());
        assertEquals(0, asked[0]);
    }

    @Test
    public void aStudentListReplyWithoutDataShowsAnEmptyList() {
        // A reply with Status True but no data array must still set an adapter, one with no rows.
        portal.on("APPStudentManagement/StudentList", body -> new JSONObject().put("Status", "True"));
        login("teacher", "teacher123");
        StudentDetailsClassWise screen = Robolectric.buildActivity(StudentDetailsClassWise.class).setup().get();
        ListView list = screen.findViewById(R.id.listView1);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void staffRepliesWithoutDataOrStatusNeitherCrashNorBlock() {
        TeachingStaffDetails teaching = openTile(R.id.img_Teaching_Staff, TeachingStaffDetails.class);
        // Handlers are swapped after the screen is open, so only the later Get requests see them.
        portal.on("APPStaff/TeachingStaffList", body -> new JSONObject().put("Status", "True"));
        assertEquals(0, search(teaching).size());
        // A reply with neither Status nor data must not leave the loading dialog up. search() is
        // not used because the adapter need not change, so the wait is on the dialog, then the
        // toast text is read.
        portal.on("APPStaff/TeachingStaffList", body -> new JSONObject());
        teaching.findViewById(R.id.btn_get_data).performClick();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        NonTeachingStaffDetails nonTeaching = openTile(R.id.img_Non_Teaching_Staff, NonTeachingStaffDetails.class);
        portal.on("APPStaff/NonTeachingStaffList", body -> new JSONObject().put("Status", "True"));
        assertEquals(0, search(nonTeaching).size());
    }

    @Test
    public void studentCorrectsADetailAndSeesItOnReopening() throws Exception {
        login("student", "student123");
        UpdateStudentDetailsActivity screen = Robolectric.buildActivity(UpdateStudentDetailsActivity.class).setup().get();
        // A non-empty address field shows that the student's stored details have arrived before
        // they are read.
        idleUntil(() -> text(screen, R.id.edt_Address).length() > 0);
        assertEquals("Aarav Sharma", text(screen, R.id.lbl_student_name));
        assertEquals("12 Lake Road", text(screen, R.id.edt_Address));
        type(screen, R.id.edt_Address, "45 Garden Road");
        screen.findViewById(R.id.btn_update).performClick();
        // A successful update finishes the screen, so waiting on isFinishing means the update
        // reply was handled.
        idleUntil(screen::isFinishing);
        assertEquals("Details updated successfully", ShadowToast.getTextOfLatestToast());
        // Checks the record stored by the server, looked up by student id, not only what the
        // screen showed.
        assertEquals("45 Garden Road", portal.school.find("students", "StudentId", "STU0000001").getString("Address"));

        // A fresh screen loads again from the server, so the changed address appears and untouched
        // fields such as the father's name keep their values.
        UpdateStudentDetailsActivity again = Robolectric.buildActivity(UpdateStudentDetailsActivity.class).setup().get();
        idleUntil(() -> text(again, R.id.edt_Address).length() > 0);
        assertEquals("45 Garden Road", text(again, R.id.edt_Address));
        assertEquals("Rakesh Sharma", text(again, R.id.edt_FatherName));
    }
}
