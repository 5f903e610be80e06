/*
 * Holds one student's profile row as seven strings, each written and read through a plain accessor
 * pair with no validation or conversion. The roll number, enrollment number and mobile number are
 * text rather than numbers, so leading zeros and any formatting are kept exactly as given. Unset
 * fields read back as null.
 */
package belvevel.example.myschoolsoftv1.Utility;

public class StudentDetailsList {
    private String StudentName;
    private String Session;
    private String StudentId;
    /**
     * Kept as a single string; nothing here splits it into separate class and batch parts.
     */
    private String ClassBatch;
    private String RollNo;
    private String EnrollmentNo;
    private String MobileNo;

    public String getStudentName() {
        return StudentName;
    }
    public void setStudentName(String studentName) {
        this.StudentName = studentName;
    }

    public String getSession() {
        return Session;
    }
    public void setSession(String session) {
        this.Session = session;
    }

    public String getStudentId() {
        return StudentId;
    }
    public void setStudentId(String studentId) {
        this.StudentId = studentId;
    }

    public String getClassBatch() {
        return ClassBatch;
    }
    public void setClassBatch(String classbatch) {
        this.ClassBatch = classbatch;
    }

    public String getRollNo() {
        return RollNo;
    }
    public void setRollNo(String rollno) {
        this.RollNo = rollno;
    }

    public String getEnrollmentNo() {
        return EnrollmentNo;
    }
    public void setEnrollmentNo(String enrollmentno) {
        this.EnrollmentNo = enrollmentno;
    }

    public String getMobileNo() {
        return MobileNo;
    }
    public void setMobileNo(String mobileno) {
        this.MobileNo = mobileno;
    }
}
