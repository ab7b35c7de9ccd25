package de.talravia.util.xml.serializer;

import de.talravia.util.xml.XMLToolbox;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reflective object/XML serializer.
 * <p>
 * An object becomes an element holding one child element per non-static, non-transient field
 * (inherited ones first), named after the field. An entry of a list, map or array, and the
 * top-level object, is an element named after its type: the registered tag name of its class,
 * "string", "int", "boolean" etc. for strings and primitive values, "null" for null, else the
 * class name ("array" or "object" with a class attribute where the name is no valid element
 * name). A field element carries a class attribute only when the value's type differs from the
 * field's type. Strings, primitive values and enums are text; lists, maps (key and value
 * alternating) and arrays hold their entries as child elements. Every other value gets an id
 * the first time it is written and is written as ref="id" after that, so shared objects and
 * cycles survive. Example:
 * <pre>
 * &lt;tape id="1"&gt;
 *   &lt;label&gt;Tape&lt;/label&gt;
 *   &lt;symbols class="java.util.ArrayList" id="2"&gt;
 *     &lt;symbol id="3"&gt;&lt;string&gt;1&lt;/string&gt;&lt;/symbol&gt;
 *     &lt;null/&gt;
 *     &lt;symbol ref="3"/&gt;
 *   &lt;/symbols&gt;
 *   &lt;position&gt;0&lt;/position&gt;
 * &lt;/tape&gt;
 * </pre>
 */
public class XMLSerializer
{
	public XMLSerializer()
	{
		// With no tag names registered, every class is written under its full name.
		this(new HashMap());
	}

	/**
	 * tagnames maps classes to the element names used for them.
	 */
	public XMLSerializer(Map tagnames)
	{
		this.tagnames = tagnames;
		for (Iterator it = tagnames.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			// When two classes share a tag name, the one seen last here is the one used for
			// reading.
			classesByTagname.put(entry.getValue(), entry.getKey());
		}
	}

	/** Serializes the object graph below object into a new element of document (not appended). */
	public Element serialize(Object object, Document document) throws Exception
	{
		// Per-call state lives in fields, so one instance must run only one call at a time.
		this.document = document;
		// Identity keys: equal but distinct objects get separate ids, and equals is never called.
		ids = new IdentityHashMap();
		return writeEntry(object);
	}

	/** Reads the element into a new object (created through its no-arg constructor). */
	public Object deserialize(Element element) throws Exception
	{
		objectsById = new HashMap();
		return readValue(element, element.getTagName());
	}

	/** Reads the element's saved fields into the given target object and returns it. */
	public Object deserialize(Element element, Object target) throws Exception
	{
		objectsById = new HashMap();
		// The root's id maps to the target, so refs back to the root resolve to it; the root's
		// class attribute is not read.
		objectsById.put(element.getAttribute("id"), target);
		readContent(element, target);
		return target;
	}

////////////////////////////////////////////////////////////////////////////////////////////////

	protected Element writeEntry(Object value) throws Exception
	{
		String name = (value == null) ? "null" : typeName(valueClass(value));
		// Example: a String[] gives name "string[]", which is written as <array class="string[]">;
		// a nested class "a.B$C" becomes <object class="a.B$C">.
		String tag = name.endsWith("[]") ? "array" : (name.indexOf('$') >= 0) ? "object" : name;
		Element element = document.createElement(tag);
		if (!tag.equals(name))
		{
			element.setAttribute("class", name);
		}
		writeValue(element, value);
		return element;
	}

