package app.ids.widget;

/**
 * Resource id constants, like an R class.
 */
public final class WidgetIds {

    /**
     * Inlined into callers at compile time; dependents need recompiling after edits.
     */
    public static final int widgetId = 2131230857;

}
