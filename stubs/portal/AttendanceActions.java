/*
 * Part of the portal stand-in (see PortalServer): taking student attendance and the attendance reports.
 * A mark is one row of the table "attendance": a student, a day (d/M/yyyy) and whether the student was present.
 */
package portal;

import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class AttendanceActions {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d/M/yyyy");

    static void register(PortalServer portal) {
        School school = portal.school;

        // {SchoolId, SessionId, CourseId, BatchId, AttendanceDate}: the class with the day's marks, present where none is stored
        portal.on("APPStudentManagement/StudAttendance", body -> daily(school, body, true));

        // {SchoolId, SessionId, CourseId, BatchId, AttendanceDate, UserId, AbsentStudentId}: marks the whole class for the
        // day, present but for the absent ones
        portal.on("APPStudentManagement/MakeStudAttendance", body -> {
            LocalDate day = day(body.optString("AttendanceDate"));
            List<String> absentIds = School.strings(body, "AbsentStudentId");
            List<JSONObject> students = classList(school, body);
            if (students.isEmpty()) {
                return School.fail("No students in this class");
            }
            int absent = 0;
            for (JSONObject student : students) {
                JSONObject mark = mark(school, student, day);
                if (mark == null) {
                    mark = new JSONObject().put("AttendanceId", school.newId("ATT"))
                            .put("StudentId", student.getString("StudentId")).put("AttendanceDate", DAY.format(day));
                    school.table("attendance").put(mark);
                }
                boolean isPresent = !absentIds.contains(student.getString("StudentId"));
                absent += isPresent ? 0 : 1;
                mark.put("IsPresent", isPresent);
            }
            String message = "Attendance of " + school.find("courses", "CourseId", body.optString("CourseId")).getString("CourseName")
                    + " " + school.find("batches", "BatchId", body.optString("BatchId")).getString("BatchName") + " for " + DAY.format(day)
                    + " saved: " + (students.size() - absent) + " present, " + absent + " absent.";
            return School.ok().put("value1", message).put("value2", school.outcome(message));
        });

        // {SchoolId, SessionId, CourseId, BatchId, AttendanceDate}: the day's stored marks of the class and their totals
        portal.on("APPStudentManagement/Rpt_StudAttendance", body -> daily(school, body, false));

        // {SchoolId, SessionId, CourseId, BatchId, FromDate, ToDate}: each student's present and absent days in the range
        portal.on("APPStudentManagement/Rpt_StudAttendanceDateWise", body -> {
            LocalDate from = day(body.optString("FromDate"));
            LocalDate to = day(body.optString("ToDate"));
            List<JSONObject> rows = new ArrayList<>();
            int present = 0;
            int absent = 0;
            for (JSONObject student : classList(school, body)) {
                int presentDays = 0;
                int absentDays = 0;
                for (JSONObject mark : school.where("attendance", "StudentId", student.getString("StudentId"))) {
                    LocalDate day = day(mark.getString("AttendanceDate"));
                    if (!day.isBefore(from) && !day.isAfter(to)) {
                        presentDays += mark.getBoolean("IsPresent") ? 1 : 0;
                        absentDays += mark.getBoolean("IsPresent") ? 0 : 1;
                    }
                }
                if (presentDays + absentDays > 0) {
                    rows.add(row(student).put("PresentDays", String.valueOf(presentDays)).put("AbsentDays", String.valueOf(absentDays)));
                }
                present += presentDays;
                absent += absentDays;
            }
            return report(school, body, DAY.format(from) + " to " + DAY.format(to), rows, present, absent);
        });

        // {UserId, CourseId, SchoolId, SessionId}: every mark of one student, found by UserId: the student himself, a
        // parent's only child, or the child a parent chose (its StudentId)
        portal.on("APPAttendanceManagement/rpt_attendance_parents", body -> {
            JSONObject student = null;
            for (JSONObject row : school.where("students", "SessionId", body.optString("SessionId"))) {
                if (student == null && (row.getString("StudentId").equals(body.optString("UserId"))
                        || row.getString("ParentId").equals(body.optString("UserId")))) {
                    student = school.describe(row);
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            if (student == null) {
                return School.list(rows);
            }
            int present = 0;
            for (JSONObject mark : school.where("attendance", "StudentId", student.getString("StudentId"))) {
                present += mark.getBoolean("IsPresent") ? 1 : 0;
                rows.add(status(School.pick(mark, "AttendanceDate"), mark.getBoolean("IsPresent")));
            }
            if (rows.isEmpty()) {
                return School.list(rows);
            }
            rows.sort(Comparator.comparing(row -> day(row.optString("AttendanceDate"))));
            return School.list(rows).put("value1", student.getString("StudentName")).put("value2", student.getString("Course"))
                    .put("value3", student.getString("Batch")).put("value4", String.valueOf(present))
                    .put("value5", String.valueOf(rows.size() - present));
        });
    }

    /** The class's marks of the day; a student with no mark counts as present when unmarkedPresent, else is left out. */
    private static JSONObject daily(School school, JSONObject body, boolean unmarkedPresent) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        int present = 0;
        for (JSONObject student : classList(school, body)) {
            JSONObject mark = mark(school, student, day(body.optString("AttendanceDate")));
            if (mark != null || unmarkedPresent) {
                boolean isPresent = mark == null || mark.getBoolean("IsPresent");
                present += isPresent ? 1 : 0;
                rows.add(status(row(student), isPresent));
            }
        }
        return report(school, body, body.optString("AttendanceDate"), rows, present, rows.size() - present);
    }

    private static LocalDate day(String text) {
        return LocalDate.parse(text.trim(), DAY);
    }

    /** The session's students of the class and section of the request. */
    private static List<JSONObject> classList(School school, JSONObject body) throws Exception {
        List<JSONObject> students = new ArrayList<>();
        for (JSONObject student : school.where("students", "SessionId", body.optString("SessionId"))) {
            if (student.getString("CourseId").equals(body.optString("CourseId")) && student.getString("BatchId").equals(body.optString("BatchId"))) {
                students.add(student);
            }
        }
        return students;
    }

    /** The student's stored mark of the day, or null. */
    private static JSONObject mark(School school, JSONObject student, LocalDate day) throws Exception {
        for (JSONObject mark : school.where("attendance", "StudentId", student.getString("StudentId"))) {
            if (day(mark.getString("AttendanceDate")).equals(day)) {
                return mark;
            }
        }
        return null;
    }

    private static JSONObject row(JSONObject student) throws Exception {
        return new JSONObject().put("Studentid", student.getString("StudentId")).put("Studfullname", student.getString("StudentName"))
                .put("Studrollno", student.getString("RollNo")).put("EnrollmentNo", student.getString("EnrollmentNo"));
    }

    /** The mark as the app reads it; Status names the drawable shown for it. */
    private static JSONObject status(JSONObject row, boolean present) throws Exception {
        return row.put("IsPresent", present).put("Status", present ? "present" : "absent");
    }

    /** The rows with the class, section, dates, session and the present and absent totals in value1..value6. */
    private static JSONObject report(School school, JSONObject body, String dates, List<JSONObject> rows, int present, int absent)
            throws Exception {
        if (rows.isEmpty()) {
            return School.list(rows);
        }
        return School.list(rows)
                .put("value1", school.find("courses", "CourseId", body.optString("CourseId")).getString("CourseName"))
                .put("value2", school.find("batches", "BatchId", body.optString("BatchId")).getString("BatchName"))
                .put("value3", dates)
                .put("value4", school.find("sessions", "SessionId", body.optString("SessionId")).getString("SessionName"))
                .put("value5", String.valueOf(present))
                .put("value6", String.valueOf(absent));
    }
}
