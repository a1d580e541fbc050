// Stand-in for Amazon GameCircle (com.amazon.ags.api): the handle of a request, holding its response; a callback set
// on it gets that response at once.
package com.amazon.ags.api;

public class AGResponseHandle<T>
{
	private final T response;

	public AGResponseHandle(T response) {
		this.response = response;
	}

	public void setCallback(AGResponseCallback<T> callback) {
		callback.onComplete(response);
	}
}
