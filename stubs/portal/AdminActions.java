/*
 * Part of the portal stand-in (see PortalServer): login, sessions, password and the admin home.
 */
package portal;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class AdminActions {

    static void register(PortalServer portal) {
        School school = portal.school;

        // {SchoolId}: the classes after a "Select Class" entry; CourseInfoAll offers "All Class" instead
        portal.on("APPAdmin/CourseInfo", body -> courses(school, "Select Class"));
        portal.on("APPAdmin/CourseInfoAll", body -> courses(school, "All Class"));

        // {SchoolId, CourseId}: the sections of a class after a "Select Section" entry; BatchInfoAll offers "All Section" instead
        portal.on("APPAdmin/BatchInfo", body -> batches(school, body.optString("CourseId"), "Select Section"));
        portal.on("APPAdmin/BatchInfoAll", body -> batches(school, body.optString("CourseId"), "All Section"));

        // {UserId}: a parent's children, or a student's own record
        portal.on("APPAdmin/StudentList", body -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject student : school.rows("students")) {
                if (student.getString("ParentId").equals(body.optString("UserId"))
                        || student.getString("StudentId").equals(body.optString("UserId"))) {
                    rows.add(School.pick(student, "StudentId", "StudentName", "CourseId", "BatchId"));
                }
            }
            return School.list(rows);
        });

        // {SessionId, SchoolId, StudentId, CourseId, BatchId, EnrollmentNo, StudentName}: the students of the session
        // that match every filter given; "" is no filter, "0000000000" all classes or sections, the name a part of it
        portal.on("APPStudentManagement/StudentList", body -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject student : school.where("students", "SessionId", body.optString("SessionId"))) {
                if (matches(student, body, "StudentId") && matches(student, body, "CourseId") && matches(student, body, "BatchId")
                        && matches(student, body, "EnrollmentNo")
                        && student.getString("StudentName").toLowerCase().contains(body.optString("StudentName").trim().toLowerCase())) {
                    rows.add(school.describe(student));
                }
            }
            return School.list(rows);
        });

        // {Id}: the message of an outcome that an earlier save recorded
        portal.on("APPAdmin/Notification", body -> {
            JSONObject outcome = school.find("outcomes", "Id", body.optString("Id"));
            return outcome == null ? School.fail("No Record Found") : School.ok().put("value1", outcome.getString("Message"));
        });

        // {UserName, Password}: the user's stored login values in value1..value10
        portal.on("APPAdmin/ValidUser", body -> {
            String userName = body.optString("UserName").trim();
            if (userName.isEmpty()) {
                return School.fail("Please enter the user name");
            }
            JSONObject user = school.find("users", "UserName", userName);
            if (user == null || !user.getString("Password").equals(body.optString("Password"))) {
                return School.fail("Invalid user name or password");
            }
            JSONObject session = school.find("sessions", "SessionId", user.getString("SessionId"));
            JSONObject info = school.data.getJSONObject("school");
            return School.ok()
                    .put("value1", user.getString("Name"))
                    .put("value2", user.getString("UserId"))
                    .put("value3", user.getString("UserName"))
                    .put("value4", info.getString("SchoolName"))
                    .put("value5", info.getString("SchoolId"))
                    .put("value6", session.getString("SessionId"))
                    .put("value7", session.getString("SessionName"))
                    .put("value8", user.getString("CourseId"))
                    .put("value9", user.getString("BatchId"))
                    .put("value10", user.getString("UserType"));
        });

        // {SchoolId, UserId}: the school's font size in value1
        portal.on("APPAdmin/FontSize", body ->
                School.ok().put("value1", school.data.getJSONObject("school").getString("FontSize")));

        // {SchoolId}: the academic sessions
        portal.on("APPAdmin/SessionInfo", body -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject session : school.rows("sessions")) {
                rows.add(School.pick(session, "SessionId", "SessionName"));
            }
            return School.list(rows);
        });

        // {UserId, SchoolId, SessionId}: makes the session the user's own; its id and name in value1, value2
        portal.on("APPAdmin/ChangeSession", body -> {
            JSONObject user = school.find("users", "UserId", body.optString("UserId"));
            JSONObject session = school.find("sessions", "SessionId", body.optString("SessionId"));
            if (user == null || session == null) {
                return School.fail("Session not changed");
            }
            user.put("SessionId", session.getString("SessionId"));
            return School.ok().put("value1", session.getString("SessionId")).put("value2", session.getString("SessionName"));
        });

        // {UserId, OldPassword, NewPassword}
        portal.on("APPAdmin/ChangePassword", body -> {
            JSONObject user = school.find("users", "UserId", body.optString("UserId"));
            if (user == null || !user.getString("Password").equals(body.optString("OldPassword"))) {
                return School.fail("The old password is not correct");
            }
            if (body.optString("NewPassword").isEmpty()) {
                return School.fail("Please enter the new password");
            }
            user.put("Password", body.getString("NewPassword"));
            if (user.optString("Status").equals("ChangePassword")) {
                user.put("Status", "AllOk");
            }
            return School.ok().put("value1", "Password changed successfully");
        });

        // {UserId, SchoolId, SessionId}: the school's name and its counts for the session
        portal.on("APPAdmin/AdminHome", body -> {
            int teaching = 0;
            for (JSONObject staff : school.rows("staff")) {
                if (staff.getBoolean("Teaching")) {
                    teaching++;
                }
            }
            return School.ok()
                    .put("value1", school.data.getJSONObject("school").getString("SchoolName"))
                    .put("value2", String.valueOf(school.where("students", "SessionId", body.optString("SessionId")).size()))
                    .put("value3", String.valueOf(teaching))
                    .put("value4", String.valueOf(school.rows("staff").size() - teaching));
        });
    }

    private static JSONObject courses(School school, String first) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        rows.add(new JSONObject().put("CourseId", School.ALL).put("CourseName", first));
        for (JSONObject course : school.rows("courses")) {
            rows.add(School.pick(course, "CourseId", "CourseName"));
        }
        return School.list(rows);
    }

    private static JSONObject batches(School school, String courseId, String first) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        rows.add(new JSONObject().put("BatchId", School.ALL).put("BatchName", first));
        for (JSONObject batch : school.where("batches", "CourseId", courseId)) {
            rows.add(School.pick(batch, "BatchId", "BatchName"));
        }
        return School.list(rows);
    }

    private static boolean matches(JSONObject row, JSONObject body, String field) {
        String wanted = body.optString(field).trim();
        return wanted.isEmpty() || wanted.equals(School.ALL) || row.optString(field).equalsIgnoreCase(wanted);
    }
}
