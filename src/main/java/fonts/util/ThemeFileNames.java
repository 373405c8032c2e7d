package fonts.util;

/**
 * Stand-in: the app keeps the theme store's content path hidden as encoded strings, which are not
 * reproduced here. Both values are empty and decode hands back its argument unchanged.
 */
public final class ThemeFileNames {
    public static final String CONTENT_PREFIX = "";
    public static final String CONTENT_SUFFIX = "";

    public static String decode(String value) {
        return value;
    }
}
