/*
 * Editor-action handler for the shell input: any action marks the status as running, clears the
 * output and queues a mode-1 CommandRunner on the dialog's executor, consuming the event.
 */
package app.shell;

import android.view.KeyEvent;
import android.widget.TextView;

public final class CommandEditorListener implements TextView.OnEditorActionListener {

    public final ShellDialog owner;

    public CommandEditorListener(ShellDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        String command = view.getText().toString();
        owner.statusView.setText("执行中...");
        owner.outputView.setText("");
        owner.executor.submit(new CommandRunner(owner, command, 1));
        return true;
    }
}
