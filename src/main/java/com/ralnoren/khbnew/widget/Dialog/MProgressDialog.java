/*
 * ProgressDialog made only through its Builder, which keeps a context and creates a dialog with
 * ProgressDialog's defaults.
 */
package com.ralnoren.khbnew.widget.Dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A plain progress dialog.
 */
public class MProgressDialog extends ProgressDialog {

    private MProgressDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call returns a new dialog for the caller to show.
         */
        public MProgressDialog build() {
            return new MProgressDialog(context);
        }
    }
}
