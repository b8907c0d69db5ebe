/*
 * Binder stub base: asInterface returns null for a null binder, the local mz when the binder is in
 * this process under the listener descriptor, and otherwise a kz proxy around it.
 */
package ads.signals.internal;

import android.os.IBinder;
import android.os.IInterface;

public abstract class ContentAdLoadedStub extends cn implements mz {
    public static mz asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
        if (queryLocalInterface instanceof mz) {
            return (mz) queryLocalInterface;
        }
        return new kz(iBinder);
    }

    protected ContentAdLoadedStub() {
        super(null);
    }
}
