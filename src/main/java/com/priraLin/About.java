/*
 * Shows an about screen with a title carrying the version name from StreamData, a back button that
 * closes the activity, and a WebView that loads a bundled HTML page chosen by the device locale.
 */
package com.priraLin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

public class About extends Activity {

	private Button mBack;
	private TextView aboutTitleView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		mBack = (Button) findViewById(R.id.about_back);
		mBack.setText(R.string.BackBtnText);
		
		aboutTitleView=(TextView)findViewById(R.id.AboutTitleView);
		
		aboutTitleView.setText(this.getResources().getString(R.string.abouttitle)+" v"+StreamData.versionName);
		
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				About.this.finish();
			}
		});

		WebView wv = (WebView) findViewById(R.id.webView);
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		// The locale is matched as language-country, so only zh-CN and zh-TW get Chinese pages; zh
		// with any other country, and every other locale, falls back to the English page.
		if (getLocaleLanguage().equals("zh-CN")) {
			wv.loadUrl("file:///android_asset/about_ch.html");
		} else if (getLocaleLanguage().equals("zh-TW")) {
			wv.loadUrl("file:///android_asset/about_ch_TW.html");
		} else {
			wv.loadUrl("file:///android_asset/about_en.html");
		}
	}

	/**
	 * Builds a tag such as zh-CN from the default locale; when the locale has no country, the
	 * result keeps a trailing hyphen, e.g. en-.
	 */
	private String getLocaleLanguage() {
		Locale l = Locale.getDefault();
		return String.format("%s-%s", l.getLanguage(), l.getCountry());
	}


}
