/*
 * Runs a Turing machine IDE on top of a GUI application framework. createWorkspace builds a
 * workspace whose frameset component is an IDE panel, and its overrides keep the instruction
 * selection, the run and step feature switches, the status text and the tape speed radio buttons
 * in step with the active Turing machine document. A listener is attached to each machine as its
 * view is added, and it forwards machine events to the IDE only while that machine belongs to the
 * active document. newDocument stamps each new machine with VERSION. start reshapes the menu bar
 * by fixed menu positions before calling the framework's own start.
 */
package de.velsarex.cs.flp.turingmachine.ide;

import de.talravia.framework.amoda.environment.gui.GUIApplication;
import de.talravia.framework.amoda.environment.gui.GUIApplicationEnvironment;
import de.talravia.framework.amoda.environment.gui.GUIWorkspace;
import de.talravia.framework.amoda.generic.core.GenericFeature;
import de.talravia.framework.amoda.generic.document.GenericDocumentSelection;
import de.talravia.framework.amoda.model.core.Workspace;
import de.talravia.framework.amoda.model.document.DocumentSelection;
import de.talravia.framework.amoda.model.document.DocumentView;
import de.talravia.framework.amoda.model.document.WorkspaceDocument;
import de.talravia.util.Toolbox;
import de.velsarex.cs.flp.turingmachine.Instruction;
import de.velsarex.cs.flp.turingmachine.TuringMachine;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineEvent;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineInstructionExecutedEvent;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineListener;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineStateEvent;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineStatusEvent;
import de.velsarex.cs.flp.turingmachine.event.TuringMachineTapeEvent;
import de.velsarex.cs.flp.turingmachine.ide.gui.IDE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * Main class of the IDE.
 * 
 * 
 */
public class Main extends GUIApplication {
	/**
	 * Copied into the version field of every machine made by newDocument.
	 */
	public static String VERSION = "0.1";

	/**
	 * Assigned in start. Its elements keep the order in which the radios are added (Unlimited 0,
	 * Fast 1, Medium 2, Slow 3), and both the speed action listener and selectionChanged use that
	 * position as the document's tape speed.
	 */
	private ButtonGroup tapeSpeedButtonGroup;

