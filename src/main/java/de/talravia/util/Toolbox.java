package de.talravia.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Small static helpers for strings, files and resources.
 */
public class Toolbox
{
	/**
	 * Splits a comma-separated string into its trimmed, non-empty items; null or "" gives an
	 * empty list.
	 */
	public static List explode(String s)
	{
		List list = new ArrayList();
		if (s != null)
		{
			// Blank items are dropped later, so " a, ,b," gives ["a", "b"].
			String[] items = s.split(",");
			for (int i = 0; i < items.length; i++)
			{
				String item = items[i].trim();
				if (item.length() > 0)
				{
					list.add(item);
				}
			}
		}
		return list;
	}

	/**
	 * A name with a scheme (e.g. "file:", "http:") is taken as a URL; any other name is looked up
	 * as a class-path resource (a leading "/" is allowed) and gives null when it does not exist.
	 */
	public static URL getResourceURL(String name) throws MalformedURLException
	{
		// The scheme needs at least two characters before the colon, so "C:\x" is looked up as a
		// resource and not read as a URL.
		if (name.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*"))
		{
			return new URL(name);
		}
		// Class.getResource resolves a name without a leading "/" relative to this class's
		// package, so a "/" is added to search from the class-path root.
		return Toolbox.class.getResource(name.startsWith("/") ? name : "/" + name);
	}

	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	/**
	 * Reads the whole file as UTF-8 text; null when it cannot be read.
	 */
	public static String loadString(File file)
	{
		try
		{
			// The whole file is read into memory at once.
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * Writes the text as UTF-8 into the file; false when it cannot be written.
	 */
	public static boolean saveString(String s, File file)
	{
		try
		{
			// Files.write creates the file or truncates an existing one.
			Files.write(file.toPath(), s.getBytes(StandardCharsets.UTF_8));
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * The class name without its package, e.g. "a.b.CommandTapeLoad" gives "CommandTapeLoad".
	 */
	public static String unqualify(String className)
	{
		// A name without a dot gives -1 + 1 = 0, so the whole name is returned.
		return className.substring(className.lastIndexOf('.') + 1);
	}

	/**
	 * Removes the trailing null entries of the list and returns the same list.
	 */
	public static List truncateNulls(List list)
	{
		// A list that is empty or holds only nulls ends up empty.
		while (!list.isEmpty() && list.get(list.size() - 1) == null)
		{
			list.remove(list.size() - 1);
		}
		return list;
	}

	/**
	 * Replaces every occurrence of pattern in s by replacement; both are taken literally.
	 */
	public static String replace(String s, String pattern, String replacement)
	{
		// String.replace matches literally, unlike replaceAll, which takes a regular expression.
		return s.replace(pattern, replacement);
	}
}
