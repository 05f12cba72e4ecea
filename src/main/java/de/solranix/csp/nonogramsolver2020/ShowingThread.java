/*
 * Polls a PlayingField's getStatus about every 100 ms on a background thread and posts each value
 * to a ProgressDialog through the given Handler. Once the status reaches 100, it stores the field
 * in DataInterface.field, cancels the dialog, starts ResultActivity from the given Input2Activity
 * and finishes that activity. An interrupt during the sleep ends the thread without opening the
 * result.
 */
package de.solranix.csp.nonogramsolver2020;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;

import de.solranix.csp.nonogramsolver2020.activities.Input2Activity;
import de.solranix.csp.nonogramsolver2020.activities.ResultActivity;
import de.solranix.csp.nonogramsolver2020.dataInterface.DataInterface;
import de.solranix.csp.nonogramsolver2020.domain.PlayingField;

public class ShowingThread extends Thread{
    /**
     * Shared with the posted Runnables, which read this field when they run rather than when they
     * are posted, so a late one can show a newer value.
     */
    private int mProgressStatus = 0;
    private PlayingField field = null;
    private Handler mHandler = null;
    private ProgressDialog bar = null;
    private Input2Activity Instance = null;
    public ShowingThread(PlayingField field, Handler mHandler, ProgressDialog bar,Input2Activity Instance){
        this.field = field;
        this.mHandler = mHandler;
        this.bar = bar;
        this.Instance = Instance;
    }

    public void run(){
        // Exits only once getStatus returns 100 or more; each pass posts one progress update to
        // the handler, then waits briefly so the UI thread is not flooded.
        while (mProgressStatus < 100) {

            mProgressStatus = field.getStatus();

            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    bar.setProgress(mProgressStatus);
                }
            });
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }


                DataInterface.field = field;
                Intent intent = new Intent(Instance, ResultActivity.class);
                bar.cancel();
                Instance.startActivity(intent);
                Instance.finish();


    }
}
