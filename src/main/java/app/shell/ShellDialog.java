/*
 * Dialog hosting a one-line shell: input, execute button, status and output views are bound in
 * onCreate, and commands run as CommandRunner tasks on an executor the dialog owns. Runners post
 * results back to statusView and outputView, so those fields must be set before any command is
 * submitted.
 */
package app.shell;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.vi.galmenia.R;
import listeners.IndexedClickListener;
import ui.BaseActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShellDialog extends Dialog {

    /**
     * One thread runs commands one at a time in submission order; a new command queues behind a
     * running one, which the local path lets run up to 40000 ms.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public EditText commandInput;
    public TextView outputView;
    public TextView statusView;

    public ShellDialog(BaseActivity owner) {
        super(owner, R.style.TransLucid);
    }

    @Override
    public final void dismiss() {
        // shutdownNow interrupts a running task and drops queued ones; the executor then accepts
        // no new tasks, so a dismissed dialog cannot run commands again.
        this.executor.shutdownNow();
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shell);
        this.commandInput = findViewById(R.id.command_input);
        this.commandInput.setOnEditorActionListener(new CommandEditorListener(this));
        Button executeButton = findViewById(R.id.execute_button);
        executeButton.setOnClickListener(new IndexedClickListener(3, this));
        this.statusView = findViewById(R.id.status_view);
        this.outputView = findViewById(R.id.output_view);

    }

    @Override
    public final void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().setAttributes(params);
    }
}
