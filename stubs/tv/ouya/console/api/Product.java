// Stand-in for the OUYA console SDK (tv.ouya.console.api): a product of the catalog.
package tv.ouya.console.api;

public class Product
{
	private final String identifier;

	public Product(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return(identifier);
	}
}
