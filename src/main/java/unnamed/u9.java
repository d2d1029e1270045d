package unnamed;

/**
 * 可下拉刷新的视图。
 */
public interface u9 {
}
