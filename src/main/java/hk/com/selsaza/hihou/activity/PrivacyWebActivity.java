/*
 * Shows the page named by the intent's "url" extra in a full-screen WebView with no title bar. The
 * page is laid out to the screen width in overview mode.
 */
package hk.com.selsaza.hihou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import hk.com.selsaza.hibou.R;

public class PrivacyWebActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.privacy_webview);

		webView = (WebView) findViewById(R.id.web_content);
		WebSettings webSettings = webView.getSettings();
		// Together these use the page's viewport width and zoom out so the whole width fits on
		// screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// 获得要显示的url，加载
		String url = this.getIntent().getStringExtra("url");
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
	}
}
