/*
 * Packs an IM command and its payload into the body of a push request. The body is the command as
 * a 4-byte int followed by the raw payload bytes.
 */
package cn.jpush.proto.common.message;

import java.nio.ByteBuffer;

// Command 100: an IM command with its payload
public class ImRequest extends RequestPacket {
    private final Body body;

    public ImRequest(long messageId, int imCommand, byte[] data) {
        super(100, messageId);
        body = new Body(imCommand, data);
    }

    public Body getBody() {
        return body;
    }

    @Override
    byte[] bodyBytes() {
        // ByteBuffer is big-endian by default, and a 10-byte payload gives a 14-byte body. A null
        // data array fails here with NullPointerException.
        return ByteBuffer.allocate(4 + body.data.length).putInt(body.imCommand).put(body.data).array();
    }

    public static final class Body {
        private final int imCommand;
        private final byte[] data;

        Body(int imCommand, byte[] data) {
            this.imCommand = imCommand;
            this.data = data;
        }

        public int getImCommand() {
            return imCommand;
        }
    }
}
