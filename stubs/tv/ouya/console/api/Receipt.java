// Stand-in for the OUYA console SDK (tv.ouya.console.api): the receipt of a paid product.
package tv.ouya.console.api;

public class Receipt
{
	private final String identifier;

	public Receipt(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return(identifier);
	}
}
