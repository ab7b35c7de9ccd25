package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.Instruction;
import de.velsarex.cs.flp.turingmachine.State;
import de.velsarex.cs.flp.turingmachine.Symbol;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.TuringMachine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This is an implementation of {@link de.velsarex.cs.flp.turingmachine.ide.transformer.TuringMachineTransformer}
 * using a {@link de.velsarex.cs.flp.turingmachine.ide.transformer.TuringMachineProgramTransformer} to unroll wildcards
 * in Turing Machine programs, thus making them unambiguous.
 * 
 * @see de.velsarex.cs.flp.turingmachine.ide.transformer.TuringMachineProgramTransformer
 * @see de.velsarex.cs.flp.turingmachine.ide.transformer.TuringMachineProgramTransformerAbstract
 * @see de.velsarex.cs.flp.turingmachine.ide.transformer.TuringMachineTransformer
 */
public class TuringMachineTransformerUnrollWildcards extends TuringMachineProgramTransformerAbstract {

    /**
     * @see de.velsarex.cs.flp.turingmachine.ide.transformer.TuringMachineProgramTransformerAbstract
     */
    protected Collection transformProgram(Collection program, TuringMachine tm) {
        return unrollWildcards(program);
    }

    /**
     * Returns the program with the wildcards of all its instructions unrolled.
     * 
     * @param instructions the TM program
     * @return the program without wildcards
     */
    protected Collection unrollWildcards(Collection instructions) {
        ArrayList program = new ArrayList();

        for (Iterator iterator = instructions.iterator();iterator.hasNext();) {
    		Instruction instruction = (Instruction) iterator.next();
		
    		
    		// The whole original program is passed along so that each expansion can skip
    		// configurations already given explicitly.
    		program.addAll(unrollWildcards(instruction,instructions));
        }
        
        return program;
    }
    
    /**
     * @see de.velsarex.cs.flp.turingmachine.ide.transformer.TuringMachineProgramTransformerAbstract
     */
    protected String getUnchangedMessage() {
        return "No wildcards to unroll.";
    }

    /**
     * Returns a <code>Collection</code> that represents an unrolled variant of the <code>Instruction</code>.
     * 
     * @param instruction the instruction
     * @param originalProgram the program the instruction belongs to
     * @return a <code>Collection</code> that represents an unrolled variant of the <code>Instruction</code>
     */
    private Collection unrollWildcards(Instruction instruction, Collection originalProgram) {
        TuringMachine tm = instruction.getTuringMachine();
        
        int tapeCount = tm.getTapeCount();
        int stateCount = tm.getStateCount();
        
        ArrayList instructions = new ArrayList();
        
        instructions.add(instruction);
        
        // Tapes are expanded before state-memories, so each state expansion clones instructions
        // that already have concrete tape symbols.
        for (int tapeIndex = 0;tapeIndex < tapeCount;tapeIndex++)
        	unrollTapeWildcard(instructions,tapeIndex, originalProgram);
        
        for (int stateIndex = 0;stateIndex < stateCount;stateIndex++)
        	unrollStateWildcard(instructions,stateIndex, originalProgram);
        
        return instructions;
    }

