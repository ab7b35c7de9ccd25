package de.velsarex.cs.flp.turingmachine.ide.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class IDE$4 extends FocusAdapter {
    private final IDE ide;

IDE$4(IDE ide) {
    this.ide = ide;
}

        public void focusLost(FocusEvent evt) {
            // Commits the label when focus leaves the field.
            ide.turingMachineLabelTextFieldFocusLost(evt);
        }
    }
