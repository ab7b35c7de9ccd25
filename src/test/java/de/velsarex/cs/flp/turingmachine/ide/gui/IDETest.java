/*
 * Drives the whole IDE on the Swing event thread through App, a Main subclass that loads its
 * description from Main.xml and records confirm, message and error texts instead of showing them.
 * start runs the application and takes the IDE from the workspace frameset. stop destroys it and
 * removes the preference node, so options do not carry over between tests. Features are performed
 * by id through perform. File choosers are replaced by Choice, and modal dialogs are answered by a
 * watcher thread in performAnswering. Assertions check the document model, the panel widgets and
 * app.said, which several tests require to stay empty or to hold exactly the expected texts.
 */
package de.velsarex.cs.flp.turingmachine.ide.gui;

import static org.junit.jupiter.api.Assertions.*;

import de.talravia.framework.amoda.environment.gui.GUIApplicationEnvironment;
import de.talravia.framework.amoda.environment.gui.GUIWorkspace;
import de.talravia.framework.amoda.generic.core.GenericApplicationMemberAbstract;
import de.talravia.framework.amoda.generic.core.GenericFeature;
import de.talravia.framework.amoda.model.data.Options;
import de.talravia.framework.amoda.model.interaction.Dialog;
import de.talravia.util.Toolbox;
import de.velsarex.cs.flp.turingmachine.Instruction;
import de.velsarex.cs.flp.turingmachine.State;
import de.velsarex.cs.flp.turingmachine.StringImageSymbolImpl;
import de.velsarex.cs.flp.turingmachine.Tape;
import de.velsarex.cs.flp.turingmachine.TuringMachine;
import de.velsarex.cs.flp.turingmachine.ide.Main;
import de.velsarex.cs.flp.turingmachine.ide.TuringMachineDocument;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the IDE as the program puts it together: Main under a display, its
 * features, menus and the main panel.
 */
public class IDETest {

	/** Answers questions itself and keeps what it was told. */
	static class App extends Main {
		/**
		 * Collects every question, message and error text in order; tests compare it with the
		 * exact texts they expect.
		 */
		List said = new ArrayList();
		protected InputStream openDescription() { return Main.class.getResourceAsStream("Main.xml"); }
		/**
		 * Every question is answered yes, so confirmations never block a test.
		 */
		public boolean confirm(String q) { said.add(q); return true; }
		public void message(String m) { said.add(m); }
		public void error(String m, Throwable t) { said.add(m); }
	}

	/** A file dialog whose file is chosen beforehand. */
	static class Choice extends GenericApplicationMemberAbstract implements Dialog {
		/**
		 * perform shows nothing; the chosen file is only put into the options under "file".
		 */
		Options options = new Options();
		Choice(File file) { options.put("file", file); }
		public void perform() {}
		public Options getOptions() { return options; }
	}

	/**
	 * Two raw program rows with the columns state, input, output, wind and target: S0 on a blank
	 * writes 1, moves right and goes to S1, and S1 does the same and goes to S2.
	 */
	static final String FILL = "S0\t-\t1\t>\tS1\nS1\t-\t1\t>\tS2\n";

	App app;
	IDE ide;

	@BeforeEach
	void start() throws Exception {
		app = new App();
		// The empty run afterwards waits until the events queued during startup have been handled.
		edt(() -> app.run(new String[0]));
		ide = (IDE)((GUIWorkspace)app.getWorkspace()).getWorkspaceFramesetComponent();
		edt(() -> {});
	}

