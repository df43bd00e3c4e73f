/*
 * A speed limit in km/h plus a truck flag, compared and hashed on both fields.
 */
package app.car;

public final class CarSpeedLimit {
    public final int kmh;
    public final boolean truck;

    public CarSpeedLimit(int kmh, boolean truck) {
        this.kmh = kmh;
        this.truck = truck;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CarSpeedLimit)) {
            return false;
        }
        CarSpeedLimit carSpeedLimit = (CarSpeedLimit) obj;
        return this.kmh == carSpeedLimit.kmh && this.truck == carSpeedLimit.truck;
    }

    public final int hashCode() {
        // For example, kmh 50 with truck false gives 50 * 31 + 1237 = 2787. Boolean.hashCode(true)
        // would add 1231 instead.
        return Boolean.hashCode(this.truck) + (Integer.hashCode(this.kmh) * 31);
    }

    public final String toString() {
        return "CarSpeedLimit(kmh=" + this.kmh + ", truck=" + this.truck + ")";
    }
}
