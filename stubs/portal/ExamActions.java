/*
 * Part of the portal stand-in (see PortalServer): examinations, marks entry, tabulation and results.
 *
 * Tables in school.json:
 *   examinations   ExaminationId, ExaminationName, SessionId
 *   sub_exams      SubExamId, ExaminationId, SubExamName: the parts of an examination (Written, Oral)
 *   exam_subjects  ExamSubjectId, SubExamId, CourseId, BatchId, SubjectName, EvaluatorId (a staff id), MaxMarks,
 *                  PassMarks: one subject of a sub-exam for one section; marks entry calls its id "ExaminationId"
 *   marks          StudMarksId, ExamSubjectId, StudentId, Marks (a whole number, 0 when absent), IsAbsent
 *   tabulations    ProcessId, SubExamId, CourseId, BatchId, Tabulated: a sub-exam of one section; the tabulation
 *                  screens call the SubExamId "ExaminationId" and the ProcessId "process_id"
 *   totals         ProcessId, StudentId, Total, MaxMarks, PassMarks: a student's sums over the subjects of a
 *                  tabulated sub-exam (absent counts 0)
 *   results        StudResultId, ExaminationId, StudentId, CourseId, BatchId, Total, MaxMarks, Result ("Pass" when
 *                  Total reaches PassMarks, else "Fail"), Published, ResultStatus, ResultRemarks: generated for a
 *                  section once every sub-exam of the examination is tabulated
 * A student's result file, /UserUploads/ExamResult/<StudentId>_<SessionId>.pdf, lists the examinations of the
 * session with tabulated marks; ResultPreview writes it anew on each call.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class ExamActions {

    static void register(PortalServer portal) {
        School school = portal.school;

        // {SchoolId, SessionId}: the session's examinations after a "Select Examination" entry
        portal.on("APPExamination/ExaminatonInfo", body -> {
            List<JSONObject> rows = new ArrayList<>();
            rows.add(new JSONObject().put("ExaminatonId", School.ALL).put("ExaminatonName", "Select Examination"));
            for (JSONObject exam : school.where("examinations", "SessionId", body.optString("SessionId"))) {
                rows.add(new JSONObject().put("ExaminatonId", exam.getString("ExaminationId"))
                        .put("ExaminatonName", exam.getString("ExaminationName")));
            }
            return School.list(rows);
        });

        // {SchoolId, SessionId, TeacherId}: the exam subjects this teacher evaluates, with their marks status
        portal.on("APPExamination/ExamListTeacherWise", body -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject subject : school.where("exam_subjects", "EvaluatorId", body.optString("TeacherId"))) {
                JSONObject entry = describe(school, subject);
                if (entry.getString("SessionId").equals(body.optString("SessionId"))) {
                    List<JSONObject> students = students(school, subject, entry);
                    int marked = 0;
                    for (JSONObject student : students) {
                        marked += mark(school, subject, student) == null ? 0 : 1;
                    }
                    String status = process(school, subject).getBoolean("Tabulated") ? "Marks Tabulated"
                            : marked == students.size() ? "Marks Entered" : "Marks Pending";
                    rows.add(School.pick(entry, "ExaminationId", "Examination", "SubExamination", "SubjectName", "CourseName", "BatchName")
                            .put("marks_status", status));
                }
            }
            return list(rows, "Subjects to evaluate: " + rows.size());
        });

        // {SchoolId, SessionId, ExaminationId (an exam subject)}: its section's students with their marks; value1..value6
        // the examination, sub-exam, subject, class, section and maximum marks
        portal.on("APPExamination/MarksAllotment", body -> {
            JSONObject subject = school.find("exam_subjects", "ExamSubjectId", body.optString("ExaminationId"));
            if (subject == null) {
                return School.fail("No Record Found");
            }
            JSONObject entry = describe(school, subject);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject student : students(school, subject, entry)) {
                JSONObject mark = mark(school, subject, student);
                boolean absent = mark != null && mark.getBoolean("IsAbsent");
                rows.add(new JSONObject().put("StudMarksId", mark == null ? "" : mark.getString("StudMarksId"))
                        .put("StudentId", student.getString("StudentId"))
                        .put("StudRollNo", student.getString("RollNo"))
                        .put("StudFullName", student.getString("StudentName"))
                        .put("Marks", mark == null || absent ? "" : String.valueOf(mark.getInt("Marks")))
                        .put("IsAbsent", absent));
            }
            return list(rows, entry.getString("Examination"), entry.getString("SubExamination"), entry.getString("SubjectName"),
                    entry.getString("CourseName"), entry.getString("BatchName"), String.valueOf(subject.getInt("MaxMarks")));
        });

        // {SchoolId, SessionId, UserId, ExaminationId (an exam subject), StudMarksId[], StudentId[], Marks[], IsAbsent[]}:
        // stores each student's marks; a blank mark of a student who is not absent stays pending
        portal.on("APPExamination/GenerateMarksAllotment", body -> {
            JSONObject subject = school.find("exam_subjects", "ExamSubjectId", body.optString("ExaminationId"));
            if (subject == null) {
                return School.fail("No Record Found");
            }
            if (process(school, subject).getBoolean("Tabulated")) {
                return School.fail("The marks of this subject are already tabulated");
            }
            List<String> ids = School.strings(body, "StudMarksId");
            List<String> students = School.strings(body, "StudentId");
            List<String> marks = School.strings(body, "Marks");
            List<String> absent = School.strings(body, "IsAbsent");
            int max = subject.getInt("MaxMarks");
            List<JSONObject> rows = new ArrayList<>();
            for (int i = 0; i < students.size(); i++) {
                JSONObject row = new JSONObject().put("StudMarksId", ids.get(i)).put("ExamSubjectId", subject.getString("ExamSubjectId"))
                        .put("StudentId", students.get(i)).put("Marks", 0).put("IsAbsent", absent.get(i).equals("true"));
                if (!row.getBoolean("IsAbsent")) {
                    if (marks.get(i).isEmpty()) {
                        continue;
                    }
                    int value = -1;
                    try {
                        value = Integer.parseInt(marks.get(i));
                    } catch (NumberFormatException e) {
                        // not a whole number: refused below
                    }
                    if (value < 0 || value > max) {
                        return School.fail("The marks of " + school.find("students", "StudentId", students.get(i)).getString("StudentName")
                                + " must be a whole number from 0 to " + max);
                    }
                    row.put("Marks", value);
                }
                rows.add(row);
            }
            for (JSONObject row : rows) {
                JSONObject stored = row.getString("StudMarksId").isEmpty() ? null : school.find("marks", "StudMarksId", row.getString("StudMarksId"));
                if (stored == null) {
                    school.table("marks").put(row.put("StudMarksId", school.newId("MRK")));
                } else {
                    stored.put("Marks", row.getInt("Marks")).put("IsAbsent", row.getBoolean("IsAbsent"));
                }
            }
            return School.ok().put("value1", "Marks saved for " + rows.size() + " students");
        });

        // {TeacherId, ExaminationId}: the marks this teacher has given in the examination, per exam subject
        portal.on("APPExamination/AllotedMarksDetailsTeacherWise", body -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject subject : school.where("exam_subjects", "EvaluatorId", body.optString("TeacherId"))) {
                JSONObject entry = describe(school, subject);
                List<JSONObject> marks = new ArrayList<>();
                for (JSONObject student : students(school, subject, entry)) {
                    JSONObject mark = mark(school, subject, student);
                    if (mark != null) {
                        marks.add(new JSONObject().put("studrollno", student.getString("RollNo"))
                                .put("studfullname", student.getString("StudentName")).put("Marks", text(mark)));
                    }
                }
                if (entry.getString("ExamId").equals(body.optString("ExaminationId")) && !marks.isEmpty()) {
                    rows.add(new JSONObject().put("Examination", entry.getString("Examination"))
                            .put("SubExamination", entry.getString("SubExamination")).put("Subject", entry.getString("SubjectName"))
                            .put("Course", entry.getString("CourseName")).put("Batch", entry.getString("BatchName"))
                            .put("lstExamMarksDetails", new JSONArray(marks)));
                }
            }
            return School.list(rows);
        });

        // {SchoolId, CourseId, BatchId, SessionId, ExaminationId (a sub-exam; optional)}: the section's sub-exams whose
        // results are not generated yet, each subject with its absent, marked and pending counts; value1 the number of
        // examinations ready for result generation
        portal.on("APPExamination/ExamListForTabulation", body -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject exam : pending(school, body)) {
                for (JSONObject process : processes(school, exam, body)) {
                    if (!body.optString("ExaminationId").isEmpty() && !body.optString("ExaminationId").equals(process.getString("SubExamId"))) {
                        continue;
                    }
                    JSONObject entry = describe(school, process);
                    List<JSONObject> students = students(school, process, entry);
                    List<JSONObject> subjects = new ArrayList<>();
                    for (JSONObject subject : subjects(school, process)) {
                        int absent = 0;
                        int marked = 0;
                        for (JSONObject student : students) {
                            JSONObject mark = mark(school, subject, student);
                            absent += mark != null && mark.getBoolean("IsAbsent") ? 1 : 0;
                            marked += mark != null && !mark.getBoolean("IsAbsent") ? 1 : 0;
                        }
                        subjects.add(new JSONObject().put("SubjectName", subject.getString("SubjectName"))
                                .put("total_absent", String.valueOf(absent)).put("total_mark", String.valueOf(marked))
                                .put("pending_marks", String.valueOf(students.size() - absent - marked)));
                    }
                    rows.add(School.pick(entry, "Examination", "SubExamination", "CourseName", "BatchName")
                            .put("ExaminationId", process.getString("SubExamId")).put("process_id", process.getString("ProcessId"))
                            .put("total_student", String.valueOf(students.size())).put("APPExamListWithMarks", new JSONArray(subjects))
                            .put("Tabulation", process.getBoolean("Tabulated") ? "1" : "0"));
                }
            }
            return list(rows, String.valueOf(ready(school, body).size()));
        });

        // {SchoolId, CourseId, BatchId, SessionId, ExaminationId, ProcessId}: a sub-exam's marks per subject and student;
        // value1..value5 the examination, sub-exam, class, section and number of students, value6 "0" when it can be
        // tabulated (every mark given and not tabulated yet), else "1"
        portal.on("APPExamination/ExamStudentListForTabulation", body -> {
            JSONObject process = school.find("tabulations", "ProcessId", body.optString("ProcessId"));
            if (process == null) {
                return School.fail("No Record Found");
            }
            JSONObject entry = describe(school, process);
            List<JSONObject> students = students(school, process, entry);
            boolean complete = true;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject subject : subjects(school, process)) {
                List<JSONObject> marks = new ArrayList<>();
                for (JSONObject student : students) {
                    JSONObject mark = mark(school, subject, student);
                    complete = complete && mark != null;
                    marks.add(new JSONObject().put("StudRollNo", student.getString("RollNo"))
                            .put("StudFullName", student.getString("StudentName")).put("Marks", text(mark)));
                }
                rows.add(new JSONObject().put("SubjectName", subject.getString("SubjectName")).put("APPExaminationMarks", new JSONArray(marks)));
            }
            return list(rows, entry.getString("Examination"), entry.getString("SubExamination"), entry.getString("CourseName"),
                    entry.getString("BatchName"), String.valueOf(students.size()), complete && !process.getBoolean("Tabulated") ? "0" : "1");
        });

        // {ProcessId}: totals each student's marks of the sub-exam and marks it tabulated
        portal.on("APPExamination/ExamTabulation", body -> {
            JSONObject process = school.find("tabulations", "ProcessId", body.optString("ProcessId"));
            if (process == null) {
                return School.fail("No Record Found");
            }
            if (process.getBoolean("Tabulated")) {
                return School.fail("These marks are already tabulated");
            }
            JSONObject entry = describe(school, process);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject student : students(school, process, entry)) {
                int total = 0;
                int max = 0;
                int pass = 0;
                for (JSONObject subject : subjects(school, process)) {
                    JSONObject mark = mark(school, subject, student);
                    if (mark == null) {
                        return School.fail("The marks of " + subject.getString("SubjectName") + " are not complete");
                    }
                    total += mark.getInt("Marks");
                    max += subject.getInt("MaxMarks");
                    pass += subject.getInt("PassMarks");
                }
                rows.add(new JSONObject().put("ProcessId", process.getString("ProcessId")).put("StudentId", student.getString("StudentId"))
                        .put("Total", total).put("MaxMarks", max).put("PassMarks", pass));
            }
            for (JSONObject row : rows) {
                school.table("totals").put(row);
            }
            process.put("Tabulated", true);
            return School.ok().put("Data", new JSONArray(rows)).put("value2", school.outcome("Marks of " + entry.getString("Examination")
                    + " (" + entry.getString("SubExamination") + ") tabulated for " + rows.size() + " students of "
                    + entry.getString("CourseName") + " " + entry.getString("BatchName")));
        });

        // {SchoolId, CourseId, BatchId, SessionId}: the section's first examination ready for result generation (every
        // sub-exam tabulated, no results yet) in value1, the class and section in value2, value3, and the students
        portal.on("APPExamination/ExamListForResultGeneration", body -> {
            List<JSONObject> ready = ready(school, body);
            if (ready.isEmpty()) {
                return School.fail("No examination is ready for result generation");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject student : students(school, body, body)) {
                rows.add(new JSONObject().put("StudentId", student.getString("StudentId"))
                        .put("StudRollNo", student.getString("RollNo")).put("StudFullName", student.getString("StudentName")));
            }
            return list(rows, ready.get(0).getString("ExaminationName"),
                    school.find("courses", "CourseId", body.optString("CourseId")).getString("CourseName"),
                    school.find("batches", "BatchId", body.optString("BatchId")).getString("BatchName"));
        });

        // {SchoolId, CourseId, BatchId, SessionId}: generates the results of that examination for the section
        portal.on("APPExamination/ExamResultGeneration", body -> {
            List<JSONObject> ready = ready(school, body);
            if (ready.isEmpty()) {
                return School.fail("No examination is ready for result generation");
            }
            List<JSONObject> students = students(school, body, body);
            for (JSONObject student : students) {
                school.table("results").put(grade(school, ready.get(0), student).put("StudResultId", school.newId("RES"))
                        .put("Published", false).put("ResultStatus", "").put("ResultRemarks", ""));
            }
            return School.ok().put("value2", school.outcome("Results of " + ready.get(0).getString("ExaminationName")
                    + " generated for " + students.size() + " students"));
        });

        // {StudentId, SessionId}: writes the student's result file of the session and gives its name in value1
        portal.on("APPExamination/ResultPreview", body -> {
            JSONObject student = school.find("students", "StudentId", body.optString("StudentId"));
            if (student == null) {
                return School.fail("No Record Found");
            }
            JSONObject info = school.describe(student);
            List<String> lines = new ArrayList<>();
            lines.add(school.data.getJSONObject("school").getString("SchoolName"));
            lines.add("Result of " + info.getString("StudentName") + ", Roll No. " + info.getString("RollNo") + ", "
                    + info.getString("Course") + " " + info.getString("Batch") + ", Session " + info.getString("Session"));
            for (JSONObject exam : school.where("examinations", "SessionId", body.optString("SessionId"))) {
                JSONObject grade = grade(school, exam, student);
                String line = exam.getString("ExaminationName") + ": " + grade.getInt("Total") + " / " + grade.getInt("MaxMarks")
                        + " " + grade.getString("Result");
                for (JSONObject result : school.where("results", "ExaminationId", exam.getString("ExaminationId"))) {
                    if (result.getString("StudentId").equals(student.getString("StudentId"))) {
                        line += " " + result.getString("ResultStatus") + " " + result.getString("ResultRemarks");
                    }
                }
                if (grade.getInt("MaxMarks") > 0) {
                    lines.add(line.trim());
                }
            }
            if (lines.size() == 2) {
                return School.fail("No result found");
            }
            String name = student.getString("StudentId") + "_" + body.optString("SessionId") + ".pdf";
            school.files.put("/UserUploads/ExamResult/" + name, pdf(lines));
            return School.ok().put("value1", name);
        });
    }

    /** School.list(rows) with value1, value2, ... set to the given texts when there are rows. */
    private static JSONObject list(List<JSONObject> rows, String... values) throws JSONException {
        JSONObject reply = School.list(rows);
        for (int i = 0; i < values.length && !rows.isEmpty(); i++) {
            reply.put("value" + (i + 1), values[i]);
        }
        return reply;
    }

    /** The names behind a row's SubExamId, CourseId and BatchId, with its examination's ExamId and SessionId. */
    private static JSONObject describe(School school, JSONObject row) throws JSONException {
        JSONObject subExam = school.find("sub_exams", "SubExamId", row.getString("SubExamId"));
        JSONObject exam = school.find("examinations", "ExaminationId", subExam.getString("ExaminationId"));
        return new JSONObject().put("ExaminationId", row.optString("ExamSubjectId"))
                .put("ExamId", exam.getString("ExaminationId")).put("SessionId", exam.getString("SessionId"))
                .put("Examination", exam.getString("ExaminationName")).put("SubExamination", subExam.getString("SubExamName"))
                .put("SubjectName", row.optString("SubjectName"))
                .put("CourseName", school.find("courses", "CourseId", row.getString("CourseId")).getString("CourseName"))
                .put("BatchName", school.find("batches", "BatchId", row.getString("BatchId")).getString("BatchName"));
    }

    /** The students of the section (CourseId, BatchId of row) in the session (SessionId of session). */
    private static List<JSONObject> students(School school, JSONObject row, JSONObject session) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject student : school.where("students", "BatchId", row.optString("BatchId"))) {
            if (student.getString("CourseId").equals(row.optString("CourseId")) && student.getString("SessionId").equals(session.optString("SessionId"))) {
                rows.add(student);
            }
        }
        return rows;
    }

    private static JSONObject mark(School school, JSONObject subject, JSONObject student) throws JSONException {
        for (JSONObject mark : school.where("marks", "ExamSubjectId", subject.getString("ExamSubjectId"))) {
            if (mark.getString("StudentId").equals(student.getString("StudentId"))) {
                return mark;
            }
        }
        return null;
    }

    /** A mark as the screens show it: the number, "Absent", or "" when not given. */
    private static String text(JSONObject mark) throws JSONException {
        return mark == null ? "" : mark.getBoolean("IsAbsent") ? "Absent" : String.valueOf(mark.getInt("Marks"));
    }

    /** The tabulation process of an exam subject's sub-exam and section. */
    private static JSONObject process(School school, JSONObject subject) throws JSONException {
        for (JSONObject process : school.where("tabulations", "SubExamId", subject.getString("SubExamId"))) {
            if (process.getString("BatchId").equals(subject.getString("BatchId"))) {
                return process;
            }
        }
        throw new JSONException("No tabulation process for " + subject.getString("ExamSubjectId"));
    }

    /** The exam subjects of a process's sub-exam and section. */
    private static List<JSONObject> subjects(School school, JSONObject process) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject subject : school.where("exam_subjects", "SubExamId", process.getString("SubExamId"))) {
            if (subject.getString("BatchId").equals(process.getString("BatchId"))) {
                rows.add(subject);
            }
        }
        return rows;
    }

    /** The processes of an examination for the section of the request. */
    private static List<JSONObject> processes(School school, JSONObject exam, JSONObject body) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject subExam : school.where("sub_exams", "ExaminationId", exam.getString("ExaminationId"))) {
            for (JSONObject process : school.where("tabulations", "SubExamId", subExam.getString("SubExamId"))) {
                if (process.getString("CourseId").equals(body.optString("CourseId")) && process.getString("BatchId").equals(body.optString("BatchId"))) {
                    rows.add(process);
                }
            }
        }
        return rows;
    }

    /** The session's examinations whose results are not generated yet for the section of the request. */
    private static List<JSONObject> pending(School school, JSONObject body) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject exam : school.where("examinations", "SessionId", body.optString("SessionId"))) {
            boolean generated = false;
            for (JSONObject result : school.where("results", "ExaminationId", exam.getString("ExaminationId"))) {
                generated = generated || result.getString("BatchId").equals(body.optString("BatchId"));
            }
            if (!generated) {
                rows.add(exam);
            }
        }
        return rows;
    }

    /** The pending examinations whose every process for the section is tabulated. */
    private static List<JSONObject> ready(School school, JSONObject body) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject exam : pending(school, body)) {
            boolean tabulated = !processes(school, exam, body).isEmpty();
            for (JSONObject process : processes(school, exam, body)) {
                tabulated = tabulated && process.getBoolean("Tabulated");
            }
            if (tabulated) {
                rows.add(exam);
            }
        }
        return rows;
    }

    /** A student's sums over the tabulated sub-exams of an examination, as a results row without its id and flags. */
    private static JSONObject grade(School school, JSONObject exam, JSONObject student) throws JSONException {
        int total = 0;
        int max = 0;
        int pass = 0;
        for (JSONObject process : processes(school, exam, student)) {
            for (JSONObject sum : school.where("totals", "ProcessId", process.getString("ProcessId"))) {
                if (sum.getString("StudentId").equals(student.getString("StudentId"))) {
                    total += sum.getInt("Total");
                    max += sum.getInt("MaxMarks");
                    pass += sum.getInt("PassMarks");
                }
            }
        }
        return School.pick(student, "StudentId", "CourseId", "BatchId").put("ExaminationId", exam.getString("ExaminationId"))
                .put("Total", total).put("MaxMarks", max).put("Result", total >= pass ? "Pass" : "Fail");
    }

    /** A one-page PDF showing the lines. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 18 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
