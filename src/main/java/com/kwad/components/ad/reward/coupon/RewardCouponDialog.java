/*
 * Builds a coupon dialog view from a layout, fills it from the first coupon in the ad template's
 * product info, and runs a timed animation sequence. a(adData) binds the texts, then posts a 300
 * ms scale-in of the card. When the scale-in ends it reports through AdReportManager and fades the
 * background over a configured duration. It also hands the exit step and the same duration to
 * bb.a. The exit step shrinks and fades the card, moving it toward sourceLocation when possible,
 * then notifies the listener. Taps on the action button go to the listener as well.
 */
package com.kwad.components.ad.reward.coupon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.kwad.components.ad.reward.h.d;
import com.kwad.components.core.i.s;
import com.kwad.sdk.R;
import com.kwad.sdk.core.report.AdReportManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.CouponInfo;
import com.kwad.sdk.utils.bb;

public class RewardCouponDialog extends d implements View.OnClickListener {

    private Button actionButton;
    private TextView titleView;
    private TextView contentView;
    private TextView descView;
    private ImageView background;
    private View couponCard;

    private final ViewGroup rootView;

    private CouponDialogListener listener;
    /**
     * Target x and y for the exit move, in the same coordinate space as s.c(target) returns; used
     * only when it has at least two entries.
     */
    private int[] sourceLocation;

