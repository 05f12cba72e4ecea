package de.solranix.csp.nonogramsolver2020.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class PlayingFieldTest {

    /** The clue's numbers, separated by a minus as typed in the app. */
    private static Tuple tuple(String clue) {
        Tuple tuple = new Tuple();
        for (String number : clue.split("-")) {
            tuple.getAllPairs().add(Integer.valueOf(number));
        }
        return tuple;
    }

    /**
     * Puts line (X = SET) into row 0 and column 0 of an otherwise empty grid, both with the same
     * clue, and checks each of them alone with both test methods.
     */
    private static void assertLine(boolean fits, String clue, String line) {
        Tuple tuple = tuple(clue);
        PlayingField field = new PlayingField();
        field.setVer(Collections.singletonList(tuple));
        field.setHor(Collections.singletonList(tuple));
        ArrayList<ArrayList<Type>> grid = new ArrayList<>();
        for (int k = 0; k < line.length(); k++) {
            grid.add(new ArrayList<>(Collections.nCopies(line.length(), Type.NOTHING)));
        }
        for (int k = 0; k < line.length(); k++) {
            Type cell = line.charAt(k) == 'X' ? Type.SET : Type.NOTHING;
            grid.get(0).set(k, cell);
            grid.get(k).set(0, cell);
        }
        field.setPlayingField(grid);

        ArrayList<Integer> none = new ArrayList<>();
        ArrayList<Integer> first = new ArrayList<>(Arrays.asList(0));
        String what = clue + " " + line;
        assertEquals("row " + what, fits, field.test(0, 1));
        assertEquals("column " + what, fits, field.test(1, 0));
        assertEquals("row " + what, fits, field.test(none, first));
        assertEquals("column " + what, fits, field.test(first, none));
    }

    @Test
    public void lineMustShowItsRunsInTheCluesOrderAndLength() {
        assertLine(true, "1-2", "X.XX.");
        // eine Gruppe von eins, auf die ein weiteres SET folgt
        assertLine(false, "1-1", "XX...");
        // eine Gruppe von zwei, auf die ein weiteres SET folgt
        assertLine(false, "2-1", "XXX..");
        // eine zu kurze Folge vor der längeren: Folgen in falscher Reihenfolge
        assertLine(false, "2-1", "X..XX");
    }

    @Test
    public void calculateRebuildsLowerLevelsWithTheCandidateInUse() {
        // Spalte 0 hat zwei Kandidaten und steht auf dem ersten, wenn eine spätere Ebene scheitert;
        // der Neuaufbau muss diesen ersten wieder eintragen, nicht den letzten.
        PlayingField field = new PlayingField();
        field.setVer(Arrays.asList(tuple("1-1"), tuple("1")));
        field.setHor(Arrays.asList(tuple("1"), tuple("1"), tuple("1")));
        field.init();
        field.calculate();

        assertTrue("keine Lösung gefunden", field.test(3, 2));
    }
}
