// Stand-in for Badoo's android-weak-handler WeakHandler: the library is not served by the registry; like it, the handler posts only weak references, so a posted runnable lives only as long as this WeakHandler does.
package com.badoo.mobile.util;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class WeakHandler {
    private final Handler handler = new Handler();
    /** Strong references to the posted runnables, held by this WeakHandler only. */
    private final Set<Runnable> pending = Collections.synchronizedSet(new HashSet<>());

    public final boolean post(Runnable runnable) {
        return handler.post(wrap(runnable));
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(wrap(runnable), delayMillis);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
        if (token == null) {
            pending.clear();
        }
    }

    private Runnable wrap(Runnable runnable) {
        pending.add(runnable);
        return new WeakRunnable(new WeakReference<>(runnable), new WeakReference<>(pending));
    }

    private static final class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnable;
        private final WeakReference<Set<Runnable>> pending;

        WeakRunnable(WeakReference<Runnable> runnable, WeakReference<Set<Runnable>> pending) {
            this.runnable = runnable;
            this.pending = pending;
        }

        @Override
        public void run() {
            Runnable target = runnable.get();
            Set<Runnable> owner = pending.get();
            if (target != null && owner != null) {
                owner.remove(target);
                target.run();
            }
        }
    }
}
