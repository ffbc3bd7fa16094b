/*
 * Time helpers: a table of time-zone abbreviations grouped by UTC offset, and a bracketed local
 * timestamp string for log-style output.
 */
package unnamed;

import java.util.Calendar;

public class TimeUtils {

    /**
     * Twenty-four rows which, per their trailing comments, run from UTC-11 in row 0 up to UTC+12
     * in row 23, so row index minus 11 gives the offset in hours. Some abbreviations occur in
     * several rows, such as AST, CST, EST, GST and WST, so a lookup by abbreviation alone can
     * match more than one offset.
     */
    public static final String[][] ZONE_ABBREVIATIONS = {
            {"WST", "NUT", "SST"}, // -11.00
            {"HADT", "HST", "TKT", "HST", "CKT", "TAHT"}, // -10.00
            {"AKDT", "GAMT"}, // -9.00
            {"PST", "PDT"}, // UTC-8
            {"MST", "MDT"}, // -7.00
            {"CST", "CDT", "EAST", "GALT"}, // -6.00
            {"EST", "EDT", "COT", "ECT", "CDT", "PET", "ACT", "GMT-05:00"}, // -5.00
            { "AST", "PYT", "VET", "AMT", "GYT", "ADT", "BOT", "AMT", "CLT", "FKT" }, // -04:00
            { "ART", "GFT", "BRT", "WGST", "PMDT", "UYT", "SRT" }, // -03:00
            { "FNT", "GST" }, // -02:00
            { "EGST", "AZOST", "CVT", "EGT" }, // -01:00
            { "GMT", "WET", "WEST", "IST", "BST", "UTC"}, // 00:00
            { "CET", "WAT", "CEST"}, // +01:00
            { "EEST", "CAT", "SAST", "EET", "IDT" }, // +02:00
            { "EAT", "AST", "ADT", "MSD" }, // +03
            { "AQTST", "AZST",	"GST", "GEST", "AMST", "SAMST", "SCT", "MUT", "RET" }, // +04
            { "TMT", "KGST", "TJT", "PKT", "UZT", "YEKST", "IOT", "TFT", "MVT" }, // +05
            { "MAWT", "ALMST", "LKT", "BDT", "NOVST", "BTT" }, // +06
            { "ICT", "JAVT", "KRAST", "CXT" }, // +07
            { "HKT", "CST", "BNT", "WST", "IRKST", "MYT", "PHT", "SGT", "BORT", "ULAT" }, // +08
            { "JAYT", "KST", "JST", "YAKST", "PWT" }, // +09
            { "EST", "DDUT", "VLAST", "ChST", "PGT", "TRUT" }, // +10
            { "MAGST", "VUT", "SBT", "KOST", "NCT", "PONT" }, // +11
            { "NZST", "ANAST", "PETST", "FJT", "TVT", "MHT", "NRT", "GILT", "WAKT", "WFT" } // +12.00
    };

    public static final String timestamp() {
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to get 1 to 12; all fields come from
        // one Calendar instance in the default zone, so they describe the same instant.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int date = calendar.get(Calendar.DATE);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        final int second = calendar.get(Calendar.SECOND);

        // Yields [yyyy/MM/dd HH:mm:ss] with a 24-hour clock; values below 10 get a leading zero,
        // so hour 9, minute 5 and second 7 become 09:05:07, while the year is not padded.
        return new StringBuffer()
                .append("[")
                .append(Integer.toString(year))
                .append("/")
                .append((month < 10 ? "0" : "")).append(Integer.toString(month))
                .append("/")
                .append((date < 10 ? "0" : "")).append(Integer.toString(date))
                .append(" ")
                .append((hour < 10 ? "0" : "")).append(Integer.toString(hour))
                .append(":")
                .append((minute < 10 ? "0" : "")).append(Integer.toString(minute))
                .append(":")
                .append((second < 10 ? "0" : "")).append(Integer.toString(second))
                .append("]")
                .toString();
    }
}
