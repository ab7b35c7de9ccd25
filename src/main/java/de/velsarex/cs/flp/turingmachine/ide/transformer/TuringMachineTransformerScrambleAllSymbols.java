/*
 * Gives tape and state symbols new random strings of upper- and lowercase letters, all of one
 * length per call and never repeated within a call. For tape symbols the first symbol is renamed
 * "-" instead; state symbols are all randomized. Each symbol is cast to StringImageSymbolImpl
 * before setString.
 */
package de.velsarex.cs.flp.turingmachine.ide.transformer;

import de.velsarex.cs.flp.turingmachine.Alphabet;
import de.velsarex.cs.flp.turingmachine.State;
import de.velsarex.cs.flp.turingmachine.StringImageSymbolImpl;
import de.velsarex.cs.flp.turingmachine.Symbol;
import de.velsarex.cs.flp.turingmachine.Tape;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Replaces the strings of alphabet symbols with random, unique letter strings.
 */
public class TuringMachineTransformerScrambleAllSymbols extends TuringMachineSymbolTransformerAbstract {
    
    /**
     * Symbol-count factor per extra letter when choosing the string length.
     */
    public final static int ONE_LETTER_PER = 10;
    
    public void transformTapeSymbols(Tape tape, Alphabet alphabet, Collection symbols) {
        // determine the common number of letters
        int size = symbols.size();
        // Example: 150 symbols give 150/10=15>1, so two letters, and 15/10=1 stops; 5 symbols give
        // one letter.
        int charCount = 1;
        while ((size = size/ONE_LETTER_PER)>1) charCount++;
        // create the new symbols
        Iterator it = symbols.iterator();
        // The first symbol of the collection becomes "-". Random strings hold only letters, so
        // they never equal it.
        if (it.hasNext()) {
            // the blank symbol becomes "-"
            Symbol symbol = (Symbol)it.next();
            ((StringImageSymbolImpl)symbol).setString("-");
        }
        HashSet usedStrings = new HashSet();
        while (it.hasNext()) {
            Symbol symbol = (Symbol)it.next();
            ((StringImageSymbolImpl)symbol).setString(randomString(charCount, usedStrings));
        }
    }
    
    public void transformStateSymbols(State state, Alphabet alphabet, Collection symbols) {
        // determine the common number of letters
        int size = symbols.size();
        int charCount = 1;
        while ((size = size/ONE_LETTER_PER)>1) charCount++;
        // create the new symbols
        Iterator it = symbols.iterator();
        // Used strings are tracked per call, so a state string may equal a tape string.
        HashSet usedStrings = new HashSet();
        while (it.hasNext()) {
            Symbol symbol = (Symbol)it.next();
            ((StringImageSymbolImpl)symbol).setString(randomString(charCount, usedStrings));
        }
    }
    
    /**
     * Draws letters until the string is absent from alreadyUsed, retrying recursively, and records
     * the accepted string there.
     */
    private static String randomString(int length, Collection alreadyUsed) {
        StringBuffer sb = new StringBuffer(length);
        for (int i=0; i<length; i++) {
            sb.append(randomChar());
        }
        String s = sb.toString();
        if (alreadyUsed.contains(s)) {
            s = randomString(length, alreadyUsed);
        } else {
            alreadyUsed.add(s);
        }
        return s;
    }
    
    private static char randomChar() {
        // Case and letter are drawn independently: 65 and 97 are ASCII 'A' and 'a', and
        // Math.random() stays below 1, so letter ranges 0 to 25.
        boolean uppercase = Math.random()<0.5;
        int letter = (int)(Math.random()*26);
        return (char)((uppercase ? 65 : 97)+letter);
    }
}
