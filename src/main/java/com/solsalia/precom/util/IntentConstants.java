/*
 * String keys shared by both ends for image-picking data: album bucket name, image list, remaining
 * slots and previewed index.
 */
package com.solsalia.precom.util;

public class IntentConstants {
    /**
     * 从相册获取快照的缓存目录名
     */
    public final static String EXTRA_BUCKET_NAME = "buck_name";
    /**
     * 图片列表
     */
    public final static String EXTRA_IMAGE_LIST = "image_list";

    /**
     * 还剩多少有效图片
     */
    public final static String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";

    /**
     * 当前预览图片的索引
     */
    public final static String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
}
