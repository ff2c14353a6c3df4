/*
 * Shared constants: the image-count cap, a preference key name and an application name.
 */
package com.solsalia.precom.util;

public class CustomConstants {
    public static final int MAX_IMAGE_SIZE = 9;// 发表帖子时选取照片最大数

    public static final String PREF_TEMP_IMAGES = "pref_temp_images";
    public static final String APPLICATION_NAME = "myApp";
}
