package de.velsarex.cs.flp.turingmachine.ide.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IDE$37 extends MouseAdapter {
    private final IDE ide;

IDE$37(IDE ide) {
    this.ide = ide;
}

        public void mouseClicked(MouseEvent evt) {
            // Sends the click on to the IDE handler.
            ide.defaultAlphabetsButtonMouseClicked(evt);
        }
    }
