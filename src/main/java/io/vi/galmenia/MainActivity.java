/*
 * Sets up the main screen and keeps userService in step with Shizuku. The binder listener leads to
 * onBinderReceived, which either binds or requests permission, and a granted permission result
 * also binds. The ServiceConnection callbacks then set or clear the static userService that
 * FileApplier reads. The static busy flag is set and cleared by FileApplier.
 */
package io.vi.galmenia;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TextView;

import app.shell.FilePickerDialog;
import galmenia.support.ClickDispatcher;
import galmenia.support.FileApplier;
import galmenia.support.ShizukuUserApi;
import listeners.IndexedClickListener;
import rikka.shizuku.Shizuku;
import status.ShizukuStatus;
import ui.BaseActivity;

/**
 * The main screen: a status line, a button that picks a theme or font to import, and a button
 * that opens the shell. When Shizuku's binder arrives, its user service is bound for both.
 */
public class MainActivity extends BaseActivity implements Shizuku.OnBinderReceivedListener,
        Shizuku.OnRequestPermissionResultListener, ServiceConnection {

    /**
     * Static, so it is not tied to one activity instance; null until the service connects and
     * again after it disconnects.
     */
    public static ShizukuUserApi userService;
    public static boolean busy;

    public FilePickerDialog filePickerDialog;
    public FileApplier fileApplier;
    public TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        statusText = findViewById(R.id.statusText);
        filePickerDialog = new FilePickerDialog();
        fileApplier = new FileApplier(this);
        // ClickDispatcher index 0 with this activity handles the pick button; IndexedClickListener
        // index 0 takes its default branch and opens the shell.
        findViewById(R.id.pick_button).setOnClickListener(new ClickDispatcher(0, this));
        findViewById(R.id.shell_button).setOnClickListener(new IndexedClickListener(0, this));
        Shizuku.addRequestPermissionResultListener(this);
        // The sticky form also calls back when the binder is already available, so
        // onBinderReceived can run right away.
        Shizuku.addBinderReceivedListenerSticky(this);
    }

    @Override
    protected void onDestroy() {
        // Removed here so that Shizuku no longer calls back into a destroyed activity.
        Shizuku.removeBinderReceivedListener(this);
        Shizuku.removeRequestPermissionResultListener(this);
        super.onDestroy();
    }

    @Override
    public void onBinderReceived() {
        ShizukuStatus.preV11 = Shizuku.isPreV11();
        // On pre-v11 nothing is bound and userService stays null; FileApplier reads the same flag.
        if (ShizukuStatus.preV11) {
            return;
        }
        if (ShizukuStatus.checkPermission() == PackageManager.PERMISSION_GRANTED) {
            bindUserService();
        } else {
            // The answer arrives in onRequestPermissionResult, which does not check the request
            // code.
            Shizuku.requestPermission(0);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, int grantResult) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            bindUserService();
        }
    }

    public void bindUserService() {
        Shizuku.bindUserService(new Shizuku.UserServiceArgs(new ComponentName(this, ShizukuUserService.class))
                .processNameSuffix("shell"), this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // asInterface returns a Proxy when the binder belongs to another process.
        userService = ShizukuUserApi.Stub.asInterface(binder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        userService = null;
    }
}
