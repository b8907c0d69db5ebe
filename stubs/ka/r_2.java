package ka;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Google Maps SDK's PolygonOptions: add point (a), fill colour (b), points (c), z-index (e). */
public class r_2 {
    final List<g_2> points = new ArrayList<>();
    int fillColor = Color.TRANSPARENT;
    int strokeColor = Color.BLACK;
    float zIndex;

    public r_2 a(g_2 point) {
        points.add(point);
        return this;
    }

    public r_2 b(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public List<g_2> c() {
        return points;
    }

    public r_2 e(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
