/*
 * Walks the fee screens end to end. An admin searches a student, picks months, edits table cells,
 * totals and pays. The payment is then checked in the portal's stored rows, the daily collection
 * report, the parent's history and the downloadable receipt. Robolectric only records started
 * activities, so each step reads the recorded intent with next and builds the following screen
 * from it with open, passing extras from screen to screen as the app would. The other tests check
 * cheque validation, the parent's due-fee screen, the demo total, and that loading dialogs close
 * with a toast when an endpoint fails or replies empty.
 */
package belvevel.example.myschoolsoftv1;

import static belvevel.example.myschoolsoftv1.TestPortal.idleUntil;
import static belvevel.example.myschoolsoftv1.TestPortal.login;
import static belvevel.example.myschoolsoftv1.TestPortal.target;
import static belvevel.example.myschoolsoftv1.TestPortal.text;
import static belvevel.example.myschoolsoftv1.TestPortal.texts;
import static belvevel.example.myschoolsoftv1.TestPortal.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import belvevel.example.myschoolsoftv1.FeeManagement.FeeTransactionSelector;
import belvevel.example.myschoolsoftv1.FeeManagement.GenerateFee;
import belvevel.example.myschoolsoftv1.FeeManagement.ParentFeeTransactionSelector;
import belvevel.example.myschoolsoftv1.FeeManagement.ParentGenerateFee;
import belvevel.example.myschoolsoftv1.FeeManagement.StudFeeTransaction;
import belvevel.example.myschoolsoftv1.Reports.DailyFeeReports;
import belvevel.example.myschoolsoftv1.ReportsManagement.Rpt_Parent_Fee_Transaction_History;
import belvevel.example.myschoolsoftv1.ReportsManagement.fee_receipts;
import belvevel.example.myschoolsoftv1.Test.Demo;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class FeeTest {
    /**
     * A fresh server is started before each test, so endpoint overrides and stored payments do not
     * leak between tests.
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

    /** The intent of the screen the activity started, which must be of the expected class. */
    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so two calls on the same activity
        // read two different starts, and a start that was already read cannot be read again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("No screen was started", intent);
        assertEquals(expected.getName(), target(intent));
        return intent;
    }

    /**
     * Building from the recorded intent keeps its extras, such as the student id, available to the
     * new screen's onCreate.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Builds a fresh row view from the adapter and returns its texts, which works whether or not
     * the list has laid out that position.
     */
    private static List<String> row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    /**
     * Row and column are plain child indexes, so rows placed before the first fee line count too.
     * The addressed cell must be an EditText inside a TableRow, otherwise the casts throw
     * ClassCastException.
     */
    private static EditText cell(TableLayout table, int row, int column) {
        return (EditText) ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    @Test
    public void cashierCollectsTwoMonthsInCashAndTheReportsShowIt() throws Exception {
        login("admin", "admin123");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.img_fee_transaction).performClick();
        StudFeeTransaction search = open(StudFeeTransaction.class, next(home, StudFeeTransaction.class));
        // The search starts only after the class spinner has filled, so the screen's initial load
        // is finished before the name is searched.
        idleUntil(() -> ((Spinner) search.findViewById(R.id.sp_course)).getCount() == 3);
        type(search, R.id.edt_Student_Name, "aarav");
        search.findViewById(R.id.btn_get_data).performClick();
        ListView students = search.findViewById(R.id.listView1);
        idleUntil(() -> students.getAdapter() != null);
        assertEquals("Aarav Sharma", row(students, 0).get(0));
        // A null view and id 0 still reach the list's item click listener for position 0.
        students.performItemClick(null, 0, 0);

        FeeTransactionSelector selector = open(FeeTransactionSelector.class, next(search, FeeTransactionSelector.class));
        ListView months = selector.findViewById(R.id.listView1);
        // Twelve months are listed. Checking positions 0 and 1 selects the first two, which the
        // fee screen below names April and May.
        idleUntil(() -> months.getCount() == 12);
        months.setItemChecked(0, true);
        months.setItemChecked(1, true);
        selector.findViewById(R.id.btn_proceed).performClick();

        GenerateFee fee = open(GenerateFee.class, next(selector, GenerateFee.class));
        TableLayout table = fee.findViewById(R.id.table_layout_table_fee_details);
        // The wait needs both the filled table and a visible Total button, which together mark the
        // fee load as finished.
        idleUntil(() -> table.getChildCount() == 8 && fee.findViewById(R.id.btn_Total).getVisibility() == View.VISIBLE);
        assertEquals("Payment For: April, May", text(fee, R.id.lbl_PaidMonths));
        assertEquals("Tuition Fee", texts(table.getChildAt(2)).get(0));
        // Column 1 of the tuition row gets 100 and column 2 of the next row gets 50, and the
        // receipt later shows these same figures in those rows.
        cell(table, 2, 1).setText("100");
        cell(table, 3, 2).setText("50");
        // The payable amount is recomputed from the edited cells only when Total is pressed, so it
        // must come before Pay Now.
        fee.findViewById(R.id.btn_Total).performClick();
        assertEquals("5550", text(fee, R.id.lbl_TotalPaybleAmount));
        // Pay Now opens a confirmation dialog that repeats the total, and pressing OK there
        // submits the payment.
        fee.findViewById(R.id.btn_PayNow).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Total Payable Amount: 5550", ((TextView) confirm.findViewById(R.id.lbl_total_payable)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> shadowOf(fee).peekNextStartedActivity() != null);

        // Exactly one stored payment for the student shows that OK submitted once, and Lines holds
        // one entry for each fee line sent.
        List<JSONObject> payments = portal.school.where("feePayments", "StudentId", "STU0000001");
        assertEquals(1, payments.size());
        JSONObject payment = payments.get(0);
        assertEquals("5550", payment.getString("TotalPaidAmount"));
        assertEquals(5, payment.getJSONArray("Lines").length());
        String transaction = payment.getString("TransactionId");
        Notification done = open(Notification.class, next(fee, Notification.class));
        // The notification message is filled in after a load, so the wait keys on its opening
        // word.
        idleUntil(() -> text(done, R.id.lbl_notification_msg).startsWith("Fee"));
        assertEquals("Fee of Rs. 5550 received from Aarav Sharma. Transaction Id: " + transaction, text(done, R.id.lbl_notification_msg));
        // Pressing back on the notification must return to the student search rather than to the
        // fee screen.
        done.onBackPressed();
        next(done, StudFeeTransaction.class);

        // the daily fee report of today
        home.findViewById(R.id.img_daily_fee_report).performClick();
        DailyFeeReports daily = open(DailyFeeReports.class, next(home, DailyFeeReports.class));
        idleUntil(() -> ((Spinner) daily.findViewById(R.id.sp_course)).getCount() == 3);
        // Tapping the date field opens a date picker, and its positive button accepts the
        // preselected date, which must be the payment's date for the new payment to appear in the
        // report.
        daily.findViewById(R.id.edt_collection_date).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> text(daily, R.id.edt_collection_date).length() > 0);
        daily.findViewById(R.id.btn_get_Attendance_data).performClick();
        idleUntil(() -> daily.findViewById(R.id.div_content).getVisibility() == View.VISIBLE);
        assertEquals("Total Collection: 5550", text(daily, R.id.lbl_total_cllection));
        ListView collected = daily.findViewById(R.id.listView1);
        assertEquals(1, collected.getCount());
        // contains matches whole strings, so the row must hold exactly this transaction line.
        assertTrue(row(collected, 0).contains("Transaction Id : " + transaction));

        // the student's history, as the parent sees it, and the receipt
        login("parent", "parent123");
        // Signing in as the parent replaces the admin session. The history screen lists the
        // parent's children, and Get uses the spinner's default entry, the student who just paid.
        Rpt_Parent_Fee_Transaction_History history = Robolectric.buildActivity(Rpt_Parent_Fee_Transaction_History.class).setup().get();
        idleUntil(() -> ((Spinner) history.findViewById(R.id.sp_student)).getCount() == 2);
        history.findViewById(R.id.btn_get_fee_data).performClick();
        ListView paid = history.findViewById(R.id.listView1);
        idleUntil(() -> paid.getVisibility() == View.VISIBLE);
        assertEquals("Name: Aarav Sharma", text(history, R.id.lbl_StudName_1));
        assertEquals(1, paid.getCount());
        assertTrue(row(paid, 0).contains("Total Paid Amount : 5550"));
        paid.performItemClick(null, 0, 0);

        fee_receipts receipt = open(fee_receipts.class, next(history, fee_receipts.class));
        TableLayout lines = receipt.findViewById(R.id.table_layout_table_fee_details);
        idleUntil(() -> lines.getChildCount() == 8);
        // The receipt heading pairs the new transaction with the invoice number stored on the
        // payment row.
        assertEquals("Transaction Id: #" + transaction + " ,Invoice No: " + payment.getString("InvoiceNo"), text(receipt, R.id.lbl_TransactionId));
        assertEquals("[Tuition Fee, 100, 0, 1500]", texts(lines.getChildAt(2)).toString());
        assertEquals("[Computer Fee, 0, 50, 300]", texts(lines.getChildAt(3)).toString());
        assertEquals("May", texts(lines.getChildAt(5)).get(0));
        // The receipt is only queued with DownloadManager. The path of the request's URI names the
        // file, and the portal must hold a PDF under that same path.
        receipt.findViewById(R.id.btn_download_receipt).performClick();
        DownloadManager downloads = (DownloadManager) receipt.getSystemService(Context.DOWNLOAD_SERVICE);
        String path = shadowOf(shadowOf(downloads).getRequest(0)).getUri().getPath();
        assertEquals("/UserUploads/FeeRecipts/SCH0000001_" + transaction + ".pdf", path);
        // ISO-8859-1 maps every byte to one char, so the header check works on binary PDF content.
        assertTrue(new String(portal.school.files.get(path), StandardCharsets.ISO_8859_1).startsWith("%PDF-1.4"));
    }

    @Test
    public void chequeWithoutItsNumberIsRefused() throws Exception {
        login("admin", "admin123");
        // Extras given directly take the place of what the search and month screens would pass.
        Intent intent = new Intent().putExtra("StudentId", "STU0000004").putExtra("FeeType", "FTY0000001").putExtra("SelectedMonth", "4");
        GenerateFee fee = open(GenerateFee.class, intent);
        TableLayout table = fee.findViewById(R.id.table_layout_table_fee_details);
        idleUntil(() -> table.getChildCount() == 5 && fee.findViewById(R.id.btn_Total).getVisibility() == View.VISIBLE);
        ((Spinner) fee.findViewById(R.id.sp_process_type)).setSelection(2);
        idleUntil(() -> fee.findViewById(R.id.edt_BankCheque).getVisibility() == View.VISIBLE);
        type(fee, R.id.edt_BankName, "State Bank");
        fee.findViewById(R.id.btn_Total).performClick();
        fee.findViewById(R.id.btn_PayNow).performClick();
        // The empty cheque number is flagged on its field, no confirmation dialog opens, and the
        // stored payments stay at the single row the portal holds before this test.
        assertEquals("Enter Check Number", ((EditText) fee.findViewById(R.id.edt_CheckNumber)).getError().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(1, portal.school.rows("feePayments").size());
    }

    @Test
    public void parentSeesTheNextDueFeeOfAChild() {
        login("parent", "parent123");
        ParentFeeTransactionSelector selector = Robolectric.buildActivity(ParentFeeTransactionSelector.class).setup().get();
        ListView months = selector.findViewById(R.id.listView1);
        idleUntil(() -> months.getCount() == 12);
        ((Spinner) selector.findViewById(R.id.sp_student)).setSelection(1);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        months.setItemChecked(0, true);
        selector.findViewById(R.id.btn_proceed).performClick();

        Intent intent = next(selector, ParentGenerateFee.class);
        // The student id passed on must be the one of the child selected at position 1.
        assertEquals("STU0000005", intent.getStringExtra("StudentId"));
        ParentGenerateFee due = open(ParentGenerateFee.class, intent);
        idleUntil(() -> text(due, R.id.lbl_TotalAmount).length() > 0);
        assertEquals("Class: Class 6 ,Section: A", text(due, R.id.lbl_Student_details));
        assertEquals("Payment For: April", text(due, R.id.lbl_PaidMonths));
        // The three figures are consistent: 4600 less the 200 discount gives the 4400 to pay.
        assertEquals("4600", text(due, R.id.lbl_TotalAmount));
        assertEquals("200", text(due, R.id.lbl_TotalDiscountAmount));
        assertEquals("4400", text(due, R.id.lbl_TotalPaidAmount));
    }

    @Test
    public void demoTotalSumsTheTable() {
        login("admin", "admin123");
        // The id extra names a stored transaction, and the screen fills its table and heading from
        // it.
        Demo demo = open(Demo.class, new Intent().putExtra("id", "TRN0000001"));
        TableLayout table = demo.findViewById(R.id.table_layout_table_fee_details);
        idleUntil(() -> table.getChildCount() == 8);
        assertEquals("Transaction Id: #TRN0000001 ,Invoice No: INV0000001", text(demo, R.id.lbl_TransactionId));
        cell(table, 2, 1).setText("100");
        demo.findViewById(R.id.btn_Get_Data).performClick();
        assertEquals("5550", text(demo, R.id.lbl_TotalPaybleAmount));
        // an emptied fine is refused, the total kept
        cell(table, 2, 2).setText("");
        demo.findViewById(R.id.btn_Get_Data).performClick();
        // The toast reports the refusal, and the last valid total stays on screen.
        assertEquals("only integers are allowed for fee.", ShadowToast.getTextOfLatestToast());
        assertEquals("5550", text(demo, R.id.lbl_TotalPaybleAmount));
    }

    @Test
    public void getWithNoClassListAsksForAClass() throws Exception {
        login("admin", "admin123");
        // With the full class list failing, the spinners stay empty, so Get on both the search and
        // the daily report must refuse with a toast.
        portal.on("APPAdmin/CourseInfoAll", body -> {
            throw new Exception("down");
        });
        StudFeeTransaction search = Robolectric.buildActivity(StudFeeTransaction.class).setup().get();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        search.findViewById(R.id.btn_get_data).performClick();
        assertEquals("Please select a class", ShadowToast.getTextOfLatestToast());

        DailyFeeReports daily = Robolectric.buildActivity(DailyFeeReports.class).setup().get();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Clearing earlier toasts ensures the assertion can only see the toast from the click just
        // made.
        ShadowToast.reset();
        daily.findViewById(R.id.btn_get_Attendance_data).performClick();
        assertEquals("Please select a class", ShadowToast.getTextOfLatestToast());

        // A success reply with a zero count and an empty Data array must be handled the same way
        // as the failure.
        portal.on("APPAdmin/CourseInfoAll", body -> new JSONObject().put("Status", "True").put("value1", 0).put("Data", new JSONArray()));
        DailyFeeReports empty = Robolectric.buildActivity(DailyFeeReports.class).setup().get();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        empty.findViewById(R.id.btn_get_Attendance_data).performClick();
        assertEquals("Please select a class", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parentDueFeeScreenReleasesItsDialogWhenRotatedWhileLoading() throws Exception {
        login("parent", "parent123");
        // The latch holds the due-fee reply on the server side until the activity has been
        // recreated, so the reply reaches a screen whose first instance is gone. await gives up
        // after 30 seconds.
        CountDownLatch rotated = new CountDownLatch(1);
        portal.on("APPFeeManagement/NextFeeDue", body -> {
            rotated.await(30, TimeUnit.SECONDS);
            return new JSONObject().put("Status", "False");
        });
        Intent intent = new Intent().putExtra("StudentId", "STU0000005").putExtra("FeeType", "FTY0000001").putExtra("SelectedMonth", "4");
        ActivityController<ParentGenerateFee> screen = Robolectric.buildActivity(ParentGenerateFee.class, intent).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Recreating destroys the first instance, which must dismiss the loading dialog it showed.
        // The late reply, with Status False, must then end in the error toast with no dialog left
        // open.
        screen.recreate();
        assertFalse(loading.isShowing());
        rotated.countDown();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feePaymentScreenClosesItsDialogWhenTheServerFailsOrSendsNoRows() throws Exception {
        login("admin", "admin123");
        Intent intent = new Intent().putExtra("StudentId", "STU0000004").putExtra("FeeType", "FTY0000001").putExtra("SelectedMonth", "4");
        // The payment endpoint fails only when the payment is submitted, after the fee table has
        // loaded, so this part covers the processing dialog opened by the confirmation's OK.
        portal.on("APPFeeManagement/FeePayment", body -> {
            throw new Exception("down");
        });
        GenerateFee fee = open(GenerateFee.class, intent);
        TableLayout table = fee.findViewById(R.id.table_layout_table_fee_details);
        idleUntil(() -> table.getChildCount() == 5 && fee.findViewById(R.id.btn_Total).getVisibility() == View.VISIBLE);
        fee.findViewById(R.id.btn_Total).performClick();
        fee.findViewById(R.id.btn_PayNow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Dialog processing = ShadowDialog.getLatestDialog();
        assertTrue(processing.isShowing());
        idleUntil(() -> !processing.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // The failed payment adds no row to the stored payments.
        assertEquals(1, portal.school.rows("feePayments").size());

        // Now the fee-details request fails, so the loading dialog of a newly built screen must
        // close on its own.
        portal.on("APPFeeManagement/GeneratePayFee", body -> {
            throw new Exception("down");
        });
        ShadowToast.reset();
        open(GenerateFee.class, intent);
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        // A success reply with an empty PaidMonth array: the screen must fill the student fields
        // and show Total with no fee rows, and its waiting dialog must be closed.
        portal.on("APPFeeManagement/GeneratePayFee", body -> new JSONObject().put("Status", "True").put("StudfullName", "Meera Iyer")
                .put("CourseName", "Class 5").put("BatchName", "B").put("StudEnrollmentNo", "EN1004").put("StudentId", "STU0000004")
                .put("PaidMonthName", "").put("StudCourse", "CRS0000001").put("StudBatch", "BAT0000002").put("PaidMonth", new JSONArray()));
        GenerateFee none = open(GenerateFee.class, intent);
        Dialog waiting = ShadowDialog.getLatestDialog();
        idleUntil(() -> text(none, R.id.lbl_StudentName).length() > 0 && none.findViewById(R.id.btn_Total).getVisibility() == View.VISIBLE);
        assertFalse(waiting.isShowing());
    }

    @Test
    public void feeHistoryClosesItsDialogWhenTheServerFails() throws Exception {
        login("parent", "parent123");
        // First the children list fails. Then, signed in as a second parent account, the history
        // request fails. In both cases setup shows a loading dialog that must close, with the
        // error toast shown.
        portal.on("APPAdmin/StudentList", body -> {
            throw new Exception("down");
        });
        Robolectric.buildActivity(Rpt_Parent_Fee_Transaction_History.class).setup();
        Dialog students = ShadowDialog.getLatestDialog();
        idleUntil(() -> !students.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        login("parent2", "parent123");
        portal.on("APPFeeManagement/FeeTransactionHistory", body -> {
            throw new Exception("down");
        });
        ShadowToast.reset();
        Robolectric.buildActivity(Rpt_Parent_Fee_Transaction_History.class).setup();
        Dialog history = ShadowDialog.getLatestDialog();
        idleUntil(() -> !history.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }
}
