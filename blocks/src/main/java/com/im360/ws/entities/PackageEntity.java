/*
 * Holds a native package record by handle and exposes its fields as getter and setter pairs. Each
 * pair calls native code through the handle, and Java keeps no copy of the values. The constructor
 * either creates and initializes its own native object or adopts a handle. takeOwnership can make
 * an adopted handle owned later. finalize destroys the native object only when the handle is
 * non-zero and owned. The package id serves as the entity key, and JSON conversion is passed
 * straight to native code.
 */
package com.im360.ws.entities;

public class PackageEntity implements IEntity {
	
	/**
	 * Unlike ChannelEntity's no-argument constructor, this one runs jniInit on the new native
	 * object.
	 */
	public PackageEntity() {
		_handle = jniCreate();
		_myHandle = true;
		jniInit(_handle);
	}
	
	/**
	 * A zero handle is stored but never initialized, and finalize then skips it.
	 */
	public PackageEntity(long nativeHandle, boolean takeOwnership) {
		_handle = nativeHandle;
		_myHandle = takeOwnership;
		if (_handle != 0) {
			jniInit(_handle);
		}
	}
	
	/**
	 * Used after adopting a handle, so this wrapper frees the native object when it is finalized.
	 */
	public void takeOwnership() {
		_myHandle = true;
	}
	
	@Override
    protected void finalize() throws Throwable
    {
		// A borrowed handle is left for its owner; only an owned, non-zero handle is destroyed
		// here.
		if ((_handle != 0) && _myHandle) {
			jniDestroy(_handle);
		}
        super.finalize();		
    }
	
	@Override
	public void clear() {
		// Clears the native fields in place; the handle itself stays the same.
		jniClear(_handle);
	}
	
	@Override
	public long getNativeHandle() {
		return _handle;
	}
	
	@Override
	public long getKey() {
		// The package id is the key this entity reports through IEntity.
		return getPackageId();
	}
	
    private long _handle;
    private boolean _myHandle;
	
	private native long jniCreate();
	private native void jniInit(long handle);
    private native long jniDestroy(long handle);
	private native void jniClear(long handle);	
	
	/**
	 * Every getter and setter from here on passes the handle to one native call, so a value that
	 * is set is read back from native code and not from a Java field.
	 */
	public long getPackageId() {
		return jniGetPackageId(_handle);
	}
	
	public void setPackageId(long value) {
		jniSetPackageId(_handle, value);
	}
	
    public String getPackageName() {
		return jniGetPackageName(_handle);
	}
	
	public void setPackageName(String value) {
		jniSetPackageName(_handle, value);
	}
	
    public String getPackageFile() {
		return jniGetPackageFile(_handle);
	}
	
	public void setPackageFile(String value) {
		jniSetPackageFile(_handle, value);
	}
	
    /**
     * The plain thumb and thumb2x fields are separate from the thumb URL fields further down, and
     * each has its own native getter and setter.
     */
    public String getPackageThumb() {
		return jniGetPackageThumb(_handle);
	}
	
	public void setPackageThumb(String value) {
		jniSetPackageThumb(_handle, value);
	}
	
    public String getPackageThumb2x() {
		return jniGetPackageThumb2x(_handle);
	}
	
	public void setPackageThumb2x(String value) {
		jniSetPackageThumb2x(_handle, value);
	}
	
    public String getPackageKeywords() {
		return jniGetPackageKeywords(_handle);
	}
	
	public void setPackageKeywords(String value) {
		jniSetPackageKeywords(_handle, value);
	}
	
    public String getPackageDescription() {
		return jniGetPackageDescription(_handle);
	}
	
	public void setPackageDescription(String value) {
		jniSetPackageDescription(_handle, value);
	}
	
    /**
     * The start value is passed as a String and is not parsed in Java.
     */
    public String getPackageStart() {
		return jniGetPackageStart(_handle);
	}
	
	public void setPackageStart(String value) {
		jniSetPackageStart(_handle, value);
	}
	
    public String getPackageUrl() {
		return jniGetPackageUrl(_handle);
	}
	
	public void setPackageUrl(String value) {
		jniSetPackageUrl(_handle, value);
	}
	
    public String getPackageThumbUrl() {
		return jniGetPackageThumbUrl(_handle);
	}
	
	public void setPackageThumbUrl(String value) {
		jniSetPackageThumbUrl(_handle, value);
	}
	
    public String getPackageThumb2xUrl() {
		return jniGetPackageThumb2xUrl(_handle);
	}
	
	public void setPackageThumb2xUrl(String value) {
		jniSetPackageThumb2xUrl(_handle, value);
	}
	
