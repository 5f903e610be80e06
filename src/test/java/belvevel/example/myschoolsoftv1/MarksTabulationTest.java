/*
 * Exercises the teacher's examination screens end to end: choosing a subject, entering marks,
 * reading them back in the exam list and the marks history, tabulating a sub-examination and
 * generating results. Every test starts a fresh portal and logs in as the teacher before it runs.
 * The happy-path tests follow data from one screen into the next by passing the started intent to
 * the next built activity. They then check the portal's stored records directly through
 * portal.school. The remaining tests replace single portal endpoints with portal.on handlers that
 * throw or return partial replies. This checks that each screen closes its loading dialog and
 * shows one toast.
 */
package belvevel.example.myschoolsoftv1;

import static belvevel.example.myschoolsoftv1.TestPortal.assertStarted;
import static belvevel.example.myschoolsoftv1.TestPortal.idleUntil;
import static belvevel.example.myschoolsoftv1.TestPortal.login;
import static belvevel.example.myschoolsoftv1.TestPortal.text;
import static belvevel.example.myschoolsoftv1.TestPortal.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import java.util.List;

import belvevel.example.myschoolsoftv1.Examination.AllotedMarksDetailsTeacherWiseActivity;
import belvevel.example.myschoolsoftv1.Examination.EvaluatorExamListActivity;
import belvevel.example.myschoolsoftv1.Examination.EvaluatorMarksEntryActivity;
import belvevel.example.myschoolsoftv1.Examination.ExamListForTabulationActivity;
import belvevel.example.myschoolsoftv1.Examination.ExamMarksTabulationProcessActivity;
import belvevel.example.myschoolsoftv1.Examination.ResultGenerationActivity;
import portal.PortalServer;

/** The teacher's examination screens: marks entry and history, tabulation, result generation. */
@RunWith(RobolectricTestRunner.class)
public class MarksTabulationTest {
    private PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = TestPortal.start();
        login("teacher", "teacher123");
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /**
     * Asks the adapter to build the row view directly with no recycled view. This reads what
     * position would show even if the ListView never laid that row out.
     */
    private static List<String> examRow(ListView exams, int position) {
        return texts(exams.getAdapter().getView(position, null, exams));
    }

