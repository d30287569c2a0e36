/*
 * A pick button that loops a "regular" PAG animation and, on a qualifying tap, switches to the
 * one-shot "tap" animation and then back. A tap qualifies when leftPicks is positive, the user is
 * logged in and PickHelper.canPick() holds. On down it plays a sound on a worker thread and
 * shrinks the button to 0.9; on up it restores the scale. The OnPickListener is called on every up
 * or cancel, whether or not the tap qualified.
 */
package com.tencent.firevideo.modules.live.livedetail.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.NumberFormatUtils;
import com.tencent.firevideo.common.utils.PagUtil;
import com.tencent.firevideo.common.utils.functional.ListenerUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.PickHelper;
import com.tencent.firevideo.common.utils.sound.SoundPlayer;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.view.TxPAGView;
import com.tencent.qqlive.utils.ThreadManager;

import org.libpag.PAGFile;

public class PickButton extends RelativeLayout implements View.OnTouchListener {

    private TxPAGView normalView;
    private TxPAGView tapView;
    private TextView leftPicksText;

    private PAGFile tapFile;
    private PAGFile regularFile;
    /**
     * Starts at 0, so no tap animation plays until setLeftPicks supplies a positive value.
     */
    private int leftPicks = 0;
    private boolean tapListenerAdded = false;

    private OnPickListener pickListener;

    public PickButton(Context context) {
        this(context, null);
    }

    public PickButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.fk, this);
        normalView = (TxPAGView) findViewById(R.id.a1_);
        tapView = (TxPAGView) findViewById(R.id.a1a);
        leftPicksText = (TextView) findViewById(R.id.a1c);
        AppUiUtils.applyTextStyle(leftPicksText);
        tapFile = PagUtil.load("yoo_btn_pick_tap.pag", true);
        tapView.setFile(tapFile);
        regularFile = PagUtil.load("yoo_btn_pick_regular.pag", true);
        normalView.setFile(regularFile);
        normalView.setLoop(true);
        setOnTouchListener(this);
    }

    public void playRegularAnimation() {
        PagUtil.replay(normalView, regularFile);
    }

    public void stopRegularAnimation() {
        PagUtil.stop(normalView);
    }

    public void setOnPickListener(OnPickListener listener) {
        this.pickListener = listener;
    }

    public void setLeftPicksVisible(boolean visible) {
        this.leftPicksText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLeftPicks(int leftPicks) {
        this.leftPicks = leftPicks;
        // Negative counts are stored but leave the text unchanged.
        if (leftPicks >= 0) {
            leftPicksText.setText(MiscUtils.getFormattedString(R.string.qc, NumberFormatUtils.format(leftPicks)));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The same three conditions are checked again at ACTION_UP/ACTION_CANCEL.
                if (leftPicks > 0 && LoginManager.getInstance().isLoggedIn() && PickHelper.canPick()) {
                    ThreadManager.getInstance().execute(() -> SoundPlayer.getInstance().play(R.raw.a));
                    scaleDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (leftPicks > 0 && LoginManager.getInstance().isLoggedIn() && PickHelper.canPick()) {
                    scaleUp();
                    // The regular loop is stopped and hidden while the tap animation shows.
                    PagUtil.stop(normalView);
                    normalView.setVisibility(GONE);
                    tapView.setVisibility(VISIBLE);
                    // A tap during a running tap animation rewinds it to 0 instead of starting a
                    // new one.
                    if (!tapView.isPlaying()) {
                        PagUtil.play(tapView, PagUtil.load("yoo_btn_pick_tap.pag", true));
                    } else {
                        tapView.setProgress(0d);
                        tapView.flush();
                    }
                    // The end listener is added on the first tap only, so it runs once per
                    // animation end.
                    if (!tapListenerAdded) {
                        tapListenerAdded = true;
                        // When the tap animation ends, the regular loop is shown and replayed from
                        // the start and the tap view is hidden.
                        tapView.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                normalView.setVisibility(VISIBLE);
                                PagUtil.replay(normalView, regularFile);
                                tapView.setVisibility(GONE);
                            }
                        });
                    }
                }
                // Runs even when the tap did not qualify, and also on cancel.
                ListenerUtils.ifPresent(pickListener, OnPickListener::onPick);
                break;
        }
        // Consuming every event keeps the whole gesture, so the later UP or CANCEL reaches this
        // listener.
        return true;
    }

    private void scaleDown() {
        this.setScaleX(0.9f);
        this.setScaleY(0.9f);
    }

    private void scaleUp() {
        this.setScaleX(1.0f);
        this.setScaleY(1.0f);
    }

    public interface OnPickListener {
        void onPick();
    }
}
