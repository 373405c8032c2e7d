/*
 * UI-thread Runnable that sets fixed text on the ShellDialog by numeric code, as posted by
 * CommandRunner. Code 1 writes the timeout text to outputView instead of statusView; codes 3, 4
 * and every unlisted code, such as 7 for service success, show the same finished text.
 */
package app.shell;

public final class StatusTextUpdater implements Runnable {

    public final int mode;
    public final ShellDialog owner;

    public StatusTextUpdater(ShellDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                owner.statusView.setText("错误");
                break;
            case 1:
                owner.outputView.setText("执行超时");
                break;
            case 2:
                owner.statusView.setText("shizuku!>v11");
                break;
            case 3:
                owner.statusView.setText("执行完毕");
                break;
            case 4:
                owner.statusView.setText("执行完毕");
                break;
            case 5:
                owner.statusView.setText("shizuku!>false");
                break;
            case 6:
                owner.statusView.setText("shizuku!>PERMISSION_DENIED");
                break;
            default:
                owner.statusView.setText("执行完毕");
                break;
        }
    }
}
