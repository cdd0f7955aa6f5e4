package androidx.lifecycle.y;

/**
 * Resource id constants, like an R class.
 */
public final class a_2 {

    /**
     * Same name a as in androidx.lifecycle.x.a_2, but a different value.
     */
    public static final int a = 2131296950;

}
