/*
 * Part of the portal stand-in (see PortalServer): publishing the generated results, their status and remarks,
 * the result history and the student's published results. It works on the results table that ExamActions
 * describes: a row's StudResultId is what the publishing screen calls StudMarksId.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ResultActions {

    static void register(PortalServer portal) {
        School school = portal.school;

        // {SchoolId, SessionId, CourseId, BatchId}: the section's unpublished results of the first examination that has any
        portal.on("APPExamination/StudentListForPublishResult", body -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject exam : school.where("examinations", "SessionId", body.optString("SessionId"))) {
                for (JSONObject result : results(school, exam.getString("ExaminationId"), body)) {
                    if (!result.getBoolean("Published")) {
                        rows.add(row(school, result).put("StudMarksId", result.getString("StudResultId")));
                    }
                }
                if (!rows.isEmpty()) {
                    break;
                }
            }
            return School.list(rows);
        });

        // {UserId, StudMarksId (StudResultIds, an array or "[a, b]")}: publishes those results
        portal.on("APPExamination/PublishResult", body -> {
            List<JSONObject> published = new ArrayList<>();
            for (String id : School.strings(body, "StudMarksId")) {
                JSONObject result = school.find("results", "StudResultId", id);
                if (result != null) {
                    published.add(result.put("Published", true));
                }
            }
            if (published.isEmpty()) {
                return School.fail("No Record Found");
            }
            return School.ok().put("Data", new JSONArray(published)).put("value2", school.outcome("Results of " + title(school, published.get(0))
                    + " published for " + published.size() + " students"));
        });

        // {SchoolId, SessionId, CourseId, BatchId, ExaminationId}: the section's results with their status and remarks;
        // value1 the examination and section
        portal.on("APPExamination/ExamResultStatus", body -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject result : results(school, body.optString("ExaminationId"), body)) {
                rows.add(row(school, result).put("is_pass", result.getString("ResultStatus").equals("Promoted"))
                        .put("is_fail", result.getString("ResultStatus").equals("Not Promoted")));
            }
            return titled(school, rows);
        });

        // {SchoolId, SessionId, UserId, StudResultId[], StudentId[], ResultStatus[] ("Promoted", "Not Promoted" or "NA")}:
        // stores each student's status ("NA" as none); the lists must be JSON arrays (anything else is an error)
        portal.on("APPExamination/ExamUpdateResultStatus", body -> {
            List<String> ids = School.array(body, "StudResultId");
            List<String> statuses = School.array(body, "ResultStatus");
            if (ids.isEmpty()) {
                return School.fail("No Record Found");
            }
            List<JSONObject> saved = new ArrayList<>();
            int promoted = 0;
            for (int i = 0; i < ids.size(); i++) {
                saved.add(school.find("results", "StudResultId", ids.get(i)).put("ResultStatus", statuses.get(i).equals("NA") ? "" : statuses.get(i)));
                promoted += statuses.get(i).equals("Promoted") ? 1 : 0;
            }
            return School.ok().put("Data", new JSONArray(saved)).put("value2", school.outcome("Result status of " + title(school, saved.get(0))
                    + " saved for " + ids.size() + " students: " + promoted + " promoted"));
        });

        // {SchoolId, SessionId, ExaminationId, StudentId, or CourseId and BatchId}: the student's result, or the section's
        // results, with status and remarks; value1 the examination and section
        portal.on("APPExamination/ExamResultRemarks", body -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject result : results(school, body.optString("ExaminationId"), body)) {
                rows.add(row(school, result));
            }
            return titled(school, rows);
        });

        // {SchoolId, SessionId, UserId, StudResultId, ResultRemarks}: stores the remarks of one result
        portal.on("APPExamination/ExamUpdateResultRemarks", body -> {
            JSONObject result = school.find("results", "StudResultId", body.optString("StudResultId"));
            if (result == null) {
                return School.fail("No Record Found");
            }
            result.put("ResultRemarks", body.optString("ResultRemarks").trim());
            return School.ok().put("value1", "Remarks saved for " + school.find("students", "StudentId", result.getString("StudentId")).getString("StudentName"));
        });

        // {SchoolId, SessionId, CourseId, BatchId}: the examinations with results generated for the section, each with
        // its numbers of results and of published ones
        portal.on("APPExamination/StudentListForGeneratedResult", body -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject exam : school.where("examinations", "SessionId", body.optString("SessionId"))) {
                List<JSONObject> results = results(school, exam.getString("ExaminationId"), body);
                int published = 0;
                for (JSONObject result : results) {
                    published += result.getBoolean("Published") ? 1 : 0;
                }
                if (!results.isEmpty()) {
                    rows.add(new JSONObject().put("ExaminatonId", exam.getString("ExaminationId")).put("ExaminatonName", exam.getString("ExaminationName"))
                            .put("total_student", String.valueOf(results.size())).put("total_published", String.valueOf(published)));
                }
            }
            return School.list(rows);
        });

        // {SchoolId, SessionId, CourseId, BatchId, ExaminationId}: each student's result of the examination, with its marks
        // and whether it is published; value1 the examination and section
        portal.on("APPExamination/PublishResultStudentWise", body -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject result : results(school, body.optString("ExaminationId"), body)) {
                rows.add(row(school, result).put("Marks", result.getInt("Total") + " / " + result.getInt("MaxMarks"))
                        .put("Result", result.getString("Result")).put("Published", result.getBoolean("Published") ? "Yes" : "No"));
            }
            return titled(school, rows);
        });

        // {SchoolId, SessionId, StudentId}: the examinations of the session whose result the student has published;
        // value1 a title with the student's name
        portal.on("APPExamination/ExaminatonListStudentView", body -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject result : published(school, body)) {
                JSONObject exam = school.find("examinations", "ExaminationId", result.getString("ExaminationId"));
                rows.add(new JSONObject().put("ExaminatonId", exam.getString("ExaminationId")).put("ExaminatonName", exam.getString("ExaminationName")));
            }
            JSONObject student = school.find("students", "StudentId", body.optString("StudentId"));
            return rows.isEmpty() ? School.fail("No Record Found") : School.list(rows).put("value1", "Results of " + student.getString("StudentName"));
        });

        // {StudentId, SessionId, ExamId}: writes the student's published result of that examination and gives its full URL
        portal.on("APPExamination/ExaminatonResultStudentView", body -> {
            for (JSONObject result : published(school, body)) {
                if (result.getString("ExaminationId").equals(body.optString("ExamId"))) {
                    JSONObject info = school.describe(school.find("students", "StudentId", result.getString("StudentId")));
                    String name = result.getString("StudentId") + "_" + result.getString("ExaminationId") + ".pdf";
                    school.files.put("/UserUploads/ExamResult/" + name, ExamActions.pdf(Arrays.asList(
                            school.data.getJSONObject("school").getString("SchoolName"),
                            "Result of " + info.getString("StudentName") + ", Roll No. " + info.getString("RollNo") + ", " + info.getString("Course")
                                    + " " + info.getString("Batch") + ", Session " + info.getString("Session"),
                            (school.find("examinations", "ExaminationId", result.getString("ExaminationId")).getString("ExaminationName") + ": " + result.getInt("Total") + " / " + result.getInt("MaxMarks") + " " + result.getString("Result")
                                    + " " + result.getString("ResultStatus") + " " + result.getString("ResultRemarks")).trim())));
                    return School.ok().put("value1", portal.url() + "/UserUploads/ExamResult/" + name);
                }
            }
            return School.fail("No result found");
        });
    }

    /** The results of an examination for the student (StudentId) of the request, or else for its section (CourseId, BatchId). */
    private static List<JSONObject> results(School school, String examId, JSONObject body) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject result : school.where("results", "ExaminationId", examId)) {
            if (body.optString("StudentId").isEmpty() ? result.getString("CourseId").equals(body.optString("CourseId"))
                    && result.getString("BatchId").equals(body.optString("BatchId")) : result.getString("StudentId").equals(body.optString("StudentId"))) {
                rows.add(result);
            }
        }
        return rows;
    }

    /** The student's published results of the session. */
    private static List<JSONObject> published(School school, JSONObject body) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject result : school.where("results", "StudentId", body.optString("StudentId"))) {
            JSONObject exam = school.find("examinations", "ExaminationId", result.getString("ExaminationId"));
            if (result.getBoolean("Published") && exam.getString("SessionId").equals(body.optString("SessionId"))) {
                rows.add(result);
            }
        }
        return rows;
    }

    /** A result as the screens list it: its ids, the student's roll number and name, the status and remarks. */
    private static JSONObject row(School school, JSONObject result) throws JSONException {
        JSONObject student = school.find("students", "StudentId", result.getString("StudentId"));
        return School.pick(result, "StudResultId", "StudentId", "ExaminationId", "CourseId", "BatchId", "ResultStatus", "ResultRemarks")
                .put("StudRollNo", student.getString("RollNo")).put("StudFullName", student.getString("StudentName"));
    }

    /** "Unit Test 1, Class 5 A": the examination and section of a result. */
    private static String title(School school, JSONObject result) throws JSONException {
        return school.find("examinations", "ExaminationId", result.getString("ExaminationId")).getString("ExaminationName") + ", "
                + school.find("courses", "CourseId", result.getString("CourseId")).getString("CourseName") + " "
                + school.find("batches", "BatchId", result.getString("BatchId")).getString("BatchName");
    }

    /** School.list(rows) with the examination and section of the first row in value1. */
    private static JSONObject titled(School school, List<JSONObject> rows) throws JSONException {
        return rows.isEmpty() ? School.fail("No Record Found") : School.list(rows).put("value1", title(school, rows.get(0)));
    }
}
