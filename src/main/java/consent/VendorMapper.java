/*
 * Converts TCF vendors into storage vendors. One vendor becomes a StorageVendor of three id lists,
 * and a list of vendors becomes a map keyed by j() of each vendor. The public methods only forward
 * to private builders, and buildVendorMap calls buildStorageVendor once per element.
 */
package consent;

import com.usercentrics.sdk.services.deviceStorage.models.StorageVendor;
import com.usercentrics.sdk.services.tcf.interfaces.IdAndName;
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import kotlin.TuplesKt;

public abstract class VendorMapper {
    public static final Map toVendorMap(final List list) {
        return buildVendorMap(list);
    }
    
    public static final StorageVendor toStorageVendor(final TCFVendor tcfVendor) {
        return buildStorageVendor(tcfVendor);
    }
    
    private static final Map buildVendorMap(final List list) {
        final Iterable iterable = list;
        // Sizes the map from the list size, or from 10 if the size is unknown, and never below 16,
        // so small lists still get a capacity of at least 16.
        final int capacity = kotlin.collections.MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        final Map destination = new LinkedHashMap<Object, StorageVendor>(kotlin.ranges.RangesKt.coerceAtLeast(capacity, 16));
        for (final Object next : iterable) {
            // Each element is cast to TCFVendor, so any other element type throws
            // ClassCastException. A repeated j() key overwrites the earlier value, while
            // LinkedHashMap keeps the key's first-insertion position.
            final Pair pair = TuplesKt.to(((TCFVendor)next).j(), buildStorageVendor((TCFVendor)next));
            destination.put(pair.getFirst(), pair.getSecond());
        }
        return destination;
    }
    
    /**
     * Maps l(), n() and r() of the vendor, in that order, to lists of their a() values and passes
     * them as the three StorageVendor arguments in the same order. An empty source list yields an
     * empty list.
     */
    private static final StorageVendor buildStorageVendor(final TCFVendor tcfVendor) {
        final Iterable iterable = tcfVendor.l();
        final Iterable iterable2 = (Iterable)new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        final Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            ((Collection)iterable2).add(((IdAndName)iterator.next()).a());
        }
        final List list = (List)iterable2;
        Iterable iterable3 = tcfVendor.n();
        final Iterable iterable4 = (Iterable)new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable3, 10));
        final Iterator iterator2 = iterable3.iterator();
        while (iterator2.hasNext()) {
            ((Collection)iterable4).add(((IdAndName)iterator2.next()).a());
        }
        final List list2 = (List)iterable4;
        iterable3 = tcfVendor.r();
        final Iterable iterable5 = (Iterable)new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable3, 10));
        final Iterator iterator3 = iterable3.iterator();
        while (iterator3.hasNext()) {
            ((Collection)iterable5).add(((IdAndName)iterator3.next()).a());
        }
        return new StorageVendor(list, list2, (List)iterable5);
    }
}
