/*
 * Sets the owning applier's activity status text to one of several fixed messages chosen by kind.
 * Several kinds share a message: 0 and 7 report a generic error, 1, 10 and 11 a copy failure
 * suggesting Shizuku authorization, 2 and 12 a missing theme directory, 3 and 13 import done, 5
 * and 15 a missing resource file, and 4, 6, 14 and every other value an import failure.
 */
package galmenia.support;

public final class StatusTextUpdater implements Runnable {
    public final int kind;
    public final FileApplier owner;

    public StatusTextUpdater(FileApplier owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                owner.activity.statusText.setText("出现错误");

                return;
            case 1:
                owner.activity.statusText.setText("复制失败, 请尝试Shizuku授权应用");

                return;
            case 2:
                owner.activity.statusText.setText("复制失败, 没有找到主题目录");

                return;
            case 3:
                owner.activity.statusText.setText("导入完成");

                return;
            case 4:
                owner.activity.statusText.setText("导入失败");

                return;
            case 5:
                owner.activity.statusText.setText("未找到资源文件");

                return;
            case 6:
                owner.activity.statusText.setText("导入失败");

                return;
            case 7:
                owner.activity.statusText.setText("出现错误");

                return;
            case 8:
                owner.activity.statusText.setText("复制失败");

                return;
            case 9:
                // Kind 9 is the only copy failure naming an unsupported Shizuku version, and kind
                // 8 the only one giving no reason.
                owner.activity.statusText.setText("复制失败, 不支持Shizuku-V11");

                return;
            case 10:
                owner.activity.statusText.setText("复制失败, 请尝试Shizuku授权应用");


                return;
            case 11:
                owner.activity.statusText.setText("复制失败, 请尝试Shizuku授权应用");


                return;
            case 12:
                owner.activity.statusText.setText("复制失败, 没有找到主题目录");

                return;
            case 13:
                owner.activity.statusText.setText("导入完成");

                return;
            case 14:
                owner.activity.statusText.setText("导入失败");

                return;
            case 15:
                owner.activity.statusText.setText("未找到资源文件");

                return;
            // Any kind outside 0 to 15, negatives included, falls here and shows the
            // import-failure text.
            default:
                owner.activity.statusText.setText("导入失败");

                return;
        }
    }
}
