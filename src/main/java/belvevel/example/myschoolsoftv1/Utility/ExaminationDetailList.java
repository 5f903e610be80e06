/*
 * Plain mutable holder for one examination row: exam and sub-exam, course, batch and subject, one
 * student's id, roll number and name, marks and their record id, an absence flag, and result
 * remarks and status. Getters and setters read and write the fields directly with no checks, so
 * null or any text is accepted.
 */
package belvevel.example.myschoolsoftv1.Utility;

public class ExaminationDetailList {
     private String ExaminationId;
    private String SubExamination;
    private String Examination;
    private String BatchName;
    private String SubjectName;
    private String CourseName;
    /**
     * Marks are kept as text, so any numeric use such as totals or comparisons must parse the
     * value in the caller and handle empty or non-numeric input there.
     */
    private String Marks;
    private String StudMarksId;
    private String StudentId;
    private String StudRollNo;
    private String StudFullName;
    /**
     * The only non-String field. A new instance reports false (not absent) until setIsAbsent is
     * called.
     */
    private boolean IsAbsent;
    /**
     * Remarks and status are free strings; no fixed set of values is enforced here.
     */
    private String ResultRemarks;
    private String ResultStatus;

    public String getResultStatus() {
        return ResultStatus;
    }

    public void setResultStatus(String resultStatus) {
        ResultStatus = resultStatus;
    }

    public String getResultRemarks() {
        return ResultRemarks;
    }

    public void setResultRemarks(String resultRemarks) {
        ResultRemarks = resultRemarks;
    }

    public boolean getIsAbsent() {
        return IsAbsent;
    }

    public void setIsAbsent(boolean Abesent) {
        IsAbsent = Abesent;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getBatchName() {
        return BatchName;
    }

    public void setBatchName(String batchName) {
        BatchName = batchName;
    }

    public String getExamination() {
        return Examination;
    }

    public void setExamination(String examination) {
        Examination = examination;
    }

    public String getSubExamination() {
        return SubExamination;
    }

    public void setSubExamination(String SubExamination) {
        this.SubExamination = SubExamination;
    }
    public String getExaminationId() {
        return ExaminationId;
    }

    public void setExaminationId(String examinationId) {
        this.ExaminationId = examinationId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String CourseName) {
        this.CourseName = CourseName;
    }
    public String getMarks() {
        return Marks;
    }

    public void setMarks(String Marks) {
        this.Marks = Marks;
    }
    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        this.StudentId = studentId;
    }

    public String getStudRollNo() {
        return StudRollNo;
    }

    public void setStudRollNo(String StudRollNo) {
        this.StudRollNo = StudRollNo;
    }

    public String getStudMarksId() {
        return StudMarksId;
    }

    public void setStudMarksId(String StudMarksId) {
        this.StudMarksId = StudMarksId;
    }

    public String getStudFullName() {
        return StudFullName;
    }

    public void setStudFullName(String StudFullName) {
        this.StudFullName = StudFullName;
    }
  }
