/*
 * Runs an in-app popup keyboard for one EditText at a time, hiding the system soft keyboard while
 * it is up. One shared instance from attach inflates the key panel into a PopupWindow and
 * registers itself as the touch listener of every key. Touches flow through onTouch into
 * onKeyPressed, which edits the field's text, switches among four key layouts and shows a preview
 * bubble. Showing, dismissing, hiding the system keyboard, clearing the preview and auto-repeat
 * are posted as message codes that handleMessage carries out. While shown without keep, the
 * activity's content view is shortened to panelOffset, and dismissal sets it back to fill the
 * parent.
 */
package app.textpopup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import text.codec.StringDecoder;
import app.payment.net.ResourceUtils;

public class InputPanel implements Handler.Callback, View.OnTouchListener {

	// Layout modes
	private static final int MODE_MAIN = 0;
	/**
	 * Mode values pick both the visible key layout and, in showPreview, the preview TextView that
	 * belongs to that layout.
	 */
	private static final int MODE_SYMBOLS = 1;
	private static final int MODE_NUMBERS = 2;
	private static final int MODE_SPECIAL = 3;

	/**
	 * Set by show and by the layout-switching keys in onKeyPressed, and read only by showPreview.
	 */
	private int mode = MODE_MAIN;

	/**
	 * Holds the application context, not the activity, so the shared instance does not keep an
	 * activity alive; release sets it to null, after which MSG_HIDE_KEYBOARD does nothing.
	 */
	Context appContext;
	// Input control
	EditText editor;

	/**
	 * previewView always points at one of the four per-layout previews, chosen from mode on each
	 * showPreview call; MSG_NONE hides whichever one it currently points at.
	 */
	private TextView previewView, previewDefault, previewSymbol, previewNumber, previewSpecial;
	private RelativeLayout layoutDefault, layoutSymbol, layoutNumber;
	RelativeLayout layoutSpecial;

	// Lock controls
	private boolean repeating = false;
	private static final int MSG_NONE = 0;
	/**
	 * The first repeat fires LONG_PRESS_DELAY_MS after the press, and each later one
	 * REPEAT_DELAY_MS after the previous. Holding a repeating key for 1000 ms deletes at 0, 300,
	 * 500, 700 and 900 ms, five characters, before release cancels the next one.
	 */
	private static final int MSG_REPEAT_KEY = 1001;
	private static final int MSG_HIDE_KEYBOARD = 1002;
	private static final int MSG_DISMISS = 1003;
	private static final int MSG_SHOW = 1004;
	/**
	 * Keeps the preview bubble and the pressed-key shading up for 200 ms after release, so a quick
	 * tap is still visible.
	 */
	private static final int HIDE_DELAY_MS = 200;
	private static final int REPEAT_DELAY_MS = 200;
	private static final int LONG_PRESS_DELAY_MS = 300;
	private Handler handler;

	// Panel Visibility states
	boolean showing;
	/**
	 * Saved by show and read by MSG_DISMISS; when true the content view's height is neither shrunk
	 * on show nor restored on dismiss.
	 */
	private boolean keepContent;
	/**
	 * Starts as a third of the display height and is then turned by the constructor into the
	 * height the content view gets while the panel is up.
	 */
	private int panelOffset;
	/**
	 * Read once from the display in the constructor and not updated afterwards.
	 */
	private int screenHeight;
	/**
	 * Copied from screenHeight at the end of initViews, after the constructor has already set
	 * screenHeight, so the two start equal.
	 */
	private int initialScreenHeight;
	// Panel contents
	private View inflatedView;
	/**
	 * Created once per instance in initViews and reused across every show and dismiss.
	 */
	private PopupWindow popup;
	private View panelView;
	/**
	 * rowA is visible in the main and symbol layouts, rowB in the number and special layouts;
	 * every layout change sets both.
	 */
	private View rowA, rowB;
	/**
	 * Its half height is subtracted from panelOffset on displays of 800 px or less; show makes it
	 * visible and any key press sets it to GONE.
	 */
	private View hideBar;

