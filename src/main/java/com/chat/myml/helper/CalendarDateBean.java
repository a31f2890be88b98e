package com.chat.myml.helper;

/**
 * One cell of the sign-in calendar. Year, month and day are unpadded strings ("3"); "-1" in every
 * field marks a placeholder cell.
 */
public class CalendarDateBean {

    private String year;
    private String month;
    private String day;
    private String lunar;
    private String festival;
    private boolean sign;

    public CalendarDateBean(String year, String month, String day, String lunar, String festival) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.lunar = lunar;
        this.festival = festival;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getLunar() {
        return lunar;
    }

    public String getFestival() {
        return festival;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }
}
