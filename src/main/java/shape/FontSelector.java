package shape;

/**
 * The kind of font selection being made.
 */
public final class FontSelector {
    public final int kind;

    public FontSelector(int kind) {
        this.kind = kind;
    }
}
