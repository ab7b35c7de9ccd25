package de.velsarex.cs.flp.turingmachine.ide.gui;

import de.talravia.framework.amoda.environment.gui.GUIApplicationEnvironment;
import de.talravia.framework.amoda.environment.gui.GUIWorkspace;
import de.talravia.framework.amoda.environment.gui.component.GUIFrame;
import de.talravia.framework.amoda.model.core.Application;
import de.talravia.framework.amoda.model.document.DocumentView;
import de.talravia.util.swing.DefaultTableWithSubcolumnsModel;
import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.Instruction;
import de.velsarex.cs.flp.turingmachine.State;
import de.velsarex.cs.flp.turingmachine.StringImageSymbolImpl;
import de.velsarex.cs.flp.turingmachine.Symbol;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.TuringMachine;
import de.velsarex.cs.flp.turingmachine.ide.TuringMachineDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * The main panel of the IDE: the workspace's desktop of machine views, the
 * program table of the active machine, its traces and a panel for the
 * machine's label, tapes, states and alphabets.
 * <p>All update methods may be called from any thread; they do their work on
 * the event dispatch thread.</p>
 */
public class IDE extends JPanel {

	protected Application application;
	/** The workspace this panel is the frameset of. */
	GUIWorkspace workspace;
	/** One table per trace tab, in tab order. */
	List traceListTables = new ArrayList();

	protected boolean showTapeIndices = true;
	protected boolean showMachineInfo = true;

	protected TapeAsciiModeDialog tapeExportDialog;
	protected TapeAsciiModeDialog tapeImportDialog;
	protected ProgramAsciiModeDialog programExportDialog;
	protected ProgramAsciiModeDialog programImportDialog;

	/** The machine whose label the label field shows. */
	protected TuringMachine labelFieldMachine;
	/** The tape whose limits the limit fields show. */
	protected Tape limitFieldsTape;
	/** The tape or state whose alphabet the alphabet list shows. */
	protected Object alphabetOwner;
	/** Set while the panel itself changes the lists, so their listeners keep still. */
	protected boolean updating;

	/**
	 * Creates the panel.
	 * 
	 * @param application
	 *            the application
	 * @param workspace
	 *            the workspace whose desktop is shown
	 */
	public IDE(Application application, GUIWorkspace workspace) {
		this.application = application;
		this.workspace = workspace;
		initComponents();
	}

	// ********** accessors **********

	public Application getApplication() {
		return application;
	}

	public boolean isShowTapeIndices() {
		return showTapeIndices;
	}

	public void setShowTapeIndices(boolean showTapeIndices) {
		this.showTapeIndices = showTapeIndices;
	}

	public boolean isShowMachineInfo() {
		return showMachineInfo;
	}

	public void setShowMachineInfo(boolean showMachineInfo) {
		this.showMachineInfo = showMachineInfo;
		// The line of a rebuilt view is otherwise left on the screen.
		workspace.getDesktopPane().repaint();
	}

	/**
	 * Writes the message to the status line of the application frame.
	 */
	public void setStatus(String msg) {
		// From another thread the same call is queued for the event dispatch thread, and this call
		// returns at once.
		if (later(() -> setStatus(msg)))
			return;
		// An empty message would let the status line collapse.
		if (msg == null || msg.length() == 0)
			getFrame().resetStatus();
		else
			getFrame().setStatus(msg);
	}

	/**
	 * Returns the mode dialog for tape exports (<code>true</code>) or imports
	 * (<code>false</code>). Each is made once and reused.
	 */
	public TapeAsciiModeDialog getTapeAsciiModeDialog(boolean export) {
		// Labels and separators pair by index, so both arrays must keep the same length and order.
		String[] labels = { "blank", "comma", "semicolon", "tab", "new line" };
		String[] values = { " ", ",", ";", "\t", "\n" };
		if (export) {
			if (tapeExportDialog == null) {
				tapeExportDialog = new TapeAsciiModeDialog(getFrame(), "Export Tape", labels, values, true);
				tapeExportDialog.setLocationRelativeTo(getFrame());
			}
			return tapeExportDialog;
		}
		if (tapeImportDialog == null) {
			tapeImportDialog = new TapeAsciiModeDialog(getFrame(), "Import Tape", labels, values, false);
			tapeImportDialog.setLocationRelativeTo(getFrame());
		}
		return tapeImportDialog;
	}

	/**
	 * Returns the mode dialog for program exports (<code>true</code>) or
	 * imports (<code>false</code>). Each is made once and reused.
	 */
	public ProgramAsciiModeDialog getProgramAsciiModeDialog(boolean export) {
		if (export) {
			if (programExportDialog == null) {
				programExportDialog = new ProgramAsciiModeDialog(getFrame(), "Export Program", true);
				programExportDialog.setLocationRelativeTo(getFrame());
			}
			return programExportDialog;
		}
		if (programImportDialog == null) {
			programImportDialog = new ProgramAsciiModeDialog(getFrame(), "Import Program", false);
			programImportDialog.setLocationRelativeTo(getFrame());
		}
		return programImportDialog;
	}

	// ********** tapes and states **********

	/**
	 * Returns the index of the selected tape, -1 if none is selected.
	 */
	public int getSelectedTape() {
		return tapeList.getSelectedIndex();
	}

	public int getSelectedTapeIndex() {
		return getSelectedTape();
	}

