package app.fontres;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a font-family resource: its font elements, each naming a font file with a weight (400 when not
 * given) and a style (1 is italic). The attributes may be in the android or the app namespace.
 */
public final class FontParser {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String APP = "http://schemas.android.com/apk/res-auto";

    private FontParser() {
    }

    /** Returns null when the resource's root element is not a font-family. */
    public static FontFamily parse(XmlResourceParser parser, Resources resources) throws XmlPullParserException, IOException {
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // skip to the root element
        }
        if (type != XmlPullParser.START_TAG || !"font-family".equals(parser.getName())) {
            return null;
        }
        int depth = parser.getDepth();
        List<FontFamily.Font> fonts = new ArrayList<>();
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
            if (type == XmlPullParser.START_TAG && parser.getDepth() == depth + 1 && "font".equals(parser.getName())) {
                int resId = attribute(parser, "font", 0, true);
                if (resId != 0) {
                    int weight = attribute(parser, "fontWeight", 400, false);
                    boolean italic = attribute(parser, "fontStyle", 0, false) == 1;
                    fonts.add(new FontFamily.Font(resId, weight, italic));
                }
            }
        }
        return new FontFamily(fonts);
    }

    private static int attribute(XmlResourceParser parser, String name, int fallback, boolean resource) {
        for (String namespace : new String[] {ANDROID, APP}) {
            if (parser.getAttributeValue(namespace, name) != null) {
                return resource ? parser.getAttributeResourceValue(namespace, name, fallback)
                        : parser.getAttributeIntValue(namespace, name, fallback);
            }
        }
        return fallback;
    }
}
