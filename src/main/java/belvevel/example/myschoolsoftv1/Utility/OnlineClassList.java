/*
 * Carries one online class entry as seven text fields, each set and read through a plain accessor
 * pair with no validation. The class only stores values: it does not check that any field is
 * present or that the end time comes after the start time, and unset fields read back as null.
 */
package belvevel.example.myschoolsoftv1.Utility;

public class OnlineClassList {

    private String CourseName;

    private String SubjectName;

    private String BatchName;

    private String TimeTableId;

    private String FullName;

    /**
     * Start and end times are raw strings, so callers must parse them before working out ordering
     * or duration.
     */
    private String StartTime;

    private String EndTime;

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

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getTimeTableId() {
        return TimeTableId;
    }

    public void setTimeTableId(String timeTableId) {
        TimeTableId = timeTableId;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

}
