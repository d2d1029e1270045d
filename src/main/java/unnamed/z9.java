package unnamed;

import androidx.annotation.NonNull;

/**
 * 下拉刷新监听。
 */
public interface z9 {

    /**
     * 开始刷新。
     */
    void o0OoOooO(@NonNull u9 layout);
}
