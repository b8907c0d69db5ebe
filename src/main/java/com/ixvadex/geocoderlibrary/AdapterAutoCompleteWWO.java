/*
 * Supplies autocomplete rows from the web geocoder alone. The filter's background pass runs
 * WwoGeoCoder.search for the typed text. publishResults installs the results into items only when
 * at least one came back, then tells the list to refresh, and getView shows each point's location
 * name above its country name. An empty result leaves the previous items in place and only
 * invalidates the data set.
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

public class AdapterAutoCompleteWWO extends ArrayAdapter<GeoCoderPoint> implements Filterable {
	/**
	 * Null until a filter pass yields at least one result; after that it holds the last non-empty
	 * result list.
	 */
	protected ArrayList items;

	protected LayoutInflater inflater;

	/**
	 * Being protected, it can only be called from this package or a subclass.
	 */
	protected AdapterAutoCompleteWWO(Context context) {
		super(context, Layouts.suggestionRow, ViewIds.primaryText);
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
		Filter filter = new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();

				if (constraint != null) {
					// Retrieve the autocomplete results.
					WwoGeoCoder places = new WwoGeoCoder();
					// Runs on the filter's worker thread, and the network read inside search
					// blocks until the whole response has arrived.
					ArrayList results = places.search(constraint.toString());

					// Assign the data to the FilterResults
					filterResults.values = results;
					filterResults.count = results.size();
				}

				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// An empty or absent result keeps the old items, so getCount goes on reporting
				// their size until a non-empty search replaces them.
				if (results != null && results.count > 0) {
					items = (ArrayList<GeoCoderPoint>) results.values;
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
		WwoViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to reinflate it. We only inflate a new View when the view supplied by
		// ListView is null.
		if (convertView == null) {
			convertView = inflater.inflate(Layouts.suggestionRow, null);

			// Creates a ViewHolder and store references to the two children
			// views
			// we want to bind data to.
			holder = new WwoViewHolder();
			holder.nameView = (TextView) convertView.findViewById(ViewIds.primaryText);
			holder.countryView = (TextView) convertView.findViewById(ViewIds.secondaryText);

			convertView.setTag(holder);
		} else {
			holder = (WwoViewHolder) convertView.getTag();
		}

		// ArrayAdapter reuses the non-null convertView and fills the primary text from getItem's
		// toString; both TextViews are then overwritten with the location name and country name.
		View v = super.getView(position, convertView, parent);
		TextView tv = (TextView) v.findViewById(ViewIds.primaryText);
		TextView tv2 = (TextView) v.findViewById(ViewIds.secondaryText);

		GeoCoderPoint p = (GeoCoderPoint) items.get(position);

		if (p != null) {
			tv.setText(p.getLocationName());
			tv2.setText(p.getCountryName());
		}

		return convertView;
	}

	class WwoViewHolder {
		TextView nameView;
		TextView countryView;
	}
}
