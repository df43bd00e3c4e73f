// Stand-in for MapLibre's PropertyFactory: builds the layout and paint property values, under the
// style specification's property names.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.expressions.Expression;

public final class PropertyFactory {
    private PropertyFactory() {
    }

    public static PropertyValue<String> visibility(String value) {
        return new LayoutPropertyValue<>("visibility", value);
    }

    public static PropertyValue<Float> fillOpacity(Float value) {
        return new PaintPropertyValue<>("fill-opacity", value);
    }

    public static PropertyValue<Expression> fillOpacity(Expression expression) {
        return new PaintPropertyValue<>("fill-opacity", expression);
    }

    public static PropertyValue<String> fillPattern(String value) {
        return new PaintPropertyValue<>("fill-pattern", value);
    }

    public static PropertyValue<String> lineColor(int color) {
        return new PaintPropertyValue<>("line-color", colorToRgbaString(color));
    }

    public static PropertyValue<Expression> lineColor(Expression expression) {
        return new PaintPropertyValue<>("line-color", expression);
    }

    public static PropertyValue<Float> lineOpacity(Float value) {
        return new PaintPropertyValue<>("line-opacity", value);
    }

    public static PropertyValue<Float> lineWidth(Float value) {
        return new PaintPropertyValue<>("line-width", value);
    }

    public static PropertyValue<Expression> lineWidth(Expression expression) {
        return new PaintPropertyValue<>("line-width", expression);
    }

    public static PropertyValue<Float[]> lineDasharray(Float[] value) {
        return new PaintPropertyValue<>("line-dasharray", value);
    }

    public static PropertyValue<String> lineCap(String value) {
        return new LayoutPropertyValue<>("line-cap", value);
    }

    public static PropertyValue<String> lineJoin(String value) {
        return new LayoutPropertyValue<>("line-join", value);
    }

    public static PropertyValue<String> iconImage(String value) {
        return new LayoutPropertyValue<>("icon-image", value);
    }

    public static PropertyValue<Expression> iconImage(Expression expression) {
        return new LayoutPropertyValue<>("icon-image", expression);
    }

    public static PropertyValue<String> iconAnchor(String value) {
        return new LayoutPropertyValue<>("icon-anchor", value);
    }

    public static PropertyValue<Float[]> iconOffset(Float[] value) {
        return new LayoutPropertyValue<>("icon-offset", value);
    }

    public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) {
        return new LayoutPropertyValue<>("icon-allow-overlap", value);
    }

    public static PropertyValue<Boolean> iconIgnorePlacement(Boolean value) {
        return new LayoutPropertyValue<>("icon-ignore-placement", value);
    }

    public static PropertyValue<Expression> iconRotate(Expression expression) {
        return new LayoutPropertyValue<>("icon-rotate", expression);
    }

    public static PropertyValue<Float> iconSize(Float value) {
        return new LayoutPropertyValue<>("icon-size", value);
    }

    public static PropertyValue<Expression> iconSize(Expression expression) {
        return new LayoutPropertyValue<>("icon-size", expression);
    }

    public static PropertyValue<String> iconRotationAlignment(String value) {
        return new LayoutPropertyValue<>("icon-rotation-alignment", value);
    }

    public static PropertyValue<String> iconPitchAlignment(String value) {
        return new LayoutPropertyValue<>("icon-pitch-alignment", value);
    }

    public static PropertyValue<Expression> symbolSortKey(Expression expression) {
        return new LayoutPropertyValue<>("symbol-sort-key", expression);
    }

    /** An ARGB colour as the style's "rgba(r, g, b, a)" text, alpha from 0 to 1. */
    static String colorToRgbaString(int color) {
        // The alpha is always written with three decimals here, so 0xFF336699 gives "rgba(51, 102,
        // 153, 1.000)"; MapLibre's colour helper formats alpha with at most three decimals and
        // drops trailing zeros, giving "rgba(51, 102, 153, 1)" for the same colour, so text
        // compared against MapLibre's output can differ.
        return String.format(java.util.Locale.US, "rgba(%d, %d, %d, %.3f)",
                (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, ((color >> 24) & 0xFF) / 255.0);
    }
}
