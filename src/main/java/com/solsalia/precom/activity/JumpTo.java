package com.solsalia.precom.activity;

/**
 * web浏览器 app内部显示网页 (feed links, ads, topic and search results): shows "Url" with "Title" in
 * the bar and shares the page with "Title" / "PicUrl". That is JumpTo1's page as it behaves when
 * "isFromMain" is absent, so it is reused whole.
 */
public class JumpTo extends JumpTo1 {
}
