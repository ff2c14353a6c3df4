/*
 * Web view client that, once a page finishes, injects scripts wiring page elements to the native
 * object exposed as window.imagelistener: share buttons, speech, report, image taps and circle
 * links. It records the URL of each page that starts, so isServerPage can tell from another thread
 * whether the current page is on the host of MyTools.getRequestURL. The progress dialog is built
 * in the constructor and dismissed in onPageFinished.
 */
package com.solsalia.precom.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.solsalia.precom.R;
import com.tencent.smtt.sdk.WebViewClient;

public class MyWebViewClient extends WebViewClient
{
	private Context context;
	private Dialog progressDialog=null;
	// The page that loads or shows now; the bridge reads it on its own thread.
	private volatile String pageUrl;

	public MyWebViewClient(Context con)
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
		// Turned on before the javascript: loads below, which need scripting enabled to run.
		view.getSettings().setJavaScriptEnabled(true);
		progressDialog.dismiss();
		super.onPageFinished(view, url);

		// The statements run in order, so a missing element id throws and stops every binding
		// after it, including the getWords call. getTXT_Android must be defined by the page
		// itself.
		view.loadUrl("javascript: document.getElementById('sharefir').onclick=function(){window.imagelistener.shareTo('fir');}; document.getElementById('sharewx').onclick=function(){window.imagelistener.shareTo('wx');}; document.getElementById('sharesina').onclick=function(){window.imagelistener.shareTo('sina');}; document.getElementById('speech').onclick=function(){window.imagelistener.speech();}; document.getElementById('report').onclick=function(){window.imagelistener.report();}; var txt=getTXT_Android(); window.imagelistener.getWords(txt);");//根据ID绑定事件
		// Sent as a second, separate load, so a failure in the first script does not stop the
		// image and circle bindings. Each image's click passes its own src plus all srcs joined
		// with trailing commas; two images a and b give "a,b,". The $ call needs the page to
		// provide a jQuery-style $.
		String javascript="javascript:(function(){" +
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
		pageUrl = url;
		view.getSettings().setJavaScriptEnabled(true);
		super.onPageStarted(view, url, favicon);

	}

	@Override
	public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl){
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	/**
	 * Whether the page that loads or shows now comes from the app's own server, the only pages that
	 * the bridge hands the login to.
	 */
	public boolean isServerPage() {
		// Only hosts are compared, ignoring case, scheme, port and path. Before any page starts,
		// or for a URL with no host, the result is false.
		String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(MyTools.getRequestURL("")).getHost());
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
