package galmenia.support;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;

import io.vi.galmenia.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * kind records which constructor ran: 0 with a MainActivity owner and enabled true, 1 with a
 * FragmentManager host and enabled false.
 */
public final class CallbackHolder {
    public OnBackPressedCallback callback;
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

    public CallbackHolder(FragmentManager host) {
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
