package net.talmetec;

import org.apache.thrift.TFieldRequirementType;

/**
 * Metadata codes of the records' fields.
 */
public final class TypeIds {

    private TypeIds() {
    }

    /**
     * The requirement of a field that is neither required nor optional.
     */
    public static byte defaultMeta() {
        return TFieldRequirementType.DEFAULT;
    }
}