	/**
	 * The anonymous workspace holds the IDE panel in a field that is filled when the frameset is
	 * created, and every override below reads that field.
	 */
	public Workspace createWorkspace() {
		return new GUIWorkspace() {

			// the ide of this workspace
			private IDE ide;

			// Creates the IDE with this application and workspace. updateRunFeatures(null) then
			// turns every run feature off, because no machine is open yet. The returned panel is
			// what start later gets back through getWorkspaceFramesetComponent.
			protected JComponent createWorkspaceFrameset() {
				setDesktopFrameIndex(0);
				ide = new IDE(Main.this, this);
				updateRunFeatures(null);
				return ide;
			}

			@Override
			public DocumentSelection getSelection(DocumentView view) {
				DocumentSelection selection = new GenericDocumentSelection();
				selection.addAll(ide
						.getSelectedInstructions(((TuringMachineDocument) view)
								.getTuringMachine()));
				return selection;
			}

			@Override
			public void setActiveView(DocumentView view) {
				// The superclass records the new active view first, so that updateAll and the run
				// features read the new document. A null view turns all run features off.
				super.setActiveView(view);
				ide.updateAll();
				updateRunFeatures(view != null ? ((TuringMachineDocument) view
						.getDocument()).getTuringMachine() : null);
			}

			@Override
			public void addView(DocumentView view) {
				// The superclass call registers the frame in framesByViews before it is looked up
				// here. Each added view gets its own listener on its machine. A vetoed maximize is
				// ignored and the frame keeps its size.
				super.addView(view);
				TuringMachine tm = ((TuringMachineDocument) view.getDocument())
						.getTuringMachine();
				updateRunFeatures(tm);
				tm.addTuringMachineListener(new TuringMachineListenerImpl());
				JInternalFrame frame = (JInternalFrame) framesByViews.get(view);
				if (frame != null) {
					try {
						frame.setMaximum(true);
					} catch (PropertyVetoException pve) {
					}
				}
			}

			@Override
			public void selectAll(DocumentView view) {
				// Only the active view is affected. The IDE interval starts at index 0 and is
				// given the instruction count as its end.
				if (view == getActiveView()) {
					TuringMachineDocument doc = (TuringMachineDocument) view;
					ide.setInstructionsSelectionInterval(0,
							doc.getTuringMachine().getProgramInstructions()
									.size());
					super.selectAll(view);
				}
			}

			@Override
			public void selectNone(DocumentView view) {
				if (view == getActiveView()) {
					// The interval -1..-1 clears the IDE's instruction selection.
					ide.setInstructionsSelectionInterval(-1, -1);
					super.selectNone(view);
				}
			}

			@Override
			public void selectionChanged(DocumentView view) {
				// The superclass runs first, so the enabled state of selection-delete is already
				// current when selection-insert copies it.
				super.selectionChanged(view);
				TuringMachineDocument doc = (TuringMachineDocument) view
						.getDocument();
				// find features by id
				GenericFeature delete = (GenericFeature) doc.getApplication()
						.getFeature("selection-delete");
				GenericFeature insert = (GenericFeature) doc.getApplication()
						.getFeature("selection-insert");
				GenericFeature up = (GenericFeature) doc.getApplication()
						.getFeature("selection-move-up");
				GenericFeature down = (GenericFeature) doc.getApplication()
						.getFeature("selection-move-down");
				if (insert != null && delete != null)
					insert.setEnabled(delete.isEnabled());
				TuringMachine tm = doc.getTuringMachine();
				int[] interval = ide.getSelectedInstructionsInterval();
				// Move up needs a first selected index above 0, and move down needs a last one
				// below count-1. With 5 instructions, [0,4] disables both and [1,2] enables both.
				up.setEnabled(interval[0] > 0);
				down.setEnabled(interval[1] < tm.getProgramInstructions()
						.size() - 1);
				updateRunFeatures(tm);
				// The numbers shown are 1-based. [2,4] gives "Instruction #3 - #5 selected", and
				// [2,2] gives "Instruction #3 selected".
				ide.setStatus("Instruction #"
						+ (interval[0] + 1)
						+ (interval[1] != interval[0] ? " - #"
								+ (interval[1] + 1) : "") + " selected");
				// The document's stored speed is used as a position in the button group, which
				// selects the matching radio for the document just selected.
				int speed = doc.getTapeSpeed();
				JRadioButtonMenuItem button = (JRadioButtonMenuItem) Collections
						.list(tapeSpeedButtonGroup.getElements()).get(speed);
				button.setSelected(true);
			}

			/**
			 * Updates the run features of the ide. If <code>tm</code> equals
			 * <code>null</code>, all will be disabled.
			 * 
			 * @param tm
			 *            the active Turing machine
			 */
			private void updateRunFeatures(TuringMachine tm) {
				// Every flag starts false, so a null machine disables all seven features. Take a
				// machine that is not running, has a next instruction and has an empty trace: run
				// and step forward are on, and step backward, pause, stop and reset are off. While
				// it runs unpaused only pause is on, plus go-to-next when a next instruction
				// exists. Once paused, reset is on, and stop is on only when no next instruction
				// is left.
				GenericFeature run = (GenericFeature) Main.this.getFeature("run-tm");
				GenericFeature pause = (GenericFeature) Main.this.getFeature("pause-tm");
				GenericFeature reset = (GenericFeature) Main.this.getFeature("reset-tm");
				GenericFeature stop = (GenericFeature) Main.this.getFeature("stop-tm");
				GenericFeature fwd = (GenericFeature) Main.this.getFeature("step-fwd-tm");
				GenericFeature bwd = (GenericFeature) Main.this.getFeature("step-bwd-tm");
				GenericFeature goToNext = (GenericFeature) Main.this.getFeature("code-goto-next-instruction");
				boolean hasNext = false;
				boolean canRun = false;
				boolean canStop = false;
				boolean canReset = false;
				boolean canPause = false;
				boolean canStepForward = false;
				boolean canStepBackward = false;
				if (tm != null) {
					hasNext = tm.getNextInstruction() != null;
					canRun = !tm.isRunning() && hasNext;
					canStop = tm.isPaused() && !hasNext;
					canReset = tm.isPaused();
					canPause = tm.isRunning() && !tm.isPaused();
					canStepBackward = (!tm.isRunning() || tm.isPaused())
							&& !tm.getTraceSteps().isEmpty();
					canStepForward = (!tm.isRunning() || tm.isPaused()) && hasNext;
				}
				run.setEnabled(canRun);
				reset.setEnabled(canReset);
				stop.setEnabled(canStop);
				pause.setEnabled(canPause);
				bwd.setEnabled(canStepBackward);
				fwd.setEnabled(canStepForward);
				goToNext.setEnabled(hasNext);
			}

			/**
			 * Proxy method to the update methods of the ide.
			 * 
			 * @param instruction
			 *            the instruction to be updated at
			 */
			private void updateSelectedInstruction(Instruction instruction) {
				// Calls the IDE with the instruction the machine reports as next.
				ide.updateSelectedInstruction(instruction);
			}

			/**
			 * Proxy method to the update methods of the ide.
			 * 
			 * @param tm
			 *            the active Turing machine
			 */
			private void updateTraces(TuringMachine tm) {
				// Redraws the IDE's trace display for the given machine.
				ide.updateTraces(tm);
			}

			/**
			 * Proxy method to the update methods of the ide.
			 * 
			 * @param msg
			 *            the status message to be set
			 */
			private void setStatus(String msg) {
				// Shows the text in the IDE's status line.
				ide.setStatus(msg);
			}

			/**
			 * Local listener class which listens to the run states of all
			 * Turing machines opened in this workspace and updates the ide
			 * accordingly.
			 * 
			 * 
			 */
			class TuringMachineListenerImpl implements TuringMachineListener {

				/**
				 * Each handler first checks isActive, so events from machines in background
				 * documents change nothing on screen.
				 */
				public void turingMachineStarted(TuringMachineEvent e) {
					TuringMachine tm = e.getTuringMachine();
					if (isActive(tm)) {
						updateRunFeatures(tm);
						updateSelectedInstruction(e.getNextInstruction());
					}
				}

				/**
				 * Continuing changes only which run features apply, so the selection and traces
				 * stay as they are.
				 */
				public void turingMachineContinued(TuringMachineEvent e) {
					TuringMachine tm = e.getTuringMachine();
					if (isActive(tm)) {
						updateRunFeatures(tm);
					}
				}

				public void turingMachineStopped(TuringMachineEvent e) {
					TuringMachine tm = e.getTuringMachine();
					if (isActive(tm)) {
						updateRunFeatures(tm);
						updateSelectedInstruction(e.getNextInstruction());
						updateTraces(tm);
					}
				}

				public void turingMachineBreakpoint(TuringMachineEvent e) {
					TuringMachine tm = e.getTuringMachine();
					if (isActive(tm)) {
						updateRunFeatures(tm);
						updateSelectedInstruction(e.getNextInstruction());
						updateTraces(tm);
					}
				}

				public void turingMachineInstructionExecuted(
						TuringMachineInstructionExecutedEvent e) {
					TuringMachine tm = e.getTuringMachine();
					// The update is skipped while the machine is running, so a continuous run does
					// not redraw on every step. Single steps and stops still refresh the selection
					// and traces.
					if (isActive(tm) && !tm.isRunning()) {
						updateRunFeatures(tm);
						updateSelectedInstruction(e.getNextInstruction());
						updateTraces(tm);
					}
				}

				public void turingMachinePaused(TuringMachineEvent e) {
					TuringMachine tm = e.getTuringMachine();
					if (isActive(tm)) {
						updateRunFeatures(tm);
						updateSelectedInstruction(e.getNextInstruction());
						updateTraces(tm);
					}
				}

				public void turingMachineStateChanged(TuringMachineStateEvent e) {
					TuringMachine tm = e.getTuringMachine();
					// The same running check as for executed instructions: only the selection is
					// refreshed, and only when the machine is not running.
					if (isActive(tm) && !tm.isRunning()) {
						updateSelectedInstruction(e.getNextInstruction());
					}
				}

				public void turingMachineTapeChanged(TuringMachineTapeEvent e) {
					TuringMachine tm = e.getTuringMachine();
					if (isActive(tm) && !tm.isRunning()) {
						updateSelectedInstruction(e.getNextInstruction());
					}
				}

				public void turingMachineStatusMessage(TuringMachineStatusEvent e) {
					TuringMachine tm = e.getTuringMachine();
					// Status messages are shown whether or not the machine is running.
					if (isActive(tm))
						setStatus(e.getMessage());
				}

				/**
				 * Returns whether <code>tm</code> is active, i.e. selected in
				 * the workspace.
				 * 
				 * @param tm
				 *            the Turing machine
				 * @return whether the given Turing machine is active
				 */
				private boolean isActive(TuringMachine tm) {
					// Compares by identity with the active document's machine and gives false when
					// no document is active.
					TuringMachineDocument doc = (TuringMachineDocument) getActiveDocument();
					if (doc != null && tm == doc.getTuringMachine())
						return true;
					return false;
				}
			}
		};
	}

