// Stand-in for the feedback service's SDK: the user's text is kept in the app's files directory,
// where the service would have received it.
package com.pgyersdk.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.FileOutputStream;

public class PgyFeedback {
    public static final String FEEDBACK_FILE = "pgy_feedback.txt";
    private static PgyFeedback instance;
    private a callback;

    public static synchronized PgyFeedback getInstance() {
        if (instance == null) instance = new PgyFeedback();
        return instance;
    }

    public void setCallback(a callback) {
        this.callback = callback;
    }

    /**
     * A dialog that takes the user's text; sending keeps it and calls b(), cancelling calls a().
     */
    public AlertDialog showDialog(final Context context) {
        final EditText text = new EditText(context);
        text.setHint("请描述您的操作过程");
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("意见反馈")
                .setView(text)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        send(context, text.getText().toString());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (callback != null) callback.a();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    public void showActivity(Activity activity) {
        showDialog(activity);
    }

    private void send(Context context, String message) {
        try {
            FileOutputStream out = context.openFileOutput(FEEDBACK_FILE, Context.MODE_APPEND);
            out.write((message + "\n").getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            if (callback != null) callback.a();
            return;
        }
        if (callback != null) callback.b();
    }
}
