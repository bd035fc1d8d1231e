/*
 * Shows a modal warning dialog with the given message whose single ok button triggers the owning
 * activity's back handling. Build it with a live activity and call createNotification on the main
 * thread.
 */
package net.galralio.cassavacarp.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import net.galralio.cassavacarp.R;

public class AlertMessage {

    private Activity activity;
    private String message;

    public AlertMessage(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void createNotification() {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // set title
        alertDialogBuilder.setTitle("Alert Message!").setIcon(R.drawable.warning);

        // set dialog message

        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        activity.onBackPressed();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


}
