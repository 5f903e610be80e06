/*
 * Tests publishing results, teacher result status and remarks, the result history, and the
 * student's own result list against a fresh portal per test. Unlike the tabulation tests, no login
 * happens before each test. Each test logs in itself, and one switches from admin to student
 * partway through. Spinner choices go through select, which waits for the list to fill and the
 * choice to settle. Finished actions are followed into the Notification screen and its back
 * button. The failure tests swap single endpoints via portal.on and check that loading dialogs
 * close, that toasts appear and that stored records stay unchanged.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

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

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import belvevel.example.myschoolsoftv1.Examination.ExamResultRemarksActivity;
import belvevel.example.myschoolsoftv1.Examination.ExamResultStatusRemarksView;
import belvevel.example.myschoolsoftv1.Examination.ExamResultStautsActivity;
import belvevel.example.myschoolsoftv1.Examination.ExaminationHistoryActivity;
import belvevel.example.myschoolsoftv1.Examination.PublishResultActivity;
import belvevel.example.myschoolsoftv1.Examination.StudentResultViewActivity;
import portal.PortalServer;

/** Publishing results, their status and remarks, the result history and the student's results. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    private PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = TestPortal.start();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    private static View cell(TableLayout table, int row, int column) {
        return ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    /**
     * Waits for a recorded start request and removes it from the queue, so a later check sees only
     * newer starts.
     */
    private static Intent waitForStart(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Waits for the spinner to hold count entries, selects position, then waits until the spinner
     * reports that position before returning.
     */
    private static void select(Activity screen, int spinnerId, int count, int position) {
        Spinner spinner = screen.findViewById(spinnerId);
        idleUntil(() -> spinner.getCount() == count);
        spinner.setSelection(position);
        idleUntil(() -> spinner.getSelectedItemPosition() == position);
    }

    /**
     * Opens the notification from the given intent, waits for the exact message and presses back.
     * It returns the screen so the caller can check which activity back started.
     */
    private static Notification notification(Intent intent, String message) {
        Notification notification = Robolectric.buildActivity(Notification.class, intent).setup().get();
        idleUntil(() -> text(notification, R.id.lbl_notification_msg).equals(message));
        notification.findViewById(R.id.btn_back).performClick();
        return notification;
    }

    /** Teacher's status screen with Unit Test 1 loaded. */
    private static TableLayout statusOfUnitTest1(ExamResultStautsActivity status) {
        select(status, R.id.sp_examination, 4, 1);
        status.findViewById(R.id.btn_Getdata).performClick();
        TableLayout students = status.findViewById(R.id.table_layout_table_student_details);
        // Five rows: a title row, the column headings and three students.
        idleUntil(() -> students.getChildCount() == 5);
        return students;
    }

    @Test
    public void adminPublishesTheClassResultsAndTheStudentOpensThem() throws Exception {
        login("admin", "admin123");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.img_Publish_Result).performClick();
        PublishResultActivity publish = Robolectric.buildActivity(PublishResultActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Three entries in each spinner; position 1 picks the class and then its section, whose
        // list loads only after the class is chosen.
        select(publish, R.id.sp_course, 3, 1);
        select(publish, R.id.sp_batch, 3, 1);
        publish.findViewById(R.id.btn_Getdata).performClick();
        TableLayout students = publish.findViewById(R.id.table_layout_table_student_details);
        idleUntil(() -> students.getChildCount() == 4);
        assertEquals(Arrays.asList("Roll No.", "Name", "Preview Result", "1", "Aarav Sharma", "Cilck Here", "2", "Diya Patel", "Cilck Here",
                "3", "Kabir Singh", "Cilck Here"), texts(students));
        // Row 0, column 3 is a fourth header cell with no text. After this click the publish
        // covers all three students, as the notification text shows.
        cell(students, 0, 3).performClick();
        publish.findViewById(R.id.btn_Process).performClick();
        Intent done = waitForStart(publish);
        // The back extra names where the notification returns to, which the last assertion shows
        // is the publish screen.
        assertEquals("ResultGeneration", done.getStringExtra("back"));
        assertTrue(portal.school.find("results", "StudResultId", "RES0000003").getBoolean("Published"));
        assertStarted(notification(done, "Results of Unit Test 1, Class 5 A published for 3 students"), PublishResultActivity.class);

        // Logging in as the student replaces the admin login for the rest of the test.
        login("student", "student123");
        StudentResultViewActivity results = Robolectric.buildActivity(StudentResultViewActivity.class).setup().get();
        ListView exams = results.findViewById(R.id.listView1);
        idleUntil(() -> exams.getAdapter() != null);
        assertEquals("Results of Aarav Sharma", results.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Unit Test 1"), texts(exams.getAdapter().getView(0, null, exams)));
        exams.performItemClick(null, 0, 0);
        Intent open = waitForStart(results);
        // The student's result link is built on the running portal's own address.
        assertEquals(portal.url() + "/UserUploads/ExamResult/STU0000001_EXM0000001.pdf", open.getDataString());
        String file = new String(portal.school.files.get("/UserUploads/ExamResult/STU0000001_EXM0000001.pdf"), StandardCharsets.ISO_8859_1);
        assertTrue(file.startsWith("%PDF") && file.contains("(Unit Test 1: 40 / 50 Pass)"));
    }

    @Test
    public void publishingWithNoClassChosenIsRefused() {
        login("admin", "admin123");
        PublishResultActivity publish = Robolectric.buildActivity(PublishResultActivity.class).setup().get();
        Spinner classes = publish.findViewById(R.id.sp_course);
        idleUntil(() -> classes.getCount() == 3);
        publish.findViewById(R.id.btn_Getdata).performClick();
        assertEquals("Please select a class", ShadowToast.getTextOfLatestToast());
        // The footer stays hidden because no student list was fetched.
        assertEquals(View.GONE, publish.findViewById(R.id.footer).getVisibility());
    }

    @Test
    public void teacherSetsOneStudentsStatusAndReachesNotification() throws Exception {
        login("teacher", "teacher123");
        ExamResultStautsActivity status = Robolectric.buildActivity(ExamResultStautsActivity.class).setup().get();
        TableLayout students = statusOfUnitTest1(status);
        assertEquals(Arrays.asList("Unit Test 1, Class 5 A", "R.No.", "Name", "P.", "F.", "Remarks", "1", "Aarav Sharma", "2", "Diya Patel",
                "3", "Kabir Singh"), texts(students));
        // Row 2 is the first student and column 2 the P. column, so only that student is marked
        // promoted.
        cell(students, 2, 2).performClick();
        status.findViewById(R.id.btn_Submit).performClick();
        Intent done = waitForStart(status);
        assertEquals("ExaminationResultStatus", done.getStringExtra("back"));
        assertEquals("Promoted", portal.school.find("results", "StudResultId", "RES0000001").getString("ResultStatus"));
        // The second student, left unmarked, keeps an empty status.
        assertEquals("", portal.school.find("results", "StudResultId", "RES0000002").getString("ResultStatus"));
        // The notification counts all three saved students, one of them promoted.
        assertStarted(notification(done, "Result status of Unit Test 1, Class 5 A saved for 3 students: 1 promoted"), ExamResultStautsActivity.class);
    }

    @Test
    public void teacherEditsRemarksAndTheRemarksViewShowsThem() throws Exception {
        login("teacher", "teacher123");
        ExamResultStautsActivity status = Robolectric.buildActivity(ExamResultStautsActivity.class).setup().get();
        // Row 3 is the second student, and column 5 opens that student's remarks screen.
        cell(statusOfUnitTest1(status), 3, 5).performClick();
        ExamResultRemarksActivity remarks = Robolectric.buildActivity(ExamResultRemarksActivity.class, shadowOf(status).getNextStartedActivity()).setup().get();
        idleUntil(() -> remarks.findViewById(R.id.btn_Submit).getVisibility() == View.VISIBLE);
        assertEquals("2. Diya Patel", text(remarks, R.id.lbl_student));
        type(remarks, R.id.edt_remarks, "Reads well, practise spelling");
        remarks.findViewById(R.id.btn_Submit).performClick();
        idleUntil(remarks::isFinishing);
        assertEquals("Remarks saved for Diya Patel", ShadowToast.getTextOfLatestToast());

        ExamResultStatusRemarksView view = Robolectric.buildActivity(ExamResultStatusRemarksView.class).setup().get();
        select(view, R.id.sp_examination, 4, 1);
        view.findViewById(R.id.btn_Getdata).performClick();
        idleUntil(() -> view.findViewById(R.id.div_msg).getVisibility() == View.VISIBLE);
        ListView list = view.findViewById(R.id.listView1);
        assertEquals("Unit Test 1, Class 5 A", text(view, R.id.lbl_collection_msg));
        // Item 1 is the second student; the status line is empty because no status was set in this
        // test.
        assertEquals(Arrays.asList("2. Diya Patel\nResult Status: \nRemarks: Reads well, practise spelling"), texts(list.getAdapter().getView(1, null, list)));
    }

    @Test
    public void resultHistoryListsTheGeneratedResults() {
        login("teacher", "teacher123");
        ExaminationHistoryActivity history = Robolectric.buildActivity(ExaminationHistoryActivity.class).setup().get();
        ListView exams = history.findViewById(R.id.listView1);
        idleUntil(() -> exams.getAdapter() != null);
        // The single history entry counts three results and none published, since this test's
        // fresh portal has no publishing.
        assertEquals(Arrays.asList("Unit Test 1 (Results: 3, Published: 0)"), texts(exams.getAdapter().getView(0, null, exams)));
        exams.performItemClick(null, 0, 0);
        TableLayout students = history.findViewById(R.id.table_layout_table_student_details);
        idleUntil(() -> students.getChildCount() == 4);
        assertEquals("Examination: Unit Test 1, Class 5 A", text(history, R.id.lbl_examination));
        // Row 3 is the third student: roll, name, marks, result, published flag and the preview
        // cell.
        assertEquals(Arrays.asList("3", "Kabir Singh", "15 / 50", "Fail", "No", "Preview"), texts(students.getChildAt(3)));
        cell(students, 3, 5).performClick();
        assertEquals("https://portal.example/UserUploads/ExamResult/STU0000003_SES0000002.pdf", waitForStart(history).getDataString());
    }

    @Test
    public void resultStatusClosesItsDialogOnNetworkErrorsAndAsksForAnExaminationWhenNoneLoaded() throws Exception {
        login("teacher", "teacher123");
        ExamResultStautsActivity status = Robolectric.buildActivity(ExamResultStautsActivity.class).setup().get();
        statusOfUnitTest1(status);
        Dialog loading = ShadowDialog.getLatestDialog();
        portal.on("APPExamination/ExamUpdateResultStatus", body -> { throw new Exception("down"); });
        status.findViewById(R.id.btn_Submit).performClick();
        // The loading dialog captured after the status table loaded must close after the failed
        // update, and again after the failed reload.
        idleUntil(() -> !loading.isShowing());
        portal.on("APPExamination/ExamResultStatus", body -> { throw new Exception("down"); });
        status.findViewById(R.id.btn_Getdata).performClick();
        idleUntil(() -> !loading.isShowing());

        // With both the class list and the examination list failing, the fresh screen has no
        // examination to choose and refuses Get data.
        portal.on("APPAdmin/CourseInfo", body -> { throw new Exception("down"); });
        portal.on("APPExamination/ExaminatonInfo", body -> { throw new Exception("down"); });
        ExamResultStautsActivity failed = Robolectric.buildActivity(ExamResultStautsActivity.class).setup().get();
        Dialog failedLoading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !failedLoading.isShowing());
        failed.findViewById(R.id.btn_Getdata).performClick();
        assertEquals("Please select an examination", ShadowToast.getTextOfLatestToast());
    }

    /** Clicks a view and waits until the loading dialog it opens is closed again. */
    private static void clickAndWaitForTheDialog(View view) {
        // The dialog is captured after the click, so it is the one the click opened; a click that
        // opens none would capture an older dialog.
        view.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
    }

    @Test
    public void publishScreenWithNoClassListClosesItsDialogAndSendsNothing() throws Exception {
        login("admin", "admin123");
        portal.on("APPAdmin/CourseInfo", body -> { throw new Exception("down"); });
        PublishResultActivity failed = Robolectric.buildActivity(PublishResultActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        // A failed class list shows the generic toast, and Get data then asks for a class.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        failed.findViewById(R.id.btn_Getdata).performClick();
        assertEquals("Please select a class", ShadowToast.getTextOfLatestToast());

        // A successful reply carrying no Data likewise leaves no class to choose, and the dialog
        // stays closed after the refusal.
        portal.on("APPAdmin/CourseInfo", body -> new JSONObject().put("Status", "True").put("value1", 0));
        PublishResultActivity empty = Robolectric.buildActivity(PublishResultActivity.class).setup().get();
        Dialog emptyLoading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !emptyLoading.isShowing());
        empty.findViewById(R.id.btn_Getdata).performClick();
        assertEquals("Please select a class", ShadowToast.getTextOfLatestToast());
        assertFalse(emptyLoading.isShowing());
    }

    @Test
    public void publishScreenClosesItsDialogWhenARequestFails() throws Exception {
        login("admin", "admin123");
        PublishResultActivity publish = Robolectric.buildActivity(PublishResultActivity.class).setup().get();
        select(publish, R.id.sp_course, 3, 1);
        select(publish, R.id.sp_batch, 3, 1);
        publish.findViewById(R.id.btn_Getdata).performClick();
        TableLayout students = publish.findViewById(R.id.table_layout_table_student_details);
        idleUntil(() -> students.getChildCount() == 4);
        cell(students, 0, 3).performClick();
        portal.on("APPExamination/PublishResult", body -> { throw new Exception("down"); });
        clickAndWaitForTheDialog(publish.findViewById(R.id.btn_Process));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // A failed publish leaves the third result unpublished in the portal.
        assertFalse(portal.school.find("results", "StudResultId", "RES0000003").getBoolean("Published"));

        portal.on("APPExamination/ResultPreview", body -> { throw new Exception("down"); });
        ShadowToast.reset();
        // Row 1, column 2 is the first student's preview cell.
        clickAndWaitForTheDialog(cell(students, 1, 2));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        // a class change loads the sections twice (the spinner reports it twice), and the later reply resets
        // the section chosen
        select(publish, R.id.sp_batch, 3, 1);
        portal.on("APPExamination/StudentListForPublishResult", body -> { throw new Exception("down"); });
        ShadowToast.reset();
        clickAndWaitForTheDialog(publish.findViewById(R.id.btn_Getdata));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // A reply with only Status must still close the loading dialog.
        portal.on("APPExamination/StudentListForPublishResult", body -> new JSONObject().put("Status", "True"));
        clickAndWaitForTheDialog(publish.findViewById(R.id.btn_Getdata));

        // An empty section list for the newly chosen class leaves the section spinner with no
        // entries, so Get data asks for a section.
        portal.on("APPAdmin/BatchInfo", body -> new JSONObject().put("Status", "True").put("value1", 0).put("Data", new JSONArray()));
        Spinner classes = publish.findViewById(R.id.sp_course);
        classes.setSelection(2);
        Spinner sections = publish.findViewById(R.id.sp_batch);
        idleUntil(() -> sections.getCount() == 0 && !ShadowDialog.getLatestDialog().isShowing());
        publish.findViewById(R.id.btn_Getdata).performClick();
        assertEquals("Please select a section", ShadowToast.getTextOfLatestToast());

        portal.on("APPAdmin/BatchInfo", body -> { throw new Exception("down"); });
        ShadowToast.reset();
        classes.setSelection(1);
        // The toast was reset just before, so a non-null latest toast proves the failed section
        // load produced one.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studentResultsCloseTheirDialogWhenARequestFailsOrTheListHasNoData() throws Exception {
        login("student", "student123");
        portal.on("APPExamination/ExaminatonListStudentView", body -> { throw new Exception("down"); });
        Robolectric.buildActivity(StudentResultViewActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        // A reply with Status and a title but no Data gives an empty list and a closed dialog.
        portal.on("APPExamination/ExaminatonListStudentView", body -> new JSONObject().put("Status", "True").put("value1", "Results of Aarav Sharma"));
        StudentResultViewActivity empty = Robolectric.buildActivity(StudentResultViewActivity.class).setup().get();
        ListView none = empty.findViewById(R.id.listView1);
        idleUntil(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void studentResultClosesTheDialogWhenOpeningTheResultFails() throws Exception {
        // Sets Published on each result record of this examination before the student logs in, so
        // the list has an entry at position 0 to click.
        for (JSONObject result : portal.school.where("results", "ExaminationId", "EXM0000001")) {
            result.put("Published", true);
        }
        login("student", "student123");
        StudentResultViewActivity results = Robolectric.buildActivity(StudentResultViewActivity.class).setup().get();
        ListView exams = results.findViewById(R.id.listView1);
        idleUntil(() -> exams.getAdapter() != null);
        // Opening that entry calls the student result endpoint, which now fails; the dialog it
        // opens must close with the generic toast.
        portal.on("APPExamination/ExaminatonResultStudentView", body -> { throw new Exception("down"); });
        exams.performItemClick(null, 0, 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }
}
