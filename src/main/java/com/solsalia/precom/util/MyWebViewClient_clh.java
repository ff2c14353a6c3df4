/*
 * Web view client that shows a progress dialog while a page loads. Once the page finishes, it
 * injects scripts connecting page elements to the native window.imagelistener object: share
 * buttons, speech, image taps, related-news items and circle links. The dialog is created once in
 * the constructor and reused for every load, shown in onPageStarted and dismissed in
 * onPageFinished.
 */
package com.solsalia.precom.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.tencent.smtt.sdk.WebViewClient;

public class MyWebViewClient_clh extends WebViewClient
{
	private Context context;
	private Dialog progressDialog=null;

	public MyWebViewClient_clh(Context con)
	{
		super();
		context = con;

		init();
	}

	@Override
	public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
		return super.shouldOverrideUrlLoading(webView, s);
	}

	@Override
	public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url)
	{
		// Scripting is switched on before the javascript: loads that follow. The first script
		// stops at the first missing element id, so getWords runs only when every share and speech
		// element exists.
		view.getSettings().setJavaScriptEnabled(true);
		progressDialog.dismiss();
		super.onPageFinished(view, url);
		String javascript="javascript: document.getElementById('sharefir').onclick=function(){window.imagelistener.shareTo('fir');}; document.getElementById('sharewx').onclick=function(){window.imagelistener.shareTo('wx');}; document.getElementById('sharesina').onclick=function(){window.imagelistener.shareTo('sina');}; document.getElementById('speech').onclick=function(){window.imagelistener.speech();}; var txt=getTXT_Android(); window.imagelistener.getWords(txt);";
		view.loadUrl(javascript);//根据ID绑定事件
		// Loaded separately, so it runs even if the first script throws. Each li in #samenews uses
		// its data value to pick the element whose id is "same" plus that value; data 42 selects
		// #same42. A click on that element reads its own data, newstype and allowcomm attributes
		// and passes them to openNews.
		javascript="javascript:(function(){" +
				"   var objs = document.getElementById('content').getElementsByTagName(\"img\"); " +
				"var imgurl='';" +
				"   for(var i=0;i<objs.length;i++)  " +
				" {" +
				"       imgurl+=objs[i].src+',';" +
				"       objs[i].onclick=function()  " +
				"       {  " +
				"          window.imagelistener.openImage(this.src,imgurl);  " +
				"       }  " +
				"   }" +
				"   $('#circleNews').click(function(){" +
				"       window.imagelistener.openCircleByID(this.getAttribute('data'));" +
				"   });" +
				"   var objsC = document.getElementById('samenews').getElementsByTagName(\"li\");" +
				"   var newsid='';" +
				"   var newstype='';" +
				"   var allowcomm='';" +
				"   for(var i=0;i<objsC.length;i++) " +
				" {" +
				"       var newsid=objsC[i].getAttribute('data');" +
				"       document.getElementById('same'+newsid).onclick=function() {" +
				"          newsid=this.getAttribute('data');" +
				"          newstype=this.getAttribute('newstype');" +
				"          allowcomm=this.getAttribute('allowcomm');" +
				"          window.imagelistener.openNews(newsid,newstype,allowcomm);" +
				"        }" +
				"    }" +
				"   var objsD = document.getElementById('circle').getElementsByTagName(\"a\");" +
				"   var dataVal ='';" +
				"   for(var i=0;i<objsD.length;i++) " +
				" {" +
				"     dataVal=objsD[i].getAttribute('data');" +
				"      objsD[i].onclick=function() {  " +
				"          window.imagelistener.openCricle(this.getAttribute('data'));  " +
				"       }" +
				"    }" +
				"})()";//遍历所有img的节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		view.loadUrl(javascript);
	}

	@Override
	public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon)
	{
		view.getSettings().setJavaScriptEnabled(true);
		// The same dialog instance is shown for every load; setCancelable(true) in init lets the
		// user close it with back.
		progressDialog.show();
		super.onPageStarted(view, url, favicon);

	}

	@Override
	public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl){
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	private void init(){
		progressDialog = new Dialog(context,R.style.progress_dialog);
		progressDialog.setContentView(R.layout.dialog);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("卖力加载中");
	}

}
