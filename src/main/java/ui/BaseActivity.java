package ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.fragment.app.FragmentActivity;

import app.insets.InsetsCompat;
import app.insets.InsetsListener;
import app.insets.LegacyInsetsController;
import app.insets.ModernInsetsController;
import app.insets.ViewInsetsHelper;
import fonts.util.FontUtils;

/**
 * The app's activities: drawn behind light system bars, with the content padded by the bars'
 * insets so that nothing sits under them.
 */
public class BaseActivity extends FragmentActivity implements InsetsListener, View.OnApplyWindowInsetsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        FontUtils.setDecorFitsSystemWindows(window, false);
        View content = findViewById(android.R.id.content);
        FontUtils controller = Build.VERSION.SDK_INT >= 30
                ? new ModernInsetsController(window.getInsetsController(), new ViewInsetsHelper(content, 0))
                : new LegacyInsetsController(window, new ViewInsetsHelper(content, 0));
        controller.setLightStatusBars(true);
        controller.setLightNavigationBars(true);
        content.setOnApplyWindowInsetsListener(this);
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        onApplyWindowInsets(view, InsetsCompat.computeRootInsets(view, insets));
        return insets;
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        view.setPadding(insets.getLeft(), insets.getTop(), insets.getRight(), insets.getBottom());
        return insets;
    }
}
