package com.google.zxing.client.android.result;

import android.app.Activity;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.lorverix.company.R;

/**
 * Just displays the barcode contents in a pop-up toast. Used when no other {@link ResultHandler} is
 * appropriate.
 */
public class DefaultResultHandler extends ResultHandler {

  public DefaultResultHandler(Activity activity, ParsedResult result, Result rawResult) {
    super(activity, result, rawResult);
  }

  /**
   * One button only; handleButtonPress ignores the index, so every button shows the same toast.
   */
  @Override
  public int getButtonCount() {
    return 1;
  }

  @Override
  public int getButtonText(int index) {
    return R.string.button_2;
  }

  @Override
  public void handleButtonPress(int index) {
    // Shows the parsed result's display text as a short toast.
    Toast.makeText(getActivity(), getResult().getDisplayResult(), Toast.LENGTH_SHORT).show();
  }

  @Override
  public int getDisplayTitle() {
    return R.string.button_3;
  }

}
