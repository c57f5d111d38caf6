// Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo (no registry serves xUtils): the answer body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
