package app.ids.extra;

/**
 * Resource id constants, like an R class.
 */
public final class ExtraIds {

    /**
     * Values pair up: secondId is firstId + 1 (2131296779 + 1 = 2131296780).
     */
    public static final int firstId = 2131296779;
    public static final int secondId = 2131296780;
    /**
     * Likewise, fourthId is thirdId + 1 (2131296912 + 1 = 2131296913).
     */
    public static final int thirdId = 2131296912;
    public static final int fourthId = 2131296913;

}
