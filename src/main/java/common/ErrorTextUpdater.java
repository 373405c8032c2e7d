package common;

import app.shell.ShellDialog;

/**
 * Posted to the output view: shows the error's text there.
 */
public final class ErrorTextUpdater implements Runnable {

    public final int mode;
    public final ShellDialog owner;
    public final Exception error;

    public ErrorTextUpdater(ShellDialog owner, int mode, Exception error) {
        this.mode = mode;
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        owner.outputView.setText(error.toString());
    }
}
