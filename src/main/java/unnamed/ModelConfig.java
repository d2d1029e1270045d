package unnamed;

/**
 * 数据模型配置，SdkConfig 仅保存。
 */
public class ModelConfig {
}
