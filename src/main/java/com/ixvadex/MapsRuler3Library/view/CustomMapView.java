package com.ixvadex.MapsRuler3Library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

import ka.l_2;
import ka.p_2;

public class CustomMapView extends MapView {

	public CustomMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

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
	
	public void setMapReadyListener(p_2 mapReadyListener) {
		super.getMapAsync(new p_2() {
			
			@Override
			public void h(l_2 map) {
				mapReadyListener.h(map);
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
