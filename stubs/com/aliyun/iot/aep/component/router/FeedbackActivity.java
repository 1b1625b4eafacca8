// Stand-in for the vendor IoT app SDK's feedback page, for this project: the page the router opens
// for link://router/feedback (declared for that link in the app's manifest). The text typed here goes
// to the stand-in cloud (standin.cloud.StandInCloud) with the values the app passed in the bundle;
// the page then closes with RESULT_OK.
package com.aliyun.iot.aep.component.router;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import standin.cloud.StandInCloud;

public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Feedback");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        EditText text = new EditText(this);
        text.setId(android.R.id.edit);
        text.setHint("Your feedback");
        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText("Send");
        send.setOnClickListener(v -> {
            Bundle extras = getIntent().getExtras();
            JSONObject values = new JSONObject();
            try {
                for (String key : extras.keySet()) {
                    values.put(key, extras.get(key));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            StandInCloud.get().addFeedback(text.getText().toString(), values);
            setResult(RESULT_OK);
            finish();
        });
        page.addView(text);
        page.addView(send);
        setContentView(page);
    }
}
