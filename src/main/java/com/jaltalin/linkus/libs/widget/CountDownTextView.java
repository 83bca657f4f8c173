/*
 * Shows a countdown that runs on Android's CountDownTimer. Each tick rewrites the text through a
 * format string, and when the count ends the view switches to a finish text and color. Starting a
 * count cancels any running timer. While the timer runs, the view stays enabled only if
 * clickWhileCounting is set, and clicks reach the caller's listener only under that same rule. The
 * view observes a Lifecycle so that ON_DESTROY cancels the timer. Detaching also cancels the timer
 * and unregisters the observer, and reattaching registers it again.
 */
package com.jaltalin.linkus.libs.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CountDownTextView extends AppCompatTextView implements LifecycleObserver, View.OnClickListener {
	private String tickFormat;
	private String finishText;
	private int finishColor;
	private int tickColor;

	private TimeUnit unit = TimeUnit.SECONDS;
	private boolean clickWhileCounting = false;
	private boolean useHourFormat = false;

	private CountDownTimer timer;
	private OnFinishListener finishListener;
	private OnClickListener clickListener;
	private long remainTime;
	private Lifecycle lifecycle;

	public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * First looks for a fragment whose root view resolves this view's id to this exact instance,
	 * and observes that fragment's lifecycle. Otherwise it falls back to the context if that is a
	 * LifecycleOwner. If neither matches, lifecycle stays null, and only onDetachedFromWindow
	 * cancels the timer.
	 */
	private void registerLifecycle(Context context) {
		if (context instanceof FragmentActivity) {
			List<Fragment> fs = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
			for (Fragment f : fs) {
				View root = f.getView();
				if (root != null && root.findViewById(this.getId()) == this) {
					lifecycle = f.getLifecycle();
					lifecycle.addObserver(this);
					return;
				}
			}
		}
		if (context instanceof LifecycleOwner) {
			lifecycle = ((LifecycleOwner) context).getLifecycle();
			lifecycle.addObserver(this);
		}
	}

	public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	/**
	 * Duration is given in timeUnit. With isRemain true, each tick shows the time remaining. With
	 * isRemain false, it shows the elapsed time plus start.
	 */
	private void runCountDown(long duration, long start, TimeUnit timeUnit, boolean isRemain) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		setEnabled(clickWhileCounting);
		// Takes 500 ms off the total. For 60 seconds the timer runs 59,500 ms, so a first tick
		// near 59,500 ms truncates to 59.
		long t = timeUnit.toMillis(duration) - 500;
		// The tick interval comes from the field unit (seconds by default, so 1000 ms), not from
		// the timeUnit argument.
		long tick = TimeUnit.MILLISECONDS.convert(1, unit);

		// With no format set, the current text becomes the format, so it needs a placeholder. Once
		// captured, it is reused by later counts. With useHourFormat the placeholder must accept a
		// String, such as %s.
		if (TextUtils.isEmpty(tickFormat)) {
			tickFormat = getText().toString();
		}

		timer = new CountDownTimer(t, tick) {
			@Override
			public void onTick(long l) {
				remainTime = l;
				long countTime = isRemain ? l : (t - l + start);
				long v = timeUnit.convert(countTime, TimeUnit.MILLISECONDS);
				// When the value truncates to 0, the text is left unchanged, so the last shown
				// value stays until onFinish replaces it.
				if (useHourFormat && v > 0) {
					String t = formatTime(countTime);
					setText(String.format(tickFormat, t));
				}else if (v > 0){
					setText(String.format(tickFormat, v));
				}
				setTextColor(tickColor);
			}
			@Override
			public void onFinish() {
				// Clearing timer here lets onClick pass clicks through again, and re-enabling
				// undoes the setEnabled from the start.
				remainTime = 0;
				setEnabled(true);
				timer = null;
				setText(finishText);
				setTextColor(finishColor);
				if (finishListener!= null) {
					finishListener.onFinish();
				}
			}
		};
		timer.start();
	}

	@SuppressLint("DefaultLocale")
	public static String formatTime(long millis) {
		int seconds = (int) (millis / 1000);
		int second = seconds % 60;
		int minute = (seconds / 60) % 60;
		int hour = seconds / 3600;
		if (hour > 0){
			return String.format("%02d:%02d:%02d ", hour, minute, second);
		}else if (minute > 1){
			return String.format("%02d:%02d ", minute, second);
		}else {
			return String.format("%2ds",(minute * 60 + second));
		}
	}

	private void init(Context context) {
		registerLifecycle(context);
	}

	/**
	 * Returns the millis from the latest tick. It is 0 before the first tick and after finish.
	 */
	public long getRemainTime() {
		return remainTime;
	}

	public CountDownTextView setClickWhileCounting(boolean clickWhileCounting) {
		this.clickWhileCounting = clickWhileCounting;
		return this;
	}

	public CountDownTextView setTickColor(int color) {
		this.tickColor = color;
		return this;
	}

	/**
	 * Runs only after setOnClickListener has installed this view as the real listener.
	 */
	@Override
	public void onClick(View view) {
		if (timer != null && !clickWhileCounting)
			return;
		if (clickListener != null) {
			clickListener.onClick(view);
		}
	}
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Cancels the timer before dropping the observer, so a detached view never keeps ticking.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		onDestroy();
		if (lifecycle != null) {
			lifecycle.removeObserver(this);
			lifecycle = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (lifecycle == null) {
			registerLifecycle(getContext());
		}
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	protected void onResume() {

	}

	public CountDownTextView setTickFormat(String tickFormat) {
		this.tickFormat = tickFormat;
		return this;
	}

	/**
	 * For example, ("Resend in ", "s") gives "Resend in %1$ss". %1$s formats the first argument,
	 * so it accepts both the long count and the String from formatTime.
	 */
	public CountDownTextView setTickFormatAround(String prefix, String suffix) {
		tickFormat = prefix + "%1$s" + suffix;
		return this;
	}

	public CountDownTextView setFinishText(String txt) {
		finishText = txt;
		setText(txt);
		return this;
	}

	public CountDownTextView setFinishColor(int finishColor) {
		this.finishColor = finishColor;
		setTextColor(finishColor);
		return this;
	}

	/**
	 * The caller's listener is kept aside, and this view becomes the registered listener so
	 * onClick can hold back clicks during a count.
	 */
	@Override
	public void setOnClickListener(@Nullable OnClickListener l) {
		this.clickListener = l;
		super.setOnClickListener(this);
	}

	public void startCountDownSeconds(long s) {
		startCountDown(s, TimeUnit.SECONDS);
	}

	/**
	 * Always shows the remaining time with no start offset.
	 */
	public void startCountDown(long time, TimeUnit unit) {
		runCountDown(time, 0, unit, true);
	}

	public CountDownTextView setFinishListener(OnFinishListener listener) {
		this.finishListener = listener;
		return this;
	}

	public interface OnFinishListener {
		void onFinish();
	}

	public CountDownTextView setUseHourFormat(boolean useHourFormat) {
		this.useHourFormat = useHourFormat;
		return this;
	}

	public interface OnTickListener {
	}
}
