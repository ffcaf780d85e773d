/*
 * Click handler for the money-capitalisation screen. It copies whatever text the activity's result
 * view currently shows to the system clipboard, then confirms with a short Snackbar.
 */
package net.talmetec;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.sf.calculator.activities.CapitalMoneyActivity;

public class CopyResultListener implements View.OnClickListener {

    final CapitalMoneyActivity activity;

    public CopyResultListener(CapitalMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The clipboard service comes from the clicked view's context.
        ClipboardManager cmb = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(CapitalMoneyActivity.getResultView(activity).getText());
        // The fixed Chinese message says the conversion result was copied.
        Snackbar.make(v, "已复制转换结果", Snackbar.LENGTH_SHORT).show();

    }
}
