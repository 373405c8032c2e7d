/*
 * Runs an external command and returns its output as a string, or null. Standard output and
 * standard error are each collected on their own reader thread, capped at maxLines lines, while
 * the caller waits up to timeout milliseconds. A zero exit returns standard output; a nonzero
 * exit, a timeout, or an IOException or InterruptedException returns text only when unregistered
 * is true, and null otherwise.
 */
package galmenia.support;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public final class CommandOutputSupplier implements Supplier<String> {
    public final String[] command;
    public final int maxLines;
    public final long timeout;

    /**
     * When true, failures yield text for display: error output followed by standard output, a
     * fixed timeout message, or the exception message.
     */
    public final boolean unregistered;

    public CommandOutputSupplier(int maxLines, long timeout, boolean unregistered, String[] command) {
        this.command = command;
        this.maxLines = maxLines;
        this.timeout = timeout;
        this.unregistered = unregistered;
    }

    @Override
    public final String get() {
        String result = null;
        try {
            // A failure to start the process, such as a missing executable, lands in the
            // IOException branch.
            Process process = new ProcessBuilder(command).start();
            try (BufferedReader outputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                 BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                StringBuilder output = new StringBuilder();
                StringBuilder errorOutput = new StringBuilder();
                // Both streams are read on their own threads, so neither pipe fills while the
                // other is read, and the timeout, in milliseconds, counts from the start.
                Thread outputThread = readLines(outputReader, output, maxLines);
                Thread errorThread = readLines(errorReader, errorOutput, maxLines);
                if (process.waitFor(timeout, TimeUnit.MILLISECONDS)) {
                    // Joining both threads makes their appends visible here and ensures each
                    // stream was read to its end before the builders are used.
                    outputThread.join();
                    errorThread.join();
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
                    // destroy ends the process; the readers are then closed when the try block
                    // exits.
                    process.destroy();
                    if (unregistered) {
                        result = "执行超时";
                    }
                }
                return result;
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            if (unregistered) {
                return e.getMessage();
            }
            return null;
        }
    }

    /**
     * Reads the reader to its end on a new thread. The first maxLines lines go to sink, and the
     * marker follows when there were more.
     */
    public static Thread readLines(BufferedReader reader, StringBuilder sink, int maxLines) {
        Thread thread = new Thread(() -> {
            int lines = 0;
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // lines counts every line while only the first maxLines are kept; with
                    // maxLines 2 and five lines, two are appended, lines ends at 5 and the
                    // truncation marker follows.
                    if (lines++ < maxLines) {
                        sink.append(line).append("\n");
                    }
                }
            } catch (IOException e) {
                // The reader is closed once a timed-out process is destroyed.
            }
            if (lines > maxLines) {
                sink.append("\n[已截断，超过").append(maxLines).append("行]");
            }
        });
        thread.start();
        return thread;
    }
}