	/**
	 * Selects the tape; its alphabet and limits are shown.
	 */
	public void selectTape(int index) {
		// Called directly as well, since selecting the index that is already selected fires no
		// selection event. When the index does change, the listener also calls it, which only
		// fills the same fields twice.
		tapeList.setSelectedIndex(index);
		tapeSelected();
	}

	/**
	 * Selects the state memory; its alphabet is shown.
	 */
	public void selectState(int index) {
		stateList.setSelectedIndex(index);
		stateSelected();
	}

	// ********** updates **********

	/**
	 * Shows the active machine in every part of the panel.
	 */
	public void updateAll() {
		if (later(this::updateAll))
			return;
		TuringMachineDocument doc = getActiveDocument();
		TuringMachine tm = doc != null ? doc.getTuringMachine() : null;
		updateMachinePanel(tm);
		updateProgramTable(tm);
		updateTraces(tm);
	}

	/**
	 * Shows the program of the machine in the program table, keeping the
	 * selected rows.
	 */
	public void updateProgramTable(TuringMachine tm) {
		if (later(() -> updateProgramTable(tm)))
			return;
		// A running edit is committed, or dropped if its value is refused, so that no editor stays
		// open on a model that is about to be replaced.
		if (programTable.isEditing() && !programTable.getCellEditor().stopCellEditing())
			programTable.getCellEditor().cancelCellEditing();
		// The selection is kept for the same machine only.
		int[] interval = getSelectedInstructionsInterval();
		if (!(programTable.getModel() instanceof InstructionsListTableModel)
				|| ((InstructionsListTableModel) programTable.getModel()).tm != tm)
			interval[0] = -1;
		// While this is set, the selection events from the new model and the restored rows do not
		// reach the workspace. The single call after the finally block reports the selection once.
		updating = true;
		try {
			if (tm != null)
				programTable.setModel(new InstructionsListTableModel(tm));
			else
				programTable.setModel(new DefaultTableModel());
			// The kept interval is cut to the new table. For example, rows 3–7 in a table of 5
			// rows become 3–4, and an interval starting at row 6 is dropped.
			int last = programTable.getRowCount() - 1;
			if (interval[0] != -1 && interval[0] <= last)
				programTable.setRowSelectionInterval(interval[0], Math.min(interval[1], last));
		} finally {
			updating = false;
		}
		programSelectionChanged();
	}

	/**
	 * Shows the current trace of the machine and each of its previous traces
	 * that has not been closed, one tab each.
	 */
	public void updateTraces(TuringMachine tm) {
		if (later(() -> updateTraces(tm)))
			return;
		// Closed previous traces are null entries and get no tab. Tab numbers follow the index in
		// the list, so previous traces [a, null, c] give "Current trace", "Trace 1" and "Trace 3".
		List lists = new ArrayList();
		List titles = new ArrayList();
		if (tm != null) {
			lists.add(tm.getTraceSteps());
			titles.add("Current trace");
			List previous = tm.getPreviousTraces();
			for (int i = 0; i < previous.size(); i++) {
				if (previous.get(i) != null) {
					lists.add(previous.get(i));
					titles.add("Trace " + (i + 1));
				}
			}
		}
		// The tabs are reused only when each one shows the very same list of the same machine. In
		// that case only the data is refreshed, so scroll positions and selections stay. The tab
		// count is checked too, because a closed tab's table stays in traceListTables until the
		// queued removal runs.
		boolean same = lists.size() == traceListTables.size()
				&& lists.size() == traceTabbedPane.getTabCount();
		for (int i = 0; same && i < lists.size(); i++) {
			TraceListTableModel m = (TraceListTableModel) ((JTable) traceListTables.get(i)).getModel();
			same = m.getTraceList() == lists.get(i) && m.tm == tm;
		}
		if (same) {
			for (Iterator it = traceListTables.iterator(); it.hasNext();)
				((TraceListTableModel) ((JTable) it.next()).getModel()).fireTableDataChanged();
		} else {
			// A new pane takes the tabs: removing tabs from the old one would count as
			// closing them.
			TraceTabbedPane pane = new TraceTabbedPane(this);
			pane.addContainerListener(traceTabsListener);
			traceListTables.clear();
			for (int i = 0; i < lists.size(); i++) {
				JTable t = new JTable(new TraceListTableModel(tm, (List) lists.get(i)));
				t.setDefaultRenderer(Object.class, new SubcolumnsCellRenderer());
				t.getTableHeader().setReorderingAllowed(false);
				traceListTables.add(t);
				pane.addTab((String) titles.get(i), new JScrollPane(t));
			}
			traceTabbedPane = pane;
			// The divider is saved and set again because replacing the bottom component would lay
			// the split pane out anew.
			int divider = traceSplitPane.getDividerLocation();
			traceSplitPane.setBottomComponent(pane);
			traceSplitPane.setDividerLocation(divider);
		}
		if (!traceListTables.isEmpty()) {
			// Keep the newest step of the current trace in sight.
			JTable t = (JTable) traceListTables.get(0);
			if (t.getRowCount() > 0)
				t.scrollRectToVisible(t.getCellRect(t.getRowCount() - 1, 0, true));
		}
		// The machine info of the view shows the positions and states after the step.
		if (tm != null && tm == getActiveTuringMachine())
			updateDocumentView();
	}

