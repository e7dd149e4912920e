package com.dranetro.gsimobilewslib.geo.model;

import java.io.Serializable;

public class GeoCoordinates implements Serializable{
	private static final long serialVersionUID = 45542322069L;
	private double lat;
	private double lng;
	
	public GeoCoordinates(){
		// The no-argument form puts the point at 0,0, which cannot be told apart from a real
		// position at that spot.
		this(0, 0);
	}
	public GeoCoordinates(double dLat, double dLng){
		lat = dLat;
		lng = dLng;
	}
	
	/**
	 * @return the lat
	 */
	public double getLat() {
		return lat;
	}
	/**
	 * @return the lng
	 */
	public double getLng() {
		return lng;
	}
	/**
	 * @param lat the lat to set
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}
	/**
	 * @param lng the lng to set
	 */
	public void setLng(double lng) {
		this.lng = lng;
	}
	/**
	 * Get JSON representation of these coordinates
	 */
	public String toJson(){
		// Uses Java's double formatting: lat 12.5 and lng -3 give {"lat":12.5,"lng":-3.0}.
		return "{\"lat\":" + lat + ",\"lng\":" + lng + "}";
	}
	
	@Override
	public String toString(){
		return getClass().getName() + "[dLat=" + lat + ",dLng=" + lng + "]";
	}
}
