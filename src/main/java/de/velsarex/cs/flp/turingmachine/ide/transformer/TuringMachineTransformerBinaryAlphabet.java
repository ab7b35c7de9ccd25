package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.TuringMachine;

import java.util.Collection;

public class TuringMachineTransformerBinaryAlphabet
  extends TuringMachineTransformerSingleSideTapes
{
  protected Collection transformProgram(Collection program, TuringMachine tm) {
    return binaryAlphabet(program, tm);
  }
  
  protected Collection binaryAlphabet(Collection program, TuringMachine tm) {
    // A null result makes the caller report that the program could not be transformed
    return null;
  }
}