	/**
	 * Selects the instruction that the active machine executes next.
	 */
	public void updateSelectedInstruction() {
		TuringMachine tm = getActiveTuringMachine();
		if (tm != null)
			updateSelectedInstruction(tm.getNextInstruction());
	}

	/**
	 * Selects the instruction in the program table and scrolls to it; null
	 * leaves the selection as it is.
	 */
	public void updateSelectedInstruction(Instruction instruction) {
		if (later(() -> updateSelectedInstruction(instruction)))
			return;
		if (instruction == null || !(programTable.getModel() instanceof InstructionsListTableModel))
			return;
		int index = ((InstructionsListTableModel) programTable.getModel()).getData().indexOf(instruction);
		if (index != -1)
			setSelectedInstructionIndex(index);
	}

	// ********** program table selection **********

	/**
	 * Returns the selected instructions if the table shows the machine's
	 * program, else an empty list.
	 */
	public List getSelectedInstructions(TuringMachine tm) {
		List r = new ArrayList();
		TableModel model = programTable.getModel();
		if (model instanceof InstructionsListTableModel && ((InstructionsListTableModel) model).tm == tm) {
			List l = ((InstructionsListTableModel) model).getData();
			int[] rows = programTable.getSelectedRows();
			for (int i = 0; i < rows.length; i++) {
				// Rows past the last instruction, such as the empty row at the end, are not
				// instructions and are skipped.
				if (rows[i] < l.size())
					r.add(l.get(rows[i]));
			}
		}
		return r;
	}

	/**
	 * Returns the first and last selected row, {-1, -1} without a selection.
	 * The empty row after the last instruction may be part of it.
	 */
	public int[] getSelectedInstructionsInterval() {
		ListSelectionModel sm = programTable.getSelectionModel();
		return new int[] { sm.getMinSelectionIndex(), sm.getMaxSelectionIndex() };
	}

	/**
	 * Selects the rows from <code>first</code> to <code>last</code> (cut to
	 * the table); -1 clears the selection.
	 */
	public void setInstructionsSelectionInterval(int first, int last) {
		int max = programTable.getRowCount() - 1;
		// An empty table gives max = -1, so every call clears the selection.
		if (first < 0 || first > max) {
			programTable.clearSelection();
			return;
		}
		programTable.setRowSelectionInterval(first, Math.min(last, max));
	}

	/**
	 * Returns the index of the first selected instruction, the number of
	 * instructions when none is selected.
	 */
	public int getSelectedInstructionIndex() {
		// size is the number of instructions, since the last row is the empty one. Without a
		// selection the result points at that empty row, the append position. For example, 5
		// instructions in 6 rows with nothing selected gives 5. Math.max covers a table with no
		// rows at all.
		int size = programTable.getRowCount() - 1;
		int index = programTable.getSelectionModel().getMinSelectionIndex();
		if (index < 0 || index > size)
			return Math.max(size, 0);
		return index;
	}

	/**
	 * Selects the row and scrolls to it.
	 */
	public void setSelectedInstructionIndex(int index) {
		setInstructionsSelectionInterval(index, index);
		if (index >= 0 && index < programTable.getRowCount())
			programTable.scrollRectToVisible(programTable.getCellRect(index, 0, true));
	}

	// ********** program editing **********

	/**
	 * Inserts a blank instruction before the selected one, at the end when
	 * none is selected, and selects it.
	 */
	public void insertBlankInstruction() {
		TuringMachine tm = getActiveTuringMachine();
		if (tm == null || !(programTable.getModel() instanceof InstructionsListTableModel))
			return;
		// The index is taken before the table is rebuilt. The rebuild keeps the old selection, so
		// the new row is selected only afterwards.
		int index = getSelectedInstructionIndex();
		((InstructionsListTableModel) programTable.getModel()).insertBlankRow(index);
		updateProgramTable(tm);
		setSelectedInstructionIndex(index);
	}

	/**
	 * Moves the selected instructions by <code>delta</code> positions, if they
	 * all stay within the program.
	 */
	public void moveInstructionsSelection(int delta) {
		TuringMachine tm = getActiveTuringMachine();
		if (tm == null)
			return;
		List l = tm.getProgramInstructions();
		int[] interval = getSelectedInstructionsInterval();
		int first = interval[0];
		// The empty last row is cut out of the selection so that only instructions are moved.
		int last = Math.min(interval[1], l.size() - 1);
		// Every instruction must stay inside the program. For example, with 5 instructions, moving
		// 3–4 by +1 gives last + delta = 5 and is refused.
		if (first < 0 || first > last || first + delta < 0 || last + delta >= l.size())
			return;
		// The block is copied first because subList is a view that the next line empties. The
		// insert position counts in the list without the block. For example, [a,b,c,d,e] with 1–2
		// moved by +1 becomes [a,d,e], then [a,d,b,c,e].
		List block = new ArrayList(l.subList(first, last + 1));
		l.subList(first, last + 1).clear();
		l.addAll(first + delta, block);
		tm.rehashAllInstructions();
		updateProgramTable(tm);
		setInstructionsSelectionInterval(first + delta, last + delta);
	}

	// ********** machine panel handlers **********

