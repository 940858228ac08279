/*
 * Serialises portal entities into a binary form. String entities become their text bytes.
 * Parameter entities become a run of type-length-value records, one per parameter value, written
 * into a single buffer that is then copied out.
 */
package cn.com.seltevo.portal.client.support.nio;

import cn.com.seltevo.portal.Asserts;
import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalEntity;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;
import cn.com.seltevo.portal.client.InvalidRequestException;
import cn.com.seltevo.portal.client.Transport;
import cn.com.seltevo.portal.client.TransportException;
import cn.com.seltevo.portal.entity.ParametersEntity;
import cn.com.seltevo.portal.entity.StringEntity;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SocketTransport implements Transport, BinaryTransportEncoder {

    @Override
    public boolean supports(Request request) {
        return false;
    }

    @Override
    public EntityEnclosingResponse execute(Request request, Context context) throws PortalException {
        return null;
    }

    /**
     * Gives a null entry to Asserts before any type test. Any entity type other than string or
     * parameters ends in InvalidRequestException.
     */
    @Override
    public byte[] encode(PortalEntity entity) throws InvalidRequestException, TransportException {
        Asserts.notNull(entity);
        if (entity instanceof StringEntity) {
            // getBytes() with no argument uses the platform default charset, so the same text can
            // give different bytes on different machines.
            return StringEntity.class.cast(entity).getText().getBytes();
        }
        else if (entity instanceof ParametersEntity) {
            // The buffer's capacity is fixed at 4096 bytes. Each record takes 6 header bytes plus
            // its value bytes, and a total above the capacity makes ByteBuffer throw
            // BufferOverflowException.
            ByteBuffer buffer = ByteBuffer.allocate(4096);
            Iterator<Map.Entry<String, String[]>> iterator = ParametersEntity.class.cast(entity).getParameters();
            while (iterator.hasNext()) {
                Map.Entry<String, String[]> entry = iterator.next();
                String[] values = entry.getValue();
                for (String value : values) {
                    // A key with several values writes one record per value. For example, key "a"
                    // with values "x" and "yz" gives 6+1 plus 6+2, which is 15 bytes.
                    new Attribute(entry.getKey(), value).toBuffer(buffer);
                }
            }
            // flip sets the limit to the bytes written and the position back to zero, so
            // remaining() equals the encoded length and only those bytes are copied.
            buffer.flip();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            return bytes;
        }
        throw new InvalidRequestException("unsupported entity.");
    }

    /**
     * A type-length-value attribute.
     */
    class Attribute {

        short type;

        int length;

        byte[] value;

        /**
         * A null value is encoded as zero bytes, and length always holds the byte count, not the
         * character count.
         */
        Attribute(String name, String value) {
            type = typeOfName(name);
            this.value = StringUtils.defaultString(value, "").getBytes();
            length = this.value.length;
        }

        /**
         * Asserts receives the name, checking that it is not blank.
         */
        short typeOfName(String name) {
            Asserts.notBlank(name);
            return 0;
        }

        /**
         * Writes the record big-endian, as ByteBuffer does by default: a 2-byte type, then a
         * 4-byte length, then the raw value bytes.
         */
        void toBuffer(ByteBuffer buffer) {
            buffer.putShort(type);
            buffer.putInt(length);
            buffer.put(value);
        }
    }
}
