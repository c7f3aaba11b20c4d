package com.lanmetia.image.webview;

// Callback for functions called from the web page's JavaScript

public interface WebViewJavaScriptFunction  {
    /**
     * Only the function name reaches the callback; no arguments from the page are passed.
     */
    public void  onJsFunctionCalled(String functionName);
}
