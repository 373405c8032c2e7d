package resources;

/**
 * A font family resource, handed to FontUtils.createFromFontFamily.
 */
public final class FontFamily {
}
