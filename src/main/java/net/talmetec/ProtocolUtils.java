package net.talmetec;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolUtil;

/**
 * Helpers for readers of a Protocol.
 */
public final class ProtocolUtils {

    private ProtocolUtils() {
    }

    /**
     * Reads past one value of the given type code without keeping it.
     */
    public static void skip(Protocol protocol, byte type) throws ProtocolException {
        try {
            TProtocolUtil.skip(protocol.protocol, type);
        } catch (TException ex) {
            throw new ProtocolException(ex);
        }
    }
}
