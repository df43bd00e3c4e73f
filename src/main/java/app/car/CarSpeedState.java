/*
 * Immutable description of everything CarSpeedView paints. It holds the current speed, the limit
 * and its truck flag, whether the speed is over the limit, night styling, an optional camera with
 * preformatted distance text and camera limit, and a hidden switch. Value equality lets
 * CarSpeedView.setState skip a redraw when an equal state is passed in.
 */
package app.car;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class CarSpeedState {
    /**
     * When null, no camera pill is drawn.
     */
    public final CarSpeedcam camera;
    /**
     * Drawn verbatim inside the pill; no units or rounding are applied in this code.
     */
    public final String cameraDistance;
    public final Integer cameraLimit;
    /**
     * When true, onDraw paints nothing, whatever the other fields hold.
     */
    public final boolean hidden;
    public final Integer limit;
    public final boolean night;
    /**
     * Turns the speed box outline and the speed digits red.
     */
    public final boolean over;
    public final Integer speed;
    public final boolean truck;

    public CarSpeedState(Integer speed, Integer limit, boolean truck, boolean over, boolean night, CarSpeedcam camera, String cameraDistance, Integer cameraLimit, boolean hidden) {
        this.speed = speed;
        this.limit = limit;
        this.truck = truck;
        this.over = over;
        this.night = night;
        this.camera = camera;
        this.cameraDistance = cameraDistance;
        this.cameraLimit = cameraLimit;
        this.hidden = hidden;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CarSpeedState)) {
            return false;
        }
        CarSpeedState carSpeedState = (CarSpeedState) obj;
        // Compares all nine fields. Nullable ones use areEqual, and camera falls through to
        // CarSpeedcam.equals.
        return Intrinsics.areEqual(this.speed, carSpeedState.speed) && Intrinsics.areEqual(this.limit, carSpeedState.limit) && this.truck == carSpeedState.truck && this.over == carSpeedState.over && this.night == carSpeedState.night && Intrinsics.areEqual(this.camera, carSpeedState.camera) && Intrinsics.areEqual(this.cameraDistance, carSpeedState.cameraDistance) && Intrinsics.areEqual(this.cameraLimit, carSpeedState.cameraLimit) && this.hidden == carSpeedState.hidden;
    }

    /**
     * Folds the fields in constructor order: speed, limit, the three flags truck, over and night
     * through mixBoolean, then camera, cameraDistance, cameraLimit, and finally hidden through
     * Boolean.hashCode.
     */
    public final int hashCode() {
        Integer speed = this.speed;
        int hashCode = (speed == null ? 0 : speed.hashCode()) * 31;
        Integer limit = this.limit;
        int flagsHash = HashCombiner.mixBoolean(HashCombiner.mixBoolean(HashCombiner.mixBoolean((hashCode + (limit == null ? 0 : limit.hashCode())) * 31, this.truck, 31), this.over, 31), this.night, 31);
        CarSpeedcam camera = this.camera;
        int hashCode2 = (flagsHash + (camera == null ? 0 : camera.hashCode())) * 31;
        String cameraDistance = this.cameraDistance;
        int hashCode3 = (hashCode2 + (cameraDistance == null ? 0 : cameraDistance.hashCode())) * 31;
        Integer cameraLimit = this.cameraLimit;
        return Boolean.hashCode(this.hidden) + ((hashCode3 + (cameraLimit != null ? cameraLimit.hashCode() : 0)) * 31);
    }

    public final String toString() {
        Integer speed = this.speed;
        Integer limit = this.limit;
        boolean truck = this.truck;
        boolean over = this.over;
        boolean night = this.night;
        CarSpeedcam camera = this.camera;
        String cameraDistance = this.cameraDistance;
        Integer cameraLimit = this.cameraLimit;
        boolean hidden = this.hidden;
        StringBuilder sb = new StringBuilder("CarSpeedState(speed=");
        sb.append(speed);
        sb.append(", limit=");
        sb.append(limit);
        sb.append(", truck=");
        sb.append(truck);
        sb.append(", over=");
        sb.append(over);
        sb.append(", night=");
        sb.append(night);
        sb.append(", camera=");
        sb.append(camera);
        sb.append(", cameraDistance=");
        sb.append(cameraDistance);
        sb.append(", cameraLimit=");
        sb.append(cameraLimit);
        sb.append(", hidden=");
        sb.append(hidden);
        sb.append(")");
        return sb.toString();
    }
}
