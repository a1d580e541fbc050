// Stand-in for the OUYA console SDK (tv.ouya.console.api): a response listener that ignores cancellation.
package tv.ouya.console.api;

public abstract class CancelIgnoringOuyaResponseListener<T> implements OuyaResponseListener<T>
{
	@Override public void onCancel() {
	}
}
