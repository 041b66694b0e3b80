/*
 * Keeps an edit component in step with its EditText. beforeTextChanged makes the init button
 * unclickable when the whole text is about to be deleted, and clickable again on a later edit.
 * onTextChanged passes inserted text through a native size limit, reports the result, stores it in
 * m_text and rewrites the field when m_IsNeedUpdate is set. The watcher is removed while it works
 * so its own setText does not call it again.
 */
package app.ui.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import app.log.StringJoiner;
import oz.client.shape.ui.ICEditWnd;

public final class EditTextWatcher
  implements TextWatcher
{
  public final ICEditWnd wnd;

  public EditTextWatcher(ICEditWnd wnd)
  {
    this.wnd = wnd;
  }

  public final void afterTextChanged(Editable s)
  {
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
    if ((this.wnd.initBtn == null) || (!this.wnd.isEform()))
      return;

    // Replacing all characters with nothing means the field is being cleared, e.g. start 0, count
    // 5, after 0 on a five-letter text.
    if ((start == 0) && (count == s.length()) && (after == 0))
    {
      this.wnd.initBtn.setClickable(false);
      this.wnd.changeInitButtonDrawable(this.wnd.initBtn, "resource/default_btn_empty_d@2x.png", this.wnd.m_isIconType);
      return;
    }

    if (!this.wnd.initBtn.isClickable())
    {
      this.wnd.initBtn.setClickable(true);
      this.wnd.changeInitButtonDrawable(this.wnd.initBtn, "resource/default_btn_empty@2x.png", this.wnd.m_isIconType);
    }
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    this.wnd.editText.removeTextChangedListener(this.wnd.textWatcherInput);
    this.wnd.setFilters(this.wnd.editText);
    String text = s.toString();
    String limited = "";
    String inserted = "";
    String prefix = "";
    String suffix = "";

    // True when before exceeds count, e.g. before 3, count 1; such deletions skip the native
    // limit.
    boolean shrinking = start + before > start + count;
    if ((this.wnd.m_IsSetText) || (this.wnd.m_original_text.equals(text)) || (shrinking))
    {
      limited = null;
    }
    else
    {
      // the text beyond the replaced length is passed through the native size limit
      if (!text.isEmpty())
      {
        prefix = text.substring(0, start + before);
        inserted = text.substring(start + before, count + start);
        suffix = text.substring(count + start, text.length());
      }
      limited = this.wnd.nativeGetLimitTextIntoSize(prefix, inserted, suffix);

      text = StringJoiner.concat(prefix, limited, suffix);

      if (!inserted.equals(limited))
        this.wnd.m_IsNeedUpdate = true;
    }
    this.wnd.nativeOnChange(text);
    this.wnd.m_text = text;
    if (this.wnd.m_IsNeedUpdate)
    {
      this.wnd.m_IsNeedUpdate = false;
      this.wnd.editText.setText(text);
      int limitedLength = limited == null ? 0 : limited.length();

      this.wnd.editText.setSelection(start + before + limitedLength);
    }
    this.wnd.setEditTextPadding();
    if (this.wnd.getPageView() != null) {
      this.wnd.getPageView().invalidate();
    }
    this.wnd.m_IsSetText = false;
    this.wnd.editText.addTextChangedListener(this.wnd.textWatcherInput);
  }
}
