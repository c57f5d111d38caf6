// Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest (no registry serves xUtils): only
// the HttpMethod enum.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
