/*
 * Part of the portal stand-in (see PortalServer): the week's time tables of a class, a teacher and a
 * student, and the homework set for a period on a date.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class TimeTableActions {
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    /** What a time table cell shows under the subject: the teacher, or the class and section. */
    private interface Facility {
        String of(JSONObject period) throws Exception;
    }

    static void register(PortalServer portal) {
        School school = portal.school;

        // {ClassId, BatchId, SchoolId, SessionId}: the class's week, for one section or ("0000000000") all; each
        // period with its teacher
        portal.on("APPTimeTable/AdminStudentTimeTable", body -> {
            List<JSONObject> periods = new ArrayList<>();
            for (JSONObject period : school.where("periods", "CourseId", body.optString("ClassId"))) {
                if (body.optString("BatchId").equals(School.ALL) || period.getString("BatchId").equals(body.optString("BatchId"))) {
                    periods.add(period);
                }
            }
            return week(periods, period -> teacher(school, period));
        });

        // {SchoolId, SessionId, TeacherId, UserType}: the teacher's week; each period with its class and section
        portal.on("APPTimeTable/TeacherTimeTable", body ->
                week(school.where("periods", "TeacherId", body.optString("TeacherId")), period -> classSection(school, period)));

        // {SchoolId, SessionId, UserId, StudentId (a student, or a parent of one child)}: the student's week, with
        // name, class, section, id and enrollment no. in value1..value5
        portal.on("APPTimeTable/StudentTimeTable", body -> {
            JSONObject student = school.find("students", "StudentId", body.optString("StudentId"));
            if (student == null) {
                student = school.find("students", "ParentId", body.optString("StudentId"));
            }
            if (student == null) {
                return School.fail("No Record Found");
            }
            JSONObject reply = week(school.where("periods", "BatchId", student.getString("BatchId")), period -> teacher(school, period));
            return header(school, student, reply);
        });

        // {SchoolId, TimeTableId, HomeworkDate}: the period's class, section and subject in value1, and the id of
        // the homework set for it on that date in value2 ("NA" when there is none)
        portal.on("APPHomeWork/TimeTableCourseSubject", body -> {
            JSONObject period = school.find("periods", "TimeTableId", body.optString("TimeTableId"));
            if (period == null) {
                return School.fail("No Record Found");
            }
            String homeWorkId = "NA";
            for (JSONObject homeWork : school.where("homework", "TimeTableId", period.getString("TimeTableId"))) {
                if (homeWork.getString("HomeworkDate").equals(body.optString("HomeworkDate"))) {
                    homeWorkId = homeWork.getString("HomeWorkId");
                }
            }
            return School.ok().put("value1", subject(school, period)).put("value2", homeWorkId);
        });

        // {HomeWorkId}: removes the homework and its images
        portal.on("APPHomeWork/DeleteHomeWork", body -> {
            JSONObject homeWork = school.find("homework", "HomeWorkId", body.optString("HomeWorkId"));
            if (homeWork == null) {
                return School.fail("No such homework");
            }
            JSONArray homework = school.table("homework");
            for (int i = 0; i < homework.length(); i++) {
                if (homework.getJSONObject(i) == homeWork) {
                    homework.remove(i);
                }
            }
            return School.ok().put("value1", "Home work of " + homeWork.getString("HomeworkDate") + " deleted");
        });

        // {SchoolId, SessionId, PeriodId, HomeworkDate, HomeWorkDescription, FilePath1..FilePath9 (Base64 images,
        // each optional)}: stores the homework
        portal.on("APPHomeWork/CreateHomeWork", body -> {
            JSONObject period = school.find("periods", "TimeTableId", body.optString("PeriodId"));
            if (period == null) {
                return School.fail("No such period");
            }
            JSONObject homeWork = new JSONObject()
                    .put("HomeWorkId", school.newId("HWK"))
                    .put("SessionId", body.optString("SessionId"))
                    .put("TimeTableId", period.getString("TimeTableId"))
                    .put("HomeworkDate", body.optString("HomeworkDate"))
                    .put("HomeWorkDescription", body.optString("HomeWorkDescription"));
            for (int slot = 1; slot <= 9; slot++) {
                if (body.has("FilePath" + slot)) {
                    homeWork.put("FilePath" + slot, body.getString("FilePath" + slot).replaceAll("\\s", ""));
                }
            }
            school.table("homework").put(homeWork);
            return School.ok().put("value2", school.outcome("Home work of " + body.optString("HomeworkDate")
                    + " saved for " + subject(school, period)));
        });

        // {UserId (a student, or a parent of one child), CourseId, SchoolId, SessionId}: the homework of the
        // student's section in the session, with name, class, section, id and enrollment no. in value1..value5;
        // each row's id, date and description under the list's TransactionId, PaymentDate and InvoiceNumber
        portal.on("APPHomeWork/Bind_HomeWork", body -> {
            JSONObject student = school.find("students", "StudentId", body.optString("UserId"));
            if (student == null) {
                student = school.find("students", "ParentId", body.optString("UserId"));
            }
            if (student == null) {
                return School.fail("No Record Found");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject homeWork : school.where("homework", "SessionId", body.optString("SessionId"))) {
                JSONObject period = school.find("periods", "TimeTableId", homeWork.getString("TimeTableId"));
                if (period.getString("BatchId").equals(student.getString("BatchId"))) {
                    rows.add(new JSONObject()
                            .put("TransactionId", homeWork.getString("HomeWorkId"))
                            .put("PaymentDate", homeWork.getString("HomeworkDate"))
                            .put("InvoiceNumber", period.getString("Subject") + ": " + homeWork.getString("HomeWorkDescription")));
                }
            }
            return rows.isEmpty() ? School.fail("No Record Found") : header(school, student, School.list(rows));
        });

        // {HomeWorkId}: the homework, its class, section and subject under SessionId, each of FilePath1..FilePath9
        // its Base64 image or "NA"
        portal.on("APPHomeWork/HomeWorkDetails", body -> {
            JSONObject homeWork = school.find("homework", "HomeWorkId", body.optString("HomeWorkId"));
            if (homeWork == null) {
                return School.fail("No Record Found");
            }
            JSONObject reply = School.ok()
                    .put("SessionId", subject(school, school.find("periods", "TimeTableId", homeWork.getString("TimeTableId"))))
                    .put("HomeworkDate", homeWork.getString("HomeworkDate"))
                    .put("HomeWorkDescription", homeWork.getString("HomeWorkDescription"));
            for (int slot = 1; slot <= 9; slot++) {
                reply.put("FilePath" + slot, homeWork.optString("FilePath" + slot, "NA"));
            }
            return reply;
        });

        // {HomeWorkId, FileData (FilePath1..FilePath9)}: that image of the homework, Base64, in value1
        portal.on("APPHomeWork/viewHomeWorkImage", body -> {
            JSONObject homeWork = school.find("homework", "HomeWorkId", body.optString("HomeWorkId"));
            String file = body.optString("FileData");
            if (homeWork == null || !file.matches("FilePath[1-9]") || !homeWork.has(file)) {
                return School.fail("No Record Found");
            }
            return School.ok().put("value1", homeWork.getString(file));
        });
    }

    /** The periods by day, Monday to Saturday, each day's by start time; "False" when there are none. */
    private static JSONObject week(List<JSONObject> periods, Facility facility) throws Exception {
        periods.sort(Comparator.comparingInt(period -> minutes(period.optString("StartTime"))));
        List<JSONObject> days = new ArrayList<>();
        for (String day : DAYS) {
            JSONArray timeTable = new JSONArray();
            for (JSONObject period : periods) {
                if (period.getString("DayName").equals(day)) {
                    timeTable.put(new JSONObject()
                            .put("TimeTableId", period.getString("TimeTableId"))
                            .put("PeriodTime", period.getString("StartTime") + " - " + period.getString("EndTime"))
                            .put("Subject", period.getString("Subject"))
                            .put("TeacherFacility", facility.of(period)));
                }
            }
            if (timeTable.length() > 0) {
                days.add(new JSONObject().put("DayName", day).put("TimeTable", timeTable));
            }
        }
        return School.list(days);
    }

    /** The minutes since midnight of a time like "9:45 AM". */
    private static int minutes(String time) {
        String[] parts = time.split("[: ]");
        return (Integer.parseInt(parts[0]) % 12 + (parts[2].equals("PM") ? 12 : 0)) * 60 + Integer.parseInt(parts[1]);
    }

    private static JSONObject header(School school, JSONObject student, JSONObject reply) throws Exception {
        if (!reply.getString("Status").equals("True")) {
            return reply;
        }
        JSONObject described = school.describe(student);
        return reply.put("value1", student.getString("StudentName"))
                .put("value2", described.getString("Course"))
                .put("value3", described.getString("Batch"))
                .put("value4", student.getString("StudentId"))
                .put("value5", student.getString("EnrollmentNo"));
    }

    private static String teacher(School school, JSONObject period) throws Exception {
        return school.find("staff", "StaffId", period.getString("TeacherId")).getString("StaffName");
    }

    private static String classSection(School school, JSONObject period) throws Exception {
        return school.find("courses", "CourseId", period.getString("CourseId")).getString("CourseName") + " "
                + school.find("batches", "BatchId", period.getString("BatchId")).getString("BatchName");
    }

    private static String subject(School school, JSONObject period) throws Exception {
        return classSection(school, period) + ", " + period.getString("Subject");
    }
}
