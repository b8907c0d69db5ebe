package app.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.ixvadex.MapsRuler2.AppTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PathDatabaseTest {

    private static byte[] serialize(PathObjectWrapper path) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(path.pathObject);
        }
        return bytes.toByteArray();
    }

    private static PathObjectWrapper read(Cursor cursor) throws Exception {
        byte[] blob = cursor.getBlob(cursor.getColumnIndex("pathobject"));
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(blob))) {
            return new PathObjectWrapper(in.readObject());
        }
    }

    @Test
    public void storedPathIsReadBackWhole() throws Exception {
        PathDatabase db = new PathDatabase(RuntimeEnvironment.getApplication()).open();
        PathObjectWrapper path = new PathObjectWrapper("home", new int[] {41008200, 41009000},
                new int[] {28978400, 28979000}, -1, 123.5f, 41008600, 28978700, 15f,
                new int[] {1, 1}, 4);
        long rowId = db.insertPath(serialize(path));
        assertTrue(rowId > 0);

        PathObjectWrapper loaded = read(db.queryById(rowId));
        assertEquals("home", loaded.getPathName());
        assertArrayEquals(new int[] {41008200, 41009000}, loaded.getLatitudes());
        assertArrayEquals(new int[] {28978400, 28979000}, loaded.getLongitudes());
        assertEquals(123.5f, loaded.getTotalLength(), 0f);
        assertEquals(41008600, loaded.getCenterLatitude());
        assertEquals(28978700, loaded.getCenterLongitude());
        assertEquals(15f, loaded.getZoomLevel(), 0f);
        assertArrayEquals(new int[] {1, 1}, loaded.getActionCounts());
        assertEquals(4, loaded.getMapType());

        loaded.setPathName("renamed");
        assertTrue(db.updatePath(rowId, serialize(loaded)));
        assertEquals("renamed", read(db.queryAll()).getPathName());

        assertTrue(db.deletePath(rowId));
        assertFalse(db.deletePath(rowId));
        assertEquals(0, db.queryAll().getCount());
        db.close();
    }
}