	@AfterEach
	void stop() throws Exception {
		edt(() -> app.destroy());
		// Removing the node keeps options saved by one test, such as the presets changed in the
		// last test, from reaching the next.
		Preferences.userNodeForPackage(App.class).removeNode();
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	TuringMachineDocument doc() {
		return (TuringMachineDocument)app.getWorkspace().getActiveDocument();
	}

	TuringMachine tm() {
		return doc().getTuringMachine();
	}

	GenericFeature feature(String id) {
		return (GenericFeature)app.getFeature(id);
	}

	void perform(String id) throws Exception {
		// The following empty edt call lets the events posted during the action, such as enable
		// changes and view updates, run before the asserts.
		edt(() -> feature(id).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, id)));
		edt(() -> {});
	}

	/** Performs the feature with the file chosen in its file dialog. */
	void perform(String id, File file) throws Exception {
		// For example, "document-save-as" becomes "save-as-document", giving
		// "save-as-document-filedialog", while "tape-save" keeps its id and gives
		// "tape-save-filedialog".
		String dialog = id.startsWith("document-") ? id.substring(9) + "-document" : id;
		feature(id).addDialog(dialog + "-filedialog", new Choice(file));
		perform(id);
	}

	/**
	 * Performs the feature while the modal dialog it shows is answered: the
	 * answer (if any) fills it in, then OK.
	 */
	void performAnswering(String id, File file, Consumer<JDialog> answer) throws Exception {
		// Polls up to 200 times, 50 ms apart, for a showing modal JDialog. Once it finds one, it
		// applies the answer on the event thread, then clicks the default button if the dialog is
		// still showing, because an answer may already have closed it. It handles only the first
		// dialog.
		Thread t = new Thread(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && ((JDialog)w).isModal() && w.isShowing()) {
						SwingUtilities.invokeLater(() -> {
							if (answer != null)
								answer.accept((JDialog)w);
							if (w.isShowing())
								((JDialog)w).getRootPane().getDefaultButton().doClick();
						});
						return;
					}
				}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		t.start();
		// perform blocks in invokeAndWait while the modal dialog is open; the watcher's
		// invokeLater still runs because a modal dialog keeps dispatching events.
		perform(id, file);
		t.join();
	}

	void program(String raw) throws Exception {
		tm().asciiImportProgramInstructions(raw, ProgramAsciiModeDialog.MODE_RAW, false);
		// updateAll makes the table and lists show the imported instructions.
		edt(() -> ide.updateAll());
	}

	/** Waits until the run is paused after the given number of steps. */
	void waitPaused(TuringMachine tm, int steps) throws Exception {
		// Polls up to 200 times, 20 ms apart, and then asserts, so a timeout fails showing the
		// actual state. The two empty edt passes let events from the run thread, and those they
		// trigger, be handled.
		for (int i = 0; i < 200 && !(tm.isPaused() && tm.getTraceSteps().size() == steps); i++)
			Thread.sleep(20);
		assertTrue(tm.isPaused());
		assertEquals(steps, tm.getTraceSteps().size());
		edt(() -> {});
		edt(() -> {});
	}

	static List strings(List symbols) {
		List l = new ArrayList();
		// Nulls stay null, so empty entries and wildcards show as null in the comparisons.
		for (Object o : symbols) l.add(o == null ? null : o.toString());
		return l;
	}

	/**
	 * Depth-first search that returns the first component of the type whose text equals the given
	 * text, or any one of that type when the text is null. A component that is not a text
	 * component is read as an AbstractButton.
	 */
	static Object find(Container c, Class type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(child instanceof JTextComponent
					? ((JTextComponent)child).getText() : ((AbstractButton)child).getText())))
				return child;
			Object found = child instanceof Container ? find((Container)child, type, text) : null;
			if (found != null) return found;
		}
		return null;
	}

	@Test
	void documentsAreMadeSavedAndOpenedWithTheirLabelAsTitle(@TempDir File dir) throws Exception {
		perform("document-new");
		// document-new adds a second view next to the one opened at start.
		assertEquals(2, ((GUIWorkspace)app.getWorkspace()).getViews().size());
		TuringMachineDocument made = doc();
		edt(() -> {
			ide.turingMachineLabelTextField.setText("Adder");
			// Calling the focus-lost handler commits the field as leaving it would, and the label
			// also becomes the frame title.
			ide.turingMachineLabelTextFieldFocusLost(null);
		});
		assertEquals("Adder", made.getTuringMachine().getLabel());
		assertEquals("Adder", ((GUIWorkspace)app.getWorkspace()).getDesktopPane().getSelectedFrame().getTitle());
		File file = new File(dir, "adder.tm");
		perform("document-save-as", file);
		perform("document-new");
		perform("document-open", file);
		assertNotSame(made, doc());
		assertEquals("Adder", tm().getLabel());
		assertEquals("Adder", ide.turingMachineLabelTextField.getText());
		tm().setLabel("Changed");
		// No file dialog is added here, so the save goes to the file chosen at save-as, which the
		// contents check confirms.
		perform("document-save");
		assertTrue(Toolbox.loadString(file).contains("Changed"));
		assertEquals(List.of(), app.said);
	}

	@Test
	void programCellsEditAsBlankSeparatedEntriesOnePerSubcolumn() throws Exception {
		// With two tapes, each program column has two subcolumns, which the input column's
		// subcolumn count of 2 shows.
		edt(() -> ide.tapeCountSpinner.setValue(2));
		assertEquals(2, tm().getTapeCount());
		edt(() -> ide.defaultAlphabetsButtonMouseClicked(null));
		assertEquals(2, ((InstructionsListTableModel)ide.programTable.getModel()).getSubcolumnsCount(1));
		edt(() -> {
			// Each cell takes one blank-separated entry per subcolumn. " 1" leaves the first
			// output empty, and "> <" gives the wind steps 1 and -1. Editing row 0 of the empty
			// table creates the instruction, and the table keeps one extra empty row.
			edit(0, 0, "S0");
			edit(0, 1, "0 1");
			edit(0, 2, " 1");
			edit(0, 3, "> <");
		});
		assertEquals(1, tm().getInstructions().size());
		assertEquals(2, ide.programTable.getRowCount());
		Instruction i = (Instruction)tm().getInstructions().get(0);
		assertEquals(List.of("S0"), strings(i.getStateSymbols()));
		assertEquals(List.of("0", "1"), strings(i.getInputSymbols()));
		assertEquals(Arrays.asList(null, "1"), strings(i.getOutputSymbols()));
		assertEquals(List.of(1, -1), i.getWindSteps());
		// The editor shows what the cell holds, trailing empty entries left out.
		edt(() -> {
			// editorText leaves the editor open, so each call is followed by cancelling the edit.
			assertEquals(" 1", editorText(0, 2));
			ide.programTable.getCellEditor().cancelCellEditing();
			assertEquals("", editorText(1, 1));
			ide.programTable.getCellEditor().cancelCellEditing();
		});
		// An edit tells the workspace, which enables run once the instruction matches.
		assertFalse(feature("run-tm").isEnabled());
		edt(() -> edit(0, 1, "-"));
		// A single entry leaves the second subcolumn null.
		assertEquals(Arrays.asList("-", null), strings(i.getInputSymbols()));
		assertTrue(feature("run-tm").isEnabled());
	}

	/**
	 * Starts editing the cell and returns the editor text, leaving the editor open.
	 */
	String editorText(int row, int col) {
		ide.programTable.editCellAt(row, col);
		return ((JTextField)ide.programTable.getEditorComponent()).getText();
	}

	void edit(int row, int col, String text) {
		ide.programTable.editCellAt(row, col);
		((JTextField)ide.programTable.getEditorComponent()).setText(text);
		// stopCellEditing commits the text as pressing Enter would.
		ide.programTable.getCellEditor().stopCellEditing();
	}

	@Test
	void instructionsAreInsertedMovedCutCopiedPastedAndDeleted() throws Exception {
		program("S0\t0\t0\t>\tS0\nS0\t1\t1\t>\tS0\nS0\t-\t-\t.\tS1\n");
		List l = tm().getInstructions();
		Object a = l.get(0), b = l.get(1), c = l.get(2);
		edt(() -> ide.setSelectedInstructionIndex(2));
		// With the last instruction selected, there is nowhere to move down to.
		assertFalse(feature("selection-move-down").isEnabled());
		perform("selection-move-up");
		assertEquals(List.of(a, c, b), l);
		assertEquals(1, ide.getSelectedInstructionIndex());
		perform("selection-move-down");
		assertEquals(List.of(a, b, c), l);
		// Insert puts a new instruction at the selected index 2, and delete removes that same one,
		// so the insert selects what it added.
		perform("selection-insert");
		assertEquals(4, l.size());
		assertFalse(List.of(a, b, c).contains(l.get(2)));
		perform("selection-delete");
		assertEquals(List.of(a, b, c), l);
		edt(() -> ide.setInstructionsSelectionInterval(0, 1));
		perform("selection-copy");
		// Copy, then cut of rows 0 and 1 leaves only c. Each paste adds new instruction objects,
		// so two pastes give five rows, and the selection ends on the last pasted one.
		perform("selection-cut");
		assertEquals(List.of(c), l);
		perform("selection-paste");
		perform("selection-paste");
		assertEquals(5, l.size());
		assertNotSame(l.get(0), l.get(2));
		assertEquals(4, ide.getSelectedInstructionIndex());
		perform("select-all");
		assertEquals(5, ide.getSelectedInstructions(tm()).size());
		perform("select-none");
		assertEquals(0, ide.getSelectedInstructions(tm()).size());
		// With nothing selected, cut is disabled.
		assertFalse(feature("selection-cut").isEnabled());

		// Pasted into another machine, the instructions belong to that one.
		perform("document-new");
		// The clipboard outlives the document, so the two copied instructions are pasted into the
		// new machine.
		perform("selection-paste");
		assertEquals(2, tm().getInstructions().size());
		assertSame(tm(), ((Instruction)tm().getInstructions().get(1)).getTuringMachine());
	}

	@Test
	void runPausesAtBreakpointsStepsBothWaysAndKeepsTracesInTabs() throws Exception {
		TuringMachine tm = tm();
		// The slow speed gives a step delay of 1500, so the unlimited speed keeps the run from
		// waiting between steps.
		doc().setTapeSpeed(TuringMachineDocument.TAPE_SPEED_UNLIMITED);
		program(FILL);
		((Instruction)tm.getInstructions().get(1)).setBreakpoint(true);
		// The run pauses after one step, before the breakpoint instruction, and selects it. The
		// second run-tm executes that instruction and halts on the blank after two steps. Stopping
		// then adds a tab and a table for the previous trace.
		perform("run-tm");
		waitPaused(tm, 1);
		assertEquals(1, ide.getSelectedInstructionIndex());
		perform("run-tm");
		waitPaused(tm, 2);
		assertNull(tm.getNextInstruction());
		assertTrue(feature("stop-tm").isEnabled());
		perform("stop-tm");
		assertEquals(2, ide.traceTabbedPane.getTabCount());
		assertEquals(2, ide.traceListTables.size());

		// Stopping leaves the state where the run ended, so the initial symbol is set back before
		// going to the next instruction.
		edt(() -> tm.getState(0).setCurrentSymbol(tm.getState(0).getInitialSymbol()));
		perform("code-goto-next-instruction");
		assertEquals(0, ide.getSelectedInstructionIndex());
		// The head starts at 2 from the first run. S0 writes 1 and moves to 3 in S1, then S1
		// writes 1 and moves to 4 in S2. The step back returns to 3 and S1, leaving one row in the
		// current trace table. The reset archives this trace as a third tab.
		perform("step-fwd-tm");
		perform("step-fwd-tm");
		assertEquals(4, tm.getTape(0).getPosition());
		perform("step-bwd-tm");
		assertEquals(3, tm.getTape(0).getPosition());
		assertEquals("S1", tm.getState(0).getSymbol().toString());
		assertEquals(1, ((JTable)ide.traceListTables.get(0)).getRowCount());
		perform("reset-tm");
		assertEquals("S0", tm.getState(0).getSymbol().toString());
		assertEquals(3, ide.traceTabbedPane.getTabCount());

		// Closing a tab clears its previous trace; the tables stay in step with the tabs.
		List previous = tm.getPreviousTraces();
		// Tab 1 holds the older previous trace, so the two closes clear entries 0 and 1 in order.
		// The entries are set to null, not removed.
		closeTab(1);
		assertNull(previous.get(0));
		assertEquals(2, ide.traceListTables.size());
		closeTab(1);
		assertNull(previous.get(1));
		assertEquals(1, ide.traceTabbedPane.getTabCount());
		assertEquals(List.of(), app.said);
	}

	void closeTab(int index) throws Exception {
		// Clicks the first button inside the tab component, its close button.
		edt(() -> ((AbstractButton)find((Container)ide.traceTabbedPane.getTabComponentAt(index), AbstractButton.class, null)).doClick());
		edt(() -> {});
	}

	@Test
	void viewMenuSetsTapeSpeedIndicesAndMachineInfo() throws Exception {
		// Menu 2 is the View menu. Both check items start on, so a single click turns each one
		// off.
		JMenu view = app.getFrame().getJMenuBar().getMenu(2);
		JMenu speed = (JMenu)find(view.getPopupMenu(), AbstractButton.class, "Tape Speed");
		edt(() -> ((AbstractButton)find(speed.getPopupMenu(), AbstractButton.class, "Slow")).doClick());
		assertEquals(TuringMachineDocument.TAPE_SPEED_SLOW, doc().getTapeSpeed());
		assertEquals(1500, tm().getStepDelay());
		edt(() -> ((AbstractButton)find(view.getPopupMenu(), AbstractButton.class, "Show tape indices")).doClick());
		edt(() -> ((AbstractButton)find(view.getPopupMenu(), AbstractButton.class, "Show machine info")).doClick());
		assertFalse(ide.isShowTapeIndices());
		assertFalse(ide.isShowMachineInfo());
	}

	@Test
	void tapeIsRememberedExportedClearedImportedSavedLoadedAndEdited(@TempDir File dir) throws Exception {
		program(FILL);
		Tape tape = tm().getTape(0);
		// Remembering the empty tape first lets restore-initial return to it after the two steps
		// have written "11".
		perform("remember-initial");
		perform("step-fwd-tm");
		perform("step-fwd-tm");
		File text = new File(dir, "tape.txt");
		// A null answer accepts the mode dialog's defaults with OK.
		performAnswering("tape-export", text, null);
		assertEquals("11", Toolbox.loadString(text).trim());
		// Closing the mode dialog's window cancels like its Cancel button.
		File closed = new File(dir, "closed.txt");
		performAnswering("tape-export", closed, (JDialog w) ->
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		assertFalse(closed.exists());
		perform("restore-initial");
		// The range {0, -1}, with its end below its start, is what the emptied tape reports.
		assertArrayEquals(new int[] {0, -1}, tape.getUsedIndexRange());
		performAnswering("tape-import", text, null);
		// String.valueOf turns a missing symbol into "null", so the check fails plainly instead of
		// throwing.
		assertEquals("1", String.valueOf(tape.getSymbolAtPosition(1)));
		File xml = new File(dir, "tape.xml");
		perform("tape-save", xml);
		perform("tape-clear");
		assertNull(tape.getSymbolAtPosition(1));
		perform("tape-load", xml);
		assertEquals("1", String.valueOf(tape.getSymbolAtPosition(1)));
		perform("tape-editor");
		assertNotNull(TapeEditor.instances.get(tape));
		// The editor window is disposed so it does not outlive the test.
		edt(() -> ((TapeEditor)TapeEditor.instances.get(tape)).dispose());
		// Without a selected tape the tape commands ask for one.
		edt(() -> ide.tapeList.clearSelection());
		perform("tape-clear");
		assertEquals("Please select a tape.", app.said.get(app.said.size() - 1));
		// The first three entries come from the steps above; only the count and the last text are
		// checked.
		assertEquals(4, app.said.size());
	}

	@Test
	void programIsExportedImportedSavedAndLoadedAndTurNeedsOneTape(@TempDir File dir) throws Exception {
		// The program uses a second state memory, which import and load add.
		program("S0 A\t1\t0\t>\tS0 B\nS0 B\t1\t1\t>\tS0 A\n");
		File text = new File(dir, "program.txt");
		performAnswering("program-export", text, null);
		File xml = new File(dir, "program.xml");
		perform("program-save", xml);
		perform("document-new");
		performAnswering("program-import", text, null);
		// The table shows one extra empty row besides the two instructions.
		assertEquals(2, ide.programTable.getModel().getRowCount() - 1);
		assertEquals(2, ide.stateList.getModel().getSize());
		perform("document-new");
		perform("program-load", xml);
		assertEquals(2, tm().getInstructions().size());
		assertEquals(2, ide.stateList.getModel().getSize());
		doc().setTapeSpeed(TuringMachineDocument.TAPE_SPEED_UNLIMITED);
		tm().getTape(0).asciiImportTapeData("111", "", 0);
		tm().startRun();
		assertEquals("010", tm().getTape(0).asciiExportTapeData("", 0, 2));
		// The only question asked was about clearing alphabets on import, and App answered it yes.
		assertEquals(List.of("Clear existing alphabets before importing?"), app.said);

		// The tur format takes machines with one tape only.
		edt(() -> ide.tapeCountSpinner.setValue(2));
		// The answer picks the tur format in the mode dialog; with two tapes the export fails, and
		// its message is the second entry.
		performAnswering("program-export", new File(dir, "program.tur"), (JDialog w) ->
			((AbstractButton)find(w, AbstractButton.class, "Program file in '.tur' format")).doClick());
		assertEquals("unable to export program", app.said.get(1));
	}

	@Test
	void transformationOpensTheResultAsNewActiveDocument() throws Exception {
		program(FILL);
		TuringMachine source = tm();
		perform("transform-clone");
		// The clone opens as a second view and becomes active, showing two instructions plus the
		// empty row.
		assertEquals(2, ((GUIWorkspace)app.getWorkspace()).getViews().size());
		assertNotSame(source, tm());
		assertEquals(2, tm().getInstructions().size());
		assertEquals(3, ide.programTable.getRowCount());
	}

	@Test
	void machinePanelSetsLimitsTapesAndDefaultAlphabets() throws Exception {
		Tape tape = tm().getTape(0);
		edt(() -> {
			// "0" sets the left limit. "7" followed by "" leaves the wind-right limit unlimited
			// (MAX_VALUE). "x" is rejected: the field is cleared, the limit stays unlimited, and
			// one message is recorded.
			ide.tapeLeftSideLimitedTextField.setText("0");
			ide.tapeLeftSideLimitedTextFieldFocusLost(null);
			ide.tapeWindRightLimitedTextField.setText("7");
			ide.tapeWindRightLimitedTextFieldFocusLost(null);
			ide.tapeWindRightLimitedTextField.setText("");
			ide.tapeWindRightLimitedTextFieldFocusLost(null);
			ide.tapeRightSideLimitedTextField.setText("x");
			ide.tapeRightSideLimitedTextFieldFocusLost(null);
		});
		assertEquals(0, tape.getLeftLimit());
		assertEquals(Integer.MAX_VALUE, tape.getWindRightLimit());
		assertEquals(Integer.MAX_VALUE, tape.getRightLimit());
		assertEquals("", ide.tapeRightSideLimitedTextField.getText());
		assertEquals(1, app.said.size());
		// An unchanged limit leaves the views as they are.
		TuringMachineDocumentPanel panel = (TuringMachineDocumentPanel)find(app.getFrame(), TuringMachineDocumentPanel.class, null);
		edt(() -> {});
		// The same TapeView object before and after the no-change focus-lost shows that the view
		// was not rebuilt.
		TapeView view = panel.getTapeView(tape);
		edt(() -> ide.tapeLeftSideLimitedTextFieldFocusLost(null));
		edt(() -> {});
		assertSame(view, panel.getTapeView(tape));

		// Added tapes and state memories have the alphabets of a new machine.
		edt(() -> ide.tapeCountSpinner.setValue(2));
		edt(() -> ide.stateCountSpinner.setValue(2));
		// The new state memory starts in S0. The new tape gets the three symbols and is writable,
		// while a state alphabet has two.
		assertEquals("S0", tm().getState(1).getSymbol().toString());
		edt(() -> ide.selectTape(1));
		assertEquals(3, ide.alphabetList.getModel().getSize());
		assertTrue(tm().getTape(1).isWritable());
		// A click on the selected tape shows its alphabet again.
		edt(() -> ide.selectState(1));
		assertEquals(2, ide.alphabetList.getModel().getSize());
		// A single click at (5, 5) on the tape list; the title counts tapes from 1, so index 1
		// shows as "Tape 2".
		edt(() -> ide.tapeList.dispatchEvent(new MouseEvent(ide.tapeList, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		assertEquals("Alphabet of 'Tape 2'", ide.alphabetPanelBorder.getTitle());
		tm().getTape(1).getAlphabet().clear();
		// The button refills the cleared tape alphabet with "-", "0" and "1" and gives the state
		// alphabet "S0" and "S1".
		edt(() -> ide.defaultAlphabetsButtonMouseClicked(null));
		assertEquals(List.of("-", "0", "1"), strings(tm().getTape(1).getAlphabet().getSymbols()));
		assertEquals(3, ide.alphabetList.getModel().getSize());
		assertEquals(List.of("S0", "S1"), strings(tm().getState(0).getAlphabet().getSymbols()));

		// A state memory without an alphabet still follows its state.
		State state = tm().getState(1);
		edt(() -> {
			state.setAlphabet(null);
			doc().updateView();
			// The symbol comes from no alphabet at all, yet it becomes the state's symbol.
			state.setCurrentSymbol(new StringImageSymbolImpl("X"));
		});
		assertEquals("X", state.getSymbol().toString());
	}

	@Test
	void examplesOpenFromTheFileMenuAndRunAndABrokenFileIsReportedAndOptionsAreKept(@TempDir File dir) throws Exception {
		JMenu file = ((GUIApplicationEnvironment)app.getEnvironment()).getFrame().getJMenuBar().getMenu(0);
		// Item 8 of the File menu is the examples submenu with three entries. The first, "Binary
		// increment", leaves "1100" after a run, and the third has two tapes.
		JMenu examples = (JMenu)file.getItem(8);
		assertEquals(3, examples.getItemCount());
		edt(() -> examples.getItem(0).doClick());
		assertEquals("Binary increment", tm().getLabel());
		doc().setTapeSpeed(TuringMachineDocument.TAPE_SPEED_UNLIMITED);
		tm().startRun();
		assertEquals("1100", tm().getTape(0).asciiExportTapeData("", 0, 3));
		edt(() -> examples.getItem(2).doClick());
		assertEquals(2, tm().getTapeCount());

		File broken = new File(dir, "broken.tm");
		// The truncated XML fails to open. The count of three views, the start document and two
		// examples, shows that the failed open added none.
		Toolbox.saveString("<turing-machine", broken);
		perform("document-open", broken);
		assertEquals(3, ((GUIWorkspace)app.getWorkspace()).getViews().size());
		assertTrue(((String)app.said.get(0)).startsWith("unable to load document"));

		// The options dialog keeps the examples for the next start.
		performAnswering("edit-options", null, (JDialog w) ->
			((JTextField)find(w, JTextField.class, app.getOptions().getString("presets"))).setText("unary-addition.tm"));
		edt(() -> app.destroy());
		app = new App();
		edt(() -> app.run(new String[0]));
		assertEquals(1, ((JMenu)app.getFrame().getJMenuBar().getMenu(0).getItem(8)).getItemCount());
	}
}
