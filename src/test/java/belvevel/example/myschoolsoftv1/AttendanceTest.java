/*
 * Drives the attendance screens for teacher, admin and parent logins and checks both what they
 * show and what the portal stored. A portal server is started before each test and stopped after
 * it. The helpers follow one pattern: press the screen's Get button, idle until either the list or
 * the message block becomes visible, then read rows by asking the list's adapter to build a view
 * for a position. Some tests replace one portal endpoint with a failing or incomplete reply, to
 * check that the screen ends with a message instead of staying blocked.
 */
package belvevel.example.myschoolsoftv1;

import static belvevel.example.myschoolsoftv1.TestPortal.assertStarted;
import static belvevel.example.myschoolsoftv1.TestPortal.idleUntil;
import static belvevel.example.myschoolsoftv1.TestPortal.login;
import static belvevel.example.myschoolsoftv1.TestPortal.text;
import static belvevel.example.myschoolsoftv1.TestPortal.texts;
import static belvevel.example.myschoolsoftv1.TestPortal.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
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

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import belvevel.example.myschoolsoftv1.AttendanceManagement.TeacherStudAttendanceAllDateActivity;
import belvevel.example.myschoolsoftv1.Reports.Rpt_Attendance_Activity;
import belvevel.example.myschoolsoftv1.ReportsManagement.RptStudAttendance_date_wise;
import belvevel.example.myschoolsoftv1.ReportsManagement.Rpt_Admin_Stud_Attendance_Activity;
import belvevel.example.myschoolsoftv1.ReportsManagement.Rpt_Parent_Stud_Attendance;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    /**
     * A fresh server for each test, so overrides made with portal.on and rows written during one
     * test do not carry over into the next.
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

    /** Presses Get and waits until the screen shows the report or its message. */
    private static void get(Activity screen) {
        screen.findViewById(R.id.btn_get_Attendance_data).performClick();
        // Both views are checked because a date without records shows only the message block and
        // never the list.
        idleUntil(() -> screen.findViewById(R.id.listView1).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.div_msg).getVisibility() == View.VISIBLE);
    }

    /**
     * Builds the row view afresh from the adapter, with no recycled view, so it reflects the
     * adapter data even when the list has not laid out that position.
     */
    private static View row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.listView1);
        return list.getAdapter().getView(position, null, list);
    }

    /** The first view of the type in the row (the rows renumber their views' ids). */
    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and pre-order: the view itself is tested before its children, the first
        // match in child order wins, and null means no view of that type exists anywhere beneath.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The loop condition doubles as the ViewGroup check, so a leaf that is not of the wanted
        // type ends the search at once with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the drawable resource id that the row's first ImageView was created from, so it can
     * be compared with R.drawable.present or R.drawable.absent. A row without an ImageView fails
     * here with a NullPointerException.
     */
    private static int image(View row) {
        return shadowOf(find(row, ImageView.class).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void teacherTakesAttendanceAndTheDailyReportShowsIt() throws Exception {
        login("teacher", "teacher123");
        TeacherStudAttendanceAllDateActivity take = Robolectric.buildActivity(TeacherStudAttendanceAllDateActivity.class).setup().get();
        type(take, R.id.edt_attendance_date, "17/12/2026");
        get(take);
        assertEquals("Class 5", text(take, R.id.lbl_studclass));
        // Position 2 is the third student. Clicking that row's checkbox toggles this student, who
        // appears in the stored marks below as the only false entry.
        View kabir = row(take, 2);
        assertEquals(Arrays.asList("Roll No. : 3", "Name : Kabir Singh", "Enrollment No. : EN1003", "Present"), texts(kabir));
        find(kabir, CheckBox.class).performClick();
        take.findViewById(R.id.btn_save_attendance).performClick();
        // Saving reaches the server in the background. The wait ends once any next activity is
        // queued, and assertStarted then requires it to be the notification screen.
        idleUntil(() -> shadowOf(take).peekNextStartedActivity() != null);
        assertStarted(take, Notification.class);
        // TreeMap orders the marks by student id, so the toString comparison does not depend on
        // the order in which the server returns rows.
        Map<String, Boolean> marks = new TreeMap<>();
        for (JSONObject mark : portal.school.where("attendance", "AttendanceDate", "17/12/2026")) {
            marks.put(mark.getString("StudentId"), mark.getBoolean("IsPresent"));
        }
        assertEquals("{STU0000001=true, STU0000002=true, STU0000003=false}", marks.toString());

        // The daily report reads back the same date: two present and one absent match the three
        // marks just saved.
        Rpt_Attendance_Activity report = Robolectric.buildActivity(Rpt_Attendance_Activity.class).setup().get();
        type(report, R.id.edt_attendance_date, "17/12/2026");
        get(report);
        assertEquals("Total Present: 2", text(report, R.id.lbl_present_student));
        assertEquals("Total Absent: 1", text(report, R.id.lbl_Absent_student));
        assertEquals("Name : Diya Patel", texts(row(report, 1)).get(1));
        assertEquals(R.drawable.present, image(row(report, 1)));
        assertEquals(R.drawable.absent, image(row(report, 2)));
    }

    @Test
    public void dateWiseReportCountsTheDaysInTheRange() {
        login("teacher", "teacher123");
        RptStudAttendance_date_wise report = Robolectric.buildActivity(RptStudAttendance_date_wise.class).setup().get();
        type(report, R.id.edt_from_date, "14/12/2026");
        type(report, R.id.edt_to_date, "16/12/2026");
        get(report);
        assertEquals("Attendance Date: 14/12/2026 to 16/12/2026", text(report, R.id.lbl_attendance_date));
        // The totals add up the marks of every student over the range, 6 present and 3 absent
        // here, while the first row shows that student's own 2 and 1.
        assertEquals("Total Present: 6", text(report, R.id.lbl_present_student));
        assertEquals("Total Absent: 3", text(report, R.id.lbl_Absent_student));
        assertEquals(Arrays.asList("Roll No. : 1", "Name : Aarav Sharma", "Enrollment No. : EN1001", "Days Present : 2", "Days Absent : 1"),
                texts(row(report, 0)));
    }

    @Test
    public void adminReportsAClassSectionAndDate() {
        login("admin", "admin123");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The attendance-reports tile must start the admin report. That screen is then built
        // separately, because Robolectric only records started activities and does not launch
        // them.
        home.findViewById(R.id.img_Student_Attendance_Reports).performClick();
        assertStarted(home, Rpt_Admin_Stud_Attendance_Activity.class);

        Rpt_Admin_Stud_Attendance_Activity report = Robolectric.buildActivity(Rpt_Admin_Stud_Attendance_Activity.class).setup().get();
        Spinner courses = report.findViewById(R.id.sp_course);
        Spinner sections = report.findViewById(R.id.sp_batch);
        // The spinners load asynchronously, and choosing a class triggers the section load for it,
        // so each selection waits for the next spinner to fill first.
        idleUntil(() -> courses.getCount() == 3);
        courses.setSelection(2);
        idleUntil(() -> sections.getCount() == 2);
        sections.setSelection(1);
        type(report, R.id.edt_attendance_date, "16/12/2026");
        get(report);
        assertEquals("Class 6", text(report, R.id.lbl_studclass));
        assertEquals("A", text(report, R.id.lbl_section));
        assertEquals("Total Present: 1", text(report, R.id.lbl_present_student));
        assertEquals("Total Absent: 1", text(report, R.id.lbl_Absent_student));
        assertEquals("Name : Anaya Sharma", texts(row(report, 0)).get(1));
        assertEquals(R.drawable.absent, image(row(report, 0)));
    }

    @Test
    public void parentOfTwoPicksAChildAndSeesItsAttendance() {
        login("parent", "parent123");
        Rpt_Parent_Stud_Attendance report = Robolectric.buildActivity(Rpt_Parent_Stud_Attendance.class).setup().get();
        Spinner children = report.findViewById(R.id.sp_student);
        // This parent account lists two children. Position 1 picks the second, and Get then loads
        // only that child's records.
        idleUntil(() -> children.getCount() == 2);
        children.setSelection(1);
        get(report);
        assertEquals(Arrays.asList("Name: Anaya Sharma", "Class: Class 6", "Section: A", "Total Present: 3", "Total Absent: 1"),
                texts(report.findViewById(R.id.div_content)));
        // Four dated rows agree with the 3 present plus 1 absent in the summary, and the last of
        // them is the absent day.
        assertEquals(4, ((ListView) report.findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals(Arrays.asList("16/12/2026", "Absent"), texts(row(report, 3)));
    }

    @Test
    public void aDateWithNoAttendanceShowsNoRecord() {
        login("teacher", "teacher123");
        Rpt_Attendance_Activity report = Robolectric.buildActivity(Rpt_Attendance_Activity.class).setup().get();
        type(report, R.id.edt_attendance_date, "13/12/2026");
        get(report);
        assertEquals("No Record Found.....", text(report, R.id.lbl_attendance_msg));
        assertEquals(View.GONE, report.findViewById(R.id.div_content).getVisibility());
    }

    @Test
    public void adminGetWithNoClassListAsksForAClass() {
        login("admin", "admin123");
        // With the class-list endpoint throwing, the class spinner stays empty, so Get must stop
        // on its own check with a toast instead of sending a report request.
        portal.on("APPAdmin/CourseInfo", body -> {
            throw new Exception("down");
        });
        Rpt_Admin_Stud_Attendance_Activity report = Robolectric.buildActivity(Rpt_Admin_Stud_Attendance_Activity.class).setup().get();
        // Waits for the loading dialog of the failed class request to close, so the toast read
        // below can only come from the Get button.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(report, R.id.edt_attendance_date, "16/12/2026");
        // Clicked directly rather than through get, because in this case neither the list nor the
        // message becomes visible and get would keep waiting.
        report.findViewById(R.id.btn_get_Attendance_data).performClick();
        assertEquals("Please select a class", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReportReplyWithoutDataOrStatusDoesNotHangTheScreen() throws Exception {
        login("teacher", "teacher123");
        // A success reply with header values and zero totals but no Data array must still leave
        // the screen with an empty adapter.
        portal.on("APPStudentManagement/Rpt_StudAttendance", body -> new JSONObject().put("Status", "True").put("value1", "Class 5")
                .put("value2", "A").put("value3", "17/12/2026").put("value4", "2026-2027").put("value5", "0").put("value6", "0"));
        Rpt_Attendance_Activity report = Robolectric.buildActivity(Rpt_Attendance_Activity.class).setup().get();
        type(report, R.id.edt_attendance_date, "17/12/2026");
        get(report);
        assertEquals(0, ((ListView) report.findViewById(R.id.listView1)).getAdapter().getCount());

        // An empty object has no Status at all, yet the loading dialog must still close and the
        // generic error toast must appear.
        portal.on("APPStudentManagement/Rpt_StudAttendance", body -> new JSONObject());
        report.findViewById(R.id.btn_get_Attendance_data).performClick();
        // The dialog is captured right after the click and before any idling, so the wait watches
        // the dialog that this request opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }
}
