/*
 * Runnable whose mode decides whether it runs a shell command or writes text into the owning
 * ShellDialog. Mode 1 runs on the dialog's executor, using MainActivity.userService when set and
 * otherwise a local sh -c process. Results and status return by posting mode-0 or mode-2 runners,
 * OutputTextUpdater, StatusTextUpdater or ErrorTextUpdater to the dialog's views, so the views are
 * written on the UI thread.
 */
package app.shell;

import android.content.pm.PackageManager;
import android.util.Log;

import common.ErrorTextUpdater;
import galmenia.support.CommandOutputSupplier;
import galmenia.support.ShizukuUserApi;
import io.vi.galmenia.MainActivity;
import status.ShizukuStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

public final class CommandRunner implements Runnable {

    public final String command;
    public final int mode;
    public final ShellDialog owner;

    public CommandRunner(ShellDialog owner, String command, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.command = command;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // When posted by mode 1, command holds the result text, which is null if the
                // caught exception had no message.
                owner.outputView.setText(command);
                break;
            case 1:
                ShizukuUserApi service = MainActivity.userService;
                if (service != null) {
                    String result;
                    // The service path runs only when ShizukuStatus.preV11 is false; otherwise status
                    // mode 2 is shown.
                    if (!ShizukuStatus.preV11) {
                        // Availability is checked before permission, so an unavailable service
                        // reports status 5 even if permission would also fail; each break ends the
                        // run with no output posted.
                        if (!ShizukuStatus.isAvailable()) {
                            owner.statusView.post(new StatusTextUpdater(owner, 5));
                            break;
                        }

                        if (ShizukuStatus.checkPermission() != PackageManager.PERMISSION_GRANTED) {
                            owner.statusView.post(new StatusTextUpdater(owner, 6));
                            break;
                        }

                        // Commands that would wait for interactive input are not run
                        if (command != null && !command.trim().isEmpty()) {
                            String trimmedCommand = command.trim();
                            // Matching is against the whole trimmed text, so "top" is refused
                            // while "top -n 1" or "cat file.txt" still run.
                            String[] interactiveCommands = {"sh", "bash", "zsh", "csh", "ksh", "tcsh", "dash", "su", "dumpsys", "cat", "dd", "top", "htop", "vim", "vi", "nano", "less", "more", "man", "watch", "ssh", "telnet", "ftp", "sftp", "mysql", "psql", "sqlite3", "python", "python3", "node", "ruby", "perl", "irb", "gdb"};

                            for (String interactiveCmd : interactiveCommands) {
                                if (trimmedCommand.equals(interactiveCmd)) {
                                    // The refusal shows as a mode-2 runner putting "!>" and the
                                    // command into statusView; the return skips execution
                                    // entirely.
                                    owner.statusView.post(new CommandRunner(owner, command, 2));
                                    return;
                                }
                            }
                        }

                        try {
                            // A null or blank command skips the interactive check above and is
                            // still passed on to sh -c.
                            result = MainActivity.userService.execForOutput(3000, 40000L, true, new String[]{"sh", "-c", command});
                            // Status 7 falls to StatusTextUpdater's default branch and shows the
                            // finished text.
                            owner.statusView.post(new StatusTextUpdater(owner, 7));
                        } catch (Exception e) {
                            owner.statusView.post(new StatusTextUpdater(owner, 0));
                            result = e.getMessage();
                            e.printStackTrace();
                        }

                        // Example: a 12,000-character result keeps its first 10,000 characters,
                        // then a newline and the truncation marker.
                        if (result != null && result.length() > 10000) {
                            result = result.substring(0, 10000) + "\n[已截断]";
                        }

                        owner.outputView.post(new CommandRunner(owner, result, 0));
                    } else {
                        owner.statusView.post(new StatusTextUpdater(owner, 2));
                    }
                } else {
                    try {
                        // This branch reads commandInput again instead of the command field, so it
                        // runs whatever the input holds when the task starts.
                        String command = owner.commandInput.getText().toString();
                        Process process = new ProcessBuilder("sh", "-c", command).start();
                        try (BufferedReader outputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                             BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                            StringBuilder outputBuilder = new StringBuilder();
                            StringBuilder errorBuilder = new StringBuilder();

                            // stdout and stderr are read to their ends on their own threads
                            // while waitFor runs its 40000 ms limit.
                            Thread outputThread = CommandOutputSupplier.readLines(outputReader, outputBuilder, Integer.MAX_VALUE);
                            Thread errorThread = CommandOutputSupplier.readLines(errorReader, errorBuilder, Integer.MAX_VALUE);
                            // The readers are joined only after a normal exit, so both builders
                            // are complete before being posted.
                            if (process.waitFor(40000, TimeUnit.MILLISECONDS)) {
                                outputThread.join();
                                errorThread.join();
                                // Exit code 0 shows stdout alone and any other code shows stderr
                                // alone, so the other stream reaches neither view.
                                if (process.exitValue() == 0) {
                                    Log.d("CommandOutput", "退出码:" + process.exitValue() + "\n" + outputBuilder);
                                    owner.outputView.post(new OutputTextUpdater(owner, outputBuilder, 0));
                                } else {
                                    Log.e("CommandError", "退出码: " + process.exitValue() + "\n错误信息: " + errorBuilder);
                                    owner.outputView.post(new OutputTextUpdater(owner, errorBuilder, 1));
                                }
                            } else {
                                // On timeout the process is destroyed without joining the readers,
                                // and StatusTextUpdater mode 1 writes the timeout text to
                                // outputView.
                                process.destroy();
                                owner.outputView.post(new StatusTextUpdater(owner, 1));
                                Log.d("CommandError", "执行超时");
                            }
                            owner.statusView.post(new StatusTextUpdater(owner, 3));
                        }
                    } catch (IOException | InterruptedException e) {
                        e.printStackTrace();
                        // IOException from starting the process or InterruptedException from
                        // waitFor or join, such as after the dialog's executor is shut down, ends
                        // here.
                        owner.statusView.post(new StatusTextUpdater(owner, 4));
                        owner.outputView.post(new ErrorTextUpdater(owner, 1, e));
                    }
                }
                break;
            default:
                owner.statusView.setText("!>" + command);
                break;
        }
    }
}