	void turingMachineLabelTextFieldFocusLost(FocusEvent evt) {
		// The field belongs to the machine it was filled for. Focus may be lost because another
		// document became active, so the active machine is not used here.
		TuringMachine tm = labelFieldMachine;
		String label = turingMachineLabelTextField.getText();
		if (tm == null || label.equals(tm.getLabel()))
			return;
		tm.setLabel(label);
		// The title of a document without a file is the machine's label.
		TuringMachineDocument doc = getActiveDocument();
		if (doc != null && doc.getTuringMachine() == tm)
			workspace.documentChanged(doc);
	}

	void tapeLeftSideLimitedTextFieldFocusLost(FocusEvent evt) {
		commitTapeLimit(tapeLeftSideLimitedTextField, 0);
	}

	void tapeRightSideLimitedTextFieldFocusLost(FocusEvent evt) {
		commitTapeLimit(tapeRightSideLimitedTextField, 1);
	}

	void tapeWindLeftLimitedTextFieldFocusLost(FocusEvent evt) {
		commitTapeLimit(tapeWindLeftLimitedTextField, 2);
	}

	void tapeWindRightLimitedTextFieldFocusLost(FocusEvent evt) {
		commitTapeLimit(tapeWindRightLimitedTextField, 3);
	}

	/**
	 * After confirmation every tape and state memory gets the default alphabet
	 * of a new machine.
	 */
	void defaultAlphabetsButtonMouseClicked(MouseEvent evt) {
		TuringMachine tm = getActiveTuringMachine();
		if (tm == null)
			return;
		if (!application.confirm("Give every tape and state the default alphabet?"))
			return;
		// Each tape and state gets an alphabet of its own, taken from a new machine.
		for (int i = 0; i < tm.getTapeCount(); i++)
			tm.getTape(i).setAlphabet(new TuringMachine().getTape(0).getAlphabet());
		for (int i = 0; i < tm.getStateCount(); i++)
			tm.getState(i).setAlphabet(new TuringMachine().getState(0).getAlphabet());
		updateAll();
	}

	private void addSymbolButtonActionPerformed() {
		Alphabet alphabet = getShownAlphabet();
		if (alphabet == null) {
			application.message("Please select a tape or a state.");
			return;
		}
		String s = JOptionPane.showInputDialog(this, "New symbol:", "Add Symbol", JOptionPane.PLAIN_MESSAGE);
		// Cancel gives null, and blank input adds nothing.
		if (s == null || s.trim().length() == 0)
			return;
		Symbol symbol = alphabet.importSymbolUnique(s.trim());
		// The list is rebuilt before the selection so that it already holds the new symbol.
		updateAlphabetList();
		alphabetList.setSelectedValue(symbol, true);
		updateDocumentView();
	}

	private void attachImageButtonActionPerformed() {
		TuringMachineDocument doc = getActiveDocument();
		Object symbol = alphabetList.getSelectedValue();
		if (doc == null || !(symbol instanceof StringImageSymbolImpl)) {
			application.message("Please select a symbol.");
			return;
		}
		doc.attachImageToSymbol((StringImageSymbolImpl) symbol);
		alphabetList.repaint();
		updateDocumentView();
	}

	private void tapeCountChanged() {
		TuringMachine tm = getActiveTuringMachine();
		int n = ((Integer) tapeCountSpinner.getValue()).intValue();
		// The spinner also fires when updateMachinePanel sets it, and the updating flag keeps that
		// from changing the machine. An unchanged count does nothing.
		if (updating || tm == null || n == tm.getTapeCount())
			return;
		tm.setTapeCount(n);
		updateAll();
	}

	private void stateCountChanged() {
		TuringMachine tm = getActiveTuringMachine();
		int n = ((Integer) stateCountSpinner.getValue()).intValue();
		if (updating || tm == null || n == tm.getStateCount())
			return;
		tm.setStateCount(n);
		updateAll();
	}

	private void tapeSelected() {
		// A replaced list model leaves no selection and reports -1.
		if (updating || tapeList.getSelectedIndex() == -1)
			return;
		TuringMachine tm = getActiveTuringMachine();
		// The list can still hold more entries than the machine has tapes, so the index is checked
		// before use.
		if (tm != null && tapeList.getSelectedIndex() < tm.getTapeCount())
			alphabetOwner = tm.getTape(tapeList.getSelectedIndex());
		updateTapeFields();
		updateAlphabetList();
	}

	private void stateSelected() {
		if (updating || stateList.getSelectedIndex() == -1)
			return;
		TuringMachine tm = getActiveTuringMachine();
		if (tm != null && stateList.getSelectedIndex() < tm.getStateCount())
			alphabetOwner = tm.getState(stateList.getSelectedIndex());
		updateAlphabetList();
	}

	/**
	 * Sets one of the limits of the tape the fields show: 0 left side, 1 right
	 * side, 2 wind left, 3 wind right. An empty field means unlimited.
	 */
	private void commitTapeLimit(JTextField field, int which) {
		// The limits go to the tape the fields were filled for, which need not be the active
		// machine's tape when focus moved to another document.
		Tape tape = limitFieldsTape;
		if (tape == null)
			return;
		String s = field.getText().trim();
		// Integer.MAX_VALUE stands for "no limit", so a typed 2147483647 is also shown as an empty
		// field afterwards. Text that is not a number becomes -1 and takes the same error path as
		// a negative number. After the error the fields are refilled from the tape.
		int value = Integer.MAX_VALUE;
		if (s.length() > 0) {
			try {
				value = Integer.parseInt(s);
			} catch (NumberFormatException nfe) {
				value = -1;
			}
			if (value < 0) {
				application.error("A limit must be a number from 0 on, or empty for no limit: " + s);
				updateTapeFields();
				return;
			}
		}
		// An unchanged limit leaves the views as they are.
		if (value == getLimits(tape)[which])
			return;
		// The values of which follow the order of getLimits.
		switch (which) {
			case 0:
				tape.setLeftLimit(value);
				break;
			case 1:
				tape.setRightLimit(value);
				break;
			case 2:
				tape.setWindLeftLimit(value);
				break;
			default:
				tape.setWindRightLimit(value);
				break;
		}
		updateDocumentView();
	}

