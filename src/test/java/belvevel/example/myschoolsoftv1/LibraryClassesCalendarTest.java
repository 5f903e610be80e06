/*
 * Robolectric tests for the teacher's library card, the online class list for a picked date, and
 * the leave calendar screen, against the local portal server. Calendar checks compare what the
 * table shows with leaves worked out here from the date: each Sunday plus every day inside a
 * seeded holiday range read from portal.school. shownLeaves and seededLeaves both render a leave
 * as column:day with Sunday in column 0, so the two lists match only when the calendar places days
 * in the right columns and order. Helpers open the calendar, tap its arrows and find a day cell by
 * its label.
 */
package belvevel.example.myschoolsoftv1;

import static belvevel.example.myschoolsoftv1.TestPortal.idleUntil;
import static belvevel.example.myschoolsoftv1.TestPortal.login;
import static belvevel.example.myschoolsoftv1.TestPortal.text;
import static belvevel.example.myschoolsoftv1.TestPortal.texts;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belvevel.example.myschoolsoftv1.LibraryManagement.LibraryCard;
import belvevel.example.myschoolsoftv1.OnlineClass.OnlineClassesActivity;
import belvevel.example.myschoolsoftv1.Test.DemoFullCalendar;
import portal.PortalServer;

/** The teacher's library card and online classes, and the leave calendar. */
@RunWith(RobolectricTestRunner.class)
public class LibraryClassesCalendarTest {
    /**
     * Set before each test and stopped after it; calendar checks read seeded holidays through its
     * school field.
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

    private static List<String> row(ListView list, int position) {
        // Builds the item view at that position fresh, with no recycled view, and collects its
        // texts in order.
        return texts(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void teachersLibraryCardShowsTheCardAndTheBooksOut() {
        login("teacher", "teacher123");
        LibraryCard card = Robolectric.buildActivity(LibraryCard.class).setup().get();
        ListView books = card.findViewById(R.id.listView1);
        idleUntil(() -> books.getAdapter() != null);
        assertEquals(Arrays.asList("Card No : LIB0000001", "Priya Nair", "Teacher", "Valid Upto : 31/3/2027"),
                texts(card.findViewById(R.id.div_card)));
        assertEquals(2, books.getAdapter().getCount());
        // Holding days are counted up to today, so the expected text is computed at run time from
        // the first book's issue date.
        assertEquals(Arrays.asList("The Discovery of India", "By : Jawaharlal Nehru", "Accession No : ACC0000002",
                "Issued : 1/12/2026    Return : 15/12/2026",
                "Holding Days : " + ChronoUnit.DAYS.between(LocalDate.of(2026, 12, 1), LocalDate.now())), row(books, 0));
        assertEquals("Teaching Mathematics in Primary Classes", row(books, 1).get(0));
    }

    @Test
    public void userWithNoCardIsToldSo() {
        // An account with no card issued, so the message panel shows and the card panel stays
        // GONE.
        login("accounts", "accounts123");
        LibraryCard card = Robolectric.buildActivity(LibraryCard.class).setup().get();
        idleUntil(() -> card.findViewById(R.id.div_msg).getVisibility() == View.VISIBLE);
        assertEquals("No library card is issued to you", text(card, R.id.lbl_collection_msg));
        assertEquals(View.GONE, card.findViewById(R.id.div_card).getVisibility());
    }

    @Test
    public void teachersOnlineClassesOfTheDayPicked() {
        login("teacher", "teacher123");
        OnlineClassesActivity online = Robolectric.buildActivity(OnlineClassesActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        online.findViewById(R.id.edt_class_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 here is the twelfth month.
        picker.updateDate(2026, 11, 16);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !loading.isShowing());

        ListView classes = online.findViewById(R.id.listView1);
        assertEquals("16/12/2026", text(online, R.id.edt_class_date));
        assertEquals(1, classes.getAdapter().getCount());
        assertEquals(Arrays.asList("Mathematics", "For : Class 6, A", "Teacher : Priya Nair", "11:30 AM - 12:15 PM"), row(classes, 0));
    }

    /** "column:day" of each day cell marked as a leave, in the order shown. */
    private static List<String> shownLeaves(TableLayout table) {
        List<String> leaves = new ArrayList<>();
        // Week rows start at index 2; row 0 holds the arrows. A hidden row ends its inner loop at
        // once through the loop condition.
        for (int week = 2; week < table.getChildCount(); week++) {
            TableRow row = (TableRow) table.getChildAt(week);
            for (int column = 0; column < 7 && row.getVisibility() == View.VISIBLE; column++) {
                Button day = (Button) row.getChildAt(column);
                // Blank cells pad the month; a cell with a day number that is disabled counts as a
                // leave.
                if (day.getText().length() > 0 && !day.isEnabled()) {
                    leaves.add(column + ":" + day.getText());
                }
            }
        }
        return leaves;
    }

