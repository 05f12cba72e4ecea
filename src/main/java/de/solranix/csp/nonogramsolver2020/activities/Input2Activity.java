/*
 * Builds one text box per row and per column from DataInterface.height and width. On the button
 * click it parses each box as minus-separated clue numbers into a fresh PlayingField, with rows
 * going into getVer and columns into getHor. The first bad entry stops parsing and shows an error
 * dialog. Valid input clears the form, initialises the field and shows a worst-case step count for
 * the user to confirm. On yes, CalculatingTask solves in the background while ShowingThread tracks
 * progress and opens the result; on no, the activity finishes.
 */
package de.solranix.csp.nonogramsolver2020.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.solranix.csp.nonogramsolver2020.CalculatingThread;
import de.solranix.csp.nonogramsolver2020.R;
import de.solranix.csp.nonogramsolver2020.ShowingThread;
import de.solranix.csp.nonogramsolver2020.dataInterface.DataInterface;
import de.solranix.csp.nonogramsolver2020.domain.PlayingField;
import de.solranix.csp.nonogramsolver2020.domain.Possibilies;
import de.solranix.csp.nonogramsolver2020.domain.Tuple;

import java.util.ArrayList;

public class Input2Activity extends Activity {
    /**
     * First child of the scroll view, emptied once all input is valid.
     */
    LinearLayout form = null;

    private int mProgressStatus = 0;
    private PlayingField field = null;
    private ScrollView myView = null;
    private CalculatingThread firstThread = null;
    private ShowingThread secondThread = null;
    /**
     * One box per row, DataInterface.height in all. Row clues may not exceed the column count,
     * horList.size().
     */
    private ArrayList<EditText> verList = new ArrayList<>();
    /**
     * One box per column, DataInterface.width in all. Column clues may not exceed the row count,
     * verList.size().
     */
    private ArrayList<EditText> horList = new ArrayList<>();

    /**
     * Lets the anonymous listeners reach the activity, since this inside them means the listener.
     */
    private Input2Activity Instance = this;
    private ProgressDialog bar = null;
    /**
     * Created on the thread running onCreate, so Runnables posted by ShowingThread run on that
     * thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Solves the activity's field member off the UI thread and ignores the passed argument, then
     * sets DataInterface.saveDialog. onPostExecute does nothing beyond the super call.
     */
    private class CalculatingTask extends AsyncTask<PlayingField,Void,String> {
        @Override
        protected String doInBackground(PlayingField... playingFields) {
            field.calculate3();
            DataInterface.saveDialog = true;
            return "finished";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultviewer);

        // Explains the input format each time the activity is created, before the boxes are built.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(Instance);
        builder1.setMessage("Please seperate each number in your input (of a row or column) with a (minus). For example (1) or (1-1) or (2-3)");
        builder1.setTitle("Important Information");
        AlertDialog alert11 = builder1.create();
        alert11.show();


        myView = findViewById(R.id.emptyView1);
        form = (LinearLayout) myView.getChildAt(0);
        LinearLayout rowLayout = findViewById(R.id.row);
        // Row boxes are added to verList in order, so index k matches row k+1 in the labels and
        // error messages.
        for(int k = 0; k< DataInterface.height;k++){
            TextView textView = new TextView(this);
            textView.setTextColor(Color.BLACK);
            textView.setText("Please insert "+(k+1)+". row:");
            EditText myTextBox = new EditText(this);
            myTextBox.setInputType(InputType.TYPE_CLASS_PHONE);
            myTextBox.setTextColor(Color.BLACK);
            verList.add(myTextBox);
            rowLayout.addView(textView);
            rowLayout.addView(myTextBox);
        }

        LinearLayout columnLayout = findViewById(R.id.column);
        for(int k = 0; k< DataInterface.width;k++){
            TextView textView = new TextView(this);
            textView.setText("Please insert "+(k+1)+". column:");
            textView.setTextColor(Color.BLACK);
            EditText myTextBox = new EditText(this);
            myTextBox.setInputType(InputType.TYPE_CLASS_PHONE);
            myTextBox.setTextColor(Color.BLACK);
            horList.add(myTextBox);
            columnLayout.addView(textView);
            columnLayout.addView(myTextBox);
        }

        Button bt = findViewById(R.id.button6);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new field for each click, so tuples from a rejected attempt do not carry over.
                field = new PlayingField();


                boolean valid = true;

