/*
 * Chooses up to four tic spacings for an axis from an ascending table of candidate widths that a
 * subclass supplies. getSmallestUnit finds the first width spanning more than four pixels, and
 * four consecutive entries from there become the levels. A level is zeroed when the next larger
 * one is not a whole multiple of it. Subclasses call createTicLevels once their table is ready,
 * and getTicInc then reads the result, where 0 means no level.
 */
package ca.syberia.uitools.plot;

public abstract class TicInfo {
    private static final double smallestUnitAllowed = 0.0001;
    private static final double minPixelsPerUnit = 4.0;
    private final static int MAXTICINC = 4;
    private double[] ticInc;

    public TicInfo() {
        ticInc = new double[MAXTICINC];
    }

    public TicInfo(double width, double pixelWidth) {
        ticInc = new double[MAXTICINC];
        createTicLevels(width, pixelWidth);
    }

    public abstract String getLabelOf(double value);

    protected abstract double[] getWidthTable();

    protected void createTicLevels(double unitWidth, double pixelWidth) {
        double[] widthTable = getWidthTable();
        int smallestUnit = getSmallestUnit(widthTable, unitWidth, pixelWidth);
        double[] ticIncrements = createTicIncrements(smallestUnit, widthTable);
        setTicIncrements(ticIncrements);
    }

    protected double[] createTicIncrements(int smallestUnit, double[] widthTable)
    {
        double [] ticIncrements = new double[getMaxTicLevels()];
        for (int i = 0; i < getMaxTicLevels(); i++) {
            ticIncrements[i] = widthTable[smallestUnit + i];
        }
        // drop a level that the next larger one is not a whole multiple of
        for (int i = (getMaxTicLevels() - 1); i > 0; i--) {
            double divided = java.lang.Math.abs(ticIncrements[i] /
                                                ticIncrements[i - 1]);
            double rounded = java.lang.Math.rint(ticIncrements[i] /
                                                 ticIncrements[i - 1]);
            // Checks run from the top down, so a zeroed level gives a ratio of 0 for the level
            // under it, which passes. Increments 10, 20, 50, 100 give 50/20 = 2.5, so 20 becomes 0
            // and the result is 10, 0, 50, 100.
            if ( java.lang.Math.abs(divided - rounded) > 0.00005)
                ticIncrements[i - 1] = 0;
        }
        return ticIncrements;
    }

    protected int getSmallestUnit(double [] widthTable,
                                  double unitWidth,
                                  double pixelWidth) {
        int curUnit = 0;
        // With entries 1, 2, 5, 10 at 1000 units over 500 pixels, they span 0.5, 1, 2.5 and 5
        // pixels, so index 3 is the first above four.
        while (curUnit < widthTable.length &&
               ((widthTable[curUnit] / unitWidth) * pixelWidth <=
                minPixelsPerUnit)) {
            curUnit++;
        }
        // Clamps the start so four entries remain. For a ten-entry table, any index of 7 or more
        // becomes 6, including one that ran off the end.
        if (curUnit >= widthTable.length - (MAXTICINC - 1))
            curUnit = widthTable.length - MAXTICINC;
        return curUnit;
    }

    public void setTicIncrements(double[] ticIncrements) {
        // Copies at most four values; slots beyond a shorter array keep what they held before.
        for (int i = 0; i < getMaxTicLevels() && i < ticIncrements.length; i++) {
            ticInc[i] = ticIncrements[i];
        }
    }

    public double getTicInc(int index)
    {
        // An out-of-range index reads as 0, the same as a dropped level.
        if (index < 0 || index >= getMaxTicLevels())
            return 0.0;
        else
            return ticInc[index];
    }

    public int getMaxTicLevels()
    {
        return MAXTICINC;
    }

}
