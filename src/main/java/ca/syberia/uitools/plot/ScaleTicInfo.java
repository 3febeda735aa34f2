/*
 * Builds the scale for a numeric axis. It makes a ten-step 1-2-5 table of tic widths, and TicInfo
 * picks four tic levels from that table. Labels are rounded decimals, or a leading digit with a
 * power of ten.
 */
package ca.syberia.uitools.plot;

public class ScaleTicInfo extends TicInfo {

    private double[] widthTable;

    public ScaleTicInfo(double width, double pixelWidth)
    {
        // The table must exist before createTicLevels reads it through getWidthTable. The implicit
        // TicInfo default constructor has already allocated the tic array.
        initWidthTable(width, pixelWidth);
        createTicLevels(width, pixelWidth);
    }

    protected double[] getWidthTable() {
        return widthTable;
    }

    public String getLabelOf(double value) {
        String label = null;
        // Large magnitudes keep only the leading character and sign. For 12345.0 the power is
        // floor(log10 12345) = 4 and the text is "12345.0", giving "1e4"; -12345.0 gives "-1e4".
        if (java.lang.Math.abs(value) > 9999.0) {
            int power =
            (int)java.lang.Math.floor(java.lang.Math.log(java.lang.Math.abs(value)) /
                                java.lang.Math.log(10.0));
            label = String.valueOf(value);
            label = label.substring(0, (value < 0.0) ?
                              2 : 1);
            return new StringBuffer(String.valueOf(label)).append("e").append(power).
            toString();
        }

        // Rounds to three decimals half away from zero, because the cast truncates toward zero:
        // 1.23456 gives (int)1235.06 = 1235, so 1.235, and -1.23456 gives -1.235.
        double rounding = (value < 0.0) ? (-0.5) : (0.5);
        int intValue = (int)(value * 1000.0 + rounding);
        value = intValue / 1000.0;

        return new StringBuffer().append(value).toString();

    }

    private void initWidthTable(double width, double pixelWidth) {
        // the table starts at the power of ten closest below one pixel's worth of units
        double powerTen = java.lang.Math.floor(Math.log(width / pixelWidth) / Math.log(10.0)); // log base 10
        // Example: 1000 units over 500 pixels is 2 units per pixel, so the power is 0 and the
        // table runs 1, 2, 5, 10 up to 1000.
        double midValue = java.lang.Math.pow(10.0, powerTen);
        widthTable = new double[10];
        widthTable[0] = midValue;
        widthTable[1] = 2.0 * midValue;
        widthTable[2] = 5.0 * midValue;
        widthTable[3] = 10.0 * midValue;
        widthTable[4] = 20.0 * midValue;
        widthTable[5] = 50.0 * midValue;
        widthTable[6] = 100.0 * midValue;
        widthTable[7] = 200.0 * midValue;
        widthTable[8] = 500.0 * midValue;
        widthTable[9] = 1000.0 * midValue;
    }
}
