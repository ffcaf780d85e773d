/*
 * Inflates the radix page and limits the base picker to 2 through 16 before any click. A click on
 * convert reads the input text and the picked base, parses the number, and shows either the
 * formatted digits or an invalid-input message in the result view.
 */
package net.talmetec;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aohu.scientific.calculator.R;

/**
 * Number base conversion: a decimal number or digits~base, shown in a base from 2 to 16.
 */
public class ThirdPageFragment extends Fragment {

    public static ThirdPageFragment newInstance() {
        return new ThirdPageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.page_radix, container, false);
        EditText input = page.findViewById(R.id.radix_input);
        NumberPicker base = page.findViewById(R.id.radix_base);
        TextView result = page.findViewById(R.id.radix_result);
        base.setMinValue(2);
        base.setMaxValue(16);
        page.findViewById(R.id.radix_convert).setOnClickListener(v -> {
            String text = input.getText().toString();
            int radix = base.getValue();
            try {
                // Text without '~' is parsed as a plain decimal by Double, where empty or
                // malformed text throws; text with it goes to RadixConverter. The digit count
                // below comes out as 52 in base 2, 15 in base 10 (15.65 truncated) and 13 in base
                // 16.
                double n = text.indexOf('~') < 0 ? Double.parseDouble(text) : RadixConverter.parseNumber(text);
                // As many digits as a double holds in that base
                result.setText(RadixConverter.formatNumber(n, radix, (int) (52 * Math.log(2) / Math.log(radix))));
            } catch (NumberFormatException e) {
                result.setText(R.string.radix_invalid);
            }
        });
        return page;
    }
}
