/*
 * Stand-in for net.frakbot:jumpingbeans (JumpingBeans), which is not served: appends three dots to
 * a TextView's text and animates them, showing none, one, two, then three dots in turn, until the
 * text is replaced or the view leaves its window.
 */
package net.frakbot.jumpingbeans;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.widget.TextView;

/**
 * There is no stopJumping() here, unlike the library; the dots stop only when the text is replaced
 * or the view is detached.
 */
public final class JumpingBeans {

    private static final String THREE_DOTS = "...";
    private static final long FRAME_MS = 300;

    private final TextView textView;
    private final DotSpan[] dots;
    private int shown = 3;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            CharSequence text = textView.getText();
            // New text (setText or a later build) no longer holds these dots: stop.
            if (!textView.isAttachedToWindow() || !(text instanceof Spanned)
                    || ((Spanned) text).getSpanStart(dots[0]) < 0) {
                return;
            }
            shown = (shown + 1) % 4;
            for (int i = 0; i < dots.length; i++) {
                dots[i].visible = i < shown;
            }
            textView.invalidate();
            textView.postDelayed(this, FRAME_MS);
        }
    };

    private JumpingBeans(TextView textView, DotSpan[] dots) {
        this.textView = textView;
        this.dots = dots;
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public static final class Builder {
        private final TextView textView;
        private SpannableStringBuilder text;

        Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder appendJumpingDots() {
            text = new SpannableStringBuilder(textView.getText());
            // Dots of an earlier build are taken over, not appended a second time.
            for (DotSpan span : text.getSpans(0, text.length(), DotSpan.class)) {
                text.removeSpan(span);
            }
            if (text.length() < 3 || !THREE_DOTS.contentEquals(text.subSequence(text.length() - 3, text.length()))) {
                text.append(THREE_DOTS);
            }
            return this;
        }

        public JumpingBeans build() {
            int start = text.length() - 3;
            DotSpan[] dots = new DotSpan[3];
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new DotSpan();
                text.setSpan(dots[i], start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(text);
            JumpingBeans beans = new JumpingBeans(textView, dots);
            textView.postDelayed(beans.tick, FRAME_MS);
            return beans;
        }
    }

    /** One dot; a hidden dot is drawn transparent so the text keeps its width. */
    private static final class DotSpan extends CharacterStyle implements UpdateAppearance {
        boolean visible = true;

        @Override
        public void updateDrawState(TextPaint paint) {
            if (!visible) {
                paint.setColor(paint.getColor() & 0x00FFFFFF);
            }
        }
    }
}
