/*
 * A frame layout that shows an ad video with a control button and wires presenters to it.
 * bindAdTemplate must run before c_, because it stores the template and builds countdownTimer and
 * playerHelper, and c_ uses all of them. setAdInteractionListener must also come before c_, since
 * c_ copies the listener into the context object. c_ builds that context from the template,
 * listener, root container and helper, then builds a Presenter from child presenters picked by
 * template checks and starts the helper; d_ releases the same pieces. Taps on the video or the
 * button open the ad and may toggle sound.
 */
package com.kwad.components.ad.draw;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.kwad.components.ad.draw.a.b;
import com.kwad.components.core.b.a.a;
import com.kwad.components.core.video.DetailVideoView;
import com.kwad.components.core.video.h;
import com.kwad.components.core.video.i;
import com.kwad.components.core.widget.kwai.c;
import com.kwad.sdk.R;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.widget.KSFrameLayout;

public class DrawAdView extends KSFrameLayout {

    private Context context;

    private Presenter presenter;

    private b presenterContext;
    private KsDrawAd.AdInteractionListener adInteractionListener;

    private AdTemplate adTemplate;
    private AdInfo adInfo;

    private AdBaseFrameLayout rootContainer;
    private ImageView controlButton;
    private DetailVideoView videoPlayer;
    /**
     * Starts false; only toggleSound changes it, after it has told playerHelper the new state.
     */
    private boolean muted;
    private c countdownTimer;
    private com.kwad.components.ad.draw.c.a playerHelper;

    public DrawAdView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads presenterContext, which only c_ assigns, so a tap before c_ has run would find
            // it null.
            a.a_2 adOpenExternalParam = new a.a_2(presenterContext.b.getContext())
                    .a(presenterContext.c)
                    .a(presenterContext.d)
                    .a(false)
                    .a(3)
                    .a(new a.b() {
                        @Override
                        public void a() {
                        }
                    });
            a.a(adOpenExternalParam);

            // Sound is toggled only when the value derived from the template's ad info equals 3;
            // for any other value a tap just opens the ad.
            if (3 == com.kwad.sdk.core.response.a.a.ar(com.kwad.sdk.core.response.a.d.p(presenterContext.c))) {
                toggleSound();
            }
        }
    };

    private void initView() {
        // Inflating with this as the root attaches the layout's children to this view, which lets
        // the findViewById calls below find them.
        View.inflate(context, R.layout.ksad_draw_layout, this);
        rootContainer = findViewById(R.id.ksad_root_container);
        controlButton = rootContainer.findViewById(R.id.ksad_video_control_button);

        videoPlayer = rootContainer.findViewById(R.id.ksad_video_player);
        videoPlayer.setAd(true);

        // Both views share one listener, so a tap on either one behaves the same.
        videoPlayer.setOnClickListener(clickListener);
        controlButton.setOnClickListener(clickListener);
    }

    private void toggleSound() {
        // Passes the new state before flipping the field. For example, with muted false it calls
        // a(true) then d(), and muted becomes true.
        playerHelper.a(!muted);
        if (!muted) {
            playerHelper.d();
        } else {
            playerHelper.c();
        }
        muted = !muted;
    }

    private b createDrawContext() {
        b drawContext = new b();
        // Fields are copied as they are now; a listener set after c_ is not seen by this context.
        drawContext.a = adInteractionListener;
        drawContext.b = rootContainer;
        drawContext.c = adTemplate;
        // d is set only when the check on adInfo passes; otherwise it is left unassigned here.
        if (com.kwad.sdk.core.response.a.a.J(adInfo)) {
            drawContext.d = new com.kwad.components.core.b.a.b(adTemplate);
        }
        drawContext.e = playerHelper;

        drawContext.f = new com.kwad.components.ad.draw.b.a.a(adTemplate);
        if (com.kwad.sdk.core.response.a.b.v(adTemplate)) {
            drawContext.g = new com.kwad.components.ad.d.b();
        }
        return drawContext;
    }

    private Presenter createPresenter() {
        // Child presenters are added in this fixed order; three more are added only when their
        // template or ad-info checks pass.
        Presenter presenter = new Presenter();
        presenter.a(new com.kwad.components.ad.draw.b.kwai.a());
        presenter.a(new com.kwad.components.ad.draw.b.b_2());
        presenter.a(new com.kwad.components.ad.draw.b.d());

        presenter.a(new com.kwad.components.ad.draw.b.c());

        presenter.a(new com.kwad.components.ad.draw.b.a.b());

        if (com.kwad.sdk.core.response.a.b.i(adTemplate)) {
            presenter.a(new com.kwad.components.ad.draw.b.a.c());
        }

        presenter.a(new com.kwad.components.ad.draw.b.b.a());

        if (com.kwad.sdk.core.response.a.b.v(adTemplate)) {
            presenter.a(new com.kwad.components.ad.draw.b.b.b());
        }

        if (com.kwad.sdk.core.response.a.a.L(adInfo)) {
              presenter.a(new com.kwad.components.ad.draw.b.a_2());
        }

        return presenter;
    }

    public void bindAdTemplate(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
        this.adInfo = com.kwad.sdk.core.response.a.d.p(adTemplate);
        // Each bind makes a new countdownTimer and playerHelper; the helper wraps that timer and
        // the videoPlayer found in initView.
        countdownTimer = new c(this, 70);
        playerHelper = new com.kwad.components.ad.draw.c.a(this.adTemplate, countdownTimer, videoPlayer);
    }


    @Override
    protected void c_() {
        super.c_();
        // The context is built before the presenter, and presenter.e(rootContainer) runs before
        // presenter.a(presenterContext).
        presenterContext = createDrawContext();
        presenter = createPresenter();
        presenter.e(rootContainer);
        presenter.a(presenterContext);
        // countdownTimer and playerHelper are null unless bindAdTemplate ran first.
        countdownTimer.a();
        playerHelper.a();
        playerHelper.a(videoListener);
    }

    @Override
    protected void d_() {
        super.d_();
        // The null checks let d_ run even if bindAdTemplate or c_ never did. It removes the same
        // videoListener that c_ added.
        if (countdownTimer != null) {
            countdownTimer.h();
        }
        if (playerHelper != null) {
            playerHelper.b();
            playerHelper.b(videoListener);
        }
        if (presenterContext != null) {
            presenterContext.a();
        }
        if (presenter != null) {
            presenter.p();
        }
    }

    /**
     * Shows controlButton on callback a and hides it on callbacks b and c, each after calling the
     * superclass.
     */
    private h videoListener = new i() {
        @Override
        public void a() {
            super.a();
            controlButton.setVisibility(VISIBLE);
        }

        @Override
        public void b() {
            super.b();
            controlButton.setVisibility(GONE);
        }

        @Override
        public void c() {
            super.c();
            controlButton.setVisibility(GONE);
        }
    };


    public void setAdInteractionListener(KsDrawAd.AdInteractionListener adInteractionListener) {
        this.adInteractionListener = adInteractionListener;
    }



}
