package ca.syberia.uitools.plot;

/**
 * this class is a simple container class and could be abstracted out to
 * a standalone place as needed
 */
public class ScalarRange
{
    private double min;
    private double max;

    /**
     * The two values can come in either order; min never exceeds max afterwards, and equal values
     * give a zero-width range.
     */
    public ScalarRange(double first, double second)
    {
        if (first < second)
        {
            this.min = first;
            this.max = second;
        }
        else
        {
            this.max = first;
            this.min = second;
        }
    }

    public double getMin()
    {
        return this.min;
    }

    public double getMax()
    {
        return this.max;
    }

}
