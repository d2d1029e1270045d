/*
 * An immutable event with an int code and a string, posted on EventBus by
 * WebViewHelper.postWebNotify.
 */
package unnamed;

/**
 * 网页通知事件；what 为 0 时 data 是当前在前台的网页接口标识。
 */
public class WebNotifyEvent {

    private final int what;
    private final String data;

    public WebNotifyEvent(int what, String data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public String getData() {
        return data;
    }
}
