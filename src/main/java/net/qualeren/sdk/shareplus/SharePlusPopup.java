/*
 * Builds a floating control panel with three quality buttons above a start and a pause button, and
 * keeps the panel in step with the recorder. The constructor lays out the views first and then
 * registers four recorder callbacks on the SharePlus singleton. Those callbacks write back into
 * the package-visible recording and paused flags and relabel startButton and pauseButton. The
 * click listeners receive this popup so they can reach the same state. show and hide only open and
 * close the prebuilt window.
 */
package net.qualeren.sdk.shareplus;

import android.content.Context;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 这是一个控制面板，需要使用时调用show方法，一旦显示，面板上有录制按钮，可以控制开始和暂停录制
 * */

@SuppressWarnings({"unused", "deprecation"})
public class SharePlusPopup {
	static final String logTag = SharePlusPopup.class.getName();
	private LinearLayout contentLayout;
	private LinearLayout buttonLayout;
	private LinearLayout adaptButtonLayout;
	private PopupWindow popupWindow;
	private Context context;


	// startButton and pauseButton are package-visible so the record listeners can swap their
	// labels between Start and Stop and between Pause and Resume.
	Button startButton;
	Button pauseButton;
	private Button spareButton;
    private Button svqButton;
    private Button hvqButton;
    private Button uvqButton;
	// recording is set by the start callback and cleared by the stop callback; paused is set by
	// pause and cleared by both resume and stop, so a stop always leaves the panel unpaused.
	boolean recording = false;
	boolean paused = false;
	// Field initializers run before the constructor body, so these listeners already exist when
	// buildUi attaches them to the buttons.
	private OnClickListener startClickListener = new StartClickListener(this);
	private OnClickListener pauseClickListener = new PauseClickListener(this);
  private OnClickListener noOpClickListener = new NoOpClickListener(this);
    private OnClickListener svqClickListener = new SvqClickListener(this);
    private OnClickListener hvqClickListener = new HvqClickListener(this);
    private OnClickListener uvqClickListener = new UvqClickListener(this);

	public SharePlusPopup(Context context) {
		this.context = context;
		buildUi();
		// Runs after buildUi because the callbacks write to startButton and pauseButton, which
		// must exist before any recorder event arrives.
		registerListeners();
	}

	private void registerListeners() {
		SharePlus.getInstance().setOnStartListener(new RecordStartListener(this));
		SharePlus.getInstance().setOnStopListener(new RecordStopListener(this));
		SharePlus.getInstance().setOnPauseListener(new RecordPauseListener(this));
		SharePlus.getInstance().setOnResumeListener(new RecordResumeListener(this));
	}
	
	public void show(){
		// Shows the window with right gravity and a 10-pixel offset, then update moves it to
		// offset 0,0 and sizes it to 300 by 160 pixels.
		popupWindow.showAtLocation(contentLayout, Gravity.RIGHT, 10, 10);
	    popupWindow.update(0, 0, 300, 160);
	}
	
	public void hide(){
	    popupWindow.dismiss();
	}

	private void buildUi() {
		popupWindow = new PopupWindow(context);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
		adaptButtonLayout = new LinearLayout(context);
		adaptButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        adaptButtonLayout.setGravity(Gravity.CENTER);
		buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
		// One params object is shared by the three quality buttons; WRAP_CONTENT sizes each button
		// to its label.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		svqButton = new Button(context);
        svqButton.setText("SVQ");
        svqButton.setGravity(Gravity.CENTER);
		svqButton.setOnClickListener(svqClickListener);
		adaptButtonLayout.addView(svqButton, params);
        hvqButton = new Button(context);
        hvqButton.setText("HVQ");
        hvqButton.setGravity(Gravity.CENTER);
        hvqButton.setOnClickListener(hvqClickListener);
        adaptButtonLayout.addView(hvqButton, params);
        uvqButton = new Button(context);
        uvqButton.setText("UVQ");
        uvqButton.setGravity(Gravity.CENTER);
        uvqButton.setOnClickListener(uvqClickListener);
        adaptButtonLayout.addView(uvqButton, params);
		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		startButton = new Button(context);
		startButton.setText("Start");
		startButton.setOnClickListener(startClickListener);
        startButton.setGravity(Gravity.CENTER);
		buttonLayout.addView(startButton, params1);
		pauseButton = new Button(context);
		pauseButton.setText("Pause");
		pauseButton.setOnClickListener(pauseClickListener);
        pauseButton.setGravity(Gravity.CENTER);
		buttonLayout.addView(pauseButton, params1);
		// Rows take the full panel width so their centre gravity centres the buttons; the quality
		// row is added first and so sits above the start and pause row.
		LayoutParams params2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.addView(adaptButtonLayout, params2);
		contentLayout.addView(buttonLayout, params2);
		popupWindow.setContentView(contentLayout);
	}
}
