package de.velsarex.cs.flp.turingmachine.ide.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class IDE$13 extends FocusAdapter {
    private final IDE ide;

IDE$13(IDE ide) {
    this.ide = ide;
}

        public void focusLost(FocusEvent evt) {
            // Commits the field's value when focus leaves it.
            ide.tapeWindLeftLimitedTextFieldFocusLost(evt);
        }
    }
