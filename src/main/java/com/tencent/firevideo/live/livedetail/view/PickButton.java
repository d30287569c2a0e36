/*
 * Draws a pick button with two PAG animation views: a looping regular animation and a one-shot tap
 * animation, stacked over a text showing the picks left. The touch handler drives everything. On
 * press, if picks remain, the user is logged in and the network is up, it plays a sound and
 * shrinks the button. On release or cancel it checks the same three conditions again. If they
 * hold, it restores the scale, hides the regular view and plays the tap animation, and an end
 * listener swaps the regular loop back in. The pick listener is reached on every release or
 * cancel.
 */
package com.tencent.firevideo.live.livedetail.view;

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
import com.tencent.firevideo.component.login.LoginInfo;
import com.tencent.firevideo.helper.NetworkHelper;
import com.tencent.firevideo.utils.DensityUtils;
import com.tencent.firevideo.utils.NumberFormatter;
import com.tencent.firevideo.utils.PagUtils;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.function.ExposureDataListBuilder;
import com.tencent.firevideo.utils.sound.SoundPlayer;
import com.tencent.firevideo.view.TxPAGView;
import com.tencent.qqlive.utils.TaskExecutor;

import org.libpag.PAGFile;

public class PickButton extends RelativeLayout implements View.OnTouchListener {

    private TxPAGView regularView;
    private TxPAGView tapView;
    private TextView leftPicksText;
    private PAGFile regularFile;
    private PAGFile tapFile;

    private int leftPicks = 0;
    private boolean tapListenerAdded = false;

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

    /**
     * The view ids must exist in view_pick_button, and the PAG files are loaded once here; only
     * the regular view loops.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_pick_button, this);
        regularView = findViewById(R.id.pick_regular_view);
        tapView = findViewById(R.id.pick_tap_view);
        leftPicksText = findViewById(R.id.left_picks_text);
        DensityUtils.applyTextStyle(leftPicksText);
        tapFile = PagUtils.loadPagFile("yoo_btn_pick_tap.pag", true);
        tapView.setFile(tapFile);
        regularFile = PagUtils.loadPagFile("yoo_btn_pick_regular.pag", true);
        regularView.setFile(regularFile);
        regularView.setLoop(true);
        setOnTouchListener(this);
    }

    public void playRegular() {
        regularView.play();
    }

    public void resetRegular() {
        PagUtils.stopPag(regularView);
    }

    public interface OnPickListener {
        void onPick();
    }

    private OnPickListener pickListener;

    public void setOnPickListener(OnPickListener listener) {
        pickListener = listener;
    }

    public void setLeftPicksVisible(boolean visible) {
        leftPicksText.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Negative counts are stored, which makes the touch guards fail, but the old text is left on
     * screen.
     */
    public void setLeftPicks(int left) {
        leftPicks = left;
        if (left < 0) {
            return;
        }

        String picks = NumberFormatter.formatCount(left);
        leftPicksText.setText(StringUtils.getString(R.string.left_picks_format, picks));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (leftPicks > 0 && LoginInfo.getInstance().isLogined() && NetworkHelper.isNetworkAvailable()) {
                    // The sound is started through TaskExecutor rather than directly on the touch
                    // path.
                    TaskExecutor.getInstance().execute(() -> SoundPlayer.getInstance().play(R.raw.pick_sound));
                    scaleDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The conditions are checked again rather than remembered from the press, so the
                // release result can differ from the press if login or network changed during the
                // gesture.
                if (leftPicks > 0 && LoginInfo.getInstance().isLogined() && NetworkHelper.isNetworkAvailable()) {
                    scaleUp();
                    PagUtils.stopPag(regularView);
                    regularView.setVisibility(GONE);
                    tapView.setVisibility(VISIBLE);
                    // An idle tap view gets a fresh file and plays; a tap during its animation
                    // rewinds it to frame 0 and flushes so it restarts from the start.
                    if (!tapView.isPlaying()) {
                        PagUtils.playPagFile(tapView, PagUtils.loadPagFile("yoo_btn_pick_tap.pag", true));
                    } else {
                        tapView.setProgress(0);
                        tapView.flush();
                    }

                    // The end listener is added on the first tap only, so it runs once per
                    // animation end.
                    if (!tapListenerAdded) {
                        tapListenerAdded = true;
                        tapView.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                regularView.setVisibility(VISIBLE);
                                regularView.play();
                                tapView.setVisibility(GONE);
                            }
                        });
                    }
                }

                // This call sits outside the guard, so the listener is handed over on every
                // release or cancel, even with zero picks or while logged out.
                ExposureDataListBuilder.ifNotNull(pickListener, OnPickListener::onPick);
                break;
            default:
                break;
        }
        return true;
    }

    private void scaleDown() {
        setScaleX(0.9f);
        setScaleY(0.9f);
    }

    private void scaleUp() {
        setScaleX(1.0f);
        setScaleY(1.0f);
    }
}
