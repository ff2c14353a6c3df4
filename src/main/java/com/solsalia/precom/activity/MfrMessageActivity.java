/*
 * Handles a tapped push notification that arrives through the Umeng click activity. It parses the
 * message's JSON body into a PushBean. When the body carries both an id and a push type, it opens
 * MainActivity with those two values as extras and closes itself. Any other message leaves this
 * screen open with nothing launched.
 */
package com.solsalia.precom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solsalia.precom.R;
import com.solsalia.precom.activity.push.PushBean;
import com.umeng.message.UmengNotifyClickActivity;

public class MfrMessageActivity extends UmengNotifyClickActivity {
    private static final String TAG = "MfrMessageActivity";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cs);
        Log.e(TAG,"onCreate:推送回调 " );
    }
    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Bundle bundle = intent.getExtras();
        String body = intent.getStringExtra("body");
        // An absent or empty body skips parsing entirely.
        if(!TextUtils.isEmpty(body)){
            PushBean bean = JSON.parseObject(body,PushBean.class);
            // Both values must be present; the ""+ below turns them into String extras whatever
            // their type in PushBean.
            if(bean != null && bean.getExtra()!=null && bean.getExtra().getId()!=null && bean.getExtra().getPushtype()!=null){
                Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                intent1.putExtra("type",""+bean.getExtra().getPushtype());
                intent1.putExtra("id",""+bean.getExtra().getId());
                startActivity(intent1);
                // Closes this relay screen so it is not left in the back stack behind
                // MainActivity.
                finish();
            }
        }
    }


}
