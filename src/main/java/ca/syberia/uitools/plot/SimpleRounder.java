package ca.syberia.uitools.plot;

/**
 * This class provides a simple-minded rounder for finding sensible
 * min-max pairs around double min-max pairs.  My use is to calculate
 * the scale on the X and Y axis of X-Y plots.
 */
public class SimpleRounder
{
    // the partition of 1 to 10
    static private double[] msize = {

        1.0,
        1.2,
        1.5,
        2.0,
        2.5,
        3.0,
        4.0,
        5.0,
        6.0,
        8.0,
        10.0

    };

    // the number of tic marks for each entry of the partition
    static private int[] ntics = {  2, 3, 3, 4, 5, 3, 4, 5, 3, 4, 2 };

    // default scale, if all data is zero, this is approx max range
    // so one zero point is scaled to +- full scale
    private double defscale = 1.;

    public  SimpleRounder()
    {
    }

    /**
     * A zero scale is ignored and the default of 1 is kept.
     */
    public  SimpleRounder(double myscale)
    {
        // set default scale in case of zero data
        if( myscale != 0.) defscale = myscale;
    }

    public ScalarRange getRange(double min, double max)
    {
        // Ends may come in either order.
        return getRange(new ScalarRange(min, max));
    }

    /**
     * Returns a rounded axis range that holds the data; all-zero data gives plus and minus the
     * default scale. The work is done on absolute values, and the sign is restored at the end.
     */
    public ScalarRange getRange(ScalarRange data)
    {
        double xarange;
        double xaxis1, xaxis2;
        double xmid, xdel;
        int ia;

        // get the amplitude max min and the amplitude scale span
        double xmin = data.getMin();
        double xmax = data.getMax();

        // handle zero input data (infinite scale)
        if( xmin == 0. && xmax == 0.)
            return new ScalarRange(- defscale, defscale);

        // see if this data spans zero, makes scaling easier
        double prod = xmin * xmax;

        // get absolute values of the max and min
        double xamin = Math.abs(xmin);
        double xamax = Math.abs(xmax);

        // sort the absolute max values to xbig and xsma
        double xsma = xamin;
        double xbig = xamax;
        if( xamin > xamax)
        {
            xsma = xamax;
            xbig = xamin;
        }

        // Between 0 and 1, near 1 when both ends are of similar size.
        double xrat = xsma / xbig;

        // find the power of ten that brackets the largest amplitude
        xarange = 1.;
        while( xbig < xarange) xarange /= 10.;
        while( xbig > xarange * 10.) xarange *= 10.;

        // find the lowest axis scale factor that will contain data
        double test = xbig / xarange - .0001;
        // The small offset lets a value a hair above an entry still use it, e.g. 2.00005 uses 2.0.
        for (ia = 0; ia < msize.length; ia++)
        {
            if( test <= msize[ia]) break;
        }
        // Keeps the index inside both tables.
        if( ia >= msize.length) ia = msize.length - 1;

        // initial max of axis
        xaxis1 = xarange * msize[ia];

        // scale between ticmark numbers
        int ntica = ntics[ia];

        // if our data spans zero and is amplitude "balanced"
        // treat it as zero centered
        if( prod < 0. && xrat > .3)
            return new ScalarRange(- xaxis1, xaxis1);

        // E.g. data -1 to 7 gives an axis of 8 in four tics of 2; 1 fits the first tic, so the
        // range is -2 to 8.
        if( prod < 0.)
        {
            // lowest tic mark that still contains the smaller amplitude
            int iex;
            for (iex = 1; iex < ntica; iex++)
            {
                if( xsma <= iex * xaxis1 / ntica) break;
            }
            xaxis2 = iex * xaxis1 / ntica;

            // higher order range goes to the side of the larger amplitude
            if (xamin > xamax) return new ScalarRange(- xaxis1, xaxis2);
            else
                return new ScalarRange( - xaxis2, xaxis1);
        }

        // here if data does not span zero

        // data reaching less than half the scale gets its axis origin at zero
        if( xsma / xaxis1 < .5)
        {
            // E.g. data 1 to 7 gives 0 to 8, and -7 to -1 gives -8 to 0.
            if (xamin > xamax) return new ScalarRange(- xaxis1, 0.);
            return new ScalarRange(0., xaxis1);
        }

        // find the range of the data to be spanned by the axis
        xdel = (xbig - xsma) / 2.;

        // choose an axis no smaller than 1/maxrat of the largest amplitude
        double avg  = (xbig + xsma) / 2.;
        double maxrat = 1.e6;
        // Equal or near-equal ends still get a span, e.g. 5 and 5 give 0.000005.
        if( xdel < xbig / maxrat) xdel = xbig / maxrat;

        // axis must be between range size and 10 times it
        xarange = 1.;
        while( xdel < xarange) xarange /= 10.;
        while( xdel > xarange * 10.) xarange *= 10.;

        // find the lowest axis scale factor that will contain range
        test = xdel / xarange;
        // Picks the smallest entry at or above test; test never exceeds 10 here.
        for (ia = 0; ia < msize.length; ia++)
        {
            if( test <= msize[ia]) break;
        }

        // now we should have minimum range needed to contain the data
        // find where the data should start and end to be centered
        // in the new scale
        while (true)
        {
            // here the scale should contain data, but still is limited
            // the range of possible axis divisions
            xaxis1 = xarange * msize[ia];

            // now find the division with the highest label
            // that will fit the scale required
            double xparts = Math.rint(avg / xaxis1);
            // The centre is the multiple of the half-width nearest the data midpoint, e.g. data 12
            // to 18 gives a half-width of 3 and a centre of 15, so the range is 12 to 18.
            xmid = xparts * xaxis1;

            // see if new scale carves off big or small data end
            if( xmid - xaxis1 <= xsma  &&
                xmid + xaxis1 >= xbig) break;

            // here the scale not big enough to contain data,
            // use next scale factor pair
            ia++;

            // test for advancing one power of ten
            if (ia >= msize.length)
            {
                ia = 0;
                // Past the last entry, the next decade starts again from factor 1.
                xarange *= 10.;
            }
        }

        // center scale
        if(xmax < 0.) xmid = - xmid;
        // The width is always twice the half-width.
        return new ScalarRange(xmid - xaxis1, xmid + xaxis1);
    }

}
