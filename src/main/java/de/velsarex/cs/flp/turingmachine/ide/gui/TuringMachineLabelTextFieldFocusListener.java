/*
 * Passes every focus-lost event unchanged to IDE.turingMachineLabelTextFieldFocusLost, while focus
 * gain keeps FocusAdapter's empty default, so all handling lives in the IDE it was built with.
 */
package de.velsarex.cs.flp.turingmachine.ide.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TuringMachineLabelTextFieldFocusListener extends FocusAdapter {
    private final IDE ide;

    TuringMachineLabelTextFieldFocusListener(IDE ide) {
        this.ide = ide;
    }

    public void focusLost(FocusEvent evt) {
        ide.turingMachineLabelTextFieldFocusLost(evt);
    }
}
