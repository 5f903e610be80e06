/*
 * Plain mutable holder for one fee transaction: the student and class section, payment mode and
 * date, invoice and transaction ids, and the total, paid, discount and fine amounts. Every field
 * is a String that is set and read without conversion or checks.
 */
package belvevel.example.myschoolsoftv1.Utility;

public class FeeTransactionList {
    private String ClassSection;
    private String StudentDetails;
    private String PaymentMode;
    /**
     * All amounts are text, so summing or comparing them needs parsing in the caller. Nothing here
     * ties TotalAmount to the paid, discount and fine figures.
     */
    private String TotalPaidAmount;
    private String InvoiceNumber;
    private String TotalDiscountAmount;
    private String TotalFineAmount;
    private String TransactionId;
    /**
     * Stored exactly as given; no date format is parsed or enforced.
     */
    private String PaymentDate;
    private String TotalAmount;
    private String StudentId;



    public String getClassSection() {
        return ClassSection;
    }

    public void setClassSection(String ClassSection) {
        this.ClassSection = ClassSection;
    }

    public String getStudentDetails() {
        return StudentDetails;
    }

    public void setStudentDetails(String StudentDetails) {
        this.StudentDetails = StudentDetails;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String PaymentMode) {
        this.PaymentMode = PaymentMode;
    }

    public String getTotalPaidAmount() {
        return TotalPaidAmount;
    }

    public void setTotalPaidAmount(String TotalPaidAmount) {
        this.TotalPaidAmount = TotalPaidAmount;
    }

    public String getInvoiceNumber() {
        return InvoiceNumber;
    }

    public void setInvoiceNumber(String InvoiceNumber) {
        this.InvoiceNumber = InvoiceNumber;
    }

    public String getTotalDiscountAmount() {
        return TotalDiscountAmount;
    }

    public void setTotalDiscountAmount(String TotalDiscountAmount) {
        this.TotalDiscountAmount = TotalDiscountAmount;
    }

    public String getTotalFineAmount() {
        return TotalFineAmount;
    }

    public void setTotalFineAmount(String TotalFineAmount) {
        this.TotalFineAmount = TotalFineAmount;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String TransactionId) {
        this.TransactionId = TransactionId;
    }

    public String getPaymentDate() {
        return PaymentDate;
    }

    public void setPaymentDate(String PaymentDate) {
        this.PaymentDate = PaymentDate;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String StudentId) {
        this.StudentId = StudentId;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String TotalAmount) {
        this.TotalAmount = TotalAmount;
    }

}