    /**
     * Unrolls one tape wildcard in every instruction.
     */
    private void unrollTapeWildcard(ArrayList instructions, int tapeIndex, Collection originalProgram) {
    	// Iterate over a snapshot, because the loop removes and inserts entries in the live list;
    	// iterating the live list would fail or revisit the expanded instructions.
    	ArrayList copy = new ArrayList(instructions);
    	
   		for (Iterator iterator = copy.iterator();iterator.hasNext();) {
   			Instruction instruction = (Instruction) iterator.next();
   			
	    	Tape t = instruction.getTuringMachine().getTape(tapeIndex);
	        Alphabet readAlphabet = t.getReadAlphabet();
   			Symbol read = instruction.getInputSymbol(tapeIndex);
   			Symbol write = instruction.getOutputSymbol(tapeIndex);

   			// A null input symbol is a wildcard on this tape; the instruction is replaced by one
   			// copy per symbol of the tape's read alphabet.
   			if (read == null) {
   				// Expansions are inserted at the wildcard's old index, so the order of the program
   				// is kept.
   				int pos = instructions.indexOf(instruction);
   				
   				instructions.remove(pos);
   				
   				for (Iterator symbols = readAlphabet.getSymbols().iterator();symbols.hasNext();) {
		   			Symbol s = (Symbol) symbols.next();
		   			
		   			Instruction newInstruction = (Instruction) instruction.clone();
		   			newInstruction.setInputSymbol(tapeIndex,s);
		   			
		   			// check if such an instruction is already in the program
		   			boolean match = false;
		   			// Skip a concrete symbol if the original program already has an instruction
		   			// with the same configuration, so the explicit instruction takes precedence
		   			// over the wildcard and no duplicate is produced.
		   			for (Iterator originalIterator = originalProgram.iterator();!match && originalIterator.hasNext();) {
		   				Instruction instr = (Instruction) originalIterator.next();
		   				match = instr.equalsConfiguration(newInstruction);
		   			}

		   			if (!match) {
			   			// A null output with a wildcard input means "write back what was read", so
			   			// each copy writes its own symbol.
			   			if (write == null)
			   				newInstruction.setOutputSymbol(tapeIndex,s);

		   				// pos is incremented so the copies keep alphabet order; with three symbols
		   				// and pos 4 they land at 4, 5 and 6.
		   				instructions.add(pos++,newInstruction);
		   			}
				}
   			} else {
   		    	// A concrete input with a null output is mutated in place to write the read
   		    	// symbol, which changes the instruction object shared with the caller's program.
   		    	if (write == null)
   		    		instruction.setOutputSymbol(tapeIndex,read);
   			}
   		}
    }

    /**
     * Unrolls one state wildcard in every instruction.
     */
    private void unrollStateWildcard(ArrayList instructions, int stateIndex, Collection originalProgram) {
    	ArrayList copy = new ArrayList(instructions);
    	
   		for (Iterator iterator = copy.iterator();iterator.hasNext();) {
   			Instruction instruction = (Instruction) iterator.next();
   			
	    	State st = instruction.getTuringMachine().getState(stateIndex);
	        Alphabet alphabet = st.getAlphabet();
   			// A null state symbol is a wildcard on this state-memory; a null target means the
   			// memory keeps its value.
   			Symbol match = instruction.getStateSymbol(stateIndex);
   			Symbol target = instruction.getTargetStateSymbol(stateIndex);

   			if (match == null) {
   				int pos = instructions.indexOf(instruction);
   				instructions.remove(pos);
   				
   				for (Iterator symbols = alphabet.getSymbols().iterator();symbols.hasNext();) {
		   			Symbol s = (Symbol) symbols.next();
		   			
		   			Instruction newInstruction = (Instruction) instruction.clone();
		   			newInstruction.setStateSymbol(stateIndex,s);

		   			// check if such an instruction is already in the program
		   			boolean matchAlready = false;
		   			for (Iterator originalIterator = originalProgram.iterator();!matchAlready && originalIterator.hasNext();) {
		   				Instruction instr = (Instruction) originalIterator.next();
		   				matchAlready = instr.equalsConfiguration(newInstruction);
		   			}

		   			if (!matchAlready) {
			   			if (target == null)
			   				newInstruction.setTargetStateSymbol(stateIndex,s);
			   			
			   			// pos is not incremented here, so the copies end up in reverse alphabet
			   			// order, unlike the tape expansion.
			   			instructions.add(pos,newInstruction);
		   			}
				}
   			} else {
   		    	if (target == null)
   		    		instruction.setTargetStateSymbol(stateIndex,match);
   			}
   		}
    }
}
