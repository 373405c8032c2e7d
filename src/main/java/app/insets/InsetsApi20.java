package app.insets;

/**
 * Builds empty insets below API 29: the base impl, which reports no insets.
 */
public class InsetsApi20 {

    public InsetsCompat build() {
        return new InsetsCompat();
    }
}
