/*
 * Click listener whose onClick has an empty body.
 */
package app.shell;

import android.view.View;

/**
 * Ignores every click.
 */
public final class NoopClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
