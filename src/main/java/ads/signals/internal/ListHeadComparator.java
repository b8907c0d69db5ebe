/*
 * Orders lists by their first elements, compared with dz4.i; an empty list throws
 * IndexOutOfBoundsException.
 */
package ads.signals.internal;

import java.util.Comparator;
import java.util.List;

public final class ListHeadComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return ((dz4) ((List) obj).get(0)).i((dz4) ((List) obj2).get(0));
    }
}
