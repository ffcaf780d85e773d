/*
 * Every method forwards exactly one call and rethrows the checked TException as ProtocolException,
 * so record code handles a single exception type. Writers call struct begin, then for each field a
 * field begin, the value and a field end, then a field stop and a struct end. Readers mirror this
 * and read field headers until one has the stop type. The wrapped protocol tracks the position in
 * its transport, so calls must come in exactly that order.
 */
package net.talmetec;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;

/**
 * Writes and reads the records' structs through a Thrift protocol, for example a TBinaryProtocol
 * over a TMemoryBuffer, turning its TException into a ProtocolException.
 */
public class Protocol {

    /**
     * Package-private so that ProtocolUtils.skip can hand this same protocol to TProtocolUtil,
     * which keeps skipped bytes in step with the reads made here.
     */
    final TProtocol protocol;

    public Protocol(TProtocol protocol) {
        this.protocol = protocol;
    }

    public void writeStructBegin(StructMeta struct) throws ProtocolException {
        try {
            protocol.writeStructBegin(struct.struct);
        } catch (TException ex) {
            throw new ProtocolException(ex);
        }
    }

    public void writeStructEnd() throws ProtocolException {
        try {
            protocol.writeStructEnd();
        } catch (TException ex) {
            throw new ProtocolException(ex);
        }
    }

    public void writeFieldBegin(FieldMeta field) throws ProtocolException {
        try {
            // FieldMeta is passed through unchanged as the TField the library expects.
            protocol.writeFieldBegin(field);
        } catch (TException ex) {
            throw new ProtocolException(ex);
        }
    }

    public void writeFieldEnd() throws ProtocolException {
        try {
            protocol.writeFieldEnd();
        } catch (TException ex) {
            throw new ProtocolException(ex);
        }
    }

    public void writeFieldStop() throws ProtocolException {
        try {
            // The stop marker ends the field list, and readers depend on it to leave their field
            // loop, so it must come before writeStructEnd.
            protocol.writeFieldStop();
        } catch (TException ex) {
            throw new ProtocolException(ex);
        }
    }

    public void writeI32(int value) throws ProtocolException {
        try {
            protocol.writeI32(value);
        } catch (TException ex) {
            throw new ProtocolException(ex);
        }
    }

    public void writeString(String value) throws ProtocolException {
        try {
            protocol.writeString(value);
        } catch (TException ex) {
            throw new ProtocolException(ex);
        }
    }

    public void readStructBegin() throws ProtocolException {
        try {
            protocol.readStructBegin();
        } catch (TException ex) {
            throw new ProtocolException(ex);
        }
    }

    public void readStructEnd() throws ProtocolException {
        try {
            protocol.readStructEnd();
        } catch (TException ex) {
            throw new ProtocolException(ex);
        }
    }

    /**
     * The binary form carries no field names, so the returned meta's name is empty.
     */
    public FieldMeta readFieldBegin() throws ProtocolException {
        try {
            TField field = protocol.readFieldBegin();
            // The wire carries no requirement, so each field read here gets the default
            // requirement from TypeIds. A returned type of TType.STOP marks the end of the
            // struct's fields.
            return new FieldMeta(field.name, field.type, field.id, TypeIds.defaultMeta());
        } catch (TException ex) {
            throw new ProtocolException(ex);
        }
    }

    public void readFieldEnd() throws ProtocolException {
        try {
            protocol.readFieldEnd();
        } catch (TException ex) {
            throw new ProtocolException(ex);
        }
    }

    public int readI32() throws ProtocolException {
        try {
            return protocol.readI32();
        } catch (TException ex) {
            throw new ProtocolException(ex);
        }
    }

    public String readString() throws ProtocolException {
        try {
            return protocol.readString();
        } catch (TException ex) {
            throw new ProtocolException(ex);
        }
    }
}
