package androidx.lifecycle.x;

/**
 * Resource id constants, like an R class.
 */
public final class a_2 {

    /**
     * Compile-time constant, so callers inline it; changing it requires recompiling them.
     */
    public static final int a = 2131296948;

}
