package fa;

import java.util.List;

import ka.g_2;

/** Stand-in for the maps utility's polygon helper: whether a path is closed, its last point equal to its first (a). */
public class a_2 {
    public static boolean a(List<g_2> path) {
        return path.size() > 1 && path.get(0).equals(path.get(path.size() - 1));
    }
}
