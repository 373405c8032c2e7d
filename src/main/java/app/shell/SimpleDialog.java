/*
 * Inflates dialog_simple in a TransLucid-styled dialog and wires its close button in onCreate.
 */
package app.shell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import galmenia.support.ClickDispatcher;
import io.vi.galmenia.R;

/**
 * A plain dialog whose close button dismisses it.
 */
public final class SimpleDialog extends Dialog {

    public SimpleDialog(Context context) {
        super(context, R.style.TransLucid);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple);
        // ClickDispatcher with index 1 and this dialog as target; the close view only exists after
        // setContentView.
        findViewById(R.id.close).setOnClickListener(new ClickDispatcher(1, this));
    }
}
