package cn.jpush.proto.common.message;

// Command 10: sets the tags and alias given in content
public class TagAliasRequest extends RequestPacket {
    private final String content;

    public TagAliasRequest(long messageId, String content) {
        super(10, messageId);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