    public RewardCouponDialog(Context context, ViewGroup parentView, int[] sourceLocation) {
        this.sourceLocation = sourceLocation;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // parentView supplies layout params, but attachToRoot is false, so rootView is not yet in
        // parentView; a() hands it out.
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.ksad_reward_coupon_dialog, parentView, false);
        initViews(context, rootView);
    }

    private Animator createScaleInAnimator(View target) {
        final int animDuration = 300;
        // Scales both axes from 0 to 1 together over 300 ms, so the card grows from its pivot,
        // which is the view's center by default.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(animDuration);
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        return animatorSet;
    }

    private Animator createFadeOutAnimator(ImageView target, long duration) {
        // Starts from the current alpha rather than 1, so a partly transparent background fades on
        // without a jump.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 0f);
        objectAnimator.setDuration(duration);
        return objectAnimator;
    }

    private void initViews(Context context, ViewGroup rootView) {
        couponCard = rootView.findViewById(R.id.ksad_coupon_dialog_card);

        background = rootView.findViewById(R.id.ksad_coupon_dialog_bg);

        titleView = rootView.findViewById(R.id.ksad_coupon_dialog_title);
        contentView = rootView.findViewById(R.id.ksad_coupon_dialog_content);
        descView = rootView.findViewById(R.id.ksad_coupon_dialog_desc);

        actionButton = rootView.findViewById(R.id.ksad_coupon_dialog_btn_action);
        // Only the action button gets a listener, and onClick ignores any other view.
        actionButton.setOnClickListener(this);
    }

    private void bindData(CouponDialogInfo couponDialogInfo) {
        // A null info (no product info, or no coupons) leaves the layout's own texts in place.
        if (couponDialogInfo == null) {
            return;
        }

        if (titleView != null) {
            titleView.setText(couponDialogInfo.getTitle());
        }
        if (contentView != null) {
            contentView.setText(couponDialogInfo.getValueText(rootView.getContext()));
        }
        if (descView != null) {
            descView.setText(couponDialogInfo.getCondition());
        }
        if (actionButton != null) {
            actionButton.setText(couponDialogInfo.getActionText());
        }
    }

    private Animator createFlyOutAnimator(View target) {
        int animDuration = 500;
        Interpolator animInterpolator = PathInterpolatorCompat.create(0.89f, 0.02f, 0.72f, 1f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0f);
        scaleXAnim.setInterpolator(animInterpolator);
        scaleYAnim.setInterpolator(animInterpolator);
        ObjectAnimator translationXAnim = null;
        ObjectAnimator translationYAnim = null;
        // The move is added only when sourceLocation has both x and y and s.c returns a location;
        // otherwise the card shrinks and fades where it is.
        if (sourceLocation != null && sourceLocation.length >= 2) {
            int[] targetLocation = s.c(target);
            if (targetLocation != null) {
                // Move the card from its on-screen position towards the source location
                Interpolator translationInterpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.83f, 1f);
                // With a single value, ofFloat animates from the current translation to the
                // offset. For example, source (100, 800) and card at (300, 400) give translationX
                // -200 and translationY 400.
                translationXAnim =
                        ObjectAnimator.ofFloat(target, "translationX", sourceLocation[0] - targetLocation[0]);
                translationYAnim =
                        ObjectAnimator.ofFloat(target, "translationY", sourceLocation[1] - targetLocation[1]);
                translationXAnim.setInterpolator(translationInterpolator);
                translationYAnim.setInterpolator(translationInterpolator);
            }
        }

        // Holds alpha at 1 as the first step, so the fade to 0 starts only after it in the
        // sequence.
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(target, "alpha", 1f, 1f);
        fadeInAnim.setDuration(200);

        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
        fadeOutAnim.setDuration(200);

        AnimatorSet fadeAnimatorSet = new AnimatorSet();
        fadeAnimatorSet.playSequentially(fadeInAnim, fadeOutAnim);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(animDuration);
        if (translationXAnim != null) {
            animatorSet.playTogether(scaleXAnim, scaleYAnim, fadeAnimatorSet, translationXAnim, translationYAnim);
        } else {
            animatorSet.playTogether(scaleXAnim, scaleYAnim, fadeAnimatorSet);
        }
        return animatorSet;
    }

    @Override
    public ViewGroup a() {
        return rootView;
    }

    public void setListener(CouponDialogListener listener) {
        this.listener = listener;
    }

    private void playExitAnimation() {
        Animator exitAnimator = createFlyOutAnimator(couponCard);
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Detaching before notifying means onExitAnimationEnd runs once for this animator
                // even if it is started again.
                exitAnimator.removeListener(this);
                if (listener != null) {
                    listener.onExitAnimationEnd();
                }
            }
        });
        exitAnimator.start();
    }

    @Override
    public void a(com.kwad.components.ad.reward.h.s adData) {
        super.a(adData);
        // fromTemplate can return null; bindData then does nothing, and the animations still run.
        CouponDialogInfo couponDialogInfo = CouponDialogInfo.fromTemplate(adData.a());
        bindData(couponDialogInfo);
        // Read once, and used both as the background fade length and as the value passed to bb.a
        // with the exit runnable.
        final long duration = com.kwad.components.ad.reward.kwai.b.p();

        // Posting to rootView's queue starts the scale-in after the current message, which gives
        // the view a chance to be attached and measured first.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                Animator enterAnimator = createScaleInAnimator(couponCard);
                enterAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Removed at once, so the report and the background fade below are not
                        // repeated if the animator is started again.
                        enterAnimator.removeListener(this);

                        // Reported only after the enter animation has finished, not when the
                        // dialog is bound.
                        AdReportManager.c(adData.a(), 169, null);

                        Animator fadeOutAnimator = createFadeOutAnimator(background, duration);
                        fadeOutAnimator.start();
                        bb.a(new Runnable() {
                            @Override
                            public void run() {
                                playExitAnimation();
                            }
                        }, null, duration);
                    }
                });
                enterAnimator.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // View.equals is identity, so only the action button instance itself reaches the listener.
        if (v.equals(actionButton)) {
            if (listener != null) {
                listener.onActionClick();
            }
        }
    }

    public interface CouponDialogListener {
        void onActionClick();

        void onExitAnimationEnd();
    }

    /**
     * Holds the texts shown in the dialog, taken from one CouponInfo when the dialog is bound.
     */
    private static class CouponDialogInfo {
        private CharSequence title;
        private CharSequence value;
        private CharSequence condition;
        private CharSequence actionText;

        public CouponDialogInfo(CouponInfo couponInfo) {
            this.title = couponInfo.displayTitle;
            this.value = couponInfo.displayValue;
            if (!TextUtils.isEmpty(couponInfo.displayBase)) {
                // The base amount is put into a fixed template; TextUtils.isEmpty treats both null
                // and "" as empty, and either one gives an empty condition.
                this.condition = String.format("满%s可用", couponInfo.displayBase);
            } else {
                this.condition = "";
            }
            this.actionText = couponInfo.displayActionWords;
        }

        public static CouponDialogInfo fromTemplate(AdTemplate adTemplate) {
            AdInfo adInfo = com.kwad.sdk.core.response.a.d.p(adTemplate);
            AdProductInfo adProductInfo = com.kwad.sdk.core.response.a.a.bf(adInfo);
            // Only the first coupon is shown; null product info, a null list or an empty list all
            // give null.
            if (adProductInfo != null && adProductInfo.couponList != null && adProductInfo.couponList.size() > 0) {
                return fromCouponInfo(adProductInfo.couponList.get(0));
            }
            return null;
        }

        public static CouponDialogInfo fromCouponInfo(CouponInfo couponInfo) {
            if (couponInfo == null) {
                return null;
            }
            return new CouponDialogInfo(couponInfo);
        }

        public CharSequence getTitle() {
            return title;
        }

        public CharSequence getValueText(Context context) {
            final int prefixTextSize =
                    context.getResources().getDimensionPixelSize(R.dimen.ksad_coupon_dialog_value_prefix_text_size);
            AbsoluteSizeSpan ySpan = new AbsoluteSizeSpan(prefixTextSize);
            // The span covers only the one-character currency sign (0 to 1), so only the prefix
            // takes the dimen size. For example, value 10 gives "¥10" with the size applied at
            // index 0 only.
            SpannableString ySpanString = new SpannableString("¥" + value);
            ySpanString.setSpan(ySpan, 0, "¥".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return ySpanString;
        }

        public CharSequence getCondition() {
            return condition;
        }

        public CharSequence getActionText() {
            return actionText;
        }
    }
}
