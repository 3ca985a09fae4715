package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in for the cloud speech SDK's dictation dialog. There is no microphone or
 * dictation service here: the dialog shows a text box, and what is typed there is handed to the
 * listener as a dictation result JSON ({"sn":1,"ls":true,"ws":[{"cw":[{"w":text}]}]}).
 */
public class RecognizerDialog extends Dialog {
    private RecognizerDialogListener listener;
    private final EditText input;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(context);
        layout.addView(input);
        Button done = new Button(context);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> deliver());
        layout.addView(done);
        setContentView(layout);
        if (initListener != null) {
            initListener.onInit(0);
        }
    }

    /** Each dictation starts with an empty box. */
    @Override
    public void show() {
        input.setText("");
        super.show();
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    private void deliver() {
        try {
            JSONObject word = new JSONObject().put("w", input.getText().toString());
            JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
            JSONObject result = new JSONObject().put("sn", 1).put("ls", true)
                    .put("ws", new JSONArray().put(segment));
            listener.onResult(new RecognizerResult(result.toString()), true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