	protected void writeValue(Element element, Object value) throws Exception
	{
		if (value == null)
		{
			return;
		}
		// Simple values and enums never get ids, so a repeated string is written out in full each
		// time.
		if (simpleIndex(value.getClass()) >= 0 || value instanceof Enum)
		{
			// Uses name() rather than toString() so that Enum.valueOf reads the value back.
			String text = (value instanceof Enum) ? ((Enum)value).name() : value.toString();
			element.appendChild(document.createTextNode(text));
			return;
		}
		String id = (String)ids.get(value);
		if (id != null)
		{
			element.setAttribute("ref", id);
			return;
		}
		// Ids run 1, 2, 3 in order of first writing; size()+1 is used because the put comes after.
		id = String.valueOf(ids.size() + 1);
		// Registered before the content is written, so a cycle back to this value writes a ref
		// instead of recursing without end.
		ids.put(value, id);
		element.setAttribute("id", id);
		if (value.getClass().isArray())
		{
			for (int i = 0; i < Array.getLength(value); i++)
			{
				element.appendChild(writeEntry(Array.get(value, i)));
			}
		}
		else if (value instanceof Collection)
		{
			for (Iterator it = ((Collection)value).iterator(); it.hasNext();)
			{
				element.appendChild(writeEntry(it.next()));
			}
		}
		else if (value instanceof Map)
		{
			for (Iterator it = ((Map)value).entrySet().iterator(); it.hasNext();)
			{
				Map.Entry entry = (Map.Entry)it.next();
				// Key and value become two consecutive children.
				element.appendChild(writeEntry(entry.getKey()));
				element.appendChild(writeEntry(entry.getValue()));
			}
		}
		else
		{
			for (Iterator it = fields(value.getClass()).iterator(); it.hasNext();)
			{
				Field field = (Field)it.next();
				Object fieldValue = field.get(value);
				Element child = document.createElement(field.getName());
				String name = (fieldValue == null) ? "null" : typeName(valueClass(fieldValue));
				// An Integer in an int field gives "int" for both types, so no attribute is
				// written; a null field always gets class="null".
				if (!name.equals(typeName(field.getType())))
				{
					child.setAttribute("class", name);
				}
				writeValue(child, fieldValue);
				element.appendChild(child);
			}
		}
	}

	/**
	 * The class written for the value: an enum constant's enum class, and an ArrayList or a
	 * HashMap for collections and maps that cannot be created again through a public no-arg
	 * constructor.
	 */
	protected Class valueClass(Object value)
	{
		Class c = value.getClass();
		if (value instanceof Enum)
		{
			// An enum constant with a body has an anonymous subclass as its class; the declaring
			// class is the enum itself.
			return ((Enum)value).getDeclaringClass();
		}
		if (value instanceof Collection || value instanceof Map)
		{
			try
			{
				// Example: Arrays.asList and Collections.unmodifiableList return non-public
				// classes, so they are written as, and read back as, a mutable ArrayList.
				if (Modifier.isPublic(c.getModifiers()))
				{
					c.getConstructor();
					return c;
				}
			}
			catch (NoSuchMethodException e)
			{
			}
			return (value instanceof Map) ? HashMap.class : ArrayList.class;
		}
		return c;
	}

////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Reads the value of the element; name is its type name unless the element has a class
	 * attribute.
	 */
	protected Object readValue(Element element, String name) throws Exception
	{
		if (element.hasAttribute("class"))
		{
			name = element.getAttribute("class");
		}
		if (element.hasAttribute("ref"))
		{
			// Refs always follow their id in document order, and reading goes in that same order,
			// so the object has already been read.
			return objectsById.get(element.getAttribute("ref"));
		}
		if (name.equals("null"))
		{
			return null;
		}
		Class c = classFor(name);
		String text = element.getTextContent();
		int i = simpleIndex(c);
		if (i == 0)
		{
			return text;
		}
		if (i == 3)
		{
			// Empty text throws StringIndexOutOfBoundsException.
			return Character.valueOf(text.charAt(0));
		}
		if (i > 0)
		{
			// Calls, e.g., Integer.valueOf("42"); Boolean.valueOf gives false for any text other
			// than "true", ignoring case.
			return BOXED[i].getMethod("valueOf", new Class[] {String.class}).invoke(null, new Object[] {text});
		}
		if (c.isEnum())
		{
			// An unknown constant name throws IllegalArgumentException.
			return Enum.valueOf(c, text);
		}
		Object value;
		if (c.isArray())
		{
			// The array length is the number of child elements.
			value = Array.newInstance(c.getComponentType(), XMLToolbox.getChildElements(element).size());
		}
		else
		{
			// Private constructors are used too; a class without a no-arg constructor throws
			// NoSuchMethodException.
			Constructor constructor = c.getDeclaredConstructor();
			constructor.setAccessible(true);
			value = constructor.newInstance();
		}
		// Registered before the content is read, so references back to it (cycles) resolve.
		objectsById.put(element.getAttribute("id"), value);
		readContent(element, value);
		return value;
	}

