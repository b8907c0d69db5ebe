package na;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the remote config service: the one store of values (ma.a_2 reads it too), filled
 * from a defaults XML (defaultsMap/entry/key/value). There is no server: a fetch completes at once
 * and activates nothing new. A missing key reads as "" or false.
 */
public class a_2 {
    private static a_2 instance;
    private final Map<String, String> values = new HashMap<>();

    public static a_2 c() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Fetch and activate; the result tells whether new values were activated. */
    public Task<Boolean> a() {
        return Tasks.forResult(Boolean.FALSE);
    }

    public boolean b(String key) {
        return Boolean.parseBoolean(e(key));
    }

    public String d(String key) {
        return e(key);
    }

    public String e(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public void f(b_2 settings) {
    }

    /** Sets the defaults from an XML resource of the application. */
    public void g(int xmlResId) {
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(xmlResId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if (tag.equals("entry")) {
                        key = null;
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    values.put(key, parser.getText());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("remote config defaults " + xmlResId, e);
        }
    }
}
