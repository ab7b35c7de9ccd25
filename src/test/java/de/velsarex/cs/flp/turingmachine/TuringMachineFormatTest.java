/*
 * Checks the Turing machine's text and XML formats. The raw and TUR program formats are imported,
 * exported and read again to see that the output repeats exactly, tape contents go through the
 * delimited text format and its failure cases, and whole machines, program files and tape files go
 * through the reflection XML serializer built by serializer(). twoTapeMachine supplies the shared
 * fixture, parsed from RAW_PROGRAM, and writeAndParse turns each serialized element into bytes and
 * back.
 */
package de.velsarex.cs.flp.turingmachine;

import static org.junit.jupiter.api.Assertions.*;

import de.talravia.util.xml.XMLToolbox;
import de.talravia.util.xml.serializer.XMLSerializer;
import de.talravia.util.xml.serializer.smart.SmartReflectionXMLSerializerFactory;
import de.velsarex.cs.flp.turingmachine.ide.gui.ProgramAsciiModeDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class TuringMachineFormatTest
{
	static final String RAW = ProgramAsciiModeDialog.MODE_RAW;
	static final String TUR = ProgramAsciiModeDialog.MODE_TUR;

	/** A two-tape, two-state program with wildcards, a wide wind step and comments. */
	static final String RAW_PROGRAM = "# comment\n"
		+ "S0 A\t0 \t1 -\t> <\tS1 \n"
		+ "\n"
		+ "; another comment\r\n"
		+ " B\t 1\t 0\t. 2\t S0\n";

	/**
	 * The import must succeed, since every test using this fixture relies on both instructions.
	 */
	static TuringMachine twoTapeMachine()
	{
		TuringMachine tm = new TuringMachine();
		assertTrue(tm.asciiImportProgramInstructions(RAW_PROGRAM, RAW, false));
		return tm;
	}

	@Test
	void rawImportSetsCountsAndRoundTrips()
	{
		TuringMachine tm = twoTapeMachine();
		assertEquals(2, tm.getTapeCount());
		assertEquals(2, tm.getStateCount());
		assertEquals(2, tm.getProgramInstructions().size());
		Instruction i = (Instruction)tm.getProgramInstructions().get(1);
		// Blank columns read as null: the second line leaves tape and state register 0 empty, so
		// only register 1 carries B, "1", "0", wind 2 and S0.
		assertNull(i.getStateSymbol(0));
		assertEquals("B", i.getStateSymbol(1).toString());
		assertNull(i.getInputSymbol(0));
		assertNull(i.getOutputSymbol(0));
		assertEquals(2, i.getWindStep(1));
		assertNull(i.getTargetStateSymbol(0));
		// The imported input symbol is the very object of tape 1's read alphabet, not a new one.
		assertSame(tm.getTape(1).getReadAlphabet().findSymbolByString("1"), i.getInputSymbol(1));

		String raw = tm.asciiExportProgramInstructions(RAW);
		TuringMachine other = new TuringMachine();
		// The fresh machine learns its tape count from the text alone.
		assertTrue(other.asciiImportProgramInstructions(raw, RAW, true));
		assertEquals(raw, other.asciiExportProgramInstructions(RAW));
		assertEquals(2, other.getTapeCount());
	}

	@Test
	void turRoundTripsAndNeedsOneTapeAndState()
	{
		// An ELSE line becomes its own instruction, so two IF lines and one ELSE give three
		// instructions.
		String text = "STATE S0\n\tIF 0 THEN 1 > S1\n\tELSE <\n% comment\nSTATE S1\n\tIF 1 THEN . S0\n";
		TuringMachine tm = new TuringMachine();
		assertTrue(tm.asciiImportProgramInstructions(text, TUR, true));
		assertEquals(3, tm.getProgramInstructions().size());
		Instruction e = (Instruction)tm.getProgramInstructions().get(1);
		assertEquals("S0", e.getStateSymbol(0).toString());
		assertNull(e.getInputSymbol(0));
		assertNull(e.getOutputSymbol(0));
		// The ELSE line's "<" is stored as wind step -1, and its other fields stay null.
		assertEquals(-1, e.getWindStep(0));
		assertNull(e.getTargetStateSymbol(0));
		// cleared alphabets keep the blank symbol first
		assertEquals("-", tm.getTape(0).getAlphabet().getBlankSymbol().toString());
		assertEquals("S0", tm.getState(0).getInitialSymbol().toString());

		String tur = tm.asciiExportProgramInstructions(TUR);
		TuringMachine other = new TuringMachine();
		assertTrue(other.asciiImportProgramInstructions(tur, TUR, false));
		assertEquals(tur, other.asciiExportProgramInstructions(TUR));
		// Both machines must also produce the same raw export.
		assertEquals(tm.asciiExportProgramInstructions(RAW), other.asciiExportProgramInstructions(RAW));

		// TUR export fails with two tapes and states, so it returns null.
		assertNull(twoTapeMachine().asciiExportProgramInstructions(TUR));
		// A line with an unknown keyword makes the import fail, and the next assertion shows the
		// program is left as it was.
		assertFalse(other.asciiImportProgramInstructions("STATE S0\n\tWHEN 0\n", TUR, false));
		assertEquals(tur, other.asciiExportProgramInstructions(TUR));
	}

	@Test
	void tapeAsciiExportImportAndFailures()
	{
		TuringMachine tm = new TuringMachine();
		Tape tape = tm.getTape(0);
		tape.getAlphabet().importSymbol("ab");
		// Reading starts at position -1, so "10-1" fills -1 through 2, and "-" marks position 1 as
		// empty.
		assertTrue(tape.asciiImportTapeData("10-1\n", "", -1));
		assertArrayEquals(new int[] { -1, 2 }, tape.getUsedIndexRange());
		assertNull(tape.getSymbolAtPosition(1));
		assertEquals("10-1", tape.asciiExportTapeData("", -1, 2));

		tape.setSymbolAtPosition(tape.getAlphabet().findSymbolByString("ab"), 3);
		// With the two-character symbol "ab" at position 3, export without a delimiter returns
		// null, and so does delimiter "b", which occurs inside "ab".
		assertNull(tape.asciiExportTapeData("", -1, 3));
		assertNull(tape.asciiExportTapeData("b", -1, 3));
		String delimited = tape.asciiExportTapeData(" ", -1, 3);
		assertEquals("1 0 - 1 ab", delimited);

		Tape other = new TuringMachine().getTape(0);
		other.getAlphabet().importSymbol("ab");
		assertTrue(other.asciiImportTapeData(delimited, " ", -1));
		assertEquals(delimited, other.asciiExportTapeData(" ", -1, 3));

		// An unknown symbol fails the import, as does "0000" from position 0 once the right limit
		// is 2, since it would reach position 3; the tape keeps its data.
		assertFalse(other.asciiImportTapeData("1 x", " ", 0));
		other.setRightLimit(2);
		assertFalse(other.asciiImportTapeData("0000", "", 0));
		assertEquals(delimited, other.asciiExportTapeData(" ", -1, 3));
	}

	static XMLSerializer serializer()
	{
		SmartReflectionXMLSerializerFactory f = new SmartReflectionXMLSerializerFactory();
		f.registerTagname("turing-machine", TuringMachine.class);
		f.registerTagname("tape", Tape.class);
		f.registerTagname("state", State.class);
		f.registerTagname("alphabet", Alphabet.class);
		f.registerTagname("symbol", StringImageSymbolImpl.class);
		f.registerTagname("instruction", Instruction.class);
		return f.createXMLSerializer();
	}

	/**
	 * Writing to bytes and parsing back makes each test read a real document rather than the
	 * element just built.
	 */
	static Element writeAndParse(Element e) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLToolbox.writeXML(e, out);
		return XMLToolbox.parseXML(new ByteArrayInputStream(out.toByteArray()));
	}

	@Test
	void documentReadsBackEqual() throws Exception
	{
		TuringMachine tm = twoTapeMachine();
		tm.setLabel("two tapes");
		tm.version = "0.1";
		Tape tape = tm.getTape(1);
		tape.getAlphabet().importSymbol("-");
		tape.asciiImportTapeData("1-0", "", -1);
		tape.setPosition(-1);
		tape.setLeftLimit(5);
		// Initial data and position are remembered before the tape is cleared, so the loaded
		// machine must carry both the remembered and the current values.
		tm.rememberInitial();
		tape.clear();
		((Instruction)tm.getProgramInstructions().get(0)).setBreakpoint(true);
		tm.getState(1).setCurrentSymbol(tm.getState(1).getAlphabet().findSymbolByString("B"));

		Element e = writeAndParse(serializer().serialize(tm, XMLToolbox.createDefaultDocument()));
		assertEquals("turing-machine", e.getTagName());
		TuringMachine loaded = new TuringMachine(false);
		serializer().deserialize(e, loaded);

		assertEquals("two tapes", loaded.getLabel());
		assertEquals("0.1", loaded.version);
		assertEquals(tm.asciiExportProgramInstructions(RAW), loaded.asciiExportProgramInstructions(RAW));
		assertTrue(((Instruction)loaded.getProgramInstructions().get(0)).isBreakpoint());
		assertEquals("B", loaded.getState(1).getSymbol().toString());
		Tape t = loaded.getTape(1);
		assertSame(loaded, t.getTuringMachine());
		assertEquals(5, t.getLeftLimit());
		// Only the left limit was set, so the right limit stays at Integer.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, t.getRightLimit());
		loaded.restoreInitial();
		assertEquals("1-0", t.asciiExportTapeData("", -1, 1));
		assertEquals(-1, t.getPosition());
		assertSame(loaded.getProgramInstructions().get(1), loaded.getNextInstruction());
	}

	@Test
	void programAndTapeFilesLoadIntoAnotherMachine() throws Exception
	{
		TuringMachine tm = twoTapeMachine();
		Element program = writeAndParse(tm.xmlSerializeProgramInstructions(XMLToolbox.createDefaultDocument(), serializer()));
		TuringMachine other = new TuringMachine();
		// The program file alone sets the other machine's tape count and links each instruction to
		// that machine and its alphabet symbols.
		other.xmlDeserializeProgramInstructions(program, serializer());
		assertEquals(2, other.getTapeCount());
		assertEquals(tm.asciiExportProgramInstructions(RAW), other.asciiExportProgramInstructions(RAW));
		Instruction i = (Instruction)other.getProgramInstructions().get(0);
		assertSame(other, i.getTuringMachine());
		assertSame(other.getState(0).getAlphabet().findSymbolByString("S1"), i.getTargetStateSymbol(0));

		Tape tape = tm.getTape(0);
		tape.asciiImportTapeData("0110", "", -2);
		tape.setPosition(-1);
		Element data = writeAndParse(tape.xmlSerializeTapeData(XMLToolbox.createDefaultDocument(), serializer()));
		Tape target = other.getTape(1);
		// Tape 0's data goes into tape 1 of another machine, and its symbols come back as objects
		// of the target tape's own alphabet.
		target.xmlDeserializeTapeData(data, serializer());
		assertEquals("0110", target.asciiExportTapeData("", -2, 1));
		assertEquals(-1, target.getPosition());
		assertSame(target.getAlphabet().findSymbolByString("1"), target.getSymbolAtPosition(-1));
	}
}
