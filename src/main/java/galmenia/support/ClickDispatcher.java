/*
 * Turns a click into one of six actions chosen by kind, casting target to the type that action
 * needs. Kind 0 opens a file picker only after storage access is in place: nothing while
 * MainActivity.busy is set, the all-files access settings screen on API 30 and up, a runtime
 * permission request below that, and otherwise the activity's picker dialog with its applier.
 * Kinds 1 to 4 dismiss a dialog, toggle a calendar between two modes, post a message through an
 * alert controller's handler, or finish an action mode, and any other kind collapses a toolbar's
 * action view.
 */
package galmenia.support;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.StandInAlertController;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.datepicker.StandInCalendar;

import app.shell.FilePickerDialog;
import app.shell.SimpleDialog;

import io.vi.galmenia.MainActivity;

import java.util.Arrays;
import java.util.HashSet;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Chooses the branch of onClick, so target must be of the type that branch casts to, or the
     * click throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        HashSet skipped;
        int skippedCount;

        int index;
        int next;
        String[] permissions;
        String[] filtered;

        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                // busy is static, so while it is set this path is blocked for every MainActivity
                // instance.
                if (!MainActivity.busy) {
                    if (Build.VERSION.SDK_INT >= 30) {
                        // The settings screen is opened for this package only and the click
                        // returns, so the user must click again after granting access to reach the
                        // picker.
                        if (!Environment.isExternalStorageManager()) {
                            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                            intent.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));

                            mainActivity.startActivity(intent);

                            return;
                        }

                    } else if (mainActivity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // Below API 30 the write permission is the gate; when it is missing, read
                        // and write are both requested and this click ends there.
                        permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                        skipped = new HashSet();
                        index = 0;
                        // Each entry must be non-empty, or the click throws
                        // IllegalArgumentException naming the whole array.
                        while (index < 2) {
                            if (TextUtils.isEmpty(permissions[index])) {
                                throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
                            }
                            // POST_NOTIFICATIONS cannot be requested below API 33
                            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(permissions[index], "android.permission.POST_NOTIFICATIONS")) {
                                skipped.add(index);
                            }
                            index++;
                        }
                        skippedCount = skipped.size();
                        filtered = skippedCount > 0 ? new String[2 - skippedCount] : permissions;
                        if (skippedCount > 0) {
                            // When both entries are skipped there is nothing left to ask for, so
                            // the click ends without a request.
                            if (skippedCount == 2) {
                                return;
                            }
                            next = 0;
                            for (index = 0; index < 2; index++) {

                                if (!skipped.contains(index)) {
                                    filtered[next] = permissions[index];
                                    next++;
                                }
                            }
                        }
                        // 1002 is the request code the activity's permission result callback
                        // receives along with the user's answer.
                        mainActivity.requestPermissions(permissions, 1002);
                        return;
                    }

                    // The picker opens only when the dialog and the applier both exist and no
                    // picker dialog is showing. In every other state the click does nothing.
                    FilePickerDialog filePickerDialog = mainActivity.filePickerDialog;
                    if (filePickerDialog != null) {
                        FileApplier fileApplier = mainActivity.fileApplier;
                        if (fileApplier != null) {
                            if (filePickerDialog.getDialog() == null) {
                                // The applier is handed over before show so the dialog has it once
                                // it appears, and it is set again on every opening.
                                filePickerDialog.fileApplier = fileApplier;
                                filePickerDialog.show(mainActivity.getSupportFragmentManager(), "file picker dialog fragment");
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ((SimpleDialog) this.target).dismiss();

                return;
            case 2:
                StandInCalendar calendar = (StandInCalendar) this.target;
                int mode = calendar.mode;
                // Mode 2 switches to 1 and announces through the day view, mode 1 switches to 2
                // and announces through the year view, and any other mode leaves the calendar
                // unchanged.
                if (mode == 2) {
                    calendar.setMode(1);
                    calendar.dayView.announceForAccessibility(calendar.getContext().getResources().getString(2131755158));
                    return;
                } else {
                    if (mode == 1) {
                        calendar.setMode(2);
                        calendar.yearView.announceForAccessibility(calendar.getContext().getResources().getString(2131755159));
                        return;
                    }
                    return;
                }
            case 3:
                StandInAlertController controller = (StandInAlertController) this.target;
                // Message what 1 carries the dialog as its object; the handler acts on it later on
                // its own looper, not inside this click.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();

                return;
            case 4:
                ((ActionMode) this.target).finish();

                return;
            // Any kind other than 0 to 4 lands here, so target must then be a Toolbar.
            default:
                // Without an expanded action view the click is a no-op.
                ((Toolbar) this.target).collapseActionView();
                return;
        }
    }


}
