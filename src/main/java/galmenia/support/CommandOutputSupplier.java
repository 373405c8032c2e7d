package galmenia.support;

import android.util.Log;

import io.vi.galmenia.ShizukuUserService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Runs a command and returns its text output, or null. The unregistered flag decides whether
 * failures return text instead of null.
 */
public final class CommandOutputSupplier implements Supplier {
    public final String[] command;
    public final int maxLines;
    public final long timeoutCode;

    public final boolean unregistered;

    public CommandOutputSupplier(int maxLines, long timeoutCode, boolean unregistered, String[] command) {
        this.command = command;
        this.maxLines = maxLines;
        this.timeoutCode = timeoutCode;
        this.unregistered = unregistered;
    }

    @Override
    public final Object get() {
        String[] command = this.command;
        long timeout = this.timeoutCode;
        boolean unregistered = this.unregistered;
        int zeroValue = ShizukuUserService.ZERO_VALUE;

        String result = null;
        try {
            Process process = new ProcessBuilder(command).start();
            try (BufferedReader outputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                 BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                StringBuilder output = new StringBuilder();
                StringBuilder errorOutput = new StringBuilder();
                int errorLines = 0;

                int outputLines = 0;
                String line;
                // readLine runs before the count check, so once maxLines is reached one more line
                // is read and dropped.
                while ((line = outputReader.readLine()) != null && outputLines < this.maxLines) {
                    output.append(line).append("\n");
                    outputLines++;
                }
                // The marker is added whenever the count reaches maxLines, so output of exactly
                // maxLines lines is also marked. With maxLines 3 and three lines of output, the
                // marker still appears.
                if (outputLines >= this.maxLines) {
                    output.append("\n[已截断，超过").append(this.maxLines).append("行]");
                }
                String errorLine = errorReader.readLine();
                while (errorLine != null && errorLines < this.maxLines) {
                    errorOutput.append(errorLine).append("\n");
                    errorLines++;

                    errorLine = errorReader.readLine();
                }


                if (errorLines >= this.maxLines) {
                    errorOutput.append("\n[已截断，超过").append(this.maxLines).append("行]");
                }
                // The wait starts only after both streams are drained. The timeout is in
                // milliseconds, so 5000 allows five more seconds.
                if (process.waitFor(timeout, TimeUnit.MILLISECONDS)) {
                    if (process.exitValue() == 0) {
                        Log.d("CommandOutputSt", "退出码:" + process.exitValue() + "\n" + output);
                        result = output.toString();
                    } else {
                        Log.e("CommandErrorSt", "退出码: " + process.exitValue() + "\n错误信息: " + errorOutput);
                        if (unregistered) {
                            result = errorOutput.toString() + output.toString();
                        }
                    }
                } else {
                    // A timed-out process is destroyed. The caller gets a timeout message only
                    // when unregistered, and null otherwise.
                    process.destroy();
                    if (unregistered) {
                        result = "执行超时";
                    }
                }
                return result;
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            // Start or wait failures return the exception message only when unregistered.
            if (unregistered) {
                return e.getMessage();
            }
            return null;
        }
    }
}
