/*
 * Holds one saved measured path as a Serializable value: separate X and Y coordinate arrays, the
 * total distance in kilometres and in metres, the map centre and zoom, a map type or satellite
 * flag, an optional thumbnail byte array and a navigator stack array. Both constructors store each
 * array by reference, and the getters hand back those same arrays, so a caller that changes a
 * returned array changes this object too. Only the name, zoom and thumbnail can be replaced after
 * construction.
 */
package com.ixvadex.MapsRuler2;

import java.io.Serializable;

public class PathObject implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized objects readable after the class is
	 * recompiled; changing the value makes Java serialization reject those stored objects with an
	 * InvalidClassException.
	 */
	static final long serialVersionUID = -1209528861836481669L;

	private int mapCenterPointY;
	private int mapCenterPointX;
	private float zoomLevel;
	/**
	 * The X and Y arrays are stored exactly as they are given, and no length check ties the two
	 * arrays together.
	 */
	private int[] geoPointXArray;
	private int[] geoPointYArray;
	/**
	 * These two totals are package-private rather than private, so other code in this package can
	 * write them directly. Each total is stored on its own, and neither is derived from the other.
	 */
	float totalmeter;
	float totalkm;
	private int mapType;
	private String pathName;
	private byte[] thumbBitmapByteArray;
	private int[] myPointNavigatorStackArrayInt;
	private boolean isSatalliteView;
	/**
	 * This constructor never sets the thumbnail or the satellite flag, so they keep their defaults
	 * of null and false.
	 */
	public PathObject(String pathName, int[] geoPointXArray, int[] geoPointYArray, float totalkm, float totalmeter, int mapCenterPointX, int mapCenterPointY,float zoomLevel, int[] myPointNavigatorStackArrayInt, int mapType) {
		super();
		this.mapCenterPointX = mapCenterPointX;
		this.mapCenterPointY = mapCenterPointY;
		this.zoomLevel = zoomLevel;
		this.geoPointXArray=geoPointXArray;
		this.geoPointYArray=geoPointYArray;
		this.pathName=pathName;
		this.totalkm=totalkm;
		this.totalmeter=totalmeter;
		this.myPointNavigatorStackArrayInt=myPointNavigatorStackArrayInt;
		this.mapType=mapType;
	}

	/**
	 * The older screen's form (MapsRulerActivity): it also gives the thumbnail and the map type as
	 * the satellite flag, and leaves mapType 0.
	 */
	public PathObject(String pathName, int[] geoPointXArray, int[] geoPointYArray, byte[] thumbBitmapByteArray, float totalkm, float totalmeter, int mapCenterPointX, int mapCenterPointY, float zoomLevel, boolean isSatalliteView, int[] myPointNavigatorStackArrayInt) {
		this(pathName, geoPointXArray, geoPointYArray, totalkm, totalmeter, mapCenterPointX, mapCenterPointY, zoomLevel, myPointNavigatorStackArrayInt, 0);
		this.thumbBitmapByteArray = thumbBitmapByteArray;
		this.isSatalliteView = isSatalliteView;
	}

	/**
	 * Only these three setters exist. Every other field is fixed by the constructor.
	 */
	public void setPathName(String newPathName)
	{
		pathName=newPathName;
	}
	public void setZoomLevel(float newZoomLevel)
	{
		zoomLevel=newZoomLevel;
	}
	public void setThumbBitmapByteArray(byte[] newthumbBitmap)
	{
		thumbBitmapByteArray=newthumbBitmap;
	}

	public int[] getGeoPointXArray() {
		return geoPointXArray;
	}

	public int[] getGeoPointYArray() {
		return geoPointYArray;
	}

	public int getMapCenterPointX() {
		return mapCenterPointX;
	}

	public int getMapCenterPointY() {
		return mapCenterPointY;
	}

	public int getMapType() {
		return mapType;
	}

	public int[] getMyPointNavigatorStackArrayInt() {
		return myPointNavigatorStackArrayInt;
	}

	public String getPathName() {
		return pathName;
	}

	
	public byte[] getThumbBitmapByteArray() {
		return thumbBitmapByteArray;
	}

	public float getTotalkm() {
		return totalkm;
	}

	public float getTotalmeter() {
		return totalmeter;
	}

	public float getZoomLevel() {
		return zoomLevel;
	}

	public boolean isSatalliteView() {
		return isSatalliteView;
	}	

}
