/*
 * Opens a web page in a WebView; launch passes the URL as an intent extra and starts the activity
 * from the application context held by ActivityManager, and onCreate reads the URL back and loads
 * it.
 */
package com.fenlavo.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlavo.view.window.ActivityManager;

/**
 * Shows one web page in a WebView; links on it open in the same view.
 */
public class HtmlActivity extends AppCompatActivity {

  private static final String URL_KEY = "url";

  public static void launch(String url) {
    Context context = ActivityManager.getInstance().getContext();
    Intent intent = new Intent(context, HtmlActivity.class);
    intent.putExtra(URL_KEY, url);
    // Required because the context is the Application from ActivityManager.getContext, and
    // starting an activity from outside an activity needs a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WebView webView = new WebView(this);
    webView.setWebViewClient(new WebViewClient());
    setContentView(webView);
    webView.loadUrl(getIntent().getStringExtra(URL_KEY));
  }
}
