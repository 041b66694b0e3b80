/*
 * Creates DOM parsers for the license reader. createDocumentBuilderFactory picks a factory by the
 * configured name, and createDocumentBuilder sets it to non-validating and namespace-unaware with
 * external entities turned off. Failures return null instead of throwing, so callers get null when
 * no parser can be made.
 */
package oz.system2;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class DocumentBuilderProvider
{
    private static DocumentBuilderConfig configuration;

    static
    {
        configuration = new DocumentBuilderConfig();
    }


    public static DocumentBuilder createDocumentBuilder()
    {
        DocumentBuilder instance;
        try
        {
            // A null factory makes setValidating throw, and the outer catch turns that into a null
            // result.
            DocumentBuilderFactory factory = createDocumentBuilderFactory();

            factory.setValidating(false);
            factory.setNamespaceAware(false);

            // Do not resolve external entities.
            try
            {
                // The first unsupported feature throws and skips the second, but the builder is
                // still created.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (ParserConfigurationException unsupported)
            {
                // The parser does not support these features.
            }

            instance = factory.newDocumentBuilder();
        }
        catch (Exception e1)
        {
            instance = null;
        }
        return instance;
    }


    public static DocumentBuilderFactory createDocumentBuilderFactory()
    {

        String name = configuration.getDefaultFactoryName();

        DocumentBuilderFactory factory = null;
        // SYSTEM_DEFAULT, in any case, uses the platform lookup. Any other name is loaded by
        // reflection as a class with a public no-argument constructor, and on failure the error is
        // printed and null is returned.
        if (name.equalsIgnoreCase("SYSTEM_DEFAULT"))
        {
        	factory = DocumentBuilderFactory.newInstance();
        }
        else
        {
            /**
             * Loading DocumentBuilderFactory class and then create new instance.
             */
            try
            {

                Class factoryClass = Class.forName(name);
                factory = (DocumentBuilderFactory) factoryClass
                        .newInstance();
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
        }

        return factory;
    }


}
