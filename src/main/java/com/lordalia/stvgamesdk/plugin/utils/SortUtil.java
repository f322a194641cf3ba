/*
 * Returns a copy of a map whose iteration order follows a comparator over its entries, supplied by
 * the caller.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SortUtil {
    public static <Key ,Value> Map<Key,Value> sortMapByValue(Map<Key,Value> oriMap, Comparator<Map.Entry<Key, Value>> comparator ) {
        // A null or empty map yields null, not an empty map, so callers must check the result.
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        // LinkedHashMap keeps insertion order, so putting the sorted entries in one by one fixes
        // the order; the source keys are already unique, so no entry is overwritten.
        Map<Key, Value> sortedMap = new LinkedHashMap<>();
        List<Map.Entry<Key, Value>> entryList = new ArrayList<>(oriMap.entrySet());
        Collections.sort(entryList, comparator);

        Iterator<Map.Entry<Key, Value>> iter = entryList.iterator();
        Map.Entry<Key, Value> tmpEntry = null;
        while (iter.hasNext()) {
            tmpEntry = iter.next();
            sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
        }
        return sortedMap;
    }

}
