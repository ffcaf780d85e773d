/*
 * List page built once in onCreate. Each entry of the constant map becomes one text row in a
 * simple one-line list adapter, in the map's iteration order.
 */
package net.talmetec;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The named constants the calculator knows, each with its value.
 */
public class SecondPageFragment extends ListFragment {

    public static SecondPageFragment newInstance() {
        return new SecondPageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> rows = new ArrayList<>();
        for (Map.Entry<String, String> constant : ConstantTable.getConstants().entrySet()) {
            // A constant named e with value 2.718 would show as the row "e = 2.718".
            rows.add(constant.getKey() + " = " + constant.getValue());
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
