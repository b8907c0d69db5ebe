/*
 * Handler that, for a tl0 view, calls l(), k() and b(null) in that order on y73, z73 and a83
 * objects obtained for the view's context.
 */
package ads.signals.internal;

import java.io.IOException;
import java.util.Map;

final class ResetPaidHandler implements b20 {
    @Override // t5.b20
    public final void a(Object obj, Map map) {
        tl0 view = (tl0) obj;
        try {
            y73.k(view.getContext()).l();
            z73.j(view.getContext()).k();
            a83.a(view.getContext()).b(null);
        } catch (IOException e) {
            // An IOException from any of the three stops the remaining calls and is passed to
            // m4.t_2.t().x with a label instead of propagating.
            m4.t_2.t().x(e, "DefaultGmsgHandlers.ResetPaid");
        }
    }
}
