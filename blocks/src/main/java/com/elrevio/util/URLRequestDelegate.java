package com.elrevio.util;

/**
 * The delegate to receive URLRequest updates.
 *
 */
public interface URLRequestDelegate {
	
	/**
	 * This is called when the request completes.
	 * 
	 * @param pURLRequest
	 *            The URLRequest completed.
	 * @param pData
	 *            The data received during the request.
	 */
	public void finishWithData(URLRequest pURLRequest, StringBuilder pData);
	
	/**
	 * This is called when a request that saves to a file completes.
	 * 
	 * @param filePath
	 *            The path of the file holding the received data.
	 */
	public void finishWithFile(String filePath);
	
	/**
	 * This is called if the request completes with a failure.
	 * 
	 * @param pURLRequest
	 *            The URLRequest that failed.
	 * @param pErrorMessage
	 *            The error message for the request that failed.
	 */
	public void failedWithError(URLRequest pURLRequest, String pErrorMessage);
}
