package android.databinding;

/** Unboxing for values of the app's bindings, which a data binding build generates: null reads as the default. */
public class DynamicUtil {
    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }
}
