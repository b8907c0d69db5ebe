/*
 * Each start call uses one background thread that queries two geocoders in turn and merges their
 * lists. A Handler on the main looper then delivers the merged list, so the callback never runs on
 * the worker.
 */
package geocoding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixvadex.geocoderlibrary.AndroidGeoCoder;
import com.ixvadex.geocoderlibrary.WwoGeoCoder;

import java.util.ArrayList;

/**
 * Searches a place off the main thread, in the Android geocoder and the web search as the
 * autocomplete adapter combines them, and hands the GeoCoderPoints to the callback on the main
 * thread. A search that fails adds nothing.
 */
public class GeocodeTask {

	public interface Callback {
		void onResult(ArrayList addresses);
	}

	Context context;
	String query;

	public GeocodeTask(Context context, String query) {
		this.context = context;
		this.query = query;
	}

	public void start(final Callback callback) {
		// The Handler is bound to the main looper rather than to the caller's thread, so start may
		// be called from any thread.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList addresses = new ArrayList();
				ArrayList googleResults = new AndroidGeoCoder().search(context, query);
				if (googleResults != null) {
					addresses.addAll(googleResults);
				}
				// This search runs only after the first one finishes, so AndroidGeoCoder's results
				// always come before WwoGeoCoder's in the list.
				ArrayList wwoResults = new WwoGeoCoder().search(query);
				if (wwoResults != null) {
					addresses.addAll(wwoResults);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(addresses);
					}
				});
			}
		}).start();
	}
}
