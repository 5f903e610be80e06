/*
 * Pairs a month's display name with its identifier as two strings, set and read through plain
 * accessors with no checks; unset fields stay null.
 */
package belvevel.example.myschoolsoftv1.Utility;

public class PaymentMonthList {
    private String MonthName;
    private String Monthid;

    public String getMonthid() {
        return Monthid;
    }

    public void setMonthid(String monthid) {
        Monthid = monthid;
    }

    public String getMonthName() {
        return MonthName;
    }

    public void setMonthName(String monthname) {
        MonthName = monthname;
    }
}
