/*
 * Full-screen view that shows a text passed in through the launching Intent, with an up button in
 * the action bar.
 */
package com.sf.calculator.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.aohu.scientific.calculator.R;

import net.talmetec.BaseActivity;

public class ResultsActivity extends BaseActivity {

    /**
     * Extra key written by launch and read in onCreate; both sides must use the same value.
     */
    private static final String RESULTS_KEY = "results";

    /**
     * Opens the results screen showing the given text.
     */
    public static void launch(Context context, String resultsStr) {
        final Intent intent = new Intent(context, ResultsActivity.class);
        intent.putExtra(RESULTS_KEY, resultsStr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final TextView resultView = (TextView) findViewById(R.id.ft);
        resultView.setText(getIntent().getStringExtra(RESULTS_KEY));
    }

}
