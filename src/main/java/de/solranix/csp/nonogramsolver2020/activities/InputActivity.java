/*
 * Start screen that reads the typed width and height, rejects anything that is not a whole number
 * of at least 1 with an error dialog, and otherwise stores both sizes in the shared static
 * DataInterface fields before opening Input2Activity.
 */
package de.solranix.csp.nonogramsolver2020.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import de.solranix.csp.nonogramsolver2020.R;
import de.solranix.csp.nonogramsolver2020.dataInterface.DataInterface;

/**
 * Start screen: reads the grid's width (columns) and height (rows) into DataInterface, which
 * Input2Activity needs to build its boxes, and opens Input2Activity.
 */
public class InputActivity extends Activity {

    /**
     * Refers to the activity itself, so the anonymous click listener below can pass it as the
     * Context for the dialog and the Intent; inside the listener a bare this would be the
     * listener.
     */
    private InputActivity Instance = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input);

        final EditText width = findViewById(R.id.width);
        final EditText height = findViewById(R.id.height);
        Button bt = findViewById(R.id.start);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both start at 0 so that a failed parse leaves a value the check below rejects.
                int w = 0;
                int h = 0;
                try{
                    // Integer.valueOf throws on empty text, letters or a number outside int range;
                    // if the width fails, the height line is skipped and h stays 0 as well.
                    w = Integer.valueOf(width.getText().toString());
                    h = Integer.valueOf(height.getText().toString());
                }catch (NumberFormatException c){
                    // Leere oder falsche Eingabe bleibt 0 und wird unten abgelehnt
                }
                // Besides failed parses, typed values such as "0" or "-3" also land here.
                if(w<1 || h<1){
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Instance);
                    builder1.setMessage("Please insert a width and a height of at least 1.");
                    builder1.setTitle("Error");

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                    // Returning here leaves DataInterface unchanged and starts no screen.
                    return;
                }
                // The sizes are stored before the screen is started, and they travel only through
                // these static fields, not as Intent extras.
                DataInterface.width = w;
                DataInterface.height = h;
                Instance.startActivity(new Intent(Instance, Input2Activity.class));
            }
        });
    }
}
