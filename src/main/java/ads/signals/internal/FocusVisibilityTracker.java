/*
 * Process-wide singleton that passes the mute state to every registered ad session and reports
 * whether any active session's view holds window focus.
 */
package ads.signals.internal;

import android.view.View;

import java.util.Collection;

public final class FocusVisibilityTracker extends VisibilityTracker {
    private static final FocusVisibilityTracker INSTANCE = new FocusVisibilityTracker();

    private FocusVisibilityTracker() {
    }

    public static FocusVisibilityTracker getInstance() {
        return INSTANCE;
    }

    @Override
    public final void setMuted(boolean muted) {
        // Covers all sessions in the registry, not just the active ones that hasFocus() checks.
        for (AdSession session : (Collection<AdSession>) AdSessionRegistry.getInstance().getAllSessions()) {
            session.getStatePublisher().setState(muted);
        }
    }

    @Override
    public final boolean hasFocus() {
        for (AdSession session : (Collection<AdSession>) AdSessionRegistry.getInstance().getActiveSessions()) {
            View view = session.getView();
            if (view != null && view.hasWindowFocus()) {
                return true;
            }
        }
        // Also the result when there are no active sessions or none of them has a non-null view.
        return false;
    }
}
