package oz.system2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
	An object representing a license entry and its attributes. Use the static
	createRequest() method to build an entry with the values of the running system.
	*/

public class LicenseEntry
{
    private static String REQUIRED_ATTRIBUTES[] =
    { "OS-NAME", "IP", "EXPIRE-DATE" };
    private String productName;

    /**
     * Names may repeat, because addAttribute never checks for duplicates.
     */
    private Vector attributes; // vector of Attribute objects


    /**
     Construct new empty license entry.
     */
    public LicenseEntry(String productName)
    {
        this.productName = productName;
        this.attributes = new Vector();
    }


    /**
     Create a license request holding the product version, the OS name and today's date.
     @param productName the name of the product.
     @param productVersion the version of the product.
     */
    public static LicenseEntry createRequest( String productName,
        String productVersion )
    {
        String dateStr = null;
        SimpleDateFormat df;
        
        // A Thai default locale can format with the Buddhist calendar. A fixed locale keeps the
        // year Gregorian, so the string compares correctly with license dates.
        if( (Locale.getDefault().getCountry()).equalsIgnoreCase("TH") )
        	df = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        else
        	df = new SimpleDateFormat("yyyy-MM-dd");
        
        LicenseEntry entry = new LicenseEntry(productName);
        entry.addAttribute("PRODUCT-VERSION",productVersion);
        entry.addAttribute("OS-NAME", System.getProperty("os.name"));
        
        // The request's EXPIRE-DATE holds today, not an expiry. checkEntry compares the license
        // date with it.
        dateStr = df.format(new Date());
        
        entry.addAttribute("EXPIRE-DATE",dateStr);
        return entry;
    }


    public String getProductName()
    {
        return productName;
    }


    /**
     Find the value of an attribute in a LicenseEntry.
     @param field the name of the attribute
     
     @return the value of the attribute, or an empty string ("") if the attribute is not found.
     */

    public String getAttribute(String field)
    {
        // Names match without regard to case, and the first match wins. A null field throws.
        Enumeration enumer = this.attributes.elements();

        while (enumer.hasMoreElements())
        {
            Attribute attr = (Attribute) enumer.nextElement();
            if (field.equalsIgnoreCase(attr.getName()))
                return attr.getValue();
        }

        return "";
    }


    /**
     Add a new attribute to the license.
     @param field the name of the attribute.
     @param value the variable value of this attribute. Use an empty string for no value.
     */

    public void addAttribute(String field, String value)
    {
        this.attributes.add(new Attribute(field, value));
    }


    /**
     Get all of the attributes in the license.
     @return a Vector of Attribute objects.
     */

    public Vector getAttributes()
    {
        // The live vector is returned. verifyLicense sorts it in place, which reorders this entry.
        return this.attributes;
    }
}
