/*
 * Part of the portal stand-in (see PortalServer): library cards and the books issued on them, a
 * teacher's online classes and the leave calendar.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class LibraryActions {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("d/M/yyyy");

    static void register(PortalServer portal) {
        School school = portal.school;

        // {SchoolId, UserId}: the user's library card: number, member's name, designation or class, valid till
        portal.on("APPLibrary/GetLibraryCard", body -> {
            JSONObject card = school.find("library_cards", "MemberId", body.optString("UserId"));
            if (card == null) {
                return School.fail("No library card is issued to you");
            }
            JSONObject reply = School.ok().put("value1", card.getString("CardNo")).put("value4", card.getString("ValidUpto"));
            JSONObject staff = school.find("staff", "StaffId", card.getString("MemberId"));
            if (staff != null) {
                return reply.put("value2", staff.getString("StaffName")).put("value3", staff.getString("Designation"));
            }
            JSONObject student = school.describe(school.find("students", "StudentId", card.getString("MemberId")));
            return reply.put("value2", student.getString("StudentName")).put("value3", student.getString("Course") + " " + student.getString("Batch"));
        });

        // {SchoolId, CardNo}: the books out on the card, with the days each has been held till today
        portal.on("APPLibrary/GetLibraryCardDetails", body -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject issue : school.where("book_issues", "CardNo", body.optString("CardNo"))) {
                if (!issue.getBoolean("Returned")) {
                    JSONObject row = School.pick(school.find("books", "AccessionNumber", issue.getString("AccessionNumber")),
                            "AccessionNumber", "BookName", "Author");
                    row.put("IssuedDate", issue.getString("IssuedDate")).put("ReturnDate", issue.getString("ReturnDate"));
                    row.put("HoldaingDays", String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(issue.getString("IssuedDate"), DMY), LocalDate.now())));
                    rows.add(row);
                }
            }
            return School.list(rows);
        });

        // {SchoolId, SessionId, UserId, ClassDate (d/M/yyyy)}: the teacher's online periods on that date's weekday
        portal.on("APPOnlineTimeTable/StudentOnlineClasses", body -> {
            String day = LocalDate.parse(body.optString("ClassDate"), DMY).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject period : school.where("periods", "TeacherId", body.optString("UserId"))) {
                if (period.getBoolean("Online") && period.getString("DayName").equals(day)) {
                    rows.add(School.pick(period, "TimeTableId", "StartTime", "EndTime")
                            .put("CourseName", school.find("courses", "CourseId", period.getString("CourseId")).getString("CourseName"))
                            .put("BatchName", school.find("batches", "BatchId", period.getString("BatchId")).getString("BatchName"))
                            .put("SubjectName", period.getString("Subject"))
                            .put("FullName", school.find("staff", "StaffId", period.getString("TeacherId")).getString("StaffName")));
                }
            }
            return School.list(rows);
        });

        // {monthYear ("M,yyyy"), SchoolId, SessionId}: six weeks of day cells from the Sunday on or before the 1st, days
        // of other months blank; IsLeave "Y" on the weekly off days and the holidays
        portal.on("APPHRMS/GenerateLeaveCalender", body -> {
            String[] monthYear = body.getString("monthYear").split(",");
            LocalDate first = LocalDate.of(Integer.parseInt(monthYear[1]), Integer.parseInt(monthYear[0]), 1);
            LocalDate start = first.minusDays(first.getDayOfWeek().getValue() % 7);
            JSONArray cells = new JSONArray();
            for (LocalDate day = start; day.isBefore(start.plusDays(42)); day = day.plusDays(1)) {
                if (day.getMonth() != first.getMonth()) {
                    cells.put(new JSONObject().put("Date", ""));
                } else {
                    cells.put(new JSONObject().put("Date", day.format(DMY)).put("day", String.valueOf(day.getDayOfMonth()))
                            .put("IsLeave", isLeave(school, day) ? "Y" : "N"));
                }
            }
            return School.ok().put("Data", cells);
        });
    }

    private static boolean isLeave(School school, LocalDate day) throws Exception {
        if (school.find("weekly_offs", "DayName", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH)) != null) {
            return true;
        }
        for (JSONObject holiday : school.rows("holidays")) {
            if (!day.isBefore(LocalDate.parse(holiday.getString("FromDate"), DMY)) && !day.isAfter(LocalDate.parse(holiday.getString("ToDate"), DMY))) {
                return true;
            }
        }
        return false;
    }
}
