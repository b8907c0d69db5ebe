/*
 * A map view that lets one registered listener see every touch before the map does and claim it,
 * and that passes map-ready notification on to a caller's callback. Touches go from
 * dispatchTouchEvent to the listener first, and the standard map handling runs only when the
 * listener returns false or none is set.
 */
package com.ixvadex.MapsRuler3Library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

public class CustomMapView extends MapView {

	public CustomMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Kept until it is replaced; setting null restores plain map touch handling.
	 */
	private TouchEventListener touchEventListener;
	// The listener may consume the event before the map sees it.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchEventListener == null) {
			return super.dispatchTouchEvent(ev);
		} else if (touchEventListener.dispatchTouchEvent(ev)) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	public TouchEventListener getOnDispatchTouchEventListener() {
		return touchEventListener;
	}
	
	/**
	 * Registers through getMapAsync, so the caller's callback runs later, once the map has loaded,
	 * not during this call.
	 */
	public void setMapReadyListener(OnMapReadyCallback mapReadyListener) {
		super.getMapAsync(new OnMapReadyCallback() {
			
			@Override
			public void onMapReady(GoogleMap map) {
				mapReadyListener.onMapReady(map);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
	public void setOnDispatchTouchEventListener(TouchEventListener listener) {
		this.touchEventListener = listener;
	}

	public interface TouchEventListener {
		public boolean dispatchTouchEvent(MotionEvent ev);
	}
}
