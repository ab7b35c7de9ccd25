/*
 * Checks the reflection-based XML serializer and the string helpers of XMLToolbox and Toolbox.
 * roundTrip serializes an object graph, writes it as UTF-8 bytes, keeps the text for string checks
 * and parses the bytes back; the tests then read the element back into new or existing objects.
 * machine builds the graph with shared references, nulls, arrays and a transient field, so the
 * checks can cover identity as well as values.
 */
package de.talravia.util;

import static org.junit.jupiter.api.Assertions.*;

import de.talravia.util.xml.XMLToolbox;
import de.talravia.util.xml.serializer.XMLSerializer;
import de.talravia.util.xml.serializer.smart.SmartReflectionXMLSerializerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

public class UtilTest
{
	/**
	 * Gives Machine an inherited private field that must survive the round trip.
	 */
	static class Base { private String baseName = "base"; }
	/**
	 * The constructor is private, and the transient cache, nested arrays, an Object field, a char
	 * and a double each test a separate case of the serializer.
	 */
	static class Machine extends Base
	{
		private Machine() {}
		String label;
		List tapes = new ArrayList();
		transient String cache = "fresh";
		int count = 7;
		int[] ints;
		String[][] grid;
		Object any;
		char ch;
		double d;
	}
	/**
	 * machine points back to its owner, and read and write are set to one shared list, so reading
	 * back must rebuild both links.
	 */
	static class Tape { Machine machine; List read; List write; LinkedList symbols = new LinkedList(); }
	static class Sym
	{
		String s;
		Sym() {}
		Sym(String s) { this.s = s; }
		/**
		 * Equality goes by text only, which lets the test tell equal symbols apart from identical
		 * ones.
		 */
		public boolean equals(Object o) { return o instanceof Sym && ((Sym)o).s.equals(s); }
		public int hashCode() { return s.hashCode(); }
	}

	static XMLSerializer serializer()
	{
		SmartReflectionXMLSerializerFactory f = new SmartReflectionXMLSerializerFactory();
		f.registerTagname("machine", Machine.class);
		f.registerTagname("tape", Tape.class);
		return f.createXMLSerializer();
	}

	static Machine machine()
	{
		Machine m = new Machine();
		// Non-ASCII letters and XML special characters test escaping and the UTF-8 encoding.
		m.label = "Bänder <&>";
		m.cache = "stale";
		m.ints = new int[] {1, -2};
		m.grid = new String[][] {{"a", null}, {}};
		m.any = Arrays.asList(new Object[] {Integer.valueOf(5), Boolean.TRUE, null});
		m.ch = 'x';
		m.d = 0.5;
		for (int i = 0; i < 2; i++)
		{
			Tape t = new Tape();
			t.machine = m;
			// read and write point to one list; symbols then holds the list's second Sym twice
			// with a null in between.
			t.read = t.write = new ArrayList(Arrays.asList(new Sym[] {new Sym("0"), new Sym("1")}));
			t.symbols.add(t.read.get(1));
			t.symbols.add(null);
			t.symbols.add(t.read.get(1));
			m.tapes.add(t);
		}
		return m;
	}

	static Element roundTrip(Object o, StringBuffer text) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLToolbox.writeXML(serializer().serialize(o, XMLToolbox.createDefaultDocument()), out);
		// Text is decoded as UTF-8 for the string checks, while parsing reads the raw bytes.
		text.append(out.toString("UTF-8"));
		return XMLToolbox.parseXML(new ByteArrayInputStream(out.toByteArray()));
	}

	@Test
	public void graphRoundTripKeepsIdentityAndValues() throws Exception
	{
		StringBuffer text = new StringBuffer();
		Element e = roundTrip(machine(), text);
		assertTrue(text.toString().startsWith("<?xml") && text.indexOf("UTF-8") > 0, text.toString());
		assertEquals(-1, text.indexOf("cache"));

		Machine m = (Machine)serializer().deserialize(e);
		assertEquals("Bänder <&>", m.label);
		assertEquals("base", ((Base)m).baseName);
		// The transient field is never written, so reading back leaves the initializer's "fresh"
		// and not the "stale" set before writing.
		assertEquals("fresh", m.cache);
		assertArrayEquals(new int[] {1, -2}, m.ints);
		assertArrayEquals(new String[][] {{"a", null}, {}}, m.grid);
		assertEquals(Arrays.asList(new Object[] {Integer.valueOf(5), Boolean.TRUE, null}), m.any);
		assertEquals('x', m.ch);
		assertEquals(0.5, m.d);
		Tape t0 = (Tape)m.tapes.get(0);
		Tape t1 = (Tape)m.tapes.get(1);
		assertSame(m, t0.machine);
		assertSame(t0.read, t0.write);
		assertEquals(LinkedList.class, t0.symbols.getClass());
		assertSame(t0.read.get(1), t0.symbols.get(0));
		assertSame(t0.symbols.get(0), t0.symbols.get(2));
		assertNull(t0.symbols.get(1));
		// Equal symbols of two alphabets stay two objects.
		assertEquals(t0.read.get(1), t1.read.get(1));
		assertNotSame(t0.read.get(1), t1.read.get(1));
	}

	@Test
	public void deserializeIntoTargetKeepsMissingAndIgnoresUnknownFields() throws Exception
	{
		Element e = roundTrip(machine(), new StringBuffer());
		Element count = (Element)e.getElementsByTagName("count").item(0);
		// Removing count and adding an unknown "gone" element checks that reading into an existing
		// object keeps absent fields and skips unknown ones.
		e.removeChild(count);
		e.appendChild(e.getOwnerDocument().createElement("gone"));
		Machine target = new Machine();
		target.cache = "kept";
		target.count = 3;
		assertSame(target, serializer().deserialize(e, target));
		assertEquals("kept", target.cache);
		assertEquals(3, target.count);
		assertSame(target, ((Tape)target.tapes.get(1)).machine);
	}

	@Test
	public void namesForFileDialogs()
	{
		assertEquals("command-program-export", XMLToolbox.translateJavaNameToXMLName("CommandProgramExport"));
		assertEquals("command-tape-load", XMLToolbox.translateJavaNameToXMLName(Toolbox.unqualify("a.b.CommandTapeLoad")));
		// Capital runs become one lowercase word, so "XMLToolbox" yields "xml-toolbox".
		assertEquals("xml-toolbox", XMLToolbox.translateJavaNameToXMLName("XMLToolbox"));
	}

	@Test
	public void stringRules() throws Exception
	{
		// Pieces are split at commas and trimmed, the empty piece after the last comma is dropped,
		// and null gives an empty list.
		assertEquals(Arrays.asList(new String[] {"a.xml", "b c"}), Toolbox.explode(" a.xml, b c ,"));
		assertTrue(Toolbox.explode(null).isEmpty());
		assertEquals("q--x", Toolbox.replace("q%1%1x", "%1", "-"));
		// Only trailing nulls are removed; the leading null stays.
		assertEquals(Arrays.asList(new Object[] {null, "a"}), Toolbox.truncateNulls(new ArrayList(Arrays.asList(new Object[] {null, "a", null, null}))));
		assertEquals("file", Toolbox.getResourceURL("file:/tmp/x.xml").getProtocol());
		assertNull(Toolbox.getResourceURL("/no/such/resource.xml"));
	}
}