	public WorkspaceDocument newDocument() {
		// The application is set on the document before it is returned.
		TuringMachine tm = new TuringMachine();
		tm.version = Main.VERSION;
		TuringMachineDocument tmDoc = new TuringMachineDocument(tm);
		tmDoc.setApplication(this);
		return tmDoc;
	}

	public void start() {
		// possibly prepare submenu for presets in the File menu

		final String presetPrefix = getOptions().getString("presets-prefix");
		// The presets option is split by Toolbox.explode into a list of names. Each name is
		// appended to the prefix to form a resource path.
		final List presets = Toolbox.explode(getOptions().getString("presets"));
		final IDE ide = ((IDE) ((GUIWorkspace) getWorkspace())
				.getWorkspaceFramesetComponent());
		JMenuBar menuBar = ((GUIApplicationEnvironment) getEnvironment())
				.getFrame().getJMenuBar();
		JMenu fileMenu = menuBar.getMenu(0);
		// remove menu item at position 8
		fileMenu.remove(8);
		boolean hasExamples;
		try {
			// Only the first preset's resource is checked. An empty list or a malformed URL counts
			// as having no examples, and the else branch then removes one more File menu item.
			hasExamples = presets.size() > 0
					&& Toolbox.getResourceURL(presetPrefix
							+ (String) presets.get(0)) != null;
		} catch (MalformedURLException mue) {
			hasExamples = false;
		}
		if (hasExamples) {
			JMenu submenu = new JMenu("Examples");
			submenu.setIcon(new ImageIcon(getClass().getResource(
					"/toolbarButtonGraphics/general/Properties16.gif")));
			for (Iterator it = presets.iterator(); it.hasNext();) {
				String preset = (String) it.next();
				JMenuItem mit = new JMenuItem(preset);
				// The preset name is read back from the clicked item's label, so the label must
				// equal the resource suffix. A malformed URL is passed to the application's error
				// handler.
				mit.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							String res = presetPrefix
									+ ((JMenuItem) e.getSource()).getText();
							URL url = Toolbox.getResourceURL(res);
							loadDocument(url);
						} catch (MalformedURLException mue) {
							Main.this.error(mue);
						}
					}
				});
				submenu.add(mit);
			}
			fileMenu.add(submenu, 8);
		} else {
			// remove empty submenu
			fileMenu.remove(8);
		}
		// prepare View menu
		JMenu viewMenu = menuBar.getMenu(2);
		// add "Show tape indices"
		JCheckBoxMenuItem item = new JCheckBoxMenuItem("Show tape indices",
				true);
		// Updates the IDE display flag and then redraws the active document, if there is one, so
		// the change shows at once.
		item.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				IDE ide = ((IDE) ((GUIWorkspace) getWorkspace())
						.getWorkspaceFramesetComponent());
				ide
						.setShowTapeIndices(((JCheckBoxMenuItem) e.getItem())
								.isSelected());
				TuringMachineDocument d = (TuringMachineDocument) getWorkspace()
						.getActiveDocument();
				if (d != null)
					d.updateView();
			}
		});
		viewMenu.add(item);
		// add "Show machine info"
		item = new JCheckBoxMenuItem("Show machine info", true);
		// Works the same way as the tape indices item, but for the machine info panel.
		item.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				IDE ide = ((IDE) ((GUIWorkspace) getWorkspace())
						.getWorkspaceFramesetComponent());
				ide
						.setShowMachineInfo(((JCheckBoxMenuItem) e.getItem())
								.isSelected());
				TuringMachineDocument d = (TuringMachineDocument) getWorkspace()
						.getActiveDocument();
				if (d != null)
					d.updateView();
			}
		});
		viewMenu.add(item);
		viewMenu.addSeparator();
		// add "Tape speed ..."
		JMenu submenu = new JMenu("Tape Speed");
		// Built here, so that its element order matches the radios added below.
		tapeSpeedButtonGroup = new ButtonGroup();
		ActionListener al = new ActionListener() {
			// The speed is the clicked radio's position in the group, so choosing "Medium" stores
			// 2 on the active document. With no active document the choice is not stored.
			public void actionPerformed(ActionEvent e) {
				// get index of selected speed
				int speed = Collections.list(tapeSpeedButtonGroup.getElements())
						.indexOf(e.getSource());
				// keep speed value in sync with document
				TuringMachineDocument d = (TuringMachineDocument) getWorkspace()
						.getActiveDocument();
				if (d != null)
					d.setTapeSpeed(speed);
			}
		};
		// "unlimited" speed
		JRadioButtonMenuItem radio = new JRadioButtonMenuItem("Unlimited");
		radio.addActionListener(al);
		tapeSpeedButtonGroup.add(radio);
		submenu.add(radio);
		submenu.addSeparator();
		// "fast" speed
		radio = new JRadioButtonMenuItem("Fast");
		radio.addActionListener(al);
		tapeSpeedButtonGroup.add(radio);
		submenu.add(radio);
		// "medium" speed
		radio = new JRadioButtonMenuItem("Medium");
		radio.addActionListener(al);
		tapeSpeedButtonGroup.add(radio);
		submenu.add(radio);
		// "slow" speed
		radio = new JRadioButtonMenuItem("Slow");
		radio.addActionListener(al);
		tapeSpeedButtonGroup.add(radio);
		submenu.add(radio);
		viewMenu.add(submenu);
		JMenu runMenu = menuBar.getMenu(3);
		// add "Breakpoints active"
		item = new JCheckBoxMenuItem("Breakpoints active", true);
		// Applies only to the machine of the document active at the time of the toggle. Other open
		// machines keep their own breakpoint setting.
		item.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				TuringMachineDocument d = (TuringMachineDocument) getWorkspace()
						.getActiveDocument();
				if (d != null)
					d.getTuringMachine().setBreakpointsActive(
							e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		runMenu.addSeparator();
		runMenu.add(item);
		// The menu at position 5 moves to 6 when Tools is inserted at 5. It is then renamed and
		// added inside Tools, which, as with any Swing component, takes it off the menu bar.
		JMenu transformationsMenu = menuBar.getMenu(5);
		JMenu toolsMenu = new JMenu("Tools");
		menuBar.add(toolsMenu, 5);
		transformationsMenu.setLabel("Transformations");
		toolsMenu.add(transformationsMenu);
		// All menus are built before the framework's own start runs. The status line is cleared
		// afterwards.
		super.start();
		ide.setStatus("");
	}

	public static void main(String[] args) {
		// Creates the application and passes the command line arguments to the framework's run.
		Main main = new Main();
		main.run(args);
	}

}
