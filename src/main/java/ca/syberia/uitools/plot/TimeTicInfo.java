/*
 * Gives tic levels and labels for a time axis whose values are seconds. The static table holds
 * spacings from a tenth of a millisecond to eight years. Each label shows only the finest nonzero
 * field of the value as read from a UTC calendar, so marks read like "30s" or "2h" rather than as
 * full times.
 */
package ca.syberia.uitools.plot;

import ca.syberia.util.UTCCalendar;

public class TimeTicInfo extends TicInfo {
    /**
     * Being static, the table is ready when the TicInfo constructor calls getWidthTable.
     * Neighbours that are not whole multiples, such as 1382400 before 2678400, get the smaller one
     * dropped when both fall in the chosen four levels.
     */
    private static final double[] widthTable =
    {

        0.0001,
        0.0002,
        0.0005,
        0.001,
        0.002,
        0.005,
        0.01,
        0.02,
        0.05,
        0.1,
        0.2,
        0.5,
        1.0,            // a second
        2.0,
        5.0,
        10.0,
        30.0,           // 1/2 min
        60.0,           // 1 min
        120.0,          // 2 mins
        300.0,          // 5
        600.0,          // 10
        1800.0,         // 30 mins (1/2 hour)
        3600.0,         // 1 hour
        7200.0,
        14400.0,
        43200.0,        // 12 hours
        86400.0,        // 24 hours
        172800.0,       // 2 days
        345600.0,
        691200.0,
        1382400.0,      // 16 Days
        2678400.0,
        5356800.0,
        10713600.0,      // 124 Days
        31536000.0,     // 1 year = 365 * 24 * 60 * 60 seconds
        63072000.0,
        126144000.0,
        252288000.0

    };

    public TimeTicInfo(double timeWidth, double pixelWidth)
    {
        // The superclass constructor builds the tic levels here directly, which works only because
        // the table is static.
        super(timeWidth, pixelWidth);
    }

    protected double[] getWidthTable() {
        return widthTable;
    }

    public String getLabelOf(double val) {
        // Seconds become milliseconds, rounded by adding 0.5 before the long cast: 0.0007 gives
        // 0.7 + 0.5, so 1 ms.
        double ttime = val * 1000 + 0.5;
        UTCCalendar converter = new UTCCalendar((long)ttime);
        // The first nonzero field from milliseconds up wins. A mark at 90000 ms whose second field
        // is 30 reads "30s", and its minute is not shown.
        if (converter.get(converter.MILLISECOND) > 0)
        {
            return new StringBuffer().append(converter.get(converter.MILLISECOND)).append("ms").toString();
        }
        else if (converter.get(converter.SECOND) > 0)
        {
            return new StringBuffer().append(converter.get(converter.SECOND)).append("s").toString();
        }
        else if (converter.get(converter.MINUTE) > 0)
        {
            return new StringBuffer().append(converter.get(converter.MINUTE)).append("m").toString();
        }
        else if (converter.get(converter.HOUR_OF_DAY) > 0)
        {
            return new StringBuffer().append(converter.get(converter.HOUR_OF_DAY)).append("h").toString();
        }
        else if (converter.get(converter.DAY_OF_YEAR) > 1)
        {
            return new StringBuffer().append(converter.get(converter.DAY_OF_YEAR) - 1).append("d").toString();
        }
        else
        {
            return new StringBuffer().append(converter.get(converter.YEAR) - 1970).append("y").toString();
        }
    }
}
