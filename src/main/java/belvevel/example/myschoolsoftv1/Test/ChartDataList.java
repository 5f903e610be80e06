/*
 * Plain data holder pairing an integer year with an integer growth rate; its getters and setters
 * store and return values without any checks.
 */
package belvevel.example.myschoolsoftv1.Test;

public class ChartDataList {
    private int Year;
    private int growth_rate;


    public int getYear() {
        return  Year;
    }

    public void setYear(int Year) {
        this . Year = Year;
    }

    public int getgrowth_rate() {
        return  growth_rate;
    }

    public void setgrowth_rate(int growth_rate) {
        this . growth_rate = growth_rate;
    }


}
