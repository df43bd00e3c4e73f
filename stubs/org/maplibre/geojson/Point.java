// Stand-in for MapLibre's GeoJSON Point: a longitude, latitude position.
package org.maplibre.geojson;

public final class Point implements Geometry {
    /**
     * Keeps only longitude and latitude; MapLibre's Point can also carry an altitude and a
     * bounding box, which this stub never has.
     */
    private final double longitude;
    private final double latitude;

    private Point(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public static Point fromLngLat(double longitude, double latitude) {
        return new Point(longitude, latitude);
    }

    public double longitude() {
        return longitude;
    }

    public double latitude() {
        return latitude;
    }

    @Override
    public String type() {
        return "Point";
    }

    @Override
    public String toJson() {
        return "{\"type\":\"Point\",\"coordinates\":" + position() + "}";
    }

    String position() {
        return "[" + longitude + "," + latitude + "]";
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Point && ((Point) other).longitude == longitude && ((Point) other).latitude == latitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(longitude) * 31 + Double.hashCode(latitude);
    }
}