                // Each row string is split on '-', and every part must parse as an int from 0 to
                // the column count. With 5 columns, '2-3' gives [2, 3] and '6' is too high. An
                // empty box or '1--2' yields an empty part, so Integer.valueOf throws and the
                // 'wrong' dialog appears.
                for(int k = 0; k<verList.size();k++){
                    ArrayList<Integer> list = new ArrayList<>();
                    String[] rowList = verList.get(k).getText().toString().split("-");
                    for(String object: rowList){
                        try{
                            int number = Integer.valueOf(object);
                            if(number<=horList.size() && number >=0){
                                list.add(number);
                            }else{
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(Instance);
                                builder1.setMessage("Your input is too high or too low. Please change row: "+(k+1));
                                builder1.setTitle("Error");

                                AlertDialog alert11 = builder1.create();
                                alert11.show();

                                valid=false;
                                // Leaves only the part loop; the check after the tuple is added
                                // then leaves the row loop.
                                break;
                            }

                        }catch (Exception c){
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(Instance);
                            builder1.setMessage("Your input is wrong. Please change row: "+(k+1));
                            builder1.setTitle("Error");

                            AlertDialog alert11 = builder1.create();
                            alert11.show();

                            valid=false;
                            break;
                        }
                    }
                    // The partial tuple is still added, but an invalid field is never initialised
                    // or solved, and the next click replaces it.
                    Tuple t = new Tuple();
                    t.getAllPairs().addAll(list);
                    field.getVer().add(t);
                    if(valid==false){
                        break;
                    }
                }

                // Columns are parsed only after every row passes, so at most one error dialog
                // appears per click. Their upper bound is the row count.
                if(valid!=false){
                    for(int k = 0; k<horList.size();k++){
                        ArrayList<Integer> list = new ArrayList<>();
                        String[] columnList = horList.get(k).getText().toString().split("-");
                        for(String object: columnList){
                            try{
                                int number = Integer.valueOf(object);
                                if(number<=verList.size() && number >=0){
                                    list.add(number);
                                }else{
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Instance);
                                    builder1.setMessage("Your input is too high or too low. Please change column: "+(k+1));
                                    builder1.setTitle("Error");

                                    AlertDialog alert11 = builder1.create();
                                    alert11.show();

                                    valid=false;
                                    break;
                                }

                            }catch (Exception c){
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(Instance);
                                builder1.setMessage("Your input is wrong. Please change column: "+(k+1));
                                builder1.setTitle("Error");

                                AlertDialog alert11 = builder1.create();
                                alert11.show();

                                valid=false;
                                break;
                            }
                        }
                        Tuple t = new Tuple();
                        t.getAllPairs().addAll(list);
                        field.getHor().add(t);
                        if(valid==false){
                            break;
                        }
                    }

                }


                if(valid==true){
                    form.removeAllViews();
                    // The product of per-line possibility counts is the worst-case number of
                    // combinations, e.g. 4, 5 and 10 give 200. It stops growing once it exceeds
                    // 10^13; a double, so that the last factor cannot overflow it.
                    double worstCase = 1;
                    // init runs before getAllPos is read, and the loop multiplies the possibility
                    // counts of every entry it returns.
                    field.init();
                    for(Possibilies p : field.getAllPos()){
                        worstCase*= p.getAllPossibilities().size();
                        if(worstCase>10000000000000L){
                            break;
                        }
                    }

                    final String unit;
                    final float amount;
                    // Above 10^9 the count is shown in billions, otherwise in millions. For
                    // example 3e9 gives 3.0bn, while 200 gives 2.0E-4m because of float
                    // formatting.
                    if(worstCase>1000000000){
                        unit = "bn";
                        amount = (float)worstCase/1000000000.f;
                    }else{
                        unit = "m";
                        amount = (float)worstCase/1000000.f;
                    }

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){

                                // Yes opens a 0 to 100 progress dialog and starts both the solver
                                // task and the polling thread. From here on ShowingThread updates
                                // and cancels the dialog.
                                case DialogInterface.BUTTON_POSITIVE:
                                    //Yes button clicked
                                    bar= new ProgressDialog(Instance);
                                    bar.setCancelable(true);
                                    bar.setMessage("Calculating the solution ...");
                                    bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    bar.setProgress(0);
                                    bar.setMax(100);
                                    bar.show();
                                    CalculatingTask task = new CalculatingTask();
                                    task.execute(field);
                                    // ShowingThread polls in the background and posts the progress
                                    // to the UI thread through mHandler.
                                    new ShowingThread(field,mHandler,bar,Instance).start();
                                    break;

                                // No closes the input screen without solving.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    Instance.finish();
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(Instance);
                    // Both buttons share dialogClickListener, which tells them apart by the which
                    // code.
                    builder.setMessage("In worth case, the calculation requires "+amount+unit+" steps. Every number greater than 2m can take some time (more than 15 min.)?").setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                }
            }
        });
    }


}
