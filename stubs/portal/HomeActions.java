/*
 * Part of the portal stand-in (see PortalServer): the home screens of teachers, parents and
 * students, account states, messaging tokens, notices and push notifications.
 */
package portal;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class HomeActions {

    static void register(PortalServer portal) {
        School school = portal.school;

        // {UserId}: the teacher's profile
        portal.on("APPAdmin/TeacherHome", body -> {
            JSONObject staff = school.find("staff", "StaffId", body.optString("UserId"));
            if (staff == null) {
                return School.fail("No Record Found");
            }
            return School.ok()
                    .put("fullname", staff.getString("StaffName"))
                    .put("emailprimary", staff.optString("Email"))
                    .put("phoneprimary", staff.getString("MobileNo"))
                    .put("address", staff.optString("Address"))
                    .put("dateofjoining", staff.optString("DOJ"))
                    .put("dateofbirth", staff.optString("DOB"));
        });

        // {UserId}: up to three children of the parent in the parent's session, then the parent's own details
        portal.on("APPAdmin/ParentHome", body -> {
            JSONObject parent = school.find("users", "UserId", body.optString("UserId"));
            JSONObject reply = new JSONObject();
            List<JSONObject> children = new ArrayList<>();
            for (JSONObject student : school.where("students", "ParentId", body.optString("UserId"))) {
                if (parent != null && student.getString("SessionId").equals(parent.getString("SessionId"))) {
                    children.add(school.describe(student));
                }
            }
            for (int n = 1; n <= 3; n++) {
                reply.put("StudStatus_" + n, n <= children.size() ? "True" : "False");
                if (n <= children.size()) {
                    JSONObject child = children.get(n - 1);
                    reply.put("StudName_" + n, child.getString("StudentName"))
                            .put("Class_" + n, child.getString("Course"))
                            .put("Section_" + n, child.getString("Batch"))
                            .put("stud_enrollment_id_" + n, child.getString("EnrollmentNo"))
                            .put("stud_Attendance_" + n, attendance(school, child.getString("StudentId")));
                }
            }
            return reply.put("parent_name", parent == null ? "" : parent.getString("Name"))
                    .put("parent_phone_no", parent == null ? "" : parent.optString("MobileNo"))
                    .put("parent_address", parent == null ? "" : parent.optString("Address"));
        });

        // {UserId, SessionId}: the student's name, class, section, enrollment no. and attendance
        portal.on("APPAdmin/StudentHome", body -> {
            JSONObject student = school.find("students", "StudentId", body.optString("UserId"));
            if (student == null) {
                return School.fail("No Record Found");
            }
            JSONObject row = school.describe(student);
            return School.ok()
                    .put("value1", row.getString("StudentName"))
                    .put("value2", row.getString("Course"))
                    .put("value3", row.getString("Batch"))
                    .put("value4", row.getString("EnrollmentNo"))
                    .put("value5", attendance(school, row.getString("StudentId")));
        });

        // {UserId}: the school's banner text
        portal.on("APPAdmin/Scroll", body -> School.ok().put("value1", school.data.getJSONObject("school").getString("Scroll")));

        // {UserId, UserType}: the account state: AllOk, ChangePassword, ModifyDetail or InActive
        portal.on("APPAdmin/UserStatus", body -> {
            JSONObject user = school.find("users", "UserId", body.optString("UserId"));
            return user == null ? School.fail("No Record Found") : School.ok().put("value1", user.getString("Status"));
        });

        // {UserId, UserType, AppID}: keeps the messaging token for the user; the unread count in value1
        portal.on("APPAdmin/AppInstanceDetails", body -> {
            JSONObject user = school.find("users", "UserId", body.optString("UserId"));
            if (user == null) {
                return School.fail("No Record Found");
            }
            user.put("AppID", body.optString("AppID"));
            int unread = 0;
            for (JSONObject notification : school.where("pushnotifications", "user_ids", user.getString("UserId"))) {
                if (!notification.getBoolean("read")) {
                    unread++;
                }
            }
            return School.ok().put("value1", String.valueOf(unread));
        });

        // {SchoolId}: the notice for teachers
        portal.on("APPNotification/GetTeacherNotification", body ->
                School.ok().put("value1", school.data.getJSONObject("school").getString("TeacherNotice")));

        // {UserId, CourseId, SchoolId, SessionId}: the notice for students and parents
        portal.on("APPNotification/GetStudentNotification", body ->
                School.ok().put("value1", school.data.getJSONObject("school").getString("StudentNotice")));

        // {user_ids, user_type, schedule_id}: the user's notifications, newest first; a schedule id other than "0"
        // asks for that one, which is then read
        portal.on("APPNotification/GetPushNotification", body -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject notification : school.where("pushnotifications", "user_ids", body.optString("user_ids"))) {
                String scheduleId = body.optString("schedule_id");
                if (scheduleId.equals("0") || notification.getString("schedule_id").equals(scheduleId)) {
                    if (!scheduleId.equals("0")) {
                        notification.put("read", true);
                    }
                    rows.add(0, School.pick(notification, "schedule_id", "notification_id", "user_ids", "user_type",
                            "app_id", "body", "subjects", "send_on"));
                }
            }
            return School.list(rows);
        });
    }

    // the share of the student's recorded days that were present
    private static String attendance(School school, String studentId) throws Exception {
        List<JSONObject> days = school.where("attendance", "StudentId", studentId);
        int present = 0;
        for (JSONObject day : days) {
            if (day.getBoolean("IsPresent")) {
                present++;
            }
        }
        return days.isEmpty() ? "No Record" : (present * 100 / days.size()) + "%";
    }
}
