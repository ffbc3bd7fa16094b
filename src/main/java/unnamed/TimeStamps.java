package unnamed;

import java.util.Calendar;

public class TimeStamps {

  /**
   * Gets the current time in a string format. The time is reported in a HHMMSS format
   * corresponding to the hour, minutes and second in 24hour time.
   *
   * @return String of the current time stamp
   */
  public static final String currentTimeStamp() {
    // Each stamp reads its own Calendar, so taking the time and date separately near midnight can
    // mix two days.
    Calendar cal = Calendar.getInstance();
    int hh = cal.get(Calendar.HOUR_OF_DAY);
    // Each field is padded to two digits, so 14:05:09 gives "140509".
    String szHour = hh < 10 ? "0" + String.valueOf(hh) : String.valueOf(hh);
    int mm = cal.get(Calendar.MINUTE);
    String szMinute = mm < 10 ? "0" + String.valueOf(mm) : String.valueOf(mm);
    int ss = cal.get(Calendar.SECOND);
    String szSecond = ss < 10 ? "0" + String.valueOf(ss) : String.valueOf(ss);
    String szTime = szHour + szMinute + szSecond;
    return szTime;
  }

  /**
   * Gets the current date in a string format. The date is reported in a YYYYMMDD format
   *
   * @return String of the current date in YYYYMMDD format
   */
  public static final String currentDateStamp() {
    Calendar cal = Calendar.getInstance();
    String szYear = String.valueOf(cal.get(Calendar.YEAR));

    //month returns a range between 0 to 11; add 1 to accurately report the date
    int mmth = cal.get(Calendar.MONTH);
    int mm = mmth + 1;
    // Month and day are padded, so March 7 gives "03" and "07". The year is not padded.
    String szMonth = mm < 10 ? "0" + String.valueOf(mm) : String.valueOf(mm);
    int dd = cal.get(Calendar.DAY_OF_MONTH);
    String szDay = dd < 10 ? "0" + String.valueOf(dd) : String.valueOf(dd);
    String szDate = szYear + szMonth + szDay;
    return szDate;
  }
}
