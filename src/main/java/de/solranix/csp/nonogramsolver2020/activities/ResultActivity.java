/*
 * Shows the solved puzzle full-screen in portrait through a ResultViewPanel and offers a Save menu
 * entry. Saving writes the grid from DataInterface.field to a text file in the app's internal
 * files directory, then reports the path or the error in a toast.
 */
package de.solranix.csp.nonogramsolver2020.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import de.solranix.csp.nonogramsolver2020.ResultViewPanel;
import de.solranix.csp.nonogramsolver2020.dataInterface.DataInterface;
import de.solranix.csp.nonogramsolver2020.domain.Type;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;

public class ResultActivity extends Activity {
    private ResultActivity Instance = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ResultViewPanel body = new ResultViewPanel(this);
        setContentView(body);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Save");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Date date = new Date();
        // The local date-time string becomes the file name, so it depends on the moment and on the
        // device locale. A save under an identical name overwrites the earlier file.
        String strDateFormat = date.toLocaleString();

        // Matched by title, because the only item was added with a title alone.
        if(item.getTitle().equals("Save")){
            ArrayList<ArrayList<Type>> p = DataInterface.field.getPlayingField();
            // One line a row: # for a SET cell, . for any other
            StringBuilder text = new StringBuilder();
            for(int k = 0; k<p.size(); k++){
                // Row 0's length is used for every row.
                for(int j =0; j<p.get(0).size(); j++){
                   if(p.get(k).get(j)==Type.SET){
                       text.append('#');
                   }else{
                       text.append('.');
                   }
                }
                text.append('\n');
            }
            File file = new File(getFilesDir(), strDateFormat + ".txt");
            // try-with-resources closes the stream on both success and failure, and an IOException
            // becomes a toast instead of propagating.
            try(FileOutputStream out = new FileOutputStream(file)){
                out.write(text.toString().getBytes(StandardCharsets.UTF_8));
                Toast.makeText(Instance, "Saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
            }catch (IOException e){
                Toast.makeText(Instance, "Could not save: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        // Returns true for every item, whether or not it is Save.
        return true;
    }
}