	// ********** machine panel updates **********

	private void updateMachinePanel(TuringMachine tm) {
		updating = true;
		try {
			labelFieldMachine = tm;
			turingMachineLabelTextField.setText(tm != null ? tm.getLabel() : "");
			turingMachineLabelTextField.setEnabled(tm != null);
			tapeCountSpinner.setEnabled(tm != null);
			stateCountSpinner.setEnabled(tm != null);
			defaultAlphabetsButton.setEnabled(tm != null);
			addSymbolButton.setEnabled(tm != null);
			attachImageButton.setEnabled(tm != null);
			// The selections are read before the models are replaced, because a new model leaves
			// the list with no selection.
			int tape = tapeList.getSelectedIndex();
			int state = stateList.getSelectedIndex();
			DefaultListModel tapes = new DefaultListModel();
			DefaultListModel states = new DefaultListModel();
			if (tm != null) {
				tapeCountSpinner.setValue(Integer.valueOf(tm.getTapeCount()));
				stateCountSpinner.setValue(Integer.valueOf(tm.getStateCount()));
				for (int i = 0; i < tm.getTapeCount(); i++)
					tapes.addElement(tm.getTape(i).getLabel());
				for (int i = 0; i < tm.getStateCount(); i++)
					states.addElement(tm.getState(i).getLabel());
			}
			tapeList.setModel(tapes);
			stateList.setModel(states);
			// A machine shown anew starts with its first tape selected, so the tape commands
			// apply to it.
			if (tape < 0 || tape >= tapes.size())
				tape = 0;
			// tapes is non-empty only when tm is not null, and the same holds for states in the
			// check below.
			if (tapes.size() > 0)
				tapeList.setSelectedIndex(tape);
			if (state >= 0 && state < states.size())
				stateList.setSelectedIndex(state);
			// The alphabet shown stays the selected state's if it was, else it is the selected
			// tape's.
			Object owner = tapes.size() > 0 ? tm.getTape(tape) : null;
			if (alphabetOwner instanceof State && state >= 0 && state < states.size()
					&& alphabetOwner == tm.getState(state))
				owner = alphabetOwner;
			alphabetOwner = owner;
		} finally {
			updating = false;
		}
		// These run after the flag is cleared so that their own list and field changes are handled
		// as usual.
		updateTapeFields();
		updateAlphabetList();
	}

	private void updateTapeFields() {
		TuringMachine tm = getActiveTuringMachine();
		int index = tapeList.getSelectedIndex();
		Tape tape = tm != null && index >= 0 && index < tm.getTapeCount() ? tm.getTape(index) : null;
		limitFieldsTape = tape;
		JTextField[] fields = { tapeLeftSideLimitedTextField, tapeRightSideLimitedTextField,
				tapeWindLeftLimitedTextField, tapeWindRightLimitedTextField };
		// values is null only when tape is null. The check on tape comes first below, so values[i]
		// is then never read.
		int[] values = tape == null ? null : getLimits(tape);
		for (int i = 0; i < fields.length; i++) {
			fields[i].setEnabled(tape != null);
			fields[i].setText(tape == null || values[i] == Integer.MAX_VALUE ? "" : String.valueOf(values[i]));
		}
	}

	/**
	 * Returns the tape's limits in the order of the fields: left side, right
	 * side, wind left, wind right.
	 */
	private static int[] getLimits(Tape tape) {
		return new int[] { tape.getLeftLimit(), tape.getRightLimit(), tape.getWindLeftLimit(), tape.getWindRightLimit() };
	}

	private void updateAlphabetList() {
		Alphabet alphabet = getShownAlphabet();
		DefaultListModel symbols = new DefaultListModel();
		String title = "Alphabet";
		if (alphabet != null) {
			for (Iterator it = alphabet.getSymbols().iterator(); it.hasNext();)
				symbols.addElement(it.next());
			// An alphabet is found only for a Tape or a State owner, so one of the two casts
			// holds.
			String label = alphabetOwner instanceof Tape ? ((Tape) alphabetOwner).getLabel() : ((State) alphabetOwner).getLabel();
			title = "Alphabet of '" + label + "'";
		}
		alphabetList.setModel(symbols);
		alphabetPanelBorder.setTitle(title);
		alphabetPanel.repaint();
	}

	private Alphabet getShownAlphabet() {
		if (alphabetOwner instanceof Tape)
			return ((Tape) alphabetOwner).getAlphabet();
		if (alphabetOwner instanceof State)
			return ((State) alphabetOwner).getAlphabet();
		return null;
	}

