package ka;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Google Maps SDK's PolylineOptions: add point (a), colour (b), width (d), z-index (e). */
public class t_2 {
    final List<g_2> points = new ArrayList<>();
    int color = Color.BLACK;
    float width = 10;
    float zIndex;

    public t_2 a(g_2 point) {
        points.add(point);
        return this;
    }

    public t_2 b(int color) {
        this.color = color;
        return this;
    }

    public t_2 d(float width) {
        this.width = width;
        return this;
    }

    public t_2 e(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
