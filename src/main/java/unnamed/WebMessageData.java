/*
 * An immutable message made of a type string and a content string.
 */
package unnamed;

/**
 * 网页消息：类型与内容。
 */
public class WebMessageData {

    private final String type;
    private final String content;

    public WebMessageData(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
