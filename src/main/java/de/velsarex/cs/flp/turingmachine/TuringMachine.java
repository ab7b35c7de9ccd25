package de.velsarex.cs.flp.turingmachine;

import de.talravia.util.xml.serializer.XMLSerializer;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineEvent;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineInstructionExecutedEvent;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineListener;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineStateEvent;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineStatusEvent;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineTapeEvent;
import de.velsarex.cs.flp.turingmachine.ide.gui.ProgramAsciiModeDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A Turing machine with any number of tapes and state memories and a program.
 * <p>
 * Run states: stopped (no run in progress), running (the run loop is executing) and
 * paused (a run is in progress but not executing: after pause, a breakpoint, a single
 * step or a halt). The run loop executes on the thread that calls startRun/continueRun;
 * pauseRun/stopRun/resetRun may come from any other thread.
 * <p>
 * Only the non-transient fields are saved; the deserializer sets them and calls no
 * method, so everything transient is (re)built on first use.
 */
public class TuringMachine
{
	/**
	 * Creates a machine with one tape "Tape" (alphabet "-", "0", "1") and one state
	 * memory "State" (alphabet "S0", "S1", current "S0").
	 */
	public TuringMachine()
	{
		this(true);
	}

	/**
	 * Creates the default machine, or with false an empty one (for the deserializer).
	 */
	public TuringMachine(boolean withDefaults)
	{
		if (withDefaults)
		{
			setTapeCount(1);
			getTape(0).setLabel("Tape");
			setStateCount(1);
			getState(0).setLabel("State");
		}
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String _label)
	{
		label = _label;
	}

	public void addTuringMachineListener(TuringMachineListener l)
	{
		getListeners().add(l);
	}

