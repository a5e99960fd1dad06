// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: the answer to a request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/** The response body. */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
