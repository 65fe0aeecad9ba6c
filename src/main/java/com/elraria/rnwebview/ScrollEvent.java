/*
 * Carries a WebView's scroll position to JavaScript as a React Native event named "scrollEvent".
 * The constructor stores scrollY plus the current and previous left and top, and dispatch
 * serializes them into a map under keys of the same names. The map is delivered to the view tag
 * given at construction.
 */
package com.elraria.rnwebview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Event emitted by WebView containing the current position
 */
class ScrollEvent extends Event<ScrollEvent> {
  public static final String EVENT_NAME = "scrollEvent";
  /**
   * Stored separately from top; both are taken as given by the caller with no check that they
   * match.
   */
  private final int mScrollY;

    // current and previous scroll origin
    private final int left;
    private final int top;
    private final int oldLeft;
    private final int oldTop;

  protected ScrollEvent(int viewTag, long timestampMs, int scrollY,int left,int top,int oldLeft,int oldTop) {
    super(viewTag, timestampMs);
    mScrollY = scrollY;


      this.left = left;
      this.top = top;
      this.oldLeft = oldLeft;
      this.oldTop = oldTop;

  }

  @Override
  public String getEventName() {
    return EVENT_NAME;
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    // Keyed by the view tag passed to the constructor, so JavaScript routes the event to the
    // WebView component that produced it.
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
  }

  private WritableMap serializeEventData() {
    WritableMap eventData = Arguments.createMap();
    eventData.putInt("scrollY", mScrollY);


      eventData.putInt("left",   left);
      eventData.putInt("top",   top);
      eventData.putInt("oldLeft",   oldLeft);
      eventData.putInt("oldTop",   oldTop);

    return eventData;
  }
}
