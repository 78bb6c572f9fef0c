// Stand-in for the Qualtrics digital SDK's survey screen (the SDK is served by no registry).
// It loads no survey: it only shows the target URL it was started with ("targetURL" extra).
package com.qualtrics.digital;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class QualtricsSurveyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("targetURL"));
        setContentView(text);
    }
}
