/*
 * Checks the time table screens reached by admin, parent and student logins, and the admin's
 * teacher picker, against a new PortalServer for each test. Screens are opened through home tiles
 * or built directly, spinners are filled by waiting on their counts, and a period cell is read as
 * the visible texts of one item view of a day grid. dropSaturday edits the server's periods table
 * before any screen loads. This checks that a section with no Saturday hides the Saturday grid
 * filled by an earlier search. The error tests swap endpoints for throwing or partial handlers and
 * wait for the loading dialog to close.
 */
package belvevel.example.myschoolsoftv1;

import static belvevel.example.myschoolsoftv1.TestPortal.idleUntil;
import static belvevel.example.myschoolsoftv1.TestPortal.login;
import static belvevel.example.myschoolsoftv1.TestPortal.text;
import static belvevel.example.myschoolsoftv1.TestPortal.texts;
import static belvevel.example.myschoolsoftv1.TestPortal.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import belvevel.example.myschoolsoftv1.TimeTable.AdminStudentTimeTable;
import belvevel.example.myschoolsoftv1.TimeTable.AdminTeacherTimeTable;
import belvevel.example.myschoolsoftv1.TimeTable.StudentTimeTable;
import belvevel.example.myschoolsoftv1.TimeTable.TeacherTimeTable;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {
    /**
     * A new server per test, so handler swaps and dropSaturday edits never leak into another test.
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

    /** Logs the admin in and taps a tile of the home screen; returns the screen it opens. */
    private Activity adminTile(int tile) {
        login("admin", "admin123");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(tile).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(screen(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screen(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the day's grid shows in one period's cell, once the grid is shown. */
    static List<String> period(Activity screen, int grid, int position) {
        GridView day = screen.findViewById(grid);
        idleUntil(() -> day.getVisibility() == View.VISIBLE);
        return texts(day.getAdapter().getView(position, null, day));
    }

    /** Taps a period of the day's grid, enters the date and picks "Home Work" in the dialog. */
    static void homeWorkOf(Activity screen, int grid, int position, String date) {
        GridView day = screen.findViewById(grid);
        day.performItemClick(null, position, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_homework_date)).setText(date);
        ((GridView) dialog.findViewById(R.id.grid_view_image_home)).performItemClick(null, 0, 0);
    }

    /** Takes a section's Saturday periods out of the stand-in's school, so its week has no Saturday. */
    private void dropSaturday(String batchId) throws Exception {
        // Removes a section's Saturday entries from the periods table before any screen asks for
        // them.
        JSONArray periods = portal.school.table("periods");
        // The loop runs backwards so a removal never shifts an index still to be checked; walking
        // forward would skip the entry after each removed one.
        for (int i = periods.length() - 1; i >= 0; i--) {
            if (periods.getJSONObject(i).getString("BatchId").equals(batchId) && periods.getJSONObject(i).getString("DayName").equals("Saturday")) {
                periods.remove(i);
            }
        }
    }

    /**
     * Used in waits to tell when the loading dialog of the last request has closed; a dialog must
     * already have been shown.
     */
    private static boolean dialogShowing() {
        return ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void adminSeesTheTimeTableOfAClassSection() {
        Activity screen = adminTile(R.id.img_class_time_table);
        assertEquals(AdminStudentTimeTable.class, screen.getClass());
        Spinner course = screen.findViewById(R.id.sp_course);
        Spinner batch = screen.findViewById(R.id.sp_batch);
        // Three entries means the class list has arrived; position 1 is the first real class.
        idleUntil(() -> course.getCount() == 3);
        course.setSelection(1);
        idleUntil(() -> batch.getCount() == 3);
        // The chosen class has three section entries, with section B at position 2.
        assertEquals("B", batch.getItemAtPosition(2));
        batch.setSelection(2);
        // On the class time table screen the Get button carries this id. period() does the waiting
        // afterwards, so there is no idle after the tap.
        screen.findViewById(R.id.btn_get_fee_data).performClick();

        assertEquals(Arrays.asList("9:00 AM - 9:45 AM", "English", "Amit Joshi"), period(screen, R.id.grid_view_Monday, 0));
        // Read without a wait of its own, after period() has already waited for this reply; this
        // section has four Saturday periods.
        assertEquals(4, ((GridView) screen.findViewById(R.id.grid_view_Saturday)).getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tabHost).getVisibility());
    }

    @Test
    public void adminPicksATeacherAndSeesThatTeachersTimeTable() {
        Activity search = adminTile(R.id.img_teacher_time_table);
        assertEquals(AdminTeacherTimeTable.class, search.getClass());
        type(search, R.id.edt_StaffName, "Amit");
        search.findViewById(R.id.btn_get_data).performClick();
        ListView staff = search.findViewById(R.id.listView1);
        idleUntil(() -> staff.getAdapter() != null);
        assertEquals(Arrays.asList("Amit Joshi", "Teaching Staff Id. : STF0000002", "Specialization : Teacher", "Mobile No. : 9820000002"),
                texts(staff.getAdapter().getView(0, null, staff)));
        // Tapping the first row starts the teacher's week, passing the staff id as the id extra.
        staff.performItemClick(null, 0, 0);

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals("STF0000002", next.getStringExtra("id"));
        // Built from that intent so it loads the picked teacher's periods; here a cell's third
        // text is the class and section taught.
        TeacherTimeTable week = Robolectric.buildActivity(TeacherTimeTable.class, next).setup().get();
        assertEquals(Arrays.asList("9:00 AM - 9:45 AM", "English", "Class 5 B"), period(week, R.id.grid_view_Monday, 0));
        assertEquals(Arrays.asList("9:45 AM - 10:30 AM", "English", "Class 5 A"), period(week, R.id.grid_view_Monday, 1));
    }

    @Test
    public void aSecondClassWithoutSaturdayShowsNoneOfTheFirstClasssSaturday() throws Exception {
        // Only this section loses its Saturday; every other section keeps its periods.
        dropSaturday("BAT0000003");
        Activity screen = adminTile(R.id.img_class_time_table);
        Spinner course = screen.findViewById(R.id.sp_course);
        Spinner batch = screen.findViewById(R.id.sp_batch);
        idleUntil(() -> course.getCount() == 3);
        course.setSelection(1);
        idleUntil(() -> batch.getCount() == 3);
        // The first class with its default section still has Saturday periods, so its Saturday
        // grid is filled and shown.
        screen.findViewById(R.id.btn_get_fee_data).performClick();
        assertEquals("9:00 AM - 9:45 AM", period(screen, R.id.grid_view_Saturday, 0).get(0));

        // Switching class reloads the sections, two entries this time, and Get is tapped again
        // with the default section.
        course.setSelection(2);
        idleUntil(() -> batch.getCount() == 2);
        screen.findViewById(R.id.btn_get_fee_data).performClick();
        // period() can't be used to wait, since the Saturday grid is expected to stay hidden; the
        // wait is on the dialog instead.
        idleUntil(() -> !dialogShowing());
        // The Saturday grid must be hidden rather than keep the first class's periods, while the
        // Saturday label and the Monday grid stay visible.
        assertEquals(View.GONE, screen.findViewById(R.id.grid_view_Saturday).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lbl_Saturday).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.grid_view_Monday).getVisibility());
    }

    @Test
    public void networkErrorsOnTheClassTimeTableCloseTheDialog() {
        Activity screen = adminTile(R.id.img_class_time_table);
        Spinner course = screen.findViewById(R.id.sp_course);
        idleUntil(() -> course.getCount() == 3);
        int[] asked = {0};
        // Swapped in after the class list loaded, so only the section request fails. The counter
        // is needed in the wait because before the request starts no dialog is showing, and the
        // wait would otherwise end at once.
        portal.on("APPAdmin/BatchInfo", body -> {
            asked[0]++;
            throw new Exception("down");
        });
        course.setSelection(1);
        idleUntil(() -> asked[0] > 0 && !dialogShowing());
        // A failing time table request after Get must also close its dialog.
        portal.on("APPTimeTable/AdminStudentTimeTable", body -> {
            throw new Exception("down");
        });
        screen.findViewById(R.id.btn_get_fee_data).performClick();
        idleUntil(() -> !dialogShowing());

        // With the class list failing, a newly built screen has no classes to pick, so Get gives
        // the class prompt toast.
        portal.on("APPAdmin/CourseInfo", body -> {
            throw new Exception("down");
        });
        Activity again = Robolectric.buildActivity(AdminStudentTimeTable.class).setup().get();
        idleUntil(() -> !dialogShowing());
        again.findViewById(R.id.btn_get_fee_data).performClick();
        assertEquals("Please select a class", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStaffReplyWithoutDataOrStatusNeitherCrashesNorBlocks() {
        Activity search = adminTile(R.id.img_teacher_time_table);
        ListView staff = search.findViewById(R.id.listView1);
        // Status True without data must still set an adapter, one with no rows.
        portal.on("APPStaff/TeachingStaffList", body -> new JSONObject().put("Status", "True"));
        search.findViewById(R.id.btn_get_data).performClick();
        idleUntil(() -> staff.getAdapter() != null);
        assertEquals(0, staff.getAdapter().getCount());

        // A reply with neither field must still close the dialog and show the generic error toast.
        portal.on("APPStaff/TeachingStaffList", body -> new JSONObject());
        search.findViewById(R.id.btn_get_data).performClick();
        idleUntil(() -> !dialogShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parentPicksAChildAndSeesThatChildsTimeTable() {
        login("parent", "parent123");
        StudentTimeTable screen = Robolectric.buildActivity(StudentTimeTable.class).setup().get();
        Spinner child = screen.findViewById(R.id.sp_student);
        // This parent's child spinner has two entries, and the child at position 1 is picked
        // below.
        idleUntil(() -> child.getCount() == 2);
        assertEquals("Anaya Sharma", child.getItemAtPosition(1));
        child.setSelection(1);
        screen.findViewById(R.id.btn_get_fee_data).performClick();
        // The content block turns visible once the picked child's time table is shown; the name,
        // class and section labels are read after that.
        idleUntil(() -> screen.findViewById(R.id.div_content).getVisibility() == View.VISIBLE);

        assertEquals("Name: Anaya Sharma", text(screen, R.id.lbl_StudName_1));
        assertEquals("Class: Class 6", text(screen, R.id.lbl_Class_1));
        assertEquals("Section: A", text(screen, R.id.lbl_Section_1));
        assertEquals(Arrays.asList("9:45 AM - 10:30 AM", "Mathematics", "Priya Nair"), period(screen, R.id.grid_view_Monday, 1));
    }

    @Test
    public void aSecondChildWithoutSaturdayShowsNoneOfTheFirstChildsSaturday() throws Exception {
        dropSaturday("BAT0000003");
        login("parent", "parent123");
        StudentTimeTable screen = Robolectric.buildActivity(StudentTimeTable.class).setup().get();
        Spinner child = screen.findViewById(R.id.sp_student);
        idleUntil(() -> child.getCount() == 2);
        // Get runs with the spinner's default child, whose section keeps its Saturday periods.
        screen.findViewById(R.id.btn_get_fee_data).performClick();
        assertEquals("English", period(screen, R.id.grid_view_Saturday, 0).get(1));

        child.setSelection(1);
        screen.findViewById(R.id.btn_get_fee_data).performClick();
        // The content block is already visible from the first child, so the wait is on the name
        // label changing to the second child.
        idleUntil(() -> "Name: Anaya Sharma".equals(text(screen, R.id.lbl_StudName_1)));
        // The Saturday grid must not keep the first child's periods; the label and Monday grid
        // stay visible.
        assertEquals(View.GONE, screen.findViewById(R.id.grid_view_Saturday).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lbl_Saturday).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.grid_view_Monday).getVisibility());
    }

    @Test
    public void parentOfOneChildSeesThatChildsTimeTable() {
        // A parent with one child goes through the parent home tile, and the screen shows that
        // child's time table without a spinner pick or a Get tap.
        login("parent2", "parent123");
        Main_Parent_Activity home = Robolectric.buildActivity(Main_Parent_Activity.class).setup().get();
        home.findViewById(R.id.img_time_table).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StudentTimeTable.class.getName(), next.getComponent().getClassName());
        StudentTimeTable screen = Robolectric.buildActivity(StudentTimeTable.class, next).setup().get();
        idleUntil(() -> screen.findViewById(R.id.div_content).getVisibility() == View.VISIBLE);

        assertEquals("Name: Diya Patel", text(screen, R.id.lbl_StudName_1));
        assertEquals("Class: Class 5", text(screen, R.id.lbl_Class_1));
        assertEquals(Arrays.asList("9:00 AM - 9:45 AM", "Mathematics", "Priya Nair"), period(screen, R.id.grid_view_Monday, 0));
    }

    @Test
    public void aPeriodWithNoHomeWorkSaysSo() {
        login("student", "student123");
        // A student's time table loads on start, and period() waits for the Monday grid before the
        // subject is read.
        StudentTimeTable screen = Robolectric.buildActivity(StudentTimeTable.class).setup().get();
        assertEquals("Mathematics", period(screen, R.id.grid_view_Monday, 0).get(1));
        // Asks for homework of the first Monday period on a date that has none.
        homeWorkOf(screen, R.id.grid_view_Monday, 0, "3/3/2026");
        idleUntil(() -> "No Record Found.....".equals(ShadowToast.getTextOfLatestToast()));
        // No further screen is started when there is no homework to show.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
