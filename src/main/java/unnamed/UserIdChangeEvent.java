/*
 * An immutable event that carries one int code.
 */
package unnamed;

/**
 * 用户变化事件；what 为 1 时用户已登录。
 */
public class UserIdChangeEvent {

    private final int what;

    public UserIdChangeEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
