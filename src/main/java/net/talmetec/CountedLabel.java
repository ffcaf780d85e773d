/*
 * Pairs a 32-bit count with an optional label string and serializes them to a field-tagged
 * Protocol stream or to a JSONObject, taking ids, wire types and JSON keys from the FieldMeta
 * constants. The count is always written, while the label is written only when non-null. On input,
 * read and readJson record in countSetFlags whether a count arrived. contentEquals compares count
 * by value and label by the both-null-or-equal rule.
 */
package net.talmetec;

import org.json.JSONObject;

public class CountedLabel
implements JsonRecord {

  private static final StructMeta structDesc = new StructMeta("");

  // <editor-fold defaultstate="collapsed" desc="field metadata">
  public static final FieldMeta countField = new FieldMeta("84A6C6E9A1CBA4A382F3388347AF582C", (byte) 8, (short) 1, TypeIds.defaultMeta());
  /**
   * Type 8 carries count through writeI32 and readI32, and type 11 carries label as a string; read
   * accepts only these exact id and type pairs.
   */
  public static final FieldMeta labelField = new FieldMeta("2BC076B3C9C031E94FE39B22C136FA84", (byte) 11, (short) 2, TypeIds.defaultMeta());
  // </editor-fold>

  private int count;
  private String label;
  /**
   * Slot 0 is set through markCountSet when read or readJson receives a count; write and
   * contentEquals never consult it.
   */
  private boolean[] countSetFlags = new boolean[1];

  public CountedLabel() {
  }

  @Override
  public boolean equals(Object other) {
    if (other != null && other instanceof CountedLabel) {
      return this.contentEquals((CountedLabel)other);
    } else {
      return false;
    }
  }

  /**
   * Holds no checks; it is called at the start of write, writeJson and readJson and at the end of
   * read.
   */
  public void validate() {
  }

  // <editor-fold defaultstate="collapsed" desc="serialization">
  @Override
  public void write(Protocol protocol) throws ProtocolException {
    this.validate();
    
    protocol.writeStructBegin(structDesc);

    // count has no null state, so it is written every time, even when it is 0.
    protocol.writeFieldBegin(countField);
    protocol.writeI32(this.count);
    protocol.writeFieldEnd();
    if (label != null) {
      protocol.writeFieldBegin(labelField);
      protocol.writeString(this.label);
      protocol.writeFieldEnd();
    }

    protocol.writeFieldStop();
    protocol.writeStructEnd();
  }

  @Override
  public void writeJson(JSONObject json) throws ProtocolException {
    this.validate();

    try {
      // Because count is always emitted, reading this JSON back through readJson always marks the
      // count as set.
      json.put(countField.name(), this.count);
      if (this.label != null) {
        json.put(labelField.name(), this.label);
      }
    } catch (Exception ex) {
      throw new ProtocolException(ex);
    }
  }
  
  @Override
  public int hashCode() {
    // A constant hash agrees with equals for any content.
    return 0;
  }

  @Override
  public void read(Protocol protocol) throws ProtocolException {
    protocol.readStructBegin();

    while (true) {
      FieldMeta field = protocol.readFieldBegin();

      if (field.type == 0) {
        break;
      }

      switch (field.id) {
        case 1:
          // A count field arriving with any type other than 8 is skipped, leaving both count and
          // its flag unchanged.
          if (field.type == 8) {
            this.count = protocol.readI32();
            this.markCountSet(true);
          } else {
            ProtocolUtils.skip(protocol, field.type);
          }
        break;
        case 2:
          if (field.type == 11) {
            this.label = protocol.readString();
          } else {
            ProtocolUtils.skip(protocol, field.type);
          }
        break;
        default:
          ProtocolUtils.skip(protocol, field.type);
        break;
      }

      protocol.readFieldEnd();
    }

    protocol.readStructEnd();
    this.validate();
  }

  @Override
  public void readJson(JSONObject json) throws ProtocolException {
    this.validate();

    try {
      if (json.has(countField.name())) {
        // optInt gives 0 when the value cannot be read as a number, yet the flag is still set,
        // because only the key's presence is checked.
        this.count = json.optInt(countField.name());
        this.markCountSet(true);
      }
      if (json.has(labelField.name())) {
        this.label = json.optString(labelField.name());
      }
    } catch (Exception ex) {
      throw new ProtocolException(ex);
    }
  }

  // </editor-fold>
  public void markCountSet(boolean isSet) {
    this.countSetFlags[0] = isSet;
  }

  public boolean hasLabel() {
    return this.label != null;
  }

  public boolean contentEquals(CountedLabel other) {
    if (other != null) {
      {
        // count is compared by value alone and the set flag plays no part, so a count read as 0
        // equals a count that was never set.
        if ((this.count != other.count)) {
          return false;
        }
      }
      {
        boolean thisIsSet = this.hasLabel();
        boolean otherIsSet = other.hasLabel();

        if (!((!thisIsSet && !otherIsSet) || (thisIsSet && otherIsSet && this.label.equals(other.label)))) {
          return false;
        }
      }
    } else {
      return false;
    }

    return true;
  }

}
