// Stand-in for the OUYA console SDK (tv.ouya.console.api): receives the answer to a facade request.
package tv.ouya.console.api;

import android.os.Bundle;

public interface OuyaResponseListener<T>
{
	void onSuccess(T result);
	void onFailure(int errorCode, String errorMessage, Bundle optionalData);
	void onCancel();
}