	// Keys
	private int[] keyLocation = new int[2];
	/**
	 * Last pressed key. Pressing dims its background to alpha 188, and the next press or MSG_NONE
	 * restores it to 255.
	 */
	private TextView activeKey;

	/**
	 * The activity's android.R.id.content view, captured when the first instance is built, whose
	 * height is changed while the panel is shown.
	 */
	private View contentView;

	// Layouts and views
	private InputPanel(EditText editor, Context context, Activity act) {

		// Example: a 1200 px display gives 400 here, and the branch below turns that into 800.
		panelOffset = act.getWindowManager().getDefaultDisplay().getHeight() / 3;
		contentView = act.findViewById(android.R.id.content);
		screenHeight = act.getWindowManager().getDefaultDisplay().getHeight();
		// initViews has to run before the offset branch because it assigns hideBar, whose layout
		// height the small-screen case reads.
		initViews(editor, context, act);
		// Definitions of panel offset
		if (screenHeight > 800) {
			// Strictly greater than 800 px: the panel's share is subtracted directly, e.g. 1200 -
			// 400 = 800.
			panelOffset = screenHeight - panelOffset;
		} else {
			// At 800 px or less, also subtract half the hide bar's layout height; for 800 px with
			// a 40 px bar, 800 - 266 - 20 = 514 (integer division).
			panelOffset = screenHeight - panelOffset - (hideBar.getLayoutParams().height >> 1);
		}

	}

	// Singleton instance
	static InputPanel instance;

	/**
	 * Synchronized so concurrent first calls cannot build two panels. Only the first call uses the
	 * activity to size the panel and to find contentView; later calls keep those and just rebind
	 * the field and context.
	 */
	public synchronized static InputPanel attach(EditText editor, Context context, Activity act) {
		// Reuse only one single instance... add new if you need new instances
		if (instance == null) {
			instance = new InputPanel(editor, context, act);
		}

		// Runs on every call, also right after construction, so the returned panel always edits
		// the editor passed in this call.
		instance.bindEditText(editor, context, act);
		return instance;
	}

	/**
	 * Clears the field, the context and the shared instance. Once instance is null, handleMessage
	 * returns false for any message still queued, so pending dismiss or repeat work is skipped.
	 */
	public void release() {
		editor = null;
		appContext = null;
		instance = null;
	}

	/**
	 * Stores the field and application context, then installs the listeners that route the field's
	 * key events to this panel.
	 */
	private void bindEditText(EditText editor, Context context, Activity act) {
		this.editor = editor;
		this.appContext = context.getApplicationContext();

		installListeners(editor);
	}

