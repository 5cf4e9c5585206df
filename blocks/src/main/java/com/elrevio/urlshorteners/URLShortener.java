/*
 * Base class and type registry for URL shorteners. A static block loads each listed class from
 * this package and creates one instance to read its type. It then maps that type to the class.
 * getUrlShortenerWithType returns a fresh instance for a type. The caller then sets the URL and
 * calls start with a delegate.
 */
package com.elrevio.urlshorteners;

import android.util.Log;

import com.elrevio.managers.LogMgr;

import java.util.HashMap;

public abstract class URLShortener {

	private static final String TAG = URLShortener.class.getSimpleName();
	
    private static final String URL_SHORTENER_PKG = "com.elrevio.urlshorteners.%s";
    
    /**
     * Simple class names; each one is resolved inside the package given by URL_SHORTENER_PKG.
     */
    protected static final String[] shortenerClasses = new String[] {
        "BitlyUrlShortener",
        "NBCUrlShortener",
        "TinyUrlShortener"
    };
    
    protected static HashMap<String, Class> shortenerClassesByType = new HashMap<String, Class>();
    static {
        // One try wraps the whole loop, so the first class that fails to load or instantiate stops
        // registration of every name listed after it.
        try {
            for (String clazzName : shortenerClasses) {
                Class clazz = Class.forName(String.format(URL_SHORTENER_PKG, clazzName));
                if (clazz != null) {
                    Object obj = clazz.newInstance();
                    if (obj != null) {
                        URLShortener shortener = (URLShortener)obj;
                        // Keyed by getType; if two classes report the same type, the one listed
                        // later replaces the earlier one.
                        shortenerClassesByType.put(shortener.getType(), clazz);
                    }
                }
            }
        }
        catch (ClassNotFoundException e) {
            LogMgr.info(TAG, e);
        }
        catch (InstantiationException e) {
            LogMgr.error(TAG, e);
        }
        catch (IllegalAccessException e) {
            LogMgr.error(TAG, e);
        }
    }
    
    /**
     * Returns null for an unregistered type or when instantiation fails.
     */
    public static final URLShortener getUrlShortenerWithType(String type) {
        Object obj = null;
        try {
            Class clazz = shortenerClassesByType.get(type);
            if (clazz != null) {
                Log.i("URLShortener", "type: "+type);
                shortenerClassesByType.put(type, clazz);
                // Each call creates a new instance, so the URL set on one shortener is not shared
                // with another.
                obj = clazz.newInstance();
            }
        }
        catch (IllegalAccessException e) {
            LogMgr.error(TAG, e);
        }
        catch (InstantiationException e) {
            LogMgr.error(TAG, e);
        }
        
        return obj == null ? null : (URLShortener)obj;
    }
    
	protected abstract String getType();
	
	/**
	 * Null until setUrl is called; both shorteners read it in start, so setUrl must come first.
	 */
	private String url;
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
    
    public abstract void start(URLShortenerDelegate delegate);
	
}
