/*
 * UI-thread Runnable that writes a command's collected stdout or stderr into the ShellDialog
 * output view, cut to 10,000 characters plus a truncation marker. Modes 0 and 1 behave
 * identically; CommandRunner uses 0 for stdout and 1 for stderr.
 */
package app.shell;

public final class OutputTextUpdater implements Runnable {

    public final int mode;
    public final ShellDialog owner;
    public final StringBuilder output;

    public OutputTextUpdater(ShellDialog owner, StringBuilder output, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.output = output;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                String str = output.toString();
                if (str.length() > 10000) {
                    str = str.substring(0, 10000) + "\n[已截断]";
                }
                owner.outputView.setText(str);
                break;
            default:
                str = output.toString();
                if (str.length() > 10000) {
                    str = str.substring(0, 10000) + "\n[已截断]";
                }
                owner.outputView.setText(str);
                break;
        }
    }
}
