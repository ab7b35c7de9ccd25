package de.talravia.util.xml.serializer.smart;

import de.talravia.util.xml.serializer.XMLSerializer;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the element names for classes and creates XMLSerializers that use them.
 */
public class SmartReflectionXMLSerializerFactory
{
	/**
	 * Objects of the class (exactly this class, not its subclasses) are written as elements named
	 * tagname.
	 */
	public void registerTagname(String tagname, Class c)
	{
		tagnames.put(c, tagname);
	}

	public XMLSerializer createXMLSerializer()
	{
		// The map is copied, so tagnames registered after this call do not reach serializers
		// already created.
		return new XMLSerializer(new HashMap(tagnames));
	}

	protected Map tagnames = new HashMap();
}
