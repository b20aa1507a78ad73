/*
 * Collects one tracking call's data in three maps: props, evars and integer-indexed values, with
 * setters for the first two.
 */
package com.evrerel.flagship.analyticsbase;

import java.util.HashMap;

public final class MeasurementMap {
    public HashMap<String, Object> pMap = new HashMap<>();
    public HashMap<String, Object> eMap = new HashMap<>();
    public HashMap<Integer, Object> indexMap = new HashMap<>();

    @Override
    public final MeasurementMap clone() {
        MeasurementMap map = new MeasurementMap();
        map.pMap.putAll(this.pMap);
        map.eMap.putAll(this.eMap);
        map.indexMap.putAll(this.indexMap);
        return map;
    }

    public final Object getEvar(String key) {
        return eMap.get(key);
    }

    public final HashMap<String, Object> getHashMap() {
        // Merges props first and evars second, so an evar wins on a shared key; indexMap is left
        // out.
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(this.pMap);
        map.putAll(this.eMap);
        return map;
    }

    public final void setEvar(String key, Object value) {
        this.eMap.put(key, value);
    }

    public final void setProp(String key, Object value) {
        this.pMap.put(key, value);
    }
}