	private void updateDocumentView() {
		TuringMachineDocument doc = getActiveDocument();
		if (doc != null) {
			doc.updateView();
			// The rebuilt view leaves traces of the old one otherwise.
			workspace.getDesktopPane().repaint();
		}
	}

	// ********** helpers **********

	private TuringMachineDocument getActiveDocument() {
		// A workspace document of another type makes the cast throw ClassCastException.
		return (TuringMachineDocument) workspace.getActiveDocument();
	}

	private TuringMachine getActiveTuringMachine() {
		TuringMachineDocument doc = getActiveDocument();
		return doc != null ? doc.getTuringMachine() : null;
	}

	private GUIFrame getFrame() {
		return ((GUIApplicationEnvironment) application.getEnvironment()).getFrame();
	}

	/**
	 * Hands the work to the event dispatch thread when called from another
	 * thread; returns whether it did.
	 */
	private boolean later(Runnable r) {
		// On the event dispatch thread the caller does its work right away.
		if (SwingUtilities.isEventDispatchThread())
			return false;
		SwingUtilities.invokeLater(r);
		return true;
	}

	/**
	 * Tells the workspace that the selection of the active view changed.
	 */
	private void programSelectionChanged() {
		if (updating)
			return;
		DocumentView view = workspace.getActiveView();
		if (view != null)
			workspace.selectionChanged(view);
	}

	/**
	 * A closed trace tab leaves its table in traceListTables until the
	 * closing is done, then the table goes.
	 */
	private void traceTabRemoved(ContainerEvent e) {
		Component c = e.getChild();
		if (c instanceof JScrollPane) {
			Component t = ((JScrollPane) c).getViewport().getView();
			SwingUtilities.invokeLater(() -> traceListTables.remove(t));
		}
	}

	private static ImageIcon icon(String name) {
		// For example, "Add" loads /toolbarButtonGraphics/general/Add16.gif from the class path.
		return new ImageIcon(IDE.class.getResource("/toolbarButtonGraphics/general/" + name + "16.gif"));
	}

	// ********** GUI definition **********

	JTextField turingMachineLabelTextField;
	JSpinner tapeCountSpinner;
	JList tapeList;
	JTextField tapeLeftSideLimitedTextField;
	JTextField tapeRightSideLimitedTextField;
	JTextField tapeWindLeftLimitedTextField;
	JTextField tapeWindRightLimitedTextField;
	JSpinner stateCountSpinner;
	JList stateList;
	JPanel alphabetPanel;
	TitledBorder alphabetPanelBorder;
	JList alphabetList;
	JButton addSymbolButton;
	JButton attachImageButton;
	JButton defaultAlphabetsButton;
	JTable programTable;
	TraceTabbedPane traceTabbedPane;
	JSplitPane traceSplitPane;
	ContainerListener traceTabsListener;

