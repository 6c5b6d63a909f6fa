/*
 * Guide screen that SetServerActivity starts on leaving when the backGuide extra is true.
 */
package com.ralnoren.khbnew.ui.login;

import com.ralnoren.khbnew.base.BaseActivity;

public class GuideActivity extends BaseActivity {
}
