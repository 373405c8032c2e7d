package fontfile;

/**
 * One font file of a family: its weight (100 to 1000) and whether it is italic.
 */
public final class FontFileEntry {
    public final int weight;
    public final boolean italic;

    public FontFileEntry(int weight, boolean italic) {
        this.weight = weight;
        this.italic = italic;
    }
}
