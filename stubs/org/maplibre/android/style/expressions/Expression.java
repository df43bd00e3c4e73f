// Stand-in for MapLibre's Expression: a style expression as an operator and its arguments, which
// reads back as the style specification's JSON array (toString) and compares by it.
package org.maplibre.android.style.expressions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Expression {
    private final String operator;
    private final Expression[] arguments;

    public Expression(String operator, Expression... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    Expression() {
        this(null);
    }

    /** A literal value in an expression; a list or array is written as ["literal", [...]]. */
    public static class ExpressionLiteral extends Expression {
        private final Object literal;

        public ExpressionLiteral(Object literal) {
            this.literal = literal;
        }

        @Override
        public Object[] toArray() {
            return new Object[] {"literal", literal};
        }

        @Override
        void write(StringBuilder out) {
            if (literal instanceof Object[] || literal instanceof List) {
                out.append("[\"literal\",");
                writeValue(out, literal);
                out.append(']');
            } else {
                writeValue(out, literal);
            }
        }
    }

    /** The interpolation type of an interpolate expression. */
    public static class Interpolator extends Expression {
        Interpolator(String operator, Expression... arguments) {
            super(operator, arguments);
        }
    }

    /** One input and output pair of an interpolate expression. */
    public static class Stop {
        private final Object input;
        private final Object output;

        public Stop(Object input, Object output) {
            this.input = input;
            this.output = output;
        }
    }

    public Object[] toArray() {
        Object[] array = new Object[arguments.length + 1];
        array[0] = operator;
        for (int i = 0; i < arguments.length; i++) {
            // Every argument, literals included, goes through its own toArray here, so a literal
            // argument comes out as the pair {"literal", value}; MapLibre's Expression puts a
            // literal argument's bare value in the array, so get("name") yields {"get",
            // {"literal", "name"}} here but {"get", "name"} there.
            array[i + 1] = arguments[i].toArray();
        }
        return array;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        write(out);
        return out.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Expression && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    void write(StringBuilder out) {
        out.append('[').append(JSONObject.quote(operator));
        for (Expression argument : arguments) {
            out.append(',');
            argument.write(out);
        }
        out.append(']');
    }

    static void writeValue(StringBuilder out, Object value) {
        if (value instanceof Expression) {
            ((Expression) value).write(out);
        } else if (value instanceof String) {
            out.append(JSONObject.quote((String) value));
        } else if (value instanceof Object[] || value instanceof List) {
            Object[] items = value instanceof List ? ((List<?>) value).toArray() : (Object[]) value;
            out.append('[');
            for (int i = 0; i < items.length; i++) {
                out.append(i == 0 ? "" : ",");
                writeValue(out, items[i]);
            }
            out.append(']');
        } else {
            out.append(value);
        }
    }

    public static Expression literal(Number number) {
        return new ExpressionLiteral(number);
    }

    public static Expression literal(String string) {
        return new ExpressionLiteral(string);
    }

    public static Expression literal(boolean bool) {
        return new ExpressionLiteral(bool);
    }

    /** The colour as an ["rgba", r, g, b, a] expression, alpha from 0 to 1. */
    public static Expression color(int color) {
        return new Expression("rgba", literal((color >> 16) & 0xFF), literal((color >> 8) & 0xFF),
                literal(color & 0xFF), literal(((color >> 24) & 0xFF) / 255.0f));
    }

    public static Expression get(String key) {
        return new Expression("get", literal(key));
    }

    public static Expression eq(Expression left, Expression right) {
        return new Expression("==", left, right);
    }

    public static Expression neq(Expression left, Expression right) {
        return new Expression("!=", left, right);
    }

    public static Expression all(Expression... input) {
        return new Expression("all", input);
    }

    public static Expression any(Expression... input) {
        return new Expression("any", input);
    }

    public static Expression match(Expression... input) {
        return new Expression("match", input);
    }

    public static Expression switchCase(Expression... input) {
        return new Expression("case", input);
    }

    public static Expression zoom() {
        return new Expression("zoom");
    }

    public static Interpolator linear() {
        return new Interpolator("linear");
    }

    public static Stop stop(Object input, Object output) {
        return new Stop(input, output);
    }

    public static Expression interpolate(Interpolator interpolation, Expression number, Stop... stops) {
        List<Expression> arguments = new ArrayList<>();
        arguments.add(interpolation);
        arguments.add(number);
        for (Stop stop : stops) {
            arguments.add(toExpression(stop.input));
            arguments.add(toExpression(stop.output));
        }
        return new Expression("interpolate", arguments.toArray(new Expression[0]));
    }

    /** The expression written as the JSON array text; text that is not one is refused. */
    public static Expression raw(String expressionJson) {
        try {
            return convert(new JSONArray(expressionJson));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON expression array: " + expressionJson, e);
        }
    }

    private static Expression convert(JSONArray array) throws JSONException {
        if (array.length() == 0 || !(array.get(0) instanceof String)) {
            throw new IllegalArgumentException("an expression starts with its operator: " + array);
        }
        String operator = array.getString(0);
        if (operator.equals("literal") && array.length() == 2) {
            return new ExpressionLiteral(plain(array.get(1)));
        }
        Expression[] arguments = new Expression[array.length() - 1];
        for (int i = 1; i < array.length(); i++) {
            Object item = array.get(i);
            arguments[i - 1] = item instanceof JSONArray ? convert((JSONArray) item) : new ExpressionLiteral(plain(item));
        }
        return new Expression(operator, arguments);
    }

    private static Object plain(Object json) throws JSONException {
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            Object[] items = new Object[array.length()];
            for (int i = 0; i < items.length; i++) {
                items[i] = plain(array.get(i));
            }
            return items;
        }
        return json == JSONObject.NULL ? null : json;
    }

    private static Expression toExpression(Object value) {
        return value instanceof Expression ? (Expression) value : new ExpressionLiteral(value);
    }
}
