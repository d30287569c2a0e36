/*
 * Dialog that hosts a DatePicker bounded by min and max calendars and reports the chosen date. The
 * constructor only stores the dates and picker type. onCreate then sets up the window, binds the
 * buttons and builds the picker, in that order. A positive click travels through
 * PositiveClickListener to onPositiveClick, which calls the positive listener and then the
 * date-set listener. The negative listener has to be set before onCreate runs, because the
 * negative button is wired only if it exists at that point. show() silently skips showing when
 * there is no live activity.
 */
package com.tencent.firevideo.modules.personal.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.spninnercalendar.DatePicker;
import com.tencent.qqlive.module.videoreport.widget.dialog.ReportDialog;
import com.tencent.qqlive.share.ShareConfig;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class DatePickerDialog extends ReportDialog {
    /**
     * Weak reference to this dialog, passed as the DialogInterface argument to both button
     * listeners.
     */
    private final WeakReference<DialogInterface> dialogRef;
    private final Window window;

    /**
     * Created in initDatePicker during onCreate, so it is null until then. onPositiveClick reads
     * the picked year, month and day from it.
     */
    DatePicker datePicker;

    private Calendar currentDate;
    private Calendar minDate;
    private Calendar maxDate;

    private int pickerType;

    private OnDateSetListener dateSetListener;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public DatePickerDialog(Context context, int type, Calendar defaultCalendar,
                            Calendar minCalendar, Calendar maxCalendar) {
        super(context);

        dialogRef = new WeakReference<>(this);
        pickerType = type;
        currentDate = defaultCalendar;
        minDate = minCalendar;
        maxDate = maxCalendar;

        window = getWindow();
    }

    private void setupWindow() {
        // Sets the flag that changes how the window interacts with the soft keyboard.
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View contentView = LayoutInflater.from(FireApplication.getInstance()).inflate(R.layout.bf, null);
        window.setContentView(contentView);
        window.getAttributes().windowAnimations = R.style.er;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    private void initDialog() {
        setupWindow();
        bindButtons();
        initDatePicker();
    }

    private void bindButtons() {
        Button positiveButton = findViewById(R.id.iw);
        Button negativeButton = findViewById(R.id.iv);

        // The positive button always gets a handler; whether anything happens is decided at click
        // time in onPositiveClick.
        if (positiveButton != null) positiveButton.setOnClickListener(new PositiveClickListener(this));

        // onNegativeClick calls negativeListener directly, so the button is wired only when a
        // listener was set before onCreate; setting one later leaves the button without a handler.
        if (negativeButton != null && negativeListener != null) negativeButton.setOnClickListener(new NegativeClickListener(this));
    }

    final void onPositiveClick(View v) {
        // Both listeners are required; if either is missing the click does nothing.
        if (dateSetListener != null && positiveListener != null) {
            positiveListener.onClick(dialogRef.get(), DialogInterface.BUTTON_POSITIVE);
            dateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
                    datePicker.getDayOfMonth());
        }
    }

    final void onNegativeClick(View v) {
        negativeListener.onClick(dialogRef.get(), DialogInterface.BUTTON_NEGATIVE);
    }

    private void initDatePicker() {
        FrameLayout container = findViewById(R.id.iu);

        datePicker = new DatePicker(container, pickerType);
        // minDate, maxDate and currentDate are dereferenced here, so all three must be non-null
        // when the dialog is created.
        datePicker.setMinDate(minDate.getTimeInMillis());
        datePicker.setMaxDate(maxDate.getTimeInMillis());
        // Calendar.MONTH is zero-based, so a March default passes 2, unchanged, to the picker.
        datePicker.init(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH),
                true, null);
    }

    @Override
    public void show() {
        Activity activity = getActivity();
        // With no activity, or one that is finishing, the call returns without showing anything.
        if (activity == null || activity.isFinishing()) return;

        try {
            // The window is non-focusable while super.show() adds it, and focusable again right
            // after. The flag is cleared even when the dialog was already showing. Any Throwable
            // here is printed and swallowed.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            if (!isShowing()) {
                super.show();
            }

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public Activity getActivity() {
        Context context = getContext();
        // Unwraps one ContextThemeWrapper layer. If the result is still not an Activity, the
        // current activity from ShareConfig is used, and show() treats a null result as no
        // activity.
        if (context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
        }

        if (!(context instanceof Activity)) {
            return ShareConfig.getCurrentActivity();
        }

        return (Activity) context;
    }

    public void setPositiveButtonListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeButtonListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        dateSetListener = listener;
    }

    /**
     * Receives the picker and its year, month and day as read at the moment the positive button is
     * clicked.
     */
    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
    }
}
