/*
 * Keeps reader preferences in the internal preference store: the last viewed edition id, and
 * per-publication date picker settings. All date picker settings live in one Gson-serialized JSON
 * map under "datePickerValues", keyed by publication SKU. A null argument to a setter removes the
 * stored entry instead of writing a value.
 */
package com.sollario.reader_sdk.component.preferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.object.misc.DatePickerSetting;

import java.util.HashMap;
import java.util.Map;

public class PSPreferenceManager extends BaseManager implements IPreferenceManager {
	private static final String TAG = "PS_PSPreferenceManager";

	public PSPreferenceManager(final IReaderManager readerManager) {
		super(readerManager);
	}

	@Override
	public String getLastViewedEdition()
	{
		return ReaderPreferences.getInternalPrefs().getString("lastViewedEdition", null);
	}

	@Override
	public void setLastViewedEdition(final String editionId)
	{
		if(editionId == null) {
			ReaderPreferences.removeInternalPref("lastViewedEdition");
		}else {
			ReaderPreferences.addInternalPref("lastViewedEdition", editionId);
		}
	}

	@Override
	public void setDatePickerValues(final Map<String, DatePickerSetting> values) {
		Gson gson = new GsonBuilder().create();
		if(values == null) {
			ReaderPreferences.removeInternalPref("datePickerValues");
		}else {
			ReaderPreferences.addInternalPref("datePickerValues", gson.toJson(values));
		}
	}
	@Override
	public void setDatePickerValue(final String pubSku, final DatePickerSetting value) {
		Map<String, DatePickerSetting> all = null;
		// Updating one publication reads the whole map, changes a single key and writes everything
		// back; a missing or unparseable-to-null map starts empty.
		final String rawValues = ReaderPreferences.getInternalPrefs().getString("datePickerValues", null);
		if(rawValues != null) {
			Gson gson = new GsonBuilder().create();
			all = gson.fromJson(rawValues, new TypeToken<Map<String, DatePickerSetting>>(){}.getType());
		}
		if(all == null) {
			all = new HashMap<>();
		}

		if(value == null) {
			all.remove(pubSku);
		}else {
			all.put(pubSku, value);
		}

		// Removing the last key still stores "{}" rather than deleting the preference.
		setDatePickerValues(all);
	}

	@Override
	public DatePickerSetting getDatePickerValue(final String pubSku) {
		DatePickerSetting val;
		Map<String, DatePickerSetting> all;
		final String rawValues = ReaderPreferences.getInternalPrefs().getString("datePickerValues", null);
		// With no stored map, or no entry for this SKU, the result is null.
		if(rawValues != null) {
			Gson gson = new GsonBuilder().create();
			all = gson.fromJson(rawValues, new TypeToken<Map<String, DatePickerSetting>>(){}.getType());
			val = all.get(pubSku);
			return val;
		}

		return null;
	}
}
