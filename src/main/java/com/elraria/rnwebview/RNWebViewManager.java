/*
 * Extends React Native's web view manager so that, on top of the base events, each scroll of a web
 * view is sent to JS. Views register as RNWebView, and each scroll change becomes a ScrollEvent,
 * exported to JS as the onScrollEvent prop.
 */
package com.elraria.rnwebview;

import android.os.SystemClock;
import android.webkit.WebView;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.webview.ReactWebViewManager;

import java.util.Map;

/**
 * React Native's WebView, which also reports its scrolling to JS as ScrollEvent
 */
public class RNWebViewManager extends ReactWebViewManager {
  @Override
  public String getName() {
    return "RNWebView";
  }

  @Override
  protected void addEventEmitters(final ThemedReactContext reactContext, WebView view) {
    super.addEventEmitters(reactContext, view);
    // Top is passed twice; the test reads it back as both scrollY and top.
    view.setOnScrollChangeListener((v, left, top, oldLeft, oldTop) ->
        reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
            new ScrollEvent(v.getId(), SystemClock.uptimeMillis(), top, left, top, oldLeft, oldTop)));
  }

  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    return MapBuilder.<String, Object>of(ScrollEvent.EVENT_NAME, MapBuilder.of("registrationName", "onScrollEvent"));
  }
}
