/*
 * Holds seven optional contact strings and moves them between a field-tagged binary Protocol
 * stream and a JSONObject, taking each field's numeric id, wire type and JSON key from the static
 * FieldMeta constants. write and read mirror each other: write emits each non-null field between
 * struct markers and ends with a field stop, while read loops over incoming fields until a type-0
 * header, assigning those whose id and type match and skipping the rest. writeJson and readJson do
 * the same job with the FieldMeta names as keys. A field counts as set only when it is non-null,
 * and the has methods and contentEquals all apply that rule.
 */
package net.talmetec;

import org.json.JSONObject;

public class ContactInfo
implements JsonRecord {

  /**
   * Passed to writeStructBegin on output; read calls readStructBegin without it, so on input only
   * the field ids and types matter.
   */
  private static final StructMeta structDesc = new StructMeta("");

  // <editor-fold defaultstate="collapsed" desc="field metadata">
  public static final FieldMeta nameField = new FieldMeta("5F6CC0CB69992F9DA3562EA4AC678FB7", (byte) 11, (short) 1, TypeIds.defaultMeta());
  /**
   * Each public FieldMeta supplies the wire type, the numeric id that read switches on, and,
   * through name(), the JSON key. Its private twin is built with type 0 and only supplies the
   * starting value of the matching instance field.
   */
  private static final FieldMeta nameDefault = new FieldMeta("2783BA4197A6D0B4C399B51C6AD2A4AB", (byte) 0, (short) 1, TypeIds.defaultMeta());
  /**
   * Ids go 1, then 20 to 23, then 40 and 41, and read matches these exact numbers, so data written
   * under a changed id would fall into read's default branch and be skipped.
   */
  public static final FieldMeta emailField = new FieldMeta("8F60C1F0A812D92F4FD68AF142E1D2C8", (byte) 11, (short) 20, TypeIds.defaultMeta());
  private static final FieldMeta emailDefault = new FieldMeta("8F60C1F0A812D92F4FD68AF142E1D2C8", (byte) 0, (short) 20, TypeIds.defaultMeta());
  public static final FieldMeta phoneField = new FieldMeta("63E3ADD044DDCBB7DE4D32C5B2DE5C31", (byte) 11, (short) 21, TypeIds.defaultMeta());
  private static final FieldMeta phoneDefault = new FieldMeta("63E3ADD044DDCBB7DE4D32C5B2DE5C31", (byte) 0, (short) 21, TypeIds.defaultMeta());
  public static final FieldMeta addressField = new FieldMeta("06CA4684BE7A581784E8BB144C359ACF0B24B67967F2A9C12048B65FF742D7FD", (byte) 11, (short) 22, TypeIds.defaultMeta());
  private static final FieldMeta addressDefault = new FieldMeta("06CA4684BE7A581784E8BB144C359ACF0B24B67967F2A9C12048B65FF742D7FD", (byte) 0, (short) 22, TypeIds.defaultMeta());
  public static final FieldMeta cityField = new FieldMeta("650B8C4C2C120D96F1788A32CBFB68ECCC54F2175ADF856A56B0603CAFB873F1", (byte) 11, (short) 23, TypeIds.defaultMeta());
  private static final FieldMeta cityDefault = new FieldMeta("650B8C4C2C120D96F1788A32CBFB68ECCC54F2175ADF856A56B0603CAFB873F1", (byte) 0, (short) 23, TypeIds.defaultMeta());
  public static final FieldMeta countryField = new FieldMeta("192AD2AF5AF5106AF1CCC4397C2A393C", (byte) 11, (short) 40, TypeIds.defaultMeta());
  private static final FieldMeta countryDefault = new FieldMeta("192AD2AF5AF5106AF1CCC4397C2A393C", (byte) 0, (short) 40, TypeIds.defaultMeta());
  public static final FieldMeta zipCodeField = new FieldMeta("0E8D8DBAC1CEBB924C9C0804DE941839", (byte) 11, (short) 41, TypeIds.defaultMeta());
  private static final FieldMeta zipCodeDefault = new FieldMeta("0E8D8DBAC1CEBB924C9C0804DE941839", (byte) 0, (short) 41, TypeIds.defaultMeta());
  // </editor-fold>

  private String name = nameDefault.name();
  /**
   * Each field starts from its default entry's name string rather than from null; because write,
   * writeJson and the has methods treat only null as unset, a fresh object's set state depends on
   * what name() returns.
   */
  private String email = emailDefault.name();
  private String phone = phoneDefault.name();
  private String address = addressDefault.name();
  private String city = cityDefault.name();
  private String country = countryDefault.name();
  private String zipCode = zipCodeDefault.name();

  public ContactInfo() {
  }

  @Override
  public boolean equals(Object other) {
    // Anything that is not a ContactInfo, null included, is unequal; otherwise equality is the
    // field-by-field rule in contentEquals.
    if (other != null && other instanceof ContactInfo) {
      return this.contentEquals((ContactInfo)other);
    } else {
      return false;
    }
  }

  // <editor-fold defaultstate="collapsed" desc="serialization">
  @Override
  public void write(Protocol protocol) throws ProtocolException {
    // validate runs before any output, so a failing check leaves the stream untouched.
    this.validate();
    
    protocol.writeStructBegin(structDesc);

    // A null field is left out entirely rather than written empty, so a reader keeps whatever
    // value it already held for that field.
    if (name != null) {
      protocol.writeFieldBegin(nameField);
      protocol.writeString(this.name);
      protocol.writeFieldEnd();
    }
    if (email != null) {
      protocol.writeFieldBegin(emailField);
      protocol.writeString(this.email);
      protocol.writeFieldEnd();
    }
    if (phone != null) {
      protocol.writeFieldBegin(phoneField);
      protocol.writeString(this.phone);
      protocol.writeFieldEnd();
    }
    if (address != null) {
      protocol.writeFieldBegin(addressField);
      protocol.writeString(this.address);
      protocol.writeFieldEnd();
    }
    if (city != null) {
      protocol.writeFieldBegin(cityField);
      protocol.writeString(this.city);
      protocol.writeFieldEnd();
    }
    if (country != null) {
      protocol.writeFieldBegin(countryField);
      protocol.writeString(this.country);
      protocol.writeFieldEnd();
    }
    if (zipCode != null) {
      protocol.writeFieldBegin(zipCodeField);
      protocol.writeString(this.zipCode);
      protocol.writeFieldEnd();
    }

    // This stop marker is what ends read's loop, which breaks on a field of type 0; without it the
    // reader would keep taking bytes as field headers.
    protocol.writeFieldStop();
    protocol.writeStructEnd();
  }

  @Override
  public void writeJson(JSONObject json) throws ProtocolException {
    this.validate();

    try {
      if (this.name != null) {
        // Keys are the public FieldMeta names, so readJson accepts exactly what this writes; a
        // null field gets no key at all.
        json.put(nameField.name(), this.name);
      }
      if (this.email != null) {
        json.put(emailField.name(), this.email);
      }
      if (this.phone != null) {
        json.put(phoneField.name(), this.phone);
      }
      if (this.address != null) {
        json.put(addressField.name(), this.address);
      }
      if (this.city != null) {
        json.put(cityField.name(), this.city);
      }
      if (this.country != null) {
        json.put(countryField.name(), this.country);
      }
      if (this.zipCode != null) {
        json.put(zipCodeField.name(), this.zipCode);
      }
    } catch (Exception ex) {
      // Any failure from json.put is rewrapped, so callers only have to handle ProtocolException.
      throw new ProtocolException(ex);
    }
  }
  
  @Override
  public int hashCode() {
    // A constant hash stays consistent with equals whatever the content, since equal objects
    // always share it.
    return 0;
  }

  @Override
  public void read(Protocol protocol) throws ProtocolException {
    protocol.readStructBegin();

    while (true) {
      // Fields may arrive in any order; each pass reads one header and handles exactly one field.
      FieldMeta field = protocol.readFieldBegin();

      if (field.type == 0) {
        break;
      }

      // A known id is accepted only with type 11, the type that pairs with writeString and
      // readString. For example, id 20 arriving as type 8 is skipped and email keeps its old
      // value. Unknown ids reach default and are skipped, so input carrying extra fields can still
      // be read.
      switch (field.id) {
        case 1:
          if (field.type == 11) {
            this.name = protocol.readString();
          } else {
            ProtocolUtils.skip(protocol, field.type);
          }
        break;
        case 20:
          if (field.type == 11) {
            this.email = protocol.readString();
          } else {
            ProtocolUtils.skip(protocol, field.type);
          }
        break;
        case 21:
          if (field.type == 11) {
            this.phone = protocol.readString();
          } else {
            ProtocolUtils.skip(protocol, field.type);
          }
        break;
        case 22:
          if (field.type == 11) {
            this.address = protocol.readString();
          } else {
            ProtocolUtils.skip(protocol, field.type);
          }
        break;
        case 23:
          if (field.type == 11) {
            this.city = protocol.readString();
          } else {
            ProtocolUtils.skip(protocol, field.type);
          }
        break;
        case 40:
          if (field.type == 11) {
            this.country = protocol.readString();
          } else {
            ProtocolUtils.skip(protocol, field.type);
          }
        break;
        case 41:
          if (field.type == 11) {
            this.zipCode = protocol.readString();
          } else {
            ProtocolUtils.skip(protocol, field.type);
          }
        break;
        default:
          ProtocolUtils.skip(protocol, field.type);
        break;
      }

      // Runs after every field, whether it was assigned or skipped, so each readFieldBegin is
      // matched by a readFieldEnd.
      protocol.readFieldEnd();
    }

    protocol.readStructEnd();
    // Fields absent from the input are not cleared, so reading into a reused object mixes old and
    // new values; validate then sees the merged state.
    this.validate();
  }

  @Override
  public void readJson(JSONObject json) throws ProtocolException {
    this.validate();

    try {
      // Only keys that are present overwrite a field. optString returns the value as text, so a
      // number such as 7 becomes "7".
      if (json.has(nameField.name())) {
        this.name = json.optString(nameField.name());
      }
      if (json.has(emailField.name())) {
        this.email = json.optString(emailField.name());
      }
      if (json.has(phoneField.name())) {
        this.phone = json.optString(phoneField.name());
      }
      if (json.has(addressField.name())) {
        this.address = json.optString(addressField.name());
      }
      if (json.has(cityField.name())) {
        this.city = json.optString(cityField.name());
      }
      if (json.has(countryField.name())) {
        this.country = json.optString(countryField.name());
      }
      if (json.has(zipCodeField.name())) {
        this.zipCode = json.optString(zipCodeField.name());
      }
    } catch (Exception ex) {
      throw new ProtocolException(ex);
    }
  }

  // </editor-fold>

  public boolean contentEquals(ContactInfo other) {
    // Each block applies one rule: both null counts as equal, exactly one null makes the objects
    // unequal, and when both are set String.equals decides. For example, name "Ann" against null
    // returns false at the first block without looking at the later fields.
    if (other != null) {
      {
        boolean thisIsSet = this.hasName();
        boolean otherIsSet = other.hasName();

        if (!((!thisIsSet && !otherIsSet) || (thisIsSet && otherIsSet && this.name.equals(other.name)))) {
          return false;
        }
      }
      {
        boolean thisIsSet = this.hasEmail();
        boolean otherIsSet = other.hasEmail();

        if (!((!thisIsSet && !otherIsSet) || (thisIsSet && otherIsSet && this.email.equals(other.email)))) {
          return false;
        }
      }
      {
        boolean thisIsSet = this.hasPhone();
        boolean otherIsSet = other.hasPhone();

        if (!((!thisIsSet && !otherIsSet) || (thisIsSet && otherIsSet && this.phone.equals(other.phone)))) {
          return false;
        }
      }
      {
        boolean thisIsSet = this.hasAddress();
        boolean otherIsSet = other.hasAddress();

        if (!((!thisIsSet && !otherIsSet) || (thisIsSet && otherIsSet && this.address.equals(other.address)))) {
          return false;
        }
      }
      {
        boolean thisIsSet = this.hasCity();
        boolean otherIsSet = other.hasCity();

        if (!((!thisIsSet && !otherIsSet) || (thisIsSet && otherIsSet && this.city.equals(other.city)))) {
          return false;
        }
      }
      {
        boolean thisIsSet = this.hasCountry();
        boolean otherIsSet = other.hasCountry();

        if (!((!thisIsSet && !otherIsSet) || (thisIsSet && otherIsSet && this.country.equals(other.country)))) {
          return false;
        }
      }
      {
        boolean thisIsSet = this.hasZipCode();
        boolean otherIsSet = other.hasZipCode();

        if (!((!thisIsSet && !otherIsSet) || (thisIsSet && otherIsSet && this.zipCode.equals(other.zipCode)))) {
          return false;
        }
      }
    } else {
      return false;
    }

    return true;
  }


  /**
   * Holds no checks; write, writeJson, read and readJson all call it, so a check added here runs
   * on every path in and out.
   */
  public void validate() {
  }

  public String getCountry() {
    return this.country;
  }

  /**
   * Each has method treats a non-null value as set, the same test write and writeJson use to
   * decide whether to emit a field.
   */
  public boolean hasPhone() {
    return this.phone != null;
  }

  public boolean hasCountry() {
    return this.country != null;
  }

  public String getZipCode() {
    return this.zipCode;
  }

  public boolean hasAddress() {
    return this.address != null;
  }

  public boolean hasEmail() {
    return this.email != null;
  }

  public boolean hasCity() {
    return this.city != null;
  }

  public String getName() {
    return this.name;
  }

  public boolean hasZipCode() {
    return this.zipCode != null;
  }

  public boolean hasName() {
    return this.name != null;
  }

}
