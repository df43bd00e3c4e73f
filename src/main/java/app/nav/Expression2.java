package app.nav;

/**
 * A value of a truck restriction layer's layout or paint property: a literal (Const) or a raw JSON
 * expression (Expr).
 */
public interface Expression2 {
}
