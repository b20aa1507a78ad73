/*
 * Contract for settings kept across runs: the last edition opened, and one date-picker setting per
 * publication SKU, which can be set singly or as a whole map.
 */
package com.sollario.reader_sdk.component.preferences;

import com.sollario.reader_sdk.component.object.misc.DatePickerSetting;
import java.util.Map;

/**
 * Reader settings kept between runs.
 */
public interface IPreferenceManager {
    String getLastViewedEdition();

    void setLastViewedEdition(String editionId);

    void setDatePickerValues(Map<String, DatePickerSetting> values);

    void setDatePickerValue(String pubSku, DatePickerSetting value);

    DatePickerSetting getDatePickerValue(String pubSku);
}
