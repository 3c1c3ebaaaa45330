package hu.dalronor.app.util;

import hu.dalronor.app.network.entity.ParameterBase;
import hu.dalronor.app.network.entity.ParameterMainSector;
import hu.dalronor.app.network.entity.ParameterSector;
import hu.dalronor.app.network.entity.ParametersSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lookup helpers of the older stack: turn comma-separated ids into the readable values, the way
 * app.util.ParameterUtil does for the newer account types.
 */
public final class ParameterUtil {

    private ParameterUtil() {
    }

    /**
     * Each trimmed id picks the first item with that id, ignoring case; unmatched ids are
     * dropped. The values are sorted and joined with "; ".
     */
    public static String id2description(List<? extends ParameterBase> list, String ids) {
        List<String> result = new ArrayList<>();
        for (String id : ids.split(",")) {
            ParameterBase item = find(list, id);
            if (item != null) {
                result.add(item.getValue());
            }
        }
        Collections.sort(result);
        return join(result);
    }

    /**
     * Like id2description, but the sector values are grouped by main sector and printed as
     * "<main sector> [a; b]"; groups whose main sector is not in the search parameters are left
     * out.
     */
    public static String id2Sectordescription(List<ParameterSector> list, String ids) {
        Map<String, List<String>> map = new HashMap<>();
        for (String id : ids.split(",")) {
            ParameterSector item = find(list, id);
            if (item != null) {
                List<String> names = map.get(item.getMainSector());
                if (names == null) {
                    names = new ArrayList<>();
                    map.put(item.getMainSector(), names);
                }
                names.add(item.getValue());
            }
        }
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            for (ParameterMainSector sector : ParametersSearch.getInstance().getParameterMainSector()) {
                if (sector.getRawId().equalsIgnoreCase(entry.getKey())) {
                    Collections.sort(entry.getValue());
                    result.add(sector.getValue() + " [" + join(entry.getValue()) + "]");
                    break;
                }
            }
        }
        Collections.sort(result);
        return join(result);
    }

    private static <T extends ParameterBase> T find(List<T> list, String id) {
        for (T item : list) {
            if (item.getId().equalsIgnoreCase(id.trim())) {
                return item;
            }
        }
        return null;
    }

    private static String join(List<String> values) {
        StringBuilder buf = new StringBuilder();
        for (String value : values) {
            if (buf.length() > 0) {
                buf.append("; ");
            }
            buf.append(value);
        }
        return buf.toString();
    }
}
