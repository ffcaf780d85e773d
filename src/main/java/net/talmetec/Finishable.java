/*
 * Callback type with a single method, onFinish, for the holder of an implementer to call.
 */
package net.talmetec;

public interface Finishable {

    void onFinish();

}
