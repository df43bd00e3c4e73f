/*
 * Carries interpolation data in untyped fields. findSegment returns the index of the last entry
 * not above a value in the ascending array held in coefficients.
 */
package app.nav;

import java.io.Serializable;

public final class Interpolator {

    public double position;
    public Serializable xValues;
    public Serializable yValues;
    public Serializable coefficients;

    public int findSegment(double value) {
        double[] x = ((double[]) this.coefficients);

        int highIndex = x.length - 1;
        int lowIndex = 0;
        // binary search for the last index whose entry is <= value
        while (lowIndex < highIndex) {
            // The midpoint rounds up so lowIndex always moves. For [0,10,20] and 15 the result is
            // 1; a value below every entry, or an empty array, gives 0.
            int middle = (lowIndex + highIndex + 1) / 2;
            if (x[middle] <= value) {
                lowIndex = middle;
            } else {
                highIndex = middle - 1;
            }
        }
        int segmentIndex = lowIndex;
        return segmentIndex;
    }
}
