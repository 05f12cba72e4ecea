/*
 * Robolectric tests for the result screen. show solves a PlayingField directly from row and column
 * clues, stores it in DataInterface.field and only then builds ResultActivity. draw renders the
 * screen's view onto a bitmap canvas so that the text it drew can be checked. One test triggers
 * the options menu's save item and reads back the written text file, and the other checks the
 * message drawn for a grid with no set cell.
 */
package de.solranix.csp.nonogramsolver2020.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;

import de.solranix.csp.nonogramsolver2020.dataInterface.DataInterface;
import de.solranix.csp.nonogramsolver2020.domain.PlayingField;
import de.solranix.csp.nonogramsolver2020.domain.Tuple;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * Each string is one clue, such as "2-1", split at the minus into the Tuple's numbers in typed
     * order.
     */
    private static List<Tuple> clues(String... lines) {
        List<Tuple> clues = new ArrayList<>();
        for (String line : lines) {
            Tuple tuple = new Tuple();
            for (String number : line.split("-")) {
                tuple.getAllPairs().add(Integer.valueOf(number));
            }
            clues.add(tuple);
        }
        return clues;
    }

    /** Opens the result screen for rows and columns as the app leaves them. */
    private static ResultActivity show(List<Tuple> rows, List<Tuple> columns) {
        PlayingField field = new PlayingField();
        // Rows go into setVer and columns into setHor, then init and calculate3 fill the grid
        // before the screen is built.
        field.setVer(rows);
        field.setHor(columns);
        field.init();
        field.calculate3();
        DataInterface.field = field;

        return Robolectric.buildActivity(ResultActivity.class).setup().get();
    }

    /** Draws the screen's view and returns what the canvas recorded. */
    private static ShadowCanvas draw(ResultActivity activity) {
        // The 480x800 bitmap only gives the canvas something to draw on; child 0 of the content
        // frame is the view the activity set.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).draw(canvas);
        return shadowOf(canvas);
    }

    private static boolean drew(ShadowCanvas canvas, String text) {
        for (int k = 0; k < canvas.getTextHistoryCount(); k++) {
            if (canvas.getDrawnTextEvent(k).text.equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void saveWritesTheSolvedGrid() throws Exception {
        // A 4x4 puzzle with a single solution. Row 2's clue "3" gives "###.", and column 1 reads .
        // # # #, which matches its clue "3".
        ResultActivity activity = show(clues("1", "1-1", "3", "1-1"), clues("1-1", "3", "1", "1-1"));
        draw(activity);

        // "Save" is the options menu's only item, added with id Menu.NONE
        assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, Menu.NONE, 0));

        // Only .txt files are counted, and exactly one is expected after a single save.
        File[] saved = activity.getFilesDir().listFiles((dir, name) -> name.endsWith(".txt"));
        assertEquals(1, saved.length);
        assertEquals(List.of("#...", ".#.#", "###.", ".#.#"),
                Files.readAllLines(saved[0].toPath(), StandardCharsets.UTF_8));
        // The toast must name the file that was written.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(saved[0].getName()));
    }

    @Test
    public void fieldWithoutSetCellDrawsNoSolution() {
        // The row clue "3-3" needs 7 cells in a 5-column grid, so the solver leaves no SET cell
        // and the screen draws the no-solution text.
        ShadowCanvas canvas = draw(show(clues("3-3", "1"), clues("1", "1", "1", "1", "1")));

        assertTrue(drew(canvas, "There is no solution regarding your input"));
    }
}
