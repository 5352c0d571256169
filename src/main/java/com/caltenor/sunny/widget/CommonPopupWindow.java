/*
 * A popup window set up through its Builder. The constructor inflates the layout, applies the
 * animation, a transparent background and the outside-touch setting, and then hands the inflated
 * view to the ViewInterface callback so it can wire up the children. Showing it through
 * showAtLocation dims the host activity's window to the chosen level. Any dismiss() sets the alpha
 * back to 1.
 */
package com.caltenor.sunny.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 通用弹窗：由 Builder 指定布局、大小、动画、背景变暗的程度，并在 ViewInterface 中给布局里的控件设置事件
 */
public class CommonPopupWindow extends PopupWindow {

    private final Context context;
    /**
     * Window alpha used while the popup is shown; 1 means no dimming.
     */
    private final float level;

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    private CommonPopupWindow(Builder builder) {
        // The final true makes the popup focusable. Inflating with a null parent means the layout
        // params on the layout's root are not applied.
        super(LayoutInflater.from(builder.context).inflate(builder.layoutResId, null), builder.width, builder.height, true);
        context = builder.context;
        level = builder.level;
        // 0 means no style was chosen, so the default animation stays.
        if (builder.animationStyle != 0) {
            setAnimationStyle(builder.animationStyle);
        }
        // A transparent drawable gives the popup a background without drawing over the layout.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(builder.outsideTouchable);
        if (builder.viewInterface != null) {
            // Called once, at creation, with the inflated view and the same layout id, so
            // listeners set here stay for the popup's lifetime.
            builder.viewInterface.getChildView(getContentView(), builder.layoutResId);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Only this overload dims. A popup shown another way is not dimmed, but dismiss() still
        // resets the alpha to 1.
        setWindowAlpha(level);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full opacity after every dismiss, whatever level was used.
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        // Only an Activity context has a window to change. With any other context, both show and
        // dismiss leave the alpha alone.
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        /**
         * Both sizes default to WRAP_CONTENT when setWidthAndHeight is not called.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int animationStyle;
        /**
         * The default of 1 leaves the screen undimmed.
         */
        private float level = 1f;
        private boolean outsideTouchable;
        private ViewInterface viewInterface;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            // Must be set before create(), because the constructor inflates this id.
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        /**
         * 弹窗显示时界面的透明度，0~1
         */
        public Builder setBackGroundLevel(float level) {
            this.level = level;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * The callback receives the layout id as well, so one callback can serve several layouts.
         */
        public Builder setViewOnclickListener(ViewInterface viewInterface) {
            this.viewInterface = viewInterface;
            return this;
        }

        public CommonPopupWindow create() {
            return new CommonPopupWindow(this);
        }
    }
}
