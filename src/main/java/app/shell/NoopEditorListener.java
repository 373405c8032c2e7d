/*
 * Editor-action listener that returns true for every action, consuming it without acting.
 */
package app.shell;

import android.view.KeyEvent;
import android.widget.TextView;

public final class NoopEditorListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        return true;
    }
}
