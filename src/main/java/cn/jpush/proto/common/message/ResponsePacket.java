package cn.jpush.proto.common.message;

// The server's answer to the request with the same message id
public class ResponsePacket {
    private final RequestPacket.Head head;

    public ResponsePacket(int command, long messageId) {
        head = new RequestPacket.Head(command, messageId);
    }

    public RequestPacket.Head getHead() {
        return head;
    }

    @Override
    public String toString() {
        return "ResponsePacket[" + head + "]";
    }
}
