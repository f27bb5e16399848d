/* Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): only the members this app calls. */
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}
