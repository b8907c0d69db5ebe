/*
 * Static helpers around a view intent: createViewIntent builds a VIEW intent for a Uri,
 * findDefaultBrowser asks the PackageManager which activity would handle it, and resolveIntentTo
 * copies an intent pinned to one chosen activity. The resolved activity is returned only when it
 * also appears in the list of matching activities.
 */
package ads.signals.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class IntentUtils {
    public static final Intent createViewIntent(Uri intentData, Context context, rk signals, View view, bt2 listener) {
        // A null Uri produces no intent at all, so callers must handle a null result.
        if (intentData == null) {
            return null;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(268435456);
        intent.setData(intentData);
        intent.setAction("android.intent.action.VIEW");
        return intent;
    }

    public static final Intent resolveIntentTo(Intent intent, ResolveInfo defaultResolver, Context context, rk signals, View view, bt2 listener) {
        // Works on a copy, so the caller's intent keeps no explicit component; a resolver whose
        // activityInfo is null throws NullPointerException here.
        Intent intent2 = new Intent(intent);
        ActivityInfo activityInfo = defaultResolver.activityInfo;
        intent2.setClassName(activityInfo.packageName, activityInfo.name);
        return intent2;
    }

    public static final ResolveInfo findDefaultBrowser(Intent intent, Context context, rk signals, View view, bt2 listener) {
        // The list passed in is discarded afterwards, so only the returned resolver reaches the
        // caller.
        return getDefaultBrowserResolver(intent, new ArrayList(), context, signals, view, listener);
    }

    public static final ResolveInfo getDefaultBrowserResolver(Intent intent, ArrayList resolveInfoList, Context context, rk signals, View view, bt2 listener) {
        // Stays null unless a match is found, so every exit, including the catch, returns either
        // the match or null.
        ResolveInfo resolveInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return null;
            }
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 65536);
            ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 65536);
            if (queryIntentActivities != null && resolveActivity != null) {
                for (int i = 0; i < queryIntentActivities.size(); i++) {
                    ResolveInfo resolveInfo2 = queryIntentActivities.get(i);
                    // Matching compares activity class names only; with a resolved name A and
                    // candidates [B, A], the loop stops at i = 1 and returns the resolved entry.
                    if (resolveActivity.activityInfo.name.equals(resolveInfo2.activityInfo.name)) {
                        resolveInfo = resolveActivity;
                        break;
                    }
                }
            }
            // Candidates are added even when nothing matched; a null candidate list makes addAll
            // throw, and the catch then returns null.
            resolveInfoList.addAll(queryIntentActivities);
            return resolveInfo;
        } catch (Throwable th) {
            // Any Throwable is passed to m4.t_2.t().x with a label instead of propagating, and the
            // match found so far is returned.
            m4.t_2.t().x(th, "OpenSystemBrowserHandler.getDefaultBrowserResolverForIntent");
            return resolveInfo;
        }
    }
}
