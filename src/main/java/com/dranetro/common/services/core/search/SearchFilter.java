/*
 * Holds a filter's city, state, radius, result limit and active flag as plain mutable values.
 * Nothing is checked or derived, so callers decide what a null city or state or a zero radius
 * means.
 */
package com.dranetro.common.services.core.search;

/**
 * Encapsulates filters to apply to a dataset.
 */
public class SearchFilter {

	private String city;
	private String state;
	private int radius;
	private int maxResults;
	private boolean active;

	public SearchFilter() {
		// Defaults are max results 0, active, radius 0, and null city and state. The argument
		// order here differs from the subclass constructor.
		this(0, true, 0, null, null);
	}

	public SearchFilter(int maxResults, boolean active, int radius, String city, String state) {
		this.city = city;
		this.state = state;
		this.radius = radius;
		this.maxResults = maxResults;
		this.active = active;
	}

	public int getMaxResults() {
		return maxResults;
	}

	public String getState() {
		return this.state;
	}

	public String getCity() {
		return this.city;
	}

	public int getRadius() {
		return this.radius;
	}

	public boolean getActive() {
		return this.active;
	}

    public void setMaxResults(int results) {
        this.maxResults = results;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

}
