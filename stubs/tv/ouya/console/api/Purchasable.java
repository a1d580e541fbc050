// Stand-in for the OUYA console SDK (tv.ouya.console.api): an item to buy, with the order id of its purchase.
package tv.ouya.console.api;

import java.util.UUID;

public class Purchasable
{
	private final String productId;
	private final String orderId = UUID.randomUUID().toString();

	public Purchasable(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return(productId);
	}

	public String getOrderId() {
		return(orderId);
	}
}
