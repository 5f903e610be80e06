/*
 * Holds one student's attendance row: identity fields, a present flag and a status string for one
 * date, plus present and absent day counts for a range. Every field except IsPresent is text, and
 * unset text fields read back as null. No accessor keeps IsPresent, studPAStatus and the day
 * counts consistent with each other, so whoever fills the object must set them together.
 */
package belvevel.example.myschoolsoftv1.Utility;

public class StudAttendanceList {
    private String studentid;

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    private String studrollno;

    public String getStudrollno() {
        return studrollno;
    }

    public void setStudrollno(String studrollno) {
        this.studrollno = studrollno;
    }

    private String studfullname;

    public String getStudfullname() {
        return studfullname;
    }

    public void setStudfullname(String studfullname) {
        this.studfullname = studfullname;
    }

    private String studenrollmentno;

    public String getstudenrollmentno() {
        return studenrollmentno;
    }

    public void setstudenrollmentno(String studenrollmentno) {
        this.studenrollmentno = studenrollmentno;
    }

    /**
     * This is a primitive boolean, so unlike the other fields it cannot be null: it starts false,
     * and a flag that was never set reads the same as a recorded absence.
     */
    private boolean IsPresent;

    public boolean getIsPresent() {
        return IsPresent;
    }

    public void setIsPresent(boolean IsPresent) {
        this.IsPresent = IsPresent;
    }

    private String studPAStatus;

    public String getstudPAStatus() {
        return studPAStatus;
    }

    public void setstudPAStatus(String studPAStatus) {
        this.studPAStatus = studPAStatus;
    }

    private String attendanceDate;

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    /** Days present and absent over a range of dates, for the date-wise report. */
    private String presentDays;

    public String getPresentDays() {
        return presentDays;
    }

    public void setPresentDays(String presentDays) {
        this.presentDays = presentDays;
    }

    /**
     * Stored as text like presentDays, so summing or comparing the two counts needs parsing first.
     */
    private String absentDays;

    public String getAbsentDays() {
        return absentDays;
    }

    public void setAbsentDays(String absentDays) {
        this.absentDays = absentDays;
    }
}
