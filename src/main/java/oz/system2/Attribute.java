/*
 * Holds a single name and value, set in the constructor and only read afterwards.
 */
package oz.system2;

/**
 * One NAME=value line of a licence entry.
 */
public class Attribute
{
    private String name;
    private String value;

    public Attribute(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }
}
