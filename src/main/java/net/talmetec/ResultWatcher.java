/*
 * Text watcher for the money-capitalisation input. Each edit rewrites the activity's result view:
 * "···" for empty input or a lone dot, a Chinese warning that at most six decimal places are
 * allowed, or else the text capitalizeAmount returns for the input.
 */
package net.talmetec;

import android.text.Editable;
import android.text.TextWatcher;

import com.sf.calculator.activities.CapitalMoneyActivity;

public class ResultWatcher implements TextWatcher {

    final CapitalMoneyActivity activity;

    public ResultWatcher(CapitalMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String string = s.toString();

        if (s.length() == 0 || string.equals(".")) {
            CapitalMoneyActivity.getResultView(activity).setText("···");
        } else {
            int index = string.indexOf(".");
            // Only the first dot counts, and the substring includes that dot, so a length over 7
            // means seven or more fraction digits; "1.1234567" warns, "1.123456" does not.
            if (index != -1 && string.substring(index, string.length()).length() > 7)
                CapitalMoneyActivity.getResultView(activity).setText("小数点后不得超过6位");
            else
                CapitalMoneyActivity.getResultView(activity).setText(activity.capitalizeAmount(s.toString()));

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }



}