	/**
	 * Binds the editor first so appContext is set before any view work, then builds the panel,
	 * popup and handler and looks up every view the other methods use.
	 */
	private void initViews(EditText editor, Context context, Activity act) {

		bindEditText(editor, context, act);
		// The inflater comes from the application context's system services, so the panel's views
		// are not tied to the activity's context.
		LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(StringDecoder.decode(""));

		// load at first time
		if (inflatedView == null) {
			// Only the child found by id inside the inflated layout is kept, and it becomes the
			// popup's content.
			inflatedView = inflater.inflate(ResourceUtils.getLayoutId(StringDecoder.decode("")), null).findViewById(
					ResourceUtils.getId(StringDecoder.decode("")));
		}

		panelView = inflatedView;
		// The popup spans the full window width and is as tall as its content.
		popup = new PopupWindow(panelView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// The handler receives this panel; every delayed or queued action the panel posts uses
		// this handler.
		handler = new RecyclingHandler(this);
		// Capture touch events
		setTouchListeners(panelView);

		// Init texts
		((TextView) panelView.findViewById(ResourceUtils.getId(StringDecoder.decode(""))))
				.setText(StringDecoder.decode(""));
		((TextView) panelView.findViewById(ResourceUtils.getId(StringDecoder.decode("")))).setText(StringDecoder.decode(""));
		((TextView) panelView.findViewById(ResourceUtils.getId(StringDecoder.decode("")))).setText(StringDecoder.decode(""));
		((TextView) panelView.findViewById(ResourceUtils.getId(StringDecoder.decode("")))).setText(StringDecoder.decode(""));
		((TextView) panelView.findViewById(ResourceUtils.getId(StringDecoder.decode(""))))
				.setText(StringDecoder.decode(""));

		previewDefault = (TextView) panelView.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
		previewSymbol = (TextView) panelView.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
		previewNumber = (TextView) panelView.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
		previewSpecial = (TextView) panelView.findViewById(ResourceUtils.getId(StringDecoder.decode("")));

		layoutDefault = (RelativeLayout) panelView.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
		layoutSymbol = (RelativeLayout) panelView.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
		layoutNumber = (RelativeLayout) panelView.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
		layoutSpecial = (RelativeLayout) panelView.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
		
		rowA = panelView.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
		rowB = panelView.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
		hideBar = panelView.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
		
		// Records the starting height so show can compare it with screenHeight when sizing the
		// content view.
		initialScreenHeight = screenHeight;
	}

	// Controlling visibility
	public void show(View view, Activity act, boolean isBottomLine, boolean keep) {
		// A second show while already showing does nothing, so keyboard-hide and show messages are
		// not posted twice.
		if (!this.showing) {
			if (!this.showing) {
				// isBottomLine opens directly on the number layout with rowB; otherwise the panel
				// opens on the main layout with rowA. The hide bar is shown in both cases.
				if (isBottomLine) {
					this.mode = MODE_NUMBERS;
					layoutDefault.setVisibility(View.INVISIBLE);
					layoutSymbol.setVisibility(View.INVISIBLE);
					layoutNumber.setVisibility(View.VISIBLE);
					layoutSpecial.setVisibility(View.INVISIBLE);

					this.rowA.setVisibility(View.INVISIBLE);
					this.rowB.setVisibility(View.VISIBLE);
					this.hideBar.setVisibility(View.VISIBLE);
				} else {
					this.mode = MODE_MAIN;
					layoutDefault.setVisibility(View.VISIBLE);
					layoutSymbol.setVisibility(View.INVISIBLE);
					layoutNumber.setVisibility(View.INVISIBLE);
					layoutSpecial.setVisibility(View.INVISIBLE);

					this.rowA.setVisibility(View.VISIBLE);
					this.rowB.setVisibility(View.INVISIBLE);
					this.hideBar.setVisibility(View.VISIBLE);
				}
			}

			// Set before showAtLocation, so a failure there is only logged and the panel still
			// counts as showing until hide is called.
			this.showing = true;
			try {
				// Anchored to the bottom-left of the window that holds the given view, with no
				// offset.
				this.popup.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			} catch (Exception e) {
				Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
			}
			// Must be stored here because MSG_DISMISS reads it later to decide whether to restore
			// the content height.
			this.keepContent = keep;

			// Send to hide the soft keyboard
			this.handler.sendEmptyMessage(MSG_HIDE_KEYBOARD);
			// Posted after the keyboard-hide message so the handler hides the system keyboard
			// before making the panel view visible.
			this.handler.sendEmptyMessage(MSG_SHOW);

			// should I change the translation of the content?
			if (!keep) {

				// Show it in a different way depending of the size
				if (this.screenHeight >= this.initialScreenHeight) {
					// With the 1200 px example the content view becomes 800 px tall, leaving the
					// lower third for the panel.
					this.contentView.getLayoutParams().height = this.panelOffset;
				} else {
					this.contentView.getLayoutParams().height = this.screenHeight + this.panelOffset;
				}
				// Changing the layout params alone does not resize the view; requestLayout makes
				// the new height take effect.
				this.contentView.requestLayout();
			}
		}
	}

	// / <summary>
	// / A flag indicating whether this view is showing
	// / </summary>
	public boolean isShowing() {
		return this.showing;
	}

	// Get the panel instance
	public static InputPanel getInstance() {
		return instance;
	}

	/**
	 * Clears the flag at once so show can run again; the real dismissal and content restore happen
	 * later in MSG_DISMISS, and only if the popup is on screen.
	 */
	public void hide() {

		this.showing = false;

		if( this.popup != null && this.popup.isShowing()  ){
			this.handler.sendEmptyMessage(MSG_DISMISS);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Down, up and cancel are consumed; any other action, such as a move, returns false and is
		// left to the view.
		boolean result = true;
		// Check the action
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Keys act on touch down, not on release, so the text changes as soon as a key is
			// pressed.
			onKeyPressed(view);

			// los botones que se repiten deben tener un repeater
			if (view.getId() == ResourceUtils.getId(StringDecoder.decode(""))
					|| view.getId() == ResourceUtils.getId(StringDecoder.decode(""))
					|| view.getId() == ResourceUtils.getId(StringDecoder.decode(""))
					|| view.getId() == ResourceUtils.getId(StringDecoder.decode(""))) {
				// Only these four keys auto-repeat; a press of one of them marks repeating and
				// schedules the first repeat after the long-press delay.
				this.repeating = true;
				this.handler.sendEmptyMessageDelayed(MSG_REPEAT_KEY, LONG_PRESS_DELAY_MS);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Show preview presssing for a delay to fool quikkly releasing
			this.handler.sendEmptyMessageDelayed(MSG_NONE, HIDE_DELAY_MS);
			// Stop repeating when released or the touch is cancelled
			if (view.getId() == ResourceUtils.getId(StringDecoder.decode(""))
					|| view.getId() == ResourceUtils.getId(StringDecoder.decode(""))
					|| view.getId() == ResourceUtils.getId(StringDecoder.decode(""))
					|| view.getId() == ResourceUtils.getId(StringDecoder.decode(""))) {
				// Clearing the flag stops a repeat already being handled from scheduling another,
				// and removeMessages drops the one still waiting.
				this.repeating = false;
				this.handler.removeMessages(MSG_REPEAT_KEY);
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Returns false for every key code.
	 */
	public boolean shouldIgnoreKey(int keyCode) {
		boolean result = false;

		return result;
	}

	// / <summary>
	// / A key was pressed and this is the place to know what happens
	// / </summary>
	public void onKeyPressed(View view) {

		// Any key press, including the hide bar itself, collapses the hide bar.
		this.hideBar.setVisibility(View.GONE);

		// Restores the previously pressed key before a new one is shaded, so at most one key is
		// dimmed.
		if (this.activeKey != null) {
			this.activeKey.getBackground().setAlpha(255);
		}

		// Every touched view other than the hide bar is cast to TextView, so any other registered
		// view must be a TextView.
		if (view != this.hideBar) {
			this.activeKey = (TextView) view;
			this.activeKey.getBackground().setAlpha(188);
			this.activeKey.invalidate();

			// These four keys delete the character before the selection start and show an empty
			// preview with the key's own background.
			if (view.getId() == ResourceUtils.getId(StringDecoder.decode("")) || view.getId() == ResourceUtils.getId(StringDecoder.decode(""))
					|| view.getId() == ResourceUtils.getId(StringDecoder.decode("")) || view.getId() == ResourceUtils.getId(StringDecoder.decode(""))) {
				// Borrar y borrar simbolo
				this.deleteCharBefore(this.editor.getSelectionStart());
				view.getLocationOnScreen(this.keyLocation);
				this.showPreview("", view.getId(), this.keyLocation);
			} else if (view.getId() == ResourceUtils.getId(StringDecoder.decode(""))) {
				// Insert the key's text at the cursor
				int selectionStart = this.editor.getSelectionStart();
				// Inserts a fixed decoded string at the selection start instead of the key's
				// label.
				this.insertText(StringDecoder.decode(""), selectionStart);
				view.getLocationOnScreen(this.keyLocation);
				this.showPreview("", view.getId(), this.keyLocation);
			} else if (view.getId() == ResourceUtils.getId(StringDecoder.decode(""))) {
				// mostrar el Mode de los simbolos
				this.mode = MODE_SYMBOLS;

				// Switches to the symbol layout, which still uses rowA.
				layoutDefault.setVisibility(View.INVISIBLE);
				layoutSymbol.setVisibility(View.VISIBLE);
				layoutNumber.setVisibility(View.INVISIBLE);
				layoutSpecial.setVisibility(View.INVISIBLE);

				this.rowA.setVisibility(View.VISIBLE);
				this.rowB.setVisibility(View.INVISIBLE);
				view.getLocationOnScreen(this.keyLocation);
				this.showPreview("", view.getId(), this.keyLocation);
			} else if (view.getId() == ResourceUtils.getId(StringDecoder.decode("")) || view.getId() == ResourceUtils.getId(StringDecoder.decode(""))) {
				// Volver a mostrar principal por el usuario
				this.mode = MODE_MAIN;
				// Both keys return to the main layout; they differ only in the preview text shown.
				layoutDefault.setVisibility(View.VISIBLE);
				layoutSymbol.setVisibility(View.INVISIBLE);
				layoutNumber.setVisibility(View.INVISIBLE);
				layoutSpecial.setVisibility(View.INVISIBLE);

				this.rowA.setVisibility(View.VISIBLE);
				this.rowB.setVisibility(View.INVISIBLE);

				if (view.getId() == ResourceUtils.getId(StringDecoder.decode(""))) {
					view.getLocationOnScreen(this.keyLocation);
					this.showPreview(StringDecoder.decode(""), view.getId(), this.keyLocation);
				} else {
					view.getLocationOnScreen(this.keyLocation);
					this.showPreview("", view.getId(), this.keyLocation);
				}

			} else if (view.getId() == ResourceUtils.getId(StringDecoder.decode("")) || view.getId() == ResourceUtils.getId(StringDecoder.decode(""))

			) {

				// Switch to the numeric layout
				this.mode = MODE_NUMBERS;
				// Both keys switch to the number layout with rowB; each shows its own decoded
				// preview text.
				layoutDefault.setVisibility(View.INVISIBLE);
				layoutSymbol.setVisibility(View.INVISIBLE);
				layoutNumber.setVisibility(View.VISIBLE);
				layoutSpecial.setVisibility(View.INVISIBLE);

				this.rowA.setVisibility(View.INVISIBLE);
				this.rowB.setVisibility(View.VISIBLE);

				if (view.getId() == ResourceUtils.getId(StringDecoder.decode(""))) {
					view.getLocationOnScreen(this.keyLocation);
					this.showPreview(StringDecoder.decode(""), view.getId(), this.keyLocation);
				} else {
					view.getLocationOnScreen(this.keyLocation);
					this.showPreview(StringDecoder.decode(""), view.getId(), this.keyLocation);
				}

			} else if (view.getId() == ResourceUtils.getId(StringDecoder.decode(""))) {
				// Switches to the special layout, which shares rowB with the number layout.
				this.mode = MODE_SPECIAL;
				layoutDefault.setVisibility(View.INVISIBLE);
				layoutSymbol.setVisibility(View.INVISIBLE);
				layoutNumber.setVisibility(View.INVISIBLE);
				layoutSpecial.setVisibility(View.VISIBLE);

				this.rowA.setVisibility(View.INVISIBLE);
				this.rowB.setVisibility(View.VISIBLE);
				view.getLocationOnScreen(this.keyLocation);
				this.showPreview(StringDecoder.decode(""), view.getId(), this.keyLocation);
			} else if (view.getId() == ResourceUtils.getId(StringDecoder.decode(""))) {

				// This key closes the panel through hide, which posts MSG_DISMISS.
				this.hide();
			} else {
				// Show a preview
				view.getLocationOnScreen(this.keyLocation);
				// Any other key types its own label, trimmed. A label " a " shows and inserts "a",
				// at the selection start.
				this.showPreview(this.activeKey.getText().toString().trim(), view.getId(), this.keyLocation);

				// Insert the value and set the cursor next position
				this.insertText(this.activeKey.getText().toString().trim(), this.editor.getSelectionStart());
			}
		}
	}

	/**
	 * Deletes one character before startPosition by rebuilding the whole string, then puts the
	 * cursor where that character was.
	 */
	private void deleteCharBefore(int startPosition) {
		if (this.editor.getText() != null) {
			// Returns without changes when the field's font size is not positive.
			if (this.editor.getTextSize() <= 0) {
				return;
			}

			// Example: "abc" with the cursor at 2 becomes "a" + "c" = "ac", and the cursor moves
			// to 1.
			String linea = this.editor.getText().toString();
			if (linea != null && linea.length() > 0) {
				// A cursor at 0, or -1 when there is no selection, deletes nothing.
				if (startPosition > 0) {
					linea = linea.substring(0, startPosition - 1) + linea.substring(startPosition);
					this.editor.setText(linea);

					// Move cursor
					this.moveCursor(this.editor, startPosition - 1);

				}
			}
		}
	}

	/**
	 * Any position outside 0..length, such as the -1 used by insertText, puts the cursor at the
	 * end of the text.
	 */
	private void moveCursor(EditText editText, int newPosition) {
		Editable temp = editText.getText();
		int length = temp.length();
		if (newPosition >= 0 && newPosition <= length) {
			Selection.setSelection(temp, newPosition);
		} else {
			Selection.setSelection(temp, length);
		}
	}

	/**
	 * Shows the pressed key in the current layout's preview view: chooses the background by key
	 * id, aligns the bubble to the key's screen x, and sizes the text by label length.
	 */
	private void showPreview(String key, int viewID, int[] location) {
		// Clean spaces..
		key = key.trim();

		// No branch matches if mode is not one of the four constants; previewView then keeps its
		// previous target.
		if (this.mode == MODE_MAIN) {
			this.previewView = this.previewDefault;
		} else if (this.mode == MODE_SYMBOLS) {
			this.previewView = this.previewSymbol;
		} else if (this.mode == MODE_NUMBERS) {
			this.previewView = this.previewNumber;
		} else if (this.mode == MODE_SPECIAL) {
			this.previewView = this.previewSpecial;
		}

		if (viewID == ResourceUtils.getId(StringDecoder.decode(""))) {
			this.previewView.setBackgroundDrawable(this.appContext.getResources().getDrawable(ResourceUtils.getDrawableId(StringDecoder.decode(""))));
		} else if (viewID == ResourceUtils.getId(StringDecoder.decode(""))) {
			this.previewView.setBackgroundDrawable(this.appContext.getResources().getDrawable(ResourceUtils.getDrawableId(StringDecoder.decode(""))));
		} else if (viewID == ResourceUtils.getId(StringDecoder.decode(""))
				|| viewID == ResourceUtils.getId(StringDecoder.decode(""))
				|| viewID == ResourceUtils.getId(StringDecoder.decode(""))
				|| viewID == ResourceUtils.getId(StringDecoder.decode(""))) {
			this.previewView.setBackgroundDrawable(this.appContext.getResources().getDrawable(ResourceUtils.getDrawableId(StringDecoder.decode(""))));
		} else if (viewID == ResourceUtils.getId(StringDecoder.decode(""))) {
			this.previewView.setBackgroundDrawable(this.appContext.getResources().getDrawable(ResourceUtils.getDrawableId(StringDecoder.decode(""))));
			// Only this key also fixes the preview width at 80 px; other keys keep whatever width
			// the view already has.
			this.previewView.setWidth(80);
		} else {
			this.previewView.setBackgroundDrawable(this.appContext.getResources().getDrawable(ResourceUtils.getDrawableId(StringDecoder.decode(""))));
		}

		// Desplazar en el inicio del layout y alinear con el inicio del control
		// presionado o dejar desde el texto rodeado
		RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) this.previewView.getLayoutParams();
		// Aligns the preview with the pressed key by id and sets its left margin to the key's x
		// position on screen.
		rootParams.addRule(RelativeLayout.ALIGN_LEFT, viewID);
		rootParams.addRule(RelativeLayout.ALIGN_RIGHT);
		rootParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, viewID);
		rootParams.leftMargin = location[0];

		// Lays the preview out right away at the new margin with its current size, so it moves on
		// this press without waiting for the next layout pass.
		this.previewView.layout(rootParams.leftMargin, rootParams.topMargin,
				rootParams.leftMargin + this.previewView.getWidth(), rootParams.topMargin + this.previewView.getHeight());

		// / El texto
		this.previewView.setText(key);
		// Labels longer than one character are drawn at 15 sp and single characters or empty text
		// at 35 sp: "ABC" gets 15, "a" gets 35.
		if (key.length() > 1) {
			this.previewView.setTextSize(15);
		} else {
			this.previewView.setTextSize(35);
		}
		// Stays visible until MSG_NONE, posted on release, hides it again.
		this.previewView.setVisibility(View.VISIBLE);
	}

	/**
	 * Inserts text at startPosition and puts the cursor right after it; with no valid position the
	 * text is appended and the cursor goes to the end.
	 */
	private void insertText(String text, int startPosition) {

		if (this.editor.getText() != null) {
			// Si no hay caracteres entonces asignar en el editText directo
			// Si no se encontro una posición entonces asignar el texto al final
			// (null).
			if (this.editor.getText().toString() == null || startPosition < 0) {
				// A negative start (no selection) appends, and -1 makes moveCursor place the
				// cursor at the end.
				this.editor.getText().append(text);
				this.moveCursor(this.editor, -1);
				return;
			}

			// The position is clamped to the text length, so a start past the end inserts at the
			// end.
			this.editor.getText().insert(Math.min(startPosition, this.editor.getText().length()), text);
			// Example: "ab" with the cursor at 1 and text "x" gives "axb" and cursor 2. If the
			// start was clamped, the sum exceeds the length and moveCursor puts the cursor at the
			// end.
			int newPosition = startPosition + text.length();
			this.moveCursor(this.editor, newPosition);
		} else {
			this.editor.getText().append(text);
			this.moveCursor(this.editor, -1);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// After release every message is ignored and reported as unhandled.
		if (getInstance() == null) {
			return false;
		}
		boolean result = false;

		switch (msg.what) {
			case MSG_NONE:
				// Synchronized on the panel. previewView is set only in showPreview, which runs
				// after activeKey is assigned, so activeKey is set whenever previewView is.
				synchronized (this) {
					if (this.previewView != null) {
						this.previewView.setVisibility(View.INVISIBLE);
						this.activeKey.getBackground().setAlpha(255);
						this.activeKey.invalidate();
					}
				}

				result = true;
				break;
			case MSG_REPEAT_KEY:
				// Each repeat deletes one character and schedules the next; onTouch ends the chain
				// on release or cancel.
				if (this.repeating) {
					if (this.editor != null) {
						this.deleteCharBefore(this.editor.getSelectionStart());
					}
					this.handler.sendEmptyMessageDelayed(MSG_REPEAT_KEY, REPEAT_DELAY_MS);
				}
				result = true;
				break;
			case MSG_HIDE_KEYBOARD:

				// The keyboard is not hidden once release has cleared the context.
				if (this.appContext == null) {
					break;
				}
				final InputMethodManager imm = (InputMethodManager) this.appContext.getSystemService(StringDecoder.decode(""));
				if (this.editor != null) {
					// Hides the system keyboard for the field's window, with no flags.
					imm.hideSoftInputFromWindow(this.editor.getWindowToken(), 0);
				}
				result = true;
				break;
			case MSG_SHOW:
				// Makes the panel view visible once the popup has been shown.
				this.panelView.setVisibility(View.VISIBLE);
				result = true;
				break;
			case MSG_DISMISS:
				// Hides and dismisses the panel; the content view goes back to full height only if
				// show shrank it, that is when keep was false.
				this.panelView.setVisibility(View.INVISIBLE);
				this.popup.dismiss();
				if (!this.keepContent) {

					this.contentView.getLayoutParams().height = LayoutParams.FILL_PARENT;
					// Layout failures here are caught and printed, and the message still counts as
					// handled.
					try {
						this.contentView.requestLayout();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				result = true;
				break;

		}
		return result;
	}

	/**
	 * Both listeners get this panel, so the field's key events are routed through it while it is
	 * attached.
	 */
	private void installListeners(EditText editText) {
		// Disable soft keyboard listener
		editText.setKeyListener(new SoftKeyListener(this));
		editText.setOnKeyListener(new BackKeyListener(this));

	}

	/**
	 * Registers this panel as the touch listener of 120 views found by id; each id must exist in
	 * the panel, and every view except the hide bar must be a TextView for onKeyPressed's cast.
	 */
	private void setTouchListeners(View layout) {
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);
		layout.findViewById(ResourceUtils.getId(StringDecoder.decode(""))).setOnTouchListener(this);

	}

}
