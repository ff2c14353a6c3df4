package com.solsalia.precom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 直播发布输入栏: a text field with a "+" button that opens the extend menu (registered items) and
 * a send button that hands the text to the listener and clears the field.
 */
public class EaseChatInputMenu extends LinearLayout {

    public interface ChatInputMenuListener {
        /** The text the reporter sent. */
        void onSendMessage(String content);

        /** Touch on a press-to-speak button; true when consumed. */
        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    private final EaseChatExtendMenu extendMenu;
    private EditText editText;
    private ChatInputMenuListener listener;
    private boolean inited;

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Created in the constructor so items can be registered before init; they appear once init
        // adds the menu.
        extendMenu = new EaseChatExtendMenu(context);
        // Hidden until the + button toggles it.
        extendMenu.setVisibility(GONE);
    }

    /** Builds the input row above the extend menu; later calls keep what is there. */
    public void init() {
        // This guard keeps a second call from adding a second input row.
        if (inited) {
            return;
        }
        inited = true;
        Context context = getContext();
        LinearLayout primary = new LinearLayout(context);
        primary.setOrientation(HORIZONTAL);
        primary.setGravity(Gravity.CENTER_VERTICAL);
        Button more = new Button(context);
        more.setText("+");
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        primary.addView(more);
        editText = new EditText(context);
        primary.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Empty text is passed on as well; the field is cleared only when a listener
                // received the text.
                if (listener != null) {
                    listener.onSendMessage(content);
                    editText.setText("");
                }
            }
        });
        primary.addView(send);
        addView(primary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added after the input row so the menu opens beneath it.
        addView(extendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Adds a button to the extend menu: label, icon, the id it reports, who is told. */
    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }
}
