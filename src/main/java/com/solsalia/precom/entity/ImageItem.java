/*
 * Serializable holder for one image's paths, id and selection flag, exposed as public mutable
 * fields with no accessors.
 */
package com.solsalia.precom.entity;

import java.io.Serializable;

/**
 * 保存图片信息的实体类
 *
 */
public class ImageItem implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = -7188270558443739436L;
	/** 缩略图的URL */
	public String                       thumbnailPath;
	/** 原图的URL */
	public String                       sourcePath;
	/** 图片的ID */
	public String                       imageId;

	/** 图片是否被选中 */
	public boolean                      isSelected = false;

}
