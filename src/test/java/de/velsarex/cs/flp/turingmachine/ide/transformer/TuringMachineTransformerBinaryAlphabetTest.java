/*
 * Tests that five program transformers (binary alphabet, single-side tapes, zero state, one tape
 * and universal machine) each build a target machine whose tapes, after both machines have run to
 * a halt, hold the source's result in that transformer's own layout. The `add` helper builds each
 * source program from compact row strings, and `write` places the input symbols. The `transform`
 * helper clones the source, calls the transformer and runs both machines, so each test then
 * compares only final configurations.
 */
package de.velsarex.cs.flp.turingmachine.ide.transformer;

import static org.junit.jupiter.api.Assertions.*;

import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.Instruction;
import de.velsarex.cs.flp.turingmachine.Symbol;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.TuringMachine;

import java.util.List;

import org.junit.jupiter.api.Test;

class TuringMachineTransformerBinaryAlphabetTest {

  /** Adds an instruction "states|inputs|outputs|winds|targets", entries blank-separated, "*" a wildcard. */
  private static void add(TuringMachine tm, String row) {
    // Each row has five '|'-separated columns that are split again on blanks, so "S0|0 *|1 a|>
    // >|S0" gives the two-entry input column {"0","*"}.
    String[][] c = new String[5][];
    for (int i=0; i<5; i++) {
      c[i] = row.split("\\|")[i].split(" ");
    }
    Instruction instruction = new Instruction(tm);
    // The state count comes from the first column, and the target-state column is read at the same
    // indices, so both columns need equal length.
    for (int s=0; s<c[0].length; s++) {
      Alphabet a = tm.getState(s).getAlphabet();
      instruction.setStateSymbol(s, a.findSymbolByString(c[0][s]));
      instruction.setTargetStateSymbol(s, a.findSymbolByString(c[4][s]));
    }
    // The tape count comes from the input column, and the output and wind columns must have at
    // least as many entries.
    for (int t=0; t<c[1].length; t++) {
      Alphabet a = tm.getTape(t).getAlphabet();
      instruction.setInputSymbol(t, a.findSymbolByString(c[1][t]));
      instruction.setOutputSymbol(t, a.findSymbolByString(c[2][t]));
      instruction.setWindStep(t, Instruction.parseWindStep(c[3][t]));
    }
    tm.getProgramInstructions().add(instruction);
  }

  /**
   * Symbols go to consecutive cells from the start position, so (-2, "0 - 1 0") fills positions -2
   * through 1.
   */
  private static void write(Tape tape, int position, String symbols) {
    for (String s : symbols.split(" ")) {
      tape.setSymbolAtPosition(tape.getAlphabet().findSymbolByString(s), position++);
    }
  }

  private static void run(TuringMachine tm) throws Exception {
    // The 10000-step cap ends the loop for a machine that never halts, and the assertNull below
    // then fails the test.
    for (int i=0; i<10000 && tm.getNextInstruction() != null; i++) {
      tm.runStepForward();
    }
    assertNull(tm.getNextInstruction());
  }

  private static TuringMachine transform(TuringMachine tm, TuringMachineProgramTransformerAbstract transformer) throws Exception {
    // The transformer receives the source and a copy of it, and both run only after transforming,
    // so the source's own run cannot affect the transformation.
    TuringMachine target = new TuringMachine(false);
    tm.cloneTo(target);
    assertTrue(transformer.transform(tm, target));
    run(tm);
    run(target);
    return target;
  }

