package ads.adcore

/**
 * 广告元数据接口
 */
interface AdMeta {
    /**
     * Every field is nullable, so callers must handle a missing title, subtitle, image or source.
     */
    val title: String?          // 广告主标题
    val subtitle: String?       // 广告副标题/描述
    val imageUrl: String?       // 广告图片 URL
    val sourceName: String?     // 广告来源名称
}
