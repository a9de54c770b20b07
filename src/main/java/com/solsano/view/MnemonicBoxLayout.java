/*
 * ViewGroup that places its children in a three-column grid. Each cell gets an equal share of the
 * width left after padding and the two gaps between columns. A row is as tall as its tallest cell,
 * and rows are separated by the same gap. onMeasure and onLayout share cellWidth and the same row
 * rules, so the measured height matches where the cells end up. setMnemonic fills the grid with
 * cells from createWordView, and subclasses reuse splitWords, createWordView and dp to build their
 * own cells.
 */
package com.solsano.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsano.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the words of a mnemonic as a grid of word cells, three to a row, in the order given.
 * The cells are built in code; the view's padding and minimum height are respected.
 */
public class MnemonicBoxLayout extends ViewGroup {

    /**
     * Used by both onMeasure and onLayout; changing it changes the column count in both.
     */
    protected static final int COLUMNS = 3;

    /**
     * Gap between columns and between rows, in pixels, fixed at construction from 8dp.
     */
    private final int spacing;

    public MnemonicBoxLayout(Context context) {
        this(context, null);
    }

    public MnemonicBoxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MnemonicBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
    }

    /**
     * Replaces the shown words. Words are separated by any whitespace; null or blank clears the box.
     */
    public void setMnemonic(String mnemonic) {
        // Old cells go first, so a second call replaces the words instead of adding to them.
        removeAllViews();
        for (String word : splitWords(mnemonic)) {
            addView(createWordView(word));
        }
    }

    protected static List<String> splitWords(String mnemonic) {
        // An empty list means no cells are added, which leaves an empty box.
        if (mnemonic == null || mnemonic.trim().isEmpty()) {
            return new ArrayList<>();
        }
        // Trimming first keeps leading whitespace from producing an empty first word: "  apple
        // river\tstone " gives [apple, river, stone]. Copying into an ArrayList makes the
        // fixed-size Arrays.asList result growable.
        return new ArrayList<>(Arrays.asList(mnemonic.trim().split("\\s+")));
    }

    /**
     * One word cell. Its look follows the selected state: navy text on white, or white text on
     * blue when selected.
     */
    protected TextView createWordView(String word) {
        TextView textView = new TextView(getContext());
        textView.setText(word);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        // The grid fixes each cell's width, so a word too long for it is cut with an ellipsis.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(dp(4), dp(8), dp(4), dp(8));
        int navy = getResources().getColor(R.color.color_091C40);
        int blue = getResources().getColor(R.color.color_0072DB);
        int white = getResources().getColor(R.color.color_FFFFFF);
        // The first matching state wins and the empty state matches everything, so the selected
        // entry must come first, here and in the background below.
        textView.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{white, navy}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, cell(blue, blue));
        // The unselected cell has a white fill and a light grey border; the selected one is blue
        // in both fill and border.
        background.addState(new int[]{}, cell(white, getResources().getColor(R.color.color_F3F4F6)));
        textView.setBackground(background);
        return textView;
    }

    private Drawable cell(int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(dp(4));
        drawable.setColor(fill);
        drawable.setStroke(dp(1), stroke);
        return drawable;
    }

    /**
     * Rounded to whole pixels: 8dp at density 2.0 gives 16px.
     */
    protected int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    private int cellWidth(int width) {
        // Example: width 1000, padding 20 on each side, spacing 16 gives 1000 - 40 - 32 = 928, and
        // 928 / 3 = 309. Integer division leaves up to two pixels spare at the right. max(0) keeps
        // a too-narrow view from giving a negative width.
        int available = width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1);
        return Math.max(0, available / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width given, the suggested minimum width is used as the grid width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = cellWidth(width);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        // An unspecified height lets each cell take the natural height of its text and padding.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row closes at every third cell or at the last child, and spacing goes only between
            // rows. With 7 children the rows are 0-2, 3-5 and 6, and height is the padding plus h1
            // + spacing + h2 + spacing + h3.
            if (i % COLUMNS == COLUMNS - 1 || i == count - 1) {
                height += rowHeight;
                if (i != count - 1) {
                    height += spacing;
                }
                rowHeight = 0;
            }
        }
        // An empty box still takes at least its minimum height.
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width is recomputed from the laid-out bounds, so cells are placed at the width the
        // parent finally gave.
        int cellWidth = cellWidth(r - l);
        int top = getPaddingTop();
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int column = i % COLUMNS;
            int left = getPaddingLeft() + column * (cellWidth + spacing);
            // Each cell starts at the top of its row with its own measured height, so shorter
            // cells in a row sit at the top.
            child.layout(left, top, left + cellWidth, top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // The next row starts after every third column; a short last row needs no move.
            if (column == COLUMNS - 1) {
                top += rowHeight + spacing;
                rowHeight = 0;
            }
        }
    }
}
