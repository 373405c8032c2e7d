package app.shell;

import static io.vi.galmenia.MainScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import galmenia.support.CommandOutputSupplier;
import io.vi.galmenia.MainActivity;
import io.vi.galmenia.MainScreenTest;
import io.vi.galmenia.R;
import io.vi.galmenia.ShizukuUserService;
import rikka.shizuku.Shizuku;
import shizuku.StandInShizukuServer;
import status.ShizukuStatus;

/**
 * The shell dialog, run locally and through the Shizuku user service, and imports through it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;
    ShellDialog shell;

    @Before
    public void setUp() {
        MainActivity.userService = null;
        ShizukuStatus.preV11 = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.shell_button).performClick();
        idle();
        shell = (ShellDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() throws Exception {
        serverDies();
        controller.destroy();
        MainActivity.userService = null;
        ShizukuStatus.preV11 = false;
    }

    /** Types the command, presses execute and waits for the status to settle. */
    String run(String command) throws Exception {
        shell.commandInput.setText(command);
        shell.findViewById(R.id.execute_button).performClick();
        assertEquals("", shell.outputView.getText().toString());
        for (int i = 0; i < 500 && shell.statusView.getText().toString().equals("执行中..."); i++) {
            Thread.sleep(10);
            idle();
        }
        Thread.sleep(50);
        idle();
        return shell.outputView.getText().toString();
    }

    /** What the client library does when the server's binder dies. */
    static void serverDies() throws Exception {
        Field deathRecipient = Shizuku.class.getDeclaredField("DEATH_RECIPIENT");
        deathRecipient.setAccessible(true);
        ((IBinder.DeathRecipient) deathRecipient.get(null)).binderDied();
        idle();
    }

    StandInShizukuServer connect(boolean grant) {
        StandInShizukuServer server = new StandInShizukuServer();
        server.granted = grant;
        Shizuku.onBinderReceived(server, activity.getPackageName());
        idle();
        return server;
    }

    @Test
    public void localCommandsShowStdoutOrStderr() throws Exception {
        assertTrue(shell.isShowing());
        assertEquals("hi\n", run("echo hi"));
        assertEquals("执行完毕", shell.statusView.getText().toString());
        assertTrue(run("ls /nonexistent").contains("No such file"));
        assertEquals("ok\n", run("seq 30000 >&2; echo ok"));
    }

    @Test
    public void grantedServerRunsCommandsThroughTheUserService() throws Exception {
        StandInShizukuServer server = connect(false);
        assertTrue(server.granted);
        assertTrue(MainActivity.userService instanceof ShizukuUserService);
        assertEquals("hi\n", run("echo hi"));
        // The service hands back stderr then stdout of a failing command; the local shell, stderr alone.
        assertEquals("err\nout\n", run("echo out; echo err >&2; exit 1"));
        assertTrue(run("seq 100000").endsWith("\n[已截断]"));
        run("  sh ");
        assertEquals("!>  sh ", shell.statusView.getText().toString());
    }

    @Test
    public void serviceStatusesAreShown() throws Exception {
        connect(true);
        ShizukuStatus.preV11 = true;
        run("echo hi");
        assertEquals("shizuku!>v11", shell.statusView.getText().toString());
        ShizukuStatus.preV11 = false;

        serverDies();
        run("echo hi");
        assertEquals("shizuku!>false", shell.statusView.getText().toString());

        StandInShizukuServer denying = new StandInShizukuServer() {
            @Override
            public void requestPermission(int requestCode) {
            }
        };
        Shizuku.onBinderReceived(denying, activity.getPackageName());
        idle();
        run("echo hi");
        assertEquals("shizuku!>PERMISSION_DENIED", shell.statusView.getText().toString());
    }

    @Test
    public void outputSupplierCutsLinesTimesOutAndReportsFailures() {
        assertEquals("1\n2\n\n[已截断，超过2行]", new CommandOutputSupplier(2, 5000, false,
                new String[]{"sh", "-c", "printf '1\\n2\\n3\\n'"}).get());
        assertNull(new CommandOutputSupplier(5, 5000, false, new String[]{"sh", "-c", "echo no >&2; exit 3"}).get());
        assertEquals("no\n", new CommandOutputSupplier(5, 5000, true, new String[]{"sh", "-c", "echo no >&2; exit 3"}).get());
        assertEquals("执行超时", new CommandOutputSupplier(5, 10, true, new String[]{"sh", "-c", "sleep 1"}).get());
        assertNull(new CommandOutputSupplier(5, 10, false, new String[]{"sh", "-c", "sleep 1"}).get());
        assertTrue(new CommandOutputSupplier(5, 10, true, new String[]{"/no/such/program"}).get().contains("/no/such/program"));
    }

    @Test
    public void importGoesThroughTheUserService() throws Exception {
        connect(true);
        File storage = android.os.Environment.getExternalStorageDirectory();
        File store = new File(storage, activity.getString(R.string.theme_store_dir));
        store.mkdirs();
        File font = new File(storage, "s.ttf");
        Files.copy(MainScreenTest.FONT.toPath(), font.toPath());
        activity.fileApplier.applyFile(font, "fonts", "Svc", false);
        MainScreenTest.awaitImport();
        assertEquals("导入Svc完成", activity.statusText.getText().toString());
        assertEquals(1, new File(store, "content/fonts").list().length);
        assertEquals(1, new File(store, "meta/theme").list().length);

        ShizukuStatus.preV11 = true;
        activity.fileApplier.applyFile(font, "fonts", "Svc", false);
        MainScreenTest.awaitImport();
        assertEquals("复制失败, 不支持Shizuku-V11", activity.statusText.getText().toString());
        ShizukuStatus.preV11 = false;

        galmenia.support.FileApplier.deleteTree(store);
        activity.fileApplier.applyFile(font, "fonts", "Svc", false);
        MainScreenTest.awaitImport();
        assertEquals("复制失败, 没有找到主题目录", activity.statusText.getText().toString());
    }
}
