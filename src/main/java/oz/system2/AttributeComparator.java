/*
 * Orders Attribute objects by name with case-sensitive String.compareTo.
 */
package oz.system2;

import java.util.Comparator;

public class AttributeComparator implements Comparator
{

    public int compare(Object o, Object o1)
    {
        if ((o instanceof Attribute) && (o1 instanceof Attribute))
        {
            Attribute a1 = (Attribute) o;
            Attribute a2 = (Attribute) o1;
            return a1.getName().compareTo(a2.getName());
        }
        // Any pair that is not two Attributes compares as equal.
        return 0;
    }
}
