/*
 * Forwards every click on the default alphabets button to the IDE panel's handler, which asks for
 * confirmation first.
 */
package de.velsarex.cs.flp.turingmachine.ide.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DefaultAlphabetsButtonMouseListener extends MouseAdapter {
    private final IDE ide;

    DefaultAlphabetsButtonMouseListener(IDE ide) {
        this.ide = ide;
    }

    public void mouseClicked(MouseEvent evt) {
        ide.defaultAlphabetsButtonMouseClicked(evt);
    }
}