	private void initComponents() {
		setLayout(new BorderLayout());

		// machine panel
		JPanel machinePanel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = new Insets(2, 2, 2, 2);

		JPanel labelPanel = new JPanel(new BorderLayout());
		labelPanel.setBorder(new TitledBorder("Machine"));
		turingMachineLabelTextField = new JTextField();
		turingMachineLabelTextField.setToolTipText("Label of the machine");
		turingMachineLabelTextField.addFocusListener(new TuringMachineLabelTextFieldFocusListener(this));
		// Enter commits the label just as a focus loss does. The handlers do not read the event,
		// so null is passed.
		turingMachineLabelTextField.addActionListener(e -> turingMachineLabelTextFieldFocusLost(null));
		labelPanel.add(new JLabel("Label: "), BorderLayout.WEST);
		labelPanel.add(turingMachineLabelTextField, BorderLayout.CENTER);
		machinePanel.add(labelPanel, gc);

		JPanel tapesPanel = new JPanel(new BorderLayout(2, 2));
		tapesPanel.setBorder(new TitledBorder("Tapes"));
		// A machine has from 1 to 99 tapes, the same range as for states below.
		tapeCountSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 99, 1));
		tapeCountSpinner.addChangeListener(e -> tapeCountChanged());
		tapesPanel.add(countPanel("Number of tapes: ", tapeCountSpinner), BorderLayout.NORTH);
		tapeList = new JList();
		tapeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tapeList.setVisibleRowCount(3);
		tapeList.addListSelectionListener(e -> tapeSelected());
		tapeList.addMouseListener(new ListClickListener());
		tapesPanel.add(new JScrollPane(tapeList), BorderLayout.CENTER);
		JPanel limitsPanel = new JPanel(new GridLayout(4, 2, 2, 2));
		tapeLeftSideLimitedTextField = limitField(limitsPanel, "Left side fields: ",
				"Number of fields left of field 0, empty: unlimited", new TapeLeftSideLimitedTextFieldFocusListener(this));
		tapeRightSideLimitedTextField = limitField(limitsPanel, "Right side fields: ",
				"Index of the last field right of field 0, empty: unlimited", new TapeRightSideLimitedTextFieldFocusListener(this));
		tapeWindLeftLimitedTextField = limitField(limitsPanel, "Head left limit: ",
				"The head stays right of minus this index, empty: unlimited", new TapeWindLeftLimitedTextFieldFocusListener(this));
		tapeWindRightLimitedTextField = limitField(limitsPanel, "Head right limit: ",
				"The head stays left of this index, empty: unlimited", new TapeWindRightLimitedTextFieldFocusListener(this));
		tapeLeftSideLimitedTextField.addActionListener(e -> tapeLeftSideLimitedTextFieldFocusLost(null));
		tapeRightSideLimitedTextField.addActionListener(e -> tapeRightSideLimitedTextFieldFocusLost(null));
		tapeWindLeftLimitedTextField.addActionListener(e -> tapeWindLeftLimitedTextFieldFocusLost(null));
		tapeWindRightLimitedTextField.addActionListener(e -> tapeWindRightLimitedTextFieldFocusLost(null));
		tapesPanel.add(limitsPanel, BorderLayout.SOUTH);
		machinePanel.add(tapesPanel, gc);

		JPanel statesPanel = new JPanel(new BorderLayout(2, 2));
		statesPanel.setBorder(new TitledBorder("States"));
		stateCountSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 99, 1));
		stateCountSpinner.addChangeListener(e -> stateCountChanged());
		statesPanel.add(countPanel("Number of states: ", stateCountSpinner), BorderLayout.NORTH);
		stateList = new JList();
		stateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		stateList.setVisibleRowCount(2);
		stateList.addListSelectionListener(e -> stateSelected());
		stateList.addMouseListener(new ListClickListener());
		statesPanel.add(new JScrollPane(stateList), BorderLayout.CENTER);
		machinePanel.add(statesPanel, gc);

		alphabetPanel = new JPanel(new BorderLayout(2, 2));
		alphabetPanelBorder = new TitledBorder("Alphabet");
		alphabetPanel.setBorder(alphabetPanelBorder);
		alphabetList = new JList();
		alphabetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		alphabetList.setCellRenderer(new SymbolListCellRenderer(true));
		alphabetList.setVisibleRowCount(6);
		alphabetPanel.add(new JScrollPane(alphabetList), BorderLayout.CENTER);
		JPanel symbolButtonsPanel = new JPanel(new GridLayout(1, 2, 2, 2));
		addSymbolButton = new JButton("Add symbol", icon("Add"));
		addSymbolButton.setToolTipText("Add a symbol to the alphabet");
		addSymbolButton.addActionListener(e -> addSymbolButtonActionPerformed());
		symbolButtonsPanel.add(addSymbolButton);
		attachImageButton = new JButton("Image...", icon("Import"));
		attachImageButton.setToolTipText("Attach an image to the selected symbol");
		attachImageButton.addActionListener(e -> attachImageButtonActionPerformed());
		symbolButtonsPanel.add(attachImageButton);
		alphabetPanel.add(symbolButtonsPanel, BorderLayout.SOUTH);
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		machinePanel.add(alphabetPanel, gc);

		defaultAlphabetsButton = new JButton("Default alphabets", icon("Refresh"));
		defaultAlphabetsButton.setToolTipText("Give every tape and state the alphabet of a new machine");
		// This uses a mouse listener, not an action listener; see
		// DefaultAlphabetsButtonMouseListener.
		defaultAlphabetsButton.addMouseListener(new DefaultAlphabetsButtonMouseListener(this));
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weighty = 0;
		machinePanel.add(defaultAlphabetsButton, gc);

		// program table
		programTable = new ProgramTable();
		// One interval only, which matches the interval that getSelectedInstructionsInterval, the
		// moves and the restore after a rebuild work on.
		programTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		programTable.setDefaultRenderer(Object.class, new SubcolumnsCellRenderer());
		programTable.setDefaultEditor(Object.class, new SubcolumnsCellEditor());
		programTable.getTableHeader().setReorderingAllowed(false);
		programTable.setRowHeight(20);
		programTable.getSelectionModel().addListSelectionListener(this::programTableValueChanged);
		JScrollPane programScrollPane = new JScrollPane(programTable);
		programScrollPane.setBorder(new TitledBorder("Program"));

		// trace tabs
		traceTabsListener = new TraceTabsListener();
		traceTabbedPane = new TraceTabbedPane(this);
		traceTabbedPane.addContainerListener(traceTabsListener);

		// The desktop shows the machines, the program table lies below it and the traces
		// at the bottom.
		JSplitPane programSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, workspace.getDesktopPane(), programScrollPane);
		// The desktop takes 60% of any extra height, and below the program split takes 80% against
		// the traces.
		programSplitPane.setResizeWeight(0.6);
		programSplitPane.setOneTouchExpandable(true);
		traceSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, programSplitPane, traceTabbedPane);
		traceSplitPane.setResizeWeight(0.8);
		traceSplitPane.setOneTouchExpandable(true);
		JScrollPane machineScrollPane = new JScrollPane(machinePanel);
		machineScrollPane.setBorder(null);
		JSplitPane mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, machineScrollPane, traceSplitPane);
		mainSplitPane.setOneTouchExpandable(true);
		add(mainSplitPane, BorderLayout.CENTER);

		workspace.getDesktopPane().setPreferredSize(new Dimension(700, 380));
		programScrollPane.setPreferredSize(new Dimension(700, 180));
		traceTabbedPane.setPreferredSize(new Dimension(700, 120));

		// Fills every part from the active document, or shows the empty panel when there is none.
		updateAll();
	}

	private static JPanel countPanel(String label, JSpinner spinner) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		p.add(new JLabel(label));
		p.add(spinner);
		return p;
	}

	private static JTextField limitField(JPanel panel, String label, String tip, FocusListener l) {
		JTextField f = new JTextField(5);
		f.setToolTipText(tip);
		f.addFocusListener(l);
		JLabel jl = new JLabel(label);
		jl.setToolTipText(tip);
		panel.add(jl);
		panel.add(f);
		return f;
	}

	private void programTableValueChanged(ListSelectionEvent e) {
		// A drag sends many adjusting events, and only the final selection is reported.
		if (!e.getValueIsAdjusting())
			programSelectionChanged();
	}

	// ********** inner classes **********

	/**
	 * Removes a closed trace tab's table from traceListTables.
	 */
	private class TraceTabsListener implements ContainerListener {
		public void componentAdded(ContainerEvent e) {
		}

		public void componentRemoved(ContainerEvent e) {
			traceTabRemoved(e);
		}
	}

	/**
	 * Shows the alphabet of a clicked tape or state, also when it is already
	 * selected (which gives no selection event).
	 */
	private class ListClickListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			if (e.getSource() == tapeList)
				tapeSelected();
			else
				stateSelected();
		}
	}

	/**
	 * The program table. An edit of the empty last row adds an instruction,
	 * and after each edit the workspace learns that the program changed.
	 */
	private class ProgramTable extends JTable {
		public void setValueAt(Object value, int row, int column) {
			// The row count is taken before the edit. When an edit of the empty last row adds an
			// instruction, the new rows are announced. For example, 6 rows before and 7 after
			// fires rows 6–6.
			int rows = getModel().getRowCount();
			super.setValueAt(value, row, column);
			if (getModel().getRowCount() != rows)
				((InstructionsListTableModel) getModel()).fireTableRowsInserted(rows, getModel().getRowCount() - 1);
			DocumentView view = workspace.getActiveView();
			if (view != null)
				workspace.selectionChanged(view);
		}
	}

	/**
	 * Splits a cell value into <code>count</code> entries: a String[] entry by
	 * entry, a single value as the first entry, missing entries empty.
	 */
	static String[] toEntries(Object value, int count) {
		String[] r = new String[count];
		// A value that is not an array becomes the only entry, and a null value gives "".
		Object[] v = value instanceof Object[] ? (Object[]) value : new Object[] { value };
		for (int i = 0; i < count; i++)
			r[i] = i < v.length && v[i] != null ? v[i].toString() : "";
		return r;
	}

	/**
	 * Renders cells of columns with subcolumns as a row of sub-cells, other
	 * cells as text.
	 */
	static class SubcolumnsCellRenderer extends DefaultTableCellRenderer {
		protected String[] entries;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// The table's model must be a DefaultTableWithSubcolumnsModel, else the cast throws.
			int count = ((DefaultTableWithSubcolumnsModel) table.getModel())
					.getSubcolumnsCount(table.convertColumnIndexToModel(column));
			entries = count > 1 ? toEntries(value, count) : null;
			// With sub-cells the label text is set to null, so that only paintComponent draws the
			// entries.
			return super.getTableCellRendererComponent(table, entries != null ? null : value, isSelected,
					hasFocus, row, column);
		}

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (entries == null)
				return;
			FontMetrics fm = g.getFontMetrics();
			// Integer division gives every sub-cell the same width. For example, width 100 with 3
			// entries gives 33 each, and the last pixel column stays unused.
			int w = getWidth() / entries.length;
			// The baseline that centres one line of text vertically.
			int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
			for (int i = 0; i < entries.length; i++) {
				int x = i * w;
				if (i > 0) {
					g.setColor(Color.lightGray);
					g.drawLine(x, 1, x, getHeight() - 2);
				}
				// Each entry is drawn into its own clipped copy, so long text cannot spill into
				// the next sub-cell. The copy is disposed after use.
				Graphics sub = g.create(x, 0, w, getHeight());
				sub.setColor(getForeground());
				sub.drawString(entries[i], 3, y);
				sub.dispose();
			}
		}
	}

	/**
	 * Edits a cell of a column with subcolumns as blank-separated text and
	 * hands it on as String[] of the subcolumn count; other cells as text.
	 */
	static class SubcolumnsCellEditor extends DefaultCellEditor {
		/**
		 * Set for each cell when editing starts and read when the value is taken back, so it holds
		 * for the cell being edited.
		 */
		protected int count;

		SubcolumnsCellEditor() {
			super(new JTextField());
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			count = ((DefaultTableWithSubcolumnsModel) table.getModel())
					.getSubcolumnsCount(table.convertColumnIndexToModel(column));
			Object text = value;
			// Trailing empty entries are left out; reading the text back pads them again.
			if (count > 1)
				text = String.join(" ", toEntries(value, count)).replaceAll(" +$", "");
			return super.getTableCellEditorComponent(table, text, isSelected, row, column);
		}

		public Object getCellEditorValue() {
			String s = (String) super.getCellEditorValue();
			if (count <= 1)
				return s;
			// One blank between entries keeps empty entries; other spacing is read as
			// separators only.
			String[] parts = s.split(" ", -1);
			// For example, with count 3, "a  b" splits into ["a","","b"] and keeps the empty
			// middle entry. "a\tb" gives one part, falls back to ["a","b"] and becomes
			// {"a","b",""}.
			if (parts.length != count)
				parts = s.trim().split("\\s+");
			return toEntries(parts, count);
		}
	}
}
