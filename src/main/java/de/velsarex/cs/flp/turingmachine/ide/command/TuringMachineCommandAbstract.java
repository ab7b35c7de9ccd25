/*
 * Shared base for the Turing machine commands. It resolves the workspace's active document to its
 * Turing machine, and through the IDE frameset component to the tape the user has selected. These
 * lookups return null instead of throwing when there is no document or no valid tape selection, so
 * subclasses must check for null before acting.
 */
package de.velsarex.cs.flp.turingmachine.ide.command;

import de.talravia.framework.amoda.environment.gui.GUIWorkspace;
import de.talravia.framework.amoda.generic.behaviour.GenericCommandOnFile;
import de.talravia.framework.amoda.generic.core.GenericApplication;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.TuringMachine;
import de.velsarex.cs.flp.turingmachine.ide.TuringMachineDocument;
import de.velsarex.cs.flp.turingmachine.ide.gui.IDE;

import java.io.File;

import javax.swing.JComponent;

/**
 * TuringMachineCommandAbstract
 *
 *
 */
public abstract class TuringMachineCommandAbstract extends GenericCommandOnFile
{
    public TuringMachineCommandAbstract()
    {
    }

    // Turing Machine
    public TuringMachine getTuringMachine()
    {
        TuringMachineDocument doc = getTuringMachineDocument();
        if (doc != null)
            return doc.getTuringMachine();
        else
            return null;
    }

    public Tape getSelectedTape()
    {
        TuringMachine tm = getTuringMachine();
        if (tm != null)
        {
            IDE ide = (IDE)getIDE();

            int index = ide.getSelectedTapeIndex();
            // Any index outside 0..tapeCount-1, such as -1 or tapeCount itself, gives null instead
            // of a tape.
            if (index >= 0 && index < tm.getTapeCount())
                return tm.getTape(index);
        }
        return null;
    }

    public void perform(File file)
    {
    }

    // Turing Machine
    public TuringMachineDocument getTuringMachineDocument()
    {
        // The cast assumes the active document is a TuringMachineDocument, and a null active
        // document comes back as null.
        return (TuringMachineDocument) getApplication().getWorkspace().getActiveDocument();
    }

    // IDE
    /**
     * Get ide.
     *
     * @return ide
     */
    protected JComponent getIDE()
    {
        // This assumes a GUI workspace, and getSelectedTape casts the returned component to IDE.
        return ((GUIWorkspace)((GenericApplication)getApplication()).getWorkspace()).getWorkspaceFramesetComponent();
    }
}
