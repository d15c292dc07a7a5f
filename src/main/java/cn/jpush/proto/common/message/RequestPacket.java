package cn.jpush.proto.common.message;

import java.nio.ByteBuffer;

// A request to the push server: a head (message id, command, login flag, uid) and what the subclass adds
public class RequestPacket {
    private final Head head;

    public RequestPacket(int command, long messageId) {
        head = new Head(command, messageId);
    }

    public Head getHead() {
        return head;
    }

    public int getCommand() {
        return head.command;
    }

    public void setLoginFlag(int loginFlag) {
        head.loginFlag = loginFlag;
    }

    public void setUid(long uid) {
        head.uid = uid;
    }

    // The head as sent: command, login flag, message id, uid (big-endian), then the body
    public byte[] toBytes() {
        byte[] body = bodyBytes();
        return ByteBuffer.allocate(22 + body.length).putShort((short) head.command).putInt(head.loginFlag)
                .putLong(head.messageId).putLong(head.uid).put(body).array();
    }

    byte[] bodyBytes() {
        return new byte[0];
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + head + "]";
    }

    public static final class Head {
        final int command;
        // Boxed once: handlers match their messages by this object
        private final Long messageId;
        int loginFlag;
        long uid;

        public Head(int command, long messageId) {
            this.command = command;
            this.messageId = messageId;
        }

        public Long getMessageId() {
            return messageId;
        }

        @Override
        public String toString() {
            return "command=" + command + ", messageId=" + messageId + ", loginFlag=" + loginFlag + ", uid=" + uid;
        }
    }
}
