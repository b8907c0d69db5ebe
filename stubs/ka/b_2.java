package ka;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Stand-in for the Google Maps SDK's BitmapDescriptor: an image resource, decoded when first drawn. */
public class b_2 {
    private final int resourceId;
    private Bitmap bitmap;

    b_2(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The descriptor itself, as a marker's icon setter takes it. */
    public b_2 a() {
        return this;
    }

    Bitmap bitmap(Resources resources) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(resources, resourceId);
        }
        return bitmap;
    }
}
