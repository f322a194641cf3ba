/*
 * Plain holder for two independent flags that mark a download failure as a server-side error, a
 * connection error, neither or both; both start false.
 */
package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

public class Error {

    private boolean isServerError;
    private boolean isConnectionError;

	public boolean isServerError() {
		return isServerError;
	}

	public void setServerError(boolean isServerError) {
		this.isServerError = isServerError;
	}

	public boolean isConnectionError() {
		return isConnectionError;
	}

	public void setConnectionError(boolean isConnectionError) {
		this.isConnectionError = isConnectionError;
	}

}
