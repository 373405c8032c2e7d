package app.insets;

/**
 * Told when a typeface load starts and stops.
 */
public interface TypefaceLoader {
    void onStart();

    void onStop();
}
