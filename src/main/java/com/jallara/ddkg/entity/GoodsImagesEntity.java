package com.jallara.ddkg.entity;

/**
 * 商品图片（GoodsBasicInfoVo.imglist 的元素；代码里没有读取它的任何字段）
 *
 */
public class GoodsImagesEntity {
}
