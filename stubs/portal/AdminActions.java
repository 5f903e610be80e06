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
}
