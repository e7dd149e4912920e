/*
 * Parses and formats dates with SimpleDateFormat in a US locale and the default time zone,
 * creating a new formatter on each call. Parsing goes through parseDate (yyyy-MM-dd, optionally
 * followed by a T time) or parseUsDate (MM-dd-yyyy), and both return null instead of throwing on
 * bad input. formatRelativeDate turns a timestamp into a clock time, a weekday or a full date
 * depending on its age. monthsBetween reduces two dates to year, month and day arrays through
 * parseSlashDateParts and toYearMonthDay before subtracting them. Some helpers are static and
 * others need an instance.
 */
package app.util.dates;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * The ParsePosition form of parse returns null for text it cannot read instead of throwing,
     * and it ignores anything after the parsed prefix. Because the formatter is lenient, an
     * out-of-range month such as 13-01-2020 rolls forward into January of the next year instead of
     * failing.
     */
    protected static Date parseUsDate(String strDate){
        if(strDate != null){
            try{
                SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                return format.parse(strDate, new ParsePosition(0));

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * bTime selects the date-only or the date-with-time pattern; a date-only string parsed with
     * bTime true stops at the missing T and yields null.
     */
    protected static Date parseDate(String strDate, boolean bTime){

        if(strDate != null){
            try{
                String strPattern = "yyyy-MM-dd";
                if(bTime) strPattern = "yyyy-MM-dd'T'HH:mm:ss";

                SimpleDateFormat format = new SimpleDateFormat(strPattern, Locale.US);

                return format.parse(strDate, new ParsePosition(0));

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns {year, zero-based month, day of month}, using the current date in place of null; for
     * example 2020-03-15 gives {2020, 2, 15}. The zero-based month cancels out when two such
     * arrays are subtracted.
     */
    private int[] toYearMonthDay(Date date){
        Calendar calendar = Calendar.getInstance();
        if(date == null){date = new Date();}
        calendar.setTime(date);

        return new int[] {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * A calendar set to the current moment in the default zone and locale.
     */
    public static Calendar currentCalendar(){

        Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.setTime(new Date(System.currentTimeMillis()));
        return calendarInstance;
    }

    private int[] parseSlashDateParts(String strDate, boolean bSlashOrder){
        //slash-separated dates are rearranged so the year comes first before parsing
        if(bSlashOrder && strDate != null && (!"".equals(strDate.trim())) && strDate.contains("/")){
            String[] arrStrs = strDate.split("/");
            if(arrStrs.length >= 3){
                if(arrStrs[2] != null && arrStrs[2].trim().length() == 4){
                    strDate = arrStrs[2].trim() + "-"
                              + (arrStrs[1] != null ? arrStrs[1].trim() : "01")
                              + (arrStrs[0] != null ? arrStrs[0].trim() : "01")
                              + "'T'12:00:00";               
                }else if(arrStrs[0] != null && arrStrs[0].trim().length() == 4){
                    strDate = arrStrs[0].trim() + "-"
                              + (arrStrs[1] != null ? arrStrs[1].trim() : "01")
                              + (arrStrs[2] != null ? arrStrs[2].trim() : "01")
                              + "'T'12:00:00";
                }
                    
            }
        }
                    
        // The result always has three elements: text that parseDate cannot read becomes null and
        // is then replaced by the current date. For example, "15/03/2020" with bSlashOrder false,
        // as monthsBetween passes it, yields today's parts.
        return toYearMonthDay(parseDate(strDate, false));
    }

    /**
     * Expects yyyy-MM-dd'T'HH:mm:ss; blank, null or unparseable input gives "". The age in
     * milliseconds picks the output: under 24 hours a 12-hour clock time, under 7 days the weekday
     * name, otherwise MM/dd/yyyy. A future timestamp has a negative age and therefore always takes
     * the clock-time branch.
     */
    public static String formatRelativeDate(String strDate) {

        if (strDate != null && !"".equals(strDate.trim())) {
            try {
                Date parsedDate = parseDate(strDate, true);
                if (parsedDate == null) {
                    return "";
                }

                long nDiffMs = System.currentTimeMillis() - parsedDate.getTime();
                if (nDiffMs < 24L * 60L * 60L * 1000L) {   //in last 24 hours...
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(parsedDate);

                    // Calendar.HOUR already runs from 0 to 11, so only the first twelve cases of
                    // toHourLabel are reached and 0 becomes "12". For example, 13:05 gives HOUR 1,
                    // minute "05" and PM, so the result is "1:05 PM".
                    int nAmPm = calendar.get(Calendar.AM_PM);
                    int nMinute = calendar.get(Calendar.MINUTE);
                    return String.valueOf(toHourLabel(calendar.get(Calendar.HOUR)))
                            + ":"
                            + (nMinute < 10 ? ("0" + nMinute) : nMinute)
                            + " "
                            + (nAmPm == Calendar.PM ? "PM" : "AM");
                } else if (nDiffMs < 7L * 24L * 60L * 60L * 1000L) {  //in last 7 days
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(parsedDate);

                    int nDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
                    switch (nDayOfWeek) {
                        case 1:
                            return "Sunday";
                        case 2:
                            return "Monday";
                        case 3:
                            return "Tuesday";
                        case 4:
                            return "Wednesday";
                        case 5:
                            return "Thursday";
                        case 6:
                            return "Friday";
                        case 7:
                            return "Saturday";
                        default:
                            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                            return format.format(parsedDate);
                    }
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    return format.format(parsedDate);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    //maps an hour of the day (0-23) to its 12-hour clock label
    private static String toHourLabel(int nHour) {
        // Values outside 0 to 23 give an empty string, and both 0 and 12 are labelled "12".
        switch (nHour) {
            case 0:
                return "12";
            case 1:
                return String.valueOf((nHour));
            case 2:
                return String.valueOf((nHour));
            case 3:
                return String.valueOf((nHour));
            case 4:
                return String.valueOf((nHour));
            case 5:
                return String.valueOf((nHour));
            case 6:
                return String.valueOf((nHour));
            case 7:
                return String.valueOf((nHour));
            case 8:
                return String.valueOf((nHour));
            case 9:
                return String.valueOf((nHour));
            case 10:
                return String.valueOf((nHour));
            case 11:
                return String.valueOf((nHour));
            case 12:
                return String.valueOf((nHour));
            case 13:
                return "1";
            case 14:
                return "2";
            case 15:
                return "3";
            case 16:
                return "4";
            case 17:
                return "5";
            case 18:
                return "6";
            case 19:
                return "7";
            case 20:
                return "8";
            case 21:
                return "9";
            case 22:
                return "10";
            case 23:
                return "11";
            default:
                return "";
        }
    }

    /**
     * Formats the current moment with one of the pattern codes that formatDate accepts.
     */
    public String formatCurrent(int nFormat){
        return formatDate(nFormat, currentCalendar().getTime());
    }

    /**
     * nFormat 1 to 4 picks dd-MM-yyyy, MM/dd/yyyy, yyyy-MM-dd or MM-dd-yyyy; any other value,
     * including 0, falls back to yyyy-MM-dd'T'HH:mm:ss. A null date gives an empty string.
     */
    public String formatDate(int nFormat, Date datToFormat){

        if (datToFormat != null) {
            try {
                String strPattern;
                switch (nFormat) {
                    case 1:
                        strPattern = "dd-MM-yyyy";
                        break;

                    case 2:
                        strPattern = "MM/dd/yyyy";
                        break;

                    case 3:
                        strPattern = "yyyy-MM-dd";
                        break;

                    case 4:
                        strPattern = "MM-dd-yyyy";
                        break;

                    default:
                        strPattern = "yyyy-MM-dd'T'HH:mm:ss";
                        break;
                }
                return new SimpleDateFormat(strPattern, Locale.US).format(datToFormat);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Blank or null input means now; otherwise the text is read as MM-dd-yyyy through parseUsDate.
     */
    public Calendar parseCalendar(String strDate){

        Calendar calendarInstance = Calendar.getInstance();
        Date datToUse;

        if (strDate == null || "".equals(strDate.trim())) {
            datToUse = new Date();
        } else {
            datToUse = parseUsDate(strDate);
        }

        calendarInstance.setTime(datToUse);

        return calendarInstance;
    }

    public String formatToday(){

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    public String formatNowWithTime(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    public int currentYear(){

        Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.setTime(new Date(System.currentTimeMillis()));
        return calendarInstance.get(Calendar.YEAR);
    }

    /**
     * Works like parseCalendar but reads the text as yyyy-MM-dd through parseDate.
     */
    public Calendar parseCalendarDate(String strDate){

        Calendar calendarInstance = Calendar.getInstance();
        Date datToUse;

        if (strDate == null || "".equals(strDate.trim())) {
            datToUse = new Date();
        } else {
            datToUse = parseDate(strDate, false);
        }

        calendarInstance.setTime(datToUse);

        return calendarInstance;
    }

    /**
     * Index 0 is padding so that months can be looked up as 1 to 12. February is fixed at 28, so
     * leap years must be handled separately with isLeapYear.
     */
    public int[] daysPerMonth(){
        return new int[] {0,31,28,31,30,31,30,31,31,30,31,30,31};
    }

    /**
     * Counts calendar months from strDateFrom to strDateTo (today when the end is blank), reading
     * both as yyyy-MM-dd and ignoring days: 2020-11-15 to 2022-02-01 gives 12*2 + (1 - 10) = 15. A
     * blank start gives "", and a later start year gives "0", but an earlier end month in the same
     * year gives a negative count such as "-3".
     */
    public String monthsBetween(String strDateFrom, String strDateTo){

        String strToReturn = "";

        try{
            if(strDateFrom != null && (!"".equals(strDateFrom.trim()))){

                int[] arrFrom = parseSlashDateParts(strDateFrom.trim(), false);
                int[] arrTo = null;
                if(strDateTo != null && (!"".equals(strDateTo.trim()))){
                    arrTo = parseSlashDateParts(strDateTo.trim(), false);
                }else{
                    arrTo = toYearMonthDay(new Date(System.currentTimeMillis()));
                }

                if(arrTo.length >= 3 && arrFrom.length >= 3){

                    int nYears = arrTo[0] - arrFrom[0];
                    if(nYears < 0){
                        return "0";
                    }

                    strToReturn = String.valueOf(12 * nYears + (arrTo[1] - arrFrom[1]));

                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return strToReturn;
    }

    /**
     * Applies the Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
     */
    public boolean isLeapYear(int nYear){
        return (nYear % 4 == 0 && (nYear % 100 != 0 || nYear % 400 == 0));
    }
}
