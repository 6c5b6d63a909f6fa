/*
 * Guide screen started in place of GuideActivity while KHBApplication.ISZHIFA is true.
 */
package com.ralnoren.khbnew.ui.zhifa;

import com.ralnoren.khbnew.base.BaseActivity;

public class ZhifaGuideActivity extends BaseActivity {
}
