package de.solranix.csp.nonogramsolver2020.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import de.solranix.csp.nonogramsolver2020.ResultViewPanel;
import de.solranix.csp.nonogramsolver2020.dataInterface.DataInterface;
import de.solranix.csp.nonogramsolver2020.domain.Type;

import java.util.ArrayList;
import java.util.Date;

/**
 * Portrait-only, untitled host for ResultViewPanel, which sizes everything from the canvas
 * dimensions.
 */
public class ResultActivity extends Activity {
    private ResultActivity Instance = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ResultViewPanel body = new ResultViewPanel(this);
        setContentView(body);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is matched by its title, so this string must equal the one compared in
        // onOptionsItemSelected.
        menu.add("Save");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Date date = new Date();
        String strDateFormat = date.toLocaleString();

        if(item.getTitle().equals("Save")){
            ArrayList<ArrayList<Type>> p = DataInterface.field.getPlayingField();
            for(int k = 0; k<p.size(); k++){
                // The row length is taken from the first row, so all rows must be at least that
                // long.
                for(int j =0; j<p.get(0).size(); j++){
                   if(p.get(k).get(j)==Type.SET){
                   }
                }
            }
        }

        return true;
    }
}
