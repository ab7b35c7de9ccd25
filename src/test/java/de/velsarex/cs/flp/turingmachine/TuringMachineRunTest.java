/*
 * Exercises a single-tape TuringMachine run from start to finish: running to a halt, stepping
 * back, resetting, breakpoints, wildcard matching, pausing and stopping from another thread, and
 * cloning. Each test builds a fresh machine, adds instructions for tape 0 and state memory 0
 * through add, imports tape data, then drives the run methods. It asserts on tape content, head
 * position, current state, trace steps and listener events. Recorder collects the callbacks so
 * that both the order of events and the instructions executed can be compared.
 */
package de.velsarex.cs.flp.turingmachine;

import static org.junit.jupiter.api.Assertions.*;

import de.velsarex.cs.flp.turingmachine.event.TuringMachineAdapter;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineEvent;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineInstructionExecutedEvent;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineStatusEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class TuringMachineRunTest
{
	/** Adds an instruction for tape 0 / state 0 as the program table does; null is a wildcard. */
	static Instruction add(TuringMachine tm, String state, String in, String out, int wind, String target)
	{
		// State symbols come from state memory 0's alphabet and tape symbols from tape 0's
		// alphabet; the raw strings, nulls included, go to importSymbol as they are.
		Instruction i = new Instruction(tm);
		Alphabet sa = tm.getState(0).getAlphabet();
		Alphabet ta = tm.getTape(0).getAlphabet();
		i.setStateSymbol(0, sa.importSymbol(state));
		i.setInputSymbol(0, ta.importSymbol(in));
		i.setOutputSymbol(0, ta.importSymbol(out));
		// A wind step of 1 moves the head right, -1 left and 0 keeps it, as the tests below show
		// through the head positions.
		i.setWindStep(0, wind);
		i.setTargetStateSymbol(0, sa.importSymbol(target));
		tm.getProgramInstructions().add(i);
		tm.addProgramInstruction(i);
		return i;
	}

	/**
	 * Keeps status, breakpoint and pause events as plain strings in events, and each executed
	 * instruction in executed, both in arrival order.
	 */
	static class Recorder extends TuringMachineAdapter
	{
		List events = new ArrayList();
		List executed = new ArrayList();

		public void turingMachineStatusMessage(TuringMachineStatusEvent e) { events.add("status"); }
		public void turingMachineBreakpoint(TuringMachineEvent e) { events.add("breakpoint"); }
		public void turingMachinePaused(TuringMachineEvent e) { events.add("paused"); }
		public void turingMachineInstructionExecuted(TuringMachineInstructionExecutedEvent e)
		{
			executed.add(e.getTraceStep().getExecutedInstruction());
		}
	}

	@Test
	void runsToHaltAndStops() throws Exception
	{
		TuringMachine tm = new TuringMachine();
		// The two instructions flip 0 and 1 and move right. On "0110" the head reads positions 0
		// to 3, leaving "1001", then finds a blank at 4 that no instruction matches, so the run
		// pauses after 4 steps with nothing next.
		add(tm, "S0", "0", "1", 1, "S0");
		add(tm, "S0", "1", "0", 1, "S0");
		Tape tape = tm.getTape(0);
		assertTrue(tape.asciiImportTapeData("0110", "", 0));
		Recorder r = new Recorder();
		tm.addTuringMachineListener(r);

		tm.startRun();
		assertTrue(tm.isPaused());
		assertFalse(tm.isRunning());
		assertNull(tm.getNextInstruction());
		assertEquals("1001", tape.asciiExportTapeData("", 0, 3));
		assertEquals(4, tape.getPosition());
		assertEquals(4, tm.getTraceSteps().size());
		assertEquals(Arrays.asList("paused", "status"), r.events);

		// Stopping moves the current trace into the previous traces, so the trace steps are empty
		// and one previous trace holds the 4 steps.
		tm.stopRun();
		assertTrue(tm.isStopped());
		assertTrue(tm.getTraceSteps().isEmpty());
		assertEquals(1, tm.getPreviousTraces().size());
		assertEquals(4, ((List)tm.getPreviousTraces().get(0)).size());
	}

	static List snapshot(TuringMachine tm)
	{
		Tape t = tm.getTape(0);
		// The symbol lists are copied, so later writes to the tape leave a taken snapshot as it
		// was, and equals compares whole configurations.
		return Arrays.asList(new ArrayList(t.getRightSideSymbols()), new ArrayList(t.getLeftSideSymbols()),
			t.getPosition(), tm.getState(0).getSymbol());
	}

	@Test
	void stepBackwardRestoresEveryStepExactly() throws Exception
	{
		TuringMachine tm = new TuringMachine();
		// On a blank tape S0 writes 1 and S1 writes 0, each moving left. Four steps fill positions
		// 0, -1, -2 and -3 with 1, 0, 1 and 0, so reading -3 to 0 gives "0101".
		add(tm, "S0", "-", "1", -1, "S1");
		add(tm, "S1", null, "0", -1, "S0");
		List before = new ArrayList();
		for (int i = 0; i < 4; i++)
		{
			before.add(snapshot(tm));
			tm.runStepForward();
		}
		assertTrue(tm.isPaused());
		assertEquals("0101", tm.getTape(0).asciiExportTapeData("", -3, 0));
		// Each backward step must bring back the exact snapshot taken before the matching forward
		// step, and must end with no trace and no last instruction.
		for (int i = 3; i >= 0; i--)
		{
			tm.runStepBackward();
			assertEquals(before.get(i), snapshot(tm));
		}
		assertTrue(tm.getTraceSteps().isEmpty());
		assertNull(tm.getLastInstruction());
	}

	@Test
	void resetRestoresInitialTapeAndStates() throws Exception
	{
		TuringMachine tm = new TuringMachine();
		add(tm, "S0", "0", "1", 1, "S1");
		Tape tape = tm.getTape(0);
		tape.asciiImportTapeData("00", "", 0);
		// rememberInitial stores the tape "00" and the state S0 before the step, and resetRun
		// brings back both and the position 0.
		tm.rememberInitial();
		tm.runStepForward();
		tm.resetRun();
		assertTrue(tm.isStopped());
		assertEquals("00", tape.asciiExportTapeData("", 0, 1));
		assertEquals(0, tape.getPosition());
		assertEquals("S0", tm.getState(0).getSymbol().toString());
	}

	@Test
	void breakpointPausesBeforeItsInstructionAndContinueExecutesIt() throws Exception
	{
		TuringMachine tm = new TuringMachine();
		add(tm, "S0", "0", "1", 1, "S0");
		Instruction bp = add(tm, "S0", "1", "0", 1, "S0");
		bp.setBreakpoint(true);
		Tape tape = tm.getTape(0);
		// On "001" the first instruction writes 1 at positions 0 and 1. At 2 it reads 1, which
		// matches the breakpoint instruction, so the run pauses before executing it, with "111" on
		// the tape and only a breakpoint event.
		tape.asciiImportTapeData("001", "", 0);
		Recorder r = new Recorder();
		tm.addTuringMachineListener(r);

		tm.startRun();
		assertTrue(tm.isPaused());
		assertSame(bp, tm.getNextInstruction());
		assertEquals("111", tape.asciiExportTapeData("", 0, 2));
		assertEquals(Arrays.asList("breakpoint"), r.events);

		tm.continueRun();
		assertEquals("110", tape.asciiExportTapeData("", 0, 2));
		assertEquals(3, tm.getTraceSteps().size());
		assertNull(tm.getNextInstruction());

		// With breakpoints off, the same instruction runs through on the tape "1" without a pause.
		tm.setBreakpointsActive(false);
		tm.resetRun();
		tape.asciiImportTapeData("1", "", 0);
		tape.setPosition(0);
		tm.startRun();
		assertEquals("0", tape.asciiExportTapeData("", 0, 0));
	}

	@Test
	void wildcardsMatchKeepAndYieldToAnExactInstruction() throws Exception
	{
		TuringMachine tm = new TuringMachine();
		// state S1, any input: write nothing, wind right, keep state
		Instruction i1 = add(tm, "S1", null, null, 1, null);
		// any state, input 1: write 0, go to S1
		Instruction i2 = add(tm, null, "1", "0", 0, "S1");
		// state S1, input 1: an exact match wins over the earlier wildcard instruction
		Instruction i3 = add(tm, "S1", "1", "0", 1, "S1");
		tm.getTape(0).asciiImportTapeData("11", "", 0);
		Recorder r = new Recorder();
		tm.addTuringMachineListener(r);
		// Step 1 is in S0 reading 1, and only i2 matches: it writes 0, stays, and goes to S1. Step
		// 2 is in S1 reading that 0, so only i1 matches and it moves right. Step 3 is in S1
		// reading 1, where all three match and i3 runs, writing 0 and moving to 2.
		for (int i = 0; i < 3; i++)
			tm.runStepForward();
		assertEquals(Arrays.asList(i2, i1, i3), r.executed);
		assertEquals("00", tm.getTape(0).asciiExportTapeData("", 0, 1));
		assertEquals(2, tm.getTape(0).getPosition());
		assertEquals("S1", tm.getState(0).getSymbol().toString());
	}

	@Test
	void pauseAndStopFromAnotherThread() throws Exception
	{
		TuringMachine tm = new TuringMachine();
		// An all-wildcard instruction matches every state and symbol, so the machine never halts
		// on its own. Exceptions in the worker are ignored; the main thread checks the outcome.
		add(tm, null, null, null, 1, null);
		tm.setStepDelay(1);
		Thread t = new Thread(() -> { try { tm.startRun(); } catch (TuringMachineException e) { } });
		t.start();
		// Waiting for three steps makes sure the run is under way before pauseRun is called; the
		// join with a limit followed by isAlive checks that the run really ended.
		while (tm.getTraceSteps().size() < 3)
			Thread.sleep(1);
		tm.pauseRun();
		t.join(5000);
		assertFalse(t.isAlive());
		assertTrue(tm.isPaused());

		t = new Thread(() -> { try { tm.continueRun(); } catch (TuringMachineException e) { } });
		t.start();
		// stopRun is only called once continueRun is running. The single previous trace shows that
		// the paused and continued run stayed one trace.
		while (!tm.isRunning())
			Thread.sleep(1);
		tm.stopRun();
		t.join(5000);
		assertFalse(t.isAlive());
		assertTrue(tm.isStopped());
		assertEquals(1, tm.getPreviousTraces().size());
	}

	@Test
	void cloneToSharesNothing() throws Exception
	{
		TuringMachine tm = new TuringMachine();
		add(tm, "S0", "0", "1", 1, "S1");
		tm.getTape(0).asciiImportTapeData("0", "", 0);
		TuringMachine copy = new TuringMachine(false);
		// The copy must have its own tapes, alphabets and instructions, and its instructions and
		// tape cells must point into the copy's own alphabets.
		tm.cloneTo(copy);

		Tape tape = copy.getTape(0);
		Instruction i = (Instruction)copy.getProgramInstructions().get(0);
		assertNotSame(tm.getTape(0), tape);
		assertNotSame(tm.getTape(0).getAlphabet(), tape.getAlphabet());
		assertNotSame(tm.getProgramInstructions().get(0), i);
		assertSame(copy, i.getTuringMachine());
		assertSame(copy.getState(0).getAlphabet().get(0), i.getStateSymbol(0));
		assertSame(tape.getAlphabet().get(1), tape.getSymbolAtPosition(0));

		((StringImageSymbolImpl)tape.getAlphabet().get(1)).setString("x");
		assertEquals("0", tm.getTape(0).getSymbolAtPosition(0).toString());
		copy.runStepForward();
		assertEquals("1", tape.getSymbolAtPosition(0).toString());
		assertEquals("0", tm.getTape(0).getSymbolAtPosition(0).toString());
	}
}
