/*
 * Handles a message from an AdWebView whose "args" entry holds JSON key-value pairs, and writes
 * each supported pair into the app's default SharedPreferences. Malformed JSON is reported to the
 * runtime error reporter instead of being thrown.
 */
package ads.signals.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class LocalStorageWriteHandler implements GmsgHandler {
    @Override
    public final void handle(Object obj, Map map) {
        // The first argument must be an AdWebView; here it only supplies the Context used to find
        // the preferences.
        AdWebView webView = (AdWebView) obj;
        String args = (String) map.get("args");
        try {
            JSONObject json = new JSONObject(args);
            Iterator<String> keys = json.keys();
            Context context = webView.getContext();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            while (keys.hasNext()) {
                String key = keys.next();
                // With Android's org.json, whole numbers that fit an int arrive as Integer, larger
                // ones as Long, and fractions as Double. Nested objects, arrays and JSON null
                // match no branch and are skipped.
                Object value = json.get(key);
                if (value instanceof Integer) {
                    editor.putInt(key, ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    editor.putLong(key, ((Long) value).longValue());
                } else if (value instanceof Double) {
                    // Doubles are narrowed to float, so {"r":0.1} stores the float nearest to 0.1,
                    // not the exact double.
                    editor.putFloat(key, (float) ((Double) value).doubleValue());
                } else if (value instanceof Float) {
                    editor.putFloat(key, ((Float) value).floatValue());
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, ((Boolean) value).booleanValue());
                } else if (value instanceof String) {
                    editor.putString(key, (String) value);
                }
            }
            // All pairs are written in one batch after the loop; apply() updates memory at once
            // and persists asynchronously. A JSONException skips this line, so nothing from that
            // message is stored.
            editor.apply();
        } catch (JSONException e) {
            runtime.AdRuntime.getErrorReporter().report(e, "GMSG write local storage KV pairs handler");
        }
    }
}
