package galmenia.support;

import androidx.activity.x_2;
import androidx.fragment.app.G;

import io.vi.galmenia.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * kind records which constructor ran: 0 with a MainActivity owner and enabled true, 1 with a G
 * host and enabled false.
 */
public final class CallbackHolder {
    public x_2 callback;
    public int kind;
    public Object owner;

    public boolean enabled;
    /**
     * A copy-on-write list lets callers iterate while entries are added or removed.
     */
    public final CopyOnWriteArrayList callbacks;

    public CallbackHolder(boolean enabled) {
        this.enabled = enabled;
        callbacks = new CopyOnWriteArrayList();
    }

    public CallbackHolder(G host) {
        this(false);
        kind = 1;

        owner = host;
    }

    public CallbackHolder(MainActivity mainActivity) {
        this(true);
        kind = 0;

        owner = mainActivity;
    }
}
