package ads.signals.internal;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Injects experiment IDs into the JSON object.
 */
public final class ExperimentIdsUpdater implements SignalWriter {
    private final List experimentIds;

    public ExperimentIdsUpdater(List experimentIds) {
        this.experimentIds = experimentIds;
    }

    /**
     * Does nothing; only apply() writes to the JSON object.
     */
    @Override
    public final void accept(Object target) {
    }

    /**
     * Applies the changes by setting the "eid" property on the JSON object.
     *
     * @param jsonObject the JSON object to modify
     */
    @Override
    public final void apply(Object jsonObject) {
        JSONObject json = (JSONObject) jsonObject;
        try {
            // IDs are joined by commas without spaces, for example "1" and "22" become "1,22",
            // replacing any earlier "eid" value.
            json.put("eid", TextUtils.join(",", this.experimentIds));
        } catch (JSONException e) {
            logging.AdLog.warn("Failed putting experiment ids.");
        }
    }
}