	public void removeTuringMachineListener(TuringMachineListener l)
	{
		getListeners().remove(l);
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// tapes and states

	public List getTapes()
	{
		return tapes;
	}

	public Tape getTape(int i)
	{
		return (Tape)tapes.get(i);
	}

	public int getTapeCount()
	{
		return tapes.size();
	}

	/**
	 * Removes tapes from the end or appends new ones (with a label and the alphabet "-", "0",
	 * "1", where "-" is the blank).
	 */
	public void setTapeCount(int n)
	{
		while (tapes.size() > n)
		{
			tapes.remove(tapes.size() - 1);
		}
		while (tapes.size() < n)
		{
			int i = tapes.size();
			Alphabet alphabet = new Alphabet("Tape alphabet");
			alphabet.importSymbol("-");
			alphabet.importSymbol("0");
			alphabet.importSymbol("1");
			tapes.add(new Tape(this, i, "Tape " + (i + 1), alphabet));
		}
		programIndex = null;
	}

	public List getStates()
	{
		return states;
	}

	public State getState(int i)
	{
		return (State)states.get(i);
	}

	public int getStateCount()
	{
		return states.size();
	}

	/**
	 * Removes state memories from the end or appends new ones (with a label and the alphabet
	 * "S0", "S1", the current symbol "S0").
	 */
	public void setStateCount(int n)
	{
		while (states.size() > n)
		{
			states.remove(states.size() - 1);
		}
		while (states.size() < n)
		{
			int i = states.size();
			Alphabet alphabet = new Alphabet("State alphabet");
			alphabet.importSymbol("S0");
			alphabet.importSymbol("S1");
			State state = new State(this, i, "State " + (i + 1), alphabet);
			state.symbol = alphabet.getBlankSymbol();
			states.add(state);
		}
		programIndex = null;
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// program

	/**
	 * Returns the live program list; callers that edit it keep the instruction index in
	 * step through addProgramInstruction, updateProgramInstruction or rehashAllInstructions.
	 */
	public List getProgramInstructions()
	{
		return programInstructions;
	}

	public List getInstructions()
	{
		return programInstructions;
	}

	/** Takes note of an instruction that a caller has put into the program list. */
	public void addProgramInstruction(Instruction instruction)
	{
		programIndex = null;
	}

	/** Takes note of a changed instruction of the program list. */
	public void updateProgramInstruction(Instruction instruction)
	{
		programIndex = null;
	}

	/**
	 * Rebuilds the instruction index after the program list has been edited; every instruction
	 * of the list (a pasted one, too) now belongs to this machine.
	 */
	public void rehashAllInstructions()
	{
		for (Iterator it = programInstructions.iterator(); it.hasNext();)
		{
			((Instruction)it.next()).setTuringMachine(this);
		}
		programIndex = null;
	}

	/** Gives the machine a new program list holding the instructions of c. */
	public void setAllProgramInstructions(Collection c)
	{
		programInstructions = new ArrayList(c);
		rehashAllInstructions();
	}

	/** Gives the machine a new, empty program list. */
	public void removeAllProgramInstructions()
	{
		programInstructions = new ArrayList();
		programIndex = null;
	}

	/**
	 * Returns the first instruction without wildcards whose state and input symbols match the
	 * current configuration, else the first matching one in program order, null if there is
	 * none (the machine halts).
	 */
	public Instruction getNextInstruction()
	{
		int tc = tapes.size();
		int sc = states.size();
		ProgramIndex index = programIndex;
		if (index == null || index.program != programInstructions
			|| index.size != programInstructions.size() || index.tapeCount != tc
			|| index.stateCount != sc)
		{
			index = new ProgramIndex(programInstructions, tc, sc);
			programIndex = index;
		}
		Symbol[] current = new Symbol[sc + tc];
		boolean complete = true;
		for (int i = 0; i < sc; i++)
		{
			current[i] = getState(i).getSymbol();
			complete &= current[i] != null;
		}
		for (int i = 0; i < tc; i++)
		{
			current[sc + i] = getTape(i).read();
			complete &= current[sc + i] != null;
		}
		int found = Integer.MAX_VALUE;
		if (complete)
		{
			Integer pos = (Integer)index.firstByKey.get(ProgramIndex.key(current));
			if (pos != null)
			{
				found = pos.intValue();
			}
		}
		// An exact match wins over the wildcard instructions, which are tried in program order
		// (the transformers' generated code and the wildcard unrolling rely on this).
		for (int k = 0; found == Integer.MAX_VALUE && k < index.wildcards.length; k++)
		{
			Instruction instruction = (Instruction)index.program.get(index.wildcards[k]);
			if (matches(instruction, current, tc, sc))
			{
				return instruction;
			}
		}
		return (found != Integer.MAX_VALUE) ? (Instruction)index.program.get(found) : null;
	}

	private static boolean matches(Instruction instruction, Symbol[] current, int tc, int sc)
	{
		for (int i = 0; i < sc; i++)
		{
			Symbol s = instruction.getStateSymbol(i);
			if (s != null && !s.equals(current[i]))
				return false;
		}
		for (int i = 0; i < tc; i++)
		{
			Symbol s = instruction.getInputSymbol(i);
			if (s != null && !s.equals(current[sc + i]))
				return false;
		}
		return true;
	}

	/**
	 * Index of a program: position of the first wildcard-free instruction for each
	 * configuration, and the positions of the instructions with wildcards.
	 */
	private static class ProgramIndex
	{
		ProgramIndex(List _program, int tc, int sc)
		{
			program = _program;
			size = _program.size();
			tapeCount = tc;
			stateCount = sc;
			List wildcardPositions = new ArrayList();
			for (int p = 0; p < size; p++)
			{
				Instruction instruction = (Instruction)program.get(p);
				Symbol[] config = new Symbol[sc + tc];
				boolean complete = true;
				for (int i = 0; i < sc; i++)
				{
					config[i] = instruction.getStateSymbol(i);
					complete &= config[i] != null;
				}
				for (int i = 0; i < tc; i++)
				{
					config[sc + i] = instruction.getInputSymbol(i);
					complete &= config[sc + i] != null;
				}
				if (complete)
				{
					String k = key(config);
					if (!firstByKey.containsKey(k))
						firstByKey.put(k, Integer.valueOf(p));
				}
				else
				{
					wildcardPositions.add(Integer.valueOf(p));
				}
			}
			wildcards = new int[wildcardPositions.size()];
			for (int i = 0; i < wildcards.length; i++)
				wildcards[i] = ((Integer)wildcardPositions.get(i)).intValue();
		}

		static String key(Symbol[] config)
		{
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < config.length; i++)
				sb.append(config[i]).append('\u0000');
			return sb.toString();
		}

		List program;
		int size;
		int tapeCount;
		int stateCount;
		Map firstByKey = new HashMap();
		int[] wildcards;
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// run

	public boolean isStopped()
	{
		return runState == STOPPED;
	}

	public boolean isRunning()
	{
		return runState == RUNNING;
	}

	public boolean isPaused()
	{
		return runState == PAUSED;
	}

	public int getStepDelay()
	{
		return stepDelay;
	}

	/** Sets the time in milliseconds the run loop waits between two steps. */
	public void setStepDelay(int ms)
	{
		stepDelay = ms;
	}

	public boolean isBreakpointsActive()
	{
		return breakpointsActive;
	}

	public void setBreakpointsActive(boolean active)
	{
		breakpointsActive = active;
	}

	/** Returns the trace of the current run. */
	public List getTraceSteps()
	{
		if (trace == null)
		{
			trace = new ArrayList();
		}
		return trace;
	}

	/** Returns the traces of earlier runs (entries may be set to null by the IDE). */
	public List getPreviousTraces()
	{
		if (previousTraces == null)
		{
			previousTraces = new ArrayList();
		}
		return previousTraces;
	}

	public Instruction getLastInstruction()
	{
		return lastInstruction;
	}

	/**
	 * Starts a new run from the stopped state and runs it on the calling thread until it
	 * halts, reaches a breakpoint or is paused or stopped.
	 */
	public void startRun() throws TuringMachineException
	{
		synchronized (this)
		{
			if (runState != STOPPED)
			{
				return;
			}
			beginRun(RUNNING);
		}
		fire(STARTED, null);
		runLoop(false);
	}

	/**
	 * Continues a paused run on the calling thread; an instruction with a breakpoint that
	 * paused the run is executed.
	 */
	public void continueRun() throws TuringMachineException
	{
		synchronized (this)
		{
			if (runState != PAUSED)
			{
				return;
			}
			clearRequests();
			runState = RUNNING;
		}
		fire(CONTINUED, null);
		runLoop(true);
	}

	/** Asks the run loop to pause after the current step. */
	public void pauseRun()
	{
		synchronized (this)
		{
			if (runState == RUNNING)
			{
				pauseRequested = true;
				notifyAll();
			}
		}
	}

	/** Ends the run; the tapes stay as they are, the trace goes to the previous traces. */
	public void stopRun()
	{
		endRun(false);
	}

	/**
	 * Ends the run like stopRun, restores the initial tape data and sets every state
	 * memory to its initial symbol.
	 */
	public void resetRun()
	{
		endRun(true);
	}

	/**
	 * Executes one step (a stopped machine starts a run first) and leaves the machine paused.
	 */
	public void runStepForward() throws TuringMachineException
	{
		boolean started = false;
		synchronized (this)
		{
			if (runState == RUNNING)
			{
				return;
			}
			if (runState == STOPPED)
			{
				beginRun(PAUSED);
				started = true;
			}
		}
		if (started)
		{
			fire(STARTED, null);
		}
		Instruction next = getNextInstruction();
		if (next != null)
		{
			executeInstruction(next);
		}
		if (getNextInstruction() == null)
		{
			fireStatusMessage(haltMessage());
		}
	}

	/**
	 * Undoes the last step of the trace: tapes, head positions and state symbols are put
	 * back as they were before it.
	 */
	public void runStepBackward() throws TuringMachineException
	{
		TraceStep step;
		synchronized (this)
		{
			List t = getTraceSteps();
			if (runState == RUNNING || t.isEmpty())
			{
				return;
			}
			step = (TraceStep)t.remove(t.size() - 1);
		}
		lastInstruction = step.getPreviousInstruction();
		step.undo();
		fire(PAUSED_EVENT, null);
	}

	/** The current tape data becomes the initial data. */
	public void rememberInitial()
	{
		for (Iterator it = tapes.iterator(); it.hasNext();)
		{
			((Tape)it.next()).rememberInitial();
		}
	}

	/** Puts the initial tape data back. */
	public void restoreInitial()
	{
		for (Iterator it = tapes.iterator(); it.hasNext();)
		{
			((Tape)it.next()).restoreInitial();
		}
	}

	private void beginRun(int state)
	{
		clearRequests();
		trace = new ArrayList();
		lastInstruction = null;
		runState = state;
	}

	private void clearRequests()
	{
		pauseRequested = false;
		stopRequested = false;
		resetRequested = false;
	}

	private void endRun(boolean reset)
	{
		synchronized (this)
		{
			if (runState == RUNNING)
			{
				// the run loop finishes the run after its current step
				stopRequested = true;
				resetRequested = reset;
				notifyAll();
				return;
			}
		}
		finishRun(reset);
	}

	private void finishRun(boolean reset)
	{
		synchronized (this)
		{
			runState = STOPPED;
			List t = getTraceSteps();
			if (!t.isEmpty())
			{
				getPreviousTraces().add(t);
			}
			trace = new ArrayList();
		}
		if (reset)
		{
			restoreInitial();
			for (Iterator it = states.iterator(); it.hasNext();)
			{
				State state = (State)it.next();
				state.setCurrentSymbol(state.getInitialSymbol());
			}
		}
		fire(STOPPED_EVENT, null);
	}

	private void runLoop(boolean skipBreakpoint) throws TuringMachineException
	{
		try
		{
			while (true)
			{
				Instruction next = getNextInstruction();
				int reason = 0;
				if (next == null)
				{
					reason = HALTED;
				}
				else if (!skipBreakpoint && breakpointsActive && next.isBreakpoint())
				{
					reason = BREAKPOINT;
				}
				if (reason != 0 || pauseRequested || stopRequested)
				{
					leaveLoop(reason);
					return;
				}
				skipBreakpoint = false;
				executeInstruction(next);
				if (stepDelay > 0)
				{
					synchronized (this)
					{
						if (!pauseRequested && !stopRequested)
						{
							wait(stepDelay);
						}
					}
				}
			}
		}
		catch (InterruptedException ie)
		{
			leaveLoop(0);
		}
		catch (TuringMachineException tme)
		{
			leaveLoop(0);
			throw tme;
		}
		catch (RuntimeException re)
		{
			leaveLoop(0);
			throw re;
		}
	}

	/**
	 * The run loop ends: pauses (after a halt or breakpoint or when asked to), or
	 * finishes the run when a stop was asked for.
	 */
	private void leaveLoop(int reason)
	{
		boolean stop;
		boolean reset;
		synchronized (this)
		{
			stop = stopRequested;
			reset = resetRequested;
			clearRequests();
			runState = PAUSED;
		}
		if (stop)
		{
			finishRun(reset);
		}
		else if (reason == BREAKPOINT)
		{
			fire(BREAKPOINT_EVENT, null);
		}
		else
		{
			fire(PAUSED_EVENT, null);
			if (reason == HALTED)
			{
				fireStatusMessage(haltMessage());
			}
		}
	}

	private String haltMessage()
	{
		return "Turing machine halted after " + getTraceSteps().size() + " steps.";
	}

	/**
	 * Writes the outputs, winds the heads and sets the target states of the instruction,
	 * and appends the step to the trace.
	 */
	protected void executeInstruction(Instruction instruction) throws TapeWriteException
	{
		TraceStep step = new TraceStep(this, getTraceSteps().size() + 1, instruction, lastInstruction);
		int tc = tapes.size();
		int sc = states.size();
		for (int i = 0; i < tc; i++)
		{
			Symbol output = instruction.getOutputSymbol(i);
			if (output != null)
			{
				getTape(i).write(output);
			}
		}
		for (int i = 0; i < tc; i++)
		{
			int steps = instruction.getWindStep(i);
			if (steps != 0)
			{
				getTape(i).wind(steps);
			}
		}
		for (int i = 0; i < sc; i++)
		{
			Symbol target = instruction.getTargetStateSymbol(i);
			if (target != null)
			{
				getState(i).setCurrentSymbol(target);
			}
		}
		lastInstruction = instruction;
		getTraceSteps().add(step);
		fire(EXECUTED, step);
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// events

	private List getListeners()
	{
		if (turingMachineListeners == null)
		{
			turingMachineListeners = new CopyOnWriteArrayList();
		}
		return turingMachineListeners;
	}

	private Object[] listeners()
	{
		return (turingMachineListeners != null) ? turingMachineListeners.toArray() : new Object[0];
	}

	private void fire(int kind, TraceStep step)
	{
		Object[] l = listeners();
		if (l.length == 0)
		{
			return;
		}
		TuringMachineEvent e = (kind == EXECUTED)
			? new TuringMachineInstructionExecutedEvent(this, step)
			: new TuringMachineEvent(this);
		for (int i = 0; i < l.length; i++)
		{
			TuringMachineListener listener = (TuringMachineListener)l[i];
			switch (kind)
			{
				case STARTED:
					listener.turingMachineStarted(e);
					break;
				case CONTINUED:
					listener.turingMachineContinued(e);
					break;
				case PAUSED_EVENT:
					listener.turingMachinePaused(e);
					break;
				case STOPPED_EVENT:
					listener.turingMachineStopped(e);
					break;
				case BREAKPOINT_EVENT:
					listener.turingMachineBreakpoint(e);
					break;
				case EXECUTED:
					listener.turingMachineInstructionExecuted((TuringMachineInstructionExecutedEvent)e);
					break;
			}
		}
	}

	void fireTapeChanged(TuringMachineTapeEvent e)
	{
		Object[] l = listeners();
		for (int i = 0; i < l.length; i++)
		{
			((TuringMachineListener)l[i]).turingMachineTapeChanged(e);
		}
	}

	void fireStateChanged(TuringMachineStateEvent e)
	{
		Object[] l = listeners();
		for (int i = 0; i < l.length; i++)
		{
			((TuringMachineListener)l[i]).turingMachineStateChanged(e);
		}
	}

	/** Sends a status message to the listeners. */
	private void fireStatusMessage(String message)
	{
		Object[] l = listeners();
		if (l.length == 0)
		{
			return;
		}
		TuringMachineStatusEvent e = new TuringMachineStatusEvent(this, message);
		for (int i = 0; i < l.length; i++)
		{
			((TuringMachineListener)l[i]).turingMachineStatusMessage(e);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// copy

	/**
	 * Makes the target a deep copy of this machine: it shares no tape, state, alphabet,
	 * symbol or instruction with this one.
	 */
	public void cloneTo(TuringMachine target)
	{
		Map copies = new IdentityHashMap();
		target.label = label;
		target.version = version;
		target.tapes = new ArrayList();
		for (Iterator it = tapes.iterator(); it.hasNext();)
		{
			Tape tape = (Tape)it.next();
			Tape t = new Tape(target, tape.index, tape.label, null);
			t.readAlphabet = copyAlphabet(copies, tape.readAlphabet);
			t.writeAlphabet = copyAlphabet(copies, tape.writeAlphabet);
			t.rightSideSymbols = copySymbols(copies, tape.rightSideSymbols);
			t.leftSideSymbols = copySymbols(copies, tape.leftSideSymbols);
			t.position = tape.position;
			t.leftLimit = tape.leftLimit;
			t.rightLimit = tape.rightLimit;
			t.windLeftLimit = tape.windLeftLimit;
			t.windRightLimit = tape.windRightLimit;
			t.initialRightSideSymbols = copySymbols(copies, tape.initialRightSideSymbols);
			t.initialLeftSideSymbols = copySymbols(copies, tape.initialLeftSideSymbols);
			t.initialPosition = tape.initialPosition;
			target.tapes.add(t);
		}
		target.states = new ArrayList();
		for (Iterator it = states.iterator(); it.hasNext();)
		{
			State state = (State)it.next();
			State s = new State(target, state.index, state.label, copyAlphabet(copies, state.alphabet));
			s.symbol = copySymbol(copies, state.symbol);
			target.states.add(s);
		}
		target.programInstructions = new ArrayList();
		for (Iterator it = programInstructions.iterator(); it.hasNext();)
		{
			Instruction i = (Instruction)((Instruction)it.next()).clone();
			i.turingMachine = target;
			i.stateSymbols = copySymbols(copies, i.stateSymbols);
			i.inputSymbols = copySymbols(copies, i.inputSymbols);
			i.outputSymbols = copySymbols(copies, i.outputSymbols);
			i.targetStateSymbols = copySymbols(copies, i.targetStateSymbols);
			target.programInstructions.add(i);
		}
		target.programIndex = null;
	}

	private static Alphabet copyAlphabet(Map copies, Alphabet alphabet)
	{
		if (alphabet == null)
		{
			return null;
		}
		Alphabet a = (Alphabet)copies.get(alphabet);
		if (a == null)
		{
			a = new Alphabet(alphabet.label);
			copies.put(alphabet, a);
			a.symbols = copySymbols(copies, alphabet.symbols);
		}
		return a;
	}

	private static Symbol copySymbol(Map copies, Symbol symbol)
	{
		if (symbol == null)
		{
			return null;
		}
		Symbol s = (Symbol)copies.get(symbol);
		if (s == null)
		{
			s = ((StringImageSymbolImpl)symbol).copy();
			copies.put(symbol, s);
		}
		return s;
	}

	private static ArrayList copySymbols(Map copies, List symbols)
	{
		if (symbols == null)
		{
			return null;
		}
		ArrayList l = new ArrayList();
		for (Iterator it = symbols.iterator(); it.hasNext();)
		{
			l.add(copySymbol(copies, (Symbol)it.next()));
		}
		return l;
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// ascii program formats

	/**
	 * Returns the program as text in the given mode (ProgramAsciiModeDialog.MODE_RAW or
	 * MODE_TUR), or null when the program cannot be given in that mode.
	 */
	public String asciiExportProgramInstructions(String mode)
	{
		if (ProgramAsciiModeDialog.MODE_TUR.equals(mode))
		{
			return exportTur();
		}
		return exportRaw();
	}

	/**
	 * Replaces the program by the one of the text in the given mode; the symbols are
	 * imported into the alphabets, which are cleared first if asked (a tape alphabet keeps
	 * its blank symbol first). Raw text sets the tape and state counts from its entries,
	 * '.tur' text sets both to 1. Returns false, with the machine unchanged, if the text
	 * cannot be read.
	 */
	public boolean asciiImportProgramInstructions(String text, String mode, boolean clearAlphabets)
	{
		List rows = ProgramAsciiModeDialog.MODE_TUR.equals(mode) ? parseTur(text) : parseRaw(text);
		if (rows == null)
		{
			return false;
		}
		int tc = ProgramAsciiModeDialog.MODE_TUR.equals(mode) ? 1 : 0;
		int sc = tc;
		for (Iterator it = rows.iterator(); it.hasNext();)
		{
			String[][] row = (String[][])it.next();
			sc = Math.max(sc, Math.max(row[0].length, row[4].length));
			tc = Math.max(tc, Math.max(row[1].length, Math.max(row[2].length, row[3].length)));
		}
		if (!rows.isEmpty())
		{
			setCounts(tc, sc);
		}
		if (clearAlphabets)
		{
			clearAlphabets();
		}
		List program = new ArrayList();
		for (Iterator it = rows.iterator(); it.hasNext();)
		{
			String[][] row = (String[][])it.next();
			Instruction instruction = new Instruction(this);
			for (int i = 0; i < row[0].length; i++)
				instruction.setStateSymbol(i, getState(i).getAlphabet().importSymbol(row[0][i]));
			for (int i = 0; i < row[1].length; i++)
				instruction.setInputSymbol(i, getTape(i).getReadAlphabet().importSymbol(row[1][i]));
			for (int i = 0; i < row[2].length; i++)
				instruction.setOutputSymbol(i, getTape(i).getWriteAlphabet().importSymbol(row[2][i]));
			for (int i = 0; i < row[3].length; i++)
				instruction.setWindStep(i, Instruction.parseWindStep(row[3][i]));
			for (int i = 0; i < row[4].length; i++)
				instruction.setTargetStateSymbol(i, getState(i).getAlphabet().importSymbol(row[4][i]));
			program.add(instruction);
		}
		setAllProgramInstructions(program);
		fixCurrentStateSymbols();
		return true;
	}

	/**
	 * Sets the tape and state counts for an imported program; a state memory that this adds
	 * holds only the symbols that the program uses, so it starts in one of them.
	 */
	private void setCounts(int tc, int sc)
	{
		int oldStateCount = getStateCount();
		setTapeCount(tc);
		setStateCount(sc);
		for (int i = oldStateCount; i < sc; i++)
		{
			getState(i).getAlphabet().clear();
		}
	}

	/**
	 * Empties all alphabets; a tape alphabet gets its blank symbol back as first symbol.
	 */
	private void clearAlphabets()
	{
		for (Iterator it = tapes.iterator(); it.hasNext();)
		{
			Tape tape = (Tape)it.next();
			clearKeepingBlank(tape.getReadAlphabet());
			clearKeepingBlank(tape.getWriteAlphabet());
		}
		for (Iterator it = states.iterator(); it.hasNext();)
		{
			((State)it.next()).getAlphabet().clear();
		}
	}

	private static void clearKeepingBlank(Alphabet alphabet)
	{
		Symbol blank = alphabet.getBlankSymbol();
		alphabet.clear();
		if (blank != null)
		{
			alphabet.getSymbols().add(blank);
		}
	}

	/**
	 * A current state symbol that is not in its alphabet becomes the initial one. No event is
	 * fired: a state memory that the import added has no view yet, and the caller updates all.
	 */
	private void fixCurrentStateSymbols()
	{
		for (Iterator it = states.iterator(); it.hasNext();)
		{
			State state = (State)it.next();
			int i = state.getAlphabet().indexOf(state.symbol);
			state.symbol = (i >= 0) ? state.getAlphabet().get(i) : state.getInitialSymbol();
		}
	}

	/**
	 * Raw: one line per instruction, columns state, input, output, wind, target separated
	 * by tabs, the entries of a column (one per state memory or tape) by blanks; a
	 * wildcard is an empty entry.
	 */
	private String exportRaw()
	{
		int tc = tapes.size();
		int sc = states.size();
		StringBuffer sb = new StringBuffer();
		for (Iterator it = programInstructions.iterator(); it.hasNext();)
		{
			Instruction instruction = (Instruction)it.next();
			for (int i = 0; i < sc; i++)
				sb.append(i > 0 ? " " : "").append(string(instruction.getStateSymbol(i)));
			sb.append('\t');
			for (int i = 0; i < tc; i++)
				sb.append(i > 0 ? " " : "").append(string(instruction.getInputSymbol(i)));
			sb.append('\t');
			for (int i = 0; i < tc; i++)
				sb.append(i > 0 ? " " : "").append(string(instruction.getOutputSymbol(i)));
			sb.append('\t');
			for (int i = 0; i < tc; i++)
				sb.append(i > 0 ? " " : "").append(Instruction.windStepString(instruction.getWindStep(i)));
			sb.append('\t');
			for (int i = 0; i < sc; i++)
				sb.append(i > 0 ? " " : "").append(string(instruction.getTargetStateSymbol(i)));
			sb.append('\n');
		}
		return sb.toString();
	}

	/** Returns rows of entries {state, input, output, wind, target}. */
	private static List parseRaw(String text)
	{
		List rows = new ArrayList();
		for (Iterator it = lines(text).iterator(); it.hasNext();)
		{
			String[] columns = ((String)it.next()).split("\t", -1);
			String[][] row = new String[5][];
			for (int c = 0; c < 5; c++)
			{
				row[c] = (c < columns.length) ? columns[c].split(" ", -1) : new String[] { "" };
			}
			rows.add(row);
		}
		return rows;
	}

	/**
	 * '.tur': STATE state, then IF read THEN [write] [<|.|>] [target] lines and an
	 * optional ELSE [write] [<|.|>] [target] line (any symbol read). A STATE line
	 * without state stands for a wildcard state.
	 */
	private String exportTur()
	{
		if (tapes.size() != 1 || states.size() != 1)
		{
			return null;
		}
		StringBuffer sb = new StringBuffer();
		boolean first = true;
		boolean blockClosed = false;
		Symbol blockState = null;
		for (Iterator it = programInstructions.iterator(); it.hasNext();)
		{
			Instruction instruction = (Instruction)it.next();
			int wind = instruction.getWindStep(0);
			if (wind < -1 || wind > 1)
			{
				return null;
			}
			Symbol state = instruction.getStateSymbol(0);
			// a new block starts whenever the state changes, so the order stays as it is
			if (first || blockClosed || !same(state, blockState))
			{
				sb.append("STATE ").append(string(state)).append('\n');
				blockState = state;
				first = false;
			}
			Symbol input = instruction.getInputSymbol(0);
			blockClosed = input == null;
			sb.append(blockClosed ? "\tELSE" : "\tIF " + input + " THEN");
			Symbol output = instruction.getOutputSymbol(0);
			if (output != null)
			{
				sb.append(' ').append(output);
			}
			sb.append(' ').append(Instruction.windStepString(wind));
			Symbol target = instruction.getTargetStateSymbol(0);
			if (target != null)
			{
				sb.append(' ').append(target);
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	/** Returns rows of entries {state, input, output, wind, target}, null on a bad line. */
	private static List parseTur(String text)
	{
		List rows = new ArrayList();
		String state = "";
		for (Iterator it = lines(text).iterator(); it.hasNext();)
		{
			StringTokenizer st = new StringTokenizer((String)it.next());
			List tokens = new ArrayList();
			while (st.hasMoreTokens())
			{
				tokens.add(st.nextToken());
			}
			String keyword = (String)tokens.remove(0);
			if (keyword.equals("STATE"))
			{
				if (tokens.size() > 1)
				{
					return null;
				}
				state = tokens.isEmpty() ? "" : (String)tokens.get(0);
				continue;
			}
			String input;
			if (keyword.equals("IF"))
			{
				if (tokens.size() < 2 || !tokens.get(1).equals("THEN"))
				{
					return null;
				}
				input = (String)tokens.get(0);
				tokens = tokens.subList(2, tokens.size());
			}
			else if (keyword.equals("ELSE"))
			{
				input = "";
			}
			else
			{
				return null;
			}
			// the move token separates write (before) from target (after)
			String output = "";
			String wind = ".";
			String target = "";
			int move = -1;
			for (int i = 0; i < tokens.size() && move < 0; i++)
			{
				if (isMove((String)tokens.get(i)))
					move = i;
			}
			if (tokens.size() == 3 && isMove((String)tokens.get(1)))
			{
				move = 1;
			}
			if (move > 1 || (move >= 0 && tokens.size() - move > 2) || (move < 0 && tokens.size() > 2))
			{
				return null;
			}
			if (move < 0)
			{
				output = (tokens.size() > 0) ? (String)tokens.get(0) : "";
				target = (tokens.size() > 1) ? (String)tokens.get(1) : "";
			}
			else
			{
				output = (move == 1) ? (String)tokens.get(0) : "";
				wind = (String)tokens.get(move);
				target = (move + 1 < tokens.size()) ? (String)tokens.get(move + 1) : "";
			}
			rows.add(new String[][] { { state }, { input }, { output }, { wind }, { target } });
		}
		return rows;
	}

	private static boolean isMove(String s)
	{
		return s.equals("<") || s.equals(".") || s.equals(">");
	}

	/** Returns the lines of the text, without empty and comment lines. */
	private static List lines(String text)
	{
		List l = new ArrayList();
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i];
			if (line.endsWith("\r"))
			{
				line = line.substring(0, line.length() - 1);
			}
			if (line.trim().length() == 0 || line.startsWith("#") || line.startsWith("%") || line.startsWith(";"))
			{
				continue;
			}
			l.add(line);
		}
		return l;
	}

	private static String string(Symbol symbol)
	{
		return (symbol != null) ? symbol.toString() : "";
	}

	private static boolean same(Symbol a, Symbol b)
	{
		return (a == null) ? (b == null) : a.equals(b);
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// xml program files

	/**
	 * Writes the program (detached copies of the instructions in an otherwise empty
	 * machine) into an element of the document.
	 */
	public Element xmlSerializeProgramInstructions(Document document, XMLSerializer serializer) throws Exception
	{
		TuringMachine program = new TuringMachine(false);
		program.label = label;
		program.version = version;
		for (Iterator it = programInstructions.iterator(); it.hasNext();)
		{
			Instruction i = (Instruction)((Instruction)it.next()).clone();
			i.turingMachine = program;
			program.programInstructions.add(i);
		}
		return serializer.serialize(program, document);
	}

	/**
	 * Replaces the program by the one of the element; the symbols are mapped by their
	 * strings into this machine's alphabets (missing ones are added), and tapes and state
	 * memories are added if the program uses more than there are.
	 */
	public void xmlDeserializeProgramInstructions(Element element, XMLSerializer serializer) throws Exception
	{
		TuringMachine loaded = (TuringMachine)serializer.deserialize(element, new TuringMachine(false));
		List instructions = loaded.programInstructions;
		int tc = getTapeCount();
		int sc = getStateCount();
		for (Iterator it = instructions.iterator(); it.hasNext();)
		{
			Instruction i = (Instruction)it.next();
			sc = Math.max(sc, Math.max(i.stateSymbols.size(), i.targetStateSymbols.size()));
			tc = Math.max(tc, Math.max(i.inputSymbols.size(), Math.max(i.outputSymbols.size(), i.windSteps.size())));
		}
		setCounts(tc, sc);
		List program = new ArrayList();
		for (Iterator it = instructions.iterator(); it.hasNext();)
		{
			Instruction i = (Instruction)it.next();
			Instruction n = new Instruction();
			n.turingMachine = this;
			for (int k = 0; k < i.stateSymbols.size(); k++)
				n.setStateSymbol(k, importSymbol(getState(k).getAlphabet(), i.getStateSymbol(k)));
			for (int k = 0; k < i.inputSymbols.size(); k++)
				n.setInputSymbol(k, importSymbol(getTape(k).getReadAlphabet(), i.getInputSymbol(k)));
			for (int k = 0; k < i.outputSymbols.size(); k++)
				n.setOutputSymbol(k, importSymbol(getTape(k).getWriteAlphabet(), i.getOutputSymbol(k)));
			for (int k = 0; k < i.windSteps.size(); k++)
				n.setWindStep(k, i.getWindStep(k));
			for (int k = 0; k < i.targetStateSymbols.size(); k++)
				n.setTargetStateSymbol(k, importSymbol(getState(k).getAlphabet(), i.getTargetStateSymbol(k)));
			n.commentText = i.commentText;
			n.breakpoint = i.breakpoint;
			program.add(n);
		}
		setAllProgramInstructions(program);
		fixCurrentStateSymbols();
	}

	private static Symbol importSymbol(Alphabet alphabet, Symbol symbol)
	{
		return (symbol != null) ? alphabet.importSymbol(symbol.toString()) : null;
	}

	//////////////////////////////////////////////////////////////////////////////////////

	private static final int STOPPED = 0;
	private static final int RUNNING = 1;
	private static final int PAUSED = 2;

	private static final int HALTED = 1;
	private static final int BREAKPOINT = 2;

	private static final int STARTED = 0;
	private static final int CONTINUED = 1;
	private static final int PAUSED_EVENT = 2;
	private static final int STOPPED_EVENT = 3;
	private static final int BREAKPOINT_EVENT = 4;
	private static final int EXECUTED = 5;

	/** The program version the machine was made with. */
	public String version;
	protected String label;
	protected ArrayList tapes = new ArrayList();
	protected ArrayList states = new ArrayList();
	protected ArrayList programInstructions = new ArrayList();

	/** The listeners (copied by the document to a loaded machine). */
	public transient List turingMachineListeners;

	protected transient volatile int runState = STOPPED;
	protected transient volatile boolean pauseRequested;
	protected transient volatile boolean stopRequested;
	protected transient volatile boolean resetRequested;
	protected transient volatile int stepDelay;
	protected transient volatile boolean breakpointsActive = true;
	protected transient List trace;
	protected transient List previousTraces;
	protected transient volatile Instruction lastInstruction;
	private transient volatile ProgramIndex programIndex;
}
