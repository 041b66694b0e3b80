/*
 * One-shot global layout listener: after the next layout it unregisters itself, asks
 * isCheckMultiLine about the text view's text at its measured width, and passes that answer
 * together with the three stored views to onDialogChangeOrientationResult.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import oz.client.shape.ui.OZInputComponent;

public final class MultiLineChecker
        implements ViewTreeObserver.OnGlobalLayoutListener
{
  public final OZInputComponent component;
  public final TextView textView;
  public final View firstView;
  public final View secondView;
  public final View thirdView;

  public MultiLineChecker(OZInputComponent paramOZInputComponent, TextView paramTextView, View paramView1, View paramView2, View paramView3)
  {
    this.component = paramOZInputComponent;
    this.textView = paramTextView;
    this.firstView = paramView1;
    this.secondView = paramView2;
    this.thirdView = paramView3;
  }

  public final void onGlobalLayout()
  {
    // Removing itself first keeps the check from running again on every later layout pass.
    this.textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    OZInputComponent localOZInputComponent = this.component;
    TextView localTextView = this.textView;
    boolean bool = localOZInputComponent.isCheckMultiLine(localTextView, localTextView.getText().toString(), this.textView.getMeasuredWidth());
    localOZInputComponent.onDialogChangeOrientationResult(bool, this.firstView, this.secondView, this.thirdView);
  }
}
