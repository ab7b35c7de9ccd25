/*
 * Feeds the program through oneState and then oneTape. Both steps work on the same cloned machine.
 */
package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.TuringMachine;

import java.util.Collection;

public class TuringMachineTransformerCanonical
  extends TuringMachineTransformerOneTape
{
  protected Collection transformProgram(Collection program, TuringMachine tm) {
    return canonical(program, tm);
  }
  
  
  
  protected Collection canonical(Collection program, TuringMachine tm) {
    program = oneState(program, tm);
    program = oneTape(program, tm);
    return program;
  }
}