    /** "column:day" of the month's Sundays and seeded holidays. */
    private List<String> seededLeaves(LocalDate month) throws Exception {
        DateTimeFormatter dmy = DateTimeFormatter.ofPattern("d/M/yyyy");
        List<String> leaves = new ArrayList<>();
        // Walks every day of the month of the given date, from the 1st until the month changes.
        for (LocalDate day = month.withDayOfMonth(1); day.getMonth() == month.getMonth(); day = day.plusDays(1)) {
            boolean leave = day.getDayOfWeek() == DayOfWeek.SUNDAY;
            for (JSONObject holiday : portal.school.rows("holidays")) {
                // Inclusive range: a day equal to FromDate or ToDate counts as a leave.
                leave |= !day.isBefore(LocalDate.parse(holiday.getString("FromDate"), dmy))
                        && !day.isAfter(LocalDate.parse(holiday.getString("ToDate"), dmy));
            }
            if (leave) {
                // getValue runs Monday 1 to Sunday 7, so mod 7 puts Sunday in column 0; a Sunday
                // the 8th gives "0:8", a Saturday the 14th gives "6:14".
                leaves.add(day.getDayOfWeek().getValue() % 7 + ":" + day.getDayOfMonth());
            }
        }
        return leaves;
    }

    @Test
    public void leaveCalendarShowsTheMonthsLeavesThenTheNextMonths() throws Exception {
        DemoFullCalendar calendar = Robolectric.buildActivity(DemoFullCalendar.class).setup().get();
        TableLayout table = calendar.findViewById(R.id.table_layout_Calender);
        // 8 rows means the month has been laid out: two top rows plus six week rows.
        idleUntil(() -> table.getChildCount() == 8);
        assertEquals(seededLeaves(LocalDate.now()), shownLeaves(table));

        ((TableRow) table.getChildAt(0)).getChildAt(2).performClick();
        idleUntil(() -> table.getChildCount() == 8);
        assertEquals(seededLeaves(LocalDate.now().plusMonths(1)), shownLeaves(table));
    }

    /** Opens the leave calendar and waits for the month. */
    private static TableLayout openCalendar() {
        DemoFullCalendar calendar = Robolectric.buildActivity(DemoFullCalendar.class).setup().get();
        TableLayout table = calendar.findViewById(R.id.table_layout_Calender);
        idleUntil(() -> table.getChildCount() == 8);
        return table;
    }

    /** Taps "<<" (column 0) or ">>" (column 2) of the calendar's first row. */
    private static void tapArrow(TableLayout table, int column) {
        ((TableRow) table.getChildAt(0)).getChildAt(column).performClick();
    }

    @Test
    public void leaveCalendarRollsOverTheYearAndReopensAtThisMonth() throws Exception {
        TableLayout table = openCalendar();
        // Twelve forward taps, each waited for, so the year rolls over; plusMonths(12) gives the
        // same month a year ahead.
        for (int i = 0; i < 12; i++) {
            tapArrow(table, 2);
            idleUntil(() -> table.getChildCount() == 8);
        }
        assertEquals(seededLeaves(LocalDate.now().plusMonths(12)), shownLeaves(table));

        // A new screen must start at the current month again, not where the earlier one was left.
        TableLayout reopened = openCalendar();
        assertEquals(seededLeaves(LocalDate.now()), shownLeaves(reopened));
        tapArrow(reopened, 2);
        idleUntil(() -> reopened.getChildCount() == 8);
        assertEquals(seededLeaves(LocalDate.now().plusMonths(1)), shownLeaves(reopened));
    }

    /** The day cell of the calendar with the given label. */
    private static Button day(TableLayout table, String label) {
        // Scans week rows left to right and returns the first cell with the label, hidden rows
        // included; throws AssertionError when none matches.
        for (int week = 2; week < table.getChildCount(); week++) {
            TableRow row = (TableRow) table.getChildAt(week);
            for (int column = 0; column < 7; column++) {
                if (((Button) row.getChildAt(column)).getText().toString().equals(label)) {
                    return (Button) row.getChildAt(column);
                }
            }
        }
        throw new AssertionError("No day " + label);
    }

    @Test
    public void leaveCalendarShowsOnlyTheLastMonthAskedForWithItsOwnSelection() throws Exception {
        LocalDate now = LocalDate.now();
        // a day that is no leave in this month nor in the month after next
        String label = null;
        // Picks the smallest day number that is a leave neither this month nor two months ahead,
        // so its cell stays clickable in both. Matching ":"+d at the end is exact, as ":11" does
        // not end with ":1".
        for (int d = 1; label == null; d++) {
            String day = ":" + d;
            if (seededLeaves(now).stream().noneMatch(leave -> leave.endsWith(day))
                    && seededLeaves(now.plusMonths(2)).stream().noneMatch(leave -> leave.endsWith(day))) {
                label = String.valueOf(d);
            }
        }
        TableLayout table = openCalendar();
        day(table, label).performClick();
        // Tapping a day toasts the current selection as a bracketed list of labels.
        assertEquals("[" + label + "]", ShadowToast.getTextOfLatestToast());

        // two taps before the first month arrives: only the second month shows
        tapArrow(table, 2);
        // The second tap comes before the first month has loaded.
        tapArrow(table, 2);
        idleUntil(() -> table.getChildCount() == 8);
        // Sleeps and idles once more so any late reply for the skipped month has landed; the table
        // must still hold exactly one month, the second one.
        Thread.sleep(300);
        idleUntil(() -> true);
        assertEquals(8, table.getChildCount());
        assertEquals(seededLeaves(now.plusMonths(2)), shownLeaves(table));

        // The new month keeps its own selection: tapping the same label again toasts only that
        // label.
        day(table, label).performClick();
        assertEquals("[" + label + "]", ShadowToast.getTextOfLatestToast());
    }
}
