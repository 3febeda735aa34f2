package ca.syberia.uitools.plot;

/**
 * This interface is intended for when several TicInfo strategies are
 * possible and the app needs one or another depending on the situation.
 * A TicInfoTable would return a different scaling interval depending on
 * the range of the data passed to getTicInfo().
 */

public interface TicInfoTable
{
    /**
     * The range is the data span the returned strategy should suit.
     */
    TicInfo getTicInfo(double range);
}
