/*
 * Sets the owning applier's activity status text to an import-complete message containing name;
 * both branches on kind write the same text, so kind does not change the result.
 */
package galmenia.support;

public final class ImportDoneUpdater implements Runnable {
    public final int kind;
    public final FileApplier owner;

    public final String name;

    public ImportDoneUpdater(FileApplier owner, String name, int kind) {
        this.kind = kind;
        this.owner = owner;

        this.name = name;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                owner.activity.statusText.setText("导入" + name + "完成");

                return;
            default:
                owner.activity.statusText.setText("导入" + name + "完成");

                return;
        }
    }
}
