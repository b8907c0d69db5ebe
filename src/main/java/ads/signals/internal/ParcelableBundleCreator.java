/*
 * Rebuilds a zzbmn from a parcel written as tagged fields: field 1 is read as a String, field 2 as
 * a Bundle, and any other field is skipped.
 */
package ads.signals.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzbmn;

public final class ParcelableBundleCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new zzbmn[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        int end = parcels.ParcelReader.validateHeader(parcel);
        Bundle bundle = null;
        // end comes from the validated header, and reading stops once the position reaches it.
        // Absent fields stay null, and if an id repeats, the last value wins.
        while (parcel.dataPosition() < end) {
            int header = parcels.ParcelReader.readHeader(parcel);
            int fieldId = parcels.ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                str = parcels.ParcelReader.readString(parcel, header);
            } else if (fieldId != 2) {
                parcels.ParcelReader.skipField(parcel, header);
            } else {
                bundle = parcels.ParcelReader.readBundle(parcel, header);
            }
        }
        // Checks that the loop stopped exactly at end before the object is built.
        parcels.ParcelReader.ensureAtEnd(parcel, end);
        return new zzbmn(str, bundle);
    }
}
