/*
 * Adapter for an autocomplete field backed by the prediction client. Its filter fetches
 * predictions for the typed text on the worker thread, and publishResults stores them. getCount
 * then reports one more row than there are predictions, and getView draws that extra last row as
 * the attribution image instead of text. getItem returns null for that extra position, so
 * selecting it yields no result.
 */
package com.ixvadex.geocoderlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvadex.geocoderlibrary.pojo.PlacesAutoCompleteResult;

import geocoding.Layouts;
import geocoding.ViewIds;

import java.util.ArrayList;

public class PlacesAutoCompleteAdapter extends ArrayAdapter<PlacesAutoCompleteResult> implements Filterable {
	private LayoutInflater inflater;

	/**
	 * Null before the first filter pass; getCount returns 0 then, so the attribution row is not
	 * shown either.
	 */
	private ArrayList predictions;

	protected PlacesAutoCompleteAdapter(Context context) {
		super(context, Layouts.suggestionRow, ViewIds.primaryText);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public PlacesAutoCompleteResult getItem(int position) {
		if (predictions == null) {
			return null;
		} else if (position > predictions.size() - 1) {
			return null;
		} else {
			return (PlacesAutoCompleteResult) predictions
					.get(position);
		}
	}

	@Override
	public int getCount() {

		if (predictions == null) {
			return 0;
		} else {
			// One extra row after the predictions
			return predictions.size() + 1;
		}
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				if (constraint != null) {
					// Retrieve the autocomplete results.
					PlacesApiClient api = new PlacesApiClient();
					ArrayList found = api.fetchPredictions(constraint.toString());

					// Assign the data to the FilterResults
					filterResults.values = found;
					filterResults.count = found.size();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Assigned even for an empty result, so an empty predictions list still gives
				// getCount 1 and shows only the attribution row.
				predictions = (ArrayList) results.values;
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
		PlacesViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to reinflate it. We only inflate a new View when the view supplied by
		// ListView is null.
		if (convertView == null) {
			convertView = inflater.inflate(Layouts.suggestionRow, null);

			holder = new PlacesViewHolder();
			holder.textView = (TextView) convertView.findViewById(ViewIds.primaryText);
			holder.imageView = (ImageView) convertView.findViewById(ViewIds.attributionImage);

			convertView.setTag(holder);
		} else {
			holder = (PlacesViewHolder) convertView.getTag();
		}

		// The attribution row is the one index just past the last prediction. Both children have
		// their visibility set on every call because a recycled row may have been shown the other
		// way.
		if (position >= predictions.size()) {

			holder.imageView. setVisibility(View.VISIBLE);
			holder.textView. setVisibility(View.GONE);
		} else {
			
			holder.imageView. setVisibility(View.GONE);
			holder.textView. setVisibility(View.VISIBLE);

			PlacesAutoCompleteResult result = (PlacesAutoCompleteResult) predictions.get(position);

			if (result != null) {
				holder.textView.setText(result.getDescription());
			}

		}

		return convertView;
	}

	class PlacesViewHolder {
		TextView textView;
		ImageView imageView;
	}

}
