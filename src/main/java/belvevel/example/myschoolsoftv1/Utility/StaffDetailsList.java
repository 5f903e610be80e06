/*
 * Holds four string fields for one staff member, each written by a plain setter and read by a
 * plain getter with no checks, so a field never set stays null.
 */
package belvevel.example.myschoolsoftv1.Utility;

/**
 * One staff member's row for the staff lists and the teacher pick list.
 */
public class StaffDetailsList {
    private String StaffName;
    private String Designation;
    private String StaffId;
    private String MobileNo;

    public String getStaffName() {
        return StaffName;
    }

    /**
     * Each setter stores the value exactly as given, including null or empty text.
     */
    public void setStaffName(String StaffName) {
        this.StaffName = StaffName;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String Designation) {
        this.Designation = Designation;
    }

    public String getStaffId() {
        return StaffId;
    }

    public void setStaffId(String StaffId) {
        this.StaffId = StaffId;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String MobileNo) {
        this.MobileNo = MobileNo;
    }
}
