// Stand-in for the OUYA console SDK (tv.ouya.console.api): the result of a successful purchase.
package tv.ouya.console.api;

public class PurchaseResult
{
	private final String productIdentifier;
	private final String orderId;

	public PurchaseResult(String productIdentifier, String orderId) {
		this.productIdentifier = productIdentifier;
		this.orderId = orderId;
	}

	public String getProductIdentifier() {
		return(productIdentifier);
	}

	public String getOrderId() {
		return(orderId);
	}
}