    /**
     * Assumes every child of the table is a TableRow; row 0 is usually a header, so student rows
     * start at 1.
     */
    private static View cell(TableLayout table, int row, int column) {
        return ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    /**
     * Waits until the activity has recorded a start request, then takes it off the queue so a
     * later check does not see the same intent again.
     */
    private static Intent waitForStart(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void enteredMarksWithOneAbsentShowInTheExamListAndTheMarksHistory() {
        EvaluatorExamListActivity list = Robolectric.buildActivity(EvaluatorExamListActivity.class).setup().get();
        ListView exams = list.findViewById(R.id.listView1);
        // The adapter is set only once the exam list reply has been handled, so its presence is
        // the sign the screen is loaded.
        idleUntil(() -> exams.getAdapter() != null);
        assertEquals("Subjects to evaluate: 3", text(list, R.id.lbl_collection_msg));
        assertEquals(Arrays.asList("Half Yearly Examination", "Examination: Written", "Subject : Mathematics", "For : Class 5, A",
                "Marks Pending"), examRow(exams, 2));
        // Opens the third subject in the list, the one whose marks are still pending.
        exams.performItemClick(null, 2, 2);
        Intent open = shadowOf(list).getNextStartedActivity();

        EvaluatorMarksEntryActivity entry = Robolectric.buildActivity(EvaluatorMarksEntryActivity.class, open).setup().get();
        idleUntil(() -> entry.findViewById(R.id.btn_Submit).getVisibility() == View.VISIBLE);
        assertEquals("Maximum Marks: 80", text(entry, R.id.lbl_max_marks));
        TableLayout table = entry.findViewById(R.id.table_layout_table_student_details);
        ((EditText) cell(table, 1, 2)).setText("72");
        ((CheckBox) cell(table, 2, 3)).setChecked(true);
        ((EditText) cell(table, 3, 2)).setText("35");
        entry.findViewById(R.id.btn_Submit).performClick();
        idleUntil(entry::isFinishing);
        // The toast counts all three students, the absent one included.
        assertEquals("Marks saved for 3 students", ShadowToast.getTextOfLatestToast());
        assertStarted(entry, EvaluatorExamListActivity.class);

        EvaluatorExamListActivity again = Robolectric.buildActivity(EvaluatorExamListActivity.class).setup().get();
        ListView reloaded = again.findViewById(R.id.listView1);
        idleUntil(() -> reloaded.getAdapter() != null);
        // Index 4 of the row is its status line, which now reads entered instead of pending.
        assertEquals("Marks Entered", examRow(reloaded, 2).get(4));

        AllotedMarksDetailsTeacherWiseActivity history = Robolectric.buildActivity(AllotedMarksDetailsTeacherWiseActivity.class).setup().get();
        Spinner examinations = history.findViewById(R.id.sp_examination);
        // The history spinner holds four entries, and position 3 is the examination whose marks
        // were just saved.
        idleUntil(() -> examinations.getCount() == 4);
        examinations.setSelection(3);
        history.findViewById(R.id.btn_Getdata).performClick();
        TableLayout marks = history.findViewById(R.id.table_layout_table_student_details);
        idleUntil(() -> marks.getChildCount() > 0);
        // Sixteen texts: four heading lines, three column headings, and three students with three
        // cells each.
        assertEquals(Arrays.asList("Examination: Half Yearly Examination", "Sub Examination: Written", "Subject: Mathematics",
                "For: Class 5, A", "Roll No.", "Student Name", "Marks", "1", "Aarav Sharma", "72", "2", "Diya Patel", "Absent",
                "3", "Kabir Singh", "35"), texts(marks));
        // Fetching a second time must replace the rows rather than append them, so the count stays
        // at sixteen once the dialog has closed.
        history.findViewById(R.id.btn_Getdata).performClick();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(16, texts(marks).size());
    }

    @Test
    public void marksHistoryWithNoExaminationChosenAsksForOneAndSendsNothing() {
        AllotedMarksDetailsTeacherWiseActivity history = Robolectric.buildActivity(AllotedMarksDetailsTeacherWiseActivity.class).setup().get();
        Spinner examinations = history.findViewById(R.id.sp_examination);
        idleUntil(() -> examinations.getCount() == 4);
        // Captures the loading dialog from the initial load before pressing the button without
        // choosing an examination.
        Dialog loading = ShadowDialog.getLatestDialog();
        history.findViewById(R.id.btn_Getdata).performClick();
        // The toast is read right after the click with no wait, so the check happens on the screen
        // without a request. Position 0 counts as no examination chosen.
        assertEquals("Please select an examination", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
    }

    @Test
    public void tabulationListsSubjectsAndStudentsAndReachesNotificationAfterConfirming() throws Exception {
        ExamListForTabulationActivity list = Robolectric.buildActivity(ExamListForTabulationActivity.class).setup().get();
        TableLayout exams = list.findViewById(R.id.table_layout_table_student_details);
        idleUntil(() -> exams.getChildCount() > 0);
        List<String> shown = texts(exams);
        assertEquals(Arrays.asList("Examination: Half Yearly Examination", "Sub Examination: Oral", "For: Class 5, A", "Total Student: 3",
                "Subject", "Absent", "Marks", "Pending", "English", "0", "3", "0", "Hindi", "1", "2", "0", "Process"),
                shown.subList(shown.size() - 17, shown.size()));
        // Elsewhere in the same table a pending result generation heading appears.
        assertTrue(shown.contains("Pending for result generation"));
        // The Process cell sits in the table's last row and opens the tabulation screen for this
        // sub-examination.
        cell(exams, exams.getChildCount() - 1, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();

        ExamMarksTabulationProcessActivity process = Robolectric.buildActivity(ExamMarksTabulationProcessActivity.class, open).setup().get();
        idleUntil(() -> text(process, R.id.lbl_examination).length() > 0);
        assertEquals("Sub-Examination: Oral", text(process, R.id.lbl_sub_examination));
        assertEquals(Arrays.asList("Subject: English", "Roll No.", "Name", "Marks", "1", "Aarav Sharma", "17", "2", "Diya Patel", "15",
                "3", "Kabir Singh", "11", "Subject: Hindi", "Roll No.", "Name", "Marks", "1", "Aarav Sharma", "16", "2", "Diya Patel", "Absent",
                "3", "Kabir Singh", "12"), texts(process.findViewById(R.id.table_layout_table_student_details)));
        process.findViewById(R.id.btn_Process).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        TableLayout summary = confirm.findViewById(R.id.table_layout_table_marks_summary);
        // The confirm dialog loads its own summary table, whose fourth text repeats the student
        // count.
        idleUntil(() -> summary.getChildCount() > 0);
        assertEquals("Total Student: 3", texts(summary).get(3));
        confirm.findViewById(R.id.btn_Submit).performClick();
        Intent done = waitForStart(process);
        assertEquals("TabulationExamList", done.getStringExtra("back"));
        // After confirming, the portal's tabulation record is flagged as tabulated and a totals
        // record exists. 33 is 17 + 16, the two oral marks shown for roll 1.
        assertTrue(portal.school.find("tabulations", "ProcessId", "PRC0000004").getBoolean("Tabulated"));
        assertEquals(33, portal.school.where("totals", "ProcessId", "PRC0000004").get(0).getInt("Total"));

        Notification notification = Robolectric.buildActivity(Notification.class, done).setup().get();
        idleUntil(() -> text(notification, R.id.lbl_notification_msg).startsWith("Marks of"));
        assertEquals("Marks of Half Yearly Examination (Oral) tabulated for 3 students of Class 5 A", text(notification, R.id.lbl_notification_msg));
        notification.findViewById(R.id.btn_back).performClick();
        // The back button on the notification goes to the tabulation list named by the back extra
        // checked above.
        assertStarted(notification, ExamListForTabulationActivity.class);
    }

    @Test
    public void resultGenerationListsTheStudentsPreviewsTheirResultAndGenerates() throws Exception {
        ExamListForTabulationActivity list = Robolectric.buildActivity(ExamListForTabulationActivity.class).setup().get();
        // The list's own Process button becomes visible only after loading, and it opens result
        // generation.
        idleUntil(() -> list.findViewById(R.id.btn_Process).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btn_Process).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();

        ResultGenerationActivity result = Robolectric.buildActivity(ResultGenerationActivity.class, open).setup().get();
        TableLayout students = result.findViewById(R.id.table_layout_table_student_details);
        // Four rows: the header plus three students.
        idleUntil(() -> students.getChildCount() == 4);
        assertEquals("Examination: Unit Test 2", text(result, R.id.lbl_examination));
        assertEquals("For Class: Class 5 Section: A", text(result, R.id.lbl_Class_Section));
        assertEquals(Arrays.asList("Roll No.", "Name", "Preview Result", "1", "Aarav Sharma", "Cilck Here", "2", "Diya Patel", "Cilck Here",
                "3", "Kabir Singh", "Cilck Here"), texts(students));
        // Row 3, column 2 is the preview cell of the third student.
        cell(students, 3, 2).performClick();
        Intent preview = waitForStart(result);
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals("https://school-files.example/UserUploads/ExamResult/STU0000003_SES0000002.pdf", preview.getDataString());
        // ISO-8859-1 maps each byte to exactly one char, so the stored PDF bytes can be searched
        // as a string without decoding errors.
        String file = new String(portal.school.files.get("/UserUploads/ExamResult/STU0000003_SES0000002.pdf"), StandardCharsets.ISO_8859_1);
        assertTrue(file.startsWith("%PDF") && file.contains("(Unit Test 2: 14 / 50 Fail)"));

        result.findViewById(R.id.btn_Process).performClick();
        // Generating starts the notification screen, and the third stored result for this
        // examination is a fail.
        assertEquals(Notification.class.getName(), waitForStart(result).getComponent().getClassName());
        assertEquals("Fail", portal.school.where("results", "ExaminationId", "EXM0000002").get(2).getString("Result"));
    }

    @Test
    public void marksHistoryClosesItsDialogOnNetworkErrorsAndAsksForAnExaminationWhenNoneLoaded() throws Exception {
        AllotedMarksDetailsTeacherWiseActivity history = Robolectric.buildActivity(AllotedMarksDetailsTeacherWiseActivity.class).setup().get();
        Spinner examinations = history.findViewById(R.id.sp_examination);
        idleUntil(() -> examinations.getCount() == 4);
        Dialog loading = ShadowDialog.getLatestDialog();
        examinations.setSelection(3);
        // The handler throws, so the history request fails after an examination was chosen, and
        // the loading dialog must still close.
        portal.on("APPExamination/AllotedMarksDetailsTeacherWise", body -> { throw new Exception("down"); });
        history.findViewById(R.id.btn_Getdata).performClick();
        idleUntil(() -> !loading.isShowing());

        // A fresh screen whose examination list fails to load is left with no choice, so pressing
        // Get data only asks for an examination.
        portal.on("APPExamination/ExaminatonInfo", body -> { throw new Exception("down"); });
        AllotedMarksDetailsTeacherWiseActivity failed = Robolectric.buildActivity(AllotedMarksDetailsTeacherWiseActivity.class).setup().get();
        Dialog failedLoading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !failedLoading.isShowing());
        failed.findViewById(R.id.btn_Getdata).performClick();
        assertEquals("Please select an examination", ShadowToast.getTextOfLatestToast());

        // A successful reply with an empty Data array also leaves nothing to choose.
        portal.on("APPExamination/ExaminatonInfo", body -> new JSONObject().put("Status", "True").put("value1", 0).put("Data", new JSONArray()));
        AllotedMarksDetailsTeacherWiseActivity none = Robolectric.buildActivity(AllotedMarksDetailsTeacherWiseActivity.class).setup().get();
        Dialog noneLoading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !noneLoading.isShowing());
        int toasts = ShadowToast.shownToastCount();
        none.findViewById(R.id.btn_Getdata).performClick();
        // Exactly one toast is added, and the loading dialog stays closed, so the refusal shows no
        // progress.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Please select an examination", ShadowToast.getTextOfLatestToast());
        assertFalse(noneLoading.isShowing());
    }

    @Test
    public void examListWithoutDataShowsNoRowsAndWithoutStatusClosesItsDialog() throws Exception {
        // A reply with Status but no Data gives an empty adapter while the count label is still
        // filled from value1.
        portal.on("APPExamination/ExamListTeacherWise", body -> new JSONObject().put("Status", "True").put("value1", "Subjects to evaluate: 0"));
        EvaluatorExamListActivity list = Robolectric.buildActivity(EvaluatorExamListActivity.class).setup().get();
        ListView exams = list.findViewById(R.id.listView1);
        idleUntil(() -> exams.getAdapter() != null);
        assertEquals(0, exams.getAdapter().getCount());
        assertEquals("Subjects to evaluate: 0", text(list, R.id.lbl_collection_msg));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Without a Status field the reply is treated as a failure: the dialog closes and the
        // generic toast appears.
        portal.on("APPExamination/ExamListTeacherWise", body -> new JSONObject().put("value1", "Subjects to evaluate: 0"));
        Robolectric.buildActivity(EvaluatorExamListActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabulationScreensCloseTheirDialogAndSayWhenTheNetworkFails() throws Exception {
        ExamListForTabulationActivity list = Robolectric.buildActivity(ExamListForTabulationActivity.class).setup().get();
        TableLayout exams = list.findViewById(R.id.table_layout_table_student_details);
        idleUntil(() -> exams.getChildCount() > 0);
        cell(exams, exams.getChildCount() - 1, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        ExamMarksTabulationProcessActivity process = Robolectric.buildActivity(ExamMarksTabulationProcessActivity.class, open).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> process.findViewById(R.id.btn_Process).getVisibility() == View.VISIBLE);

        // The confirm dialog's summary request fails first; the wait only checks that the loading
        // dialog from the screen start is closed again.
        portal.on("APPExamination/ExamListForTabulation", body -> { throw new Exception("down"); });
        process.findViewById(R.id.btn_Process).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        portal.on("APPExamination/ExamTabulation", body -> { throw new Exception("down"); });
        int toasts = ShadowToast.shownToastCount();
        confirm.findViewById(R.id.btn_Submit).performClick();
        idleUntil(() -> !loading.isShowing());
        // The failing tabulation submit adds exactly one toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        // The tabulation list endpoint is still failing, so a fresh list screen adds a second
        // toast.
        Robolectric.buildActivity(ExamListForTabulationActivity.class).setup();
        Dialog listLoading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !listLoading.isShowing());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());

        // Reopening the tabulation screen with the same intent while its student list fails adds a
        // third toast.
        portal.on("APPExamination/ExamStudentListForTabulation", body -> { throw new Exception("down"); });
        Robolectric.buildActivity(ExamMarksTabulationProcessActivity.class, open).setup();
        Dialog studentsLoading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !studentsLoading.isShowing());
        assertEquals(toasts + 3, ShadowToast.shownToastCount());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultGenerationClosesItsDialogWhenARequestFails() throws Exception {
        // Built without an intent, the screen still loads the same four-row student table as when
        // opened from the list.
        ResultGenerationActivity result = Robolectric.buildActivity(ResultGenerationActivity.class).setup().get();
        TableLayout students = result.findViewById(R.id.table_layout_table_student_details);
        idleUntil(() -> students.getChildCount() == 4);
        Dialog loading = ShadowDialog.getLatestDialog();
        portal.on("APPExamination/ResultPreview", body -> { throw new Exception("down"); });
        cell(students, 3, 2).performClick();
        idleUntil(() -> !loading.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        portal.on("APPExamination/ExamResultGeneration", body -> { throw new Exception("down"); });
        // Toasts are reset so each later assertion reads only the toast from its own step.
        ShadowToast.reset();
        result.findViewById(R.id.btn_Process).performClick();
        idleUntil(() -> !loading.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // A failed generation leaves no result records for this examination in the portal.
        assertTrue(portal.school.where("results", "ExaminationId", "EXM0000002").isEmpty());

        // The result generation list endpoint fails on a fresh screen, which must still close its
        // dialog and show the toast.
        portal.on("APPExamination/ExamListForResultGeneration", body -> { throw new Exception("down"); });
        ShadowToast.reset();
        Robolectric.buildActivity(ResultGenerationActivity.class).setup();
        Dialog failed = ShadowDialog.getLatestDialog();
        idleUntil(() -> !failed.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }
}
