package app.ids.group;

/**
 * Resource id constants, like an R class.
 */
public final class GroupIds {

    /**
     * Constant expressions, so each can serve as a switch case label.
     */
    public static final int firstId = 2131296525;
    public static final int secondId = 2131296828;
    public static final int thirdId = 2131296953;

}
