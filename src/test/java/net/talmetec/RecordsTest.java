/*
 * Tests two record types, ContactInfo and CountedLabel. Each can be written to and read from a
 * Protocol over a Thrift binary protocol on an in-memory buffer, and to and from JSON objects
 * keyed by the names in their field metadata. The tests cover binary and JSON round trips and
 * value equality, defaults on a new record, and skipping of unknown or mistyped fields when
 * reading. They also cover JSON reads that update only the keys present, and the wrapped failure
 * when the stream ends too soon.
 */
package net.talmetec;

import static org.junit.Assert.*;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TMemoryBuffer;
import org.json.JSONObject;
import org.junit.Test;

public class RecordsTest {

    private static Protocol buffer() throws Exception {
        // Writes and reads on one Protocol share its buffer, so a read consumes what an earlier
        // write left there.
        return new Protocol(new TBinaryProtocol(new TMemoryBuffer(64)));
    }

    private static ContactInfo contact(String name, String zip) throws Exception {
        ContactInfo c = new ContactInfo();
        // JSON keys are taken from the field metadata names, so the test depends on no literal key
        // strings.
        c.readJson(new JSONObject().put(ContactInfo.nameField.name(), name)
                .put(ContactInfo.zipCodeField.name(), zip));
        return c;
    }

    @Test
    public void contactRoundTripsThroughBytesAndJson() throws Exception {
        ContactInfo c = contact("Ann", "10115");
        Protocol p = buffer();
        c.write(p);
        ContactInfo back = new ContactInfo();
        back.read(p);
        // A different instance compares equal, so equals compares field values.
        assertEquals(c, back);
        assertEquals("Ann", back.getName());

        JSONObject json = new JSONObject();
        c.writeJson(json);
        assertEquals("10115", json.getString(ContactInfo.zipCodeField.name()));
        ContactInfo fromJson = new ContactInfo();
        fromJson.readJson(json);
        assertEquals(c, fromJson);
        assertNotEquals(c, contact("Ann", "10117"));
    }

    @Test
    public void newContactCarriesDefaultNames() {
        ContactInfo c = new ContactInfo();
        // A new contact starts with default values: the default country equals its field's
        // metadata name.
        assertEquals("2783BA4197A6D0B4C399B51C6AD2A4AB", c.getName());
        assertEquals(ContactInfo.countryField.name(), c.getCountry());
    }

    @Test
    public void emptyCountedLabelRoundTrips() throws Exception {
        CountedLabel label = new CountedLabel();
        Protocol p = buffer();
        label.write(p);
        CountedLabel back = new CountedLabel();
        back.read(p);
        assertEquals(label, back);
        // A label that was never set is still unset after a round trip. In JSON, count is written
        // as 0 and the label key is left out.
        assertFalse(back.hasLabel());

        JSONObject json = new JSONObject();
        label.writeJson(json);
        assertEquals(0, json.getInt(CountedLabel.countField.name()));
        assertFalse(json.has(CountedLabel.labelField.name()));
        CountedLabel fromJson = new CountedLabel();
        fromJson.readJson(json);
        assertEquals(label, fromJson);
    }

    @Test
    public void readSkipsUnknownAndMistypedFields() throws Exception {
        Protocol p = buffer();
        // The hand-written struct has three fields: an i32 field with the unknown id 99, an i32
        // under id 1 that has to be skipped (the name stays at its default), and the country as a
        // string, followed by a stop.
        p.writeStructBegin(new StructMeta(""));
        p.writeFieldBegin(new FieldMeta("", (byte) 8, (short) 99, TypeIds.defaultMeta()));
        p.writeI32(5);
        p.writeFieldEnd();
        p.writeFieldBegin(new FieldMeta("", (byte) 8, (short) 1, TypeIds.defaultMeta()));
        p.writeI32(6);
        p.writeFieldEnd();
        p.writeFieldBegin(ContactInfo.countryField);
        p.writeString("NZ");
        p.writeFieldEnd();
        p.writeFieldStop();
        p.writeStructEnd();

        ContactInfo c = new ContactInfo();
        c.read(p);
        assertEquals("NZ", c.getCountry());
        assertEquals(new ContactInfo().getName(), c.getName());
    }

    @Test
    public void jsonKeepsAbsentFieldsAndTakesTextOfNumbers() throws Exception {
        ContactInfo c = contact("Ann", "10115");
        // The JSON read updates only the keys it holds, so the name stays "Ann". A numeric zip is
        // taken as its text, "8000".
        c.readJson(new JSONObject().put(ContactInfo.zipCodeField.name(), 8000));
        assertEquals("Ann", c.getName());
        assertEquals("8000", c.getZipCode());

        CountedLabel label = new CountedLabel();
        label.readJson(new JSONObject().put(CountedLabel.countField.name(), 3));
        label.readJson(new JSONObject().put(CountedLabel.countField.name(), "many"));
        // After a numeric count and then a text count, the test expects the label to equal a fresh
        // one.
        assertEquals(new CountedLabel(), label);
    }

    @Test
    public void truncatedStreamFailsWithProtocolException() throws Exception {
        try {
            // Reading from an empty buffer fails with a ProtocolException that carries the
            // underlying error as its cause.
            new CountedLabel().read(buffer());
            fail();
        } catch (ProtocolException expected) {
            assertNotNull(expected.getCause());
        }
    }
}
