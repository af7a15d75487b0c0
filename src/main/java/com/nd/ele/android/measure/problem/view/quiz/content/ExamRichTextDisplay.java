/*
 * Renders question HTML into a RichTextView with an optional quiz-type label in front and an
 * optional score after it. The public setRichText uses the ContentType to pick which of the two to
 * add. The private setRichText then cleans the HTML, prefixes the label and builds a Spanned
 * through HtmlTextHelper. It covers the label with an ImageSpan that draws a background and then
 * the label text in a resource colour.
 */
package com.nd.ele.android.measure.problem.view.quiz.content;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.media.common.ContentType;
import com.nd.hy.android.ele.exam.media.view.richtext.RichTextDisplay;
import com.nd.hy.android.problem.assist.html.HtmlTextHelper;
import com.velsavan.android.rt.RichTextView;

public class ExamRichTextDisplay implements RichTextDisplay {
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private String mQuizType;
    private String mQuizScore;

    public ExamRichTextDisplay(String quizType, String quizScore) {
        mQuizType = quizType;
        mQuizScore = quizScore;
    }

    public ExamRichTextDisplay(String quizType, String quizScore, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        mQuizType = quizType;
        mQuizScore = quizScore;
        this.mOnGlobalLayoutListener = onGlobalLayoutListener;
    }

    @Override
    public void setRichText(FragmentActivity fragmentActivity, RichTextView rtvContent, String contentHtml, ContentType contentType) {
        // FIRST gets only the type label, LAST only the score, and every other type gets both, so
        // content shown in one piece carries label and score together.
        switch (contentType) {
            case FIRST:{
                setRichText(rtvContent, contentHtml, fragmentActivity, mQuizType, null, mOnGlobalLayoutListener);
                break;
            }
            case LAST:{
                setRichText(rtvContent, contentHtml, fragmentActivity, null, mQuizScore, mOnGlobalLayoutListener);
                break;
            }
            default:{
                setRichText(rtvContent, contentHtml, fragmentActivity, mQuizType, mQuizScore, mOnGlobalLayoutListener);
                break;
            }
        }
    }

    /**
     * 加载HTMLText，设置展示
     * @param tvContent 目标TextView
     * @param contentHtml 包含HtmlText、图片路径的Html
     * @param activity FragmentActivity
     */
    private void setRichText(TextView tvContent, String contentHtml, FragmentActivity activity, String quizType, String score, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (tvContent != null && contentHtml != null) {
            String html = HtmlTextHelper.cleanHtml(contentHtml);
            if (!TextUtils.isEmpty(quizType)) {
                // Replacing the opening <p> puts the label inline with the first paragraph: type
                // "Single" and "<p>Text</p>" give "Single Text</p>".
                if (html.startsWith("<p>")) {
                    html = html.replaceFirst("<p>", quizType + " ");
                } else {
                    html = quizType + " " + html;
                }
            }
            // The score is appended straight after the HTML with no separator; an empty score
            // leaves the HTML as it is.
            Spanned contentSpanned = HtmlTextHelper.getHtmlTextAndImageLightBox(tvContent, 0, !TextUtils.isEmpty(score) ? html + score : html, activity, onGlobalLayoutListener);
            if (contentSpanned != null) {
                // setSpan needs a SpannableStringBuilder; any other Spanned is shown without the
                // label styling.
                if (!TextUtils.isEmpty(quizType) && contentSpanned instanceof SpannableStringBuilder) {
                    SpannableStringBuilder ssbContent = (SpannableStringBuilder) contentSpanned;
                    Drawable quizTypeBg = activity.getResources().getDrawable(R.drawable.hyee_bg_quiz_type);
                    int textColor = activity.getResources().getColor(R.color.hyee_color_14);

                    ImageSpan quizTypeImageSpan = getQuizTypeImageSpan(quizTypeBg, textColor, tvContent);
                    int quizTypeLength = quizType.length();
                    // The label was placed at the very start above, so characters 0 to its length
                    // cover it, e.g. 0..6 for "Single".
                    ssbContent.setSpan(quizTypeImageSpan, 0, quizTypeLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvContent.setText(ssbContent);
                } else {
                    tvContent.setText(contentSpanned);
                }
            }
        }
    }

    private static ImageSpan getQuizTypeImageSpan(Drawable bg, final int color, final TextView tvContent) {
        return new ImageSpan(bg) {
            // Each span created here has its own flag, so its bounds are set on its first draw
            // only.
            private boolean mIsMeasure = false;

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

                super.draw(canvas, text, start, end, x, top, y, bottom, paint);

                //垂直偏移量
                int drawablePadding = 8;
                // The background is made 20 px wider than the text and the text starts 10 px in,
                // leaving 10 px on each side.
                int textPadding = 10;

                if (!mIsMeasure) {
                    int len = Math.round(paint.measureText(text, start, end));
                    Ln.d("getDrawable().setBounds()");
                    mIsMeasure = true;
                    // Bounds run from 8 px above the top down to the text size; a label 48 px wide
                    // at text size 40 gives (0, -8, 68, 40).
                    getDrawable().setBounds(0, -drawablePadding, len + 20, (int) paint.getTextSize());
                    // ImageSpan takes its width from the drawable bounds, which were not yet set
                    // when the line was measured, so setting the same text again forces a new
                    // measure; the flag stops this repeating on later draws.
                    tvContent.setText(tvContent.getText());
                }
                paint.setColor(color);
                // Characters under an ImageSpan are not drawn by the TextView itself, so the label
                // is drawn here over the background at baseline y.
                canvas.drawText(text.subSequence(start, end).toString(), textPadding + x, y, paint);
            }
        };
    }
}
