package io.vi.galmenia;

import galmenia.support.CommandOutputSupplier;
import galmenia.support.ShizukuUserApi;

/**
 * The user service that Shizuku starts as the shell user: it runs commands for the app.
 */
public class ShizukuUserService extends ShizukuUserApi.Stub {

    @Override
    public String execForOutput(int maxLines, long timeout, boolean unregistered, String[] command) {
        return new CommandOutputSupplier(maxLines, timeout, unregistered, command).get();
    }
}
