package ka;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

/**
 * Stand-in for the Google Maps SDK's Marker: id (a), position (b), remove (c), anchor (d), draggable
 * (e), icon (f), rotation (g). Drawn by its map at its position, icon anchored and rotated.
 */
public class n_2 {
    private static int count;
    private final l_2 map;
    private final String id = "m" + count++;
    private final o_2 o;

    n_2(l_2 map, o_2 options) {
        this.map = map;
        this.o = options;
    }

    public String a() {
        return id;
    }

    public g_2 b() {
        return o.position;
    }

    public void c() {
        map.remove(this);
    }

    public void d(float u, float v) {
        o.a(u, v);
        map.invalidate();
    }

    public void e(boolean draggable) {
        o.b(draggable);
    }

    public void f(b_2 icon) {
        o.d(icon);
        map.invalidate();
    }

    public void g(float rotation) {
        o.f(rotation);
        map.invalidate();
    }

    boolean draggable() {
        return o.draggable;
    }

    void position(g_2 position) {
        o.e(position);
        map.invalidate();
    }

    /** The icon's rectangle on screen, before rotation, for the given anchor point. */
    RectF bounds(Point anchor, float density) {
        float w = o.icon == null ? 16 * density : o.icon.bitmap(map.view.getResources()).getWidth();
        float h = o.icon == null ? 16 * density : o.icon.bitmap(map.view.getResources()).getHeight();
        float left = anchor.x - o.anchorU * w;
        float top = anchor.y - o.anchorV * h;
        return new RectF(left, top, left + w, top + h);
    }

    void draw(Canvas canvas, Point anchor, float density) {
        RectF r = bounds(anchor, density);
        canvas.save();
        canvas.rotate(o.rotation, anchor.x, anchor.y);
        if (o.icon != null) {
            Bitmap icon = o.icon.bitmap(map.view.getResources());
            canvas.drawBitmap(icon, r.left, r.top, null);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            canvas.drawOval(r, paint);
        }
        canvas.restore();
    }
}
