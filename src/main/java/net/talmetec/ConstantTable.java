/*
 * Static map from short lowercase names to constant values stored as decimal strings, filled once
 * when the class loads.
 */
package net.talmetec;

import java.util.HashMap;
import java.util.Map;

/**
 * Named physical constants (SI units) as decimal text.
 */
public class ConstantTable {
    /**
     * getConstants returns this map itself, so a caller's changes reach every later lookup;
     * HashMap keeps no key order.
     */
    private static final Map<String, String> constants = new HashMap<String, String>();

    static {
        constants.put("c", "299792458");
        constants.put("g", "9.80665");
        constants.put("h", "6.62607015E-34");
        constants.put("k", "1.380649E-23");
        constants.put("na", "6.02214076E23");
    }

    public static Map<String, String> getConstants() {
        return constants;
    }
}
