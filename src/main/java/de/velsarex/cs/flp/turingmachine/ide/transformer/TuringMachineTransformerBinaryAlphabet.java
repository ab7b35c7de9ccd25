package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.talravia.util.Toolbox;
import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.Instruction;
import de.velsarex.cs.flp.turingmachine.Symbol;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.TuringMachine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Gives every tape a two-symbol alphabet: the blank and a mark. An old symbol becomes a block of
 * cells holding the bits of its index in the tape's old alphabet (blank = 0, mark = 1, highest
 * bit first), so the blank symbol is an all-blank block. Position p of the old tape is the block
 * starting at p times the block width.
 */
public class TuringMachineTransformerBinaryAlphabet
  extends TuringMachineTransformerSingleSideTapes
{
  protected Collection transformProgram(Collection program, TuringMachine tm) {
    return binaryAlphabet(program, tm);
  }
  
  /**
   * With at most two symbols on every tape the program is returned as is, so the caller reports
   * no change. A tape with at most two symbols keeps its alphabet and contents (block width 1).
   */
  protected Collection binaryAlphabet(Collection program, TuringMachine tm) {
    int t, tc = tm.getTapeCount();
    int width[] = new int[tc];
    int maxWidth = 1;
    // The symbols a tape may hold: the read alphabet, then the write symbols missing there. A
    // symbol is encoded by its index in this list.
    List all[] = new List[tc];
    for (t=0; t<tc; t++) {
      Tape tape = tm.getTape(t);
      all[t] = new ArrayList(tape.getReadAlphabet().getSymbols());
      Iterator it = tape.getWriteAlphabet().getSymbols().iterator();
      while (it.hasNext()) {
        Symbol sym = (Symbol)it.next();
        if (!all[t].contains(sym)) {
          all[t].add(sym);
        }
      }
      width[t] = 1;
      while ((1 << width[t]) < all[t].size()) {
        width[t]++;
      }
      maxWidth = Math.max(maxWidth, width[t]);
    }
    if (maxWidth == 1) {
      return program;
    }

    // The bits read so far are carried in the state names, so a state memory is needed.
    if (tm.getStateCount() == 0) {
      tm.setStateCount(1);
      tm.getState(0).getAlphabet().clear();
      tm.getState(0).getAlphabet().importSymbol("S0");
    }
    int s, sc = tm.getStateCount();
    // Every instruction needs concrete state and input symbols to spell out its blocks.
    program = unrollWildcards(program);

    // The strings of the cells for bit 0 and bit 1 of each tape.
    String cell[][] = new String[tc][2];
    HashSet cleared = new HashSet();
    for (t=0; t<tc; t++) {
      cell[t][0] = all[t].size() > 0 ? all[t].get(0).toString() : null;
      cell[t][1] = all[t].size() > 1 ? all[t].get(1).toString() : null;
      if (width[t] == 1) {
        continue;
      }
      int w = width[t];
      cell[t][1] = "1".equals(cell[t][0]) ? "0" : "1";
      Tape tape = tm.getTape(t);
      Alphabet alphabets[] = {tape.getReadAlphabet(), tape.getWriteAlphabet()};
      for (int a=0; a<2; a++) {
        // A shared alphabet is changed once; an empty write alphabet (read-only tape) stays
        // empty.
        if (!alphabets[a].getSymbols().isEmpty() && cleared.add(alphabets[a])) {
          alphabets[a].clear();
          alphabets[a].importSymbol(cell[t][0]);
          alphabets[a].importSymbol(cell[t][1]);
        }
      }
      Symbol bits[] = {alphabets[0].findSymbolByString(cell[t][0]), alphabets[0].findSymbolByString(cell[t][1])};

      // Both sides are re-encoded; the left side lists position -1 first, so its blocks are
      // stored from their last cell to their first.
      int position = tape.getPosition();
      List left = Toolbox.truncateNulls(new ArrayList(tape.getLeftSideSymbols()));
      List right = Toolbox.truncateNulls(new ArrayList(tape.getSymbols()));
      tape.clear();
      encode(right, tape.getSymbols(), all[t], bits, w, false);
      encode(left, tape.getLeftSideSymbols(), all[t], bits, w, true);
      tape.setPosition(position * w);
      tape.setLeftLimit(scaleLimit(tape.getLeftLimit(), w, 0));
      tape.setRightLimit(scaleLimit(tape.getRightLimit(), w, w-1));
      tape.setWindLeftLimit(scaleLimit(tape.getWindLeftLimit(), w, 0));
      tape.setWindRightLimit(scaleLimit(tape.getWindRightLimit(), w, w-1));
      // Old initial data would not fit the new alphabet; the encoded data takes its place.
      tape.rememberInitial();
    }

    // Each old step: read the blocks left to right, all tapes at once (a tape with a narrower
    // block waits), the bits so far appended to the state names as "_r_<bits of tape 1>_...".
    // The row reading the last bit is the old instruction: it writes the last output bit. Then
    // the output blocks are written right to left, the state names carrying the old target
    // state, the bits still to write and the wind steps ("_w_<bits>_<wind>_..."), and the
    // heads move from the first cell by whole blocks.
    Collection code = new ArrayList();
    HashSet rows = new HashSet();
    Iterator it = program.iterator();
    while (it.hasNext()) {
      Instruction instruction = (Instruction)it.next();
      int input[] = new int[tc];
      int output[] = new int[tc];
      int wind[] = new int[tc];
      for (t=0; t<tc; t++) {
        input[t] = all[t].indexOf(instruction.getInputSymbol(t));
        output[t] = all[t].indexOf(instruction.getOutputSymbol(t));
        wind[t] = instruction.getWindStep(t) * width[t];
      }
      for (int k=0; k<2*maxWidth-1; k++) {
        // k < maxWidth: read bit k; from maxWidth-1 on: write bit j
        int j = 2*maxWidth-2-k;
        String[] stateStr = new String[sc];
        String[] inputStr = new String[tc];
        String[] outputStr = new String[tc];
        String[] windStr = new String[tc];
        String[] targetStr = new String[sc];
        for (s=0; s<sc; s++) {
          Symbol state = instruction.getStateSymbol(s);
          Symbol target = instruction.getTargetStateSymbol(s);
          stateStr[s] = k < maxWidth ? blockStateName(state, "_r_", input, width, k, null) : blockStateName(target, "_w_", output, width, j+1, wind);
          targetStr[s] = k < maxWidth-1 ? blockStateName(state, "_r_", input, width, k+1, null) : blockStateName(target, "_w_", output, width, j, wind);
        }
        for (t=0; t<tc; t++) {
          boolean reads = k < width[t];
          boolean writes = k >= maxWidth-1 && j < width[t];
          inputStr[t] = reads ? cell[t][bit(input[t], width[t], k)] : null;
          outputStr[t] = writes ? cell[t][bit(output[t], width[t], j)] : null;
          if (writes) {
            windStr[t] = j > 0 ? "<" : String.valueOf(wind[t]);
          } else {
            windStr[t] = reads && k < width[t]-1 ? ">" : ".";
          }
        }
        String[][] row = new String[][]{stateStr, inputStr, outputStr, windStr, targetStr};
        // Instructions sharing a state and the first bits share their reading rows.
        if (rows.add(Arrays.deepToString(row))) {
          code.add(row);
        }
      }
    }

    // The state alphabets keep their symbols (so the initial state stays first) and get the
    // generated names appended.
    Collection newProgram = new ArrayList();
    it = code.iterator();
    while (it.hasNext()) {
      newProgram.add(createInstruction((String[][])it.next(), tm));
    }
    return newProgram;
  }
  
  
  
  protected String getUnchangedMessage() {
    return "Every tape of the Turing Machine already has at most 2 symbols.";
  }



  /**
   * Returns bit k (0 = highest) of a block of the given width.
   */
  private static int bit(int index, int width, int k) {
    return (index >> (width-1-k)) & 1;
  }

  /**
   * Returns the state name followed by the tag and, per tape, the first count bits of its block
   * (at most the block width) and the wind step if given; with count 0 the state name alone.
   */
  private static String blockStateName(Symbol state, String tag, int[] codes, int[] width, int count, int[] wind) {
    if (count == 0) {
      return state.toString();
    }
    StringBuffer name = new StringBuffer(state.toString()).append(tag);
    for (int t=0; t<codes.length; t++) {
      if (t > 0) {
        name.append('_');
      }
      for (int k=0; k<Math.min(count, width[t]); k++) {
        name.append(bit(codes[t], width[t], k));
      }
      if (wind != null) {
        name.append('_').append(wind[t]);
      }
    }
    return name.toString();
  }

  /**
   * Appends the blocks of the symbols in data to target; an empty field gives empty fields.
   */
  private static void encode(List data, List target, List symbols, Symbol[] bits, int width, boolean reverse) {
    Iterator it = data.iterator();
    while (it.hasNext()) {
      Symbol symbol = (Symbol)it.next();
      int index = symbols.indexOf(symbol);
      for (int k=0; k<width; k++) {
        target.add(symbol == null ? null : bits[bit(index, width, reverse ? width-1-k : k)]);
      }
    }
  }

  /**
   * Returns the limit in cells for a limit in blocks; unlimited stays unlimited.
   */
  private static int scaleLimit(int limit, int width, int extra) {
    return limit == Tape.UNLIMITED ? limit : limit*width + extra;
  }
}
