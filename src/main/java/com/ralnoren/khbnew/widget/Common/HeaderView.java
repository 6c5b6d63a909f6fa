/*
 * Title bar inflated from view_header into this layout: the left image and the right button send
 * clicks to one OnBtnClickListener, and the setters return this so calls chain.
 */
package com.ralnoren.khbnew.widget.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoren.khbnew.R;

/** A screen's title bar: a back image, the title, and a button on the right. */
public class HeaderView extends LinearLayout {

    private OnBtnClickListener listener;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_header, this);
        // The listener is read at click time, so it can be set after construction; a click with
        // none set throws NullPointerException.
        findViewById(R.id.iv_header_left).setOnClickListener(v -> listener.onLeftClick());
        findViewById(R.id.btn_header_right).setOnClickListener(v -> listener.onRightClick());
    }

    public HeaderView setLeftImage(boolean show) {
        // GONE also frees the image's space.
        findViewById(R.id.iv_header_left).setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public HeaderView setHeader(String header) {
        ((TextView) findViewById(R.id.tv_header_title)).setText(header);
        return this;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnBtnClickListener {

        void onLeftClick();

        void onRightClick();
    }
}
