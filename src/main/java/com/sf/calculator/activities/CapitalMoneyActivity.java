/*
 * Converts a decimal number string into Chinese capital-money text on a screen with one input and
 * one result view. onCreate attaches a ResultWatcher to the input and a CopyResultListener to the
 * result view. capitalizeAmount rejects oversized values and passes the rest to formatCapital,
 * which writes each digit as a numeral followed by its place unit.
 */
package com.sf.calculator.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.aohu.scientific.calculator.R;

import net.talmetec.BaseActivity;
import net.talmetec.CopyResultListener;
import net.talmetec.ResultWatcher;
import net.talmetec.ViewStyler;

public class CapitalMoneyActivity extends BaseActivity {

    private TextView convertedTextView;
    /**
     * Capital numerals, indexed by digit value 0 to 9.
     */
    private static final char[] NUMBER_CHINESE = {'零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖'};
    /**
     * Indexes 0 to 5 are the fractional places from smallest up to the tenth; index 6 is the unit
     * place, and each higher index is one more integer place, up to index 58.
     */
    private static final char[] UNIT_CHINESE = {'忽', '丝', '毫', '厘', '分', '角', '元', '拾', '佰', '仟', '万', '拾', '佰', '仟', '亿', '拾', '佰', '仟', '兆', '拾', '佰', '仟', '京', '拾', '佰', '仟', '垓', '拾', '佰', '仟', '秭', '拾', '佰', '仟', '穰', '拾', '佰', '仟', '沟', '拾', '佰', '仟', '涧', '拾', '佰', '仟', '正', '拾', '佰', '仟', '载', '拾', '佰', '仟', '极', '拾', '佰', '仟', '恒'};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initializeConvertedTextView();
        setupInputWatcher();
    }

    /**
     * Returns null until onCreate has run initializeConvertedTextView.
     */
    public static TextView getResultView(CapitalMoneyActivity activity) {
        return activity.convertedTextView;
    }

    private void initializeConvertedTextView() {
        convertedTextView = (TextView) findViewById(R.id.eh);
        ViewStyler.with(convertedTextView).apply(6);
        convertedTextView.setOnClickListener(new CopyResultListener(this));
    }

    private void setupInputWatcher() {
        EditText inputEditText = (EditText) findViewById(R.id.ed);
        ViewStyler.with(inputEditText);
        inputEditText.addTextChangedListener(new ResultWatcher(this));
    }

    public String capitalizeAmount(final String result) {
        double parsedResult = Double.parseDouble(result);
        // Values above 1e52 get a fixed message instead of a conversion; parseDouble throws
        // NumberFormatException on text that is not a number.
        if (parsedResult > 1e52) {
            return "数值太大，无法转换";
        }

        return formatCapital(result);
    }

    private String formatCapital(String value) {
        String numericPart = value;
        String decimalPart = "";

        if (value.indexOf(".") > -1) {
            int decimalIndex = value.indexOf(".");
            numericPart = value.substring(0, decimalIndex);
            decimalPart = value.substring(decimalIndex + 1);
        }

        StringBuffer resultBuffer = new StringBuffer();

        // Integer digits take their units from index 6 upwards, counted from the last digit
        for (int i = 0; i < numericPart.length(); i++) {
            // Any character other than a digit, such as a sign or an exponent, makes
            // Integer.parseInt throw NumberFormatException.
            int digit = Integer.parseInt(String.valueOf(numericPart.charAt(i)));
            resultBuffer.append(NUMBER_CHINESE[digit]);
            // For "12", digit 1 takes index 2+5-0=7 (拾) and digit 2 takes index 6 (元); zero digits
            // still get 零 plus their unit.
            resultBuffer.append(UNIT_CHINESE[numericPart.length() + 5 - i]);
        }

        if (decimalPart.length() >= 1) {
            for (int i = 0; i < decimalPart.length(); i++) {
                int fraction = Integer.parseInt(String.valueOf(decimalPart.charAt(i)));
                resultBuffer.append(NUMBER_CHINESE[fraction]);
                // Fractional digits take indexes 5 down to 0, so ".5" gives 伍角; from the seventh
                // digit on, only the numeral is appended.
                if (i < 6) {
                    resultBuffer.append(UNIT_CHINESE[5 - i]);
                }
            }
        } else {
            // With no fractional part the text ends in 整, so "12" becomes 壹拾贰元整.
            resultBuffer.append('整');
        }

        return resultBuffer.toString();
    }
}
