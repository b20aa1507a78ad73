/*
 * Lazily creates one shared instance that holds a GPS flag, a user location and a city-centre
 * location. GPS starts disabled, and both locations start at the same fixed latitude 34.05 and
 * longitude -118.25.
 */
package com.dorbeza.specialsection;

import android.location.Location;

public final class SpecialSectionLocationManager {
	private static SpecialSectionLocationManager mInstance = null;

	boolean mIsGPSEnabled;
	Location mUserLocation;
	Location mCenterOfCityLocation;

	public static SpecialSectionLocationManager getInstance() {
		if(mInstance == null) {
			mInstance = new SpecialSectionLocationManager();
		}

		return mInstance;
	}

	private SpecialSectionLocationManager() {
		this.mIsGPSEnabled = false;
		this.mUserLocation = new Location("");
		this.mCenterOfCityLocation = new Location("");
		Double latitude = Double.valueOf(34.05D);
		Double longitude = Double.valueOf(-118.25D);
		this.mCenterOfCityLocation.setLatitude(latitude.doubleValue());
		this.mCenterOfCityLocation.setLongitude(longitude.doubleValue());
		this.mUserLocation.setLatitude(latitude.doubleValue());
		this.mUserLocation.setLongitude(longitude.doubleValue());
	}
}
