/*
 * An activity that takes all of its behavior from the Umeng social library's WeChat callback
 * activity.
 */
package com.solsalia.precom.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
