package net.talmetec;

import org.apache.thrift.protocol.TStruct;

/**
 * Name of a record as the protocol writes it at the start of its struct.
 */
public class StructMeta {

    final TStruct struct;

    public StructMeta(String name) {
        this.struct = new TStruct(name);
    }
}
