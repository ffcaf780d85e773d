/*
 * Callback contract with two handlers, each given the View the action came from.
 */
package net.talmetec;

import android.view.View;

public interface ViewActionCallback {
  void onPrimaryAction(View view);
  void onSecondaryAction(View view);
}
