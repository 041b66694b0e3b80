package app.ui.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import app.log.StringJoiner;
import oz.client.shape.ui.ICEditWnd;

public final class EditTextWatcher
  implements TextWatcher
{
  public final ICEditWnd wnd;

  public EditTextWatcher(ICEditWnd paramICEditWnd)
  {
    this.wnd = paramICEditWnd;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
  }

  /**
   * Only for eForm windows with an init button. Deleting all text disables the button; any other
   * edit re-enables it.
   */
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if ((this.wnd.initBtn == null) || (!this.wnd.isEform()))
      return;

    // Start 0, count equal to the whole length and after 0 mean the whole text is about to be
    // deleted.
    if ((paramInt1 == 0) && (paramInt2 == paramCharSequence.length()) && (paramInt3 == 0))
    {
      this.wnd.initBtn.setClickable(false);
      ICEditWnd localICEditWnd2 = this.wnd;
      localICEditWnd2.changeInitButtonDrawable(localICEditWnd2.initBtn, "resource/default_btn_empty_d@2x.png", this.wnd.m_isIconType);
      return;
    }

    if (!this.wnd.initBtn.isClickable())
    {
      this.wnd.initBtn.setClickable(true);
      ICEditWnd localICEditWnd1 = this.wnd;
      localICEditWnd1.changeInitButtonDrawable(localICEditWnd1.initBtn, "resource/default_btn_empty@2x.png", this.wnd.m_isIconType);
    }
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // textWatcherInput is detached until the end so the setText below does not re-enter it.
    this.wnd.editText.removeTextChangedListener(this.wnd.textWatcherInput);
    this.wnd.setFilters(this.wnd.editText);
    String str1 = paramCharSequence.toString();
    String str2 = "";
    String str3 = "";
    String str4 = "";
    String str5 = "";

    // True when fewer characters are inserted than replaced. Such shrinking edits skip the size
    // limit.
    boolean bool = paramInt1 + paramInt2 > paramInt1 + paramInt3;
    if ((this.wnd.m_IsSetText) || (this.wnd.m_original_text.equals(str1)) || (bool))
    {
      str2 = null;
    }
    else
    {
      // the text beyond the replaced length is passed through the native size limit
      if (!str1.isEmpty())
      {
        // Splits into prefix, inserted part and suffix; "abXYc" with start 2, before 0, count 2
        // gives "ab", "XY", "c".
        str4 = str1.substring(0, paramInt1 + paramInt2);
        str3 = str1.substring(paramInt1 + paramInt2, paramInt3 + paramInt1);
        str5 = str1.substring(paramInt3 + paramInt1, str1.length());
      }
      // For empty text all three parts stay empty and the limit still runs.
      str2 = this.wnd.nativeGetLimitTextIntoSize(str4, str3, str5);

      str1 = StringJoiner.concat(str4, str2, str5);

      if (!str3.equals(str2))
        this.wnd.m_IsNeedUpdate = true;
    }
    this.wnd.nativeOnChange(str1);
    this.wnd.m_text = str1;
    if (this.wnd.m_IsNeedUpdate)
    {
      this.wnd.m_IsNeedUpdate = false;
      this.wnd.editText.setText(str1);
      // The cursor lands after the limited insertion: start 2, before 0 and result "X" put it at
      // 3.
      int i = str2 == null ? 0 : str2.length();

      this.wnd.editText.setSelection(paramInt1 + paramInt2 + i);
    }
    this.wnd.setEditTextPadding();
    if (this.wnd.getPageView() != null) {
      this.wnd.getPageView().invalidate();
    }
    // m_IsSetText covers only one change.
    this.wnd.m_IsSetText = false;
    this.wnd.editText.addTextChangedListener(this.wnd.textWatcherInput);
  }
}
