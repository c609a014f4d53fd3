package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * Base of the handlers that act on a decoded barcode: each offers some buttons, with string
 * resource ids for their texts and for its title.
 */
public abstract class ResultHandler {

  private final ParsedResult result;
  private final Activity activity;

  ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
    this.result = result;
    this.activity = activity;
  }

  public ParsedResult getResult() {
    return result;
  }

  Activity getActivity() {
    return activity;
  }

  public abstract int getButtonCount();

  public abstract int getButtonText(int index);

  public abstract void handleButtonPress(int index);

  public abstract int getDisplayTitle();

}
