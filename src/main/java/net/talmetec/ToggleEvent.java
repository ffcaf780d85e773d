/*
 * Mutable holder for one checked flag, which is false until it is set.
 */
package net.talmetec;

public class ToggleEvent {

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
