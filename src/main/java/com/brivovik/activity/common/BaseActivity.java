package com.brivovik.activity.common;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * @file BaseActivity.java
 * @brief すべてのアクティビティ派生クラスの基本の抽象クラス
 *
 */
public class BaseActivity extends AppCompatActivity implements
        View.OnClickListener
{
    /**
     * オプションメニュー準備
     * @param menu
     * @return
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Always display the option menu.
        return true;
    }

    /**
     * オプションメニュー項目選択
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Do nothing.
        return true;
    }

    /**
     * クリック処理
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Do nothing.
    }
}
