/*
 * Robolectric tests for the start screen, which is found through the launcher entry in the
 * manifest rather than by class name. A valid size must open Input2Activity with one label and one
 * box per row and per column, and an empty width must show the error dialog and start nothing.
 */
package de.solranix.csp.nonogramsolver2020.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.solranix.csp.nonogramsolver2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InputActivityTest {

    /** Starts the activity that the manifest names as launcher. */
    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is loaded by name and built with the launcher Intent, so the test
        // follows whichever activity the manifest marks as launcher.
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(start, launcher).setup().get();
    }

    @Test
    public void sizesOpenOneBoxPerRowAndColumn() throws Exception {
        Activity start = launch();
        ((EditText) start.findViewById(R.id.width)).setText("4");
        ((EditText) start.findViewById(R.id.height)).setText("3");
        start.findViewById(R.id.start).performClick();

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(Input2Activity.class.getName(), next.getComponent().getClassName());
        // The clue screen is built from the Intent the click started; the sizes 4 and 3 reach it
        // through DataInterface, not through that Intent.
        Activity input = Robolectric.buildActivity(Input2Activity.class, next).setup().get();
        // Je Zeile und Spalte ein Text und ein Eingabefeld
        assertEquals(3 * 2, ((LinearLayout) input.findViewById(R.id.row)).getChildCount());
        // Width 4 gives 4 columns, so the column layout holds 4 labels and 4 boxes.
        assertEquals(4 * 2, ((LinearLayout) input.findViewById(R.id.column)).getChildCount());
    }

    @Test
    public void emptyWidthShowsErrorAndStartsNothing() throws Exception {
        Activity start = launch();
        ((EditText) start.findViewById(R.id.height)).setText("3");
        // With the width left empty its parse fails, both sizes stay 0, and the click ends in the
        // error dialog.
        start.findViewById(R.id.start).performClick();

        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
