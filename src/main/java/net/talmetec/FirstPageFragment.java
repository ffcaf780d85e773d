/*
 * Inflates the calculator page as a DrawerLayout and wires its controls. The run button evaluates
 * the expression text with a new Evaluator and shows the value's text, and tapping the result
 * opens ResultsActivity with that text. A list in the end drawer inserts a function name plus "("
 * at the cursor. The fragment registers on the default EventBus in onCreateView and unregisters in
 * onDestroyView, so ToggleEvents reach it only while its view exists.
 */
package net.talmetec;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aohu.scientific.calculator.R;
import com.sf.calculator.activities.ResultsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The calculator page: runs the typed expression; its end drawer inserts function names.
 */
public class FirstPageFragment extends Fragment {

    /**
     * Root of the inflated layout, set in onCreateView; it is null before that.
     */
    private DrawerLayout drawerLayout;

    public static FirstPageFragment newInstance() {
        return new FirstPageFragment();
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false leaves attaching the view to the container to the fragment manager.
        drawerLayout = (DrawerLayout) inflater.inflate(R.layout.page_calc, container, false);
        EditText expression = drawerLayout.findViewById(R.id.expression);
        TextView result = drawerLayout.findViewById(R.id.result);
        drawerLayout.findViewById(R.id.run).setOnClickListener(v ->
                result.setText(new Evaluator(expression.getText().toString()).evaluate().value.toString()));
        result.setOnClickListener(v -> ResultsActivity.launch(getActivity(), result.getText().toString()));
        drawerLayout.findViewById(R.id.functions).setOnClickListener(v -> drawerLayout.openDrawer(Gravity.END));

        // The drawer labels follow FunctionTable's order, so a row's position indexes both names
        // and entries.
        String[] names = new String[FunctionTable.entries.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = FunctionTable.entries[i].name;
        }
        ListView functionList = drawerLayout.findViewById(R.id.function_list);
        functionList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        // Inserts at the selection start; selected text is kept, and the name goes before it.
        functionList.setOnItemClickListener((parent, view, position, id) ->
                expression.getText().insert(expression.getSelectionStart(), names[position] + "("));

        EventBus.getDefault().register(this);
        return drawerLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps the screen on while the toggle menu item is checked.
     */
    @Subscribe
    public void onToggle(ToggleEvent event) {
        // drawerLayout is set whenever this runs, because the subscription lasts only from
        // onCreateView to onDestroyView.
        drawerLayout.setKeepScreenOn(event.isChecked());
    }
}
