/*
 * Wraps one TuringMachine as an editor document: it holds the machine, registers itself as its
 * listener, and passes state and tape changes to the view panel once createGUIEditor has built it.
 * Saving and loading use an XML serializer whose tag names map the machine's classes, and
 * getObjectForDeserialization puts in a fresh machine before data is read. Cut and paste change
 * the machine's instruction list, then rehash the instructions and refresh the IDE program table.
 * A tape speed index picks a step delay from a fixed table, and the delay is applied again
 * whenever the machine is replaced.
 */
package de.velsarex.cs.flp.turingmachine.ide;

import de.talravia.framework.amoda.environment.gui.GUIWorkspace;
import de.talravia.framework.amoda.generic.document.GenericDocumentParts;
import de.talravia.framework.amoda.generic.document.GenericSingleViewDocumentAbstract;
import de.talravia.framework.amoda.model.document.DocumentParts;
import de.talravia.framework.amoda.model.document.DocumentSelection;
import de.talravia.framework.amoda.model.interaction.Dialog;
import de.talravia.util.Toolbox;
import de.talravia.util.xml.serializer.XMLSerializer;
import de.talravia.util.xml.serializer.smart.SmartReflectionXMLSerializerFactory;
import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.Instruction;
import de.velsarex.cs.flp.turingmachine.State;
import de.velsarex.cs.flp.turingmachine.StringImageSymbolImpl;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.TuringMachine;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineEvent;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineInstructionExecutedEvent;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineListener;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineStateEvent;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineStatusEvent;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineTapeEvent;
import de.velsarex.cs.flp.turingmachine.ide.gui.IDE;
import de.velsarex.cs.flp.turingmachine.ide.gui.TuringMachineDocumentPanel;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 *
 * TuringMachineDocument.
 */
