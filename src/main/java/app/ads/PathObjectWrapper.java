/*
 * Wraps a PathObject behind getters and setters with different names. The package-private field
 * lets PathSerializer serialize the wrapped object directly.
 */
package app.ads;

import com.ixvadex.MapsRuler2.PathObject;

public class PathObjectWrapper {
	PathObject pathObject;

	public PathObjectWrapper(String pathName, int[] geoPointXArray, int[] geoPointYArray,
							 float totalkm, float totalmeter, int mapCenterPointXForSave,
							 int mapCenterPointYForSave, float zoomLevel,
							 int[] myPointNavigatorStackArrayInt, int mapType) {
		pathObject = new PathObject(pathName, geoPointXArray, geoPointYArray, totalkm,
				totalmeter, mapCenterPointXForSave, mapCenterPointYForSave,
				zoomLevel, myPointNavigatorStackArrayInt, mapType);
	}

	/**
	 * Accepts the result of deserialization; a value that is not a PathObject throws
	 * ClassCastException.
	 */
	public PathObjectWrapper(Object pathObject) {
		this.pathObject = (PathObject) pathObject;
	}

	/**
	 * Returns the PathObject's X coordinate array unchanged.
	 */
	public int[] getLatitudes() {
		return pathObject.getGeoPointXArray();
	}

	public int[] getLongitudes() {
		return pathObject.getGeoPointYArray();

	}

	public int getCenterLatitude() {
		return pathObject.getMapCenterPointX();
	}

	public int getCenterLongitude() {
		return pathObject.getMapCenterPointY();
	}

	public int getMapType() {
		return pathObject.getMapType();
	}

	/**
	 * Returns the navigator stack array stored in the PathObject.
	 */
	public int[] getActionCounts() {
		return pathObject.getMyPointNavigatorStackArrayInt();
	}

	public String getPathName() {
		return pathObject.getPathName() ;
	}

	public byte[] getThumbBitmapBytes() {
		return pathObject.getThumbBitmapByteArray();
	}

	/**
	 * Reports the stored meter total; the kilometer value given to the constructor is not read
	 * here.
	 */
	public float getTotalLength() {
		return pathObject.getTotalmeter();
	}

	public float getZoomLevel() {
		return pathObject.getZoomLevel();
	}

	public boolean isSatelliteView() {
		return pathObject.isSatalliteView();
	}

	public void setPathName(String pathName) {
		pathObject.setPathName(pathName);
	}
	public void setThumbBitmapBytes(byte[] bytes) {
		pathObject.setThumbBitmapByteArray(bytes);
	}

	public void setZoomLevel(float zoomLevel) {
		pathObject.setZoomLevel(zoomLevel);
	}
}
