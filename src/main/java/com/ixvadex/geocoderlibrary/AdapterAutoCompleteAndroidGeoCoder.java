/*
 * Supplies autocomplete rows for a text field by merging two geocoding searches. When the widget's
 * filter runs, performFiltering queries the device geocoder and then the web geocoder for the
 * typed text and joins their results. publishResults then swaps the joined list into items and
 * notifies the list, and getCount, getItem and getView all read from that list. Each filter pass
 * replaces the list as a whole rather than adding to it.
 */
package com.ixvadex.geocoderlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;

import geocoding.Layouts;
import geocoding.ViewIds;

import java.util.ArrayList;

public class AdapterAutoCompleteAndroidGeoCoder extends ArrayAdapter<GeoCoderPoint> implements Filterable {

	Context context;
	
	protected LayoutInflater inflater;

	/**
	 * Holds GeoCoderPoint objects and is null until the first filter pass completes; while it is
	 * null, getCount reports 0 and getItem returns null.
	 */
	protected ArrayList items;

	/**
	 * The resource argument is ignored; the row layout and the primary text id passed to the
	 * superclass are fixed.
	 */
	public AdapterAutoCompleteAndroidGeoCoder(Context context, int resource) {
		super(context, Layouts.suggestionRow, ViewIds.primaryText);
		this.context = context;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public GeoCoderPoint getItem(int position) {
		if (items == null)
			return null;

		if (position > items.size())
			return null;

		return (GeoCoderPoint) items.get(position);
	}

	@Override
	public int getCount() {
		if (items == null)
			return 0;

		return items.size();
	}

	@Override
	public Filter getFilter() {
		// A new Filter is built on every call, so each caller gets its own instance.
		Filter filter = new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();

				if (constraint != null) {
					// Both searches run one after the other on the filter's worker thread, so the
					// total wait is the sum of the two lookups.
					ArrayList googleResults = new AndroidGeoCoder().search(context, constraint.toString());

					ArrayList wwoResults = new WwoGeoCoder().search(constraint.toString());

					// Device-geocoder results come first, then the web results. A null from either
					// source is skipped, so if both fail the list is empty and count is 0.
					ArrayList found = new ArrayList();

					if (googleResults != null) {
						found.addAll(googleResults);
					}

					if (wwoResults != null) {
						found.addAll(wwoResults);
					}

					// Assign the data to the FilterResults
					filterResults.values = found;
					filterResults.count = found.size();
				}

				// With a null constraint, values stays null and count stays 0, which
				// publishResults turns into a null items list.
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				items = (ArrayList) results.values;
				if (results != null && results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};

		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestionViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to reinflate it. We only inflate a new View when the view supplied by
		// ListView is null.
		if (convertView == null) {
			convertView = inflater.inflate(Layouts.suggestionRow, null);

			// Creates a ViewHolder and store references to the two children
			// views
			// we want to bind data to.
			holder = new SuggestionViewHolder();
			holder.nameView = (TextView) convertView.findViewById(ViewIds.primaryText);
			holder.addressView = (TextView) convertView.findViewById(ViewIds.secondaryText);

			convertView.setTag(holder);
		} else {
			holder = (SuggestionViewHolder) convertView.getTag();
		}

		// Because convertView is non-null by now, ArrayAdapter reuses it and sets the primary text
		// from getItem(position).toString(). The two TextViews are then overwritten with the
		// point's location name and address.
		View v = super.getView(position, convertView, parent);
		TextView tv = (TextView) v.findViewById(ViewIds.primaryText);
		TextView tv2 = (TextView) v.findViewById(ViewIds.secondaryText);

		GeoCoderPoint p = (GeoCoderPoint) items.get(position);

		if (p != null) {
			tv.setText(p.getLocationName());
			tv2.setText(p.getAddress());
		}

		return convertView;
	}

	class SuggestionViewHolder {
		TextView nameView;
		TextView addressView;
	}
}