	protected void readContent(Element element, Object value) throws Exception
	{
		List children = XMLToolbox.getChildElements(element);
		if (value.getClass().isArray())
		{
			for (int i = 0; i < children.size(); i++)
			{
				Array.set(value, i, readEntry((Element)children.get(i)));
			}
		}
		else if (value instanceof Collection)
		{
			for (int i = 0; i < children.size(); i++)
			{
				((Collection)value).add(readEntry((Element)children.get(i)));
			}
		}
		else if (value instanceof Map)
		{
			// Children are read in pairs, key then value; an odd last child is ignored.
			for (int i = 0; i + 1 < children.size(); i += 2)
			{
				((Map)value).put(readEntry((Element)children.get(i)), readEntry((Element)children.get(i + 1)));
			}
		}
		else
		{
			// A field of a subclass hides an inherited field of the same name.
			Map fieldsByName = new HashMap();
			for (Iterator it = fields(value.getClass()).iterator(); it.hasNext();)
			{
				Field field = (Field)it.next();
				fieldsByName.put(field.getName(), field);
			}
			// Elements without a matching field are ignored.
			for (int i = 0; i < children.size(); i++)
			{
				Element child = (Element)children.get(i);
				Field field = (Field)fieldsByName.get(child.getTagName());
				if (field != null)
				{
					// The field's type name applies unless the child carries a class attribute.
					field.set(value, readValue(child, typeName(field.getType())));
				}
			}
		}
	}

	protected Object readEntry(Element element) throws Exception
	{
		return readValue(element, element.getTagName());
	}

////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * The non-static, non-transient fields of the class, inherited ones first, made accessible.
	 * The fields of JDK classes (java.*, javax.*) are left out.
	 */
	protected List fields(Class c)
	{
		List list = new ArrayList();
		// This also matches javax.* and any other class name that begins with "java".
		if (c.getName().startsWith("java"))
		{
			return list;
		}
		// Object has no superclass, which ends the recursion.
		if (c.getSuperclass() != null)
		{
			list.addAll(fields(c.getSuperclass()));
		}
		Field[] declared = c.getDeclaredFields();
		for (int i = 0; i < declared.length; i++)
		{
			int modifiers = declared[i].getModifiers();
			if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers))
			{
				// Lets private fields be read and written.
				declared[i].setAccessible(true);
				list.add(declared[i]);
			}
		}
		return list;
	}

	protected String typeName(Class c)
	{
		if (c.isArray())
		{
			Class component = c.getComponentType();
			// Arrays of boxed values keep the class name, apart from the primitive arrays.
			boolean boxed = simpleIndex(component) > 0 && !component.isPrimitive();
			// Example: Integer[] gives "java.lang.Integer[]", int[] gives "int[]", and String[]
			// gives "string[]".
			return (boxed ? component.getName() : typeName(component)) + "[]";
		}
		int i = simpleIndex(c);
		if (i >= 0)
		{
			return SIMPLE_NAMES[i];
		}
		String tagname = (String)tagnames.get(c);
		return (tagname != null) ? tagname : c.getName();
	}

	protected Class classFor(String name) throws ClassNotFoundException
	{
		if (name.endsWith("[]"))
		{
			// Example: "int[][]" recurses twice and gives int[][].class.
			return Array.newInstance(classFor(name.substring(0, name.length() - 2)), 0).getClass();
		}
		// Registered tag names are checked before the simple names, so a class registered as "int"
		// takes precedence.
		Class c = (Class)classesByTagname.get(name);
		if (c != null)
		{
			return c;
		}
		for (int i = 0; i < SIMPLE_NAMES.length; i++)
		{
			if (SIMPLE_NAMES[i].equals(name))
			{
				// Gives String for "string", otherwise the primitive class; simpleIndex treats
				// both forms alike.
				return PRIMITIVES[i];
			}
		}
		return Class.forName(name);
	}

	/**
	 * The index of the class in BOXED or PRIMITIVES (0 for String), -1 for any other class.
	 */
	protected static int simpleIndex(Class c)
	{
		// Index 0 is String in both arrays, so 0 always means String.
		for (int i = 0; i < BOXED.length; i++)
		{
			if (c == BOXED[i] || c == PRIMITIVES[i])
			{
				return i;
			}
		}
		return -1;
	}

////////////////////////////////////////////////////////////////////////////////////////////////

	protected static final String[] SIMPLE_NAMES = new String[] {"string", "boolean", "byte", "char", "short", "int", "long", "float", "double"};
	protected static final Class[] BOXED = new Class[] {String.class, Boolean.class, Byte.class, Character.class, Short.class, Integer.class, Long.class, Float.class, Double.class};
	protected static final Class[] PRIMITIVES = new Class[] {String.class, boolean.class, byte.class, char.class, short.class, int.class, long.class, float.class, double.class};

	protected Map tagnames;
	/**
	 * Filled only by the constructor; tag names registered later are not reflected here.
	 */
	protected Map classesByTagname = new HashMap();

	// State of the running serialize or deserialize call.
	protected Document document;
	protected IdentityHashMap ids;
	protected Map objectsById;
}
