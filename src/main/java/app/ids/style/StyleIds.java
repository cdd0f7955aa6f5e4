package app.ids.style;

/**
 * Resource id constants, like an R class.
 */
public final class StyleIds {

    /**
     * secondStyleId is firstStyleId + 1 (2131755196 + 1 = 2131755197).
     */
    public static final int firstStyleId = 2131755196;
    public static final int secondStyleId = 2131755197;

}