public class TuringMachineDocument
	extends GenericSingleViewDocumentAbstract
	implements TuringMachineListener
{
	/**
	 * Constructs a TuringMachineDocument with contained turing machine.
	 */
	public TuringMachineDocument(TuringMachine _tm)
	{
		// Field initializers have already run, so this applies the default medium speed and gives
		// the machine a step delay of 500.
		setTuringMachine(_tm);

		// Registered after the machine is stored, so the machine reports its state and tape
		// changes to this document.
		_tm.addTuringMachineListener(this);
	}

////////////////////////////////////////////////////////////////////////////////////////////////

	///////////////
	// tm hooks
	public TuringMachine getTm()
	{
		return tm;
	}

	public void setTm(TuringMachine turingMachine)
	{
		this.tm = turingMachine;
	}

	public JComponent createGUIEditor()
	{
		// Assumes the workspace is a GUIWorkspace whose frameset component is the IDE; any other
		// setup makes these casts fail.
		IDE ide = (IDE)((GUIWorkspace)getApplication().getWorkspace()).getWorkspaceFramesetComponent();
		// The panel is kept in documentPanel; until this runs, the view update methods do nothing.
		documentPanel = new TuringMachineDocumentPanel(getTuringMachine(),ide);
		return documentPanel;
	}

	public String getDefaultTitle()
	{
		String label = getTuringMachine().getLabel();
		// Falls back to a fixed title when Toolbox.isEmpty reports the machine's label as empty.
		if (!Toolbox.isEmpty(label))
		{
			return label;
		}
		return "Turing Machine";
	}

	public XMLSerializer createDocumentHandlerXMLSerializer()
	{
		SmartReflectionXMLSerializerFactory factory = new SmartReflectionXMLSerializerFactory();
		// The tag names given here are the element names used in saved files.
		factory.registerTagname("turing-machine", TuringMachine.class);
		factory.registerTagname("tape", Tape.class);
		factory.registerTagname("state", State.class);
		factory.registerTagname("alphabet", Alphabet.class);
		factory.registerTagname("symbol", StringImageSymbolImpl.class);
		factory.registerTagname("instruction", Instruction.class);
		return factory.createXMLSerializer();
	}

	/**
	* Updates the views of the document panel, if one has been created.
	*/
	public void updateView()
	{
		if (documentPanel != null)
		{
			((TuringMachineDocumentPanel)documentPanel).updateView();
		}
	}

	/**
	* Publishes the message in the IDE's status line.
	*/
	public void statusMessage(String msg)
	{
		IDE ide = (IDE)((GUIWorkspace)this.getApplication().getWorkspace()).getWorkspaceFramesetComponent();
		ide.setStatus(msg);
	}

	/**
	 * The remaining machine events are ignored here.
	 */
	public void turingMachineStarted(TuringMachineEvent e) {}
	public void turingMachinePaused(TuringMachineEvent e) {}
	public void turingMachineContinued(TuringMachineEvent e) {}
	public void turingMachineStopped(TuringMachineEvent e) {}
	public void turingMachineInstructionExecuted(TuringMachineInstructionExecutedEvent e) {}
	public void turingMachineBreakpoint(TuringMachineEvent e) {}
	public void turingMachineStatusMessage(TuringMachineStatusEvent e) {}

	public Object getObjectForSerialization()
	{
		return getTuringMachine();
	}

	public Object getObjectForDeserialization()
	{
		// A fresh machine replaces the current one before data is read into it. It takes over the
		// current machine's listener list object, so this document and the other registered
		// listeners keep receiving events, and setTuringMachine applies the current tape speed to
		// it.
		TuringMachine tm = new TuringMachine(false);
		tm.turingMachineListeners = getTuringMachine().turingMachineListeners;
		setTuringMachine(tm);
		return tm;
	}

	public void turingMachineStateChanged(TuringMachineStateEvent e)
	{
		// Only the view of the changed state is refreshed; before the panel exists, the event is
		// dropped.
		if (documentPanel != null)
		{
			((TuringMachineDocumentPanel)documentPanel).getStateView(e.getState()).update();
		}
	}

	public void turingMachineTapeChanged(TuringMachineTapeEvent e)
	{
		// Likewise refreshes only the view of the changed tape.
		if (documentPanel != null)
		{
			((TuringMachineDocumentPanel)documentPanel).getTapeView(e.getTape()).update();
		}
	}

	public void attachImageToSymbol(StringImageSymbolImpl symbol)
	{
		Dialog dialog = this.getApplication().getDialog("attach-image-to-symbol-filedialog");
		dialog.setParent(this.getApplication());
		dialog.perform();
		File file = dialog.getOptions().getFile("file");
		// A null file, as when no file is chosen, leaves the symbol unchanged.
		if (file != null)
		{
			try
			{
				symbol.setImageFilename(file.getPath());
			}
			catch (Exception e)
			{
				// A failure to set the image is reported through the application instead of
				// propagating.
				getApplication().error(e);
			}
		}
	}

////////////////////////////////////////////////////////////////////////////////////////////////

	public DocumentParts getDocumentParts()
	{
		DocumentParts parts = new GenericDocumentParts();
		// Every instruction of the machine counts as a document part.
		parts.addAll(getTuringMachine().getInstructions());
		return parts;
	}

	public DocumentParts selectionCut(DocumentSelection selection)
	{
		IDE ide = (IDE)((GUIWorkspace)this.getApplication().getWorkspace()).getWorkspaceFramesetComponent();
		TuringMachine tm = getTuringMachine();

		// Rehashing right after the removal makes the machine's lookups match the shortened list
		// before the table is redrawn; the removed selection is returned as the cut parts.
		tm.getInstructions().removeAll(selection);
		tm.rehashAllInstructions();
		ide.updateProgramTable(tm);
		return selection;
	}

	public void selectionPaste(DocumentParts parts)
	{
		IDE ide = (IDE)((GUIWorkspace)this.getApplication().getWorkspace()).getWorkspaceFramesetComponent();
		TuringMachine tm = getTuringMachine();

		// Parts go in before the selected row, and the selection then moves past them: two parts
		// pasted at index 3 leave index 5 selected.
		int pos = ide.getSelectedInstructionIndex();
		List l = tm.getInstructions();
		l.addAll(pos,parts);
		tm.rehashAllInstructions();
		ide.updateProgramTable(tm);
		ide.setSelectedInstructionIndex(pos + parts.size());
	}

	public void setSelectedInstructions(int[] i)
	{
	}

	public void selectAll()
	{
	}

	public void selectNone()
	{
	}

////////////////////////////////////////////////////////////////////////////////////////////////

	public int getTapeSpeed()
	{
		return tapeSpeed;
	}

	public void setTapeSpeed(int _tapeSpeed)
	{
		tapeSpeed = _tapeSpeed;
		// The speed index picks the delay; TAPE_SPEED_SLOW (3) gives 1500. An index outside 0 to 3
		// throws here, after tapeSpeed has already been stored.
		int delay = tapeSpeedDelays[_tapeSpeed];
		getTuringMachine().setStepDelay(delay);
	}

	public void setTuringMachine(TuringMachine tm)
	{
		setTm(tm);
		// Applies the stored speed again, so a newly set machine gets the same step delay as the
		// one before.
		setTapeSpeed(getTapeSpeed());
	}

	public TuringMachine getTuringMachine()
	{
		return getTm();
	}

////////////////////////////////////////////////////////////////////////////////////////////////

	protected int tapeSpeed = TAPE_SPEED_MEDIUM;

	public static final int TAPE_SPEED_UNLIMITED = 0;
	public static final int TAPE_SPEED_FAST = 1;
	public static final int TAPE_SPEED_MEDIUM = 2;
	public static final int TAPE_SPEED_SLOW = 3;

	/**
	 * Delays indexed by the TAPE_SPEED_* values: unlimited 0, fast 100, medium 500, slow 1500.
	 */
	protected static final int[] tapeSpeedDelays = new int[] {0,100,500,1500};
	protected JPanel documentPanel;
	public TuringMachine tm;
}
