/*
 * Keeps the page, query, sort order, filter text and expanded flag of a search for the next page
 * fetch, and lets callers snapshot them with copy. Only page and expanded can be read back.
 */
package com.dranetro.common.services.core.search;

/**
 * Contains the state of the search for the next page fetch.
 */
public class SearchState {

	public boolean getExpanded() {
		return expanded;
	}

	private int page = 0;
	private String query = null;
	private String sortOrder = null;
	private String filterText = null;
	private boolean expanded = false;
	private int generation = 0;

	public SearchState copy() {
		SearchState searchState = new SearchState();
		searchState.setPage(page);
		searchState.setQuery(query);
		searchState.setExpanded(expanded);
		searchState.setSortOrder(sortOrder);
		searchState.setFilterText(filterText);
		// The post-increment passes the current generation to the copy and then bumps this
		// object's own. From generation 2, the copy holds 2 and the source becomes 3.
		searchState.setGeneration(this.generation++);
		return searchState;
	}

	public int getPage() {
		return this.page;
	}

    public void setQuery(String query) {
        this.query = query;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public void setGeneration(int generation) {
        this.generation = generation;
    }
}
