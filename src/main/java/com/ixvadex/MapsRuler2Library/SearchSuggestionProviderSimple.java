/*
 * Supplies recent search query suggestions through the platform provider, in query mode, under the
 * authority from Constants.
 */
package com.ixvadex.MapsRuler2Library;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionProviderSimple extends SearchRecentSuggestionsProvider {
    final static int MODE = DATABASE_MODE_QUERIES;

    public SearchSuggestionProviderSimple() {
    	
        setupSuggestions(Constants.getSuggestionProviderAuthority(), MODE);
    }
}
