// Stand-in for the AVLoadingIndicatorView library, which no registry here serves: a spinning
// progress indicator shown until hide() is called.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
