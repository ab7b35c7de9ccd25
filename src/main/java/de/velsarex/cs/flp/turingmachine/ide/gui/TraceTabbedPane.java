package de.velsarex.cs.flp.turingmachine.ide.gui;

import de.talravia.util.swing.JTabbedPaneWithCloseableTabs;
import de.velsarex.cs.flp.turingmachine.TuringMachine;
import de.velsarex.cs.flp.turingmachine.ide.TuringMachineDocument;

import java.util.List;

import javax.swing.JTable;

/**
 * Tab indices line up with ide.traceListTables, so a closed tab's index also picks out its table.
 */
class TraceTabbedPane extends JTabbedPaneWithCloseableTabs {
    private final IDE ide;

    TraceTabbedPane(IDE ide) {
        this.ide = ide;
    }

    /**
     * The entry in previous traces is set to null instead of removed, so positions of the
     * other traces stay the same.
     */
    public void removeTabAt(int index) {
        // Find out if the list of the closed tab is a "previous"
        // trace and if yes, clear its entry in the list of
        // previous traces.
        //
        super.removeTabAt(index);
        // With no active document there is no machine whose previous traces could hold the list,
        // so the tab just closes.
        TuringMachineDocument d = (TuringMachineDocument)ide.workspace.getActiveDocument();
        if (d != null)
        {
            TuringMachine tm = d.getTuringMachine();
            // Uses the same index after super.removeTabAt, so traceListTables must still
            // contain the closed tab's table at this point.
            JTable t = (JTable)ide.traceListTables.get(index);
            TraceListTableModel m = (TraceListTableModel)t.getModel();
            List l = m.getTraceList();
            // indexOf uses List.equals, so an equal trace list elsewhere could match before
            // this one.
            int pos = tm.getPreviousTraces().indexOf(l);
            // -1 means the closed tab's trace is not among the machine's previous traces, so
            // nothing is cleared.
            if (pos != -1)
                tm.getPreviousTraces().set(pos, null);
        }
    }
}
