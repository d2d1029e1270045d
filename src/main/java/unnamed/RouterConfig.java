package unnamed;

/**
 * 路由配置，SdkConfig 仅保存。
 */
public class RouterConfig {
}
