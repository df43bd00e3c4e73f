/*
 * A mutable holder with no equals, so instances compare by identity.
 */
package app.car;

/** Speed/camera snapshot. */
public final class CarSpeedSnapshot {
    public int speed;
    public long updatedAt;
    public boolean truck;
    public CarSpeedcam camera;
    public boolean visible;
}