  @Test
  void binaryAlphabetComputesTheSameBlocks() throws Exception {
    TuringMachine tm = new TuringMachine();
    tm.setTapeCount(2);
    for (String s : "_ a b c d".split(" ")) {
      tm.getTape(1).getAlphabet().importSymbol(s);
    }
    tm.getState(0).getAlphabet().importSymbol("S2");
    write(tm.getTape(0), -2, "0 - 1 0");
    add(tm, "S0|0 *|1 a|> >|S0");
    add(tm, "S0|1 *|0 b|> >|S0");
    add(tm, "S0|- *|* c|< <|S1");
    add(tm, "S1|- *|1 d|. -2|S2");
    add(tm, "S1|* *|* *|< .|S1");
    TuringMachine target = transform(tm, new TuringMachineTransformerBinaryAlphabet());

    // These are the bits per encoded cell for each tape: source position p maps to binary cells
    // p*width to p*width+width-1.
    int[] width = {2, 3};
    for (int t=0; t<2; t++) {
      Tape tape = tm.getTape(t);
      Tape binary = target.getTape(t);
      List symbols = tape.getAlphabet().getSymbols();
      assertEquals(2, binary.getAlphabet().getSymbols().size());
      assertEquals(tape.getPosition()*width[t], binary.getPosition());
      for (int p=-3; p<4; p++) {
        int index = 0;
        for (int k=0; k<width[t]; k++) {
          Symbol cell = binary.getSymbolAtPosition(p*width[t]+k);
          // Bits are read most significant first, and an empty cell or the alphabet's first symbol
          // counts as 0, so cells "1 0" on tape 0 give index 2.
          index = 2*index + (cell == null || cell.equals(binary.getAlphabet().get(0)) ? 0 : 1);
        }
        Symbol symbol = tape.getSymbolAtPosition(p);
        // An empty source cell has to match the alphabet's first symbol, since empty binary cells
        // decode to index 0.
        assertEquals(symbol == null ? symbols.get(0) : symbol, symbols.get(index), "tape "+t+" position "+p);
      }
    }
    // Tape 1's head stays on position 1 while tape 0 walks left to its "-" at -1, so the "d"
    // replaces the "a" written there earlier.
    assertEquals("d", tm.getTape(1).getSymbolAtPosition(1).toString());
    // already binary: the program comes back unchanged
    List program = target.getProgramInstructions();
    // The identity check shows that a program already on two symbols is returned as the very same
    // list.
    assertSame(program, new TuringMachineTransformerBinaryAlphabet().binaryAlphabet(program, target));
  }

  @Test
  void singleSideTapesComputeTheSameTapeBetweenTheMarkers() throws Exception {
    TuringMachine tm = new TuringMachine();
    tm.getState(0).getAlphabet().importSymbol("S2");
    tm.getState(0).getAlphabet().importSymbol("S3");
    write(tm.getTape(0), -2, "0 1 1 1");
    // Increments the number at 0 and 1, which reaches "|#", and walks left past the left side,
    // which reaches "#|".
    add(tm, "S0|0|0|>|S0");
    add(tm, "S0|1|1|>|S0");
    add(tm, "S0|-|-|<|S1");
    add(tm, "S1|1|0|<|S1");
    add(tm, "S1|0|1|<|S2");
    add(tm, "S2|*|*|<|S2");
    add(tm, "S2|-|-|.|S3");
    tm.rememberInitial();
    TuringMachine target = transform(tm, new TuringMachineTransformerSingleSideTapes());

    // The right walk ends at the blank at 2, the carry turns the three 1s at 1, 0 and -1 into 0s
    // and the 0 at -2 into 1, and S2 then stops on the blank at -3.
    assertEquals("- 1 0 0 0 -", tm.getTape(0).asciiExportTapeData(" ", -3, 2));
    // The loop checks the first run and then, after resetRun, a second run of the same transformed
    // machine.
    for (int i=0; i<2; i++) {
      assertEquals("#| - 1 0 0 0 - |#", target.getTape(0).asciiExportTapeData(" ", 0, 7));
      // Source position -3 appears at target position 1, behind the left marker, so every position
      // shifts by 4.
      assertEquals(tm.getTape(0).getPosition()+4, target.getTape(0).getPosition());
      assertEquals("S3", target.getState(0).getSymbol().toString());
      // Reset puts the transformed layout back, and a second run gives the same tape.
      target.resetRun();
      run(target);
    }
  }

