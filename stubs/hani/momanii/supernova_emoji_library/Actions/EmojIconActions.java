// Stand-in for the SuperNova emoji library's EmojIconActions: the emoji button toggles a popup
// grid of common emoji; tapping one inserts it into the EditText at the cursor.
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class EmojIconActions {
    private static final String[] EMOJI = ("\uD83D\uDE00 \uD83D\uDE01 \uD83D\uDE02 \uD83E\uDD23 \uD83D\uDE03"
            + " \uD83D\uDE04 \uD83D\uDE05 \uD83D\uDE06 \uD83D\uDE09 \uD83D\uDE0A \uD83D\uDE0B \uD83D\uDE0E"
            + " \uD83D\uDE0D \uD83D\uDE18 \uD83E\uDD17 \uD83E\uDD14 \uD83D\uDE10 \uD83D\uDE44 \uD83D\uDE0F"
            + " \uD83D\uDE2E \uD83D\uDE34 \uD83D\uDE1C \uD83D\uDE22 \uD83D\uDE2D \uD83D\uDE21 \uD83D\uDE31"
            + " \uD83D\uDC4D \uD83D\uDC4E \uD83D\uDC4F \uD83D\uDE4F \uD83D\uDCAA \uD83D\uDC4B \u2764"
            + " \uD83D\uDC94 \uD83D\uDD25 \uD83C\uDF89 \uD83C\uDF82 \uD83C\uDF81 \uD83C\uDF39 \u2B50"
            + " \uD83D\uDCAF \uD83D\uDC40").split(" ");

    private final Context context;
    private final View rootView;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    private PopupWindow popup;

    public EmojIconActions(Context ctx, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        this.context = ctx;
        this.rootView = rootView;
        this.editText = editText;
        this.emojiButton = emojiButton;
    }

    // Nothing to choose: every emoji is drawn with the system font here either way.
    public void setUseSystemEmoji(boolean useSystemEmoji) {
    }

    public void initListeners() {
        emojiButton.setOnClickListener(v -> {
            if (popup != null && popup.isShowing()) popup.dismiss();
            else showPicker();
        });
    }

    /**
     * This stub shows a single fixed grid of only the emoji listed in EMOJI, 250dp tall, with no
     * category tabs, recent emoji or backspace key, unlike the library, whose popup offers
     * category tabs and a backspace key.
     */
    private void showPicker() {
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setBackgroundColor(Color.WHITE);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, EMOJI) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(Color.BLACK);
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> insert(EMOJI[position]));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,
                context.getResources().getDisplayMetrics());
        popup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, height, false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private void insert(String emoji) {
        Editable text = editText.getText();
        int a = editText.getSelectionStart(), b = editText.getSelectionEnd();
        if (a < 0 || b < 0) a = b = text.length();
        int start = Math.min(a, b);
        text.replace(start, Math.max(a, b), emoji);
        editText.setSelection(start + emoji.length());
    }
}
