/*
 * Robolectric tests for the role-specific home screens, the notification list and viewer, the
 * messaging service, the back-button exit and a demo grid, each run against a local portal server
 * started before every test and stopped after it. Most tests log in through TestPortal.login,
 * build the screen with Robolectric, then poll with idleUntil until a portal reply has changed a
 * view before asserting on texts, toasts or the next started intent. Some tests replace a portal
 * route with portal.on so the screen receives a reply lacking Status, Data or a row field, and
 * check that it degrades to an error toast or a shorter list.
 */
package belvevel.example.myschoolsoftv1;

import static belvevel.example.myschoolsoftv1.TestPortal.assertStarted;
import static belvevel.example.myschoolsoftv1.TestPortal.idleUntil;
import static belvevel.example.myschoolsoftv1.TestPortal.login;
import static belvevel.example.myschoolsoftv1.TestPortal.target;
import static belvevel.example.myschoolsoftv1.TestPortal.text;
import static belvevel.example.myschoolsoftv1.TestPortal.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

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

import belvevel.example.myschoolsoftv1.AttendanceManagement.TeacherStudAttendanceAllDateActivity;
import belvevel.example.myschoolsoftv1.Examination.AllotedMarksDetailsTeacherWiseActivity;
import belvevel.example.myschoolsoftv1.Examination.EvaluatorExamListActivity;
import belvevel.example.myschoolsoftv1.Examination.ExamListForTabulationActivity;
import belvevel.example.myschoolsoftv1.Examination.ExamResultStatusRemarksView;
import belvevel.example.myschoolsoftv1.Examination.ExamResultStautsActivity;
import belvevel.example.myschoolsoftv1.Examination.ExaminationHistoryActivity;
import belvevel.example.myschoolsoftv1.Examination.StudentResultViewActivity;
import belvevel.example.myschoolsoftv1.FeeManagement.ParentFeeTransactionSelector;
import belvevel.example.myschoolsoftv1.LibraryManagement.LibraryCard;
import belvevel.example.myschoolsoftv1.Notifications.PushNotificationList;
import belvevel.example.myschoolsoftv1.Notifications.ViewPushNotification;
import belvevel.example.myschoolsoftv1.OnlineClass.OnlineClassesActivity;
import belvevel.example.myschoolsoftv1.Reports.Rpt_Attendance_Activity;
import belvevel.example.myschoolsoftv1.ReportsManagement.RptStudAttendance_date_wise;
import belvevel.example.myschoolsoftv1.ReportsManagement.Rpt_Parent_Fee_Transaction_History;
import belvevel.example.myschoolsoftv1.ReportsManagement.Rpt_Parent_Stud_Attendance;
import belvevel.example.myschoolsoftv1.StudentManagement.StudentDetailsClassWise;
import belvevel.example.myschoolsoftv1.StudentManagement.UpdateStudentDetailsActivity;
import belvevel.example.myschoolsoftv1.Test.Demo2;
import belvevel.example.myschoolsoftv1.TimeTable.TeacherTimeTable;
import belvevel.example.myschoolsoftv1.Utility.CustomMessagingService;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * Set in startPortal before each test and stopped in stopPortal after it; tests override
     * replies through on(...).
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

    /** Logs in, checks Login opened the given home screen, and starts it. */
    private <T extends Activity> T home(String user, String password, Class<T> screen) {
        // Login's result must name the requested screen class before the screen is built. setup()
        // then runs the activity through create, start and resume, which is when its portal
        // requests begin.
        assertEquals(screen.getName(), target(login(user, password)));
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static View header(Activity home) {
        // Header index 0 is the first navigation header view. Teacher tests read the welcome label
        // from it and parent tests read the child panels.
        return ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    @Test
    public void teacherSeesOwnDetailsMenusAndUnreadBadge() {
        MainTeacher home = home("teacher", "teacher123", MainTeacher.class);
        // The details panel becoming visible marks that the teacher reply has been applied, so the
        // label checks below wait for it.
        idleUntil(() -> home.findViewById(R.id.div_teacher_details).getVisibility() == View.VISIBLE);
        assertEquals("XYZ Dashboard [ 2026-2027 ]", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Name: Priya Nair", text(home, R.id.lbl_TeacherName));
        assertEquals("Welcome : Priya Nair", ((TextView) header(home).findViewById(R.id.lblUserName)).getText().toString());
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("Profile", nav.getMenu().getItem(0).getTitle().toString());
        assertEquals("Student Management", nav.getMenu().getItem(1).getTitle().toString());
        assertEquals("Examination", nav.getMenu().getItem(2).getTitle().toString());
        ImageView badge = home.findViewById(R.id.img_Notifications);
        // The badge drawable and the toast with the latest notice can arrive at different times,
        // so one wait covers both. getCreatedFromResId tells which drawable resource the image now
        // holds.
        idleUntil(() -> shadowOf(badge.getDrawable()).getCreatedFromResId() == R.drawable.notification2
                && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Staff meeting on Friday at 2:00 PM in the staff room.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherTilesOpenTheirScreens() {
        MainTeacher home = home("teacher", "teacher123", MainTeacher.class);
        // Paired by index with screens below: clicking tiles[i] must start screens[i], so both
        // arrays must keep the same length and order.
        int[] tiles = {R.id.img_Library_Card, R.id.img_Notifications, R.id.img_Students_List, R.id.img_Students_Attendance,
                R.id.img_Daily_Student_Attendance_Reports, R.id.img_Student_Attendance_Reports_Date_Wise, R.id.img_Class_Time_Table,
                R.id.img_Online_Class, R.id.img_Examination_Marks_Allotment, R.id.img_Marks_Tabulation,
                R.id.img_Examination_Result_History, R.id.img_Examination_Marks_History, R.id.img_Update_Result_Status,
                R.id.img_View_Result_Status_Remarks};
        Class<?>[] screens = {LibraryCard.class, PushNotificationList.class, StudentDetailsClassWise.class,
                TeacherStudAttendanceAllDateActivity.class, Rpt_Attendance_Activity.class, RptStudAttendance_date_wise.class,
                TeacherTimeTable.class, OnlineClassesActivity.class, EvaluatorExamListActivity.class,
                ExamListForTabulationActivity.class, ExaminationHistoryActivity.class, AllotedMarksDetailsTeacherWiseActivity.class,
                ExamResultStautsActivity.class, ExamResultStatusRemarksView.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), target(started));
            // Only the time table tile is checked for carrying the teacher's staff id as the "id"
            // extra.
            if (screens[i] == TeacherTimeTable.class) {
                assertEquals("STF0000001", started.getStringExtra("id"));
            }
        }
        // Logging out must leave the stored user id as an empty string.
        shadowOf(home).clickMenuItem(R.id.action_LogOut);
        assertEquals("", new GlobalData(home).getUserId());
    }

    @Test
    public void parentOfTwoSeesBothChildrenTheBannerAndTheNotice() {
        Main_Parent_Activity home = home("parent", "parent123", Main_Parent_Activity.class);
        View header = header(home);
        // Waiting on the second child's panel means both children are filled. The third panel must
        // stay GONE for a parent with two children.
        idleUntil(() -> header.findViewById(R.id.div_student_details_2).getVisibility() == View.VISIBLE);
        assertEquals("Aarav Sharma", ((TextView) header.findViewById(R.id.lbl_StudName_1)).getText().toString());
        assertEquals("Class 6, A", ((TextView) header.findViewById(R.id.lbl_Class_2)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.div_student_details_3).getVisibility());
        // The scrolling banner is filled separately from the child panels, hence a second wait
        // before reading it.
        idleUntil(() -> text(home, R.id.lbl_scroll_text).length() > 0);
        assertTrue(text(home, R.id.lbl_scroll_text).startsWith("Annual sports day"));
        // The parent's notice arrives as a toast; polling for its exact text avoids matching an
        // earlier toast.
        idleUntil(() -> "Parent-teacher meeting on Saturday, 19/12/2026.".equals(ShadowToast.getTextOfLatestToast()));
        home.findViewById(R.id.img_next_due).performClick();
        assertStarted(home, ParentFeeTransactionSelector.class);
        shadowOf(home).clickMenuItem(R.id.action_LogOut);
        assertEquals("", new GlobalData(home).getUserId());
    }

    @Test
    public void studentSeesOwnHomeAndOpensResults() {
        MainStudent home = home("student", "student123", MainStudent.class);
        idleUntil(() -> text(home, R.id.lbl_StudName).length() > 0);
        assertEquals("Aarav Sharma", text(home, R.id.lbl_StudName));
        assertEquals("Class 5, A", text(home, R.id.lbl_Class));
        home.findViewById(R.id.img_examination_results).performClick();
        assertStarted(home, StudentResultViewActivity.class);
    }

    @Test
    public void notificationListOpensOneNotification() {
        // Only the session is needed; the list screen is built directly instead of through a home
        // screen.
        login("teacher", "teacher123");
        PushNotificationList list = Robolectric.buildActivity(PushNotificationList.class).setup().get();
        ListView rows = list.findViewById(R.id.listView1);
        // Waits until the adapter holds all three seeded notifications before clicking.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        shadowOf(rows).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        // The first row opens the viewer with that notification's schedule id.
        assertEquals("SDL0000103", open.getStringExtra("schedule_id"));

        // Built from the intent the list started, so the viewer receives the schedule_id extra.
        ViewPushNotification view = Robolectric.buildActivity(ViewPushNotification.class, open).setup().get();
        idleUntil(() -> text(view, R.id.lbl_body).length() > 0);
        assertEquals("Subject: Staff meeting", text(view, R.id.lbl_subject));
        assertEquals("16/12/2026", text(view, R.id.lbl_notification_date));
        // Back from the viewer must start the teacher home screen, not merely finish.
        view.onBackPressed();
        assertStarted(view, MainTeacher.class);
    }

    @Test
    public void notificationListCopesWithRepliesLackingStatusDataOrAField() throws Exception {
        login("teacher", "teacher123");
        String path = "APPNotification/GetPushNotification";
        // An empty object has no Status, so the screen must drop its loading dialog and show the
        // generic error toast.
        portal.on(path, body -> new JSONObject());
        Robolectric.buildActivity(PushNotificationList.class).setup();
        // Captured right after setup, while this request's loading dialog is the latest one shown.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        // Status without Data must still set an adapter, one with zero rows.
        portal.on(path, body -> new JSONObject().put("Status", "True"));
        ListView none = Robolectric.buildActivity(PushNotificationList.class).setup().get().findViewById(R.id.listView1);
        idleUntil(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getCount());

        // A complete row. The other row below has only schedule_id, so two rows come in and one is
        // shown.
        JSONObject whole = new JSONObject().put("schedule_id", "SDL0000109").put("notification_id", "NTF0000109")
                .put("user_ids", "STF0000001").put("user_type", "Teacher").put("app_id", "").put("body", "Bring the register.")
                .put("subjects", "Register").put("send_on", "17/12/2026");
        portal.on(path, body -> new JSONObject().put("Status", "True")
                .put("Data", new JSONArray().put(new JSONObject().put("schedule_id", "SDL0000108")).put(whole)));
        ListView rows = Robolectric.buildActivity(PushNotificationList.class).setup().get().findViewById(R.id.listView1);
        idleUntil(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("Bring the register."));
    }

    @Test
    public void dataMessagePostsANotificationThatOpensIt() throws Exception {
        login("teacher", "teacher123");
        // setupService creates the service so onMessageReceived can be called directly.
        CustomMessagingService service = Robolectric.setupService(CustomMessagingService.class);
        Bundle data = new Bundle();
        data.putString("schedule_id", "SDL0000102");
        data.putString("subjects", "Marks entry");
        data.putString("body", "Enter the half yearly marks by 20/12/2026.");
        // A copy of the message with another schedule id, sent first. Reading notification id 0
        // afterwards shows the later message replaced it, since the tap intent must carry the
        // later schedule id.
        Bundle earlier = new Bundle(data);
        earlier.putString("schedule_id", "SDL0000101");
        service.onMessageReceived(new RemoteMessage(earlier));
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("Marks entry", shadowOf(posted).getContentTitle().toString());
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent.
        Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(ViewPushNotification.class.getName(), target(tapped));
        assertEquals("SDL0000102", tapped.getStringExtra("schedule_id"));
    }

    @Test
    public void accountStatesSendTheUserToTheirScreen() {
        // For these accounts the home screen opens, then a later reply sends the user on to change
        // the password or to update student details, so each check waits for a started activity.
        MainTeacher teacher = home("teacher2", "teacher123", MainTeacher.class);
        idleUntil(() -> shadowOf(teacher).peekNextStartedActivity() != null);
        assertStarted(teacher, ChangePassword.class);

        MainStudent student = home("student2", "student123", MainStudent.class);
        idleUntil(() -> shadowOf(student).peekNextStartedActivity() != null);
        assertStarted(student, UpdateStudentDetailsActivity.class);
    }

    @Test
    public void backTwiceOnAHomeScreenLeavesTheApp() {
        Main_Parent_Activity home = home("parent", "parent123", Main_Parent_Activity.class);
        // The first back press only warns: nothing is started and the toast explains.
        home.onBackPressed();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Press the back button once again to close the application.", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        // The second press starts the launcher home intent, leaving the app.
        Intent leave = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, leave.getAction());
        assertTrue(leave.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void demo2GridOpensTheParentScreens() {
        // No login is needed for the demo grid.
        Demo2 demo = Robolectric.buildActivity(Demo2.class).setup().get();
        GridView grid = demo.findViewById(R.id.grid_view_Wednesday);
        Class<?>[] screens = {Rpt_Parent_Stud_Attendance.class, Rpt_Parent_Fee_Transaction_History.class, ParentFeeTransactionSelector.class};
        // Grid positions 3, 4 and 5 open the three parent screens in the order of screens.
        for (int i = 0; i < 3; i++) {
            shadowOf(grid).performItemClick(3 + i);
            assertStarted(demo, screens[i]);
        }
    }
}
