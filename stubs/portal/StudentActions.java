/*
 * Part of the portal stand-in (see PortalServer): the staff lists and a student's own details.
 */
package portal;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StudentActions {

    static void register(PortalServer portal) {
        School school = portal.school;

        // {SchoolId, StaffId, StaffName}: the teaching (or non-teaching) staff that match; "" is no filter, the name a part of it
        portal.on("APPStaff/TeachingStaffList", body -> staff(school, body, true));
        portal.on("APPStaff/NonTeachingStaffList", body -> staff(school, body, false));

        // {StudentId, SchoolId, SessionId}: the student's own record, with the names of class, section and session
        portal.on("APPStudentManagement/StudentDetails", body -> {
            JSONObject student = school.find("students", "StudentId", body.optString("StudentId"));
            return student == null ? School.fail("No Record Found") : School.list(Collections.singletonList(school.describe(student)));
        });

        // {StudentId, SchoolId, SessionId, FatherName, MotherName, MobileNo, Email, Address}: stores the corrected details
        portal.on("APPStudentManagement/UpdateStudentDetails", body -> {
            JSONObject student = school.find("students", "StudentId", body.optString("StudentId"));
            if (student == null) {
                return School.fail("No Record Found");
            }
            for (String field : new String[]{"FatherName", "MotherName", "MobileNo", "Email", "Address"}) {
                student.put(field, body.optString(field).trim());
            }
            JSONObject user = school.find("users", "UserId", student.getString("StudentId"));
            if (user != null && user.optString("Status").equals("ModifyDetail")) {
                user.put("Status", "AllOk");
            }
            return School.ok().put("value1", "Details updated successfully");
        });
    }

    private static JSONObject staff(School school, JSONObject body, boolean teaching) throws Exception {
        String staffId = body.optString("StaffId").trim();
        String name = body.optString("StaffName").trim().toLowerCase();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject staff : school.rows("staff")) {
            if (staff.getBoolean("Teaching") == teaching
                    && (staffId.isEmpty() || staff.getString("StaffId").equalsIgnoreCase(staffId))
                    && staff.getString("StaffName").toLowerCase().contains(name)) {
                rows.add(School.pick(staff, "StaffId", "StaffName", "Designation", "MobileNo"));
            }
        }
        return School.list(rows);
    }
}
