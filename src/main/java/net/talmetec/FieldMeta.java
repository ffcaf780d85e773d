package net.talmetec;

import org.apache.thrift.protocol.TField;

/**
 * Name, type code and id of a record's field, as the binary protocol writes and reads them.
 */
public class FieldMeta extends TField {

    /**
     * meta is the field's requirement (TypeIds.defaultMeta()); the wire form does not carry it.
     */
    public FieldMeta(String name, byte type, short id, byte meta) {
        super(name, type, id);
    }

    public String name() {
        return this.name;
    }
}
