/*
 * Robolectric tests for the clue screen, driven the way a user would drive it. typeAndPress sets
 * the grid size in DataInterface, builds the screen, types one clue per box and presses the solve
 * button. solve then confirms the estimate dialog and polls the main looper until ResultActivity
 * is started, sampling the progress dialog on the way. The tests then read the grid the solver
 * left in DataInterface.field and compare the runs of set cells in each row and column with the
 * clues.
 */
package de.solranix.csp.nonogramsolver2020.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.solranix.csp.nonogramsolver2020.R;
import de.solranix.csp.nonogramsolver2020.dataInterface.DataInterface;
import de.solranix.csp.nonogramsolver2020.domain.PlayingField;
import de.solranix.csp.nonogramsolver2020.domain.Type;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Input2ActivityTest {

    /** Opens the clue screen for the grid's size, types the clues and presses the button. */
    private Input2Activity typeAndPress(String[] rows, String[] columns) {
        // The width is taken from the number of column clues and the height from the number of row
        // clues, and both are set before buildActivity so that the screen is built for this size.
        DataInterface.width = columns.length;
        DataInterface.height = rows.length;
        Input2Activity activity = Robolectric.buildActivity(Input2Activity.class).setup().get();
        type((LinearLayout) activity.findViewById(R.id.row), rows);
        type((LinearLayout) activity.findViewById(R.id.column), columns);
        activity.findViewById(R.id.button6).performClick();
        return activity;
    }

    /**
     * Labels and boxes alternate in each layout, so clue k goes into child 2k+1; for example, the
     * third clue (k=2) goes into child 5.
     */
    private static void type(LinearLayout boxes, String[] clues) {
        // Jeder Eintrag besteht aus Text und Eingabefeld
        for (int k = 0; k < clues.length; k++) {
            ((EditText) boxes.getChildAt(2 * k + 1)).setText(clues[k]);
        }
    }

    /**
     * Answers "Yes" to the estimate and idles the main looper until the next screen is started,
     * noting the progress dialog's values on the way.
     */
    private static Intent solve(Input2Activity activity, Set<Integer> progress) throws InterruptedException {
        // The latest alert dialog is taken to be the estimate; idling afterwards runs the tasks
        // the click posted, so the progress dialog exists when it is fetched next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The loop gives up after 60 seconds. If no screen has been started by then, next is still
        // null and the assertion below fails.
        long end = System.currentTimeMillis() + 60000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            // The progress is sampled on every round; the 20 ms sleep lets the calculation move
            // on, and idle runs whatever it has posted to the main thread.
            progress.add(bar.getProgress());
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("ResultActivity was not started", next);
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The lengths of the runs of SET cells, or [0] for a line without one. */
    private static List<Integer> runs(List<Type> line) {
        // Runs are counted cell by cell and closed at each non-SET cell. For example, SET SET
        // NOTHING SET gives [2] at the NOTHING and then [2, 1] after the loop, while a line with
        // no SET cell gives [0].
        List<Integer> runs = new ArrayList<>();
        int count = 0;
        for (Type cell : line) {
            if (cell == Type.SET) {
                count++;
            } else if (count > 0) {
                runs.add(count);
                count = 0;
            }
        }
        if (count > 0 || runs.isEmpty()) {
            runs.add(count);
        }
        return runs;
    }

    @Test
    public void typedPuzzleIsSolvedAndShown() throws Exception {
        // A 5x5 puzzle; the progress set is passed only because solve needs one and is not checked
        // here.
        solve(typeAndPress(new String[]{"2-1", "1", "1-1", "1-1", "2-2"},
                new String[]{"1-1-1", "1-2", "1", "1-1", "1-2"}), new TreeSet<>());

        // getVer holds the row clues, matched against row k of the grid, and getHor holds the
        // column clues.
        PlayingField field = DataInterface.field;
        ArrayList<ArrayList<Type>> grid = field.getPlayingField();
        for (int k = 0; k < field.getVer().size(); k++) {
            assertEquals("row " + k, field.getVer().get(k).getAllPairs(), runs(grid.get(k)));
        }
        for (int j = 0; j < field.getHor().size(); j++) {
            // Column j is built by taking cell j from each row, in row order.
            List<Type> column = new ArrayList<>();
            for (ArrayList<Type> row : grid) {
                column.add(row.get(j));
            }
            assertEquals("column " + j, field.getHor().get(j).getAllPairs(), runs(column));
        }
    }

    @Test
    public void progressRisesWhileTheUiThreadStaysFree() throws Exception {
        // A 12x12 puzzle, much larger than the other puzzles here, whose calculation runs while
        // the progress values are sampled.
        Input2Activity activity = typeAndPress(
                "2-1-1,2-2,4-3,1-1-3,2-2-2,1-3-2,6-1-1,1-2-1-1,1-4,2-1-3,3-2,1-2-1-1".split(","),
                "1-2,1-2-1,1-2,6-1,2-3,1-1-3-1,1-6,1-1-1-1,1-3-4,2-1-3,3-2,1-3-2-2".split(","));
        Set<Integer> progress = new TreeSet<>();
        solve(activity, progress);

        // Werte zwischen 0 und 100 kommen nur an, solange der UI-Thread während der Rechnung frei ist
        assertTrue(progress.toString(), progress.stream().anyMatch(p -> p > 0 && p < 100));
    }

    @Test
    public void wrongInputShowsErrorAndStartsNothing() {
        // The third try puts a clue of 4 into a column only three rows tall.
        String[] columns = {"1", "1", "1"};
        // leeres Feld, Buchstabe, Zahl über der Zeilenlänge (hier in einer Spalte)
        Input2Activity[] tries = {
                typeAndPress(new String[]{"", "1", "1"}, columns),
                typeAndPress(new String[]{"1", "a", "1"}, columns),
                typeAndPress(new String[]{"1", "1", "1"}, new String[]{"1", "4", "1"}),
        };
        for (Input2Activity activity : tries) {
            assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            // A rejected input must not start ResultActivity.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void puzzleWithoutSolutionEndsWithNoSetCell() throws Exception {
        // The first row clue "3-3" needs at least 3+1+3 = 7 cells, but there are only 5 columns,
        // so no grid can match the clues.
        solve(typeAndPress(new String[]{"3-3", "1"}, new String[]{"1", "1", "1", "1", "1"}), new TreeSet<>());

        for (ArrayList<Type> row : DataInterface.field.getPlayingField()) {
            assertTrue(row.toString(), !row.contains(Type.SET));
        }
    }
}