  @Test
  void zeroStateKeepsTheStatesOnAnAddedTape() throws Exception {
    TuringMachine tm = new TuringMachine();
    tm.setStateCount(2);
    tm.getState(1).getAlphabet().clear();
    tm.getState(1).setCurrentSymbol(tm.getState(1).getAlphabet().importSymbol("A"));
    tm.getState(1).getAlphabet().importSymbol("B");
    write(tm.getTape(0), 0, "1 0 1 1");
    // State 1 tracks the parity of the 1s read, A for even and B for odd, and at the blank it
    // writes 0 for A or 1 for B.
    add(tm, "S0 A|1|1|>|S0 B");
    add(tm, "S0 B|1|1|>|S0 A");
    add(tm, "S0 *|0|0|>|S0 *");
    add(tm, "S0 A|-|0|.|S1 A");
    add(tm, "S0 B|-|1|.|S1 B");
    TuringMachine target = transform(tm, new TuringMachineTransformerZeroState());

    assertEquals(0, target.getStateCount());
    // The three 1s in "1 0 1 1" leave state B, so a 1 is appended at position 4.
    assertEquals("1 0 1 1 1", target.getTape(0).asciiExportTapeData(" ", 0, 4));
    assertEquals(tm.getTape(0).asciiExportTapeData(" ", -1, 6), target.getTape(0).asciiExportTapeData(" ", -1, 6));
    assertEquals(tm.getTape(0).getPosition(), target.getTape(0).getPosition());
    // With no state registers left, tape 1 holds the combined final states S1 and B as a single
    // symbol.
    assertEquals("S1_B", target.getTape(1).read().toString());
    List program = target.getProgramInstructions();
    // A program without states comes back as the same list.
    assertSame(program, new TuringMachineTransformerZeroState().zeroState(program, target));
  }

  @Test
  void oneTapeMovesEachWindowsHeadAsItsInstructionSays() throws Exception {
    TuringMachine tm = new TuringMachine();
    tm.setTapeCount(2);
    tm.getState(0).getAlphabet().importSymbol("S2");
    write(tm.getTape(0), 0, "1 0 1");
    // Both first rows write "1" on tape 1 and go to S1, but only the first moves its head.
    add(tm, "S0|0 -|1 -|> .|S1");
    add(tm, "S0|1 -|1 -|. .|S1");
    add(tm, "S1|0 -|0 0|. .|S2");
    add(tm, "S1|1 -|1 1|. .|S2");
    TuringMachine target = transform(tm, new TuringMachineTransformerOneTape());

    // The 1 at position 0 selects the second row, which moves neither head, so S1 then writes 1 on
    // tape 1 at position 0.
    assertEquals("1", tm.getTape(1).asciiExportTapeData("", 0, 0));
    // The head of window 1 stays on its "*", and window 2 holds what tape 2 holds.
    assertEquals("* 0 1 # 1 #", target.getTape(0).asciiExportTapeData(" ", 0, 5));
  }

  @Test
  void universalMachineEncodesEachInstructionWithItsMove() throws Exception {
    TuringMachine tm = new TuringMachine();
    tm.getTape(0).setLeftLimit(0);
    write(tm.getTape(0), 0, "1 0");
    add(tm, "S0|1|0|>|S1");
    add(tm, "S0|0|1|<|S0");
    add(tm, "S1|-|-|.|S1");
    TuringMachine target = transform(tm, new TuringMachineTransformerUniversalMachine());

    // The three encoded rows are separated by ";", and the source tape "1 0" follows the "#".
    assertEquals("D D C C D C D R D A ; D D C D C C D L D ; D A D D D N D A ; # 1 0",
        target.getTape(0).asciiExportTapeData(" ", 0, 32));
  }
}
