/*
 * Centered, transparent-background dialog asking for a name before a file is applied. title, file,
 * fileName and listener are plain fields that must be filled before onCreate runs, because
 * onCreate reads title and the click listeners later read the others through this dialog.
 */
package app.shell;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import galmenia.support.FileApplier;
import io.vi.galmenia.R;

public final class NameInputDialog extends Dialog {

    public FileApplier listener;
    public String title;
    public File file;
    public String fileName;
    public EditText input;

    public NameInputDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_nameinput);

        TextView titleView = findViewById(R.id.txt_dialog_title);
        titleView.setText(title);

        // input stays null until the dialog is created; NoopEditorListener consumes keyboard
        // actions, so only the buttons submit.
        this.input = findViewById(R.id.input);
        this.input.setOnEditorActionListener(new NoopEditorListener());

        Button okButton = findViewById(R.id.btn_next);
        // btn_next applies with false and btn_not_sure with true, via NameInputClickListener modes
        // 0 and 1.
        okButton.setOnClickListener(new NameInputClickListener(this, 0));
        Button notSureButton = findViewById(R.id.btn_not_sure);
        notSureButton.setOnClickListener(new NameInputClickListener(this, 1));
    }

    @Override
    public final void show() {
        super.show();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        this.getWindow().setAttributes(params);
    }
}
