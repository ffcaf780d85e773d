package net.talmetec;

import org.json.JSONObject;

/**
 * A record written to and read from a binary Protocol or a JSONObject.
 */
public interface JsonRecord {

    void write(Protocol protocol) throws ProtocolException;

    void read(Protocol protocol) throws ProtocolException;

    void writeJson(JSONObject json) throws ProtocolException;

    void readJson(JSONObject json) throws ProtocolException;
}
