/*
 * Holds the factory name that DocumentBuilderProvider reads through getDefaultFactoryName.
 */
package oz.system2;

public final class DocumentBuilderConfig
{
    private int maxAttempts = 10;
	private String providerName = "SUN";
	private String defaultFactoryName = "SYSTEM_DEFAULT";
	private String xercesFactoryName = "XERCES";

	public String getDefaultFactoryName()
	{
		return defaultFactoryName;
	}

}
