/*
 * Animates an image between a thumbnail's rectangle on screen and a fitted display in this view,
 * all driven by one fraction that runs from 0 to 1. transformIn only marks a pending start and
 * invalidates; the animation itself starts in onDraw once a drawable and a thumbnail size are
 * present. transformOut cancels any running animation and animates back to 0. Both directions
 * report through complete(). Without setOriginalInfo, the image appears or is closed at once, with
 * no animation.
 */
package com.caltenor.sunny.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 查看大图：从缩略图所在的位置和大小放大到全屏（transformIn），点击后缩回原处（transformOut），
 * 每次结束时通过 TransformListener 报告 STATE_TRANSFORM_IN 或 STATE_TRANSFORM_OUT
 */
public class SmoothImageView extends ImageView {

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    private int originalWidth;
    private int originalHeight;
    private int originalLocationX;
    private int originalLocationY;
    /**
     * Set by transformIn and cleared by the first onDraw that either starts the animation or falls
     * back to full screen.
     */
    private boolean pendingIn;
    /** 0 为缩略图的位置，1 为全屏 */
    private float fraction = 1f;
    /**
     * Non-null only while an animation is running; complete() clears it.
     */
    private ValueAnimator animator;
    private TransformListener transformListener;
    /**
     * Reused buffer for this view's position on screen, so onDraw does not allocate one each
     * frame.
     */
    private final int[] location = new int[2];

    public SmoothImageView(Context context) {
        super(context);
    }

    public interface TransformListener {
        void onTransformComplete(int mode);
    }

    public void setOnTransformListener(TransformListener transformListener) {
        this.transformListener = transformListener;
    }

    /**
     * 缩略图的宽高和在屏幕上的坐标
     */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalLocationX = locationX;
        originalLocationY = locationY;
    }

    /**
     * 图片到了就开始放大
     */
    public void transformIn() {
        // Starting at 0 makes the first frames place the image at the thumbnail's spot.
        fraction = 0f;
        pendingIn = true;
        invalidate();
    }

    public void transformOut() {
        pendingIn = false;
        if (animator != null) {
            // The listeners are removed before cancel(), because cancelling also fires
            // onAnimationEnd and would otherwise report STATE_TRANSFORM_IN.
            animator.removeAllListeners();
            animator.cancel();
        }
        if (!canTransform()) {
            complete(STATE_TRANSFORM_OUT);
            return;
        }
        // Runs from the current fraction, so a half-finished zoom-in shrinks back from where it
        // stopped.
        startTransform(0f, STATE_TRANSFORM_OUT);
    }

    private boolean canTransform() {
        Drawable d = getDrawable();
        // Both the drawable's intrinsic size and the thumbnail size must be positive, or the
        // scales below could not be computed.
        return d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && originalWidth > 0 && originalHeight > 0;
    }

    private void startTransform(float to, final int mode) {
        animator = ValueAnimator.ofFloat(fraction, to);
        // Each direction takes 300 ms.
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached when the animation ends normally, and after a cancel unless the
                // listeners were removed first.
                complete(mode);
            }
        });
        animator.start();
    }

    private void complete(int mode) {
        // Cleared before the callback, so the listener sees no running animation.
        animator = null;
        if (transformListener != null) {
            transformListener.onTransformComplete(mode);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!canTransform()) {
            // A drawable has arrived but the thumbnail data is missing, so the code skips straight
            // to the end state and reports the zoom-in as complete.
            if (pendingIn && getDrawable() != null) {
                // 图片到了但没有缩略图的位置，直接全屏显示
                pendingIn = false;
                fraction = 1f;
                complete(STATE_TRANSFORM_IN);
            }
            // Only the full-screen state is drawn here, on black. At fraction 0, for example while
            // the image is still loading after transformIn, nothing is drawn.
            if (fraction == 1f) {
                canvas.drawColor(Color.BLACK);
                super.onDraw(canvas);
            }
            return;
        }
        if (pendingIn) {
            pendingIn = false;
            // The animation is started from inside onDraw; this frame is still drawn with the
            // current fraction.
            startTransform(1f, STATE_TRANSFORM_IN);
        }
        Drawable d = getDrawable();
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        getLocationOnScreen(location);
        // 开始时按缩略图的方式铺满并裁剪，结束时整张图居中显示在本控件中
        float startScale = Math.max(originalWidth / dw, originalHeight / dh);
        float endScale = Math.min(getWidth() / dw, getHeight() / dh);
        float scale = lerp(startScale, endScale);
        // The centre moves from the thumbnail's centre to this view's centre. The thumbnail's
        // centre is turned from screen coordinates into this view's coordinates by subtracting the
        // view's own position on screen.
        float cx = lerp(originalLocationX - location[0] + originalWidth / 2f, getWidth() / 2f);
        float cy = lerp(originalLocationY - location[1] + originalHeight / 2f, getHeight() / 2f);
        // The clip box grows from the thumbnail size to the fitted image size. In the example it
        // goes from 100 to 1080 wide and from 100 to 540 high, so it is 590×320 at fraction 0.5.
        float halfW = lerp(originalWidth, dw * endScale) / 2f;
        float halfH = lerp(originalHeight, dh * endScale) / 2f;
        // The backdrop fades from transparent to opaque black with the fraction; at 0.5, the alpha
        // is (int) 127.5 = 127.
        canvas.drawColor(Color.argb((int) (255 * fraction), 0, 0, 0));
        canvas.save();
        canvas.clipRect(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
        // Translating first and then scaling places the scaled picture centred on (cx, cy), and
        // the clip above trims it to the current box.
        canvas.translate(cx - dw * scale / 2f, cy - dh * scale / 2f);
        canvas.scale(scale, scale);
        d.draw(canvas);
        canvas.restore();
    }

    private float lerp(float start, float end) {
        // Gives start at fraction 0, end at 1 and the straight-line value in between.
        return start + (end - start) * fraction;
    }
}
