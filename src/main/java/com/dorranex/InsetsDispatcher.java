/*
 * An OnApplyWindowInsetsListener that holds only a label, which picks one activity's static insets method. It needs
 * no activity reference, because every target is static and receives just the view and the insets.
 */
package com.dorranex;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.view.View;

public final class InsetsDispatcher implements OnApplyWindowInsetsListener {
    public final int label;

    public InsetsDispatcher(int label) {
        this.label = label;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Labels 0 to 7 select the cases below, and 8 has no body, so it leaves the switch and
        // reaches SplashActivity. The default branch catches every other value, so label 9 or -1
        // goes to SqlCalibActivity, not to SplashActivity.
        switch (this.label) {
            default: {
                return SqlCalibActivity.applyWindowInsets(view, insets);
            }
            case 0: {
                return BootPicActivity.applyWindowInsets(view, insets);
            }
            case 1: {
                return ChannelEditorActivity.applyWindowInsets(view, insets);
            }
            case 2: {
                return FreqMapActivity.applyWindowInsets(view, insets);
            }
            case 3: {
                return InfoActivity.applyWindowInsets(view, insets);
            }
            case 4: {
                return KaViewActivity.applyWindowInsetsPadding(view, insets);
            }
            case 5: {
                return MainActivity.applyWindowInsets(view, insets);
            }
            case 6: {
                return RT950ChannelActivity.applyWindowInsets(view, insets);
            }
            case 7: {
                return RT950FlashActivity.applyWindowInsets(view, insets);
            }
            case 8: 
        }
        return SplashActivity.applyWindowInsets(view, insets);
    }
}
