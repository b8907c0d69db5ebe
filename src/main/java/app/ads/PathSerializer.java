/*
 * Converts paths to and from bytes with Java object serialization, optionally wrapped in Base64,
 * and persists them through PathDatabase. Saving scales a thumbnail, compresses it to JPEG and
 * stores it in the path before writing the row. Loading reads one row's blob and deserializes it.
 * Serialization failures are printed and turn into null rather than exceptions.
 */
package app.ads;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Base64;

import com.ixvadex.MapsRuler3Library.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class PathSerializer {

	public static byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(format, quality, bos);
		return bos.toByteArray();
	}

	public static String encodeToBase64(PathObjectWrapper object) {
		byte[] data = PathSerializer.serialize(object);
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	/**
	 * Writes only the wrapped PathObject, not the wrapper; any exception leaves data null.
	 */
	public static byte[] serialize(PathObjectWrapper wrapper) {
		byte[] data = null;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream o = new ObjectOutputStream(byteArrayOutputStream);
			o.writeObject(wrapper.pathObject);
			o.close();
			data = byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	public static PathObjectWrapper decodeFromBase64(String data) {
		byte[] bytes = Base64.decode(data, Base64.DEFAULT);
		return deserialize(bytes);
	}

	/**
	 * Returns null for null input or any read failure; on success the object read is wrapped
	 * again.
	 */
	public static PathObjectWrapper deserialize(byte[] data) {
		PathObjectWrapper object = null;
		try {
			if (data != null) {
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
				ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
				object = new PathObjectWrapper(objectInputStream.readObject());
				objectInputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * Expects the row to exist: the cursor from queryById is read at its first row without
	 * checking that there is one.
	 */
	public static PathObjectWrapper loadPath(Context context, long rowId) {
		PathDatabase pathDatabase = new PathDatabase(context);
		pathDatabase.open();
		Cursor cursor = pathDatabase.queryById(rowId);
		pathDatabase.close();
		PathObjectWrapper pathObject = null;
		int columnIndex = cursor.getColumnIndex("pathobject");
		byte[] data = cursor.getBlob(columnIndex);
		cursor.close();
		if (data != null) {
			pathObject = deserialize(data);
		}
		return pathObject;
	}

	// Scales the thumbnail so its longer side matches the target size, keeping the aspect ratio
	public static long savePathWithThumbnail(Context context, PathObjectWrapper object, Bitmap thumbBitmap, long rowId) {
		// If the scaled target is 240 px, a 400×800 portrait bitmap (ratio 0.5) becomes 120×240,
		// and an 800×400 landscape bitmap (ratio 2) becomes 240×120.
		int width = DeviceUtils.scale(context, MainActivity.dpToPx(120));
		int height = -1;
		double aspectRatio = ((double) thumbBitmap.getWidth()) / thumbBitmap.getHeight();
		if (aspectRatio < 1) {
			height = width;
			width = (int) (width*aspectRatio);
		}
		else {
			height = (int) (width/aspectRatio);
		}
		Bitmap thumbNail = Bitmap.createScaledBitmap(thumbBitmap, width, height, true);
		// JPEG at quality 70 keeps the stored blob small.
		byte[] thumbBytes = PathSerializer.compressBitmap(thumbNail, Bitmap.CompressFormat.JPEG, 70);
		object.setThumbBitmapBytes(thumbBytes);
		return savePathRecord(context, object, rowId);
	}

	private static long savePathRecord(Context context, PathObjectWrapper object, long rowId) {
		PathDatabase pathDatabase = new PathDatabase(context);
		pathDatabase.open();
		rowId = savePathToDatabase(pathDatabase, object, rowId);
		pathDatabase.close();
		return rowId;
	}

	// Updates the existing row if possible, otherwise inserts a new one
	public static long savePathToDatabase(PathDatabase pathDatabase, PathObjectWrapper object, long rowId) {
		byte[] data = PathSerializer.serialize(object);
		boolean isInserting = true;
		if (rowId > 0) {
			isInserting = !pathDatabase.updatePath(rowId,data);
		}

		if (isInserting) {
			rowId = pathDatabase.insertPath(data);
		}
		return rowId;
	}
}
