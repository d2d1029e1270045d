/*
 * An immutable event pairing an int code with a WebMessageData payload.
 */
package unnamed;

/**
 * 发给网页的消息事件；what 为 0 时把 data 交给页面。
 */
public class WebMessageEvent {

    private final int what;
    private final WebMessageData data;

    public WebMessageEvent(int what, WebMessageData data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public WebMessageData getData() {
        return data;
    }
}
