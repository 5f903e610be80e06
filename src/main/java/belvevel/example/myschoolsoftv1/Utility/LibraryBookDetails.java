/*
 * Holds one library loan record as plain text fields, each read and written through its own getter
 * and setter with no checks or conversion. Nothing is computed here: dates and the day count stay
 * as strings, so any parsing, date arithmetic or comparison is left to the code that fills or
 * reads the object. Fields stay null until set.
 */
package belvevel.example.myschoolsoftv1.Utility;

public class LibraryBookDetails {

    private String AccessionNumber;
    private String BookName;
    /**
     * Issue and return dates are kept as the text given; no format is enforced, so the code that
     * writes and the code that reads them must agree on one.
     */
    private String IssuedDate;
    private String ReturnDate;
    private String Author;
    private String HoldaingDays;
    private String StudentId;
    private String ItemNo;

    public String getItemNo() {
        return ItemNo;
    }

    public void setItemNo(String itemNo) {
        ItemNo = itemNo;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getAccessionNumber() {
        return AccessionNumber;
    }

    public void setAccessionNumber(String accessionNumber) {
        AccessionNumber = accessionNumber;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getIssuedDate() {
        return IssuedDate;
    }

    public void setIssuedDate(String issuedDate) {
        IssuedDate = issuedDate;
    }

    public String getReturnDate() {
        return ReturnDate;
    }

    public void setReturnDate(String returnDate) {
        ReturnDate = returnDate;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getHoldaingDays() {
        return HoldaingDays;
    }

    public void setHoldaingDays(String holdaingDays) {
        HoldaingDays = holdaingDays;
    }
}