	public String getPackageCity() {
		return jniGetPackageCity(_handle);
	}
	
	public void setPackageCity(String value) {
		jniSetPackageCity(_handle, value);
	}
	
    public String getPackageState() {
		return jniGetPackageState(_handle);
	}
	
	public void setPackageState(String value) {
		jniSetPackageState(_handle, value);
	}
	
    public String getPackageCountry() {
		return jniGetPackageCountry(_handle);
	}
	
	public void setPackageCountry(String value) {
		jniSetPackageCountry(_handle, value);
	}
	
    /**
     * Latitude and longitude travel to and from native code as doubles, with no range check in
     * Java.
     */
    public double getPackageLatitude() {
		return jniGetPackageLatitude(_handle);
	}
	
	public void setPackageLatitude(double value) {
		jniSetPackageLatitude(_handle, value);
	}
	
    public double getPackageLongitude() {
		return jniGetPackageLongitude(_handle);
	}
	
	public void setPackageLongitude(double value) {
		jniSetPackageLongitude(_handle, value);
	}
	
    /**
     * Dates are plain Strings; no format is checked or converted in Java.
     */
    public String getPackageDateAdded() {
		return jniGetPackageDateAdded(_handle);
	}
	
	public void setPackageDateAdded(String value) {
		jniSetPackageDateAdded(_handle, value);
	}
	
    public String getPackageDateUpdated() {
		return jniGetPackageDateUpdated(_handle);
	}
	
	public void setPackageDateUpdated(String value) {
		jniSetPackageDateUpdated(_handle, value);
	}
	
	
	/**@nativeRet long*/
    private native long jniGetPackageId(long handle);
    /**
     * Each native getter and setter takes the handle first. The nativeRet tags record each
     * getter's return type.
     */
    private native void jniSetPackageId(long handle, long value);
    /**@nativeRet String*/
    private native String jniGetPackageName(long handle);
    private native void jniSetPackageName(long handle, String value);
    /**@nativeRet String*/
    private native String jniGetPackageFile(long handle);
    private native void jniSetPackageFile(long handle, String value);
    /**@nativeRet String*/
    private native String jniGetPackageThumb(long handle);
    private native void jniSetPackageThumb(long handle, String value);
    /**@nativeRet String*/
    private native String jniGetPackageThumb2x(long handle);
    private native void jniSetPackageThumb2x(long handle, String value);
    /**@nativeRet String*/
    private native String jniGetPackageKeywords(long handle);
    private native void jniSetPackageKeywords(long handle, String value);
    /**@nativeRet String*/
    private native String jniGetPackageDescription(long handle);
    private native void jniSetPackageDescription(long handle, String value);
    /**@nativeRet String*/
    private native String jniGetPackageStart(long handle);
    private native void jniSetPackageStart(long handle, String value);
    /**@nativeRet String*/
    private native String jniGetPackageUrl(long handle);
    private native void jniSetPackageUrl(long handle, String value);
    /**@nativeRet String*/
    private native String jniGetPackageThumbUrl(long handle);
    private native void jniSetPackageThumbUrl(long handle, String value);
    /**@nativeRet String*/
    private native String jniGetPackageThumb2xUrl(long handle);
    private native void jniSetPackageThumb2xUrl(long handle, String value);
    /**@nativeRet String*/
    private native String jniGetPackageCity(long handle);
    private native void jniSetPackageCity(long handle, String value);
    /**@nativeRet String*/
    private native String jniGetPackageState(long handle);
    private native void jniSetPackageState(long handle, String value);
    /**@nativeRet String*/
    private native String jniGetPackageCountry(long handle);
    private native void jniSetPackageCountry(long handle, String value);
    /**@nativeRet double*/
    private native double jniGetPackageLatitude(long handle);
    private native void jniSetPackageLatitude(long handle, double value);
    /**@nativeRet double*/
    private native double jniGetPackageLongitude(long handle);
    private native void jniSetPackageLongitude(long handle, double value);
    /**@nativeRet String*/
    private native String jniGetPackageDateAdded(long handle);
    private native void jniSetPackageDateAdded(long handle, String value);
    /**@nativeRet String*/
    private native String jniGetPackageDateUpdated(long handle);
    private native void jniSetPackageDateUpdated(long handle, String value);
    /**@nativeRet String*/
    private native String jniGetJson(long handle);
    private native void jniParseJson(long handle, String json);

	@Override
	public String getJson() {
        // Returns the JSON text produced by native code for this package.
        return jniGetJson(_handle);
	}

	@Override
	public void parseJson(String json) {
		// Fills the native fields from the JSON text, and the handle stays the same.
		jniParseJson(_handle, json);
	}
	
	
}
