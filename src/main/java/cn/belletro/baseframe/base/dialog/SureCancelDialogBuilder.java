/*
 * Builds a dialog with a title, a message and up to two buttons, configured through chained
 * setters and shown by show(). One of the init methods must run first: they inflate the layout,
 * look up the views and attach it to a dialog that is created once and reused by later inits. The
 * setters record which buttons were configured in flags, and show() turns those flags into button
 * visibility before displaying the dialog.
 */
package cn.belletro.baseframe.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import cn.belletro.baseframe.R;
import cn.belletro.baseframe.util.InputUtil;

public class SureCancelDialogBuilder {
	protected TextView sureButton, titleView, messageView, cancelButton;
	protected ViewGroup container;
	protected boolean titleSet = false;
	protected boolean messageEnabled = false;
	/**
	 * sureSet and cancelSet record whether a button was configured; updateVisibility() decides
	 * from them which buttons to reveal.
	 */
	protected boolean sureSet = false;
	protected boolean cancelSet = false;
	protected Dialog dialog;
	protected Context context;

	public SureCancelDialogBuilder(Context context) {
		this.context = context;
	}
	public SureCancelDialogBuilder initDefaultLayout(){
		View layout = LayoutInflater.from(context).inflate(R.layout.pop_sure_cacel_msg, null);
		container = (ViewGroup) layout.findViewById(R.id.layout_container);
		titleView = (TextView) layout.findViewById(R.id.txt_title);
		titleView.setVisibility(View.GONE);
		messageView = (TextView) layout.findViewById(R.id.txt_msg);
		messageView.setVisibility(View.INVISIBLE);
		cancelButton = (TextView) layout.findViewById(R.id.btn_cancel);
		sureButton = (TextView) layout.findViewById(R.id.btn_sure);
		// The dialog is created only on the first init, so re-initializing keeps the same Dialog
		// and only replaces its content view.
		if(dialog == null){
			dialog = new Dialog(context, R.style.AlertDialogStyle);
		}
		dialog.setContentView(layout);
		// Integer width of 560/750 of the screen: for 1080 px, 1080*560 = 604800, and /750 gives
		// 806 px after truncation.
		container.setLayoutParams(new FrameLayout.LayoutParams(
				InputUtil.getScreenWidth()*560/750,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		// Default cancel behaviour only dismisses; initLayout() sets no such listener, so there
		// the cancel button does nothing until a cancel setter runs.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		return this;
	}

	/**
	 * Same steps as initDefaultLayout() with a caller layout, which must contain the same view
	 * ids; the message view keeps its layout visibility instead of being made invisible.
	 */
	public SureCancelDialogBuilder initLayout(@LayoutRes int layoutId){
		View layout = LayoutInflater.from(context).inflate(layoutId, null);
		container = (ViewGroup) layout.findViewById(R.id.layout_container);
		titleView = (TextView) layout.findViewById(R.id.txt_title);
		titleView.setVisibility(View.GONE);
		messageView = (TextView) layout.findViewById(R.id.txt_msg);
		cancelButton = (TextView) layout.findViewById(R.id.btn_cancel);
		sureButton = (TextView) layout.findViewById(R.id.btn_sure);
		if(dialog == null){
			dialog = new Dialog(context, R.style.AlertDialogStyle);
		}
		dialog.setContentView(layout);
		container.setLayoutParams(new FrameLayout.LayoutParams(
				InputUtil.getScreenWidth()*560/750,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public SureCancelDialogBuilder setTitle(String title) {
		titleSet = true;
		// The title setters are the only ones that check for a missing view; the others need an
		// init method to have run first.
		if (titleView != null) {
			titleView.setText(title == null ? "" : title);
		}
		return this;
	}

	public SureCancelDialogBuilder setTitleRes(@StringRes int titleId) {
		titleSet = true;
		if (titleView != null) {
			titleView.setText(context.getResources().getText(titleId));
		}
		return this;
	}

    public SureCancelDialogBuilder setTitleText(String title) {
        setTitle(title);
        return this;
    }

    public SureCancelDialogBuilder setTitleResource(@StringRes int titleId) {
        setTitleRes(titleId);
        return this;
    }
	/**
	 * Uses the dialog, so it too must follow an init call.
	 */
	public SureCancelDialogBuilder setCancelable(boolean cancelable){
		dialog.setCancelable(cancelable);
		return this;
	}
	public SureCancelDialogBuilder setSureText(String sureText){
		sureSet = true;
		// An empty string falls back to the default sure label; null is not treated the same way
		// and goes to setText as is.
		if("".equals(sureText)){
			sureButton.setText(context.getResources().getText(R.string.sure));
		}else{
			sureButton.setText(sureText);
		}

		return this;
	}

	public SureCancelDialogBuilder setSureRes(@StringRes int sureId){
		sureSet = true;
		sureButton.setText(sureId);
		return this;
	}


	/**
	 * The wrapped listener runs before the dialog is dismissed; a null listener makes the button
	 * just dismiss.
	 */
	public SureCancelDialogBuilder setSureListener(final View.OnClickListener listener){
		sureSet = true;
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null){
					listener.onClick(view);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public SureCancelDialogBuilder setCancelListener(final View.OnClickListener listener){
		cancelSet = true;
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null){
					listener.onClick(view);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public SureCancelDialogBuilder setCancelText(String cancelText){
		cancelSet = true;
		if("".equals(cancelText)){
			cancelButton.setText(context.getResources().getText(R.string.cancel));
		}else{
			cancelButton.setText(cancelText);
		}
		// Replaces any listener from setCancelListener(), so call this before that method when
		// both are used.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		return this;
	}
	public SureCancelDialogBuilder setCancelRes(@StringRes int cancelId){
		cancelSet = true;
		cancelButton.setText(context.getResources().getText(cancelId));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * Runs on each show(): the title view is always made visible and buttons are revealed by the
	 * flags. With neither button configured the sure button gets a literal label and a
	 * dismiss-only listener; with one configured only that one is revealed; buttons not revealed
	 * keep the layout's visibility.
	 */
	protected void updateVisibility(){
		titleView.setVisibility(View.VISIBLE);
		if(messageEnabled){
			messageView.setVisibility(View.VISIBLE);
		}
		if(!sureSet && !cancelSet){
			sureButton.setText("确定");
			sureButton.setVisibility(View.VISIBLE);
			sureButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
		if(sureSet && cancelSet){
			sureButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
		}
		if(sureSet && !cancelSet){
			sureButton.setVisibility(View.VISIBLE);
		}
		if(!sureSet && cancelSet){
			cancelButton.setVisibility(View.VISIBLE);
		}
	}

	public void show(){
		updateVisibility();
		dialog.show();
	}
}
