/*
 * Keeps one process-wide set of in-memory string properties that are read and written as booleans;
 * nothing here loads or saves them.
 */
package com.im360.hardware;

import java.util.Properties;

public class Device
{
	private static Device _instance;
	
	private Properties _properties = new Properties(); 

	public static synchronized Device instance() {
		if (_instance == null) {
			_instance = new Device();
		}
		return _instance;
	}
	
	public boolean getBool(String name) {
		boolean result = false;
		try {
			// A missing name gives null, which parseBoolean turns into false.
			result = Boolean.parseBoolean(_properties.getProperty(name));
		} catch(Exception e) {
			
		}
		return result;
	}
	
	public void setBool(String name, boolean value) {
		_properties.setProperty(name, Boolean.toString(value));
	}
}
